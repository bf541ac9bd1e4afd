/*
 * WebView subclass on the X5 engine (com.tencent.smtt) that routes each navigation by its URL
 * form. mbspay:, WeChat pay and Alipay links go to external apps, and pages starting with "http"
 * are reloaded in place with a Referer header. Links with the "limsamjs:" prefix go to the Lua
 * handler of WebActivity.activity, and anything else is handed to the system as ACTION_VIEW.
 * JavaScript alert, confirm and prompt are shown as native dialogs, and progress and title go to
 * the host activity. A single static progress dialog opened by showWait is closed by hideWait,
 * which runs whenever a page finishes.
 */
package com.raldetia.sdk.WebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdkmain.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class X5WebView extends WebView {

	protected Context mContext;
	/**
	 * Static, so there is one wait dialog shared across all instances.
	 */
	private static ProgressDialog dialog;
	
	  /**
	   * URLs with this prefix are messages for Lua rather than pages.
	   */
	  static final String jsTagPrefix = "limsamjs:";
	 /**
	  * Empty means the fixed default Referer is sent; WebActivity replaces it through
	  * initReferUrl.
	  */
	 private String referUrl="";
	    public X5WebView(Context context) {
	        // This constructor only installs the clients; JavaScript and DOM storage stay at
	        // engine defaults.
	        super(context);
	        mContext = context;
	        init();
	    }

		/**
		 * The constructor used by layout inflation and the only one that enables JavaScript, DOM
		 * storage and clickability.
		 */
		public X5WebView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        mContext = context;
	        init();
	        initWebViewSettings();
	        this.getView().setClickable(true);

	        // Returns false for every key, the back key included, so key events pass on to other
	        // handlers.
	        this.setOnKeyListener(new View.OnKeyListener() {
	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                    return false;
	                }
	                return false;
	            }
	        });
	    }

	  
	    private void initWebViewSettings() {
	        WebSettings webSetting = this.getSettings();
	        webSetting.setJavaScriptEnabled(true);
	        webSetting.setDomStorageEnabled(true);
	    }

	    public void initReferUrl(String referurl)
	    {
		this.referUrl=referurl;
	    }
	    
	    private void init() {

	        this.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView webView, String loadString) {
	            	Log.e("SDKManager", "shouldOverrideUrlLoading111 url_____"+ loadString);
	            	if (loadString.startsWith("mbspay:")) {
	                    PackageManager pm = mContext.getPackageManager();
	
	                    // Launched only if one specific package has a launch intent; otherwise the
	                    // link is silently consumed.
	                    boolean payAppInstalled = (null != pm.getLaunchIntentForPackage("com.chinamworld.main"));
	                    if (payAppInstalled) {
	                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadString));
	                        mContext.startActivity(intent);
	                    }
	                    return true;
	
	                } else if (loadString.startsWith("weixin://wap/pay?")) {
	                    try {
	                        Intent intent = new Intent();
	                        intent.setAction(Intent.ACTION_VIEW);
	                        intent.setData(Uri.parse(loadString));
	                        mContext.startActivity(intent);
	                        // With no refer URL this returns false, so the view also loads the
	                        // weixin URL after the external app was started. If starting the app
	                        // throws, false also lets the view try the URL itself.
	                        if(referUrl.equals(""))
			        	return false;
		
		                else						
				        return true;
	                    } catch (Exception e) {
			       	    return false;
	                    }
	                } else if(loadString.contains("alipays://platformapi")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(loadString));
						mContext.startActivity(intent);
					} catch (Exception e) {
						
					} 
					// A failure to start the external app is ignored, and the link is consumed in
					// either case.
					return true;
				}else if(loadString.startsWith("http"))
				{
					
					Log.e("SDKManager", "web url_____"+ loadString);
			 		// Each http or https navigation is reloaded by hand so that it carries the
			 		// Referer: the fixed default when referUrl is empty, otherwise referUrl.
			 		Map<String, String> header=new HashMap<String, String>();
			 		if(referUrl.equals(""))
			 		   header.put("Referer", "http://paym.vendor.example");
			 		else
			 		   header.put("Referer", referUrl);
			 		 webView.loadUrl(loadString,header);
					return true;
				}else if(loadString.startsWith(jsTagPrefix))
				{
					

					// The whole URL is passed to Lua, e.g. "limsamjs:exitview", and
					// WebActivity.activity must be non-null at this point.
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(WebActivity.activity.getLuaHandler(), loadString);
				
					// Lua is notified before the screen closes, so its handler still sees the
					// activity alive.
					if(loadString.startsWith(jsTagPrefix+"exitview"))
					{
						WebActivity.activity.finish();
					}
					return true;
				}else{
	                // Any other scheme goes to the system; if no app can handle it, the exception
	                // is swallowed and the link is still consumed.
	                try {
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(loadString));
				mContext.startActivity(intent);
		
	                    } catch (Exception e) {
	                    }                
	            	return true;
				}
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	             
	                // Closes the wait dialog after each page load, whether or not showWait opened
	                // it.
	                hideWait();

	            }

	            @Override
	            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
	                super.onPageStarted(webView, url, bitmap);
	                
	            }
	        });

	        this.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
	                builder.setTitle("提示");
	                builder.setMessage(message);
	                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialogInterface, int i) {
	                        jsResult.confirm();
	                    }
	                });

	                builder.setCancelable(false);
	                builder.show();
	                return true;
	            }

	            @Override
	            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
	                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
	                builder.setTitle("请确认");
	                builder.setMessage(message);
	                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialogInterface, int i) {
	                        jsResult.confirm();
	                    }
	                });
	                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialogInterface, int i) {
	                        jsResult.cancel();
	                    }
	                });
	                builder.setCancelable(false);
	                builder.show();
	                return true;
	            }

	            @Override
	            public boolean onJsPrompt(WebView webView, String url, String msg, String defMsg, final JsPromptResult jsPromptResult) {
	                LayoutInflater inflater = LayoutInflater.from(webView.getContext());
	                final View dialogView = inflater.inflate(R.layout.prom_dialog, null);

	                TextView tvQuest = dialogView.findViewById(R.id.TextView_PROM);
	                tvQuest.setText(msg);

	                final EditText etPrompt = dialogView.findViewById(R.id.EditText_PROM);
	                etPrompt.setText(defMsg);

	                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
	                builder.setTitle("请输入");
	                builder.setView(dialogView);
	                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        String etResult = etPrompt.getText().toString();
	                        jsPromptResult.confirm(etResult);
	                    }
	                });
	                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialogInterface, int i) {
	                        jsPromptResult.cancel();
	                    }
	                });
	                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialogInterface) {
	                        jsPromptResult.cancel();
	                    }
	                });
	                builder.show();
	                return true;
	            }

	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {
	                // Assumes the view's context is an Activity; any other context throws
	                // ClassCastException.
	                Activity parentActivity = (Activity) view.getContext();
	                parentActivity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress);

	                super.onProgressChanged(view, newProgress);
	            }

	            @Override
	            public void onReceivedTitle(WebView view, String title) {
	                // The page title becomes the title of the host activity.
	                Activity parentActivity = (Activity) view.getContext();
	                parentActivity.setTitle(title);
	                super.onReceivedTitle(view, title);
	            }

	        });
	        
	    }
	    
	    /**
	     * Closes any open dialog first so only one is ever shown. The dialog attaches to
	     * SDKManager's main activity, not to this view's context.
	     */
	    public static void showWait()
	    {
	    	hideWait();
	    	dialog=ProgressDialog.show(SDKManager.getInstance().getMainActivity(), "", "正在加载中，请稍后！");   	
	    }
	    
	    /**
	     * Safe to call with no dialog open; clearing the field keeps a later showWait from
	     * dismissing a dialog twice.
	     */
	    public static void hideWait()
	    {
	    	if(dialog!=null)
	    		dialog.dismiss();
	    	dialog=null;
	    }
	    
}
