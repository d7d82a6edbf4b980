package com.midenex.elead.http.model;

/**
 * The server's answer to a service booking: success is false when the slot can't be booked.
 */
public class ScheduleMessage {
    /**
     * Also false when the answer lacks the field, the primitive default.
     */
    private boolean success;

    public ScheduleMessage() {

    }

    public boolean isSuccess() {
        return success;
    }
}
