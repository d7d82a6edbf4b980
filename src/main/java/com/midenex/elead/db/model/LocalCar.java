/*
 * Represents a car stored locally, adding a row id to CarBase and filling year, make, model,
 * color, VIN and mileage from a database cursor by column name. Parcelling writes CarBase's fields
 * and then the id, and the private Parcel constructor reads them back in that same order.
 */
package com.midenex.elead.db.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.model.CarBase;

import java.util.ArrayList;
import java.util.List;

public class LocalCar extends CarBase
{
    private long id;

    public LocalCar()
    {

    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public static LocalCar fromCursor(Cursor c)
    {
        LocalCar p = new LocalCar();
        // Each getColumnIndexOrThrow call throws if the cursor lacks that named column.
        p.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
        p.setYear(c.getLong(c.getColumnIndexOrThrow("year")));
        p.setMake(c.getString(c.getColumnIndexOrThrow("make")));
        p.setModel(c.getString(c.getColumnIndexOrThrow("model")));
        List<String> colors = new ArrayList<String>();
        String color = c.getString(c.getColumnIndexOrThrow("color"));
        // A null color column yields an empty color list instead of a list that holds null.
        if (color != null)
        {
            colors.add(color);
        }
        p.setExtColors(colors);
        p.setVin(c.getString(c.getColumnIndexOrThrow("vin")));
        p.setMileage(c.getInt(c.getColumnIndexOrThrow("miles")));
        return p;
    }

    @Override
    public String getUniqueID()
    {
        // The row id serves as the unique id; for example, id 7 gives "7".
        return String.valueOf(id);
    }

    public static final Parcelable.Creator<LocalCar> CREATOR = new Parcelable.Creator<LocalCar>()
    {
        @Override
        public LocalCar createFromParcel(Parcel in)
        {
            return new LocalCar(in);
        }

        @Override
        public LocalCar[] newArray(int size)
        {
            return new LocalCar[size];
        }
    };

    private LocalCar(Parcel in)
    {
        super(in);
        // Must come after super(in) because writeToParcel writes the id after CarBase's fields.
        id = in.readLong();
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
        dest.writeLong(id);
    }

}
