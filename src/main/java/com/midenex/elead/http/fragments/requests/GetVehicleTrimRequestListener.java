/*
 * Callback the hosting activity implements to receive the list of trims.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.VehicleTrim;

import java.util.List;

public interface GetVehicleTrimRequestListener {
    void vehicleTrim(List<VehicleTrim> trims);
}
