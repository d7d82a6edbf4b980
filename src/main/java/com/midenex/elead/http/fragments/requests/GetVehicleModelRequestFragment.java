/*
 * Looks up vehicle models for a year and make. newInstance stores both strings in the arguments,
 * getRequest rebuilds a GetVehicleModels call from them, and webResponse forwards the returned
 * list to the activity's GetVehicleModelRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetVehicleModels;
import com.midenex.elead.http.model.VehicleModel;

import java.util.List;

public class GetVehicleModelRequestFragment extends ELeadRequestFragment{
    private static final String ARG_YEAR = "ARG_YEAR";
    private static final String ARG_MAKE = "ARG_MAKE";

    public static RequestFragment newInstance(String year, String make){
        final RequestFragment f = new GetVehicleModelRequestFragment();

        final Bundle args = new Bundle();
        // Both keys must be stored here because getRequest rebuilds the call from the arguments
        // alone, and a null value for either comes back as null.
        args.putString(ARG_YEAR, year);
        args.putString(ARG_MAKE, make);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetVehicleModels(args.getString(ARG_YEAR), args.getString(ARG_MAKE));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetVehicleModelRequestListener l = getInstanceFromActivity(GetVehicleModelRequestListener.class);
        if(l != null){
            // The cast is unchecked; only the List type itself is checked at runtime, not its
            // elements.
            l.vehicleModels( (List<VehicleModel>)response);
        }
    }

}
