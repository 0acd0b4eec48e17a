// Stand-in for Google Maps' GoogleMap: keeps markers as small child views of its MapView and
// shows info windows from an InfoWindowAdapter. There is no projection; markers are not placed
// by their coordinates.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The map behind a MapView. */
public class GoogleMap {

    /** Size of a marker's view, in dp. */
    private static final int MARKER_SIZE_DP = 24;

    private final MapView mapView;
    private final List<View> markerViews = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Supplies the views shown for a marker's info window. */
    public interface InfoWindowAdapter {

        /** The whole window, or null to fall back to getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The window's contents, or null to show nothing. */
        View getInfoContents(Marker marker);
    }

    /** No-op; there is no camera to move. */
    public void animateCamera(CameraUpdate update) {
    }

    /** Adds a marker and its view; a click on the view shows the marker's info window. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), new Consumer<Marker>() {
            @Override
            public void accept(Marker m) {
                showInfoWindow(m);
            }
        });
        int size = Math.round(MARKER_SIZE_DP * mapView.getResources().getDisplayMetrics().density);
        View view = new View(mapView.getContext());
        view.setTag(marker);
        view.setBackgroundColor(Color.RED);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Marker) v.getTag()).showInfoWindow();
            }
        });
        markerViews.add(view);
        mapView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return marker;
    }

    /** Sets (or with null, removes) the adapter asked for info windows. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Removes all markers and any shown info window. */
    public void clear() {
        for (View view : markerViews) {
            mapView.removeView(view);
        }
        markerViews.clear();
        hideInfoWindow();
    }

    /**
     * Shows the adapter's view for a marker, replacing any earlier window. With no adapter, or
     * when it gives no view, no window is left showing.
     */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindow = view;
        mapView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }
}
