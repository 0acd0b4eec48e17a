/*
 * Adds one LocationPayLoad to the fields inherited from BaseObject; it stays null until set.
 */
package com.daltavo.models;

public class FetchCurrentLocationObject extends BaseObject {

    private LocationPayLoad userLocationData;

    public LocationPayLoad getUserLocationData() {
        return userLocationData;
    }

    public void setUserLocationData(final LocationPayLoad userLocationData) {
        this.userLocationData = userLocationData;
    }
}
