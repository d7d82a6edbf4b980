/*
 * Gson parses the vehicle detail JSON into this class, mapping the newused key to the used field,
 * and the result is parcelled so the detail screen can keep it. getCount and getPosition expose
 * the equipment categories by index, in the shape a list adapter asks for, and each
 * InventoryCarItems keeps its own open state inside that list. Both lists start out empty, so a
 * reply without them still gives sizes of zero.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.midenex.elead.db.model.DBInventoryCar;
import com.midenex.elead.http.ParcelWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one inventory vehicle: figures, prices, pictures and the equipment grouped in
 * categories, one list row per category.
 */
public class InventoryCarDetail implements Parcelable {
    private String shareURL;
    private long mileage;
    private String stockNumber;
    private Price price;
    @SerializedName("newused")
    private DBInventoryCar.UsedType used;
    private List<String> images = new ArrayList<>();
    private List<InventoryCarItems> categories = new ArrayList<>();

    public InventoryCarDetail() {

    }

    /**
     * Reads the fields in exactly writeToParcel's order, with price going through ParcelWrapper on
     * the same parcel. The enum travels as its name, so null becomes a null string and back, and
     * valueOf only ever sees names that name() produced.
     */
    private InventoryCarDetail(Parcel in) {
        ParcelWrapper pw = new ParcelWrapper(in);
        shareURL = in.readString();
        mileage = in.readLong();
        stockNumber = in.readString();
        price = pw.readParcelable(Price.class.getClassLoader());
        String usedName = in.readString();
        used = usedName == null ? null : DBInventoryCar.UsedType.valueOf(usedName);
        images = in.createStringArrayList();
        categories = in.createTypedArrayList(InventoryCarItems.CREATOR);
    }

    public int getCount() {
        return categories.size();
    }

    /**
     * Returns the category at the given index and throws IndexOutOfBoundsException for any index
     * outside 0 to getCount() minus one.
     */
    public Object getPosition(int index) {
        return categories.get(index);
    }

    public List<InventoryCarItems> getCategories() {
        return categories;
    }

    public String getShareURL() {
        return shareURL;
    }

    public long getMileage() {
        return mileage;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public Price getPrice() {
        return price;
    }

    public DBInventoryCar.UsedType getUsed() {
        return used;
    }

    public List<String> getImages() {
        return images;
    }

    public static final Creator<InventoryCarDetail> CREATOR = new Creator<InventoryCarDetail>() {
        @Override
        public InventoryCarDetail createFromParcel(Parcel in) {
            return new InventoryCarDetail(in);
        }

        @Override
        public InventoryCarDetail[] newArray(int size) {
            return new InventoryCarDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        dest.writeString(shareURL);
        dest.writeLong(mileage);
        dest.writeString(stockNumber);
        pw.writeParcelable(price, flags);
        dest.writeString(used == null ? null : used.name());
        dest.writeStringList(images);
        dest.writeTypedList(categories);
    }
}
