/*
 * Stores a user's name, email and image URL as a Realm record with plain getters and setters.
 */
package com.daltavo.realmModels;

import io.realm.RealmObject;

import java.io.Serializable;

public class RUser extends RealmObject implements Serializable {
    /**
     * Fields are package-private, so classes in this package can reach them without the getters.
     */
    String name;
    String email;
    String imgUrl;

    public RUser() {
    }

    public String getEmail() {
        return email;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
