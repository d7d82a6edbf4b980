/*
 * Callback the hosting activity implements to receive the parsed schedule.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.ScheduleResponse;

public interface GetScheduleRequestListener {
    void getSchedule(ScheduleResponse scheduleResponse);
}
