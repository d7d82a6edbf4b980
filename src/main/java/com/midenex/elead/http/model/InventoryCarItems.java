/*
 * An equipment category: a name with its Equipment entries, plus an open flag that the screen
 * toggles with setOpen. The flag is transient, so Gson neither reads nor writes it, yet the parcel
 * keeps it, so a category that was expanded before a restore stays expanded.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of a vehicle's equipment. Whether its table is open is the screen's state, kept
 * out of the JSON but parcelled with the details.
 */
public class InventoryCarItems implements Parcelable {
    private String name;
    private List<Equipment> equipmentList = new ArrayList<>();
    /**
     * Starts false for every parsed category, because Gson skips transient fields.
     */
    private transient boolean open;

    public InventoryCarItems() {

    }

    private InventoryCarItems(Parcel in) {
        name = in.readString();
        equipmentList = in.createTypedArrayList(Equipment.CREATOR);
        // The parcel stores the flag as an int: 1 means open, and any other value means closed.
        open = in.readInt() == 1;
    }

    public String getName() {
        return name;
    }

    public List<Equipment> getEquipmentList() {
        return equipmentList;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public static final Creator<InventoryCarItems> CREATOR = new Creator<InventoryCarItems>() {
        @Override
        public InventoryCarItems createFromParcel(Parcel in) {
            return new InventoryCarItems(in);
        }

        @Override
        public InventoryCarItems[] newArray(int size) {
            return new InventoryCarItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(equipmentList);
        dest.writeInt(open ? 1 : 0);
    }
}
