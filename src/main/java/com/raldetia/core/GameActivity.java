/*
 * Main game activity that sets up analytics, runtime permissions, location and every platform SDK,
 * then forwards each lifecycle event to the SDKManager singleton. Location fixes and launch-URL
 * parameters are written into SDKManager so that other code can read them. A screen-on flag and a
 * full wake lock keep the display awake, with the lock held only between onResume and onPause.
 * Sound is muted and restored through a listener that SDKManager calls.
 */
package com.raldetia.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.raldetia.sdk.RaldetiaSDKUp;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.driftAudio.DriftAudioSDK;
import com.raldetia.sdk.grantor.PermissionHelper;
import com.raldetia.sdk.grantor.PermissionInterface;
import com.raldetia.sdk.grantor.PermissionUtil;
import com.raldetia.sdk.tools.UtilTools;
import com.raldetia.sdk.vivo.VivoSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends AppActivity implements PermissionInterface{
	
	private PermissionHelper mPermissionHelper;	
	/**
	 * Cleared in onResume and set in onPause, so it is true only while the activity is paused.
	 */
	public Boolean isInPause = false;
	/**
	 * Created in onCreate, acquired in each onResume and released in each onPause.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计：app key 与渠道取自 manifest 的 meta-data，须在第一次 MobclickAgent 调用之前
		String umengKey = UtilTools.getMetaData("UMENG_APPKEY", this);
		String umengChannel = UtilTools.getChannelName(this);
		UMConfigure.preInit(this, umengKey, umengChannel);
		UMConfigure.init(this, umengKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
		
			// Permissions are requested before startLocation runs, and startLocation returns at
			// once without coarse-location permission. It is called again from
			// onRequestPermissionsResult once the user answers.
			mPermissionHelper = new PermissionHelper(this, this);
			mPermissionHelper.requestPermissions();
			startLocation();
		
		GameHandler msghandler = new GameHandler();

		// The handler, application, activity and GL-thread runner are given to SDKManager before
		// any SDK is registered below.
		SDKManager.getInstance().setHandler(msghandler);
		SDKManager.getInstance().setMainApplication(getApplication());
		SDKManager.getInstance().setMainActivity(this);
		// Each Runnable handed to this listener is queued onto the Cocos2d-x GL thread through
		// runOnGLThread, not run on the calling thread.
		SDKManager.getInstance().setThreadListener(new SDKManager.HelperThreadListener() {			
			@Override
			public void runThread(Runnable runner) {
				GameActivity.this.runOnGLThread(runner);
			}
		});
		
		SDKManager.getInstance().setGameid(String.valueOf(UtilTools.getGameID()));
		// the union SDK is initialised once, before VivoSDK registers its callbacks
		String vivoAppId = "YOUR_APP_ID";
		VivoUnionSDK.initSdk(this, vivoAppId, UtilTools.nativeIsDebug());
		// appid, app key, CP id, ad media id
		SDKManager.getInstance().regAndInitSDK(new VivoSDK(), vivoAppId, "YOUR_APP_KEY", "YOUR_CP_ID", "YOUR_MEDIA_ID");
		SDKManager.getInstance().regAndInitSDK(new DriftAudioSDK());
		// RaldetiaSDKUp is registered under its SDK_NAME, "raldetia_sdk".
		SDKManager.getInstance().regAndInitSDK(RaldetiaSDKUp.SDK_NAME, new RaldetiaSDKUp());
		
		//玩游戏时屏幕保持打开状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); 
		// The lock is only created here; holding it is left to onResume and onPause.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RALDETIA_LOCK");
		
		// Called only after all three SDKs above are registered.
		SDKManager.getInstance().activityOnCreate();
		
		// stopAllSound saves the current music volume, sets it to 0 and stops effects;
		// resumeAllSound resumes effects and restores the saved volume. The isStopSound_ flag
		// makes repeated calls no-ops. For example, at volume 0.8 a second stop returns early, so
		// the saved 0.8 is not overwritten with 0.
		SDKManager.getInstance().setSoundManagerListener(new SDKManager.SoundManagerListener() {
			// The value captured here is replaced on the first stopAllSound, so only the volume at
			// the most recent stop is restored.
			float musicVolume_ = Cocos2dxHelper.getBackgroundMusicVolume();
			boolean isStopSound_ = false;
			@Override
			public void stopAllSound() {
				if(isStopSound_)
					return;
				
				isStopSound_ = true;
				musicVolume_ = Cocos2dxHelper.getBackgroundMusicVolume();
				Cocos2dxHelper.setBackgroundMusicVolume(0);
				Cocos2dxHelper.stopAllEffects();	
			}
			
			@Override
			public void resumeAllSound() {
				if(isStopSound_ == false)
					return;
				
				isStopSound_ = false;
				Cocos2dxHelper.resumeAllEffects(); 
				Cocos2dxHelper.setBackgroundMusicVolume(musicVolume_);
			}
		});


		this.openFullScreenModel();

		checkOpenUrlPar();
	}

	//全屏模式
	public void openFullScreenModel() {
		// 适配Android9.0全面屏手机
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);

			// The new flags are ORed into the current visibility, so flags set elsewhere are kept.
			int flags = getWindow().getDecorView().getSystemUiVisibility();
			flags |=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}

	/*获取uri传来的参数，转成JSON字符串交给SDKManager*/
	private void checkOpenUrlPar(){
		// Only a launch intent with ACTION_VIEW and non-null data is parsed; intents delivered
		// later through onNewIntent go to SDKManager unparsed. Each query parameter becomes a
		// string field. For example, query "room=12&mode=a" gives {"room":"12","mode":"a"}. For a
		// repeated name, getQueryParameter returns only its first value.
		Intent intent = getIntent();
		String action = intent.getAction();
		
		if(Intent.ACTION_VIEW.equals(action)){
			Uri uri = intent.getData();
			if(uri != null){ //有值
				//传入的参数
				Set<String> names = uri.getQueryParameterNames();
				JSONObject data_json = new JSONObject();	
				try {
					for(String name:names){
						String value = uri.getQueryParameter(name);
						data_json.put(name, value);	//统一设置为字符串
						Log.d("URL  print____", "name is "+name+"   value...."+value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKManager.getInstance().setStartUpData(data_json.toString());
			}
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		isInPause = false;

		SDKManager.getInstance().activityOnResume();
		try {
			// Any exception from acquire is swallowed, so resuming never fails on the lock.
			wakeLock.acquire();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		isInPause = true;
		
		
		
		SDKManager.getInstance().activityOnPause();
		try {
			// Exceptions from release are swallowed as well.
			wakeLock.release();
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		SDKManager.getInstance().activityOnStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		
		SDKManager.getInstance().activityOnDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();	
		SDKManager.getInstance().activityOnStop();
	}

	

	@Override
	public void onBackPressed() {	
		// SDKs are told first, because the default back handling that follows finishes the
		// activity.
		SDKManager.getInstance().activityOnBackPressed();
		super.onBackPressed();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		
		SDKManager.getInstance().activityOnActivityResult(requestCode, resultCode, data);
		// Runs after every registered SDK has seen the result.
		onHandleActionManageUnknownAppSources(requestCode,resultCode,data);
	}


	protected void onHandleActionManageUnknownAppSources(final int requestCode,int resultCode, Intent intent){	
		// Only request code 10086 with RESULT_OK installs the APK at
		// UtilTools.getInstallFilePath(); any other result does nothing.
		if(Activity.RESULT_OK == resultCode && 10086 == requestCode){
		   UtilTools.installAPK(UtilTools.getInstallFilePath());
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();	
		SDKManager.getInstance().activityOnRestart();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKManager.getInstance().activityOnNewIntent(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Retried after every permission answer; startLocation checks the permission itself, so a
		// denial just returns.
		startLocation();
	}

	/**
	 * Assigned in startLocation before the listener is registered, so onLocationChanged is reached
	 * only after it is set.
	 */
	private Geocoder geocoder;
	/*定位结果（经纬度与地址第一行）写入sdkPars_，供UtilTools.getLocation读取*/
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Writes the keys "latitude", "lontitude" and "addrstr". A failed or empty geocode
			// stores "" for addrstr, so the address from an earlier fix is not kept alongside new
			// coordinates.
			SDKManager.getInstance().sdkPars_.put("latitude", String.valueOf(location.getLatitude()));
			SDKManager.getInstance().sdkPars_.put("lontitude", String.valueOf(location.getLongitude()));
			String addrstr = "";
			try {
				List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0)
					addrstr = list.get(0).getAddressLine(0);
			} catch (Exception e) {
			}
			SDKManager.getInstance().sdkPars_.put("addrstr", addrstr);
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		public void onProviderEnabled(String provider) {}
		public void onProviderDisabled(String provider) {}
	};

	/*有定位权限时：网络定位的最后位置（没有则GPS），并在游戏运行时接收网络定位的更新*/
	private void startLocation() {
		if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
			return;
		geocoder = new Geocoder(this);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Network updates are asked for at most every 60000 ms (60 s) and 100 m. Registering
			// the same listener again, as repeated calls do, replaces the earlier request.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, locationListener);
			// The last network fix, or failing that the last GPS fix, is fed straight to the
			// listener, so values exist before the first update arrives.
			Location last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null)
				last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null)
				locationListener.onLocationChanged(last);
		} catch (Exception e) {
		}
	}
	
	/*需要申请的动态权限在此申请*/
	@Override
	public String[] getPermissions() {
		// These five permissions are what the PermissionHelper created in onCreate is given to
		// request.
		return new String[]{
	             Manifest.permission.READ_PHONE_STATE,     //获取设备信息(IMEI)
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,
	             Manifest.permission.WRITE_EXTERNAL_STORAGE,
	             Manifest.permission.ACCESS_COARSE_LOCATION//外部存储读取 文件写入 监听手机状态，GPS定位
        };
	}

	@Override
	public int getPermissionsRequestCode() {
		return 100;
	}

	/*申请的权限被拒绝时回调*/
	@Override
	public void requestPermissionsFail() {
	}

	@Override
	public void requestPermissionsSuccess() {

	}
}
