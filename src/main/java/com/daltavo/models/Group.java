/*
 * Plain holder for a name, a list of Integer ids and an admin id, with getters, setters and a
 * toString. It is neither Parcelable nor Serializable.
 */
package com.daltavo.models;

import java.util.ArrayList;

public class Group {
    private String name;
    /**
     * Holds boxed Integers and is null until setIds is called.
     */
    private ArrayList<Integer> ids;
    private String admin_id;

    public String getAdmin_id() {
        return admin_id;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Group{" +
                "name='" + name + '\'' +
                ", ids=" + ids +
                ", admin_id='" + admin_id + '\'' +
                '}';
    }
}
