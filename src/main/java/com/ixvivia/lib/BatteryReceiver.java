/*
 * Tracks the battery charge as a whole percentage in a static field that GetLevel reads; Register
 * attaches the receiver to the application context, and each battery broadcast overwrites the
 * field.
 */
package com.ixvivia.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Stays 0 until the first battery broadcast reaches onReceive.
     */
    private static int gLevel = 0;

    public static void Register(Context context) {
        context.getApplicationContext().registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int GetLevel() {
        return gLevel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales to 0–100, using integer division: a level of 41 on a scale of 50 gives 41 * 100 /
        // 50 = 82.
        gLevel = level * 100 / scale;
    }
}
