/*
 * Looks up vehicle makes for one model year. newInstance puts the year string into the arguments,
 * getRequest reads it back into a GetVehicleMakes call, and webResponse forwards the resulting
 * list to the activity's GetVehicleMakeRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetVehicleMakes;
import com.midenex.elead.http.model.VehicleMake;

import java.util.List;

public class GetVehicleMakeRequestFragment extends ELeadRequestFragment{
    private static final String ARG_YEAR = "ARG_YEAR";

    public static RequestFragment newInstance(String year){
        final RequestFragment f = new GetVehicleMakeRequestFragment();

        final Bundle args = new Bundle();
        args.putString(ARG_YEAR, year);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        // A null year passed to newInstance comes back as null here and is handed to
        // GetVehicleMakes unchanged.
        return new GetVehicleMakes(args.getString(ARG_YEAR));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetVehicleMakeRequestListener l = getInstanceFromActivity(GetVehicleMakeRequestListener.class);
        if(l != null){
            // The cast is unchecked, so the element type of the list is not verified at runtime; a
            // mismatch only shows when the listener reads an element.
            l.vehicleMakes( (List<VehicleMake>)response);
        }
    }
}
