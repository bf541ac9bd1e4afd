/*
 * Exercises the vivo channel through SDKManager JSON commands, with VivoUnionSDK replaced by a
 * controllable fake whose paid flag and login account are set per test. The buy flow asks the
 * local server to create an order, reports that as comndType 6, then pays and reports comndType 2
 * to the same Lua handler. Other tests cover direct order creation and payment, login dialogs and
 * the reporting of paid orders after login, ads and their lifecycle forwarding, the push id and
 * the switch-account toast.
 */
package com.raldetia.sdk.vivo;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldetia.GameTestCase;
import com.raldetia.sdk.SDKManager;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class VivoSDKTest extends GameTestCase {
	@After
	public void unpaid() {
		VivoUnionSDK.setPaidForTest(false);
		VivoUnionSDK.setLoginAccount(null, null, null);
	}

	/**
	 * Returns null when no alert has been shown, so callers can compare messages without a
	 * separate null check.
	 */
	private static String dialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Sets player 42 as ann, then sends a comndType 8 purchase with a second JSON naming the order
	 * endpoint. It waits until handler 30 has both the order and the payment message, and returns
	 * the order request path.
	 */
	private String buy(String url) throws Exception {
		SDKManager.setMyPlayerBean("{\"id\":42,\"userName\":\"ann\"}");
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":8,\"id\":\"G1\",\"name\":\"Gem\",\"price\":\"600\"}",
				"{\"name\":\"vivo\",\"createOrderURL\":\"" + url + "/order?\",\"gameid\":\"1\"}", 30);
		idle();
		idleUntil(() -> lua(30) != null && lua(30).size() == 2);
		return requests.get(0);
	}

	@Test
	public void buyGoodsCreatesOrderThenPays() throws Exception {
		VivoUnionSDK.setPaidForTest(true);
		String query = buy(serve(200, "{\"code\":0,\"notifyUrl\":\"http://n\",\"signature\":\"sig\"}"));
		// The order request carries the goods id, price and player account as query parameters.
		assertTrue(query, query.startsWith("/order?"));
		assertTrue(query, query.contains("goods_number=G1") && query.contains("price=600") && query.contains("account=ann"));
		JSONObject order = new JSONObject(lua(30).get(0));
		assertEquals(6, order.getInt("comndType"));
		assertEquals(1, order.getInt("resultCode"));
		// The order info begins with the player id 42 zero-padded to eight digits.
		assertTrue(order.getString("info").startsWith("00000042"));
		JSONObject pay = new JSONObject(lua(30).get(1));
		assertEquals(2, pay.getInt("comndType"));
		assertEquals(1, pay.getInt("resultCode"));
		// comndType 13 answers on its own handler with a message of the same comndType.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":13}", 40);
		idle();
		assertEquals(13, new JSONObject(lua(40).get(0)).getInt("comndType"));
	}

	@Test
	public void unpaidOrderTellsLuaPayFailed() throws Exception {
		buy(serve(200, "{\"code\":0,\"notifyUrl\":\"n\",\"signature\":\"s\"}"));
		// With the fake left unpaid, the order still succeeds but the payment message has result 3
		// and a toast is shown.
		assertEquals(3, new JSONObject(lua(30).get(1)).getInt("resultCode"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedOrderTellsLuaAndUser() throws Exception {
		// A server code other than 0 stops the flow after the order step: only one message
		// arrives, with result 3, and the server's msg is appended to the toast.
		SDKManager.setMyPlayerBean("{\"id\":1}");
		String url = serve(200, "{\"code\":5,\"msg\":\"sold out\"}");
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":8,\"id\":\"G1\",\"name\":\"Gem\",\"price\":\"6\"}",
				"{\"name\":\"vivo\",\"createOrderURL\":\"" + url + "/order?\"}", 31);
		idle();
		idleUntil(() -> lua(31) != null);
		JSONObject order = new JSONObject(lua(31).get(0));
		assertEquals(6, order.getInt("comndType"));
		assertEquals(3, order.getInt("resultCode"));
		assertEquals("创建订单失败,sold out", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createOrderAndPaySentDirectly() throws Exception {
		String url = serve(200, "{\"code\":0,\"notifyUrl\":\"http://n\",\"signature\":\"sig\"}");
		// comndType 6 creates an order without paying. The reply echoes a reqTage built as
		// createOrd|sdk|goods|order number.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":6,\"orderLink\":\"" + url + "/o?\",\"orderno\":\"A1\",\"goodsID\":\"G1\",\"money\":600,\"goodsname\":\"Gem\"}", 32);
		idle();
		idleUntil(() -> lua(32) != null);
		JSONObject order = new JSONObject(lua(32).get(0));
		assertEquals(1, order.getInt("resultCode"));
		assertEquals("createOrd|vivo|G1|A1", order.getJSONObject("param").getString("reqTage"));
		VivoUnionSDK.setPaidForTest(true);
		// Payment alone (comndType 2) needs only the order number, amount and name once the fake
		// is marked paid.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":2,\"orderno\":\"A1\",\"money\":600,\"goodsname\":\"Gem\"}", 33);
		idle();
		JSONObject pay = new JSONObject(lua(33).get(0));
		assertEquals(2, pay.getInt("comndType"));
		assertEquals(1, pay.getInt("resultCode"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginChecksTokenAndOffersRetry() throws Exception {
		VivoUnionSDK.setLoginAccount(null, null, null);
		// With no account, login counts as cancelled and a retry dialog is offered.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":5}", 34);
		idle();
		assertEquals("取消登录，是否重新登录？", dialogMessage());
		// An account with an empty token fails the token check, so retrying gives the failure
		// dialog instead.
		VivoUnionSDK.setLoginAccount("ann", "open1", "");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("登录失败，是否重新登录？", dialogMessage());

		// a paid order that was never reported is reported once its user logs in
		final String[] trans = new String[1];
		VivoUnionSDK.setPaidForTest(true);
		VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("A9").setExtUid("open1").build(), new VivoPayCallback() {
			public void onVivoPayResult(int code, OrderResultInfo info) {
				trans[0] = info.getTransNo();
			}
		});
		idle();
		// The payment is made while logged out, so it stays unreported.
		assertFalse(VivoUnionSDK.isOrderReported(trans[0]));
		// Handler 35 is registered before the successful login, and it receives that login's
		// result.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":10}", 35);
		VivoUnionSDK.setLoginAccount("ann", "open1", "token1");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A login with a token reports the earlier paid order. The account check that follows then
		// reaches no server, which gives result 3 and the network error dialog.
		assertTrue(VivoUnionSDK.isOrderReported(trans[0]));
		idleUntil(() -> lua(35) != null);
		assertEquals(3, new JSONObject(lua(35).get(0)).getInt("resultCode"));
		assertEquals("网络异常，请重新登录！", dialogMessage());
		((VivoSDK) SDKManager.getInstance().getSDKObj("vivo")).doSdkGetUserInfoByCP("token1", "ann", "pw");
		// The last reported role uses the user name passed in as its roleId.
		assertEquals("ann", VivoUnionSDK.reportedRoles.get(VivoUnionSDK.reportedRoles.size() - 1).roleId);
	}

	@Test
	public void adsPushAndSwitchAccount() throws Exception {
		// renderMode 1 loads a rewarded ad and reports success to the handler as comndType 14.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":14,\"renderMode\":1,\"slotID\":\"s1\"}", 36);
		idle();
		JSONObject reward = new JSONObject(lua(36).get(0));
		assertEquals(14, reward.getInt("comndType"));
		assertEquals(1, reward.getInt("resultCode"));
		// The ad bridge is private, so reflection fetches it to read its lifecycle counters.
		Field f = VivoSDK.class.getDeclaredField("mActivityBridge");
		f.setAccessible(true);
		ActivityBridge bridge = (ActivityBridge) f.get(SDKManager.getInstance().getSDKObj("vivo"));
		// One pause, resume and back press of the game activity are each forwarded to the bridge
		// exactly once.
		controller.pause().resume();
		activity.onBackPressed();
		assertEquals(1, bridge.paused);
		assertEquals(1, bridge.resumed);
		assertEquals(1, bridge.backPressed);

		// renderMode 4 reports only through the log, so the log tag is searched for the shown
		// message.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":14,\"renderMode\":4,\"slotID\":\"s2\"}", 37);
		idle();
		assertTrue(ShadowLog.getLogsForTag("vivo ad sdk==========").toString().contains("广告展示成功"));

		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":13}", 38);
		idle();
		JSONObject push = new JSONObject(lua(38).get(0));
		assertEquals(13, push.getInt("comndType"));
		// The push reply carries an id of 32 characters in info.
		assertEquals(32, push.getString("info").length());

		// Account switching is refused outside the login screen with a toast.
		SDKManager.sendSDKComnd("{\"sdkName\":\"vivo\",\"comndType\":7}", 39);
		idle();
		assertEquals("请在登录界面进行账号切换！", ShadowToast.getTextOfLatestToast());
	}
}
