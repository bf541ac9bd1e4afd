/*
 * Connects voice recording and playback to the SDK command path. initSDK builds a GameVoiceManager
 * for the main activity and gives it the upload URL. exeSDKFun sends the voice command to
 * commandVoice, which maps the "command" parameter to a start, stop, cancel or play call on that
 * manager and reports success to the request listener. The manager's events come back through the
 * RecordListener methods; each adds its event name to the JSON and forwards it via
 * SDKManager.onSDKCall. initSDK must run before any command, because every command path
 * dereferences manager_.
 */
package com.raldetia.sdk.driftAudio;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.grantor.PermissionListener;
import com.raldetia.sdk.grantor.PermissionsUtil;
import com.raldetia.sdk.tools.JSONHelper;
import com.raldetia.sdk.tools.OSUtils;
import com.raldetia.sdk.tools.UtilTools;
import com.lw.RecordImage.GameVoiceManager;
import com.lw.RecordImage.RecordListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DriftAudioSDK extends SDKSup implements RecordListener {

	/**
	 * Public and not final; the constructor passes it to setSdkName.
	 */
	public static String SDK_NAME = "DriftAudio";
	private static final String fileUrl = "http://files.example/download/wangpan/wangpan.php";
	/**
	 * Null until initSDK runs.
	 */
	private GameVoiceManager manager_ = null;

	public DriftAudioSDK() {
		super();
		setSdkName(SDK_NAME);
	}

	@Override
	public boolean initSDK() {
		// The third constructor argument is 1 when any of the listed OSUtils checks matches and 0
		// otherwise.
		if (OSUtils.isEmui() || OSUtils.isMiui() || OSUtils.isVivo() || OSUtils.isOppo() || OSUtils.isFlyme()
				|| OSUtils.is360() || OSUtils.isSmartisan() || OSUtils.isSamsung()) {
			manager_ = new GameVoiceManager(getMainActivity(), this, 1);
		} else {
			manager_ = new GameVoiceManager(getMainActivity(), this, 0);
		}
		// Sets the upload URL on the new manager before any command can run.
		manager_.SetParams(fileUrl, "");
		return true;
	}

	@Override
	public boolean exeSDKFun(int comndType, SDKBean sdkBean) {
		// 处理相应的数据以及 操作
		switch (comndType) {
		// Only the voice command is handled. The method returns false whatever commandVoice does.
		case SDKManager.SDKCOMND_TYPE_VOICE: {
			commandVoice(sdkBean);
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Internal codes for the command strings; an unrecognised string leaves code at -1.
	 */
	private final static int START = 0;
	private final static int STOP = 1;
	private final static int CANCEL = 2;
	private final static int PLAY = 3;

	// 执行语音指令
	public boolean commandVoice(SDKBean sdkBean) {
		HashMap<String, String> param = sdkBean.getParam();
		// A missing "command" key gives null, and a switch on a null String throws
		// NullPointerException. An unknown string matches no case, so code stays -1.
		String command = param.get("command");
		int code = -1;
		switch (command) {
		case "start":
			code = START;
			break;
		case "stop":
			code = STOP;
			break;
		case "cancel":
			code = CANCEL;
			break;
		case "play":
			code = PLAY;
			break;
		}
		// Starts true, so an unknown command (code -1) still reaches onSuccess below even though
		// no manager call ran.
		boolean success = true;
		switch (code) {
		case START:
			success = startVoice();
			break;
		case STOP:
			success = stopVoice();
			break;
		case CANCEL:
			success = cancelVoice();
			break;
		case PLAY:
			success = playVoice(param);
			break;
		}
		// startVoice returns false when it has to ask for permission. Its callbacks then report
		// success or cancel themselves, so the listener is told only once.
		if (success) {
			getReqListener().onSuccess(this);
		}
		// Returns true whatever the outcome.
		return true;
	}

	private boolean playVoice(HashMap<String, String> param) {
		String url = param.get("url");
		// The index defaults to 1, the same index startVoice records with. A non-numeric tag
		// throws NumberFormatException, and a missing url is passed on as null.
		int index = 1;
		if (param.get("tag") != null) {
			index = Integer.parseInt(param.get("tag"));
		}
		manager_.startPlayingWithIndex(index, url);
		return true;
	}

	private boolean startVoice() {
		// Any recording in progress is cancelled before a new one starts at index 1.
		if (UtilTools.hasPermission(Manifest.permission.RECORD_AUDIO)) {
			manager_.CancelRecordingVoice();
			manager_.startRecordWithIndex(1, false);
			return true;
		} else {
			// Captured as final so the denial callback can show its toast on this activity.
			final Activity activity = SDKManager.getInstance().getMainActivity();
			PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("注意:", "只有开启麦克风权限,才能语音", "取消", "确认");
			PermissionsUtil.requestPermission(SDKManager.getInstance().getMainActivity(), new PermissionListener() {
				@Override
				public void permissionGranted(String[] permissions) {
					manager_.CancelRecordingVoice();
					manager_.startRecordWithIndex(1, false);
					getReqListener().onSuccess(DriftAudioSDK.this);
				}

				@Override
				public void permissionDenied(String[] permissions) {
					Toast.makeText(activity, "你拒绝了开启麦克风权限,将不能进行语音", Toast.LENGTH_LONG).show();
					getReqListener().onCancel(DriftAudioSDK.this, 0);
				}

			}, new String[] { Manifest.permission.RECORD_AUDIO }, true, tipInfo);
			// Returns false so commandVoice does not report success now; the permission callbacks
			// report the result later.
			return false;
		}
	}

	private boolean stopVoice() {
		manager_.stopRecording();
		return true;
	}

	private boolean cancelVoice() {
		manager_.CancelRecordingVoice();
		return true;
	}

	/**
	 * Adds a "callType" field holding the event name to the manager's JSON. For example,
	 * {"text":"hi"} from onReceiveVoiceText becomes {"text":"hi","callType":"onReceiveVoiceText"}.
	 * It then maps the result to AudioUpLoadData and passes it to onSDKCall with code 0. Malformed
	 * JSON is logged and no call is made.
	 */
	private void onCallBack_(String callType, boolean success, String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			json.put("callType", callType);
			AudioUpLoadData data = JSONHelper.parseObject(json, AudioUpLoadData.class);
			SDKManager.getInstance().onSDKCall(this, 0, data);
		} catch (JSONException e) {
			Log.e("SDKManager", "DriftAudioSDK onCallBack_ error, the jsonData error;", e);
		}
	}

	@Override
	public void onReceiveVoiceText(boolean success, String jsonData) {
		// Every RecordListener override passes its own method name as callType, so receivers can
		// tell the events apart only by that string.
		onCallBack_("onReceiveVoiceText", success, jsonData);
	}

	@Override
	public void recordingUploadEnd(boolean success, String jsonData) {
		onCallBack_("recordingUploadEnd", success, jsonData);
	}

	@Override
	public void recordingVoiceDownloadBegin(boolean success, String jsonData) {
		onCallBack_("recordingVoiceDownloadBegin", success, jsonData);
	}

	@Override
	public void recordingVoiceDownloadEnd(boolean success, String jsonData) {
		onCallBack_("recordingVoiceDownloadEnd", success, jsonData);
	}

	@Override
	public void recordingVoiceOnVolume(boolean success, String jsonData) {
		onCallBack_("recordingVoiceOnVolume", success, jsonData);
	}

	@Override
	public void recordingPlayVoiceOnStop(boolean success, String jsonData) {
		onCallBack_("recordingPlayVoiceOnStop", success, jsonData);
	}

	@Override
	public void onSpeechVolumeChanged(boolean success, String jsonData) {
		onCallBack_("onSpeechVolumeChanged", success, jsonData);
	}

	@Override
	public void onStartPlay(boolean success, String jsonData) {
		onCallBack_("onStartPlay", success, jsonData);
	}

	@Override
	public void recordingVoiceStop(boolean success, String jsonData) {
		onCallBack_("recordingVoiceStop", success, jsonData);
	}
}
