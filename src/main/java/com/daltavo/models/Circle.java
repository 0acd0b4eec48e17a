/*
 * Parcelable holder for a circle name, id, admin id and a list of Member objects, so a whole
 * circle with its members can be written to a Parcel and rebuilt from it. The Parcel constructor
 * and writeToParcel must list the fields in the same order. The member list is flattened with
 * Member.CREATOR, so parceling a Circle depends on Member staying Parcelable.
 */
package com.daltavo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Circle implements Parcelable {
    private String circleName;
    private String circle_id;
    private String adminId;
    private ArrayList<Member> members;

    public Circle() {

    }

    /**
     * Reads circleName, circle_id, adminId and then members, which is the order writeToParcel
     * writes them. A null member list written by writeTypedList comes back null.
     */
    protected Circle(Parcel in) {
        circleName = in.readString();
        circle_id = in.readString();
        adminId = in.readString();
        members = in.createTypedArrayList(Member.CREATOR);
    }

    /**
     * Parcel uses this to rebuild single instances and arrays, including the list read in the
     * Circles Parcel constructor.
     */
    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel in) {
            return new Circle(in);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    public String getAdminId() {
        return adminId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return "Circle{" +
                "circleName='" + circleName + '\'' +
                ", circle_id='" + circle_id + '\'' +
                ", adminId='" + adminId + '\'' +
                ", members=" + members +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleName);
        dest.writeString(circle_id);
        dest.writeString(adminId);
        // This write order is the layout the Parcel constructor reads back.
        dest.writeTypedList(members);
    }
}
