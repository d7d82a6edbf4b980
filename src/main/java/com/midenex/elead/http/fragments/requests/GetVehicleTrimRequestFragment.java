/*
 * Looks up trims for a year, make and model. newInstance stores the three strings in the
 * arguments, getRequest passes them in that order to GetVehicleTrims, and webResponse forwards the
 * returned list to the activity's GetVehicleTrimRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetVehicleTrims;
import com.midenex.elead.http.model.VehicleTrim;

import java.util.List;

public class GetVehicleTrimRequestFragment extends ELeadRequestFragment{
    private static final String ARG_YEAR = "ARG_YEAR";
    private static final String ARG_MAKE = "ARG_MAKE";
    private static final String ARG_MODEL = "ARG_MODEL";

    public static RequestFragment newInstance(String year, String make, String model){
        final RequestFragment f = new GetVehicleTrimRequestFragment();

        final Bundle args = new Bundle();
        // getRequest reads these three keys back in the same year, make, model order, so each key
        // must match the constructor argument it feeds.
        args.putString(ARG_YEAR, year);
        args.putString(ARG_MAKE, make);
        args.putString(ARG_MODEL, model);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetVehicleTrims(args.getString(ARG_YEAR), args.getString(ARG_MAKE), args.getString(ARG_MODEL));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetVehicleTrimRequestListener l = getInstanceFromActivity(GetVehicleTrimRequestListener.class);
        if(l != null){
            // The unchecked cast checks only the List type, and if no listener is found the trims
            // are dropped.
            l.vehicleTrim( (List<VehicleTrim>)response);
        }
    }

}
