/* Stand-in for the com.lw.RecordImage voice SDK (microphone and upload server are not here): called members only. */
package com.lw.RecordImage;

import android.app.Activity;

/**
 * Keeps the recording index; a stop reports the recording of that index, a play reports its
 * start with the url and index, through RecordListener.
 */
public class GameVoiceManager {
	private final RecordListener mListener;
	private String mUploadUrl = "";
	private int mRecordingIndex = -1;

	public GameVoiceManager(Activity activity, RecordListener listener, int mode) {
		mListener = listener;
	}

	public void SetParams(String uploadUrl, String key) {
		mUploadUrl = uploadUrl;
	}

	public void startRecordWithIndex(int index, boolean withText) {
		mRecordingIndex = index;
	}

	public void stopRecording() {
		if (mRecordingIndex == -1)
			return;
		mListener.recordingVoiceStop(true, "{\"index\":" + mRecordingIndex + ",\"url\":\"" + mUploadUrl + "\"}");
		mRecordingIndex = -1;
	}

	public void CancelRecordingVoice() {
		mRecordingIndex = -1;
	}

	public void startPlayingWithIndex(int index, String url) {
		mListener.onStartPlay(true, "{\"index\":" + index + ",\"url\":\"" + url + "\"}");
	}

	public boolean isRecording() {
		return mRecordingIndex != -1;
	}
}
