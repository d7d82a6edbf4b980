/*
 * Requests the list of vehicle years with no input. newInstance only sets the inherited
 * ARG_NO_ACTIVITY_DIALOG flag, getRequest builds a GetVehicleYears call, and webResponse forwards
 * the list to the activity's GetVehicleYearRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetVehicleYears;
import com.midenex.elead.http.model.VehicleYear;

import java.util.List;

public class GetVehicleYearRequestFragment extends ELeadRequestFragment{

    public static RequestFragment newInstance(){
        final RequestFragment f = new GetVehicleYearRequestFragment();

        final Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetVehicleYears();
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetVehicleYearRequestListener l = getInstanceFromActivity(GetVehicleYearRequestListener.class);
        if(l != null){
            // The unchecked cast checks only the List type, and if no listener is found the reply
            // is dropped.
            l.vehicleYear( (List<VehicleYear>)response);
        }
    }
}
