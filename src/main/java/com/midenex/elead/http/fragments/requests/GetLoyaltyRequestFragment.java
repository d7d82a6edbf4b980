/*
 * Loads loyalty data through GetLoyalty and passes the LoyaltyResponse to the activity's
 * GetLoyaltyRequestListener, showing no progress UI while it runs.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetLoyalty;
import com.midenex.elead.http.model.LoyaltyResponse;

public class GetLoyaltyRequestFragment extends ELeadRequestFragment {

    public static RequestFragment newInstance() {
        RequestFragment f = new GetLoyaltyRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG, true);
        args.putBoolean(ARG_NO_DIALOG,true);
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetLoyalty();
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag,boolean cache) {
        GetLoyaltyRequestListener l = getInstanceFromActivity(GetLoyaltyRequestListener.class);
        if (l != null) {
            l.myLoyalty((LoyaltyResponse) response);
        }
    }
}
