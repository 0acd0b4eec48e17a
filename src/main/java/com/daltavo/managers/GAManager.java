/*
 * Sends Google Analytics event hits through the tracker supplied by the application object. One
 * instance is created eagerly and shared.
 */
package com.daltavo.managers;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.daltavo.MyApplication;

public class GAManager {

    private static final GAManager ourInstance = new GAManager();

    public static GAManager getInstance() {
        return ourInstance;
    }

    private GAManager() {
    }

    public void sendEvent(Context context, String category, String action, String label) {
        // The application context must be a MyApplication, or the cast throws ClassCastException.
        // The tracker is fetched again on every call.
        Tracker mTracker = ((MyApplication) context.getApplicationContext()).getDefaultTracker();

// Build and send an Event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
