/*
 * Gathers the static helpers an Android and Cocos2d-x game SDK calls into: web pages shown as a
 * separate activity or layered over the Cocos view, device and package identifiers, DES with hex
 * encoding, an HTTP DNS cache, blocking and callback-based HTTP, APK install, clipboard,
 * preferences, gallery saving and launching other apps. Nearly every method reaches the app
 * through SDKManager.getInstance(), so its main activity and application must be set before any
 * call. State lives in static fields shared across calls: webViewLayout ties openBuiltinWebView to
 * closeBuiltinWebView, dnsHost_ ties getHostByName and translateUrl to clearHost,
 * need_stop_time_call drives the timeHttpCall retry chain, and installFilePath_ keeps an APK path
 * while install permission is pending. UI work is posted with runOnUiThread, while httpGet,
 * httpPost and getHostByName block the calling thread.
 */
package com.raldetia.sdk.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.raldetia.broadcast.BatteryInfo;
import com.raldetia.sdk.MiitHelper;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.WebView.WebActivity;
import com.raldetia.sdk.WebView.X5WebView;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.grantor.PermissionListener;
import com.raldetia.sdk.grantor.PermissionUtil;
import com.raldetia.sdk.grantor.PermissionsUtil;
import com.raldetia.sdkmain.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and static state, so every caller in the process shares one copy of
 * each field below.
 */
public class UtilTools {
	public static boolean isQuickCocos = false; // 是否引入quickcocos
	/**
	 * Set to the page URL by openBuiltinWebView and reset to empty by openWebView;
	 * openBuiltinWebView reads it back through UtilTools.baseStoreUrl when loading.
	 */
	public static String baseStoreUrl = ""; // 嵌入网页的需要打开的url
	/**
	 * Name of the hidden file that writeToCache and readCacheData share inside the directory
	 * returned by getSDCardPath.
	 */
	private final static String cache_file_name = ".data";
	/**
	 * Holds the APK path that installAPK could not install yet because the unknown-sources
	 * permission was missing; read back through getInstallFilePath.
	 */
	public static String installFilePath_ = "";
	/**
	 * The single layout that openBuiltinWebView adds over the Cocos view; closeBuiltinWebView
	 * removes it and sets this back to null, so at most one such page is tracked.
	 */
	private static View webViewLayout;
	private static String startData_ = "";
	public static String userInfo = "";
	
	/**
	 * Preference keys: SPALSHCOUNT holds the remaining count that getSplashAD counts down,
	 * SPALSHSAVETIME holds the yyyyMMdd day of the last saveSplashAD write.
	 */
	public static String SPALSHCOUNT = "SPALSHCOUNT";
	public static String SPALSHSAVETIME = "SPALSHSAVETIME";

	public static String getStartData() {
		return startData_;
	}

	public static void setStartData(String data) {
		startData_ = data;
	}

	/**
	 * Returns the cleared value, which is always the empty string.
	 */
	public static String clearStartData() {
		startData_ = "";

		return startData_;
	}

	public static String getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(String data) {
		userInfo = data;
	}

	public static String clearUserInfo() {
		userInfo = "";

		return userInfo;
	}

	public static void clearStartData(String str) {
		startData_ = "";
	}

	public static String getInstallFilePath() {
		return installFilePath_;
	}

	public static void setInstallFilePath(String installFilePath) {
		installFilePath_ = installFilePath;
	}

	/**
	 * The shorter overloads fill in an empty title, no bar, a close button, landscape and -1 as
	 * the Lua handler where none is given.
	 */
	public static void openWebView(String url, int luaHander) {
		openWebView(url, "", false, true, false, luaHander);
	}

	public static void openWebView(String url, String titleName, int luaHander) {
		openWebView(url, titleName, false, true, false, luaHander);
	}

	public static void openWebView(String url) {
		openWebView(url, "", false, true, false, -1);
	}

	public static void openWebView(String url, String titleName) {
		openWebView(url, titleName, false, true, false, -1);
	}

	public static void openWebView(String url, String titleName, boolean isShowbar, boolean isPortrait) {
		openWebView(url, titleName, isShowbar, true, isPortrait, -1);
	}

	/**
	 * Starts WebActivity on the UI thread with all options packed into a Bundle; the activity is
	 * expected to read the keys url, referurl, title, showbar, showClose, isPortrait and
	 * luahandler.
	 */
	public static void openWebView(final String url_, final String titleName_, final boolean isShowbar,
			final boolean isShowCloseBtn, final boolean isPortrait, final int luaHandler) {
		final Activity mActivity = SDKManager.getInstance().getMainActivity();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opening a full-screen page drops the URL remembered by openBuiltinWebView.
				if (!baseStoreUrl.equals("")) {
					baseStoreUrl = "";
				}
				Bundle bundle = new Bundle();
				// A title of the form "Name,Refer" is split: "Name" becomes the title and "Refer"
				// the referurl; with no comma the whole text is the title and referurl is empty;
				// parts after the second are ignored.
				String[] arr = titleName_.split(",");
				if (arr.length < 2) {
					bundle.putString("referurl", "");
					bundle.putString("url", url_);
					bundle.putString("title", titleName_);
					bundle.putBoolean("showbar", isShowbar);
					bundle.putBoolean("showClose", isShowCloseBtn);
					bundle.putBoolean("isPortrait", isPortrait);
					bundle.putInt("luahandler", luaHandler);
				} else {
					bundle.putString("referurl", arr[1]);
					bundle.putString("url", url_);
					bundle.putString("title", arr[0]);
					bundle.putBoolean("showbar", isShowbar);
					bundle.putBoolean("showClose", isShowCloseBtn);
					bundle.putBoolean("isPortrait", isPortrait);
					bundle.putInt("luahandler", luaHandler);
				}

				Intent intent = new Intent(mActivity, WebActivity.class);
				intent.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK lets the start go through whether or not the context has
				// an activity task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				mActivity.startActivity(intent);

			}
		});
	}

	public static void openVideoView(final int luaHandler) {
		final Activity mActivity = SDKManager.getInstance().getMainActivity();

	}

	/**
	 * Lays a transparent X5WebView over the Cocos ResizeLayout at x, y with the given size, all
	 * given in design units and scaled to the screen before use.
	 */
	public static void openBuiltinWebView(final String url, final int x, final int y, final int width, final int height) {

		Activity mActivity = SDKManager.getInstance().getMainActivity();

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SDKManager", "x___" + x);
				Log.e("SDKManager", "y___" + y);
				Log.e("SDKManager", "width___" + width);
				Log.e("SDKManager", "height___" + height);

				baseStoreUrl = url;
				// 未关闭的上一个网页先移除，否则closeBuiltinWebView找不到它（此处已在UI线程，立即执行）
				closeBuiltinWebView();
				LayoutInflater mLayoutInflater = (LayoutInflater) SDKManager
						.getInstance().getMainActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root; the web view's own FrameLayout params come from the
				// layout file and are edited in place below.
				webViewLayout = mLayoutInflater.inflate(
						R.layout.webview_dialog, null);

				X5WebView webkit = webViewLayout
						.findViewById(R.id.webkit_dialog);

				// A fully transparent background lets the game scene show through any part of the
				// page that does not paint.
				webkit.setBackgroundColor(0x00000000);

				ResizeLayout mFrameLayout = Cocos2dxActivity.getResizeLayout();

				float screen_width = SDKManager.getInstance().getMainActivity()
						.getWindowManager().getDefaultDisplay().getWidth();
				float screen_height = SDKManager.getInstance()
						.getMainActivity().getWindowManager()
						.getDefaultDisplay().getHeight();

				Log.e("SDKManager", "screen_width___" + screen_width);
				Log.e("SDKManager", "screen_height___" + screen_height);
				Log.e("SDKManager", "UtilTools.baseStoreUrl:" + baseStoreUrl);

				// 以1334x750为设计尺寸，取宽高中较大的缩放比
				float ws = screen_width / 1334;
				float hs = screen_height / 750;

				// The larger ratio wins. On a 1920x1080 screen ws = 1920/1334 ≈ 1.439 and hs =
				// 1080/750 = 1.44, so scale is 1.44 and a request of x=100, width=500 becomes a
				// left margin of 144 and a width of 720 pixels.
				float scale = 1;
				if (hs > ws) {
					scale = hs;
				} else {
					scale = ws;
				}

				// The params object is changed in place without setLayoutParams; the view is not
				// attached yet, so the new size and margins apply when it is added below and laid
				// out.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)webkit.getLayoutParams();

				layoutParams.width = (int) (width * scale);
				layoutParams.height = (int) (height * scale);
				layoutParams.setMargins((int) (x * scale), (int) (y * scale),
						0, 0);

				// An empty URL still adds the layout; only a toast reports it.
				if (baseStoreUrl != null && baseStoreUrl.length() > 0) {
					webkit.loadUrl(UtilTools.baseStoreUrl);
				} else {
					Toast.makeText(SDKManager.getInstance().getMainActivity(),
							"无效的网络链接！", Toast.LENGTH_LONG).show();
				}

				// The wrapper fills the whole Cocos layout; the web view's margins position it
				// inside that.
				mFrameLayout.addView(webViewLayout,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

				X5WebView.showWait();
			}
		});
	}

	/**
	 * Posts to the UI thread; called from there it runs at once, otherwise the removal happens
	 * later, after this method has returned.
	 */
	public static void closeBuiltinWebView() {
		Activity mActivity = SDKManager.getInstance().getMainActivity();

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no embedded page is open, so repeated calls are harmless.
				if (webViewLayout != null) {
					ResizeLayout mFrameLayout = Cocos2dxActivity
							.getResizeLayout();

					mFrameLayout.removeView(webViewLayout);
					webViewLayout = null;
				}

			}
		});
	}

	/**
	 * Uses the SDK's main activity as the context for the browser intent.
	 */
	public static void openBrower(String url) {
		Activity mActivity = SDKManager.getInstance().getMainActivity();
		openBrower(mActivity, url);
	}

	/**
	 * Scales by screen width alone against a 1280-unit design width: on a 1920-pixel-wide screen
	 * scale is 1.5, so width 400 becomes 600 pixels; unlike openBuiltinWebView the height ratio
	 * plays no part.
	 */
	private static void setParams(X5WebView v, float x, float y, float width, float height) {
		float screen_width = SDKManager.getInstance().getMainActivity()
				.getWindowManager().getDefaultDisplay().getWidth();

		float scale = screen_width / 1280.0f;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();

		layoutParams.width = (int) (width * scale);
		layoutParams.height = (int) (height * scale);
		layoutParams.setMargins((int) (x * scale), (int) (y * scale), 0, 0);

		v.setLayoutParams(layoutParams);
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it; started from an activity context
	 * on its UI thread, so no new-task flag is set.
	 */
	public static void openBrower(final Activity activity, final String url_) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url_);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		});

	}

	public static boolean isUseQuickCocos() {
		return isQuickCocos;
	}

	/**
	 * Returns the MD5 of the bytes as 32 lowercase hex characters, or null if the MD5 provider
	 * cannot be obtained.
	 */
	public static final String encodeMD5MessageDigest(byte[] data) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(data);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int before the shift, but the & 0xf keeps only the
				// high nibble: a byte of 0xA3 yields 'a' here and '3' on the next line.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes every <...> tag and keeps the text between them, so "<b>hi</b>" becomes "hi";
	 * unclosed '<' characters stay.
	 */
	public static String delHtmlTag(String htmlStr) {
		String regEx_html = "<[^>]*>";
		Pattern p_html = Pattern.compile(regEx_html);
		Matcher m_html = p_html.matcher(htmlStr);
		// Matches are found in the original text while replacements go into the working copy;
		// Pattern.quote makes each tag replaced literally, first occurrence first.
		while (m_html.find()) {
			htmlStr = htmlStr.replaceFirst(Pattern.quote(m_html.group()), "");
		}
		return htmlStr;
	}

	/**
	 * Hashes a random decimal number from 0 to 9999, so the result is a 32-character hex string
	 * drawn from at most 10000 distinct values.
	 */
	public static final String genNonceStr() {
		Random random = new Random();
		return encodeMD5MessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	static private final char random_str[] = { 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'k', 'm' };

	/**
	 * Builds a string of len random letters from random_str; len 0 means 6 and a negative len
	 * gives an empty string.
	 */
	public static final String getRandomEasyString(int len) {
		if (len == 0) {
			len = 6;
		}

		int array_len = random_str.length;
		Random random = new Random();

		StringBuffer buf = new StringBuffer();
		int index = 0;
		for (int i = 0; i < len; ++i) {
			index = random.nextInt(array_len);
			buf.append(random_str[index]);
		}

		return new String(buf);
	}

	public static final String getHttpKey() {
		return "YOUR_HTTP_KEY_00";
	}

	/**
	 * Formats the current local time as 12 digits: two-digit year, month, day, hours (24-hour),
	 * minutes and seconds.
	 */
	public static final String getHttpDateFormatString() {
		Date date = new Date();
		return new SimpleDateFormat("yyMMddHHmmss").format(date);
	}

	public static native int getGameID();

	public native static boolean nativeIsDebug();

	public native static boolean nativeIsLandScape();
	
	public static int getBatteryPow(){
		return BatteryInfo.getBatteryLevel();
	}

	/**
	 * Fills a three-slot array from /proc/cpuinfo: slot 0 the family name ("ARM" or "INTEL"), slot
	 * 1 an integer version, slot 2 an extension ("neon" or "atom"); slots with no matching line
	 * stay null.
	 */
	public static Object[] getCpuArchitecture() {
		Object[] ret = new Object[3];
		try {
			// Read from /proc/cpuinfo
			InputStream input = new FileInputStream("/proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(ir);
			try {
				String s;
				while ((s = br.readLine()) != null) {
					// Lines without exactly one ':' are skipped, so a value that itself contains
					// ':' is ignored too.
					String[] ss = s.split(":");
					if (ss.length != 2) {
						continue;
					}
					String key = ss[0].trim();
					String value = ss[1].trim();
					if (key.compareTo("Processor") == 0) {
						// Reads the digits right after "ARMv": for "ARMv7 Processor rev 1 (v7l)"
						// the loop collects "7" and slot 1 becomes 7.
						int i = value.indexOf("ARMv") + 4;
						String result = "";
						while (i < value.length()) {
							String str = "" + value.charAt(i);
							if (str.matches("\\d")) {
								result += str;
								i += 1;
							} else {
								break;
							}
						}

						ret[0] = "ARM";
						// If no digits were collected, parseInt throws and the outer catch ends
						// the scan, returning whatever slots were already set.
						ret[1] = Integer.parseInt(result);
					} else if (key.compareToIgnoreCase("Features") == 0) {
						// Features: armv6-l vfp ...
						if (value.contains("neon")) {
							ret[2] = "neon";
						}
					} else if (key.compareToIgnoreCase("model name") == 0) {
						if (value.contains("Intel")) {
							ret[0] = "INTEL";
							ret[2] = "atom";
						}
					} else if (key.compareToIgnoreCase("cpu family") == 0) {
						// On x86 the "cpu family" line supplies slot 1, and it overwrites any ARM
						// version read earlier in the file.
						ret[1] = Integer.parseInt(value);
					}
				}
			} finally {
				br.close();
				ir.close();
				input.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static boolean matchesIP(String s) {
		if (s == null || s.isEmpty())
			return false;
		return s.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
	}

	public static byte[] hexToBytes(String data) {
		return hexToBytes(data.toCharArray());
	}

	/**
	 * Two lowercase hex digits per byte; for a Byte argument %x formats the unsigned value, so
	 * byte -1 gives "ff".
	 */
	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	// 处理字符工具
	public static byte[] hexToBytes(char[] hex) {
		// Reads pairs of characters, so "ff10" gives bytes -1 and 16, and an odd-length input
		// loses its last character.
		int length = hex.length / 2;
		byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			int high = Character.digit(hex[i * 2], 16);
			int low = Character.digit(hex[i * 2 + 1], 16);
			int value = (high << 4) | low;
			// Moves 128..255 into the signed byte range, the same result the (byte) cast would
			// give.
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}

	// DES加密
	public static String encryptDES(String encryptString, String encryptKey) {
		byte[] encryptedData = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(encryptKey.getBytes("utf-8"), "DES");
			// ECB mode with PKCS5 padding: "abc" (3 bytes) pads to one 8-byte block and comes back
			// as 16 hex characters, while exactly 8 bytes add a full padding block and give 32.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytesToHex(encryptedData);
	}

	// DES解密
	public static String decryptDES(String decryptString, String decryptKey) {
		byte[] byteMi;
		byte[] decryptedData;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(decryptKey.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// The input must be the hex text that encryptDES produces; decryption failures such as
			// a wrong key or bad padding return null.
			byteMi = hexToBytes(decryptString);
			decryptedData = cipher.doFinal(byteMi);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (decryptedData == null || decryptedData.length == 0) {
			return null;
		}

		// Decodes the plain bytes with the platform default charset.
		return new String(decryptedData);
	}

	private static final String MSDK_DNS_URL = "http://119.29.29.29/d?dn=";
	private static final String MSDK_DNS_KEY = "YOUR_KEY";
	private static final String MSDK_DNS_ID = "YOUR_ID";

	/**
	 * Empties the lookup cache, so the next getHostByName for each host asks the DNS service
	 * again.
	 */
	public static void clearHost() {
		dnsHost_.clear();
	}

	/**
	 * Host name to IP text, filled by getHostByName; it holds failed lookups too (the host mapped
	 * to itself) and is a plain HashMap with no synchronization.
	 */
	private static HashMap<String, String> dnsHost_ = new HashMap<String, String>();

	/**
	 * Resolves a host through an HTTP DNS service and blocks on the network, so it must run off
	 * the Android main thread.
	 */
	public static String getHostByName(String str) {
		// IP literals come back unchanged and are not cached.
		if (matchesIP(str)) {
			return str;
		}
		if (dnsHost_.containsKey(str)) {
			return dnsHost_.get(str);
		}
		StringBuilder sb = new StringBuilder();
		// 系统属性 msdk.dns.url 可指向其他 HTTP DNS 服务
		sb.append(System.getProperty("msdk.dns.url", MSDK_DNS_URL)).append(encryptDES(str, MSDK_DNS_KEY));
		// The request is the service base URL, then the DES-encrypted host as hex, then the id
		// parameter.
		sb.append("&id=" + MSDK_DNS_ID);
		String url = sb.toString();
		Log.e("SDKManager", "---------getHostByName  " + str + "  " + url);
		byte[] ret = httpGetCore_(url);
		String decrypt = null;
		// The response body is itself DES hex under the same key; an empty, undecryptable or
		// one-character answer counts as failure.
		if (ret != null
				&& (decrypt = decryptDES(new String(ret), MSDK_DNS_KEY)) != null
				&& decrypt.length() > 1) {
			// Only the first address is used: a decrypted answer of "A;B" or "A,B" yields "A".
			String[] result = decrypt.split(";");
			if (result.length > 0) {
				String[] ip = result[0].split(",");
				decrypt = ip[0];
			} else {
				decrypt = str;
			}

		} else {
			decrypt = str;
		}
		// Every outcome is cached, including the fallback to the host name itself, so a failed
		// lookup is not retried until clearHost.
		dnsHost_.put(str, decrypt);
		return decrypt;
	}

	public static String translateUrl(String url) {
		// https的证书按域名校验，换成IP会失败，安全链接原样返回
		if (url.startsWith("https")) {
			return url;
		}
		try {
			URL url2 = new URL(url);
			String host = url2.getHost();
			String ip = getHostByName(host);

			// The host text is used as a regular expression and only its first occurrence is
			// replaced; a MalformedURLException returns the URL unchanged.
			return url.replaceFirst(host, ip);
		} catch (MalformedURLException e) {

		}

		return url;
	}

	/**
	 * Resolves through the system resolver; on UnknownHostException the host itself is returned,
	 * matching getHostByName's fallback.
	 */
	public static String androidDns(String host) {
		String ip = null;
		try {
			InetAddress inetAddress = InetAddress.getByName(host);
			ip = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			Log.e("SDKManager", "androidDns error", e);
			return host;
		}

		return ip;
	}
	
	/**
	 * Maps the IMSI prefix (country code plus network code) to a carrier name; getIMSI turns a
	 * missing IMSI into "", which also ends in the last "未知" branch.
	 */
	public static String getProviderName() {
		String operator = "";

		String IMSI = getIMSI();

		if (IMSI == null)
		{
			return "未知";
		}
		else
		{
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))
			{
				operator = "中国移动";
			}
			else if (IMSI.startsWith("46001") || IMSI.startsWith("46006"))
			{
				operator = "中国联通";
			}
			else if (IMSI.startsWith("46003") || IMSI.startsWith("46004"))
			{
				operator = "中国电信";
			}
			else if (IMSI.startsWith("46020")) {
				operator = "中国铁通";
			}else {
				operator = "未知";
			}
		}

		return operator;
	}

	/**
	 * Shared stop flag for the timeHttpCall chain; set when a wanted success arrives and reset to
	 * false when a chain starts or ends.
	 */
	private static boolean need_stop_time_call = false;

	/**
	 * 读取AndroidManifest中的meta-data
	 * 
	 * @param metaKey
	 * @return
	 */
	public static String getMetaData(String metaKey) {
		Context mCon = SDKManager.getInstance().getMainApplication();
		return getMetaData(metaKey, mCon);
	}

	/**
	 * 读取AndroidManifest中的meta-data
	 * 
	 * @param metaKey
	 * @param _context
	 * @return
	 */
	public static String getMetaData(String metaKey, Context _context) {
		String _result = null;
		try {
			ApplicationInfo ai = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			String val = ai.metaData.getString(metaKey);
			if (val != null) {
				_result = val;
			} else {
				// A value that is not a String is read as an int, so a key that is absent
				// altogether comes back as "0"; null is returned only when the package lookup
				// fails.
				_result = Integer.toString(ai.metaData.getInt(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			return null;
		}
		return _result;
	}

	public static void vibrator() {
		Vibrator vibrator = (Vibrator) SDKManager.getInstance().getMainApplication().getSystemService(Context.VIBRATOR_SERVICE);
		if (null != vibrator) {
			// Vibrates for 100 milliseconds.
			vibrator.vibrate(100);// 可动态调整参数来达到效果
		}

	}

	/**
	 * From API 26 an APK can only be installed once the user lets this app install unknown apps;
	 * without that the path is kept and a dialog sends the user to the setting.
	 */
	public static void installAPK(String apkPath) {
		if (Build.VERSION.SDK_INT >= 26) {
			boolean b = UtilTools.canRequestPackageInstalls();
			if (!b) {
				// Stored so the install can be retried after the user returns from the settings
				// screen.
				setInstallFilePath(apkPath);
				Activity activity = SDKManager.getInstance().getMainActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(SDKManager
								.getInstance().getMainActivity())
								.setTitle("提示")
								.setMessage(
										"安装应用需要打开未知来源权限，请去设置中开启应用权限，以允许安装来自此来源的应用")
								.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										UtilTools.startInstallPermissionSettingActivity();
									}
								}).create();
						
						// The dialog cannot be dismissed; its single button is the only way out.
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				});

			} else {
				install(apkPath);
			}
		} else {
			install(apkPath);
		}
	}

	public static boolean canRequestPackageInstalls() {
		Activity activity = SDKManager.getInstance().getMainActivity();
		return activity.getPackageManager().canRequestPackageInstalls();
	}

	public static void startInstallPermissionSettingActivity() {
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(
				android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
				packageURI);
		// Started for a result so the main activity is told when the user comes back from the
		// settings page.
		SDKManager.getInstance().getMainActivity().startActivityForResult(intent, 10086);
	}

	public static void install(String apkPath) {
		if (Build.VERSION.SDK_INT >= 24) { // 如果安卓7.0&&以上安装，必须读取内容提供者
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Android7.0以上要通过FileProvider将File转化为Uri
			File file = new File(apkPath);
			Uri fileUri;
			Activity activity = SDKManager.getInstance().getMainActivity();
			// The authority is the package name plus ".fileprovider" and must match a FileProvider
			// declared in the app manifest, or getUriForFile throws.
			fileUri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
		} else {
			// 7.0以下
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			SDKManager.getInstance().getMainActivity().startActivity(intent);
		}
	}

	/**
	 * 获取当前应用的包名
	 * 
	 * @return
	 */
	public static String getPackageName() {
		Context mCon = SDKManager.getInstance().getMainApplication();
		return getPackageName(mCon);
	}

	/**
	 * 获取当前应用的包名
	 * 
	 * @return
	 */
	public static String getPackageName(Context _context) {
		// Returns the name from PackageInfo, or null if the package lookup fails.
		String packageName = null;
		try {
			PackageInfo info = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0);
			packageName = info.packageName;
			System.out.println("packageNames..............." + packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 获取渠道名（meta-data中的UMENG_CHANNEL）
	 * 
	 * @return
	 */
	public static String getChannelName() {
		Context mCon = SDKManager.getInstance().getMainApplication();
		return getChannelName(mCon);
	}

	/**
	 * 获取渠道名（meta-data中的UMENG_CHANNEL）
	 * 
	 * @return
	 */
	public static String getChannelName(Context _context) {
		// The fixed default comes back when the package lookup fails.
		String _result = "52bjd";
		try {
			ApplicationInfo ai = _context.getPackageManager().getApplicationInfo(
							_context.getPackageName(),
							PackageManager.GET_META_DATA);
			String val = ai.metaData.getString("UMENG_CHANNEL");
			if (val != null) {
				_result = val;
			} else {
				// A non-String UMENG_CHANNEL is read as an int, so an absent key yields "0" rather
				// than the default.
				_result = Integer.toString(ai.metaData.getInt("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			return _result;
		}
		return _result;
	}

	/**
	 * Joins entries as key=value with '&' and no URL encoding: a map of a=1 and b=2 gives
	 * "a=1&b=2" or "b=2&a=1", since HashMap order is not fixed; an empty map gives "".
	 */
	public static String mapToUrlGetPar(HashMap<String, String> _map) {
		StringBuffer sb = new StringBuffer("");
		for (Map.Entry<String, String> entry : _map.entrySet()) {
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
			sb.append("&");
		}
		// 去掉末尾多余的"&"
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

	public static String getIMSI(){
		Context _context = SDKManager.getInstance().getMainApplication();
		return getIMSI( _context);
	}
	/**
	 * 获取IMSI
	 * 
	 * @param mCon
	 * @return
	 */
	public static String getIMSI(Context mCon) {
		// Never returns null: a null subscriber id or any exception, such as a missing phone-state
		// permission, gives "".
		String result = "";
		try {
			TelephonyManager tel = (TelephonyManager) mCon.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				result = tel.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		return result;
	}

	public static String getIMEI(){
		Log.e("SDKMAIN","获取设备标识:getIMEI()");
		Context _context = SDKManager.getInstance().getMainApplication();
		return getIMEI( _context );
	}
	
	/**
	 * 	获取本机IMEI
	 * 
	 * @param _context
	 * @return
	 */
	public static String getIMEI( Context _context ) {
		// When the SDK has initialised MSA, getIMEI2 decides the id instead of the path below.
		boolean boInitMSA= SDKManager.getInstance().boInitMSA;
		if (boInitMSA) {
			return getIMEI2(SDKManager.getInstance().getMainApplication());
		}

		String result1 = "";
		if ( ( null == result1 ) || ( "".equals( result1 ) ) )
		{
			result1 = getDeviceId( _context );
			if ( ( null == result1 ) || (  result1.equals( "" ) ) )
			{
				// Falls back to the Wi-Fi MAC: "AA:BB:CC:DD:EE:FF" becomes "MAC_AA_BB_CC_DD_EE_FF"
				// and then "MACAABBCCDDEEFF".
				result1 = "MAC_" + getMacAddress().replaceAll(":", "_");
				 // 02:00:00:00:00:00 is the placeholder MAC Android reports when the real one is
				 // hidden, so the Android ID based getUUID is used instead.
				 if( result1.equals( "MAC_02_00_00_00_00_00" ) )
					 result1 = getUUID();
				 else
					 result1 = result1.replaceAll("_", "");
			}
		}
		return result1;
	}
	
	/**
	 * 	获取本机IMEI
	 * 
	 * @param _context
	 * @return
	 */
	public static String getIMEI2( Context _context ) {
		// Tries the telephony device id, then the MSA id, then getUUID, taking the first that is
		// neither null nor empty.
		String result2 = "";
		if ( ( result2 == null ) || ( result2.equals( "" ) ) )
			{
				result2 = getDeviceId( _context );
				if ( ( result2 == null ) || ( result2.equals( "" ) ) )
				{
					result2 = getMsaID();
					 if( ( result2 == null ) || ( result2.equals( "" ) ) )
						 result2 = getUUID();
				}
			}
		Log.e("SDKMAIN","获取设备标识:result2="+result2);
		return result2;
	}
	
	public static String getMsaID(){
		// A non-empty MSAIMEI cached on SDKManager is returned without asking MiitHelper again.
		if(!SDKManager.getInstance().MSAIMEI.equals("")){
			return SDKManager.getInstance().MSAIMEI;
		}
		Context context = SDKManager.getInstance().getMainApplication();
		MiitHelper.AppIdsUpdater _listener = new MiitHelper.AppIdsUpdater() {
			@Override
			public void OnIdsAvalid(String paramString) {
				SDKManager.getInstance().MSAIMEI = paramString;
				Log.e("SDKMAIN","获取设备标识:OnIdsAvalid = "+paramString);
			}
		};

		// 成功时标识由OnIdsAvalid写入，返回码本身不是标识
		new MiitHelper(_listener).CallFromReflect(context);
		// Returns MSAIMEI as it stands when CallFromReflect returns; if the listener fires later,
		// the id is only seen by a later call.
		Log.e("SDKMAIN","获取设备标识:getMsaID = "+SDKManager.getInstance().MSAIMEI);
		return SDKManager.getInstance().MSAIMEI;
	}
	
	/**
	 * 获取设备的唯一标识，deviceId
	 * 
	 * @return 设备的唯一标识
	 */
	public static String getDeviceId(Context context) {
		// Returns the telephony device id, "" when READ_PHONE_STATE is missing, null when there is
		// no TelephonyManager, and "" for any exception, including a SecurityException thrown by
		// getDeviceId.
		try {
			String sIMEI="";
			if(hasPermission(Manifest.permission.READ_PHONE_STATE)){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null) {
					return null;
				}
				sIMEI = tm.getDeviceId();
			}else {
				// Asks for the permission with request code 2 and returns "" at once; the id
				// becomes available only on a later call after the user grants it.
				PermissionUtil.requestPermissions(SDKManager.getInstance().getMainActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
				sIMEI = "";
			}
			return sIMEI;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 获取设备的UUID
	 * 
	 * @return UUID
	 */
	public static String getUUID() {
		String androidid = "";
		androidid = Settings.Secure.getString(SDKManager.getInstance().getMainActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.e("SDKMAIN","androidid000:"+androidid);
		// An empty ANDROID_ID or one equal to the fixed value is replaced by a random UUID, which
		// is new on each call and so not stable between calls.
		if (TextUtils.isEmpty(androidid) || TextUtils.equals("9774d56d682e549c", androidid)) {
			androidid = UUID.randomUUID().toString();
		}
		return androidid;
	}
	
	public static String getDeviceModel(){
		return Build.MODEL;
	}
	
	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static String getSDCardPath() {
		return getPath();
	}

	/**
	 * Uses the app-specific "download" folder on external storage, creating it when absent.
	 */
	public static String getPath() {
		File file = SDKManager.getInstance().getMainActivity().getExternalFilesDir("download");
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getAbsolutePath();
	}

	public static String getPathCacheDir() {
		File cacheDir = SDKManager.getInstance().getMainActivity().getCacheDir();
		if (cacheDir != null) {
			if (!cacheDir.exists()) {

				cacheDir.mkdir();
			}
		}

		return cacheDir.getAbsolutePath();
	}
	
	/**
	 * Adds or replaces one key in a JSON object kept Base64-encoded in the hidden cache file; an
	 * empty key or path returns false before any file access.
	 */
	public static boolean writeToCache(String info, String accessToken) {
		if ("".equals(info))
			return false;
		String cachePath = getSDCardPath();
		if ("".equals(cachePath))
			return false;
		// The same path readCacheData reads, so both must agree on getSDCardPath and
		// cache_file_name.
		String filePath = cachePath + '/' + cache_file_name;
		File file = new File(filePath);
		if (file.exists() == false) {
			// 没有文件保存
			try {
				file.createNewFile();

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);

					JSONObject obj = new JSONObject();
					// A new file starts as a JSON object with this single entry.
					obj.put(info, accessToken);
					String json = JSONHelper.toJSON(obj);
					String s = Base64.encode(json.getBytes());
					fos.write(s.getBytes());
					fos.close();
					return true;
				} catch (JSONException e) {
					return false;
				}
			} catch (IOException e) {
				return false;
			}
		} else {
			// 文件存在，反序列化
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				byte[] buf = new byte[100];
				StringBuffer sb = new StringBuffer();
				int len;
				while ((len = fis.read(buf, 0, buf.length)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				fis.close();
				String json = new String(sb);
				System.out.println(json);
				// Existing content is decoded, the entry set, and the whole object written back,
				// so other keys survive the update.
				JSONObject obj = new JSONObject(new String(Base64.decode(json)));
				obj.put(info, accessToken);
				String s = Base64.encode(JSONHelper.toJSON(obj).getBytes());
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(s.getBytes());
				fos.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Returns the value stored under info, or "" when the file is absent, the key is missing
	 * (getString throws JSONException) or reading fails.
	 */
	public static String readCacheData(String info) {
		if ("".equals(info))
			return "";
		String cachePath = getSDCardPath();
		if ("".equals(cachePath))
			return "";
		String filePath = cachePath + '/' + cache_file_name;
		File file = new File(filePath);
		if (file.exists() == false) {
			// 没有文件保存
			return "";
		} else {
			// 文件存在，反序列化

			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				byte[] buf = new byte[100];
				StringBuffer sb = new StringBuffer();
				int len;
				while ((len = fis.read(buf, 0, buf.length)) != -1) {
					sb.append(new String(buf, 0, len));
				}
				fis.close();
				String json = new String(sb);

				byte[] result = Base64.decode(json);

				JSONObject obj = new JSONObject(new String(result));
				String _accessToken = obj.getString(info);

				return _accessToken;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	public static String getMacAddress(){
		Context _context = SDKManager.getInstance().getMainApplication();
		return getMacAddress( _context );
	}
	
	/**
	 * Prefers the hardware address of the wlan0 interface, formatted as uppercase hex pairs joined
	 * by ':'; if wlan0 exists without an address it returns "".
	 */
	public static String getMacAddress( Context _context ) {
		try {
			List<NetworkInterface> all = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Interfaces other than wlan0 are skipped.
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}

				return res1.toString();
			}
		} catch (Exception ex) {

		}

		// Reached when no wlan0 interface exists or enumeration throws; the WifiManager answer may
		// be null, and null is returned when there is no connection info.
		WifiManager wifi = (WifiManager) _context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
		if (null != info) {
			return info.getMacAddress();
		}

		return null;
	}
	
	public static int getVersionBuild(){
		Context _context = SDKManager.getInstance().getMainApplication();
		return getVersionBuild( _context );
	}
	/**
	 * 	获取程序内部编号（非展示）
	 * @param _context
	 * @return
	 */
	public static int getVersionBuild( Context _context ) {
		// Returns versionCode, or 0 if the package lookup fails.
		PackageInfo pack = null;
		try {
			pack = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
		} catch (Exception E) {
			return 0;
		}
		if (pack == null)
			return 0;
		return pack.versionCode;
	}
	
	public static String getVersionBuildName(){
		Context _context = SDKManager.getInstance().getMainApplication();
		return getVersionBuildName( _context );
	}
	/**
	 * 	app的版本号
	 * 
	 * @param _context
	 * @return
	 */
	public static String getVersionBuildName( Context _context ) {
		// Returns versionName, or "" if the package lookup fails.
		PackageInfo pack = null;
		try {
			pack = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
		} catch (Exception E) {
			return "";
		}
		if (pack == null)
			return "";
		return pack.versionName;
	}
	
	public static String getCpuName() {
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			// Takes the text after the first ':' and its following whitespace on the first line:
			// "Processor\t: AArch64 Processor rev 4" yields "AArch64 Processor rev 4".
			String[] fields = reader.readLine().split(":\\s+", 2);
			return fields[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 按time_interval中的间隔依次请求url；if_success_stop为true时，成功后不再继续请求
	public static void timeHttpCall(final Activity _activity,final String url,final HttpResponseCallback listener ,final int[] time_interval,final boolean if_success_stop){
		 Log.e("SDKManager", "if_success_stop  " + if_success_stop);
		// Starting a chain clears the shared flag, so a stop set by an earlier chain does not
		// block this one.
		need_stop_time_call = false;
		// Wraps the caller's callback: a success can set the stop flag, while failures are
		// swallowed here, so the caller's failed is never invoked.
		final HttpResponseCallback my_callback = new HttpResponseCallback() {
			@Override
			public void success(byte[] data) {
				if(if_success_stop){
					need_stop_time_call = true;
					Log.e("SDKManager", "if_success_stop 111 " + need_stop_time_call);
				}
		
				listener.success(data);
			}
			
			@Override
			public void failed(int code) {
			}
		};
		
		// Each firing asks for the next index; with time_interval {0, 5000, 10000} requests go out
		// at about 0, 5 and 15 seconds, since each delay counts from the previous firing, and at
		// index 3 the chain ends and the flag is reset.
		TimeCallBack timeCallBack = new TimeCallBack() {
			@Override
			public void callback(int index) {
				if(time_interval.length > index && !need_stop_time_call){
					Log.e("SDKManager", "TimeCallBack 111 " + need_stop_time_call);
					timeHttpCall(_activity,url,my_callback,time_interval[index],this,index);
				}else{
					need_stop_time_call = false;
				}
			}
		};
	
		// time_interval must hold at least one entry.
		timeHttpCall(_activity,url,my_callback,time_interval[0],timeCallBack,0);
	}
	
	private interface TimeCallBack {
		void callback(int index);
	}
	/**
	 * Schedules one firing on a new Timer after interval milliseconds.
	 */
	private static void timeHttpCall(final Activity _activity,final String url,final HttpResponseCallback listener ,int interval,final TimeCallBack callback,final int cur_index){
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			public void run(){
				// A stop flag already set skips the request but still lets the chain run to its
				// end, where the flag is cleared.
				if(!need_stop_time_call)
					sendHttpRequestBack(_activity,url,listener);
				// The next step is scheduled right after the request is started, not after its
				// response arrives.
				callback.callback(cur_index+1);
			}
		};
		timer.schedule(task, interval);
	}
	
	/**
	 * Performs the GET on a new thread and delivers exactly one of success or failed on the
	 * activity's UI thread.
	 */
	public static void sendHttpRequestBack(final Activity _activity,final String _url,final HttpResponseCallback _callback) {
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (_url == null || _url.length() == 0) {
					Log.e("SDKManager", "httpGet, url is null");
				}
				// Stays -9999 (the same value as SendLoginCallback.LOGIN_SERVER_ERROR) when the
				// request throws, so callers see that code in failed.
				int err = -9999;
				byte[] body = null;
				HttpClient httpClient_ = getNewHttpClient();
				HttpGet httpGet_ = new HttpGet(_url);
				
				try {
					HttpResponse httpResponse = httpClient_.execute(httpGet_);
					err = httpResponse.getStatusLine().getStatusCode();
					if (err != HttpStatus.SC_OK) {
						Log.e("SDKManager", "httpGet fail, status code = "
								+ httpResponse.getStatusLine().getStatusCode());
					} else {
						// The body is read only for status 200; any other status reaches failed
						// with that status and no data.
						body = EntityUtils.toByteArray(httpResponse.getEntity());
					}
				} catch (Exception e) {
					Log.e("SDKManager", "httpGet exception, e = " + e.getMessage());
					e.printStackTrace();
				}
				
				final int _err = err;
				final byte[] dataR = body;
				_activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (_err == HttpStatus.SC_OK) {
							_callback.success(dataR);
						} else {
							_callback.failed(_err);
						}
					}
				});
			}
		});
		th.start();
	}

	/**
	 * Runs a GET in an AsyncTask and reports on the UI thread: failed with the status for a
	 * non-200 reply, otherwise success.
	 */
	public static void sendHttpRequest(final Context _con, final String _url, final String message, final HttpResponseCallback _callback) {
		new AsyncTask<Void, Void, byte[]>() {
			// Starts at 200 and changes only when a status line arrives, so an empty URL or an
			// exception before the reply ends in success(null), which doGetAuth treats as a
			// network error.
			int errorCode = HttpStatus.SC_OK;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(final byte[] data) {
				super.onPostExecute(data);

				if (errorCode != HttpStatus.SC_OK) {
					_callback.failed(errorCode);
					return;
				}
				_callback.success(data);
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				byte[] data = null;
				if (_url == null || _url.length() == 0) {
					Log.e("SDKManager", "httpGet, url is null");
					return data;
				}
				HttpClient httpClient_ = getNewHttpClient();
				HttpGet httpGet_ = new HttpGet(_url);
				try {
					HttpParams params1 = httpClient_.getParams();
					// Sets a 5000 ms connect timeout on this request's client.
					params1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpResponse httpResponse = httpClient_.execute(httpGet_);
					errorCode = httpResponse.getStatusLine().getStatusCode();
					if (errorCode != HttpStatus.SC_OK) {
						Log.e("SDKManager", "httpGet fail, status code = "
								+ httpResponse.getStatusLine().getStatusCode());
					}
					// The body is read whatever the status, but onPostExecute sends a non-200
					// result to failed and drops it.
					data = EntityUtils.toByteArray(httpResponse.getEntity());
				} catch (Exception e) {
					Log.e("SDKManager", "httpGet exception, e = " + e.getMessage());
					e.printStackTrace();
				}
				return data;
			}
		}.execute();
	}

	/**
	 * Sends a login GET and reads a reply of the form "1|name|pass" as success; any other first
	 * field shows the second field in an alert before reporting failure.
	 */
	public static void doGetAuth(final String _url, final HashMap<String, String> _params, final Context _con, 
			final SendLoginCallback _call) {
		String url = _url;
		// Parameters are appended straight after _url, so the URL must already end in '?' or '&'.
		if (_params != null)
			url += UtilTools.mapToUrlGetPar(_params);
		Log.v("SDKManager", "login doGetAuth url is:" + url);
		sendHttpRequest(_con, url, "正在登录,请稍后..", new HttpResponseCallback() {

			@Override
			public void success(byte[] data) {
				if (data == null) {
					AlertDialog alertDialog = new AlertDialog.Builder(_con).setTitle("登录失败")
							.setMessage("网络错误,请重新登陆")
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									_call.failed(SendLoginCallback.LOGIN_SERVER_ERROR, null);
								}
							}).create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				} else {
					String dataStr = null;
					try {
						dataStr = new String(data, "UTF-8");
						Log.v("SDKManager", "doGetAuth data received");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// '|' is escaped because split takes a regular expression.
					final String[] _parms = dataStr.split("\\|");
					if (!_parms[0].equals("1")) {
						AlertDialog alertDialog = new AlertDialog.Builder(_con).setTitle("登录失败")
								.setMessage(_parms[1])
								.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										_call.failed(SendLoginCallback.LOGIN_SERVER_ERROR, _parms);
									}
								}).create();
						alertDialog.setCancelable(false);
						alertDialog.show();
					} else {
						// Fields 1 and 2 of a successful reply become the user name and password
						// passed along with the raw fields.
						SDKRequestBean b = new SDKRequestBean();

						b.setUserName(_parms[1]);
						b.setUserPw(_parms[2]);
						_call.success(_parms, b);
					}
				}
			}

			@Override
			public void failed(int code) {
				_call.failed(code, null);
			}
		});
	}

	/**
	 * Blocking GET used by getHostByName; returns the body for status 200 and null for anything
	 * else or an exception.
	 */
	private static byte[] httpGetCore_(String _url) {
		if (_url == null || _url.length() == 0) {
			Log.e("SDKManager", "httpGet, url is null");
			return null;
		}
		HttpClient httpClient_ = getNewHttpClient();
		HttpGet httpGet_ = new HttpGet(_url);
		try {
			HttpResponse httpResponse = httpClient_.execute(httpGet_);
			
			int errorCode = httpResponse.getStatusLine().getStatusCode();
			if (errorCode != HttpStatus.SC_OK) {
				Log.e("SDKManager", "httpGet fail, status code = "
						+ httpResponse.getStatusLine().getStatusCode());
			} else {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			Log.e("SDKManager", "httpGet exception, e = " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Public blocking GET with the same contract: body on 200, otherwise null; must not run on the
	 * Android main thread.
	 */
	public static byte[] httpGet(String _url) {
		if (_url == null || _url.length() == 0) {
			Log.e("SDKManager", "httpGet, url is null");
			return null;
		}
		HttpClient httpClient_ = getNewHttpClient();
		HttpGet httpGet_ = new HttpGet(_url);
		try {
			HttpResponse httpResponse = httpClient_.execute(httpGet_);
			
			int errorCode = httpResponse.getStatusLine().getStatusCode();
			if (errorCode != HttpStatus.SC_OK) {
				Log.e("SDKManager", "httpGet fail, status code = "
						+ httpResponse.getStatusLine().getStatusCode());
			} else {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			Log.e("SDKManager", "httpGet exception, e = " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Blocking POST of params as a UTF-8 JSON body; returns the body on 200 and null otherwise.
	 */
	public static byte[] httpPost(String _url,String params) {
		if (_url == null || _url.length() == 0) {
			Log.e("SDKManager", "httpPost, url is null");
			return null;
		}
		HttpClient httpClient_ = getNewHttpClient();
		HttpPost httpPost_ = new HttpPost(_url);
		try {
			StringEntity p = new StringEntity(params, "UTF-8");
			httpPost_.setEntity(p);

			httpPost_.setHeader("Accept", "application/json");
			httpPost_.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpClient_.execute(httpPost_);
			
			int errorCode = httpResponse.getStatusLine().getStatusCode();
			if (errorCode != HttpStatus.SC_OK) {
				Log.e("SDKManager", "httpGet fail, status code = "
						+ httpResponse.getStatusLine().getStatusCode());
			} else {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			Log.e("SDKManager", "httpPost exception, e = " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new client with its own thread-safe connection manager on each call, with plain
	 * http on port 80 and https on 443; if setup throws, a default client is returned.
	 */
	private static HttpClient getNewHttpClient() {
		try {
			// https使用系统默认的证书校验和主机名校验
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * Copies the text on the UI thread, then opens the messaging app through openWechat.
	 */
	public static void writeClipboard(String msg) {
		final String msg_ = msg;
		final Activity activity = SDKManager.getInstance().getMainActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT > 11) {
					ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(msg_);
				} else {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(msg_);
				}
				openWechat();
			}
		});

	}

	/**
	 * Returns the clipboard text, or "" when it holds none.
	 */
	public static String readClipboard() {
		String result = "";
		Activity activity = SDKManager.getInstance().getMainActivity();
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.getText() != null)
				result = clipboard.getText().toString();
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cmb.getText() != null)
				result = cmb.getText().toString();
		}
		return result;
	}

	/**
	 * Scans the installed packages for a fixed package name.
	 */
	public static boolean isWeixinAvilible(String str) {
	    Activity _con = SDKManager.getInstance().getMainActivity();
		List<PackageInfo> packageInfos = _con.getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same scan as the boolean overload, but returns "true" or "false" as text.
	 */
	public static String isWeixinAvilible() {
	    Activity _con = SDKManager.getInstance().getMainActivity();
		List<PackageInfo> packageInfos = _con.getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
					Log.e("SDKManager","isWeixinAvilible___true");
					return "true";
				}
			}
		}
		Log.e("SDKManager","isWeixinAvilible___false");
		return "false";
	}

	/**
	 * Launches the app through its launch intent when installed, otherwise shows a toast.
	 */
	public static void openWechat() {
		Context _con = SDKManager.getInstance().getMainActivity();
		if (isWeixinAvilible("")) {

			PackageManager packageManager = _con.getPackageManager();
			Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
			_con.startActivity(it);
		} else {
			Toast.makeText(_con, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds JSON text from SDKManager.sdkPars_ entries latitude, lontitude and addrstr; values
	 * are inserted without escaping and a missing entry appears as null.
	 */
	public static String getLocation(){
		String data = "{\"latitude\":\""
				+ SDKManager.getInstance().sdkPars_.get("latitude")
				+ "\",\"longitude\":\"" + SDKManager.getInstance().sdkPars_.get("lontitude")
				+ "\",\"addrstr\":\"" + SDKManager.getInstance().sdkPars_.get("addrstr") + "\"}";
		Log.e("SDKManager","getLocation_____"+data);
		return data;
	}

	/**
	 * Probes microphone access by starting a 22050 Hz mono 16-bit recording: a recorder that stays
	 * stopped, or any exception, means false.
	 */
	public static boolean isVoicePermission(){
		try {
			AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					AudioRecord.getMinBufferSize(
							22050,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT));
			audioRecord.startRecording();
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
				audioRecord.release();
				return false;
			}
			audioRecord.release();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void saveLocAccount(String key, String account, String password, String time) {
		// Stores the account as a JSON string under key; time must be epoch milliseconds as
		// decimal text because isUseLocAccount parses it with Long.parseLong.
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(SDKManager.getInstance().getMainActivity());
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString(key, "{\"account\":" + JSONObject.quote(account) + ",\"password\":" + JSONObject.quote(password) + ",\"time\":"
				+ JSONObject.quote(time) + "}");
		// 提交当前数据
		editor.commit();
		editor.apply();
	}
	public static void saveKeyValueData(String key, String value) {
		// The default preferences are per package, so this file is the same one saveLocAccount and
		// isUseLocAccount reach through the activity.
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(SDKManager.getInstance().getMainApplication());
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString(key, value);
		editor.apply();
	}
	public static String loadKeyValueData(String key, String defaultStr) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SDKManager.getInstance().getMainApplication());
		return preferences.getString(key, defaultStr);
	}

	/**
	 * Stores value once per calendar day: today as a yyyyMMdd integer is compared with the saved
	 * day, and any difference, even from a clock set back, counts as a new day.
	 */
	public static void saveSplashAD(String key, String value) {
		Date date = new Date();
		int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date));
		// With nothing saved yet the default -1 never equals today, so the first call always
		// writes.
		int saveDay = Integer.parseInt(loadKeyValueData(SPALSHSAVETIME, String.valueOf(-1)));
		int dvalue = day - saveDay;
		if (dvalue != 0) {
			Log.e("saveSplashAD","超过一天");
			saveKeyValueData(key, value);
			saveKeyValueData(SPALSHSAVETIME, String.valueOf(day));
		}else {
			Log.e("saveSplashAD","当天存储过");
		}		
	}
	
	/**
	 * Returns the stored count and, if it is positive, saves one less: a stored 3 returns 3 and
	 * leaves 2; at 0 it returns 0 and writes nothing.
	 */
	public static int getSplashAD() {
		int t = Integer.parseInt(loadKeyValueData(SPALSHCOUNT, String.valueOf(0)));
		if (t>0) {
			Log.e("saveSplashAD","减掉一次");
			saveKeyValueData(SPALSHCOUNT, String.valueOf(t-1));
		}
		return t; 
	}
	
	/**
	 * Defaults to a 120-minute window.
	 */
	public static boolean isUseLocAccount(String key, SDKSup _sup) {
		return isUseLocAccount(key, _sup, 120);
	}

	/**
	 * Reuses a saved account if it is younger than _time minutes, handing it to the SDKSup request
	 * listener and returning true.
	 */
	public static boolean isUseLocAccount(String key, SDKSup _sup, int _time) {
		if (_time <= 0)
			return false;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SDKManager.getInstance().getMainActivity());
		String savedAccounts = preferences.getString(key, "");
		if (savedAccounts.equals(""))
			return false;
		JSONObject js;
		try {
			js = new JSONObject(savedAccounts);

			long createTime = Long.parseLong(js.getString("time"));

			// Whole minutes, rounded down: an account saved 120.9 minutes ago counts as 120 and
			// still passes a 120-minute window, while one saved 121 minutes ago fails.
			long disTime = (System.currentTimeMillis() - createTime) / 60000;

			if (disTime > _time) { // 超过_time分钟就不能登录了
				return false;
			}

			String accountInfo = js.getString("account");
			if (accountInfo.equals(""))
				return false;

			SDKRequestBean info = new SDKRequestBean();
			info.setUserName(js.getString("account"));
			info.setUserPw(js.getString("password"));
			// Success is reported synchronously through the listener before this returns true.
			_sup.getReqListener().onSuccess(_sup, info);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records a MobclickAgent event with the main activity as context.
	 */
	public static void sendUmengEvent(String globalEvent) {
		Context _context = SDKManager.getInstance().getMainActivity();
		MobclickAgent.onEvent(_context, globalEvent);
	}

	public static void sendUmengEvent(String globalEvent, String afterLabel) {
		Context _context = SDKManager.getInstance().getMainActivity();
		Map<String,String> map = new HashMap<String,String>();
		// The label is used as both the attribute key and its value.
		map.put(afterLabel, afterLabel);
		MobclickAgent.onEvent(_context, globalEvent,map);
	}

	public static void sendUmengEvent(String globalEvent, String label, String value) {
		Context _context = SDKManager.getInstance().getMainActivity();
		Map<String,String> map = new HashMap<String,String>();
		map.put(label, value);
		MobclickAgent.onEvent(_context, globalEvent,map);
	}

	/**
	 * Decodes the Base64 text and builds the string with the platform default charset.
	 */
	public static String decodeBase64(String value) {
		return new String(Base64.decode(value));
	}
	
	public static void saveImageToGallery( String picPath ) {  
		saveImageToGallery( picPath, "Pictures/Screenshots");
	}
	
	/**
	 * Loads the picture from the file system if picPath exists there, otherwise treats it as an
	 * asset path, then saves it under targetPath on external storage.
	 */
	public static void saveImageToGallery( String picPath,String targetPath ) {
		if(picPath==null || "".equals(picPath)){
			Log.e("SDKManager", "picPath is null!");
			return;
		}
		
		Bitmap bmp = null;
		File file = new File(picPath);
		if(file.exists()){
			bmp=BitmapFactory.decodeFile(picPath);
		}else{
			try {
				bmp=BitmapFactory.decodeStream(SDKManager.getInstance().getMainActivity().getAssets().open(picPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		if (bmp == null) {  
			Log.e("SDKManager", "bmp is null!!!");
			SDKManager.getInstance().getMainActivity().runOnUiThread(new Runnable() {  
			    public void run() {  
			    	Toast.makeText(SDKManager.getInstance().getMainActivity(), "未找到相应图片，图片保存失败！", Toast.LENGTH_LONG).show();
			    }  
			});
		    return; 
		}
		
		saveImageToPath(SDKManager.getInstance().getMainActivity(), bmp, targetPath);
	}
	
    /**
     * Writes a JPEG into the directory and also inserts it into MediaStore and requests a media
     * scan, reporting the outcome by toast.
     */
    private static void saveImageToPath(Context context, Bitmap bmp, String targetPath) {  
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+targetPath;
        File file = new File(path);  
        // mkdir creates only the last folder, so for "Pictures/Screenshots" the Pictures folder
        // must already exist.
        if (!file.exists()) {  
            file.mkdir();
        }  
        // Naming by current milliseconds keeps successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";  
        File curFile = new File(file, fileName);  
        try {  
            FileOutputStream fos = new FileOutputStream(curFile);  
            // Quality 60 of 100; a false return still leaves the file on disk but shows the
            // failure toast.
            boolean bok = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);  
            fos.flush();  
            fos.close();  
            MediaStore.Images.Media.insertImage(context.getContentResolver(), curFile.getAbsolutePath(), fileName ,null);  
            Uri uri = Uri.fromFile(curFile);  
			// Asks the media scanner to index the new file so gallery apps can list it.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));  
            if (bok) {  
            	SDKManager.getInstance().getMainActivity().runOnUiThread(new Runnable() {  
                    public void run() {  
                        Toast.makeText(SDKManager.getInstance().getMainActivity(), "图片保存成功！", Toast.LENGTH_LONG).show();
                    }  
                });  
            } else {
            	SDKManager.getInstance().getMainActivity().runOnUiThread(new Runnable() {  
                    public void run() {  
                        Toast.makeText(SDKManager.getInstance().getMainActivity(), "未找到相应图片，图片保存失败！", Toast.LENGTH_LONG).show();
                    }  
                });  
            } 
        } catch (IOException e) {  
            e.printStackTrace();
            SDKManager.getInstance().getMainActivity().runOnUiThread(new Runnable() {  
                public void run() {  
                    Toast.makeText(SDKManager.getInstance().getMainActivity(), "未找到相应图片，图片保存失败！", Toast.LENGTH_LONG).show();
                }  
            });  
        }         
    }
	
	/**
	 * With permission, opens the dialer with the number filled in; without it, asks for CALL_PHONE
	 * and calls itself again once granted.
	 */
	static private void callPhone( final String phoneNumber ){
		if( hasPermissionCallPhone() ){
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			// 必须加入，否则动作将发送给activity内部
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity activity = SDKManager.getInstance().getMainActivity();
			activity.startActivity(intent);
		}
		else{
			final Activity activity = SDKManager.getInstance().getMainActivity();
			PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo(
					"注意:", "拨打电话需要打开对应的权限", "取消", "确认");
			PermissionsUtil.requestPermission(SDKManager.getInstance().getMainActivity(), new PermissionListener() {
				@Override
				public void permissionGranted(String[] permissions) {
					callPhone(phoneNumber);
				}

				@Override
				public void permissionDenied(String[] permissions) {
					Toast.makeText(activity, "拒绝了设置打电话的权限,故不能拨打电话", Toast.LENGTH_LONG).show();
				}
			}, new String[]{Manifest.permission.CALL_PHONE}, true, info);
		}
	}

	static private boolean hasPermissionCallPhone(){
		return hasPermission(Manifest.permission.CALL_PHONE);
	}
	
	/**
	 * Checks against the SDK's main activity through PermissionUtil.
	 */
	public static boolean hasPermission(String _permission){
		Activity activity = SDKManager.getInstance().getMainActivity();
		return PermissionUtil.hasPermission(activity, _permission);
	}
	
	/**
	 * True when package information for packageName exists.
	 */
	public static boolean isAppInstalled(String packageName){
		Activity activity = SDKManager.getInstance().getMainActivity();
		PackageManager packageManager = activity.getPackageManager();
		try{
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}
	
	/**
	 * Starts the first launcher activity found for the package by explicit component; an unknown
	 * package, no launcher activity or any other exception is ignored without notice.
	 */
	public static void openOtherApp(String packageName){  
		PackageInfo pi;
		try {
			pi = SDKManager.getInstance().getMainActivity().getPackageManager().getPackageInfo(packageName, 0);
			
		    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
		    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		    resolveIntent.setPackage(pi.packageName);  
		  
		    // next() takes the first launcher match; with none it throws, ending in the silent
		    // catch.
		    ResolveInfo apps = SDKManager.getInstance().getMainActivity().getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();  
		  
		    if (apps != null) {  
		        String packageName_ = apps.activityInfo.packageName;  
		        String className_ = apps.activityInfo.name;  
		  
		        Intent i = new Intent(Intent.ACTION_MAIN);  
		        i.addCategory(Intent.CATEGORY_LAUNCHER);  
		        ComponentName cn = new ComponentName(packageName_, className_);  
		  
		        i.setComponent(cn);  
		        SDKManager.getInstance().getMainActivity().startActivity(i);  
		    }  
		} catch (Exception e) {
		  
		}  
	} 
	
	/**
	 * Reads packageName, account and pwd from JSON and launches that package's first launcher
	 * activity with the credentials in a "userInfo" extra; a JSON error leaves empty fields, so
	 * the launch fails quietly.
	 */
	public static void openOtherAppNew(String paramJson){ 
		String packageName="";
		String account="";
		String pwd="";
		try {
			JSONObject js = new JSONObject(paramJson);
			packageName = js.getString("packageName");
			account = js.getString("account");
			pwd = js.getString("pwd");
		}catch( JSONException e ){
			e.printStackTrace();
		}
		
		PackageInfo pi;
		try {
			pi = SDKManager.getInstance().getMainActivity().getPackageManager().getPackageInfo(packageName, 0);
			
		    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
		    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		    resolveIntent.setPackage(pi.packageName);  
		    
		    ResolveInfo apps = SDKManager.getInstance().getMainActivity().getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();  
		  	
		    if (apps != null){  
		        String packageName_ = apps.activityInfo.packageName;  
		        String className_ = apps.activityInfo.name;  
		  
		        Intent i = new Intent(Intent.ACTION_MAIN);  
		        
		        i.setFlags(101);
		        
		        i.addCategory(Intent.CATEGORY_LAUNCHER); 
		        
		        // The two values are joined with '|'.
		        String data = account+"|"+pwd;
		        i.putExtra("userInfo", data);
		        
		        ComponentName cn = new ComponentName(packageName_, className_);  
		  
		        i.setComponent(cn);  
		        SDKManager.getInstance().getMainActivity().startActivity(i);  
		    }  
		 } catch (Exception e) {}
	}

    public static void setJPushTagsAlias(String tag,int aliasFlag){
    }

	/**
	 * Receives the outcome of doGetAuth.
	 */
	public interface SendLoginCallback {
		/**
		 * Shares the -9999 value used by sendHttpRequestBack as its no-status code.
		 */
		int LOGIN_SERVER_ERROR = -9999;

		void failed(int code, String[] params);

		void success(String[] params, SDKRequestBean bean);
	}

	/**
	 * Receives one HTTP result: success with the body, or failed with the status or error code.
	 */
	public interface HttpResponseCallback {
		void failed(int code);

		void success(byte[] data);
	}
}
