/*
 * Robolectric tests that start GameActivity through GameTestCase and check what its start sets up
 * in SDKManager and UtilTools, then drive the location, lifecycle, install, exit, sound and
 * Lua-event paths through shadows and read the results back. Each test starts from a fresh
 * SDKManager and a fresh record of Lua bridge calls.
 */
package com.raldetia.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.WindowManager;

import com.raldetia.GameTestCase;
import com.raldetia.broadcast.BatteryInfo;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.tools.UtilTools;

import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

public class GameActivityTest extends GameTestCase {
	@Test
	public void startWiresSdkManagerAndReadsViewUri() {
		// A second activity is built from a VIEW intent so that the uri's query reaches
		// getStartData as a JSON object of strings: room=12&user=ann gives
		// {"room":"12","user":"ann"}.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("raldetiagame://open?room=12&user=ann"));
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// Read after the second build; the assertions expect the manager to point at game rather
		// than at the activity GameTestCase started.
		SDKManager mgr = SDKManager.getInstance();
		assertEquals("{\"room\":\"12\",\"user\":\"ann\"}", UtilTools.getStartData());
		assertSame(game, mgr.getMainActivity());
		assertSame(game.getApplication(), mgr.getMainApplication());
		assertNotNull(mgr.getHandler());
		assertNotNull(mgr.getConfigRoot());
		assertEquals("1", mgr.getGameid());
		SDKSup vivo = mgr.getSDKObj("vivo");
		assertTrue(vivo.bisInit);
		// The vivo values are the config's placeholder strings, and VivoUnionSDK.initAppId shows
		// the app id was passed on to the union SDK.
		assertEquals("YOUR_APP_ID", vivo.getAppid());
		assertEquals("YOUR_APP_KEY", vivo.getKey());
		assertEquals("YOUR_APP_ID", VivoUnionSDK.initAppId);
		assertTrue(UMConfigure.getInitStatus());
		assertNotNull(mgr.getSDKObj("DriftAudio"));
		assertNotNull(mgr.getSDKObj("raldetia_sdk"));
		// Request code 100 is the one the location test later answers through
		// onRequestPermissionsResult.
		assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
		int flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Level 30 on a scale of 50 is sent; getBatteryPow is expected to hold the raw level 30,
		// not a percentage.
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
				.putExtra(BatteryManager.EXTRA_SCALE, 50));
		// The broadcast receiver runs on the main looper, so the values are only read after idling
		// it.
		idle();
		assertEquals(30, UtilTools.getBatteryPow());
		assertEquals(50, BatteryInfo.getBatteryScal());
	}

	@Test
	public void locationFillsGetLocationOnceGranted() throws Exception {
		// Before the permission is granted, a simulated fix leaves every field as the string
		// "null".
		String none = "{\"latitude\":\"null\",\"longitude\":\"null\",\"addrstr\":\"null\"}";
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(114.25);
		shadowOf(lm).simulateLocation(here);
		idle();
		assertEquals(none, UtilTools.getLocation());

		// Granting in the shadow and then calling onRequestPermissionsResult with code 100 stands
		// in for the user answering the startup request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		activity.onRequestPermissionsResult(100, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// geocoder is private, so it is reached by reflection to set the address its shadow
		// returns for the next fix.
		Field f = GameActivity.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "Wuhan Road 1");
		shadowOf((Geocoder) f.get(activity)).setFromLocation(Collections.singletonList(address));
		// A second fix after the grant is expected to give latitude, longitude and the first
		// address line, all as strings.
		shadowOf(lm).simulateLocation(here);
		idle();
		assertEquals("{\"latitude\":\"30.5\",\"longitude\":\"114.25\",\"addrstr\":\"Wuhan Road 1\"}", UtilTools.getLocation());
	}

	/**
	 * Records each lifecycle call SDKManager forwards to a registered SDK; initSDK and exeSDKFun
	 * do nothing.
	 */
	static class Probe extends SDKSup {
		final List<String> events = new ArrayList<String>();

		public boolean initSDK() { return true; }
		public boolean exeSDKFun(int cmd, SDKBean bean) { return false; }
		public void activityOnStart() { events.add("start"); }
		public void activityOnResume() { events.add("resume"); }
		public void activityOnPause() { events.add("pause"); }
		public void activityOnStop() { events.add("stop"); }
		public void activityOnRestart() { events.add("restart"); }
		public void activityOnDestroy() { events.add("destroy"); }
		public void activityOnNewIntent(Intent intent) { events.add("intent"); }
		public void activityOnBackPressed() { events.add("back"); }
		public void activityOnActivityResult(int req, int res, Intent data) { events.add("result " + req); }
	}

	@Test
	public void lifecycleReachesEverySdkAndHoldsWakeLock() {
		Probe probe = new Probe();
		SDKManager.getInstance().regSDK("probe", probe);
		// The wake lock is expected to be released after pause and held again after resume.
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.stop().restart().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.newIntent(new Intent());
		activity.startActivityForResult(new Intent("x"), 5);
		shadowOf(activity).receiveResult(new Intent("x"), Activity.RESULT_CANCELED, null);
		activity.onBackPressed();
		controller.destroy();
		// restart comes before start because the controller's restart runs onRestart and then
		// onStart; the cancelled result for request 5 still reaches the SDK.
		assertEquals("[pause, stop, restart, start, resume, intent, result 5, back, destroy]", probe.events.toString());
	}

	@Test
	public void unknownSourcesResultInstallsApk() throws Exception {
		// The apk sits under the external files dir, so the expected FileProvider uri uses the
		// external_files root.
		File apk = new File(activity.getExternalFilesDir(null), "game.apk");
		apk.createNewFile();
		UtilTools.setInstallFilePath(apk.getPath());
		shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
		// Request 10086 is answered twice: a cancel must start nothing, and RESULT_OK with
		// installs allowed must start an install intent for the saved path.
		activity.startActivityForResult(new Intent("settings"), 10086);
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(new Intent("settings"), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.startActivityForResult(new Intent("settings"), 10086);
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(new Intent("settings"), Activity.RESULT_OK, null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://com.raldetia.sdkmain.fileprovider/external_files/game.apk", install.getData().toString());
	}

	@Test
	public void exitGameAsksVivoAndGoesOnOnCancel() {
		// With the exit listener set up at start, onExitGame reports the exit as handled and the
		// activity is still running after idle; once the listener is cleared it returns false.
		assertTrue(SDKManager.onExitGame());
		idle();
		assertFalse(activity.isFinishing());
		SDKManager.getInstance().setExitGameListener(null);
		assertFalse(SDKManager.onExitGame());
	}

	@Test
	public void soundStopsAndResumesOnce() {
		// Stopping twice must not overwrite the saved 0.8 with 0; a second resume, with nothing
		// stopped, must leave the newly set 0.5 alone.
		Cocos2dxHelper.setBackgroundMusicVolume(0.8f);
		SDKManager.getInstance().stopAllSound();
		SDKManager.getInstance().stopAllSound();
		assertEquals(0f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
		assertTrue(Cocos2dxHelper.isEffectsStopped());
		SDKManager.getInstance().resumeAllSound();
		assertEquals(0.8f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
		Cocos2dxHelper.setBackgroundMusicVolume(0.5f);
		SDKManager.getInstance().resumeAllSound();
		assertEquals(0.5f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
		assertFalse(Cocos2dxHelper.isEffectsStopped());
	}

	@Test
	public void systemEventsReachTheBoundLuaFunction() {
		// Before bindEventForLua the event is dropped; after binding 21 it arrives as type plus
		// data, with data kept as a string, and the handler stays retained.
		SDKManager.dispatchSysEvent("net", "{}");
		assertTrue(org.cocos2dx.lib.Cocos2dxLuaJavaBridge.calls.isEmpty());
		SDKManager.bindEventForLua(21);
		SDKManager.dispatchSysEvent("net", "{\"on\":1}");
		assertEquals("{\"type\":\"net\",\"data\":\"{\\\"on\\\":1}\"}", lua(21).get(0));
		assertTrue(org.cocos2dx.lib.Cocos2dxLuaJavaBridge.retained.contains(21));
	}
}
