/*
 * A Parcelable wrapper whose Parcel constructor and writeToParcel move the array, the count and
 * the id in one order. CREATOR is what Android calls to rebuild it on the receiving side.
 */
package com.midenex.elead.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A batch of downloaded inventory vehicles, each one's JSON, handed from the download service to
 * the activity. Only the first size entries count.
 */
public class ParcelCarsData implements Parcelable {
    private String[] cars;
    private int size;
    /**
     * Travels with the parcel; the class gives no getter for it.
     */
    private long id;

    public ParcelCarsData() {

    }

    private ParcelCarsData(Parcel in) {
        cars = in.createStringArray();
        size = in.readInt();
        id = in.readLong();
    }

    public String[] getCars() {
        return cars;
    }

    public void setCars(String[] cars) {
        this.cars = cars;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setId(long id) {
        this.id = id;
    }

    public static final Creator<ParcelCarsData> CREATOR = new Creator<ParcelCarsData>() {
        @Override
        public ParcelCarsData createFromParcel(Parcel in) {
            return new ParcelCarsData(in);
        }

        @Override
        public ParcelCarsData[] newArray(int size) {
            return new ParcelCarsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes must stay in the order the private constructor reads them, or the
        // fields come back shifted.
        dest.writeStringArray(cars);
        dest.writeInt(size);
        dest.writeLong(id);
    }
}
