/*
 * Callback the hosting activity implements to receive the list of makes.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.VehicleMake;

import java.util.List;

public interface GetVehicleMakeRequestListener {
    void vehicleMakes(List<VehicleMake> vehicleMakes);
}
