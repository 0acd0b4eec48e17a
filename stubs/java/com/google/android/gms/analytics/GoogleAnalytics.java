// Stand-in for Google Analytics' GoogleAnalytics: makes trackers that log hits locally.
package com.google.android.gms.analytics;

import android.content.Context;

/** Process-wide analytics entry point. */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** The single instance; the context is not needed here. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker for the given config resource (the resource is not read). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
