/*
 * A model entry in the add-car pickers, chosen after a make: getValue gives the spinner its model
 * text, and the id feeds the trims request. Both strings are parcelled, id first.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;

import com.midenex.elead.adapters.AddCarSpinnerAdapter;

/**
 * A model the server offers for a year and make; the id is what the trims request sends back.
 */
public class VehicleModel implements AddCarSpinnerAdapter.CarValue {
    private String id;
    private String model;

    public VehicleModel() {

    }

    /**
     * Reads id, then model; because both are strings, a swapped order would silently exchange
     * them.
     */
    private VehicleModel(Parcel in) {
        id = in.readString();
        model = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    /**
     * Returns the model name, not the id, so the list shows names while the selection keeps the
     * whole object.
     */
    @Override
    public String getValue() {
        return model;
    }

    public static final Creator<VehicleModel> CREATOR = new Creator<VehicleModel>() {
        @Override
        public VehicleModel createFromParcel(Parcel in) {
            return new VehicleModel(in);
        }

        @Override
        public VehicleModel[] newArray(int size) {
            return new VehicleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(model);
    }
}
