// Stand-in for Crashlytics' Crashlytics kit: does nothing; crashes are not reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit; inert here. */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
