/*
 * One dated entry of a car's service history, carried in parcels inside InventoryItem's history
 * list. The date goes through ParcelWrapper and the description goes straight through the parcel,
 * both on the same parcel in one sequence.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.ParcelWrapper;

import java.util.Date;

/**
 * A service the car had, from the garage's service history.
 */
public class HistoryItem implements Parcelable {
    private Date date;
    private String description;

    public HistoryItem() {

    }

    /**
     * The wrapper and the raw parcel share one read position, so the date must be read before the
     * description, as writeToParcel writes them.
     */
    private HistoryItem(Parcel in) {
        ParcelWrapper pw = new ParcelWrapper(in);
        date = pw.readDate();
        description = in.readString();
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            return new HistoryItem(in);
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        pw.writeDate(date);
        dest.writeString(description);
    }
}
