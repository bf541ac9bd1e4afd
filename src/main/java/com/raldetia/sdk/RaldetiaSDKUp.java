package com.raldetia.sdk;

import android.app.Activity;

import com.raldetia.sdk.bean.SDKBean;

import java.util.HashMap;

/**
 * SDK registered as "raldetia_sdk"; initSDK and exeSDKFun always return false, and only command 1
 * calls initSDK.
 */
public class RaldetiaSDKUp extends SDKSup {
	public static final String SDK_NAME = "raldetia_sdk";
	
	
	
	@Override
	public boolean initSDK() {
		return false;
	}

	@Override
	public boolean exeSDKFun(int nCmd, SDKBean param) {
		
		// 1：初始化SDK
		if(nCmd == SDKManager.SDKCOMND_TYPE_INIT){
			initSDK();
		}
		return false;
	}
	
	public void startPay(final Activity mainactivity,HashMap<String, String> tParam,SDKResultsListener result){
		
		String strValue = tParam.get("price");
		if("".equals(strValue) | strValue == null){
			System.out.println("没有price");		
			return;
		}
		// Price is converted by a factor of 100, e.g. "6" becomes 600 and "0.99" becomes 99, and is only printed.
		int price=(int) Math.round(Double.parseDouble(strValue)*100);
		System.out.println("startPay price = "+price);
	}

	@Override
	public void activityOnResume() {
		
	}

	@Override
	public void activityOnPause() {
		
	}

	@Override
	public void activityOnStart() {
		
	}

	@Override
	public void activityOnDestroy() {
		
	}

	
}
