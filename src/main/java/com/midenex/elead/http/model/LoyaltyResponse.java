/*
 * Holds a loyalty summary that Gson fills from the JSON keys in the SerializedName annotations:
 * amounts for last month and dealer adjustments, a total, a start date, event items, configuration
 * items and the current status. The parcel order is addedLastMonth, sinceDate as a string,
 * dealerAdjusted, items, configurationItems, total, then currentStatus. Doubles are written
 * straight to the Parcel, while strings, lists and the nested status go through ParcelWrapper on
 * that same Parcel. The two kinds of call must interleave identically on both sides.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.midenex.elead.http.ParcelWrapper;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoyaltyResponse implements Parcelable{

    public static final String DIAMOND = "Diamond";
    public static final String GOLD = "Gold";
    public static final String SILVER = "Silver";

    @SerializedName("AddedLastMonth")
    private double addedLastMonth;

    /**
     * Starts empty so the parcel constructor can fill it with readList; configurationItems starts
     * empty for the same reason.
     */
    @SerializedName("Items")
    private List<Event> items = new ArrayList<Event>();

    /**
     * Crosses the parcel as a string made by DateFormatterUtil and parsed back, so a restored date
     * keeps only what that string format holds.
     */
    @SerializedName("SinceDate")
    private Date sinceDate;

    @SerializedName("DealerAdjusted")
    private double dealerAdjusted;

    @SerializedName("ConfigurationItems")
    private List<ConfigurationItem> configurationItems = new ArrayList<>();

    @SerializedName("Total")
    private double total;

    @SerializedName("CurrentStatus")
    private ConfigurationItem currentStatus;

    public LoyaltyResponse() {
    }

    public double getAddedLastMonth() {
        return addedLastMonth;
    }

    public void setAddedLastMonth(double addedLastMonth) {
        this.addedLastMonth = addedLastMonth;
    }

    public List<Event> getItems() {
        return items;
    }

    public void setItems(List<Event> items) {
        this.items = items;
    }

    public Date getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(Date sinceDate) {
        this.sinceDate = sinceDate;
    }

    public double getDealerAdjusted() {
        return dealerAdjusted;
    }

    public void setDealerAdjusted(double dealerAdjusted) {
        this.dealerAdjusted = dealerAdjusted;
    }

    public List<ConfigurationItem> getConfigurationItems() {
        return configurationItems;
    }

    public void setConfigurationItems(List<ConfigurationItem> configurationItems) {
        this.configurationItems = configurationItems;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public ConfigurationItem getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(ConfigurationItem currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Assumes configurationItems holds the Diamond, Gold and Silver entries at indexes 0, 1 and 2.
     * With fewer than three entries, these getters throw IndexOutOfBoundsException.
     */
    public ConfigurationItem getDiamondConfig() {
        return configurationItems.get(0);
    }

    public ConfigurationItem getGoldConfig() {
        return configurationItems.get(1);
    }

    public ConfigurationItem getSilverConfig() {
        return configurationItems.get(2);
    }

    /**
     * Private constructor that restores the response from a Parcel.
     *
     * @param in input
     */
    private LoyaltyResponse(Parcel in) {
        ParcelWrapper pw = new ParcelWrapper(in);
        // Reads a double straight from the Parcel, matching the dest.writeDouble call that comes
        // first in writeToParcel.
        addedLastMonth = in.readDouble();
        String date = pw.readString();
        // A null string means sinceDate was null when written, so the field stays null.
        if (date != null) {
            sinceDate = DateFormatterUtil.getDate(date);
        }
        dealerAdjusted = in.readDouble();
        pw.readList(items, Event.class.getClassLoader());
        pw.readList(configurationItems, ConfigurationItem.class.getClassLoader());
        total = in.readDouble();
        currentStatus = pw.readParcelable(ConfigurationItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overridden method to write data to Parcel instance.
     *
     * @param dest  Parcel destination
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        dest.writeDouble(addedLastMonth);
        // A missing date is written as a null string so the reader can leave sinceDate null.
        String date = null;
        if (sinceDate != null) {
            date = DateFormatterUtil.getDateString(sinceDate);
        }
        pw.writeString(date);
        dest.writeDouble(dealerAdjusted);
        // items is written before configurationItems, the same order the constructor reads them.
        pw.writeList(items);
        pw.writeList(configurationItems);
        dest.writeDouble(total);
        pw.writeParcelable(currentStatus, flags);

    }

    /**
     * Android uses this static CREATOR to rebuild a LoyaltyResponse, or a typed array of them,
     * from a Parcel.
     */
    public static final Creator<LoyaltyResponse> CREATOR = new Creator<LoyaltyResponse>() {

        @Override
        public LoyaltyResponse createFromParcel(Parcel in) {
            return new LoyaltyResponse(in);
        }

        @Override
        public LoyaltyResponse[] newArray(int size) {
            return new LoyaltyResponse[size];
        }
    };
}
