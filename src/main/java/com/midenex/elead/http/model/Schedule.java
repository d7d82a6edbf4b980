/*
 * A single bookable time within a ScheduleDay, parsed from the server and parcelled as its time
 * string followed by its remaining count.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One time slot of a schedule day, "H:mm" in 24 hours, and how many bookings it still takes.
 */
public class Schedule implements Parcelable {
    private String timeIncrement;
    /**
     * Number of bookings the slot still accepts; it parses as 0 when the reply omits it.
     */
    private int availableAppointments;

    public Schedule() {

    }

    /**
     * Reads the string, then the int, in writeToParcel's order; reading the int first would
     * misread the parcel.
     */
    private Schedule(Parcel in) {
        timeIncrement = in.readString();
        availableAppointments = in.readInt();
    }

    public String getTimeIncrement() {
        return timeIncrement;
    }

    public int getAvailableAppointments() {
        return availableAppointments;
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeIncrement);
        dest.writeInt(availableAppointments);
    }
}
