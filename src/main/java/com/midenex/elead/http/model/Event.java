package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the loyalty history. The app shows none of its values, so it keeps none.
 */
public class Event implements Parcelable {

    public Event() {

    }

    /**
     * Nothing is written, so nothing is read, and every entry comes back as an empty Event. A
     * field added later must be parcelled on both sides.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event();
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
