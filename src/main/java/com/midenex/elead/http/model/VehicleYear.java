/*
 * A year entry in the add-car pickers: getValue shows the numeric year as text, and the id goes to
 * the makes request. The year is a nullable Long, so it is parcelled through ParcelWrapper while
 * the id uses the parcel directly.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;

import com.midenex.elead.adapters.AddCarSpinnerAdapter;
import com.midenex.elead.http.ParcelWrapper;

/**
 * A model year the server offers; the id is what the makes request sends back.
 */
public class VehicleYear implements AddCarSpinnerAdapter.CarValue {
    private String id;
    private Long year;

    public VehicleYear() {

    }

    private VehicleYear(Parcel in) {
        id = in.readString();
        year = new ParcelWrapper(in).readLong();
    }

    public String getId() {
        return id;
    }

    public Long getYear() {
        return year;
    }

    /**
     * String.valueOf on a Long gives, for example, "2018" for 2018, and the text "null" when the
     * year is missing.
     */
    @Override
    public String getValue() {
        return String.valueOf(year);
    }

    public static final Creator<VehicleYear> CREATOR = new Creator<VehicleYear>() {
        @Override
        public VehicleYear createFromParcel(Parcel in) {
            return new VehicleYear(in);
        }

        @Override
        public VehicleYear[] newArray(int size) {
            return new VehicleYear[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        new ParcelWrapper(dest).writeLong(year);
    }
}
