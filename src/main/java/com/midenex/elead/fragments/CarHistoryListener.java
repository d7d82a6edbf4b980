/*
 * Host callbacks for CarHistoryFragment: open a tapped service reminder for its vehicle, or
 * schedule service for a car.
 */
package com.midenex.elead.fragments;

import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.UpcomingItem;

public interface CarHistoryListener extends BaseFragmentListener
{

    void reminderClicked(UpcomingItem item, InventoryItem vehicle);

    void historySchedule(CarBase item);
}
