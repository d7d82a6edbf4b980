/*
 * Keeps the three price strings exactly as the server formats them, without parsing them to
 * numbers, so any check such as the call-for-price case has to be done on the text.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle's prices as the dealer shows them, e.g. "$12,345"; "$0" means call for the price.
 */
public class Price implements Parcelable {
    private String msrp;
    private String price;
    private String internet;

    public Price() {

    }

    /**
     * Reads msrp, price and internet in the order they are written; a change to one side must also
     * be made to the other.
     */
    private Price(Parcel in) {
        msrp = in.readString();
        price = in.readString();
        internet = in.readString();
    }

    public String getMsrp() {
        return msrp;
    }

    public String getPrice() {
        return price;
    }

    public String getInternet() {
        return internet;
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msrp);
        dest.writeString(price);
        dest.writeString(internet);
    }
}
