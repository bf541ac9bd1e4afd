package com.raldetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldetia.core.GameActivity;
import com.raldetia.sdk.SDKManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does, with a fresh SDKManager and Lua bridge for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() throws Exception {
		Field instance = SDKManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Cocos2dxLuaJavaBridge.calls.clear();
		Cocos2dxLuaJavaBridge.retained.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background HTTP answers), for up to 10 s. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			Thread.sleep(10);
		}
	}

	protected static List<String> lua(int handler) {
		return Cocos2dxLuaJavaBridge.calls.get(handler);
	}
}
