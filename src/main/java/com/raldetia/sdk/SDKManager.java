/*
 * Registers native platform SDKs by name and connects them to Lua script through the Cocos2d-x Lua
 * bridge. Lua calls sendSDKComnd with a JSON command. It is parsed into a bean, given a sequence
 * ID and posted as a Message. handleMessage then sends it to SDK init, goods buying, the exit
 * listener or the named SDK's exeSDKFun. The SDK reports back through onSuccess, onFailed,
 * onCancel or onSDKCall, which rebuild a SDKRequestBean from that SDK's current execution state
 * and pass its JSON to a Lua function or the native onSDKRequest on the HelperThreadListener's
 * thread. The singleton also forwards Activity lifecycle calls to every registered SDK and loads
 * config.plist once.
 */
package com.raldetia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raldetia.broadcast.BatteryInfo;
import com.raldetia.sdk.bean.ChannelInfoBean;
import com.raldetia.sdk.bean.GoodsBean;
import com.raldetia.sdk.bean.MobAdBean;
import com.raldetia.sdk.bean.PlayerBean;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.bean.SDKShareBean;
import com.raldetia.sdk.tools.JSONHelper;
import com.raldetia.sdk.tools.UtilTools;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
	public static final String TAG = "SDKManager";
	private static SDKManager instance;
	
	public HashMap<String,String> sdkPars_ = new HashMap<String,String>();
	/**
	 * Registered SDKs keyed by registration name; the key also becomes the SDK's own name, so
	 * results are tagged with it.
	 */
	private HashMap<String,SDKSup> sdks_map = null;
	private Handler m_handler = null;
	
	/**
	 * One-shot callbacks waiting for their HANDER_MSG1_CALLBACK message, keyed by the value
	 * m_getSeqKey returned in addHanderCallBack.
	 */
	private HashMap<Integer, HanderCallBack> m_handerCallBack = null;
	
	private Activity mainActivity=null;
	private BatteryInfo batteryInfo = null;
	private String gameid = "";
	private boolean backBtnEnable = true;

	private Application mainApplication = null;
	
	private HelperThreadListener m_threadListener = null;
	private ExitGameListener m_exitGameListener = null;
	private SoundManagerListener m_soundManagerListener = null;
	
	/**
	 * Lua function bound for system events by bindEventForLua; -1 means none is bound, and
	 * dispatchSysEvent then does nothing.
	 */
	private int m_lua_event_handle=-1;
	 private PlayerBean myPlayerBean = null;
	 
	 public String MSAIMEI = "";
	 
	 public boolean boInitMSA = false;
	 
	/**
	 * Root dictionary of config.plist, filled by initChannelPlist; once non-null the file is not
	 * parsed again.
	 */
	private Dict m_plistRootDict= null;
	
	public Activity getMainActivity() {
		return this.mainActivity;
	}
	
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public boolean isBackBtnEnable() {
		return backBtnEnable;
	}
	public void setBackBtnEnable(boolean backBtnEnable) {
		this.backBtnEnable = backBtnEnable;
	}
	private SDKManager(){
		sdks_map = new HashMap<String,SDKSup>(3);
		m_handerCallBack = new HashMap<Integer, HanderCallBack>(5);
	}
	
	/**
	 * Lazily created on first call; every static entry point reaches shared state through this one
	 * instance.
	 */
	public static SDKManager getInstance(){
		if (instance==null){
			instance = new SDKManager();
		}
		return instance;
	}
	
	/**
	 * Pushes the activity to SDKs already registered, while initSDK and initSDKs pass it to SDKs
	 * handled later; it also triggers the one-time plist load.
	 */
	public void setMainActivity(Activity mainActivity){
		this.mainActivity = mainActivity;
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().setMainActivity(mainActivity);
		}
		initChannelPlist();
	}
	
	/**
	 * Battery state is watched from onCreate until activityOnDestroy unregisters the same
	 * receiver.
	 */
	private void registerReceivers() {
		batteryInfo = new BatteryInfo();
		// 注册广播接收者监听系统中电池状态的改变
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		this.mainActivity.registerReceiver(batteryInfo, intentFilter);
	}

	/**
	 *  注册SDK ，以SDKSup中存入的名字注册，名字为空则不能注册
	 * @param sdk_obj
	 * @return
	 */
	public boolean regSDK(SDKSup sdk_obj){
		// An SDK without a name cannot be registered, because the name is the map key.
		if (sdk_obj.getSdkName()==null){
			Log.e(TAG, "SDKManager Error sdk name is null");
			return false;
		}
		return regSDK(sdk_obj.getSdkName(),sdk_obj);
	}

	/**
	 * 注册并初始化SDK
	 * @param sdk_obj sdk 对象
	 * @param initData 初始化数据
	 * @return
	 */
	public boolean regAndInitSDK(SDKSup sdk_obj,String... initData){
		if (regSDK(sdk_obj)){
			initSDK(sdk_obj, initData);
			return true;
		}
		return false;
	}

	/**
	 * 注册并初始化一个SDK
	 * @param sdkName sdk的名字
	 * @param sdk_obj sdk对象
	 * @param initData 初始化数据
	 * @return
	 */
	public boolean regAndInitSDK(String sdkName,SDKSup sdk_obj,String... initData){
		if (regSDK(sdkName,sdk_obj)){
			initSDK(sdk_obj, initData);
			return true;
		}
		return false;
	}

	/**
	 * 通过名字注册一个SDK
	 * @param keyname
	 * @param sdk_obj
	 * @return
	 */
	public boolean regSDK(String keyname,SDKSup sdk_obj){
		// The first registration under a name wins; a later one is rejected and the map entry is
		// left unchanged.
		if (sdks_map.containsKey(keyname)){
			Log.v(TAG, "regSDK Error "+keyname+" is Have!!!!");
			return false;
		}
		sdk_obj.setSdkName(keyname);
		sdks_map.put(keyname, sdk_obj);
		return true;
	}
	
	/**
	 * 初始化 所有的已经注册的SDK
	 * @param activity
	 */
	public void initSDKs(Activity activity){
		// HashMap iteration order is unspecified, so SDKs are initialised in no fixed order. An
		// SDK whose initSDK returned false keeps bisInit false and is tried again on the next
		// call.
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			if (entry.getValue().bisInit)
				continue;
			if (entry.getValue().getMainActivity() == null)
				entry.getValue().setMainActivity(activity);
			entry.getValue().bisInit = entry.getValue().initSDK();
		}
	}

	/**
	 * 通过sdk名字 初始化SDK
	 * @param keyName  sdk名字
	 * @param initData 初始化数据
	 */
	private void initSDKWithKeyName(String keyName,SDKBean initData){
		SDKSup sdk = getSDKObj(keyName);
		if (sdk==null){
			Log.e(TAG, "Init SDK Error not find name is:"+keyName);
			return;
		}
		// The bean's softcode and keys become the two init values, so initSDK sets them as the
		// SDK's appid and key.
		initSDK(sdk, initData.getSoftcode(), initData.getKeys());
	}

	/**
	 * 初始化SDK
	 * @param sdk sdk数据
	 * @param initData 初始化数据
	 */
	private void initSDK(SDKSup sdk,String... initData){
		if (sdk.bisInit)
			return;
		if (mainActivity != null)
			sdk.setMainActivity(mainActivity);
		// For example initSDK(sdk, "a", "b", "c") sets appid "a" and key "b", and m_argPar becomes
		// [a, b, c]; with fewer than two values appid and key are left as they were.
		if (initData.length >= 2){
			sdk.setAppid(initData[0]);
			sdk.setKey(initData[1]);
		}
		if (initData!=null){
			sdk.m_argPar = new ArrayList<String>();
			for (int i=0;i<initData.length;i++)
				sdk.m_argPar.add(initData[i]);
		}
		// Storing initSDK's return marks the SDK initialised only on success, so a failed SDK can
		// be initialised again.
		sdk.bisInit = sdk.initSDK();
	}
	
	/**
	 * 通过键值 初始化该SDK
	 * @param keyName
	 */
	private void initSDKWithKeyName(String keyName){
		// Used with no init data: the SDK keeps whatever appid and key it already has.
		SDKSup sdk = getSDKObj(keyName);
		if (sdk==null){
			Log.e(TAG, "Init SDK Error not find name is:"+keyName);
			return;
		}
		//检测是否初始化
		if (!sdk.bisInit){
			sdk.bisInit = sdk.initSDK();
		}
	}
	
	public SDKSup getSDKObj(String keyName ){
		if (sdks_map.containsKey(keyName)==false)
			return null;
		return sdks_map.get(keyName);
	}
	
	public void setThreadListener(HelperThreadListener listener){
		this.m_threadListener = listener;
	}
	
	public void setSoundManagerListener(SoundManagerListener listener){
		this.m_soundManagerListener = listener;
	}
	
	public HelperThreadListener getGLThreadListener(){
		return this.m_threadListener;
	}
	
	/**
	 * The listener is read inside the runnable, so the stop runs on the GL thread with whatever
	 * sound listener is set at that time.
	 */
	public void stopAllSound(){
		SDKManager.getInstance().getGLThreadListener().runThread(new Runnable(){
			@Override
			public void run() {

				if (m_soundManagerListener!=null){
					m_soundManagerListener.stopAllSound();
				}
				
			}
		});
	}
	
	public void resumeAllSound(){
		SDKManager.getInstance().getGLThreadListener().runThread(new Runnable(){
			@Override
			public void run() {

				if (m_soundManagerListener!=null){
					m_soundManagerListener.resumeAllSound();
				}
				
			}
		});
	}
	
	public void setStartUpData(String startData){
		UtilTools.setStartData(startData);
	}

	public void setUserInfo(String userInfo){
		Log.e(TAG, "setUserInfo"+userInfo);
		UtilTools.setUserInfo(userInfo);
	}
	
	public void exitGame(){
		System.exit(0);
	}
	
	/**
	 * The callback runs later, when the handler delivers this message back to handleMessage, which
	 * runs it once and removes it.
	 */
	public int addHanderCallBack(HanderCallBack hcb){
		Message msg = new Message();
		msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
		msg.arg1 = SDKManager.HANDER_MSG1_CALLBACK;
		int key = this.m_getSeqKey();
		msg.arg2 = key;
		m_handerCallBack.put(key, hcb);
		this.sendMessage(msg);
		return key;
	}

	/**
	 * Assets come from the activity when one is set, otherwise from the application;
	 * setMainActivity and setMainApplication both call this, and whichever comes first does the
	 * parse.
	 */
	private void initChannelPlist(){
		if (UtilTools.isUseQuickCocos())
			return;
		if (m_plistRootDict!= null)
			return ;
		Activity act = this.mainActivity;
		AssetManager mm = null;
		if (act!=null)
			 mm =act.getAssets();
		else 
			if (mainApplication != null)
				mm = mainApplication.getAssets();
		InputStream is =null;
		try {
			is =mm.open("config.plist");
		} catch (IOException e) {
			e.printStackTrace();
		}
		PListXMLParser parser = new PListXMLParser();
		PListXMLHandler handler = new PListXMLHandler();
		parser.setHandler(handler);

		try {
			parser.parse(is);
			is.close();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The plist's root element is expected to be a dictionary; getConfigRoot returns it to
		// callers.
		m_plistRootDict = (Dict) handler.getPlist().getRootElement();
	}
	
	public Dict getConfigRoot(){
		return m_plistRootDict;
	}
	
	/**
	 * Messages are dropped with an error log while no handler has been set through setHandler.
	 */
	public void sendMessage(Message msg){
		if (m_handler == null){
			Log.e(TAG, "this.m_handler is null");
		}else{
			this.m_handler.sendMessage(msg);
		}
	}
	
	/**
	 * Message.what value that handleMessage accepts; any other value is only logged.
	 */
	public static final int HANDER_MSG_SDKMANAGER = 12654;
	
	
	/**
	 * Values of Message.arg1 that choose the branch in handleMessage; HANDER_MSG1_SDKEXE has no
	 * case there and reaches exeSDKCommand through the default.
	 */
	private static final int HANDER_MSG1_SDKEXE = 1;
	private static final int HANDER_MSG1_CALLBACK = 2;
	private static final int HANDER_MSG1_INIT = 3;
	private static final int HANDER_MSG1_EXITGAME = 4;
	private static final int HANDER_MSG1_BUYGOODS = 5;
	
	/**
	 * Values of the JSON "comndType" field that sendSDKComnd reads to choose the bean class and
	 * message kind.
	 */
	public static final int SDKCOMND_TYPE_INIT = 1;
	public static final int SDKCOMND_TYPE_PAY = 2;
	public static final int SDKCOMND_TYPE_SHARE = 3;
	public static final int SDKCOMND_TYPE_PUSH = 4;
	public static final int SDKCOMND_TYPE_LOGIN = 5;
	public static final int SDKCOMND_TYPE_CREATEORDER = 6;
	public static final int SDKCOMND_TYPE_SWITCHACCOUNT = 7;
	public static final int SDKCOMND_TYPE_BUYGOODS = 8;
	public static final int SDKCOMND_TYPE_VOICE = 9;
	public static final int SDKCOMND_TYPE_SETCALLBACK = 10;
	public static final int SDKCOMND_TYPE_LOCATION = 11;
	public static final int SDKCOMND_TYPE_GET_DATA = 12;
	public static final int SDKCOMND_TYPE_MSGPUSH = 13;
	public static final int SDKCOMND_TYPE_MOBAD = 14;
	
	
	public void handleMessage(Message message) {
		
		if (message.what == SDKManager.HANDER_MSG_SDKMANAGER){
			SDKBean sdkbean = null;
			ChannelInfoBean channelInfo=null;
			// Only these three message kinds carry the Object[] of bean and channel info that
			// sendSDKComnd builds; callback and exit messages have no obj.
			if (message.arg1 == SDKManager.HANDER_MSG1_SDKEXE || message.arg1 == HANDER_MSG1_INIT || message.arg1 == HANDER_MSG1_BUYGOODS){
				Object[] params = ( Object[])message.obj;
				sdkbean = (SDKBean)params[0];
				channelInfo = (ChannelInfoBean) params[1];
			}
			switch (message.arg1){
			case SDKManager.HANDER_MSG1_CALLBACK:
				handleCallBack(message);
				break;
			case SDKManager.HANDER_MSG1_INIT:
				initSDKWithKeyName(sdkbean.getSdkName(), sdkbean);
				break;
			
			case SDKManager.HANDER_MSG1_EXITGAME:
				this.getExitGameListener().onExitGame();
				break;
			case SDKManager.HANDER_MSG1_BUYGOODS:
				GoodsBuyManager.getInstance().onBuyGoods((GoodsBean) sdkbean,channelInfo);
				break;
			default:
				// Here arg2 is the command sequence ID that sendSDKComnd returned to Lua, which is
				// later copied into the result bean.
				exeSDKCommand(message.arg2, sdkbean);
				break;
			}
		}else{
			Log.e(TAG, "SDKManager handle what not  HANDER_MSG_SDKMANAGER");
		}
		
	}
	
	private void handleCallBack(Message message){
		Integer key = message.arg2;
		HanderCallBack cb = m_handerCallBack.get(key);
		if (cb!=null){
			cb.exeCallBack(message);
			// The entry is removed after it runs, so each callback fires at most once.
			m_handerCallBack.remove(key);
		}
	}
	
	/**
	 * 执行 sdk 命令
	 * @param commandSeq
	 * @param sdkBean
	 */
	private void exeSDKCommand(int commandSeq,SDKBean sdkBean){
		String keyName = sdkBean.getSdkName();

		//myapp1 渠道的分享交给 yybao 执行
		if (UtilTools.getMetaData("UMENG_CHANNEL").equals("myapp1") && sdkBean.getComndType() == SDKManager.SDKCOMND_TYPE_SHARE){
			keyName = "yybao";
		}

		SDKSup sdk = sdks_map.get(keyName);
		if (sdk==null){
			Log.e(TAG, "SDKManager exeSDKCommand not find sdkKey:"+keyName);
			return;
		}

		int comndType = sdkBean.getComndType();
		
		// Setting a callback only stores the Lua handler on the SDK and leaves its current
		// execution state as it is.
		if (comndType==SDKManager.SDKCOMND_TYPE_SETCALLBACK){
			setSDKCallBack(sdk, sdkBean);
		}else{
			// The type, bean and sequence are stored before exeSDKFun so that a later onSuccess,
			// onFailed or onCancel can rebuild which command the result belongs to.
			sdk.setNowComndType(comndType);
			sdk.setNowExeBean(sdkBean);
			sdk.setNowSeqID(commandSeq);
			sdk.exeSDKFun(comndType, sdkBean);
		}

	}
	
	/**
	 * 设置回调脚本
	 * @param sdk
	 * @param sdkBean
	 */
	private void setSDKCallBack(SDKSup sdk,SDKBean sdkBean){
		sdk.setLua_onCallHanlderID(sdkBean.getLua_hanldlerID());
	}
	
	public void setHandler(Handler handler){
		this.m_handler = handler;
	}
	
	public Handler getHandler(){
		return this.m_handler;
	}
	
	/**
	 * Callback keys start at 100000 and count up. When m_seq reaches Integer.MAX_VALUE it restarts
	 * at 100000, so MAX_VALUE - 1 is returned and the next call returns 100000.
	 */
	private int m_seq = SEQ_SIGBOTTOM_NUM;
	private static final int SEQ_SIGBOTTOM_NUM = 100000;
	private int m_getSeqKey() {
		if (m_seq >= Integer.MAX_VALUE)
			m_seq = SEQ_SIGBOTTOM_NUM;
		return m_seq++;
	}

	public void activityOnStop() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnStop();
		}
	}

	public void activityOnBackPressed() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnBackPressed();
		}
	}

	public void activityOnRestart() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnRestart();
		}
	}

	public void activityOnNewIntent(Intent intent) {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnNewIntent(intent);
		}
	}

	public void activityOnResume() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnResume();
		}
	}

	public void activityOnPause() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnPause();
		}
	}

	public void activityOnStart() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnStart();
		}
	}

	/**
	 * Forwards to every SDK first, then unregisters the battery receiver that activityOnCreate
	 * registered.
	 */
	public void activityOnDestroy() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnDestroy();
		}
		if (mainActivity != null){
			if (batteryInfo != null)
			mainActivity.unregisterReceiver(batteryInfo);
		}
	}

	/**
	 * The battery receiver is registered through mainActivity, so setMainActivity has to run
	 * before this.
	 */
	public void activityOnCreate() {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnCreate();
		}
		registerReceivers();
	}

	public void activityOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		for (Map.Entry<String,SDKSup> entry : sdks_map.entrySet()) {
			entry.getValue().activityOnActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 成功回调
	 * @param sdk
	 * @return
	 */
	public boolean onSuccess(SDKSup sdk){
		return m_onSDKRequest(SDKRequestBean.SDKREQ_CODE_SUCCESS, sdk, 0,null);
	}

	public boolean onSuccess(SDKSup sdk,SDKRequestBean errRB) {
		return m_onSDKRequest(SDKRequestBean.SDKREQ_CODE_SUCCESS, sdk, 0,errRB);
	}

	public boolean onFailed(SDKSup sdk,int errorCode) {
		return m_onSDKRequest(SDKRequestBean.SDKREQ_CODE_FAILED, sdk,errorCode,null);
	}
	public boolean onCancel(SDKSup sdk,int errorCode) {
		return m_onSDKRequest(SDKRequestBean.SDKREQ_CODE_CANCEL, sdk,errorCode,null);
	}
	
	/**
	 * callnum is not passed on; the result goes out as an ONCALL bean with error code 0 and
	 * callObj as its data.
	 */
	public boolean onSDKCall(SDKSup sdk,int callnum,Object callObj){
		SDKRequestBean rb = new SDKRequestBean();
		rb.setObjData(callObj);
		return this.m_onSDKRequest(SDKRequestBean.SDKREQ_CODE_ONCALL, sdk, 0,rb);
	}
	
	/**
	 * 写入sdk名字后投递结果
	 * @param sdk
	 * @param rb
	 * @return
	 */
	private boolean m_onSDKRequest(SDKSup sdk,SDKRequestBean rb){
		rb.setSdkName(sdk.getSdkName());
		return this.onSDKRequest(rb);
	}
	
	/**
	 * call SDKSuc FailCan back
	 * @param resultCode
	 * @param sdk
	 * @param errorCode
	 * @param errRB
	 * @return
	 */
	private boolean m_onSDKRequest(int resultCode,SDKSup sdk,int errorCode,SDKRequestBean errRB){
		// A caller-supplied bean keeps its own fields; only result code, error code and the values
		// restored below are overwritten.
		if (errRB==null)
			errRB = new SDKRequestBean();
		Log.e(TAG, "resultCode______"+resultCode);
		errRB.setResultCode(resultCode);
		errRB.setErrorCode(errorCode);
		// ONCALL results use the SDK's persistent handler set by a SETCALLBACK command, not the
		// handler of the command now running; the one case named "weichat" with error code 88 is
		// sent to callback ID 1.
		if (resultCode == SDKRequestBean.SDKREQ_CODE_ONCALL){
			Log.v(TAG, "SDKRequestBean.SDKREQ_CODE_ONCALL HanlderID is:"+sdk.getLua_onCallHanlderID());
			if (sdk.getSdkName().equals("weichat")&&errorCode ==88 ){
				Log.e(TAG, "set call back id______");
				errRB.setLua_CallBackID(1);
			}else
				errRB.setLua_CallBackID(sdk.getLua_onCallHanlderID());
		}else{
			Log.e(TAG, "_sdk.getNowComndType_______"+sdk.getNowComndType());
			//执行的还原
			if (sdk.getNowExeBean() == null){
				Log.e(TAG, "_sdk.getNowExeBean is null!");
				return m_onSDKRequest(sdk, errRB);
			}
			// The command's own Lua handler, sequence ID, type and bean are copied in so Lua can
			// match the result to the command it sent.
			errRB.setLua_CallBackID(sdk.getNowExeBean().lua_hanldlerID);
			errRB.setSeqID(sdk.getNowSeqID());
			errRB.setComndType(sdk.getNowComndType());
			errRB.setBean(sdk.getNowExeBean());

			//__now类信息要每次调用后清除
			sdk.clearExeState();
		}
		return m_onSDKRequest(sdk, errRB);
	}
	
	/**
	 * SDK结果回调，然后给lua或者java
	 * @param rb
	 * @return
	 */
	public boolean onSDKRequest(SDKRequestBean rb) {
		//投递统计
		SDKStatistics.getInstance().sdkRequestStatistics(rb);
		// Values are captured in finals so the runnable on the GL thread does not read rb after
		// this method returns.
		final String json = JSONHelper.toJSON(rb);
		Log.v(TAG, "onSDKRequest:"+json);
		final int _lua_handle = rb.getLua_CallBackID();
		final int _resultCode  = rb.getResultCode();
		this.m_threadListener.runThread(new Runnable(){
			@Override
			public void run() {

				// Handler -1 means Lua asked for no callback, so the JSON goes to the native
				// onSDKRequest, except when UtilTools.isQuickCocos is true.
				if (_lua_handle == -1){
					if (UtilTools.isQuickCocos == false){
						SDKManager.onSDKRequest(json);
					}
				}else{
					Log.e(TAG,"lua回调返回值："+Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_lua_handle, json)+"   luaid = "+_lua_handle);
					// One-shot command handlers are released after their single result; an ONCALL
					// handler is kept because the SDK may call it again.
					if (_resultCode != SDKRequestBean.SDKREQ_CODE_ONCALL)
						 Cocos2dxLuaJavaBridge.releaseLuaFunction(_lua_handle);
				}
			}
		});
		return true; 
	}
	
	public static void bindEventForLua(int lua_handle) {

		// The previous handle is released before the new one is retained, so only the latest
		// binding is held.
		if (getInstance().m_lua_event_handle != -1)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(getInstance().m_lua_event_handle);

		Cocos2dxLuaJavaBridge.retainLuaFunction(lua_handle);
		getInstance().m_lua_event_handle = lua_handle;
	}
	
	public static void dispatchSysEvent(String typeName,String json){
		final int handle = getInstance().m_lua_event_handle;
		if (handle == -1)
			return;
		final String event;
		try {
			// The payload is sent as a string under "data", not parsed, so Lua gets {"type":
			// typeName, "data": "<json text>"}.
			event = new JSONObject().put("type", typeName).put("data", json).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		getInstance().getGLThreadListener().runThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, event);
			}
		});
	}
	
	/**
	 * 注册、登入、登出等正式请求回调到Lua  / java
	 * @param jsonStr
	 * @return
	 */
	public static native boolean onSDKRequest(String jsonStr);
	
	/**
	 * Returns false at once when no exit listener is set; otherwise the listener runs later from
	 * handleMessage.
	 */
	public static boolean onExitGame(){
		if (SDKManager.getInstance().getExitGameListener() == null)
			return false;
		Message msg = new Message();
		msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
		msg.arg1 = HANDER_MSG1_EXITGAME;
		SDKManager.getInstance().m_handler.sendMessage(msg);
		return true;
	}
	
	public static void setMyPlayerBean(String data){
		try {
			setMyPlayerBean((PlayerBean) JSONHelper.parseObject(data, PlayerBean.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void setMyPlayerBean(PlayerBean pBean){
		SDKManager.getInstance().myPlayerBean = pBean;
	}
	
	/**
	 * Lua调Java层的方法。
	 *  执行指令无回调（isSuccess由当前SDK是否调用成功判断，和sdk 的onSDKRequest无关）<br>
	 *  <strong>执行指令需要回调（详见 SDKSup 的setLua_onCallHanlderID和callLua_onCall）
	 * @param jsonComnd  指令类JSON
	 * @param channelInfo  渠道信息JSON，可为null
	 * @param luaHanlderID  回调指令id  -1不需要回调
	 * @return 立马执行后有限时间内的唯一标识id，主要使用在setLua_onCallHanlderID
	 */
	public static int sendSDKComnd(String jsonComnd,String channelInfo,int luaHanlderID){

		Log.v(TAG, "sendSDKComnd:"+jsonComnd);
		Log.v(TAG, "channelInfo:"+channelInfo);
		Log.v(TAG, "luaHander:"+luaHanlderID);

		Message msg =new Message();
		int comndT = -1;
		JSONObject jo=null;
		try {
			jo = new JSONObject(jsonComnd);
			// If the JSON or its comndType cannot be read, comndT stays -1 and the default branch
			// below applies.
			comndT  = jo.getInt("comndType");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Class<?> type = null;
		
		// INIT and BUYGOODS get their own message kinds; every other type, unknown ones included,
		// goes to the named SDK. Pay and create-order parse as SDKPayBean, share as SDKShareBean,
		// buy-goods as GoodsBean and ad as MobAdBean.
		switch (comndT){
		case SDKManager.SDKCOMND_TYPE_INIT:
			type =SDKBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_INIT;
			break;
		case SDKManager.SDKCOMND_TYPE_PAY:
			type = SDKPayBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		case SDKManager.SDKCOMND_TYPE_SHARE:
			type = SDKShareBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		case SDKManager.SDKCOMND_TYPE_PUSH:
			type = SDKBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		case SDKManager.SDKCOMND_TYPE_LOGIN:
			type = SDKBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		case SDKManager.SDKCOMND_TYPE_CREATEORDER:
			type = SDKPayBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		case SDKManager.SDKCOMND_TYPE_BUYGOODS:
			type = GoodsBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_BUYGOODS;
			break;
		case SDKManager.SDKCOMND_TYPE_MOBAD:
			type = MobAdBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		default:
			type = SDKBean.class;
			msg.what = SDKManager.HANDER_MSG_SDKMANAGER;
			msg.arg1 = SDKManager.HANDER_MSG1_SDKEXE;
			break;
		}
		
		SDKBean bean = null;
		ChannelInfoBean channelInfoBean =null;
		try{
			bean = (SDKBean) JSONHelper.parseObjectWithJo(jo,type);
			if (channelInfo!=null){
				channelInfoBean = JSONHelper.parseObject(channelInfo,ChannelInfoBean.class);
			}
		}catch (JSONException e){
			// 指令或渠道信息不是有效JSON：不执行，返回-1
			e.printStackTrace();
			return -1;
		}
		bean.setLua_hanldlerID(luaHanlderID);
		// This ID goes back to Lua at once and comes back in the result bean's seqID, so Lua can
		// match the two.
		int id = getCommandSeqID();
		msg.arg2 = id;
		Object[] params = new Object[]{bean,channelInfoBean};
		// handleMessage casts obj to Object[] and reads the bean at index 0 and the channel info
		// at index 1. The channel info is null when no channel JSON was passed.
		msg.obj = params;
		// m_handler is read directly, so setHandler must have run before any command is sent.
		SDKManager.getInstance().m_handler.sendMessage(msg);
		return id;
	}

	/**
	 * sendComnd  without channelInfo
	 * @param jsonComnd
	 * @param lua_Handler
	 * @return
	 */
	public static int sendSDKComnd(String jsonComnd,int lua_Handler){
		return sendSDKComnd(jsonComnd,null,lua_Handler);
	}

	/**
	 *  sendComnd  without lua_Handler
	 * @param jsonComnd
	 * @return
	 */
	public static int sendSDKComnd(String jsonComnd){
		return sendSDKComnd(jsonComnd,-1);
	}
	
	private static int _execommand_seqid = 1;
	/**
	 * Command IDs start at 1 and count up, restarting at 1 once the counter reaches
	 * Integer.MAX_VALUE.
	 */
	private static int getCommandSeqID(){
		if (_execommand_seqid >=Integer.MAX_VALUE)
			_execommand_seqid = 1;
		return _execommand_seqid++;
	}
	
	public interface HelperThreadListener {
		public void runThread(Runnable run);
	}
	
	public interface SoundManagerListener {
		public void stopAllSound();

		public void resumeAllSound();
	}
	
	public interface HanderCallBack{
		public void exeCallBack(Message message);
	}
	
	public interface ExitGameListener{
		public void onExitGame();
	}
	
	public ExitGameListener getExitGameListener() {
		return m_exitGameListener;
	}
	public void setExitGameListener(ExitGameListener listener) {
		this.m_exitGameListener = listener;
	}

	public Application getMainApplication() {
		return mainApplication;
	}

	/**
	 * Lets the plist load before any activity exists, reading assets from the application.
	 */
	public void setMainApplication(Application mainApplication) {
		this.mainApplication = mainApplication;
		initChannelPlist();
	}
	
	public PlayerBean getMyPlayerBean() {
		return this.myPlayerBean;
	}
}
