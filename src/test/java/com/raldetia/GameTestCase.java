package com.raldetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldetia.core.GameActivity;
import com.raldetia.sdk.SDKManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does, with a fresh SDKManager and Lua bridge for each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestCase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() throws Exception {
		Field instance = SDKManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// FileProvider keeps each authority's roots in a static map; every test's app has its own dirs
		Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		Cocos2dxLuaJavaBridge.calls.clear();
		Cocos2dxLuaJavaBridge.retained.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** What the local server was asked: each request's path and query, then its body when it has one. */
	protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	/** Starts a server on 127.0.0.1 answering every request with this status and body; null echoes the request body. */
	protected String serve(final int status, final String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			InputStream is = exchange.getRequestBody();
			for (int b; (b = is.read()) != -1;)
				in.write(b);
			requests.add(exchange.getRequestURI().toString() + (in.size() > 0 ? " " + in.toString("UTF-8") : ""));
			byte[] out = (body == null ? in.toString("UTF-8") : body).getBytes("UTF-8");
			exchange.sendResponseHeaders(status, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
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
