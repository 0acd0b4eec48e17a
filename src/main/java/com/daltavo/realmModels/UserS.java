/*
 * Carries one user's profile, last reported position, device status (battery, charging, movement,
 * location switch) and group-related maps as a plain Serializable bean, not a Realm record. Each
 * getter and setter returns or stores the value as-is, with no validation or copying. toString
 * renders every field for logging.
 */
package com.daltavo.realmModels;

import java.io.Serializable;
import java.util.HashMap;

public class UserS implements Serializable {
    private String userId;
    private String name;
    private String email;
    private String mobile;
    /**
     * Coordinates are primitive doubles, so a position that was never set reads as 0.0, not null,
     * and this class has no flag that tells it apart from a real point at 0,0.
     */
    private double longitude;
    private double latitude;
    private double altitude;
    /**
     * Stays 0 until setUpdatedTime is called; this class fixes no unit or time base.
     */
    private long updatedTime;
    private String selected_group_id;
    /**
     * No range is enforced; the setter accepts any int.
     */
    private int batteryLevel;
    private boolean isCharging;
    private boolean isMoving;
    private boolean locationEnabled;
    private String encodedImgURL;
    private String deviceId;
    /**
     * The maps start as null rather than empty, so callers must null-check before iterating. The
     * two Boolean maps can also hold null values, which throw a NullPointerException when unboxed
     * into a boolean.
     */
    private HashMap<String, String> member_group_list;
    private HashMap<String, Boolean> location_group_list;
    private HashMap<String, Boolean> location_people_list;

    public double getAltitude() {
        return altitude;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getEncodedImgURL() {
        return encodedImgURL;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change this object's state.
     */
    public HashMap<String, Boolean> getLocation_group_list() {
        return location_group_list;
    }

    public HashMap<String, Boolean> getLocation_people_list() {
        return location_people_list;
    }

    public double getLongitude() {
        return longitude;
    }

    public HashMap<String, String> getMember_group_list() {
        return member_group_list;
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

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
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

    /**
     * The setter drops the "is" prefix but writes isCharging, pairing with isCharging() under bean
     * naming; setMoving follows the same pattern.
     */
    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncodedImgURL(String encodedImgURL) {
        this.encodedImgURL = encodedImgURL;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    /**
     * Keeps the caller's map reference, so later changes the caller makes to that map show through
     * here.
     */
    public void setLocation_group_list(HashMap<String, Boolean> location_group_list) {
        this.location_group_list = location_group_list;
    }

    public void setLocation_people_list(HashMap<String, Boolean> location_people_list) {
        this.location_people_list = location_people_list;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMember_group_list(HashMap<String, String> member_group_list) {
        this.member_group_list = member_group_list;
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

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Null strings appear as 'null' inside the quotes. Maps print through HashMap.toString,
        // with entries in hash order rather than insertion order. The output includes the email,
        // mobile number and coordinates.
        return "UserS{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                ", updatedTime=" + updatedTime +
                ", selected_group_id='" + selected_group_id + '\'' +
                ", batteryLevel=" + batteryLevel +
                ", isCharging=" + isCharging +
                ", isMoving=" + isMoving +
                ", locationEnabled=" + locationEnabled +
                ", encodedImgURL='" + encodedImgURL + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", member_group_list=" + member_group_list +
                ", location_group_list=" + location_group_list +
                ", location_people_list=" + location_people_list +
                '}';
    }
}
