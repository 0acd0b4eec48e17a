// Stand-in for Google Analytics' Tracker: logs each hit through android.util.Log instead of
// sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Sends (here: logs) analytics hits. */
public class Tracker {

    private static final String TAG = "Tracker";

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /** Logs the hit's parameters. */
    public void send(Map<String, String> params) {
        Log.i(TAG, "hit (config 0x" + Integer.toHexString(configResId) + "): " + params);
    }
}
