// Stand-in for Google Maps' Marker: a point with a tag; showInfoWindow asks the owning map to
// show the info window for it.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker on a map, made by GoogleMap.addMarker. */
public class Marker {

    private final Consumer<Marker> infoWindowShower;
    private LatLng position;
    private Object tag;

    /** Made by the map; infoWindowShower shows this marker's info window. */
    public Marker(LatLng position, Consumer<Marker> infoWindowShower) {
        this.position = position;
        this.infoWindowShower = infoWindowShower;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Shows this marker's info window from the map's adapter, if it gives one. */
    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
