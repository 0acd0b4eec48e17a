/*
 * Serializable holder for a list of LocationDetailModel entries. Serializing it succeeds only if
 * the class of every element is Serializable too.
 */
package com.daltavo.models;

import java.io.Serializable;
import java.util.List;

public class HistoryModel implements Serializable {

    private List<LocationDetailModel> locationData;

    public List<LocationDetailModel> getLocationData() {
        return locationData;
    }

    public void setLocationData(final List<LocationDetailModel> locationData) {
        this.locationData = locationData;
    }
}
