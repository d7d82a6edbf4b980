/*
 * Callback that receives the scheduling reply together with the car, description and appointment
 * time stored in the request's arguments.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.ScheduleMessage;

import java.util.Date;

public interface ScheduleServiceRequestListener {
    void scheduleServiceR(ScheduleMessage message, CarBase car, String desc, Date appointmentDateTime);
}
