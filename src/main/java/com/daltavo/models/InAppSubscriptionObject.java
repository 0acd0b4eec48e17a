/*
 * Parcelable record with a product id, type, price text, an int amount, currency code, period,
 * title and description. It has only getters and a Parcel constructor, so its values cannot change
 * once it is built. writeToParcel and the Parcel constructor must keep the same eight-field order,
 * with the int in fourth place.
 */
package com.daltavo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppSubscriptionObject implements Parcelable {
    private String productId;
    private String type;
    private String price;
    /**
     * Stored as an int and parceled with writeInt and readInt, so it holds at most 2147483647.
     */
    private int price_amount_micros;
    private String price_currency_code;
    private String subscriptionPeriod;
    private String title;
    private String description;

    /**
     * Reads productId, type, price, price_amount_micros, price_currency_code, subscriptionPeriod,
     * title and description in that order. Reading a string where an int was written, or the
     * reverse, misaligns every later field.
     */
    protected InAppSubscriptionObject(Parcel in) {
        productId = in.readString();
        type = in.readString();
        price = in.readString();
        price_amount_micros = in.readInt();
        price_currency_code = in.readString();
        subscriptionPeriod = in.readString();
        title = in.readString();
        description = in.readString();
    }

    /**
     * Lets Parcel rebuild one instance or allocate an array of the given size whose elements start
     * as null.
     */
    public static final Creator<InAppSubscriptionObject> CREATOR = new Creator<InAppSubscriptionObject>() {
        @Override
        public InAppSubscriptionObject createFromParcel(Parcel in) {
            return new InAppSubscriptionObject(in);
        }

        @Override
        public InAppSubscriptionObject[] newArray(int size) {
            return new InAppSubscriptionObject[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "InAppSubscriptionObject{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", price_amount_micros=" + price_amount_micros +
                ", price_currency_code='" + price_currency_code + '\'' +
                ", subscriptionPeriod='" + subscriptionPeriod + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the Parcel layout the constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(type);
        dest.writeString(price);
        dest.writeInt(price_amount_micros);
        dest.writeString(price_currency_code);
        dest.writeString(subscriptionPeriod);
        dest.writeString(title);
        dest.writeString(description);
    }
}
