/*
 * Holds one dated or undated description shown as a DynamicTable row, and passes it through a
 * Parcel. The date is written as a 1/0 flag, followed by its time in milliseconds only when the
 * flag is 1, and then the description is written through ParcelWrapper on the same Parcel.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.custom.DynamicTable;
import com.midenex.elead.http.ParcelWrapper;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.Date;

/**
 * used for the upcomingData of the server
 */

public class UpcomingItem implements Parcelable, DynamicTable.DynamicTableItem{
    private Date date;
    private String description;
    /**
     * Set from the flag when read from a Parcel. writeToParcel checks date itself, not this field.
     */
    private boolean hasDate;
    /**
     * Not part of the Parcel, so an item read from one is clickable again.
     */
    private boolean clickable = true;
    
    public UpcomingItem(){
        
    }
    
    private UpcomingItem(Parcel parcel){
        ParcelWrapper pw = new ParcelWrapper(parcel);
        
        // Direct Parcel reads and ParcelWrapper reads share one Parcel, so they must stay in the
        // same order as in writeToParcel.
        hasDate = parcel.readInt() == 1;
        
        if (hasDate){
            date = new Date(parcel.readLong());
        }
        description = pw.readString();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }

    public static final Creator<UpcomingItem> CREATOR = new Creator<UpcomingItem>() {
        @Override
        public UpcomingItem createFromParcel(Parcel in) {
            return new UpcomingItem(in);
        }

        @Override
        public UpcomingItem[] newArray(int size) {
            return new UpcomingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        if (date != null){
            dest.writeInt(1);
            dest.writeLong(date.getTime());
        }
        else {
            dest.writeInt(0);
        }
        pw.writeString(description);        
    }

    @Override
    public String getTitle() {
        return DateFormatterUtil.getDateString(date) + " : " + description;
    }

    @Override
    public String getValue() {
        // Every item returns the same value, whatever its date or description.
        return "SCHEDULE";
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable){
        this.clickable = clickable;
    }
}
