package com.raldetia.core;

import android.os.Handler;
import android.os.Message;

import com.raldetia.sdk.SDKManager;

public class GameHandler extends Handler {
	public GameHandler(){
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only messages with what 12654 reach SDKManager; all others are ignored.
		if( msg.what == 12654 ){
			SDKManager.getInstance().handleMessage(msg);
		}
	}
}
