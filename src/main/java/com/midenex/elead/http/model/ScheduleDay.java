/*
 * One date of the booking calendar, nested inside ScheduleResponse and parcelled with it: the
 * date, whether the dealer is open, and the list of Schedule slots. The date goes through
 * ParcelWrapper while the other fields use the parcel directly, all sharing one read and write
 * position.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.ParcelWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of the service schedule: whether the dealer works then, and its time slots.
 */
public class ScheduleDay implements Parcelable {
    private Date currentDate;
    private boolean open;
    private List<Schedule> schedules = new ArrayList<>();

    public ScheduleDay() {

    }

    private ScheduleDay(Parcel in) {
        currentDate = new ParcelWrapper(in).readDate();
        // Written as 1 for open and 0 for closed, and read back as true only for 1.
        open = in.readInt() == 1;
        schedules = in.createTypedArrayList(Schedule.CREATOR);
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public boolean isOpen() {
        return open;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public static final Creator<ScheduleDay> CREATOR = new Creator<ScheduleDay>() {
        @Override
        public ScheduleDay createFromParcel(Parcel in) {
            return new ScheduleDay(in);
        }

        @Override
        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new ParcelWrapper(dest).writeDate(currentDate);
        dest.writeInt(open ? 1 : 0);
        dest.writeTypedList(schedules);
    }
}
