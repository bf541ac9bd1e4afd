package com.raldetia.core;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.tools.UtilTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void startsFromViewUri() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("raldetiagame://open?room=12&user=ann"));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		assertSame(activity, SDKManager.getInstance().getMainActivity());
		assertNotNull(SDKManager.getInstance().getSDKObj("vivo"));
		assertEquals("{\"room\":\"12\",\"user\":\"ann\"}", UtilTools.getStartData());
	}
}
