/*
 * Shows a fixed screen for a booking that was not confirmed, with the schedule-service title and
 * no options menu; it keeps no state and inflates its layout without attaching it to the
 * container.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenex.elead.R;

public class ScheduleErrorFragment extends BaseMenuFragment{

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
        return inflater.inflate(R.layout.schedule_not_confirm, container, false);
    }

}
