/*
 * Represents an inventory car row from the local database, adding a row id, a new/used flag, a
 * price and the raw JSON text to the shared CarBase fields. fromCursor maps named columns into a
 * DBInventoryCar. fromCursorII ignores the other columns and parses the stored JSON into an
 * InventoryItem with a shared Gson instance. The Parcel constructor and writeToParcel must stay in
 * step: CarBase's fields first, then the id, the used flag as an int, and the price.
 */
package com.midenex.elead.db.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.midenex.elead.http.ParcelWrapper;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.Price;

import java.util.ArrayList;
import java.util.List;

public class DBInventoryCar extends CarBase
{
    /**
     * Built once in the static block and reused by every fromCursorII call.
     */
    private static Gson gsonCar;

    static
    {
        gsonCar = new GsonBuilder()
                .create();
    }

    private long dbID;
    /**
     * Maps this field to the JSON key newused whenever Gson handles this object.
     */
    @SerializedName("newused")
    private UsedType used;
    private Price price;
    private String json;

    public DBInventoryCar()
    {

    }

    public String getJson()
    {
        return json;
    }

    public void setJson(String json)
    {
        this.json = json;
    }

    public long getDbID()
    {
        return dbID;
    }

    public void setDbID(long dbID)
    {
        this.dbID = dbID;
    }

    public Price getPrice()
    {
        return price;
    }

    public void setPrice(Price price)
    {
        this.price = price;
    }

    @Override
    public String getUniqueID()
    {
        // The database id doubles as the unique id; for example, row 42 gives "42".
        return String.valueOf(dbID);
    }

    public UsedType getUsed()
    {
        return used;
    }

    public void setUsed(UsedType used)
    {
        this.used = used;
    }

    public static DBInventoryCar fromCursor(Cursor c)
    {
        DBInventoryCar p = new DBInventoryCar();
        // getColumnIndexOrThrow makes a missing column throw rather than fall back to a default.
        p.setDbID(c.getInt(c.getColumnIndexOrThrow("_id")));
        p.setYear(c.getLong(c.getColumnIndexOrThrow("year")));
        p.setMake(c.getString(c.getColumnIndexOrThrow("make")));
        p.setModel(c.getString(c.getColumnIndexOrThrow("model")));
        List<String> colors = new ArrayList<String>();
        // The single color column becomes a one-element exterior color list, and a null column
        // value is still added as that element.
        colors.add(c.getString(c.getColumnIndexOrThrow("color")));
        p.setExtColors(colors);

        p.setBody(c.getString(c.getColumnIndexOrThrow("body")));
        // A stored 1 means used (U); any other value, including 0, maps to new (N).
        p.setUsed(c.getInt(c.getColumnIndexOrThrow("used")) == 1 ? UsedType.U : UsedType.N);
        p.setJson(c.getString(c.getColumnIndexOrThrow("json")));
        return p;
    }

    public static InventoryItem fromCursorII(Cursor c)
    {
        // Only the json column is read; the other columns play no part in the returned
        // InventoryItem.
        String json = c.getString(c.getColumnIndexOrThrow("json"));
        return gsonCar.fromJson(json, InventoryItem.class);
    }

    public static final Parcelable.Creator<DBInventoryCar> CREATOR = new Parcelable.Creator<DBInventoryCar>()
    {
        @Override
        public DBInventoryCar createFromParcel(Parcel in)
        {
            return new DBInventoryCar(in);
        }

        @Override
        public DBInventoryCar[] newArray(int size)
        {
            return new DBInventoryCar[size];
        }
    };

    protected DBInventoryCar(Parcel in)
    {
        super(in);
        ParcelWrapper pw = new ParcelWrapper(in);
        dbID = in.readLong();
        // Mirrors writeToParcel: 1 becomes U and anything else becomes N, so a used value that was
        // null when written comes back as N.
        used = in.readInt() == 1 ? UsedType.U : UsedType.N;
        // Read through ParcelWrapper, matching the writeParcelable call in writeToParcel.
        price = pw.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        ParcelWrapper pw = new ParcelWrapper(dest);
        dest.writeLong(dbID);
        dest.writeInt(used == UsedType.U ? 1 : 0);
        pw.writeParcelable(price, flags);
    }

    public enum UsedType
    {
        U, N
    }
}
