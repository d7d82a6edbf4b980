/*
 * A make entry in the add-car pickers: getValue supplies the make text the spinner shows, and the
 * id is kept for the next request. It is parcelled as id, then make.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;

import com.midenex.elead.adapters.AddCarSpinnerAdapter;

/**
 * A make the server offers for a year; the id is what the models request sends back.
 */
public class VehicleMake implements AddCarSpinnerAdapter.CarValue {
    private String id;
    private String make;

    public VehicleMake() {

    }

    /**
     * Reads id before make, mirroring writeToParcel.
     */
    private VehicleMake(Parcel in) {
        id = in.readString();
        make = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getMake() {
        return make;
    }

    /**
     * The text shown for this entry, or null when the server sent no make.
     */
    @Override
    public String getValue() {
        return make;
    }

    public static final Creator<VehicleMake> CREATOR = new Creator<VehicleMake>() {
        @Override
        public VehicleMake createFromParcel(Parcel in) {
            return new VehicleMake(in);
        }

        @Override
        public VehicleMake[] newArray(int size) {
            return new VehicleMake[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(make);
    }
}
