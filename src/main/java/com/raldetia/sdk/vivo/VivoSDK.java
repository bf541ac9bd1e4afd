/*
 * Connects the vivo union account and payment SDK, the vivo ad SDK and the vivo push client to the
 * SDKSup contract that SDKManager drives. SDKManager sends commands through exeSDKFun, which
 * dispatches them to login, order creation, payment, push registration or ad loading, and results
 * go back through getReqListener() or SDKManager.onSuccess. initSDK must run first: it reads the
 * channel arguments, registers the exit and account callbacks and starts the ad manager. The
 * fields are shared between steps: login stores openid_, and order creation stores notifyUrl_ and
 * signature_, which doPay then sends. A payment therefore depends on a finished login and a
 * successful create-order call. A loaded video ad is played at once, and the ActivityBridge
 * captured at that point receives the activity lifecycle calls.
 */
package com.raldetia.sdk.vivo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.MobAdBean;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.UtilTools;
import com.raldetia.sdk.vivo.util.VivoUnionHelper;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoSDK extends SDKSup {

    /**
     * Application context set in the constructor; the push client uses it, so push calls do not
     * depend on the current activity.
     */
    private static Context m_Context;
    private static final String TAG = "VivoSDK";
    public final static String SDK_NAME="vivo";
    private VivoInterstitialAd mVivoInterstitialAd;
    private VivoVideoAd mVivoVideoAd;//视频广告
    private VideoAdResponse mVideoAdResponse;//本地广告
    private ActivityBridge mActivityBridge;
    String mch_cp_id = "YOUR_CP_ID";//应用的唯一标识 初始化 appid
    private int lua_hander=0;
    private int ad_lua_hander=0;
    private String transNo="";
    /**
     * Vivo open id from the last successful account login, sent as the external uid in doPay; it
     * is empty until a login has happened.
     */
    private String openid_="";
    private String price_="";
    /**
     * Filled only by a create-order response with code 0; if doPay runs before that, it sends
     * empty strings.
     */
    private String notifyUrl_="";
    private String signature_="";
    private String cporderno_ = "";
    //充值结果回调
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderInfo) {
            Log.i(TAG, "onVivoPayResult: " + orderInfo.getTransNo());
            if (resultCode == 0) {
                Toast.makeText(getMainActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                // The completed order's trans number is reported to VivoUnionHelper before the
                // listener hears of the success.
                VivoUnionHelper.reportOrderComplete(orderInfo.getTransNo());
                getReqListener().onSuccess(VivoSDK.this);
            } else if (resultCode == -1) {
                Log.i(TAG, "VivoPayCallback: 取消支付");
                Toast.makeText(getMainActivity(), "取消支付", Toast.LENGTH_SHORT).show();
                getReqListener().onCancel(VivoSDK.this,0);
            } else if (resultCode == -100) {
                Log.i(TAG, "VivoPayCallback: PAYMENT_RESULT_CODE_UNKNOWN");
                Toast.makeText(getMainActivity(), "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                getReqListener().onCancel(VivoSDK.this,0);
            } else {
                Toast.makeText(getMainActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                getReqListener().onFailed(VivoSDK.this,0);
            }
        }
    };
    /**
     * 视频广告监听器
     */
    private VideoAdListener mVideoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad(VideoAdResponse videoAdResponse) {
            Log.e("vivo ad sdk==========","广告请求成功");
            mVideoAdResponse = videoAdResponse;
            playVideoAd();
        }

        @Override
        public void onAdFailed(String s) {
            Toast.makeText(getMainActivity(),"广告请求失败",Toast.LENGTH_LONG).show();
            Log.e("vivo ad sdk==========","广告请求失败"+s);
        }

        @Override
        public void onVideoStart() {
            Log.e("vivo ad sdk==========","onVideoStart");
        }

        @Override
        public void onVideoCompletion() {
            Log.e("vivo ad sdk==========","视频播放完成");
        }

        @Override
        public void onVideoClose(int i) {
            Log.e("vivo ad sdk==========","视频播放被用户中断");
        }

        @Override
        public void onVideoCloseAfterComplete() {
            Log.e("vivo ad sdk==========","视频播放完成，回到游戏界面, 开始发放奖励");
            // The reward goes out only from this callback, after the player has watched to the end
            // and closed the ad. An interrupted video (onVideoClose) grants nothing.
            SDKManager.getInstance().onSuccess(VivoSDK.this,null);
        }

        @Override
        public void onVideoError(String s) {
            Log.e("vivo ad sdk==========",s);
        }

        @Override
        public void onFrequency() {
            Toast.makeText(getMainActivity(),"广告请求过于频繁，请等几秒钟再操作。",Toast.LENGTH_LONG).show();
            Log.e("vivo ad sdk==========","广告请求过于频繁");
        }

        @Override
        public void onNetError(String s) {
            Log.e("vivo ad sdk==========","广告请求过于频繁"+s);
        }

        @Override
        public void onRequestLimit() {

        }
    };
    /**
     * 插屏广告监听器
     */
    private IAdListener mIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.e("vivo ad sdk==========","广告展示成功");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e("vivo ad sdk==========","广告加载失败：" + vivoAdError.getErrorMsg());
        }

        @Override
        public void onAdReady() {
            Log.e("vivo ad sdk==========","onAdReady");
            if (mVivoInterstitialAd != null) {
                mVivoInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdClick() {
            Log.e("vivo ad sdk==========","广告被点击");
        }

        @Override
        public void onAdClosed() {
            Log.e("vivo ad sdk==========","广告关闭");
        }
    };

    /**
     * SDKManager must already hold the main application when this class is built, because the
     * application context is taken here.
     */
    public VivoSDK(){
        setSdkName(SDK_NAME);
        m_Context =SDKManager.getInstance().getMainApplication().getApplicationContext();
    }

    @Override
    public boolean initSDK(){
        // The channel arguments are read by position: index 2 is the cp id and index 3 (read
        // below) is the ad media id.
        mch_cp_id = m_argPar.get(2);//initsdk
        // On exit, the vivo exit dialog is shown. Confirming finishes the main activity and then
        // tells SDKManager to exit; cancelling leaves the game running.
        SDKManager.getInstance().setExitGameListener(new SDKManager.ExitGameListener() {
            @Override
            public void onExitGame() {
                VivoUnionSDK.exit(getMainActivity(), new VivoExitCallback() {
                    @Override
                    public void onExitConfirm() {
                        getMainActivity().finish();
                        SDKManager.getInstance().exitGame();
                    }

                    @Override
                    public void onExitCancel() {

                    }
                });
            }
        });
        // An empty auth token is treated as a failed login and offers a retry. Otherwise the token
        // is checked with the game server, the open id is kept for payments and missed orders for
        // that open id are queried.
        VivoUnionSDK.registerAccountCallback(getMainActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openid, String AuthToken) {
                if(TextUtils.isEmpty(AuthToken)) {
                    showLogin("登录失败，是否重新登录？");
                }
                else {
                    doGetAuth(AuthToken);
                    openid_ = openid;
                    VivoUnionHelper.queryMissOrderResult(openid);
                }

            }

            @Override
            public void onVivoAccountLoginCancel() {
                showLogin( "取消登录，是否重新登录？");
                Log.e("VivoSDK", "VivoUnionSDK:onVivoAccountLoginCancel:");
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Log.e("VivoSDK", "VivoUnionSDK:onVivoAccountLogout:");
            }
        });
        // The media id is only logged and passed to the ad manager; it is not validated.
        String mediaId = m_argPar.get(3);
        Log.e("vivo ad sdk==========","MEDIAID:"+mediaId);
        VivoAdManager.getInstance().init(SDKManager.getInstance().getMainApplication(),mediaId);
        getMainActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        VOpenLog.setEnableLog(false);

        return true;
    }
    //重置登录
    private void showLogin(String showInfo)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
        alert.setMessage(showInfo);
        alert.setCancelable(false);
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                sdkDoLogin();
            }});
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }
    @Override
    public boolean exeSDKFun(int fun,SDKBean bean){
        switch (fun){
            case SDKManager.SDKCOMND_TYPE_PAY:
                doPay((SDKPayBean) bean);
                break;
            case SDKManager.SDKCOMND_TYPE_LOGIN:
                sdkDoLogin();
                break;
            case SDKManager.SDKCOMND_TYPE_CREATEORDER:
                onCreateOrder((SDKPayBean) bean);
                break;
            case SDKManager.SDKCOMND_TYPE_SWITCHACCOUNT:
                // Account switching is not done here; the player is only told to switch on the
                // login screen.
                Toast.makeText(getMainActivity(),"请在登录界面进行账号切换！",Toast.LENGTH_LONG).show();
                break;
            case SDKManager.SDKCOMND_TYPE_MSGPUSH:
                Log.i("vivo", "---------------SDKCOMND_TYPE_MSGPUSH---------------");
                initMsgPush(bean);
                break;
            case SDKManager.SDKCOMND_TYPE_MOBAD:
                loadAd((MobAdBean) bean);
                break;
        }
        return false;
    }
    private void sdkDoLogin(){
        VivoUnionSDK.login(getMainActivity());
    }
    /**
     * Builds a query from the bean and appends it to orderLink. On code 0 it saves notifyUrl and
     * signature for doPay and passes the raw response, tagged with the request type, to the
     * listener. A nonzero code or malformed JSON ends in onFailed with 0 and a toast. A network
     * failure passes the error code on.
     */
    private void onCreateOrder(final SDKPayBean bean)
    {
        String orderLink = bean.getOrderLink();
        String _orderno = bean.getOrderno();
        HashMap<String , String> map = new HashMap<String,String>();
        cporderno_ = _orderno;
        map.put("order_id",_orderno);
        map.put("goods_number",bean.getGoodsID());
        map.put("price",""+bean.getMoney());
        map.put("goods_name",bean.getGoodsname());
        map.put("account",bean.getCustomer());
        map.put("game_id",""+bean.getGameid());
        map.put("channel", UtilTools.getChannelName(getMainActivity()));
        map.put("platform_type","0");
        // The coopid parameter is added only when the game id is something other than "1000".
        if(!SDKManager.getInstance().getGameid().equals("1000"))
        {
            map.put("coopid","0");
        }
        map.put("emsi",UtilTools.getIMEI(getMainActivity()));
        map.put("appid",getAppid());
        map.put("soft_code", SDKManager.getInstance().getGameid());
        map.put("vivosdkver","4420");

        // Unlike doGetAuth, no '?' is inserted here, so orderLink itself has to end where the
        // query parameters can be appended.
        String url = orderLink + UtilTools.mapToUrlGetPar(map);
        Log.d("SDKManager","onCreateOrder URL is:"+ url);
        UtilTools.sendHttpRequestBack(getMainActivity(), url, new UtilTools.HttpResponseCallback() {
            @Override
            public void success(byte[] response) {
                String data=new String(response);
                try {
                    JSONObject node = new JSONObject(data);
                    int code = node.getInt("code");
                    if(code==0) {
                        SDKRequestBean call_bean = new SDKRequestBean();
                        HashMap<String ,String> map = new HashMap<String ,String>();
                        map.put("reqData",data);
                        // Tag layout is createOrd|sdkName|goodsId|orderNo; for example, goods "g1"
                        // and order "o9" give "createOrd|vivo|g1|o9", since the constructor sets
                        // the name to "vivo".
                        map.put("reqTage","createOrd|" + VivoSDK.this.getSdkName() + "|" + bean.getGoodsID() +"|"+_orderno);
                        // getString throws if either key is missing, which sends a code-0 response
                        // without them into the catch block as a failure.
                        notifyUrl_ = node.getString("notifyUrl");
                        signature_ = node.getString("signature");
                        //return api infos
                        call_bean.setParam(map);
                        getReqListener().onSuccess(VivoSDK.this, call_bean);
                        return;
                    }
                    getReqListener().onFailed(VivoSDK.this, 0);
                    Toast.makeText(getMainActivity(), "创建订单失败,"+ node.optString("msg"), Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    getReqListener().onFailed(VivoSDK.this, 0);
                    Toast.makeText(getMainActivity(), "创建订单异常！", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failed(int error) {
                getReqListener().onFailed(VivoSDK.this, error);
                Toast.makeText(getMainActivity(), "创建订单失败！（网络异常）", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The goods name is used for both the product name and the description, and the cp order
     * number is also sent as the ext info. Notify url and signature come from the latest
     * create-order response, and the ext uid from the latest login.
     */
    private void doPay(SDKPayBean bean)
    {
        String productName = bean.getGoodsname();
        String productDesc = bean.getGoodsname();
        String cpOrderNumber = bean.getOrderno();

        if (SDKManager.getInstance().getGameid().equals("12")){//游戏编号12的商品名为url编码
            productName = URLDecoder.decode(productName);
            productDesc = URLDecoder.decode(productDesc);
        }

        // The amount is the bean's money turned to a string without any unit change, so it has to
        // be in the unit the signature was made for.
        String orderMoney = bean.getMoney()+"";
        price_ = orderMoney;
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(getAppid())
                .setCpOrderNo(cpOrderNumber)
                .setExtInfo(cpOrderNumber)
                .setNotifyUrl(notifyUrl_)
                .setOrderAmount(orderMoney)
                .setProductName(productName)
                .setProductDesc(productDesc)
                .setVivoSignature(signature_)
                .setExtUid(openid_)
                .build();
        VivoUnionSDK.payV2(getMainActivity(), vivoPayInfo, mVivoPayCallback);
    }

    //token获取账号
    private void doGetAuth(final String _auth)
    {
        HashMap<String , String> map = new HashMap<String,String>();
        String gameid = SDKManager.getInstance().getGameid();
        if(gameid == null || gameid.equals(""))
        {
            Toast.makeText(getMainActivity(), "请设置游戏编号", Toast.LENGTH_LONG).show();
        }
        map.put("appid", getAppid());
        map.put("authtoken", _auth);
        map.put("game_id", gameid);
        map.put("channel",UtilTools.getChannelName());
        // The IMEI from UtilTools is sent under the key "mac".
        map.put("mac", UtilTools.getIMEI(getMainActivity()));
        map.put("ver", ""+UtilTools.getVersionBuild(getMainActivity()));

        String url = "https://auth.example/Account/Vivohall/login?"+UtilTools.mapToUrlGetPar(map);
        // 不输出含登录令牌的参数部分
        Log.d("SDKManager","doauth URL is:"+url.substring(0, url.indexOf('?')));
        UtilTools.sendHttpRequestBack(getMainActivity(), url, new UtilTools.HttpResponseCallback() {
            @Override
            public void success(byte[] response) {
                String data=new String(response);
                try {
                    JSONObject node = new JSONObject(data);
                    int code = node.getInt("code");
                    if(code == 0) {
                        SDKRequestBean call_bean = new SDKRequestBean();
                        call_bean.setUserName(node.getString("account"));
                        call_bean.setUserPw(node.getString("password"));
                        HashMap<String ,String> map = new HashMap<String ,String>();
                        map.put("userInfo", data);
                        call_bean.setParam(map);
                        // Role info is reported with the server's account, and only when the code
                        // is 0.
                        doSdkGetUserInfoByCP(_auth, node.getString("account"), node.getString("password"));
                        getReqListener().onSuccess(VivoSDK.this, call_bean);
                    }else{
                        String msg = "";
                        if(node.has("msg")) {
                            msg = node.getString("msg");
                        }
                        // Every failure path here shows the retry dialog and also reports
                        // onFailed, so the listener sees the failure even if the player logs in
                        // again.
                        showLogin("获取登录信息失败！code:"+code+"msg:"+msg);

                        getReqListener().onFailed(VivoSDK.this,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLogin("登录参数异常！");
                    getReqListener().onFailed(VivoSDK.this,0);
                }
            }

            @Override
            public void failed(int error) {
                showLogin("网络异常，请重新登录！");
                getReqListener().onFailed(VivoSDK.this,error);
            }
        });
    }
    /**
     * The role info is built from bId alone, with a fixed level "1" and the fixed value "vivo" in
     * the last two fields.
     */
    protected void doSdkGetUserInfoByCP(String authToken, String bId, String sId) {
        VivoRoleInfo roleInfo = new VivoRoleInfo(bId,"1",bId,"vivo","vivo");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }
    @Override
    public void activityOnResume() {
        super.activityOnResume();
        if(mActivityBridge!=null)
            mActivityBridge.onResume();
    }

    @Override
    public void activityOnPause() {
        super.activityOnPause();
        if(mActivityBridge!=null)
            mActivityBridge.onPause();
    }

    @Override
    public void activityOnDestroy() {
        super.activityOnDestroy();

    }

    @Override
    public void activityOnBackPressed() {
        if(mActivityBridge!=null&&mActivityBridge.onBackPressed()){
            return;
        }
        super.activityOnBackPressed();
    }


    /**
     * The bean is not read. Push is initialized and turned on; state 0 sends the current
     * registration id as a success result for the push command, and any other state is reported as
     * a failure with code 0.
     */
    public void initMsgPush(SDKBean bean) {
        Log.e("registerPush=====", "registerPush======");
        PushClient.getInstance(m_Context).initialize();
        PushClient.getInstance(m_Context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    Log.e("NPL", "打开推送服务成功");
                    String regId = PushClient.getInstance(m_Context).getRegId();
                    SDKRequestBean call_bean = new SDKRequestBean();
                    call_bean.setComndType(SDKManager.SDKCOMND_TYPE_MSGPUSH);
                    call_bean.setResultCode(SDKRequestBean.SDKREQ_CODE_SUCCESS);
                    call_bean.setInfo(regId);
                    Log.e("OppoPushSDK====","注册成功，registerId="+regId);
                    getReqListener().onSuccess(VivoSDK.this, call_bean);
                } else {
                    Log.e("NPL", "打开推送服务失败");
                    getReqListener().onFailed(VivoSDK.this, 0);
                }
            }
        });
    }

    /**
     * 加载广告
     * 按渲染模式加载视频广告或插屏广告
     */
    public void loadAd(MobAdBean bean) {
        // Render modes 0, 1 and 2 load a rewarded video and 4 loads an interstitial; any other
        // mode does nothing. Each call creates a new ad object and replaces the old reference.
        switch (bean.getRenderMode()) {
            case 0:
            case 1:
            case 2:
                    Log.e("vivo ad sdk==========","加载广告:"+bean.getSlotID());
                    VideoAdParams.Builder videoAdParamsBuilder = new VideoAdParams.Builder(bean.getSlotID());
                    mVivoVideoAd = new VivoVideoAd(getMainActivity(), videoAdParamsBuilder.build(), mVideoAdListener);
                    mVivoVideoAd.loadAd();
                break;
            case 4:
                InterstitialAdParams.Builder interstitialAdParamsBuilder = new InterstitialAdParams.Builder(bean.getSlotID());
                mVivoInterstitialAd = new VivoInterstitialAd(getMainActivity(),interstitialAdParamsBuilder.build(), mIAdListener);
                mVivoInterstitialAd.load();
                break;
        }

    }


    //播放视频广告
    public void playVideoAd() {
        // The bridge is taken from the current video ad before playback starts, so resume, pause
        // and back presses reach the ad while it plays.
        if (mVideoAdResponse != null) {
            mActivityBridge = mVivoVideoAd.getActivityBridge();
            mVideoAdResponse.playVideoAD(getMainActivity());
        } else {
            Log.e("vivo ad sdk==========","本地没有广告");
        }
    }
    /**
     * Inner receiver that only logs: a clicked notification's id and skip content, and whether a
     * registration id arrived.
     */
    public class IVivoPushMessageReceiver
            extends OpenClientPushMessageReceiver {
        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
            if (msg != null) {
                Log.e("NPL", "获取通知内容如下:" + "msgId = " + msg.getMsgId() + ";customeContent=" + msg.getSkipContent());
            }
        }

        @Override
        public void onReceiveRegId(Context context, String regId) {
            if (TextUtils.isEmpty(regId)) {
                Log.e("NPL", "获取RegId失败");
            } else {
                Log.e("NPL", "获取RegId成功，regid = " + regId);
            }
        }
    }

}
