/*
 * Receives the vehicle details loaded by GetInventoryCarDetailsRequestFragment through the
 * activity lookup.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.InventoryCarDetail;

public interface GetInventoryCarDetailsRequestListener {
    public void inventoryCarDetailsRequest(InventoryCarDetail inventoryCarDetail);
}
