/*
 * Receives garage results and status errors from GetMyGarageRequestFragment through the activity
 * lookup.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.MyGarageResult;

public interface GetMyGarageRequestListener {
    public void myGarage(MyGarageResult myGarageResult, String customTag);

    public void myGarageError(Object error);
}
