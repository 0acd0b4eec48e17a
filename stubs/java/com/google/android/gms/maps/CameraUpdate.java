// Stand-in for Google Maps' CameraUpdate: there is no camera to move here.
package com.google.android.gms.maps;

/** A camera move, which the stand-in map takes and ignores. */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
