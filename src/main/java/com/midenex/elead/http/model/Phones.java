/*
 * Three dealership phone numbers parsed from the server and parcelled as strings; each one may be
 * null when the reply leaves it out.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dealership's phone numbers for sales, service and parts.
 */
public class Phones implements Parcelable {
    private String sales;
    private String service;
    private String parts;

    public Phones() {

    }

    /**
     * Reads sales, service, then parts, matching writeToParcel; all three are strings, so a change
     * in order would not fail but would put numbers under the wrong department.
     */
    private Phones(Parcel in) {
        sales = in.readString();
        service = in.readString();
        parts = in.readString();
    }

    public String getSales() {
        return sales;
    }

    public String getService() {
        return service;
    }

    public String getParts() {
        return parts;
    }

    public static final Creator<Phones> CREATOR = new Creator<Phones>() {
        @Override
        public Phones createFromParcel(Parcel in) {
            return new Phones(in);
        }

        @Override
        public Phones[] newArray(int size) {
            return new Phones[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sales);
        dest.writeString(service);
        dest.writeString(parts);
    }
}
