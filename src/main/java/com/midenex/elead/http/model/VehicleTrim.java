/*
 * A trim entry in the add-car pickers, either parsed from the trims reply or filled through the
 * two setters from a decoded VIN's trim. getValue shows the trim text, and the id is parcelled but
 * has no getter here.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;

import com.midenex.elead.adapters.AddCarSpinnerAdapter;

/**
 * A trim the server offers for a year, make and model, or one a decoded VIN names.
 */
public class VehicleTrim implements AddCarSpinnerAdapter.CarValue {
    private String id;
    private String trim;

    public VehicleTrim() {

    }

    /**
     * Reads id, then trim, in writeToParcel's order.
     */
    private VehicleTrim(Parcel in) {
        id = in.readString();
        trim = in.readString();
    }

    /**
     * Lets code fill a trim made with the no-argument constructor instead of from JSON.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    @Override
    public String getValue() {
        return trim;
    }

    public static final Creator<VehicleTrim> CREATOR = new Creator<VehicleTrim>() {
        @Override
        public VehicleTrim createFromParcel(Parcel in) {
            return new VehicleTrim(in);
        }

        @Override
        public VehicleTrim[] newArray(int size) {
            return new VehicleTrim[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(trim);
    }
}
