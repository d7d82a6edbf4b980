package com.midenex.elead.fragments;

import com.midenex.elead.http.model.CarShort;

/**
 * Host-activity callbacks that InventoryFragment requires for opening filters and showing car
 * taps.
 */
public interface InventoryListener extends BaseFragmentListener {

    void showFiltersScreen();

    void carClicked(CarShort car);
}
