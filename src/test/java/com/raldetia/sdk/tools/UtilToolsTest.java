/*
 * Covers the UtilTools helper surface against Robolectric shadows and a local HTTP server from
 * GameTestCase. Areas include device identifiers, saved key-value and account data, HTTP calls and
 * their failure codes, a DNS lookup over HTTP with caching, hashing and text helpers, and intents
 * to other apps. It also checks gallery saving, APK install, analytics events, permissions and
 * vibration. The serve and requests members let a test fix a status and body and then read back
 * the request paths the helpers sent.
 */
package com.raldetia.sdk.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raldetia.GameTestCase;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKRequestBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class UtilToolsTest extends GameTestCase {
	@Test
	public void deviceInfoComesFromTheDevice() {
		// With no phone-state permission, both getIMEI variants fall back to the ANDROID_ID
		// setting.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", UtilTools.getIMEI());
		assertEquals("a1b2c3", UtilTools.getIMEI2(activity));
		// Once READ_PHONE_STATE is granted, getIMEI prefers the telephony device id over
		// ANDROID_ID.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		assertEquals("860001", UtilTools.getIMEI());
		assertEquals("", UtilTools.getMsaID());
		assertEquals("", UtilTools.getIMSI());
		// An unknown SIM provider yields a fixed placeholder string instead of an empty one.
		assertEquals("未知", UtilTools.getProviderName());
		assertEquals(Build.MODEL, UtilTools.getDeviceModel());
		assertEquals(Build.VERSION.RELEASE, UtilTools.getSystemVersion());
		assertNotNull(UtilTools.getCpuName());
		assertEquals(1, UtilTools.getVersionBuild());
		assertEquals("1.0", UtilTools.getVersionBuildName());
		assertEquals("com.raldetia.sdkmain", UtilTools.getPackageName());
		// The channel comes from the UMENG_CHANNEL meta-data entry, so both calls return the same
		// value.
		assertEquals("vivo", UtilTools.getChannelName());
		assertEquals("vivo", UtilTools.getMetaData("UMENG_CHANNEL"));
		assertEquals(3, UtilTools.getCpuArchitecture().length);
		UtilTools.getMacAddress();
		// Manufacturer HUAWEI counts as EMUI and as none of the other vendor ROMs.
		ShadowBuild.setManufacturer("HUAWEI");
		assertTrue(OSUtils.isEmui());
		assertFalse(OSUtils.isVivo() || OSUtils.isMiui() || OSUtils.isSamsung());
	}

	@Test
	public void localStorageRoundTrips() throws Exception {
		// Keys stored with writeToCache are independent: adding uid leaves token intact, and a
		// missing key reads back as "" rather than null.
		assertTrue(UtilTools.writeToCache("token", "abc"));
		assertEquals("abc", UtilTools.readCacheData("token"));
		assertTrue(UtilTools.writeToCache("uid", "7"));
		assertEquals("abc", UtilTools.readCacheData("token"));
		assertEquals("7", UtilTools.readCacheData("uid"));
		assertEquals("", UtilTools.readCacheData("other"));
		// An empty key is rejected with false.
		assertFalse(UtilTools.writeToCache("", "x"));
		UtilTools.saveKeyValueData("k", "v");
		assertEquals("v", UtilTools.loadKeyValueData("k", "d"));
		assertEquals("d", UtilTools.loadKeyValueData("none", "d"));

		// The first stored count is the one that sticks; the later "9" does not replace it. Each
		// getSplashAD returns the current value and counts it down, so 2 gives 2, 1, 0 and then
		// stays at 0.
		UtilTools.saveSplashAD(UtilTools.SPALSHCOUNT, "2");
		UtilTools.saveSplashAD(UtilTools.SPALSHCOUNT, "9");
		assertEquals(2, UtilTools.getSplashAD());
		assertEquals(1, UtilTools.getSplashAD());
		assertEquals(0, UtilTools.getSplashAD());
		assertEquals(0, UtilTools.getSplashAD());

		SDKManager.getInstance().setUserInfo("{\"u\":1}");
		assertEquals("{\"u\":1}", UtilTools.getUserInfo());
		// Both clear methods return the emptied value, "" here, not what was stored before.
		assertEquals("", UtilTools.clearUserInfo());
		UtilTools.setStartData("s");
		assertEquals("", UtilTools.clearStartData());
	}

	@Test
	public void savedAccountYoungerThanItsLimitLogsIn() throws Exception {
		// Saved accounts are checked against the vivo SDK object, which delivers a reused login to
		// Lua handler -1.
		SDKSup sdk = SDKManager.getInstance().getSDKObj("vivo");
		// The account is one minute old. A limit of 0 rejects it, while the default limit accepts
		// it and posts its name and password to Lua.
		UtilTools.saveLocAccount("acc", "ann", "pw", String.valueOf(System.currentTimeMillis() - 60000));
		assertFalse(UtilTools.isUseLocAccount("acc", sdk, 0));
		assertTrue(UtilTools.isUseLocAccount("acc", sdk));
		idle();
		JSONObject result = new JSONObject(lua(-1).get(0));
		assertEquals("ann", result.getString("userName"));
		assertEquals("pw", result.getString("userPw"));
		// Three hours old is past the default limit, an empty name or password is not reused, and
		// an unknown key finds nothing.
		UtilTools.saveLocAccount("old", "ann", "pw", String.valueOf(System.currentTimeMillis() - 3 * 3600000));
		assertFalse(UtilTools.isUseLocAccount("old", sdk));
		UtilTools.saveLocAccount("empty", "", "", String.valueOf(System.currentTimeMillis()));
		assertFalse(UtilTools.isUseLocAccount("empty", sdk));
		assertFalse(UtilTools.isUseLocAccount("none", sdk));
	}

	/**
	 * Records whichever callback arrives. The fields are volatile because the helpers call back
	 * from another thread while the test polls them.
	 */
	static class Got implements UtilTools.HttpResponseCallback {
		volatile String body;
		volatile int code;

		public void failed(int code) { this.code = code; }
		public void success(byte[] data) { body = new String(data); }
	}

	@Test
	public void httpCallsReachTheServer() throws Exception {
		String url = serve(200, null);
		final Got back = new Got();
		// The query string reaches the server unchanged, as the first recorded request path shows.
		UtilTools.sendHttpRequestBack(activity, url + "/back?a=1", back);
		idleUntil(() -> back.body != null);
		assertEquals("/back?a=1", requests.get(0));
		final Got async = new Got();
		UtilTools.sendHttpRequest(activity, url + "/async", "", async);
		idleUntil(() -> async.body != null);
		assertEquals("", UtilTools.httpGet(url + "/get") == null ? null : new String(UtilTools.httpGet(url + "/get")));
		assertEquals("{\"nick\":\"张三\"}", new String(UtilTools.httpPost(url + "/post", "{\"nick\":\"张三\"}"), "UTF-8"));
		// The blocking httpGet returns null for an empty URL and for a refused connection on port
		// 1.
		assertNull(UtilTools.httpGet(""));
		assertNull(UtilTools.httpGet("http://127.0.0.1:1/closed"));
		final Got failed = new Got();
		// The callback form reports a connection failure as -9999, which is distinct from any HTTP
		// status.
		UtilTools.sendHttpRequestBack(activity, "http://127.0.0.1:1/closed", failed);
		idleUntil(() -> failed.code != 0);
		assertEquals(-9999, failed.code);
	}

	@Test
	public void httpErrorStatusFails() throws Exception {
		// A 404 is passed to failed with the real status, while httpGet just returns null.
		String url = serve(404, "gone");
		final Got got = new Got();
		UtilTools.sendHttpRequestBack(activity, url, got);
		idleUntil(() -> got.code != 0);
		assertEquals(404, got.code);
		assertNull(UtilTools.httpGet(url));
	}

	@Test
	public void timedCallsStopAfterFirstSuccess() throws Exception {
		String url = serve(200, "ok");
		final Got first = new Got();
		// The delay array schedules attempts in milliseconds. The first call succeeds at 0 ms and
		// makes one request.
		UtilTools.timeHttpCall(activity, url, first, new int[] { 0 }, true);
		idleUntil(() -> first.body != null);
		final Got got = new Got();
		// The second call plans attempts at 0, 1500 and 1500 ms. Since the first attempt succeeds,
		// the rest are dropped, and after waiting 3.5 s only two requests exist in total.
		UtilTools.timeHttpCall(activity, url, got, new int[] { 0, 1500, 1500 }, true);
		long end = System.currentTimeMillis() + 3500;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("ok", got.body);
		assertEquals(2, requests.size());
	}

	@Test
	public void doGetAuthParsesAccountOrShowsFailure() throws Exception {
		String url = serve(200, "1|ann|pw");
		final String[] out = new String[2];
		UtilTools.SendLoginCallback call = new UtilTools.SendLoginCallback() {
			public void failed(int code, String[] params) { out[1] = code + ":" + params[1]; }
			public void success(String[] params, SDKRequestBean bean) { out[0] = bean.getUserName() + "/" + bean.getUserPw(); }
		};
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("token", "t");
		UtilTools.doGetAuth(url + "/auth?", par, activity, call);
		idleUntil(() -> out[0] != null);
		assertEquals("ann/pw", out[0]);
		assertEquals("/auth?token=t", requests.get(0));
		stopServer();
		url = serve(200, "0|account locked");
		UtilTools.doGetAuth(url + "/auth?", null, activity, call);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("account locked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("-9999:account locked", out[1]);
	}

	@Test
	public void httpDnsAsksTheSettingAndCaches() throws Exception {
		// The DNS endpoint replies with a DES-encrypted "ip,ip;ttl" string, and the msdk.dns.url
		// system property points lookups at the local server.
		String url = serve(200, UtilTools.encryptDES("10.1.2.3,10.1.2.4;60", "YOUR_KEY"));
		System.setProperty("msdk.dns.url", url + "/d?dn=");
		try {
			UtilTools.clearHost();
			// The first address of the list is used, and only http URLs have their host swapped;
			// https ones keep the name.
			assertEquals("10.1.2.3", UtilTools.getHostByName("game.test"));
			assertEquals("http://10.1.2.3/a", UtilTools.translateUrl("http://game.test/a"));
			assertEquals("https://game.test/a", UtilTools.translateUrl("https://game.test/a"));
			assertEquals(1, requests.size());
			// The dn query parameter carries the host name DES-encrypted and hex-encoded, which
			// decryptDES with the same key turns back into "game.test".
			String dn = requests.get(0).replaceAll(".*dn=([0-9a-f]+)&id=.*", "$1");
			assertEquals("game.test", UtilTools.decryptDES(dn, "YOUR_KEY"));
			// An IP literal is returned as is, and the lookups above are served from the cache, so
			// the server still saw exactly one request.
			assertEquals("10.0.0.1", UtilTools.getHostByName("10.0.0.1"));
			assertEquals(1, requests.size());
		} finally {
			System.clearProperty("msdk.dns.url");
		}
		// The system resolver maps localhost to loopback and returns an unresolvable name
		// unchanged.
		assertEquals("127.0.0.1", UtilTools.androidDns("localhost"));
		assertEquals("nohost.test", UtilTools.androidDns("nohost.test"));
	}

	@Test
	public void cryptoAndText() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilTools.encodeMD5MessageDigest("abc".getBytes()));
		String des = UtilTools.encryptDES("hello", "12345678");
		assertEquals("hello", UtilTools.decryptDES(des, "12345678"));
		// Decrypting with the wrong key yields null instead of throwing.
		assertNull(UtilTools.decryptDES(des, "87654321"));
		assertEquals("00ff7f", UtilTools.bytesToHex(UtilTools.hexToBytes("00ff7f")));
		assertEquals("hello", UtilTools.decodeBase64(Base64.encode("hello".getBytes())));
		assertEquals("hi there", UtilTools.delHtmlTag("<b>hi</b> <i>there</i>"));
		// Tags and their attributes are removed while text between tags is kept, including the
		// space between separate elements.
		assertEquals("Buy", UtilTools.delHtmlTag("<a href=\"/shop?id=9\">Buy</a>"));
		assertTrue(UtilTools.genNonceStr().matches("[0-9a-f]{32}"));
		// Length 0 selects a default of six letters drawn from a small set; any other length is
		// used as given.
		assertTrue(UtilTools.getRandomEasyString(0).matches("[a-hkm]{6}"));
		assertEquals(9, UtilTools.getRandomEasyString(9).length());
		assertTrue(UtilTools.matchesIP("192.168.1.1"));
		// Octets above 255 and a leading 0 octet are both refused.
		assertFalse(UtilTools.matchesIP("256.1.1.1"));
		assertFalse(UtilTools.matchesIP("0.1.1.1"));
		assertFalse(UtilTools.matchesIP(""));
		assertTrue(UtilTools.getHttpDateFormatString().matches("\\d{12}"));
		// The input key is spelled lontitude, while getLocation writes it out as longitude in the
		// JSON.
		SDKManager.getInstance().sdkPars_.put("latitude", "30.5");
		SDKManager.getInstance().sdkPars_.put("lontitude", "114.3");
		SDKManager.getInstance().sdkPars_.put("addrstr", "Wuhan");
		assertEquals("{\"latitude\":\"30.5\",\"longitude\":\"114.3\",\"addrstr\":\"Wuhan\"}", UtilTools.getLocation());
	}

	/**
	 * Makes a package both installed and launchable by adding a launcher ResolveInfo whose
	 * activity is pkg + ".Main".
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, ri);
	}

	@Test
	public void otherAppsGetTheRightIntents() throws Exception {
		shadowOf(activity).clearNextStartedActivities();
		// Writing to the clipboard also tries to open the app checked by isWeixinAvilible. While
		// it is missing, only a toast is shown, and the copied text still lands on the clipboard.
		assertEquals("", UtilTools.readClipboard());
		UtilTools.writeClipboard("room 12");
		assertEquals("room 12", UtilTools.readClipboard());
		assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertEquals("false", UtilTools.isWeixinAvilible());
		install("com.tencent.mm");
		assertEquals("true", UtilTools.isWeixinAvilible());
		UtilTools.writeClipboard("again");
		// Once that package is installed, a second write launches it.
		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());

		UtilTools.openBrower("http://127.0.0.1/x");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/x", view.getDataString());

		assertFalse(UtilTools.isAppInstalled("com.other.game"));
		// Opening an app that is not installed starts nothing.
		UtilTools.openOtherApp("com.other.game");
		assertNull(shadowOf(activity).getNextStartedActivity());
		install("com.other.game");
		assertTrue(UtilTools.isAppInstalled("com.other.game"));
		UtilTools.openOtherApp("com.other.game");
		assertEquals("com.other.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// openOtherAppNew takes JSON and passes account and pwd to the launched app as one
		// "account|pwd" extra named userInfo.
		UtilTools.openOtherAppNew("{\"packageName\":\"com.other.game\",\"account\":\"ann\",\"pwd\":\"pw\"}");
		assertEquals("ann|pw", shadowOf(activity).getNextStartedActivity().getStringExtra("userInfo"));
	}

	@Test
	public void galleryInstallEventsAndPermissions() throws Exception {
		// The Pictures folder must exist under external storage before a save can succeed.
		new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
		File png = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		UtilTools.saveImageToGallery(png.getPath());
		assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
		// A path with no file behind it ends in a failure toast instead of an exception.
		UtilTools.saveImageToGallery("missing.png");
		assertEquals("未找到相应图片，图片保存失败！", ShadowToast.getTextOfLatestToast());

		// Without install-from-unknown-sources permission, installAPK keeps the path and asks in a
		// dialog. Its positive button opens the settings screen for result with request code
		// 10086.
		shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
		UtilTools.installAPK("/sdcard/game.apk");
		assertEquals("/sdcard/game.apk", UtilTools.getInstallFilePath());
		shadowOf(activity).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(10086, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
		// With the permission, a file in the cache dir is passed to the installer as a
		// FileProvider content URI under the cache path.
		UtilTools.installAPK(UtilTools.getPathCacheDir() + "/game.apk");
		assertEquals("content://com.raldetia.sdkmain.fileprovider/cache/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());

		UtilTools.sendUmengEvent("start");
		UtilTools.sendUmengEvent("buy", "gem");
		UtilTools.sendUmengEvent("buy", "gem", "6");

		assertFalse(UtilTools.hasPermission(Manifest.permission.CALL_PHONE));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		assertTrue(UtilTools.hasPermission(Manifest.permission.CALL_PHONE));
		// Only the return value of isVoicePermission is checked here.
		assertTrue(UtilTools.isVoicePermission());
		UtilTools.vibrator();
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
