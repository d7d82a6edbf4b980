/*
 * Loads notifications through GetNotifications and passes the message list to the activity's
 * GetNotificationsRequestListener, with no progress UI while loading.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetNotifications;
import com.midenex.elead.http.model.Message;

import java.util.List;

public class GetNotificationsRequestFragment extends ELeadRequestFragment {

    public static RequestFragment newInstance() {
        RequestFragment f = new GetNotificationsRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG, true);
        args.putBoolean(ARG_NO_DIALOG,true);
        f.setArguments(args);
        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetNotifications();
    }

    @Override
    protected void webResponse(String tag, HTTPServiceProxy sender, Object response, Object customTag,boolean cache) {
        GetNotificationsRequestListener l = getInstanceFromActivity(GetNotificationsRequestListener.class);
        if (l != null) {
            // The cast to List of Message is unchecked, so a wrongly typed element would fail only
            // when the listener reads it.
            l.notifications((List<Message>) response);
        }
    }
}
