/*
 * Requests a help page by token. newInstance puts the token into the arguments, getRequest builds
 * the GetHelp call from them, and webResponse passes the result as a string to the activity when
 * it implements the listener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetHelp;

public class GetHelpRequestFragment extends ELeadRequestFragment {
    private static final String ARG_PAGE = "ARG_PAGE";

    /**
     * page is the help token of a screen, such as "android.menu".
     */
    public static RequestFragment newInstance(String page) {
        RequestFragment f = new GetHelpRequestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetHelp(args.getString(ARG_PAGE));
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag, boolean cache) {
        GetHelpRequestListener l = getInstanceFromActivity(GetHelpRequestListener.class);
        // With no listener nobody takes the page, and it is dropped.
        if (l != null) {
            l.help((String) response);
        }
    }
}
