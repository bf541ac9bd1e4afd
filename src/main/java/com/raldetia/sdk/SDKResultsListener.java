/*
 * Forwards each SDK result (success, failure, cancel, or a call with a JSON string) to the
 * SDKManager singleton, which builds a request bean and passes it to Lua or native code.
 */
package com.raldetia.sdk;

import com.raldetia.sdk.bean.SDKRequestBean;

public abstract class SDKResultsListener {
	public boolean onSuccess(SDKSup sdk) {
		return SDKManager.getInstance().onSuccess(sdk);
	}
	
	public boolean onSuccess(SDKSup sdk,SDKRequestBean errRB) {
		return SDKManager.getInstance().onSuccess(sdk,errRB);
	}

	public boolean onFailed(SDKSup sdk,int errorCode) {
		return SDKManager.getInstance().onFailed(sdk, errorCode);
	}

	public boolean onCancel(SDKSup sdk,int errorCode) {
		return SDKManager.getInstance().onCancel(sdk, errorCode);
	}
	
	public boolean onCall(SDKSup sdk,int callCode,String json){
		return SDKManager.getInstance().onSDKCall(sdk,callCode,json);
	}
}
