/*
 * Carries a location report with battery level and charging state, mapped by Gson to one- or
 * two-letter JSON keys. It extends Payload, and category and email come from that superclass.
 */
package com.daltavo.models;

import com.google.gson.annotations.SerializedName;

public class LocationPayLoad extends Payload {

    /**
     * Gson reads and writes these fields under the annotated keys rather than the field names, so
     * renaming a field leaves the JSON unchanged but changing a key changes the format.
     */
    @SerializedName("b")
    String battery;
    @SerializedName("ic")
    boolean charging;
    @SerializedName("lt")
    String latitude;
    @SerializedName("ln")
    String longitude;
    @SerializedName("t")
    String updatedTime;

    public LocationPayLoad() {
        // Every instance built here starts with category "l"; Gson uses a no-arg constructor when
        // one exists, so deserialized objects get it too before JSON values overwrite fields.
        category = "l";
    }

    public String getBattery() {
        return battery;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public String toString() {
        // Prints only the coordinates, category and email; battery, charging and time are left
        // out.
        return "LocationPayLoad{" +
            "longitude='" + longitude + '\'' +
            ", latitude='" + latitude + '\'' +
            ", category='" + category + '\'' +
            ", email='" + email + '\'' +
            '}';
    }
}
