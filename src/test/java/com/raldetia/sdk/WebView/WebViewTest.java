package com.raldetia.sdk.WebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raldetia.GameTestCase;
import com.raldetia.sdk.tools.UtilTools;
import com.raldetia.sdkmain.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewTest extends GameTestCase {
	@Test
	public void openWebViewShowsPage() {
		UtilTools.openWebView("http://127.0.0.1/page", "Shop,http://ref.test", true, true, false, 7);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://ref.test", intent.getStringExtra("referurl"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, web.findViewById(R.id.toolbar).getVisibility());
		web.findViewById(R.id.btn_close).performClick();
		assertTrue(web.isFinishing());
		assertEquals("limsamjs:exitview", lua(7).get(0));
	}
}
