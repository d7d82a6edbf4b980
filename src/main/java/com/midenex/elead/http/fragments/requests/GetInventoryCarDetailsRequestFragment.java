/*
 * Fetches details for one inventory vehicle and hands the InventoryCarDetail to the activity's
 * GetInventoryCarDetailsRequestListener, with no progress UI of any kind.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetInventoryCarDetails;
import com.midenex.elead.http.model.InventoryCarDetail;

public class GetInventoryCarDetailsRequestFragment extends ELeadRequestFragment {

    private static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";

    /**
     * The id is unboxed by putLong, so a null id throws NullPointerException; both progress flags
     * are set, so nothing is shown while loading.
     */
    public static RequestFragment newInstance(Long id) {
        RequestFragment f = new GetInventoryCarDetailsRequestFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_VEHICLE_ID, id);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG, true);
        args.putBoolean(ARG_NO_DIALOG,true);
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        // Reads back the id stored by newInstance; the same Bundle is reused on retry, so the
        // retried request targets the same vehicle.
        return new GetInventoryCarDetails(args.getLong(ARG_VEHICLE_ID));
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag,boolean cache) {
        GetInventoryCarDetailsRequestListener l = getInstanceFromActivity(GetInventoryCarDetailsRequestListener.class);
        if (l != null) {
            l.inventoryCarDetailsRequest((InventoryCarDetail) response);
        }
    }
}
