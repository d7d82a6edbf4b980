/*
 * Callback receiving the CarShort behind an inventory row the user tapped.
 */
package com.midenex.elead.adapters;

import com.midenex.elead.http.model.CarShort;

public interface InventoryAdapterListener {

    public void carClicked(CarShort car);
}
