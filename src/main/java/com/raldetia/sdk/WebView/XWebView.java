/*
 * WebView subclass on the platform android.webkit engine with simpler routing than X5WebView. Each
 * constructor calls init, which enables JavaScript and installs both clients. mbspay: links open
 * an external app when one specific package is installed, and the exact URL "limsamjs:exitview"
 * finishes WebActivity.activity. Every other URL is reloaded in this view with no extra headers.
 * JavaScript dialogs are shown natively, and progress and title go to the host activity; there is
 * no Lua callback, Referer or wait dialog here.
 */
package com.raldetia.sdk.WebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetia.sdkmain.R;

public class XWebView extends WebView {

    public String TAG = getClass().getSimpleName();
    protected Context mContext;

    public XWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {

        // JavaScript is enabled for every constructor; DOM storage is left at its default.
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String loadString) {

                // Consumed even when the target app is missing, so the view never tries to load an
                // mbspay: URL.
                if (loadString.startsWith("mbspay:")) {
                    PackageManager pm = mContext.getPackageManager();

                    boolean payAppInstalled = (null != pm.getLaunchIntentForPackage("com.chinamworld.main"));
                    if (payAppInstalled) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadString));
                        mContext.startActivity(intent);
                    }
                    return true;

				}else {
				
					Log.e("SDKManager", "web url_____"+ loadString);
					// Exact match only: "limsamjs:exitview?x" is not matched and goes to loadUrl
					// like a normal page. WebActivity.activity must be non-null here.
					if(loadString.equals("limsamjs:exitview"))
					{
						WebActivity.activity.finish();
					}else
				webView.loadUrl(loadString);
				
	                // Always true, so the engine never loads a URL by itself and every navigation
	                // goes through the loadUrl call above.
	                return true;
				}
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
                // Covers dismissal by the back key, which neither button listener sees.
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
                // Assumes the context is an Activity; the progress value is forwarded to the
                // window's progress feature.
                Activity parentActivity = (Activity) view.getContext();
                parentActivity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title becomes the host activity's title.
                Activity parentActivity = (Activity) view.getContext();
                parentActivity.setTitle(title);
                super.onReceivedTitle(view, title);
            }

        });
    }

}
