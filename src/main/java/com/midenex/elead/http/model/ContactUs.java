/*
 * Holds the contact page's title from the server and carries it between Android components as a
 * Parcelable, writing and reading its one string at the same position.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The contact page's heading, the dealership's name.
 */
public class ContactUs implements Parcelable {
    private String title;

    public ContactUs() {

    }

    /**
     * Rebuilds the object from a parcel written by writeToParcel; a null title comes back as null.
     */
    private ContactUs(Parcel in) {
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public static final Creator<ContactUs> CREATOR = new Creator<ContactUs>() {
        @Override
        public ContactUs createFromParcel(Parcel in) {
            return new ContactUs(in);
        }

        @Override
        public ContactUs[] newArray(int size) {
            return new ContactUs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
