package com.midenex.elead.aidl;

import com.midenex.elead.aidl.ParcelCarsData;
import com.midenex.elead.aidl.ParcelData;

/**
 * What the inventory download service asks of, and hands to, the bound activity.
 */
interface ISensorServiceCallBack {
    String getDeviceUniqueKey();

    boolean isInventoryDownloaded();

    String getThumbRoot();

    /** The number of vehicles stored so far. */
    int getCount();

    /** Forgets the stored inventory before a new download. */
    void clear();

    void newCars(in ParcelCarsData cars);

    void newData(in ParcelData data);

    void startedDownload();

    void endedDownload();
}
