/*
 * Decodes one VIN. newInstance stores the string in the arguments, getRequest passes it to a
 * DecodeVIN call, and webResponse casts the reply to Vin and hands it to the activity's
 * GetVinRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.DecodeVIN;
import com.midenex.elead.http.model.Vin;

public class GetVinRequestFragment extends ELeadRequestFragment {
    private static final String ARG_VIN = "ARG_VIN";

    public static RequestFragment newInstance(String id){
        final RequestFragment f = new GetVinRequestFragment();

        final Bundle args = new Bundle();
        // The parameter is named id, but it is stored under ARG_VIN and is the string that
        // getRequest passes to DecodeVIN.
        args.putString(ARG_VIN, id);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new DecodeVIN(args.getString(ARG_VIN));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetVinRequestListener l = getInstanceFromActivity(GetVinRequestListener.class);
        if(l != null){
            // A reply of any other type than Vin throws ClassCastException here.
            l.vin((Vin) response);
        }
    }
}
