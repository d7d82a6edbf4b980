/*
 * Shows a read-only summary of a booked service: the vehicle title, the service text and the
 * appointment date with its weekday. loadData writes the three values into the arguments Bundle,
 * onCreate reads them back into fields, and getTheView fills the layout from those fields, so
 * loadData must run before the fragment is created.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.Date;

public class ScheduleConfirmFragment extends BaseMenuFragment {

    private static final String ARG_SERVICE_VEHICLE = "ARG_SERVICE_VEHICLE";
    private static final String ARG_SERVICE_TYPE = "ARG_SERVICE_TYPE";
    private static final String ARG_SERVICE_DATE = "ARG_SERVICE_DATE";


    private CarBase item;
    private String service;
    private Date dateTime;

    /**
     * Requires an arguments Bundle already set on the fragment and a non-null date. The date is
     * stored as epoch milliseconds so that it fits a Bundle long.
     */
    public void loadData(CarBase item, String localizedServices, Date dateTime) {
        getArguments().putParcelable(ARG_SERVICE_VEHICLE, item);
        getArguments().putString(ARG_SERVICE_TYPE, localizedServices);
        getArguments().putLong(ARG_SERVICE_DATE, dateTime.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getArguments().getParcelable(ARG_SERVICE_VEHICLE);
        service = getArguments().getString(ARG_SERVICE_TYPE);
        // getLong yields 0 when the key is absent, which gives the epoch instant rather than null.
        dateTime = new Date(getArguments().getLong(ARG_SERVICE_DATE));

    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.title_schedule_service;
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.schedule_confirm, container, false);
        TextView dateLabel = (TextView) mainView.findViewById(R.id.date);
        dateLabel.setText(DateFormatterUtil.getDateWeekSpaceString(dateTime));
        TextView vehicleLabel = (TextView) mainView.findViewById(R.id.title);
        vehicleLabel.setText(item.getTitle());
        TextView serviceLabel = (TextView) mainView.findViewById(R.id.service);
        serviceLabel.setText(service);
        return mainView;
    }
}
