/*
 * Requests the schedule with no input. newInstance only sets the inherited ARG_NO_ACTIVITY_DIALOG
 * flag, getRequest builds a GetSchedule call, and webResponse casts the reply to ScheduleResponse
 * and passes it to the activity's GetScheduleRequestListener.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.GetSchedule;
import com.midenex.elead.http.model.ScheduleResponse;

public class GetScheduleRequestFragment extends ELeadRequestFragment {

    public static RequestFragment newInstance(){
        final RequestFragment f = new GetScheduleRequestFragment();

        final Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ACTIVITY_DIALOG,true);
        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        return new GetSchedule();
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final GetScheduleRequestListener l = getInstanceFromActivity(GetScheduleRequestListener.class);
        if(l != null){
            // Any response that is not a ScheduleResponse throws ClassCastException here, before
            // the listener is called.
            l.getSchedule( (ScheduleResponse)response );
        }
    }

}
