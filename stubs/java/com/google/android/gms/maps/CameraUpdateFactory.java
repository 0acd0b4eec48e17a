// Stand-in for Google Maps' CameraUpdateFactory: builds plain CameraUpdate values.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Factory for camera moves. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** A move to the given point at the given zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
