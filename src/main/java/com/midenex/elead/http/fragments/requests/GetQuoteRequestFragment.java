/*
 * Fetches a quote for one vehicle id. newInstance stores the id in the fragment arguments,
 * getRequest turns it into a GetQuote call, and webResponse passes the reply string to the hosting
 * activity's GetQuoteRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetQuote;

public class GetQuoteRequestFragment extends ELeadRequestFragment{
    private static final String ARG_VID = "ARG_VID";

    public static RequestFragment newInstance(Long vID){
        final RequestFragment f = new GetQuoteRequestFragment();

        final Bundle args = new Bundle();
        // putLong takes a primitive long, so a null vID throws NullPointerException here when it
        // is unboxed.
        args.putLong(ARG_VID, vID);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetQuote(args.getLong(ARG_VID));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetQuoteRequestListener l = getInstanceFromActivity(GetQuoteRequestListener.class);
        // If the activity offers no listener, the quote is dropped without notice.
        if(l != null){
            l.quote( (String)response);
        }
    }
}
