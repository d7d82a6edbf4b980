/*
 * Holds the garage item list and its last edit date, read from the server keys my-garage and
 * last_edit_date, and passes them between components as a Parcel. Both directions go through
 * ParcelWrapper, writing the date before the list and reading them back in the same order.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.midenex.elead.http.ParcelWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * used for the myGarage section of the server
 */

public class MyGarageResult implements Parcelable {

    @SerializedName("last_edit_date")
    private Date lastEditDate;

    @SerializedName("my-garage")
    private List<InventoryItem> garageList = new ArrayList<>();

    public MyGarageResult(){

    }

    public List<InventoryItem> getGarageList() {
        return garageList;
    }

    public void setGarageList(List<InventoryItem> garageList) {
        this.garageList = garageList;
    }

    /*
    * PARCELABLE functionality for the data from the server to be sent between classes *
     */
    private MyGarageResult(Parcel parcel){
        ParcelWrapper pw = new ParcelWrapper(parcel);

        lastEditDate = pw.readDate();

        // Fills the list created at the field, after the date, matching the order in
        // writeToParcel.
        pw.readList(garageList, UpcomingItem.class.getClassLoader());
    }

    public static final Creator<MyGarageResult> CREATOR = new Creator<MyGarageResult>() {
        @Override
        public MyGarageResult createFromParcel(Parcel parcel) {
            return new MyGarageResult(parcel);
        }

        @Override
        public MyGarageResult[] newArray(int size) {
            return new MyGarageResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);

        pw.writeDate(lastEditDate);

        pw.writeList(garageList);
    }

    public Date getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(Date lastEditDate) {
        this.lastEditDate = lastEditDate;
    }
}
