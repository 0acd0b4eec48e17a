// Stand-in for Google Maps' CameraUpdate: a small value holding a target point and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: where to look and how far to zoom. */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The point the camera moves to. */
    public LatLng getTarget() {
        return target;
    }

    /** The zoom level the camera moves to. */
    public float getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
