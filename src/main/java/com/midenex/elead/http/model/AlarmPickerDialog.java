/*
 * Shows a clock-time picker in a dialog. When the set button is pressed, it turns the chosen time
 * into the hours and minutes left from now, stores that countdown through BrandUtil.getBrand(),
 * notifies the registered listener and closes. The title passes through the fragment arguments
 * from newInstance to onCreateView. Register a listener with setOnDialogClickedListener before the
 * set button can be pressed, because onClick calls it without a null check.
 */
package com.midenex.elead.http.model;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.midenex.elead.R;
import com.midenex.elead.utils.BrandUtil;

import java.util.Calendar;

public class AlarmPickerDialog extends DialogFragment implements View.OnClickListener {

    private Button setAlarm;
    private Button cancelAlarm;

    private TimePicker timePicker;

    /**
     * Hour (0–23) and minute last read from the picker; getDifferencesInTime reads these fields,
     * so onClick must fill them first.
     */
    private int pickerHour;
    private int pickerMins;

    protected OnDialogClickedListener callback = null;

    /**
     * Stores the title under the "title" argument key, which onCreateView reads back to title the
     * dialog.
     */
    public static AlarmPickerDialog newInstance(String title) {
        AlarmPickerDialog frag = new AlarmPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_picker, container);

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        setAlarm = (Button) view.findViewById(R.id.setAlarmButton);
        cancelAlarm = (Button) view.findViewById(R.id.cancelAlarmButton);

        setAlarm.setOnClickListener(this);
        cancelAlarm.setOnClickListener(this);

        String title = (String) getArguments().get("title");
        getDialog().setTitle(title);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setAlarmButton) {

            pickerHour = timePicker.getCurrentHour();
            pickerMins = timePicker.getCurrentMinute();

            // Runs before the callback so the listener sees the new countdown values.
            getDifferencesInTime();

            callback.onDialogClicked();
            dismiss();

        } else if (v.getId() == R.id.cancelAlarmButton) {
            dismiss();
        }
    }

    /**
     * Computes the wait from now until the next time the clock shows the picked time. For example,
     * at 22:50 with 01:10 picked, hours = (24 - 22) + 1 = 3 and minutes = (60 - 50) + 10 = 20,
     * then one hour is borrowed, giving 2 h 20 min.
     */
    private void getDifferencesInTime() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = calendar.get(Calendar.MINUTE);


        int differenceHours = 0;
        int differenceMins = 0;
        String currentCalHour = "" + currentHour;
        Log.d("current hour: ", currentCalHour);

        // Picking the current minute gives a zero countdown rather than a full day.
        if (pickerHour == currentHour && pickerMins == currentMinutes) {
            BrandUtil.getBrand().setHours(0);
            BrandUtil.getBrand().setMins(0);
        } else {
            // Equal hours leave differenceHours at 0. With a later picked minute it stays 0. With
            // an earlier one the borrow below makes it 23: now 10:30 with 10:15 picked gives 23 h
            // 45 min.
            if (currentHour < pickerHour) {
                differenceHours = (pickerHour - currentHour);
            } else if (currentHour > pickerHour) {
                differenceHours = ((24 - currentHour) +pickerHour);
            }

            if (currentMinutes > pickerMins) {
                differenceMins = ((60 - currentMinutes) + pickerMins);
                // the wrapped minutes borrow one hour, wrapping past midnight if needed
                if (differenceHours > 0) {
                    --differenceHours;
                } else if (differenceHours == 0) {
                    differenceHours = 23;
                }
            } else if (currentMinutes < pickerMins) {
                differenceMins = (pickerMins - currentMinutes);
            }

            BrandUtil.getBrand().setHours(differenceHours);
            BrandUtil.getBrand().setMins(differenceMins);


        }


    }

    public void setOnDialogClickedListener(OnDialogClickedListener l) {
        callback = l;
    }

    public interface OnDialogClickedListener {
        void onDialogClicked();
    }
}
