/*
 * Callback the hosting activity implements to receive the list of models.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.VehicleModel;

import java.util.List;

public interface GetVehicleModelRequestListener {
    void vehicleModels(List<VehicleModel> vehicleModels);
}
