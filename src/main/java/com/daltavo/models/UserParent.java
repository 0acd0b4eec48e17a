/*
 * Pairs a user id with a UserS object and a flag marking that entry as a parent, all three set
 * together by the only constructor and changeable later through setters.
 */
package com.daltavo.models;

import com.daltavo.realmModels.UserS;

import java.io.Serializable;

public class UserParent implements Serializable {

    private UserS user;

    private String user_id;
    private boolean is_parent;

    /**
     * No no-arg constructor exists, so every instance starts with all three values. The id is
     * stored on its own and is not checked against the user object.
     */
    public UserParent(String user_id, UserS user, boolean is_parent) {
        this.user = user;
        this.user_id = user_id;
        this.is_parent = is_parent;
    }

    public UserS getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean is_parent() {
        return is_parent;
    }

    public void setIs_parent(boolean is_parent) {
        this.is_parent = is_parent;
    }

    public void setUser(UserS user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // The user is printed through its own toString, or as "null", so the detail here depends
        // on UserS.
        return "UserParent{" +
            "user=" + user +
            ", user_id='" + user_id + '\'' +
            ", is_parent=" + is_parent +
            '}';
    }
}
