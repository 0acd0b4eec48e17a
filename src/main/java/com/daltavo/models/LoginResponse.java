/*
 * Login reply that adds the user's details to whatever BaseObject carries, through a plain getter
 * and setter.
 */
package com.daltavo.models;

public class LoginResponse extends BaseObject {

    private UserDetailResponse userDetails;

    public UserDetailResponse getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetailResponse user) {
        this.userDetails = user;
    }
}
