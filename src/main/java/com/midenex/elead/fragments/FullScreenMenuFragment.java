/*
 * Shows the app menu as a full-screen grid with no navigation header. Taps are forwarded to the
 * host activity as menu item types. When branding arrives, the adapter is told which modules are
 * enabled, using the list saved in shared preferences.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.midenex.elead.R;
import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.custom.AppMenuListener;
import com.midenex.elead.utils.SharedPreferencesUtil;

public class FullScreenMenuFragment extends BaseMenuFragment {

    private MenuAdapter menuAdapter;

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.full_screen_menu, container, false);
        menuAdapter = new MenuAdapter(getActivity(), MenuAdapter.MENU_FULL);
        final GridView grid = (GridView) mainView.findViewById(R.id.menuGrid);
        grid.setAdapter(menuAdapter);
        // The listener is a static nested class that holds the fragment explicitly, and reads the
        // adapter through it when a cell is tapped.
        grid.setOnItemClickListener(new MenuClickListener(this));
        return mainView;
    }

    @Override
    protected HeaderType getHeaderType() {
        return HeaderType.NO_NAV ;
    }

    @Override
    public void brandingIsSet() {
        super.brandingIsSet();
        // The adapter is created only in getTheView. If branding is set before the view exists,
        // this refresh is skipped.
        if (menuAdapter != null) {
            menuAdapter.manageModules(SharedPreferencesUtil.getModules());
        }
    }

    private static class MenuClickListener implements AdapterView.OnItemClickListener {

        private FullScreenMenuFragment fragment;

        public MenuClickListener(FullScreenMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (fragment.menuAdapter != null) {
                MenuAdapter.MenuItemType menuItem = (MenuAdapter.MenuItemType) fragment.menuAdapter.getItem(position);
                if (menuItem != null) {
                    // The host activity must implement AppMenuListener; otherwise this cast throws
                    // ClassCastException.
                    AppMenuListener listener = (AppMenuListener) fragment.getActivity();
                    listener.onItemClick(menuItem);
                }
            }
        }
    }
}
