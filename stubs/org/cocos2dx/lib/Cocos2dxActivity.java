/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it loads the
 * game's native library (stubs/native, built with gcc), shows an empty ResizeLayout where the
 * engine would draw, and runs "GL thread" work on the UI thread, as there is no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static ResizeLayout sResizeLayout;

	static {
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sResizeLayout = new ResizeLayout(this);
		setContentView(sResizeLayout);
	}

	public static ResizeLayout getResizeLayout() {
		return sResizeLayout;
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
