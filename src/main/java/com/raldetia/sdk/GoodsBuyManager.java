/*
 * Runs one purchase as two SDK steps, create order and then pay, and reports each step's result to
 * a Lua function on the GL thread. onBuyGoods finds the SDK by the channel name, attaches the
 * shared result listener, sets the command type and calls exeSDKFun. The listener routes each
 * callback by the SDK's current command type: a successful create-order starts the pay step on the
 * same SDK, and a final result detaches the listener and releases the Lua function. The lazily
 * created singleton holds the current SDK, Lua handler, order number and pay bean. Starting a new
 * purchase overwrites all of them.
 */
package com.raldetia.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.raldetia.sdk.bean.ChannelInfoBean;
import com.raldetia.sdk.bean.GoodsBean;
import com.raldetia.sdk.bean.PlayerBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.JSONHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuyManager {

	private static GoodsBuyManager instance;
	/**
	 * Supplies the last digit of each order number, cycling 0 to 9.
	 */
	private static int          orderCount = 0;	 
	
	private GoodsBuyManager(){
	
	}
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static GoodsBuyManager getInstance(){
		if (instance == null)
        {
			instance = new GoodsBuyManager();
        }
		return instance;
	}

	//订单请求等待框
	private ProgressDialog dialog = null;

	/**
	 * Receives every success, failure and cancel after the internal handling has run.
	 */
	private SDKResultsListener m_buy_goods_listener = null;//买到物品监听接口

	public void setBuyGoodsListener(SDKResultsListener m_buy_goods_listener) {
		this.m_buy_goods_listener = m_buy_goods_listener;
	}

	/**   返回当前订单的号     **/
	public String getCurOrderNo(){
		return _curOrderNo;
	}
	
	/**
	 * Stays "" until the first onBuyGoods and is replaced by each later purchase.
	 */
	private String _curOrderNo = "";
	
	//------工具interface------------
	private void showWait(){
		// Any dialog already shown is dismissed first, so only one wait dialog is open at a time.
		hideWait();
		dialog = ProgressDialog.show(SDKManager.getInstance().getMainActivity(), "", "订单请求中...");
	}
	private void hideWait(){
		if(dialog!=null)
			dialog.dismiss();
		dialog = null;
	}
	
	/**
	 * 0 means no Lua callback: onLuaCallBack then returns without calling Lua.
	 */
	private int lua_hander = 0;
	
	public void onBuyGoods(GoodsBean goods,ChannelInfoBean channel_info_bean){
		showWait();
		lua_hander = goods.getLua_hanldlerID();
		String sdk_name =  channel_info_bean.getName();
		// If no SDK is registered under the channel name, the wait dialog is closed and nothing is
		// reported to Lua.
		SDKSup sdk_sup = SDKManager.getInstance().getSDKObj(sdk_name);
		if(sdk_sup == null){			
			Log.e("SDKManager","not find sdk sdkName is :"+sdk_name);
			hideWait();
			return;
		}
		_curSup = sdk_sup;				
		
		sdk_sup.setReqListener(_listener);		
		
		PlayerBean my_bean = SDKManager.getInstance().getMyPlayerBean();
		SDKPayBean pay_bean = new SDKPayBean();		
		pay_bean.setGameid(channel_info_bean.getGameid());
		pay_bean.setGoodsID(goods.getId());
		pay_bean.setSoftcode(channel_info_bean.getSoftcode());
		pay_bean.setCustomer(my_bean.getUserName());
		
		pay_bean.setGoodsname(goods.getName());
		// Integer.parseInt needs a whole-number price string: "6" gives 6, while "0.99" throws
		// NumberFormatException.
		pay_bean.setMoney(Integer.parseInt(goods.getPrice()));
		pay_bean.setGamename("大赢家竞技");
		pay_bean.setCompany("示例公司");
		pay_bean.setOrderLink(channel_info_bean.getCreateOrderURL());
		// The new order number is kept so that getCurOrderNo and every later result report it.
		pay_bean.setOrderno(_curOrderNo = createOrderNo());

		String raldetiaSDKCPName=channel_info_bean.getRaldetiaSDKCPName();
		if(!"".equals(raldetiaSDKCPName)){
			pay_bean.setRaldetiaSDKCPName(raldetiaSDKCPName);
		}
		// 6：创建订单
		sdk_sup.setNowComndType(SDKManager.SDKCOMND_TYPE_CREATEORDER);
		sdk_sup.exeSDKFun(SDKManager.SDKCOMND_TYPE_CREATEORDER, pay_bean);	
		// Kept so that onCreateOrderSuccess can pass the same bean, with any orderInfo added, to
		// the pay step.
		_noPayBean = pay_bean;
	}
	
	
	/**
	 * paramInt is not used. The failure is reported with the order number, and the Lua function is
	 * released.
	 */
	private void onCreateOrderFailed(int paramInt){
		hideWait();
		
		SDKRequestBean error_bean = new SDKRequestBean();
		error_bean.setComndType(SDKManager.SDKCOMND_TYPE_CREATEORDER);
		error_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_FAILED);
		error_bean.setInfo(_curOrderNo);	
		onLuaCallBack(lua_hander,error_bean,true);
	}
	
	private void onCreateOrderSuccess(SDKRequestBean bean){
		hideWait();
		// Two reply formats are accepted. JSON succeeds when "code" is 0, with "orderInfo"
		// optional. Text that is not JSON is split on "|" and succeeds when the first field is
		// "0", so "0|ok" succeeds and "1|err" fails.
		String jsonString = bean.getParam().get("reqData");
		String orderInfo = "";
		boolean isSuccess = false;

		try {
			JSONObject jo = new JSONObject(jsonString);
			if(jo.getInt("code") == 0){
				if(jo.has("orderInfo")){
					orderInfo = jo.getString("orderInfo");
				}
				isSuccess = true;
			}
		} catch (JSONException e) {
			String items[] = jsonString.split("\\|");
			if( "0".equals( items[0] ) ) 
				isSuccess = true;
		}

		if( isSuccess )
		{
			if(!orderInfo.equals("") ){
				_noPayBean.setOrderInfo(orderInfo);
			}

			// Payment starts before Lua hears of the created order. That report passes isRelease
			// false, so the Lua function stays alive for the pay result.
			onBuyPay(_noPayBean);
			
			SDKRequestBean  succes_bean = new SDKRequestBean();
			succes_bean.setComndType(SDKManager.SDKCOMND_TYPE_CREATEORDER);
			succes_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_SUCCESS);
			succes_bean.setInfo(_curOrderNo);
			onLuaCallBack(lua_hander,succes_bean,false);	
		}
		else
		{
			Log.e("SDKManager", " 订单生成失败  "+jsonString);
			// Lua is told of the failure and its function released before a modal dialog shows the
			// raw reply. The button only closes the dialog.
			onCreateOrderFailed(-3);
			AlertDialog dlg = (new AlertDialog.Builder( SDKManager.getInstance().getMainActivity() ).setTitle("订单生成失败")
			.setMessage( jsonString )
			.setPositiveButton("确定", new DialogInterface.OnClickListener() 
    		{
    		     public void onClick(DialogInterface dialog, int whichButton)
    		     { 	 
    		    	    			    	    		    	
    		     }
    		}).create());
			dlg.setCancelable(false);
			dlg.show();
		}
	}
	
	private void onBuyFailed(int paramInt){
		SDKRequestBean  error_bean = new SDKRequestBean();
		error_bean.setComndType(SDKManager.SDKCOMND_TYPE_PAY);
		error_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_FAILED);
		error_bean.setInfo(_curOrderNo);	
		onLuaCallBack(lua_hander,error_bean,true);
	}
	
	private void onBuyCancel(int paramInt){
		SDKRequestBean cancel_bean = new SDKRequestBean();
		cancel_bean.setComndType(SDKManager.SDKCOMND_TYPE_PAY);
		cancel_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_CANCEL);
		cancel_bean.setInfo(_curOrderNo);
		onLuaCallBack(lua_hander,cancel_bean,true);	
	}
	
	private void onBuySuccess(){
		SDKRequestBean  succes_bean = new SDKRequestBean();
		succes_bean.setComndType(SDKManager.SDKCOMND_TYPE_PAY);
		succes_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_SUCCESS);
		succes_bean.setInfo(_curOrderNo);
		onLuaCallBack(lua_hander,succes_bean,true);	
	}
	
	/**
	 * A final result detaches the shared listener from the SDK before the bean is sent to Lua as
	 * JSON.
	 */
	private void onLuaCallBack(int luaHandler,SDKRequestBean bean,boolean isRelease){		
		// A final result ends the purchase: the SDK gets its own result listener back.
		if(isRelease)
			_curSup.setReqListener(null);
		String json_str = JSONHelper.toJSON(bean);
		onLuaCallBack(luaHandler,json_str,isRelease);
	}
	
	private void onLuaCallBack(int luaHandler,String data){
		onLuaCallBack(luaHandler,data,false);
	}
	
	/**
	 * The parameter shadows the field. The Lua call and any release run later on the GL thread, in
	 * that order.
	 */
	private void onLuaCallBack(final int lua_hander,final String data,final boolean isRelease){
		
		if(lua_hander == 0)
		return;
		
		//在GL线程回调LUA层
		SDKManager.HelperThreadListener listener = SDKManager.getInstance().getGLThreadListener();
		listener.runThread(new Runnable() {
			@Override
			public void run() {		
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(lua_hander, data);		
				if(isRelease)
					Cocos2dxLuaJavaBridge.releaseLuaFunction(lua_hander);								
			}
		});
	}
	
	private SDKSup _curSup = null;
	/**
	 * 下单和支付结果的回调
	 */
	private SDKResultsListener _listener = new SDKResultsListener() {
		@Override
		public boolean onSuccess(SDKSup sdk, SDKRequestBean rtBean) {
			// Callbacks for any other command type skip the internal handlers and reach only the
			// external listener.
			if(sdk.getNowComndType() == SDKManager.SDKCOMND_TYPE_CREATEORDER){
				onCreateOrderSuccess(rtBean);
			}else{
				if(sdk.getNowComndType() == SDKManager.SDKCOMND_TYPE_PAY){
					onBuySuccess();
				}
			}
			if(m_buy_goods_listener != null){
				m_buy_goods_listener.onSuccess(sdk, rtBean);
			}
			return true;
		}
	
		@Override
		public boolean onSuccess(SDKSup sdk) {
			return onSuccess(sdk, null);
		}

		@Override
		public boolean onFailed(SDKSup sdk, int errCode) {
			if (sdk.getNowComndType() == SDKManager.SDKCOMND_TYPE_CREATEORDER) {
				onCreateOrderFailed(errCode);
			}
			else
				if (sdk.getNowComndType() == SDKManager.SDKCOMND_TYPE_PAY) {
					onBuyFailed(errCode);
				}
			if(m_buy_goods_listener != null){
				m_buy_goods_listener.onFailed(sdk, errCode);
			}
			return true;

		}

		@Override
		public boolean onCancel(SDKSup sdk, int cancelCode) {
			// A cancel during payment is reported as a cancel. During any other step it goes
			// through onFailed with code 0, so the external listener gets onFailed and then
			// onCancel.
			if (sdk.getNowComndType() == SDKManager.SDKCOMND_TYPE_PAY) {
				onBuyCancel(cancelCode);
			} else {
				onFailed(sdk, 0);
			}
			if(m_buy_goods_listener != null){
				m_buy_goods_listener.onCancel(sdk, cancelCode);
			}
			return true;

		}

	};
	
	private SDKPayBean _noPayBean = null;//买的订单信息
	
	
	/**
	 * The pay step reuses the SDK and listener from onBuyGoods. Switching the command type routes
	 * later callbacks to the pay handlers.
	 */
	private void onBuyPay(SDKPayBean pay_bean){
		SDKSup sdk_sup = _curSup;
		// 2：支付
		sdk_sup.setNowComndType(SDKManager.SDKCOMND_TYPE_PAY);
		sdk_sup.exeSDKFun(SDKManager.SDKCOMND_TYPE_PAY, pay_bean);
	}
	
	/**
	 * Concatenates the player id padded to 8 digits, the current milliseconds padded to 13 digits,
	 * and the old counter value mod 10. For example, id 42, millis 1234567890123 and counter 7
	 * give "0000004212345678901237".
	 */
	private String createOrderNo(){	
		return String.format("%08d", SDKManager.getInstance().getMyPlayerBean().getId() )+
						  String.format("%013d", System.currentTimeMillis() ) +
						  orderCount++%10;
	}
}
