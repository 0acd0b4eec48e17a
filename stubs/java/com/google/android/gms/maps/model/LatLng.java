// Stand-in for Google Maps' LatLng: an immutable latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

/** A point on the map. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
