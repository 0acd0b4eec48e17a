// Stand-in for Google Analytics' CampaignTrackingReceiver: logs the install referrer instead of
// reporting it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Receives install-referrer broadcasts. */
public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = "CampaignTracking";

    /** Logs the intent's "referrer" extra. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "referrer: " + intent.getStringExtra("referrer"));
    }
}
