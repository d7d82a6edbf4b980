/*
 * Declares callbacks a host implements to show registration or go back.
 */
package com.midenex.elead.fragments;

public interface BaseFragmentListener
{
    void showRegistrationScreen();

    void goBack();
}
