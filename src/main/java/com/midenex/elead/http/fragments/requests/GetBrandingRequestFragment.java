/*
 * Fetches branding through GetBranding and passes the ApplicationInfo and the proxy tag to the
 * activity's GetBrandingRequestListener; status errors are forwarded there as well.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetBranding;
import com.midenex.elead.http.model.ApplicationInfo;

public class GetBrandingRequestFragment extends ELeadRequestFragment {

    /**
     * Activity progress is always off: true gives the fragment's own dialog made non-cancelable,
     * false gives no progress UI at all.
     */
    public static RequestFragment newInstance(boolean progress) {
        RequestFragment f = new GetBrandingRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG, true);
        if (progress) {
            args.putBoolean(ARG_CANCELABLE, false);
        }else {
            args.putBoolean(ARG_NO_DIALOG, true);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetBranding();
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag, boolean cache) {
        GetBrandingRequestListener l = getInstanceFromActivity(GetBrandingRequestListener.class);
        if (l != null) {
            l.onApiBranding((ApplicationInfo) response, customTag);
        }
    }

    @Override
    protected void onWebServiceErrorResponse(HTTPServiceProxy sender, Object error) {
        GetBrandingRequestListener l = getInstanceFromActivity(GetBrandingRequestListener.class);
        if (l != null) {
            l.onApiBrandingError(error);
        }
    }
}
