/*
 * Drives the in-game web pages end to end on Robolectric: the tests open WebActivity through
 * UtilTools, reach the system WebView inside its X5WebView wrapper, and call its WebViewClient and
 * WebChromeClient hooks directly. Each routing case is then checked through its visible effect.
 * That is a loaded URL and Referer header, a started Intent, a message delivered to a Lua handler,
 * the activity finishing, or a dialog or toast. A last test covers the overlay web view placed
 * over the game's resize layout and scaled to the screen.
 */
package com.raldetia.sdk.WebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldetia.GameTestCase;
import com.raldetia.sdk.tools.UtilTools;
import com.raldetia.sdkmain.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebViewTest extends GameTestCase {
	/**
	 * Opens a page the way game code does and brings the started WebActivity up to the resumed
	 * state. The lua value is the handler id that later receives any limsamjs: messages from the
	 * page.
	 */
	private WebActivity open(String url, String title, boolean bar, int lua) {
		UtilTools.openWebView(url, title, bar, true, false, lua);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The open call can start more than one activity, so intents are pulled until the
		// WebActivity one appears. If none matches, the loop ends with a NullPointerException, not
		// an endless wait.
		while (!WebActivity.class.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	/**
	 * X5WebView is a wrapper, and getView hands back the system WebView that the shadows record
	 * loads, reloads and headers on.
	 */
	private static WebView systemView(WebActivity web) {
		return (WebView) ((X5WebView) web.findViewById(R.id.webkit_2)).getView();
	}

	@Test
	public void webActivityShowsPageAndButtonsWork() {
		WebActivity web = open("http://127.0.0.1/page", "Shop,http://ref.test", true, 7);
		assertEquals(View.VISIBLE, web.findViewById(R.id.toolbar).getVisibility());
		assertEquals("Shop", ((TextView) web.findViewById(R.id.textTitle)).getText().toString());
		assertEquals("http://127.0.0.1/page", shadowOf(systemView(web)).getLastLoadedUrl());
		web.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(systemView(web)).getReloadInvocations());
		// The back key is consumed (true) but does not close the page, unlike the close and exit
		// buttons tested below.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(web.isFinishing());
		web.findViewById(R.id.btn_close).performClick();
		assertTrue(web.isFinishing());
		// Closing with the toolbar button reports the same exitview message to Lua handler 7 that
		// a page would send itself.
		assertEquals("limsamjs:exitview", lua(7).get(0));

		// Exercises the one-argument overload. Its activity is skipped by open's loop, which looks
		// only for the next WebActivity intent.
		UtilTools.openWebView("http://127.0.0.1/a");
		web = open("http://127.0.0.1/b", "Plain", false, -1);
		assertEquals(View.GONE, web.findViewById(R.id.toolbar).getVisibility());
		// With no comma part in the title ("Plain"), the followed link still gets a Referer, a
		// fixed default rather than one taken from the title.
		shadowOf(systemView(web)).getWebViewClient().shouldOverrideUrlLoading(systemView(web), "http://127.0.0.1/c");
		assertEquals("http://paym.vendor.example", shadowOf(systemView(web)).getLastAdditionalHttpHeaders().get("Referer"));
		web.findViewById(R.id.btn_exit).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void x5RoutesUrls() {
		// An empty URL still builds the activity, which leaves a clean view for the routing calls
		// below.
		WebActivity web = open("", "T,http://ref.test", true, 8);
		WebView view = systemView(web);
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/next"));
		assertEquals("http://127.0.0.1/next", shadowOf(view).getLastLoadedUrl());
		assertEquals("http://ref.test", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

		// Clearing earlier intents makes the null check below prove that the first mbspay: link
		// started nothing.
		shadowOf(web).clearNextStartedActivities();
		// Until a package with the matching launcher entry is installed, the mbspay: scheme is
		// consumed (true) without launching anything. Once the shadow package manager can resolve
		// it, the same URL is handed off as an Intent carrying it as data.
		assertTrue(client.shouldOverrideUrlLoading(view, "mbspay://pay"));
		assertNull(shadowOf(web).getNextStartedActivity());
		PackageInfo bank = new PackageInfo();
		bank.packageName = "com.chinamworld.main";
		bank.applicationInfo = new ApplicationInfo();
		shadowOf(web.getPackageManager()).installPackage(bank);
		Intent launch = new Intent(Intent.ACTION_MAIN).setPackage("com.chinamworld.main").addCategory(Intent.CATEGORY_LAUNCHER);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.chinamworld.main";
		info.activityInfo.name = "Main";
		shadowOf(web.getPackageManager()).addResolveInfoForIntent(launch, info);
		client.shouldOverrideUrlLoading(view, "mbspay://pay");
		assertEquals("mbspay://pay", shadowOf(web).getNextStartedActivity().getDataString());

		// Other app schemes and tel: links are not loaded in the view. Each is started as an
		// Intent whose data is the untouched URL.
		assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?x=1"));
		assertEquals("weixin://wap/pay?x=1", shadowOf(web).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp"));
		assertEquals("alipays://platformapi/startApp", shadowOf(web).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
		assertEquals("tel:10086", shadowOf(web).getNextStartedActivity().getDataString());
		// limsamjs: URLs go to the Lua handler given at open time (8) as the full string. Only
		// exitview also finishes the activity.
		assertTrue(client.shouldOverrideUrlLoading(view, "limsamjs:pay?id=1"));
		assertEquals("limsamjs:pay?id=1", lua(8).get(0));
		assertFalse(web.isFinishing());
		client.shouldOverrideUrlLoading(view, "limsamjs:exitview");
		assertTrue(web.isFinishing());
	}

	/**
	 * Presses a button on the newest alert dialog, then runs the main looper so the click's posted
	 * work, such as dismissing, has happened before the caller asserts.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Shared by both web view types. It checks that JavaScript alert, confirm and prompt calls are
	 * shown as native dialogs, and that the button pressed is written back into the JsResult the
	 * page waits on.
	 */
	private static void jsDialogs(WebView view, WebChromeClient chrome) {
		JsResult alert = new JsResult(r -> { });
		assertTrue(chrome.onJsAlert(view, "u", "hello", alert));
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Pressing OK on the alert confirms its JsResult, so getResult turns true.
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(alert.getResult());
		assertTrue(chrome.onJsConfirm(view, "u", "sure?", new JsResult(r -> { })));
		assertEquals("sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancel on a confirm only needs to close the dialog for this check. Its result object is
		// a throwaway.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		JsPromptResult prompt = new JsPromptResult(r -> { });
		assertTrue(chrome.onJsPrompt(view, "u", "name?", "bob", prompt));
		// The prompt uses a custom layout: TextView_PROM holds the message and EditText_PROM
		// starts with the page's default value ("bob").
		EditText edit = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.EditText_PROM);
		assertEquals("name?", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.TextView_PROM)).getText().toString());
		assertEquals("bob", edit.getText().toString());
		// The edited text, not the default, is what OK passes back to the page through
		// getStringResult.
		edit.setText("amy");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("amy", prompt.getStringResult());
	}

	@Test
	public void jsDialogsAnswerThePage() {
		// XWebView is checked alone inside the game activity, and then the X5 system view is
		// checked inside WebActivity.
		XWebView plain = new XWebView(activity);
		jsDialogs(plain, shadowOf(plain).getWebChromeClient());
		WebView view = systemView(open("", "T", true, 9));
		jsDialogs(view, shadowOf(view).getWebChromeClient());
	}

	@Test
	public void xWebViewHandlesUrls() {
		WebActivity web = open("", "T", true, 9);
		// The XWebView is built on the WebActivity, which is why its exitview link can finish that
		// activity.
		XWebView plain = new XWebView(web);
		WebViewClient client = shadowOf(plain).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(plain, "http://127.0.0.1/x"));
		assertEquals("http://127.0.0.1/x", shadowOf(plain).getLastLoadedUrl());
		// Unlike the X5 client after a bank app is installed, here the mbspay: link is only
		// checked to be consumed without finishing the page.
		assertTrue(client.shouldOverrideUrlLoading(plain, "mbspay://pay"));
		assertFalse(web.isFinishing());
		client.shouldOverrideUrlLoading(plain, "limsamjs:exitview");
		assertTrue(web.isFinishing());
	}

	@Test
	public void builtinWebViewOverlaysTheGame() {
		// The four numbers are x, y, width and height in a 1334x750 design space. idle lets the
		// posted overlay setup run.
		UtilTools.openBuiltinWebView("http://127.0.0.1/store", 100, 50, 400, 300);
		idle();
		FrameLayout game = Cocos2dxActivity.getResizeLayout();
		assertEquals(1, game.getChildCount());
		X5WebView web = game.getChildAt(0).findViewById(R.id.webkit_dialog);
		// The design size is scaled by the larger of the two screen ratios. For example, on a
		// 2668x1500 display w and h are both 2, so width 400 becomes 800 and top margin 50 becomes
		// 100.
		float w = activity.getWindowManager().getDefaultDisplay().getWidth() / 1334f;
		float h = activity.getWindowManager().getDefaultDisplay().getHeight() / 750f;
		float scale = Math.max(w, h);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals((int) (400 * scale), lp.width);
		assertEquals((int) (50 * scale), lp.topMargin);
		WebView view = (WebView) web.getView();
		assertEquals("http://127.0.0.1/store", shadowOf(view).getLastLoadedUrl());
		// A waiting dialog stays up while the page loads, and onPageFinished from the client is
		// what dismisses it.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/store");
		assertFalse(wait.isShowing());
		// Closing removes the overlay from the game layout, leaving it with no children.
		UtilTools.closeBuiltinWebView();
		assertEquals(0, game.getChildCount());
		// An empty URL is rejected with a toast and no overlay is added.
		UtilTools.openBuiltinWebView("", 0, 0, 1, 1);
		assertEquals("无效的网络链接！", ShadowToast.getTextOfLatestToast());
	}
}
