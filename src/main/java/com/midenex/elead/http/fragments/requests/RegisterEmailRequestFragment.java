/*
 * Registers a user by name, email and cell phone. newInstance stores the four strings, and
 * getRequest passes them to RegisterEmail in first name, last name, email, phone order. A success
 * reply goes to the activity's RegisterEmailRequestListener as a string, together with the email
 * taken from the arguments and the request tag. An error reply goes to the same listener's
 * registerEmailError, so both outcomes reach one listener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.RegisterEmail;

public class RegisterEmailRequestFragment extends ELeadRequestFragment {
    private static final String ARG_FIRST_NAME = "ARG_FIRST_NAME";
    private static final String ARG_LAST_NAME = "ARG_LAST_NAME";
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_CELL_PHONE = "ARG_CELL_PHONE";

    public static RequestFragment newInstance(String firstName, String lastName, String email, String phone){
        final RequestFragment f = new RegisterEmailRequestFragment();

        final Bundle args = new Bundle();
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_CELL_PHONE, phone);
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);

        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        // The argument order must match the RegisterEmail constructor; the strings are read back
        // from the arguments, so a null value given to newInstance stays null.
        return new RegisterEmail(    args.getString(ARG_FIRST_NAME),
                                     args.getString(ARG_LAST_NAME),
                                     args.getString(ARG_EMAIL),
                                     args.getString(ARG_CELL_PHONE));
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final RegisterEmailRequestListener l = getInstanceFromActivity(RegisterEmailRequestListener.class);
        if(l != null){
            // The email is read from the stored arguments, not from the reply, so the listener
            // gets the address that was sent beside the returned string.
            l.registerEmail(getArguments().getString(ARG_EMAIL), (String)response, tag);
        }
    }

    @Override
    protected void onWebServiceErrorResponse(HTTPServiceProxy sender, Object response) {
        final RegisterEmailRequestListener l = getInstanceFromActivity(RegisterEmailRequestListener.class);
        if(l != null){
            l.registerEmailError(response);
        }
    }

}
