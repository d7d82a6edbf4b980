/*
 * Holds the server's registration benefits markup as a single string and parcels it, so it
 * survives being passed to, or restored in, the screen that shows it.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the user should register, as HTML shown in a web view.
 */
public class RegistrationBenefits implements Parcelable {
    private String text;

    public RegistrationBenefits() {

    }

    /**
     * Reads the one string that writeToParcel wrote; a missing text stays null rather than empty.
     */
    private RegistrationBenefits(Parcel in) {
        text = in.readString();
    }

    public String getText() {
        return text;
    }

    public static final Creator<RegistrationBenefits> CREATOR = new Creator<RegistrationBenefits>() {
        @Override
        public RegistrationBenefits createFromParcel(Parcel in) {
            return new RegistrationBenefits(in);
        }

        @Override
        public RegistrationBenefits[] newArray(int size) {
            return new RegistrationBenefits[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
