package com.midenex.elead.http.model;

/**
 * The opening hours of one weekday, e.g. "Monday" and "7:00 AM - 6:00 PM".
 */
public class ScheduleItem {
    private String day;
    private String hours;

    /**
     * Built in code, not parsed; both values are stored as given.
     */
    public ScheduleItem(String day, String hours) {
        this.day = day;
        this.hours = hours;
    }
}
