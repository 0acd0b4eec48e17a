/*
 * Holds one location snapshot as plain strings plus a moving flag, with getters and setters and no
 * logic of its own. It is Serializable, so whole instances, including the coordinate list, can go
 * through Java serialization.
 */
package com.daltavo.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationDetailModel implements Serializable {

    private String lastUpdatedTime;
    private String timeString;
    private String description;
    /**
     * There is no setter, so getLatLongList always returns this one list, created empty; callers
     * add entries through that reference.
     */
    private List<String> latLongList = new ArrayList<>();
    private boolean isMoving;
    /**
     * Kept as a String, so any unit or formatting is whatever the caller stored, and nothing is
     * parsed or checked here.
     */
    private String distanceTravelled;
    private String latitude;
    private String longitude;
    private String locationTime;

    public String getDescription() {
        return description;
    }

    public String getDistanceTravelled() {
        return distanceTravelled;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public List<String> getLatLongList() {
        return latLongList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTimeString() {
        return timeString;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistanceTravelled(String distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The parameter is named moving while the field is isMoving, so the assignment needs no this
     * qualifier.
     */
    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
