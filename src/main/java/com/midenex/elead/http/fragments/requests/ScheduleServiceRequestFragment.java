/*
 * Books a service appointment. newInstance stores the date as epoch milliseconds, the description,
 * the car as a Parcelable, the miles and optional comments. getRequest builds a ScheduleService
 * call that sends either an inventory id or the car's year, make, model and mileage, never both.
 * webResponse passes the ScheduleMessage reply to the activity's ScheduleServiceRequestListener,
 * together with the car, description and date read back from the arguments. Unlike the other
 * fragments shown, it does not set ARG_NO_ACTIVITY_DIALOG.
 */
package com.midenex.elead.http.fragments.requests;

import android.os.Bundle;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.impl.ScheduleService;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.ScheduleMessage;

import java.util.Date;

public class ScheduleServiceRequestFragment extends ELeadRequestFragment {
    private static final String ARG_APP_DATE = "ARG_APP_DATE";
    private static final String ARG_DESC = "ARG_DESC";
    private static final String ARG_CAR = "ARG_CAR";
    private static final String ARG_MILES = "ARG_MILES";
    private static final String ARG_COMMENTS = "ARG_COMMENTS";

    public static RequestFragment newInstance(Date appointmentDateTime, String serviceDescription, CarBase car, long miles, String comments){
        final RequestFragment f = new ScheduleServiceRequestFragment();

        final Bundle args = new Bundle();
        // The date is stored as epoch milliseconds and rebuilt with new Date in getRequest and
        // webResponse; a null date throws NullPointerException here.
        args.putLong(ARG_APP_DATE, appointmentDateTime.getTime());
        args.putString(ARG_DESC, serviceDescription);
        args.putParcelable(ARG_CAR, car);
        args.putLong(ARG_MILES, miles);
        // Comments are stored only when present; getRequest checks containsKey and otherwise
        // leaves them null.
        if(comments != null){
            args.putString(ARG_COMMENTS, comments);
        }
        f.setArguments(args);

        return f;
    }

    @Override
    protected HTTPServiceProxy getRequest(Bundle args) {
        final CarBase car = (CarBase)args.getParcelable(ARG_CAR);
        // Only an InventoryItem supplies an id; any other CarBase gives null and is sent by its
        // description instead. The car must be non-null, because a null car also yields a null id
        // and then fails at getYear.
        final String id = car instanceof InventoryItem ? ((InventoryItem)car).getId() : null;
        final Long year;
        final String make;
        final String model;
        final Long mileage;
        long miles = args.getLong(ARG_MILES);
        // Without an inventory id, the car is sent by year, make, model and mileage.
        if(id == null){
            year = car.getYear();
            make = car.getMake();
            model = car.getModel();
            // A miles value of 0 means none was given, so the car's own mileage is used. For
            // example, miles 0 with car mileage 42000 sends 42000, while miles 1500 sends 1500.
            if(miles == 0){
                miles = car.getMileage();
            }
            mileage = miles;
        }else{
            year = null;
            make = null;
            model = null;
            mileage = null;
        }
        String comments = null;
        if(args.containsKey(ARG_COMMENTS)){
            comments = args.getString(ARG_COMMENTS);
        }

        return new ScheduleService( new Date(args.getLong(ARG_APP_DATE)),
                                    args.getString(ARG_DESC),
                                    id,
                                    year,
                                    make,
                                    model,
                                    mileage,
                                    comments);
    }

    @Override
    protected void webResponse(String dialogTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache) {
        final ScheduleServiceRequestListener l = getInstanceFromActivity(ScheduleServiceRequestListener.class);
        if(l != null){
            // The car, description and date come from the stored arguments, not from the reply, so
            // the listener sees exactly what was requested.
            l.scheduleServiceR((ScheduleMessage)response, (CarBase)getArguments().getParcelable(ARG_CAR), getArguments().getString(ARG_DESC), new Date(getArguments().getLong(ARG_APP_DATE)));
        }
    }

}
