/*
 * Hosts an X5WebView and configures it entirely from Intent extras: url, referurl, showbar, title,
 * isPortrait, luahandler and showClose. onCreate publishes the instance in the static activity
 * field so the web view's URL handler can reach the Lua handler and finish this screen. The
 * toolbar buttons exit, reload, or exit and notify Lua. The back key is consumed.
 */
package com.raldetia.sdk.WebView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raldetia.sdkmain.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class WebActivity extends Activity {
	private X5WebView mWebView = null;

	/**
	 * Set in onCreate and never cleared here; X5WebView and XWebView read it to call Lua and to
	 * finish this screen.
	 */
	public static WebActivity activity = null;
	private int m_luaHandler = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.webview);

		// An Intent with no extras gives null here, and the reads below would then throw
		// NullPointerException.
		Bundle extras = getIntent().getExtras();

		String url = extras.getString("url");
		String referurl = extras.getString("referurl");

			mWebView = findViewById(R.id.webkit_2);
			// Stored before any navigation so the web view's Referer choice in
			// shouldOverrideUrlLoading sees it.
			mWebView.initReferUrl(referurl);

			View bar = findViewById(R.id.toolbar);
			if (extras.getBoolean("showbar")) {
				bar.setVisibility(View.VISIBLE);
				TextView titleView = findViewById(R.id.textTitle);
				// The "" + prefix turns a missing title into the text "null" rather than throwing.
				titleView.setText(""+extras.getString("title"));
			} else {
				bar.setVisibility(View.GONE);
			}

		// Fullscreen and portrait lock are applied only when isPortrait is true; otherwise the
		// window keeps its defaults.
		if (extras.getBoolean("isPortrait")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	
		if (extras.containsKey("luahandler")) {
            // -1 when absent, the same value used elsewhere for no Lua function.
            m_luaHandler = extras.getInt("luahandler");
        } else {
        	m_luaHandler = -1;
        }
		
		// A null or empty url leaves the page blank until something else calls openUrl.
		if (url != null && url.length() > 0) {
			openUrl(url);
		}

		Button btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
		
		Button btn_close = findViewById(R.id.btn_close);
		if (!extras.getBoolean("showClose")) {
			btn_close.setVisibility(View.GONE);
		}else{
			btn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes first, then sends Lua the same "limsamjs:exitview" string that a
					// page link of that form would deliver.
					finish();
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(WebActivity.activity.getLuaHandler(), "limsamjs:exitview");
				}
			});
		}

	}

	public void openUrl(String url) {
		mWebView.loadUrl(url);
	}

	public int getLuaHandler() {
        return m_luaHandler;
    } 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed so the page can only be left through its buttons
		if (keyCode == KeyEvent.KEYCODE_BACK) {

				return true;
			
		}
		return super.onKeyDown(keyCode, event);

	}
	
}
