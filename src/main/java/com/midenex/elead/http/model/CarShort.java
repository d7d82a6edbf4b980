/*
 * Built two ways: Gson reads it from the json column through fromCursor, and the Parcel
 * constructor rebuilds it from what writeToParcel wrote. Both parcel methods send the Long fields
 * and the price through a ParcelWrapper and the strings through plain Parcel calls, in one fixed
 * order the two methods must keep.
 */
package com.midenex.elead.http.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.midenex.elead.db.model.DBInventoryCar;
import com.midenex.elead.http.ParcelWrapper;

/**
 * One vehicle of the dealer's inventory as the inventory download lists it, kept as JSON in the
 * local inventory table. The share URL is not in that JSON: it comes with the vehicle's details.
 */
public class CarShort implements Parcelable {
    private static final Gson gsonCar = new Gson();

    private Long id;
    private Long year;
    private String make;
    private String model;
    private String body;
    private String color;
    /**
     * The JSON key is newused; Gson maps its value onto the UsedType constants by name, and only U
     * counts as used in isUsed.
     */
    @SerializedName("newused")
    private DBInventoryCar.UsedType used;
    private Long mileage;
    private Price price;
    private String thumb;
    private String title;
    private String fullTitle;
    private String shareURL;

    public CarShort() {

    }

    /**
     * Parses the row's json column, as stored by the inventory download.
     */
    public static CarShort fromCursor(Cursor c) {
        // getColumnIndexOrThrow throws when the cursor has no json column, rather than reading
        // index -1.
        return gsonCar.fromJson(c.getString(c.getColumnIndexOrThrow("json")), CarShort.class);
    }

    private CarShort(Parcel in) {
        // The wrapper shares this Parcel, so reads through pw and reads through in advance one
        // position and must follow the write order.
        ParcelWrapper pw = new ParcelWrapper(in);
        id = pw.readLong();
        year = pw.readLong();
        make = in.readString();
        model = in.readString();
        body = in.readString();
        color = in.readString();
        used = in.readInt() == 1 ? DBInventoryCar.UsedType.U : DBInventoryCar.UsedType.N;
        mileage = pw.readLong();
        // Price's own class loader is passed so its CREATOR can be found when the parcel is read.
        price = pw.readParcelable(Price.class.getClassLoader());
        thumb = in.readString();
        title = in.readString();
        fullTitle = in.readString();
        shareURL = in.readString();
    }

    public Long getId() {
        return id;
    }

    public Long getYear() {
        return year;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getBody() {
        return body;
    }

    public String getColor() {
        return color;
    }

    /**
     * False both for N and when the JSON had no newused value.
     */
    public boolean isUsed() {
        return used == DBInventoryCar.UsedType.U;
    }

    public Long getMileage() {
        return mileage;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Relative to the thumbnail root the inventory download stores.
     */
    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    /**
     * The only setter, so every other field comes from JSON or from a parcel.
     */
    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public static final Creator<CarShort> CREATOR = new Creator<CarShort>() {
        @Override
        public CarShort createFromParcel(Parcel in) {
            return new CarShort(in);
        }

        @Override
        public CarShort[] newArray(int size) {
            return new CarShort[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wraps dest so the Long fields and the price go through the wrapper while the strings are
        // written straight to dest, in the order the Parcel constructor reads them.
        ParcelWrapper pw = new ParcelWrapper(dest);
        pw.writeLong(id);
        pw.writeLong(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(body);
        dest.writeString(color);
        // 1 for used as in the inventory table, so a missing value comes back as new.
        dest.writeInt(isUsed() ? 1 : 0);
        pw.writeLong(mileage);
        pw.writeParcelable(price, flags);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(fullTitle);
        dest.writeString(shareURL);
    }
}
