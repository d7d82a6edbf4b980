/*
 * Callbacks an AppMenu host receives for menu item clicks and for the menu opening or closing.
 */
package com.midenex.elead.custom;

import com.midenex.elead.adapters.MenuAdapter;

public interface AppMenuListener {

	public void onItemClick(MenuAdapter.MenuItemType item);

	public void onSelectedItemClick(MenuAdapter.MenuItemType item);

	public void onMenuOpen();

	public void onMenuClose();

}
