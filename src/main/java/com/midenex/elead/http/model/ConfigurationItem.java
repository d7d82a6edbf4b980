/*
 * Gson fills the four fields from the capitalized JSON keys, and the Parcel constructor and
 * writeToParcel carry them in one order: name, sort, starting amount and rewards. There are
 * getters only, so an item is only ever set by parsing or unparceling.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A loyalty tier (Diamond, Gold or Silver): where it sorts, the spending it starts at and its
 * rewards, one per line.
 */
public class ConfigurationItem implements Parcelable {
    @SerializedName("Name")
    private String name;
    /**
     * A missing Sort key leaves the default 0.
     */
    @SerializedName("Sort")
    private int sort;
    /**
     * Likewise 0.0 when the key is missing; a double, so cents are kept.
     */
    @SerializedName("DollarStart")
    private double dollarStart;
    @SerializedName("Reward")
    private String reward;

    public ConfigurationItem() {

    }

    private ConfigurationItem(Parcel in) {
        name = in.readString();
        // Ints and doubles are read with their own calls, so changing a field's type means
        // changing both parcel methods.
        sort = in.readInt();
        dollarStart = in.readDouble();
        reward = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public double getDollarStart() {
        return dollarStart;
    }

    public String getReward() {
        return reward;
    }

    public static final Creator<ConfigurationItem> CREATOR = new Creator<ConfigurationItem>() {
        @Override
        public ConfigurationItem createFromParcel(Parcel in) {
            return new ConfigurationItem(in);
        }

        @Override
        public ConfigurationItem[] newArray(int size) {
            return new ConfigurationItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeDouble(dollarStart);
        dest.writeString(reward);
    }
}
