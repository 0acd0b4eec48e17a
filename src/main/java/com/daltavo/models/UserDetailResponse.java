package com.daltavo.models;

/**
 * The server's answer to sign-in, createGroup and joinGroup, stored as the logged-in user.
 */
public class UserDetailResponse extends BaseObject {

    private User user;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public User getUser() {
        return user;
    }
}
