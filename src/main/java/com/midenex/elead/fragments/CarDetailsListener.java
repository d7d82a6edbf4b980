/*
 * Lets the host open full-screen vehicle images at a chosen index.
 */
package com.midenex.elead.fragments;

import java.util.List;

public interface CarDetailsListener extends BaseFragmentListener
{
    public void showInventoryImages(List<String> images, int selection);
}
