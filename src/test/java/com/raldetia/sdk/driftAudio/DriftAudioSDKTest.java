/*
 * Drives the voice recorder through the same JSON command path the game uses
 * (SDKManager.sendSDKComnd with sdkName DriftAudio). It reads the SDK's private GameVoiceManager
 * to check the recording state directly. Command results reach the Lua handler given per call, and
 * recorder callbacks reach the handler registered in setup. Without microphone permission a start
 * goes through PermissionActivity, and the answer there decides whether recording begins.
 */
package com.raldetia.sdk.driftAudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lw.RecordImage.GameVoiceManager;
import com.raldetia.GameTestCase;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.grantor.PermissionActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DriftAudioSDKTest extends GameTestCase {
	/**
	 * The live recorder held by the DriftAudio SDK object, read by reflection before each test.
	 */
	private GameVoiceManager voice;

	@Before
	public void voiceManager() throws Exception {
		// manager_ is private, so reflection is the only way the test can inspect isRecording.
		Field f = DriftAudioSDK.class.getDeclaredField("manager_");
		f.setAccessible(true);
		voice = (GameVoiceManager) f.get(SDKManager.getInstance().getSDKObj("DriftAudio"));
		// comndType 10 registers handler 40 as the target for recorder callbacks such as
		// recordingVoiceStop.
		SDKManager.sendSDKComnd("{\"sdkName\":\"DriftAudio\",\"comndType\":10}", 40);
	}

	/**
	 * Sends a comndType 9 voice command ("start", "stop" or "cancel"). Its result goes to the
	 * given handler, and the looper is run so that result has been delivered.
	 */
	private static void voice(String command, int handler) {
		SDKManager.sendSDKComnd("{\"sdkName\":\"DriftAudio\",\"comndType\":9,\"param\":{\"command\":\"" + command + "\"}}", handler);
		idle();
	}

	/**
	 * Reads resultCode from the first message a handler received. In these tests 1 means success
	 * and 2 means refused.
	 */
	private static int resultCode(int handler) throws Exception {
		return new JSONObject(lua(handler).get(0)).getInt("resultCode");
	}

	@Test
	public void recordsWithMicPermissionAndReportsEachCallback() throws Exception {
		// Granting the permission up front lets start record at once without launching
		// PermissionActivity.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		voice("start", 41);
		assertEquals(1, resultCode(41));
		assertTrue(voice.isRecording());
		voice("stop", 42);
		assertEquals(1, resultCode(42));
		// Stopping also pushes a callback to handler 40 whose objData names the event and carries
		// index 1 for the first clip.
		JSONObject call = new JSONObject(lua(40).get(0)).getJSONObject("objData");
		assertEquals("recordingVoiceStop", call.getString("callType"));
		assertEquals(1, call.getInt("index"));
		voice("start", 43);
		// Cancel after a start succeeds and leaves the recorder idle.
		voice("cancel", 44);
		assertEquals(1, resultCode(44));
		assertFalse(voice.isRecording());
	}

	/**
	 * With no permission, start launches PermissionActivity for RECORD_AUDIO and holds back the
	 * reply. Handler 45 gets nothing until the user answers, which the null check proves.
	 */
	private PermissionActivity askedForMic() {
		voice("start", 45);
		Intent ask = shadowOf(activity).getNextStartedActivity();
		while (!PermissionActivity.class.getName().equals(ask.getComponent().getClassName()))
			ask = shadowOf(activity).getNextStartedActivity();
		PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(perm).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(lua(45));
		return perm;
	}

	@Test
	public void grantedMicStartsRecording() throws Exception {
		PermissionActivity perm = askedForMic();
		// 64 is the request code the activity is answered with. Granting completes the pending
		// start with result 1 and closes the activity.
		perm.onRequestPermissionsResult(64, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_GRANTED });
		idle();
		assertEquals(1, resultCode(45));
		assertTrue(voice.isRecording());
		assertTrue(perm.isFinishing());
	}

	@Test
	public void deniedMicShowsTipThenCancels() throws Exception {
		PermissionActivity perm = askedForMic();
		// A denial first shows an explanation dialog. Pressing its negative button reports result
		// 2 to the waiting handler, shows a toast and leaves recording off.
		perm.onRequestPermissionsResult(64, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("只有开启麦克风权限,才能语音", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, resultCode(45));
		assertEquals("你拒绝了开启麦克风权限,将不能进行语音", ShadowToast.getTextOfLatestToast());
		assertFalse(voice.isRecording());
	}
}
