package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields every car shares, whether from the server's garage and inventory or saved locally.
 * Gson maps each field under its own name; subclasses add their id and parcel this part first.
 */
public abstract class CarBase implements Parcelable {
    private long year;
    private String make;
    private String model;
    /**
     * Empty by default, so a car built in code, or from JSON without these fields, has empty lists
     * instead of null.
     */
    private List<String> extColors = new ArrayList<>();
    private String vin;
    private int mileage;
    private String body;
    /**
     * Absolute URLs of the server's pictures of the car.
     */
    private List<String> images = new ArrayList<>();

    public CarBase() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CarBase(Parcel in) {
        year = in.readLong();
        make = in.readString();
        model = in.readString();
        // An empty list comes back empty and a null one comes back null.
        extColors = in.createStringArrayList();
        vin = in.readString();
        mileage = in.readInt();
        body = in.readString();
        images = in.createStringArrayList();
    }

    /**
     * The key that tells this car apart from the others in the garage.
     */
    public abstract String getUniqueID();

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public List<String> getExtColors() {
        return extColors;
    }

    public void setExtColors(List<String> extColors) {
        this.extColors = extColors;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Year, make and model, leaving out what is not set: a placeholder holding only a make, such
     * as a spinner's hint, shows just that text.
     */
    public String getTitle() {
        StringBuilder title = new StringBuilder();
        // A year of 0 or less counts as unset and is left out.
        if (year > 0) {
            title.append(year).append(' ');
        }
        if (make != null) {
            title.append(make);
        }
        if (model != null) {
            title.append(' ').append(model);
        }
        // Example: 2015, "Ford", "Focus" gives "2015 Ford Focus". A year alone gives "2015", with
        // trim dropping the trailing space.
        return title.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match CarBase(Parcel); a change to one needs the same change to the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeStringList(extColors);
        dest.writeString(vin);
        dest.writeInt(mileage);
        dest.writeString(body);
        dest.writeStringList(images);
    }
}
