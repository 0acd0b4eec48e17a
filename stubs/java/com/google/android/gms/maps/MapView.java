// Stand-in for Google Maps' MapView: a plain FrameLayout that holds one GoogleMap and shows its
// markers and info window as child views. No tiles are drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A map container that hands out its single GoogleMap. */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No-op; there is no renderer state to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** No-op; there is no renderer to resume. */
    public void onResume() {
    }

    /** Calls back on the main thread, once posted work runs, with this view's map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
