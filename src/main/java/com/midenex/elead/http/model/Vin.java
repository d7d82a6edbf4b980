/*
 * Holds the year, make, model and trim that a VIN decode returns, each of which may be null, and
 * parcels them so they can be handed on. The year goes first through ParcelWrapper because it is a
 * Long that may be null, then the three strings follow in a fixed order.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.ParcelWrapper;

/**
 * The vehicle a VIN decodes to, matched against the server's years, makes, models and trims.
 */
public class Vin implements Parcelable {
    private Long year;
    private String make;
    private String model;
    private String trim;

    public Vin() {

    }

    /**
     * Must read in writeToParcel's order: the year through the wrapper, then make, model and trim
     * from the same parcel position.
     */
    private Vin(Parcel in) {
        year = new ParcelWrapper(in).readLong();
        make = in.readString();
        model = in.readString();
        trim = in.readString();
    }

    public Long getYear() {
        return year;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getTrim() {
        return trim;
    }

    public static final Creator<Vin> CREATOR = new Creator<Vin>() {
        @Override
        public Vin createFromParcel(Parcel in) {
            return new Vin(in);
        }

        @Override
        public Vin[] newArray(int size) {
            return new Vin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new ParcelWrapper(dest).writeLong(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(trim);
    }
}
