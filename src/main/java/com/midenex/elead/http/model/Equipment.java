/*
 * A name and value pair from the server, parcelled as two strings so a vehicle's equipment lists
 * can be saved and passed between screens with their category.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a vehicle's equipment, a name and its value, e.g. "Engine" and "2.0L I4".
 */
public class Equipment implements Parcelable {
    private String name;
    private String value;

    public Equipment() {

    }

    /**
     * Reads name, then value, the order writeToParcel writes them; changing only one side would
     * swap the two fields without any error.
     */
    private Equipment(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static final Creator<Equipment> CREATOR = new Creator<Equipment>() {
        @Override
        public Equipment createFromParcel(Parcel in) {
            return new Equipment(in);
        }

        @Override
        public Equipment[] newArray(int size) {
            return new Equipment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
