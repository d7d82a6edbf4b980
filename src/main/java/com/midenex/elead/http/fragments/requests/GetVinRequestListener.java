/*
 * Callback the hosting activity implements to receive the decoded Vin.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.Vin;

public interface GetVinRequestListener {
    void vin(Vin vin);
}
