// Stand-in for Google Maps' MarkerOptions: the settings a new marker is made from.
package com.google.android.gms.maps.model;

/** Options for GoogleMap.addMarker. */
public class MarkerOptions {

    private LatLng position;

    /** Sets where the marker goes. */
    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /** Where the marker goes, or null if unset. */
    public LatLng getPosition() {
        return position;
    }
}
