/*
 * Carries one styling flag, read from the JSON key sharp_corners, and parcels it as a single byte.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class BrandStylingOptions implements Parcelable{

    @SerializedName("sharp_corners")
    private boolean sharpCorners;

    public boolean useSharpCorners() {
        return sharpCorners;
    }

    public void setSharpCorners(boolean sharpCorners) {
        this.sharpCorners = sharpCorners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flag is stored as a byte: 1 for true and 0 for false.
        parcel.writeByte(sharpCorners ? (byte) 1 :(byte) 0);
    }

    public static final Parcelable.Creator<BrandStylingOptions> CREATOR = new Parcelable.Creator<BrandStylingOptions>() {
        @Override
        public BrandStylingOptions createFromParcel(Parcel in) {
            return new BrandStylingOptions(in);
        }

        @Override
        public BrandStylingOptions[] newArray(int size) {
            return new BrandStylingOptions[size];
        }
    };

    /**
     * Reverses writeToParcel by reading the single byte back and treating any value above zero as
     * true.
     */
    private BrandStylingOptions(Parcel parcel){
        this.sharpCorners = parcel.readByte() > 0;
    }
}
