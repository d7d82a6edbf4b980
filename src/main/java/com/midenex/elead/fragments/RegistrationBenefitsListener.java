package com.midenex.elead.fragments;

public interface RegistrationBenefitsListener extends BaseFragmentListener {
    /**
     * Fired when the continue button is pressed.
     */
    void onRegistrationBenefitsContinueClick();

    /**
     * Fired when the register now button is pressed.
     */
    void onRegistrationBenefitsRegisterNowClick();
}
