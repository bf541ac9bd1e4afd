/* Stand-in for the com.lw.RecordImage voice SDK (microphone and upload server are not here): called members only. */
package com.lw.RecordImage;

public interface RecordListener {
	void onReceiveVoiceText(boolean success, String jsonData);

	void recordingUploadEnd(boolean success, String jsonData);

	void recordingVoiceDownloadBegin(boolean success, String jsonData);

	void recordingVoiceDownloadEnd(boolean success, String jsonData);

	void recordingVoiceOnVolume(boolean success, String jsonData);

	void recordingPlayVoiceOnStop(boolean success, String jsonData);

	void onSpeechVolumeChanged(boolean success, String jsonData);

	void onStartPlay(boolean success, String jsonData);

	void recordingVoiceStop(boolean success, String jsonData);
}
