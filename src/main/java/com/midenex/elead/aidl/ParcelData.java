/*
 * Carries one string through a Parcel: writeToParcel writes it, and the private constructor,
 * reached through CREATOR, reads it back.
 */
package com.midenex.elead.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The base URL of the inventory thumbnails, handed from the download service to the activity.
 */
public class ParcelData implements Parcelable {
    private String baseUrl;

    /**
     * Public no-argument constructor for the sender, which then calls setBaseUrl.
     */
    public ParcelData() {

    }

    private ParcelData(Parcel in) {
        // readString gives back null when null was written, so an unset base URL stays null on the
        // receiving side.
        baseUrl = in.readString();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static final Creator<ParcelData> CREATOR = new Creator<ParcelData>() {
        @Override
        public ParcelData createFromParcel(Parcel in) {
            return new ParcelData(in);
        }

        @Override
        public ParcelData[] newArray(int size) {
            return new ParcelData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseUrl);
    }
}
