/*
 * Checks registration status with a GetRegistrationStatus call. newInstance sets both inherited
 * dialog flags and stores an autoRepeat flag. That flag is not used in the request; it is only
 * echoed back to the activity's RegisterRequestListener on success, along with the tag and cache
 * flag, and on error, so the listener can tell which kind of call this was.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetRegistrationStatus;
import com.midenex.elead.http.model.RegisterResponse;

public class RegisterRequestFragment extends ELeadRequestFragment {
    private static final String ARG_AUTO_REPEAT = "ARG_AUTO_REPEAT";

    public static RequestFragment newInstance(boolean autoRepeat){
        final RequestFragment f = new RegisterRequestFragment();

        final Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);
        // Unlike the other request fragments shown, this one also sets ARG_NO_DIALOG.
        args.putBoolean(ARG_NO_DIALOG,true);
        args.putBoolean(ARG_AUTO_REPEAT,autoRepeat);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetRegistrationStatus();
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final RegisterRequestListener l = getInstanceFromActivity(RegisterRequestListener.class);
        if(l != null){
            // isCache is passed through, so the listener can tell a cached reply from a fresh one.
            l.register((RegisterResponse)response, tag, isCache, getArguments().getBoolean(ARG_AUTO_REPEAT));
        }
    }

    @Override
    protected void onWebServiceErrorResponse(HTTPServiceProxy sender, Object response) {
        final RegisterRequestListener l = getInstanceFromActivity(RegisterRequestListener.class);
        if(l != null){
            // The error path reads the same stored autoRepeat value as the success path.
            l.registerError(response, getArguments().getBoolean(ARG_AUTO_REPEAT));
        }
    }
}
