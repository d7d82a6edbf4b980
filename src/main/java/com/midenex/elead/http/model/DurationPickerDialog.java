/*
 * Shows two number wheels for a duration in hours and minutes. On set, it stores the chosen values
 * through BrandUtil.getBrand(), notifies the listener and closes; on cancel, it only closes. The
 * title comes from the arguments set in newInstance. Register a listener before set can be
 * pressed, since onClick calls it without a null check.
 */
package com.midenex.elead.http.model;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.midenex.elead.R;
import com.midenex.elead.utils.BrandUtil;

public class DurationPickerDialog extends DialogFragment implements View.OnClickListener {

    private NumberPicker hoursPicker;
    private NumberPicker minsPicker;

    private Button setTimer;
    private Button cancelTimer;

    private EditText mEditText;

    private int hours;
    private int mins;

    protected OnDialogClickedListener callback = null;

    public static DurationPickerDialog newInstance(String title) {
        DurationPickerDialog frag = new DurationPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duration_picker_dialog_fragment, container);

        hoursPicker = (NumberPicker) view.findViewById(R.id.hoursPicker);
        minsPicker = (NumberPicker) view.findViewById(R.id.minsPicker);
        setTimer = (Button) view.findViewById(R.id.setTimerButton);
        cancelTimer = (Button) view.findViewById(R.id.timerCancelButton);

        // Hours run 0 to 24 inclusive and minutes 0 to 59, so the longest duration is 24 h 59 min.
        hoursPicker.setMaxValue(24);
        hoursPicker.setMinValue(0);
        hoursPicker.setFormatter(new NumberFormatter());

        minsPicker.setMaxValue(59);
        minsPicker.setMinValue(0);
        minsPicker.setFormatter(new NumberFormatter());

        setTimer.setOnClickListener(this);
        cancelTimer.setOnClickListener(this);

        String title = (String) getArguments().get("title");
        getDialog().setTitle(title);

        setPickersToWheels();

        return view;
    }

    /**
     * Lets each wheel scroll past its maximum back to its minimum, for example from 59 to 00.
     */
    public void setPickersToWheels() {
        hoursPicker.setWrapSelectorWheel(true);
        minsPicker.setWrapSelectorWheel(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setTimerButton) {
            hours = hoursPicker.getValue();
            mins = minsPicker.getValue();

            BrandUtil.getBrand().setHours(hours);
            BrandUtil.getBrand().setMins(mins);

            // Values are stored before the callback so the listener reads the new duration.
            callback.onDialogClicked();

        }
        // Sits outside the if, so both buttons dismiss; only set stores values and calls back.
        dismiss();
    }

    public void setOnDialogClickedListener(OnDialogClickedListener l) {
        callback = l;
    }

    public interface OnDialogClickedListener {
        void onDialogClicked();
    }

    /**
     * Shared by both pickers; "%02d" pads values below 10 to two digits, so 7 shows as "07", and
     * leaves larger ones unchanged.
     */
    private class NumberFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    }
}
