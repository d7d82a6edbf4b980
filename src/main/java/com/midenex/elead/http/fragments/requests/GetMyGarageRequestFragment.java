/*
 * Loads the user's garage through GetGarage and passes the result and tag to the activity's
 * GetMyGarageRequestListener; status errors are forwarded to the same listener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetGarage;
import com.midenex.elead.http.model.MyGarageResult;

public class GetMyGarageRequestFragment extends ELeadRequestFragment {

    /**
     * Only activity progress is turned off, so this request shows the fragment's own full-screen
     * dialog, cancelable by default.
     */
    public static RequestFragment newInstance() {
        RequestFragment f = new GetMyGarageRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG, true);
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetGarage(0, Integer.MAX_VALUE);
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag,boolean cache) {
        GetMyGarageRequestListener l = getInstanceFromActivity(GetMyGarageRequestListener.class);
        if (l != null) {
            // The tag from the proxy is cast to String, so a non-String tag would throw
            // ClassCastException.
            l.myGarage((MyGarageResult) response, (String) customTag);
        }
    }

    @Override
    protected void onWebServiceErrorResponse(HTTPServiceProxy sender, Object error) {
        GetMyGarageRequestListener l = getInstanceFromActivity(GetMyGarageRequestListener.class);
        if (l != null) {
            l.myGarageError(error);
        }
    }
}
