/*
 * Keeps a user's profile, group memberships and last known device state (coordinates, altitude,
 * battery, charging and movement) as Serializable fields with plain accessors. Group membership
 * lives in two insertion-ordered maps, one from string keys to string values and one from string
 * keys to flags. The string-valued map is reachable under two getter names and two setter names,
 * and all four work on the same field.
 */
package com.daltavo.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class User implements Serializable {

    private String name;
    private String email;
    private String mobile;
    private String encodedImgURL;
    private String fcmToken;

    /**
     * Starts as an empty string, not null, so reading it before any setter runs gives "".
     */
    private String selected_group_id = "";
    /**
     * Both maps start null and stay null until a setter installs one; LinkedHashMap iterates keys
     * in insertion order.
     */
    private LinkedHashMap<String, String> member_group_lists;
    private LinkedHashMap<String, Boolean> location_group_list;

    private String updatedTime;
    /**
     * Position values are primitive doubles, so an unset coordinate reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private boolean isCharging;
    /**
     * An int here, while LocationPayLoad carries battery as a String, so copying between the two
     * needs a conversion.
     */
    private int batteryLevel;
    private boolean isMoving;

    public double getAltitude() {
        return altitude;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getEmail() {
        return email;
    }

    public String getEncodedImgURL() {
        return encodedImgURL;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public double getLatitude() {
        return latitude;
    }

    public LinkedHashMap<String, Boolean> getLocation_group_list() {
        return location_group_list;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the same map as getMember_group_lists; the two getters differ only in declared
     * return type.
     */
    public LinkedHashMap<String, String> getMember_group_list() {
        return member_group_lists;
    }

    /**
     * Declared as HashMap, which LinkedHashMap extends, so callers get the same object but typed
     * without the ordering guarantee.
     */
    public HashMap<String, String> getMember_group_lists() {
        return member_group_lists;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSelected_group_id() {
        return selected_group_id;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncodedImgURL(String encodedImgURL) {
        this.encodedImgURL = encodedImgURL;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation_group_list(LinkedHashMap<String, Boolean> location_group_list) {
        this.location_group_list = location_group_list;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Writes the same field as setMember_group_lists. The map is stored by reference, so later
     * changes the caller makes to it show through here.
     */
    public void setMember_group_list(LinkedHashMap<String, String> member_group_list) {
        this.member_group_lists = member_group_list;
    }

    public void setMember_group_lists(LinkedHashMap<String, String> member_group_lists) {
        this.member_group_lists = member_group_lists;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected_group_id(String selected_group_id) {
        this.selected_group_id = selected_group_id;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
