package com.daltavo.models;

import java.io.Serializable;

/**
 * One group member as the server lists it: the member's last location with name, picture and
 * whether the member shares location in the group.
 */
public class GroupInfoLocationObject extends LocationPayLoad implements Serializable {

    private String name;
    private String imageURL;
    private String description;
    private boolean locationSharing;

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }
}
