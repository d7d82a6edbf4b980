/*
 * Callbacks through which BaseMenuFragment sets the host's menu button, menu type, logo and title,
 * and reports each resume.
 */
package com.midenex.elead.fragments;

import com.midenex.elead.adapters.MenuAdapter;

public interface BaseMenuFragmentListener
{
    void setMenuButtonStatus(boolean status);

    void demandMenuType(MenuAdapter.MenuItemType type);

    void setLogoType(BaseMenuFragment.HeaderType type);

    void setScreenTitle(int id);

    void onFragmentResume(BaseMenuFragment fragment);
}
