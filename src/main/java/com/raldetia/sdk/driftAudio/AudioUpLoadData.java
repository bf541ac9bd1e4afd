package com.raldetia.sdk.driftAudio;

/**
 * One voice callback for Lua: the recording's index and url, and which callback it came from.
 */
public class AudioUpLoadData {
	public String callType = "";
	public int index = 0;
	public String url = "";
}
