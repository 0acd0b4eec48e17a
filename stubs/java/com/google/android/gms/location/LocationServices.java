// Stand-in for Google Play services' LocationServices: hands out location clients backed by the
// device's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point for location clients. */
public final class LocationServices {

    private LocationServices() {
    }

    /** A client reading the given context's LocationManager. */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
