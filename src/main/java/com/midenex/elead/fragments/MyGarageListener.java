/*
 * Callbacks the garage screen needs from its host activity to open the add-vehicle, history,
 * service-scheduling and image screens.
 */
package com.midenex.elead.fragments;

import com.midenex.elead.http.model.CarBase;

import java.util.List;

public interface MyGarageListener extends BaseFragmentListener {

    void showAddVehicleScreen(boolean hasVehicles);

    void showVehicleHistory(CarBase car);

    void showServiceSchedulerFor(CarBase car);

    void showVehicleImages(List<String> localImages, List<String> eleadImages, int currentIndex);
}
