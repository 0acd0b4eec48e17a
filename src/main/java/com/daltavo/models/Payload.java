package com.daltavo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the frames sent over the socket: a category and the email of the user it is about.
 */
public class Payload implements Serializable {

    @SerializedName("c")
    String category;
    @SerializedName("e")
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
