/*
 * The reply that drives service booking: a list of service descriptions to choose from, and
 * ScheduleDay entries with their slots. It is parcelled whole, with each ScheduleDay writing its
 * own Schedule list, so the entire reply can travel in a Bundle or Intent.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The services the dealer books and, day by day, the times still free.
 */
public class ScheduleResponse implements Parcelable {
    private List<String> serviceDescriptions = new ArrayList<>();
    private List<ScheduleDay> scheduleDays = new ArrayList<>();

    public ScheduleResponse() {

    }

    /**
     * Reads descriptions, then days; createTypedArrayList builds each element with
     * ScheduleDay.CREATOR, and a list written as null comes back null.
     */
    private ScheduleResponse(Parcel in) {
        serviceDescriptions = in.createStringArrayList();
        scheduleDays = in.createTypedArrayList(ScheduleDay.CREATOR);
    }

    public List<String> getServiceDescriptions() {
        return serviceDescriptions;
    }

    public List<ScheduleDay> getScheduleDays() {
        return scheduleDays;
    }

    public static final Creator<ScheduleResponse> CREATOR = new Creator<ScheduleResponse>() {
        @Override
        public ScheduleResponse createFromParcel(Parcel in) {
            return new ScheduleResponse(in);
        }

        @Override
        public ScheduleResponse[] newArray(int size) {
            return new ScheduleResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(serviceDescriptions);
        dest.writeTypedList(scheduleDays);
    }
}
