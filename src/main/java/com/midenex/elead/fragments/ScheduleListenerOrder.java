package com.midenex.elead.fragments;

import com.midenex.elead.http.model.CarBase;

import java.util.Date;

/**
 * Callbacks for the result of scheduling a service.
 */
public interface ScheduleListenerOrder {
    /**
     * Called when the service has been scheduled successfully.
     */
    void onScheduleServiceSuccess(CarBase car, String carVIN, Date date);
    
    /**
     * Called when scheduling the service has failed.
     */
    void onScheduleServiceError(CarBase car, String carVIN, Date date);
}
