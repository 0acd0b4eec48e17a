// Stand-in for Google Maps' OnMapReadyCallback: told when a MapView's map can be used.
package com.google.android.gms.maps;

/** Receives the map from MapView.getMapAsync. */
public interface OnMapReadyCallback {

    /** Called on the main thread with the ready map. */
    void onMapReady(GoogleMap googleMap);
}
