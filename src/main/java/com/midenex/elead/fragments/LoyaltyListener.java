/*
 * Callback the host activity must implement; LoyaltyFragment calls viewLoyaltyOffers when its
 * button is tapped.
 */
package com.midenex.elead.fragments;

public interface LoyaltyListener extends BaseFragmentListener {
    void viewLoyaltyOffers();
}
