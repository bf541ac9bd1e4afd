/*
 * Caches the battery level and scale from each ACTION_BATTERY_CHANGED broadcast in static fields,
 * so any code can read the latest pair through the static getters; before the first such broadcast
 * both read 0.
 */
package com.raldetia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryInfo extends BroadcastReceiver {

	private static int batteryLevel_;
	private static int batteryScal_;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra("level", 0);
            // Missing extras fall back to level 0 and scale 100.
            int scale = intent.getIntExtra("scale", 100);
            batteryLevel_ = level;
            batteryScal_ = scale;
        }
	}

	
	public static int getBatteryLevel(){
		return batteryLevel_;
	}
	public static int getBatteryScal(){
		return batteryScal_;
	}
}
