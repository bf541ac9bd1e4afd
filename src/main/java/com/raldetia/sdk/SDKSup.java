/*
 * Abstract base for one SDK integration: subclasses implement initSDK and exeSDKFun and may
 * override the empty activity lifecycle hooks. It holds per-SDK settings (appid, key, the goods
 * dictionary for this SDK's name) and the host activity. It also keeps the state of the command in
 * flight (sequence id, command type, bean), which clearExeState resets. It owns a Lua callback
 * handle whose release and retain run on the thread supplied by SDKManager's GL thread listener.
 */
package com.raldetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.tools.UtilTools;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public abstract class SDKSup{
	protected String appid = null;
	protected String key = null;
	protected Activity mainActivity = null;
	private String m_sdkName = null;
	protected Dict goodsRoot = null;
	protected ArrayList<String> m_argPar = null;

	private SDKResultsListener reqListener = null;
	
	public boolean bisInit = false;
	
	/**
	 * -1 means no command is in progress; clearExeState puts these three fields back to -1, -1 and
	 * null together.
	 */
	private int nowSeqID = -1;
	private int nowComndType = -1;
	private SDKBean nowExeBean = null;
	
	/**
	 * Lua function handle, -1 meaning none; change it through setLua_onCallHanlderID so retain and
	 * release stay paired.
	 */
	public  int lua_onCallHanlderID = -1;
	
	public abstract boolean initSDK();
	public abstract boolean exeSDKFun(int comndType,SDKBean comndBean);
	
	public void activityOnCreate() {}
	public void activityOnStart() {}
	public void activityOnResume() {}
	public void activityOnPause() {}
	public void activityOnStop() {}
	public void activityOnRestart() {}
	public void activityOnDestroy() {}
	public void activityOnNewIntent(Intent intent) {}
	public void activityOnBackPressed() {}
	public void activityOnActivityResult(int requestCode,int resultCode,Intent data) {}
	
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public Activity getMainActivity() {
		return mainActivity;
	}
	public void setMainActivity(Activity mainActivity) {
		// Replacing an existing activity is only logged as an error; the new one still overwrites
		// it.
		if(this.mainActivity != null) {
			Log.e("SDKManager", "setMainActivity Error ,MainActivity is not null");
		}
		this.mainActivity = mainActivity;
	}
	public String getSdkName() {
		return m_sdkName;
	}
	/**
	 * Unless UtilTools.isQuickCocos is set, this looks up "goods" in SDKManager's config root and
	 * then the sub-dictionary keyed by this name, so the config must already be loaded. If "goods"
	 * comes back null, the second lookup throws NullPointerException.
	 */
	public void setSdkName(String sdkName) {
		m_sdkName = sdkName;
		if(UtilTools.isQuickCocos == false) {
			goodsRoot = (Dict)SDKManager.getInstance().getConfigRoot().getConfigurationObject("goods");
			goodsRoot = (Dict)goodsRoot.getConfigurationObject(m_sdkName);
		}
		
	}
	public SDKResultsListener getReqListener() {
		// An empty anonymous listener is created on demand, so this getter never returns null even
		// after setReqListener(null).
		if(reqListener == null) {
			reqListener = new SDKResultsListener() {
			};
		}
		return reqListener;
	}
	public void setReqListener(SDKResultsListener reqListener) {
		this.reqListener = reqListener;
	}
	public int getNowSeqID() {
		return nowSeqID;
	}
	public void setNowSeqID(int nowSeqID) {
		this.nowSeqID = nowSeqID;
	}
	public Dict getGoodsDict() {
		return goodsRoot;
	}
	
	public void clearExeState() {
		nowSeqID = -1;
		nowComndType = -1;
		nowExeBean = null;
	}
	
	public int getNowComndType() {
		return nowComndType;
	}
	public void setNowComndType(int nowComndType) {
		this.nowComndType = nowComndType;
	}
	public SDKBean getNowExeBean() {
		return nowExeBean;
	}
	public void setNowExeBean(SDKBean nowExeBean) {
		this.nowExeBean = nowExeBean;
	}

	public int getLua_onCallHanlderID() {
		return lua_onCallHanlderID;
	}
	public void setLua_onCallHanlderID(int lua_onCallHanlderID) {
		// The previous handle is captured before the overwrite so the posted runnable can release
		// it.
		final int oldID_ = this.lua_onCallHanlderID;
		this.lua_onCallHanlderID = lua_onCallHanlderID;
		// The Lua bridge calls are posted to the GL thread: the old handle is released if it was
		// set, and the current one is retained if it is not -1.
		SDKManager.getInstance().getGLThreadListener().runThread(new Runnable() {
	        @Override
	        public void run() {
	        	if(oldID_ != -1) {
	        		Cocos2dxLuaJavaBridge.releaseLuaFunction(oldID_);
	        	}
	        	if(lua_onCallHanlderID != -1) {
	        		Cocos2dxLuaJavaBridge.retainLuaFunction(lua_onCallHanlderID);
	        	}
	        }
	    });
	}
	
	public SDKSup(){
		
	}

}
