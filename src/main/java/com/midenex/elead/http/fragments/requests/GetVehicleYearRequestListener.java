/*
 * Callback the hosting activity implements to receive the list of years.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.VehicleYear;

import java.util.List;

public interface GetVehicleYearRequestListener {
    void vehicleYear(List<VehicleYear> years);
}
