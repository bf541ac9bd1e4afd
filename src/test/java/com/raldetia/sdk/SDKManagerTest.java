/*
 * Drives SDKManager as Lua does, sending JSON commands with handler ids and reading what reached
 * the Lua bridge, and checks the JSONHelper, PlayerBean and RaldetiaSDKUp behaviour the manager
 * relies on.
 */
package com.raldetia.sdk;

import static org.junit.Assert.*;

import com.raldetia.GameTestCase;
import com.raldetia.sdk.bean.ChannelInfoBean;
import com.raldetia.sdk.bean.PlayerBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.JSONHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

public class SDKManagerTest extends GameTestCase {
	@Test
	public void luaCommandRunsOnItsSdkAndAnswersLua() throws Exception {
		// Command 10 with handler 11 goes first; 11 is then expected to receive the following
		// play's onStartPlay call with resultCode 3 and to stay retained.
		SDKManager.sendSDKComnd("{\"sdkName\":\"DriftAudio\",\"comndType\":10}", 11);
		// sendSDKComnd returns the sequence id that the answer echoes back as seqID.
		int seq = SDKManager.sendSDKComnd("{\"sdkName\":\"DriftAudio\",\"comndType\":9,\"param\":{\"command\":\"play\",\"url\":\"http://v/1.amr\",\"tag\":\"2\"}}", 12);
		idle();
		JSONObject result = new JSONObject(lua(12).get(0));
		assertEquals(1, result.getInt("resultCode"));
		assertEquals(9, result.getInt("comndType"));
		assertEquals(seq, result.getInt("seqID"));
		assertEquals("DriftAudio", result.getString("sdkName"));
		assertEquals("http://v/1.amr", result.getJSONObject("bean").getJSONObject("param").getString("url"));
		// The one-shot result handler 12 is released after its answer, while the onCall handler 11
		// is kept.
		assertFalse(Cocos2dxLuaJavaBridge.retained.contains(12));
		JSONObject call = new JSONObject(lua(11).get(0));
		assertEquals(3, call.getInt("resultCode"));
		assertEquals("onStartPlay", call.getJSONObject("objData").getString("callType"));
		assertEquals(2, call.getJSONObject("objData").getInt("index"));
		assertTrue(Cocos2dxLuaJavaBridge.retained.contains(11));
	}

	@Test
	public void commandWithoutLuaFunctionGoesToNative() throws Exception {
		SDKManager.sendSDKComnd("{\"sdkName\":\"DriftAudio\",\"comndType\":9,\"param\":{\"command\":\"cancel\"}}");
		idle();
		// With no handler argument the answer is recorded under -1.
		assertEquals(1, new JSONObject(lua(-1).get(0)).getInt("resultCode"));
	}

	@Test
	public void unknownSdkRunsNothing() {
		SDKManager.sendSDKComnd("{\"sdkName\":\"nope\",\"comndType\":9,\"param\":{\"command\":\"cancel\"}}", 13);
		// Unparsable JSON, whether in the command or in the extra argument, returns -1; like the
		// unknown sdkName, it must leave the Lua bridge untouched.
		assertEquals(-1, SDKManager.sendSDKComnd("not json", 13));
		assertEquals(-1, SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":8}", "not json", 13));
		idle();
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void initCommandInitialisesSdkWithItsValues() {
		SDKManager.sendSDKComnd("{\"sdkName\":\"raldetia_sdk\",\"comndType\":1,\"softcode\":\"app1\",\"keys\":\"key1\"}", 14);
		idle();
		SDKSup sdk = SDKManager.getInstance().getSDKObj("raldetia_sdk");
		assertEquals("app1", sdk.getAppid());
		assertEquals("key1", sdk.getKey());
		// initSDKs can run again and binds an SDK registered after start to the activity.
		SDKSup late = new RaldetiaSDKUp();
		SDKManager.getInstance().regSDK("late", late);
		SDKManager.getInstance().initSDKs(activity);
		assertSame(activity, late.getMainActivity());
	}

	@Test
	public void onCallReachesOnCallHandlerWithoutEndingTheCommand() throws Exception {
		SDKSup sdk = SDKManager.getInstance().getSDKObj("DriftAudio");
		sdk.setLua_onCallHanlderID(15);
		sdk.setNowExeBean(new SDKPayBean());
		// An onCall goes to the onCall handler 15, not to a command handler, and the command being
		// run stays set.
		sdk.getReqListener().onCall(sdk, 4, "progress");
		idle();
		assertEquals(3, new JSONObject(lua(15).get(0)).getInt("resultCode"));
		assertNotNull(sdk.getNowExeBean());
	}

	@Test
	public void jsonHelperFillsInheritedAndShadowedFields() throws Exception {
		// Keys, softcode, gameid and param are expected to be filled and read back through the
		// inherited getters.
		ChannelInfoBean info = JSONHelper.parseObject("{\"name\":\"vivo\",\"keys\":\"k\",\"softcode\":\"s\",\"gameid\":\"7\",\"param\":{\"a\":\"1\"}}", ChannelInfoBean.class);
		assertEquals("k", info.getKeys());
		assertEquals("s", info.getSoftcode());
		assertEquals("7", info.getGameid());
		assertEquals("1", info.getParam().get("a"));
		SDKRequestBean rb = new SDKRequestBean();
		rb.setBean(info);
		rb.putParameters("x", "y");
		JSONObject jo = new JSONObject(JSONHelper.toJSON(rb));
		assertEquals("k", jo.getJSONObject("bean").getString("keys"));
		assertEquals("y", jo.getJSONObject("param").getString("x"));
		// -1 is expected for lua_CallBackID, which nothing in this test sets.
		assertEquals(-1, jo.getInt("lua_CallBackID"));
	}

	@Test
	public void playerIsKeptAndSavedAccountRead() {
		SDKManager.setMyPlayerBean("{\"id\":42,\"userName\":\"ann\",\"level\":3}");
		PlayerBean player = SDKManager.getInstance().getMyPlayerBean();
		assertEquals(42, player.getId());
		assertEquals("ann", player.getUserName());
		PlayerBean saved = PlayerBean.loadFromLocalStorage();
		// No account was saved in this fresh app, so the stored user name and password read back
		// as empty strings.
		assertEquals("", saved.getUserName());
		assertEquals("", saved.getPassword());
	}

	@Test
	public void raldetiaPayPrintsPriceInFen() {
		java.io.PrintStream old = System.out;
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(out));
		try {
			RaldetiaSDKUp sdk = (RaldetiaSDKUp) SDKManager.getInstance().getSDKObj(RaldetiaSDKUp.SDK_NAME);
			java.util.HashMap<String, String> par = new java.util.HashMap<String, String>();
			sdk.startPay(activity, par, null);
			par.put("price", "6");
			sdk.startPay(activity, par, null);
			par.put("price", "0.99");
			sdk.startPay(activity, par, null);
		} finally {
			System.setOut(old);
		}
		// A price in yuan is printed in fen, so "6" gives 600 and "0.99" gives 99; the call with
		// no price prints only 没有price.
		assertTrue(out.toString(), out.toString().matches("(?s)没有price\\s+startPay price = 600\\s+startPay price = 99\\s*"));
	}
}
