package com.daltavo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a Circle, parcelled with it.
 */
public class Member implements Parcelable {

    protected Member(Parcel in) {
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
