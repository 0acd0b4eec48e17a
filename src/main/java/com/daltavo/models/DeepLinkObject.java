/*
 * Holds the query parameters of a deep link. DeepLinkManager.getGroupDetails turns the query
 * string into JSON, and Gson copies each key onto the field of the same name; fields whose key is
 * absent stay null. The only declared constructor reads a Parcel, and Gson builds instances
 * without calling it. The class is also Parcelable, so a parsed link can be written to a Parcel
 * and rebuilt from it.
 */
package com.daltavo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinkObject implements Parcelable {
    /**
     * Field names double as the query keys Gson matches, so renaming a field changes which
     * parameter fills it. Every value arrives as a string; for example, group_id=42 gives group_id
     * "42".
     */
    private String utm_content;
    private String utm_campaign;
    private String apn;
    private String link;
    private String utm_medium;
    private String utm_source;
    private String group_id;

    /**
     * Reads the seven strings in the order writeToParcel writes them. Changing one order without
     * the other shifts values into the wrong fields.
     */
    protected DeepLinkObject(Parcel in) {
        utm_content = in.readString();
        utm_campaign = in.readString();
        apn = in.readString();
        link = in.readString();
        utm_medium = in.readString();
        utm_source = in.readString();
        group_id = in.readString();
    }

    public static final Creator<DeepLinkObject> CREATOR = new Creator<DeepLinkObject>() {
        @Override
        public DeepLinkObject createFromParcel(Parcel in) {
            return new DeepLinkObject(in);
        }

        @Override
        public DeepLinkObject[] newArray(int size) {
            return new DeepLinkObject[size];
        }
    };

    public String getApn() {
        return apn;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getLink() {
        return link;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public String getUtm_medium() {
        return utm_medium;
    }

    public String getUtm_source() {
        return utm_source;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUtm_campaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    public void setUtm_medium(String utm_medium) {
        this.utm_medium = utm_medium;
    }

    public void setUtm_source(String utm_source) {
        this.utm_source = utm_source;
    }

    @Override
    public String toString() {
        return "DeepLinkObject{" +
                "utm_content='" + utm_content + '\'' +
                ", utm_campaign='" + utm_campaign + '\'' +
                ", apn='" + apn + '\'' +
                ", link='" + link + '\'' +
                ", utm_medium='" + utm_medium + '\'' +
                ", utm_source='" + utm_source + '\'' +
                ", group_id='" + group_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout the constructor above reads back.
        dest.writeString(utm_content);
        dest.writeString(utm_campaign);
        dest.writeString(apn);
        dest.writeString(link);
        dest.writeString(utm_medium);
        dest.writeString(utm_source);
        dest.writeString(group_id);
    }
}
