package com.midenex.elead.http.model;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.midenex.elead.R;

/**
 * counts down and displays the remaining time in the remainingTime view
 */

public class MyCountDownTimer extends CountDownTimer {
    /**
     * Each timer keeps its own view and remaining time.
     */
    private TextView meterTimeLeft;
    private long millisLeft;
    private Activity activity;

    public MyCountDownTimer(long startTime, long interval, View view, Activity activity) {
        super(startTime, interval);
        this.activity = activity;

        meterTimeLeft = (TextView) view.findViewById(R.id.remainingTime);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        String messageToScreen = convertMiliToTimeFormat(millisUntilFinished);
        setMillisLeft(millisUntilFinished);
        meterTimeLeft.setText(messageToScreen);

    }

    /**
     * converts a value in milliseconds to a readable value (00:00:00)
     */

    public String convertMiliToTimeFormat(long millisUntilFinished) {
        // Example: 3725000 ms is 3725 s, shown as 01:02:05. Hours do not wrap, so 72 hours
        // displays as 72.
        long totalSeconds = millisUntilFinished / 1000;
        long second = totalSeconds % 60;
        long minute = (totalSeconds / 60) % 60;
        long hour = totalSeconds / (60 * 60);

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    public long getMillisLeft() {
        return millisLeft;
    }

    public void setMillisLeft(long millisLeft) {
        this.millisLeft = millisLeft;
    }
}
