package com.midenex.elead.http.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A car the server knows: one of the garage's vehicles, with its service history and upcoming
 * services, or a vehicle of the dealer's inventory.
 */
public class InventoryItem extends CarBase {
    private String id;
    private String thumb;
    /**
     * Never null after construction, so a response without a service key leaves this empty one.
     */
    private Service service = new Service();

    public InventoryItem() {

    }

    /**
     * Reads CarBase's part first, then this class's fields in writeToParcel's order.
     */
    private InventoryItem(Parcel in) {
        super(in);
        id = in.readString();
        thumb = in.readString();
        // The lists are replaced on this object's own Service. createTypedArrayList gives null
        // when a null list was written.
        service.history = in.createTypedArrayList(HistoryItem.CREATOR);
        service.upcoming = in.createTypedArrayList(UpcomingItem.CREATOR);
    }

    /**
     * The server's id of the car, null for a car the server did not send.
     */
    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public Service getService() {
        return service;
    }

    /**
     * The server's id, the same value a LocalCar keeps after the car was sent to the server.
     */
    @Override
    public String getUniqueID() {
        return id;
    }

    public static final Creator<InventoryItem> CREATOR = new Creator<InventoryItem>() {
        @Override
        public InventoryItem createFromParcel(Parcel in) {
            return new InventoryItem(in);
        }

        @Override
        public InventoryItem[] newArray(int size) {
            return new InventoryItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CarBase's part goes first, because the constructor reads it first through super(in). The
        // two orders must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeTypedList(service.history);
        dest.writeTypedList(service.upcoming);
    }

    /**
     * The car's past services, newest first, and the services coming up.
     */
    public static class Service {
        /**
         * Private, but the outer class reads and writes these directly when parcelling.
         */
        private List<HistoryItem> history = new ArrayList<>();
        private List<UpcomingItem> upcoming = new ArrayList<>();

        public List<HistoryItem> getHistory() {
            return history;
        }

        public List<UpcomingItem> getUpcoming() {
            return upcoming;
        }
    }
}
