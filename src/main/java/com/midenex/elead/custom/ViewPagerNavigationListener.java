/*
 * Callback that receives the zero-based index chosen with a navigation arrow.
 */
package com.midenex.elead.custom;

public interface ViewPagerNavigationListener {
    void onItemSelected(int index);
}
