/*
 * Receives the loyalty data loaded by GetLoyaltyRequestFragment through the activity lookup.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.LoyaltyResponse;

public interface GetLoyaltyRequestListener {
    public void myLoyalty(LoyaltyResponse loyaltyResponse);
}
