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
		// Only messages with what HANDER_MSG_SDKMANAGER reach SDKManager; all others are ignored.
		if( msg.what == SDKManager.HANDER_MSG_SDKMANAGER ){
			SDKManager.getInstance().handleMessage(msg);
		}
	}
}
