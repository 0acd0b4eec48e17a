/*
 * Wraps a list of Circle objects so the whole list can be parceled as one value. Each element is
 * written by Circle.writeToParcel and rebuilt through Circle.CREATOR. A null list comes back as
 * null.
 */
package com.daltavo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Circles implements Parcelable {
    /**
     * Stays null when the no-arg constructor is used, until setCircles is called.
     */
    private ArrayList<Circle> circles;

    public Circles() {
    }

    protected Circles(Parcel in) {
        circles = in.createTypedArrayList(Circle.CREATOR);
    }

    public static final Creator<Circles> CREATOR = new Creator<Circles>() {
        @Override
        public Circles createFromParcel(Parcel in) {
            return new Circles(in);
        }

        @Override
        public Circles[] newArray(int size) {
            return new Circles[size];
        }
    };

    public ArrayList<Circle> getCircles() {
        return circles;
    }

    public void setCircles(ArrayList<Circle> circles) {
        this.circles = circles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(circles);
    }
}
