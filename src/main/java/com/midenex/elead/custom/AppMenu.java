/*
 * Wraps a sliding menu whose menu pane holds a list filled by a side-menu MenuAdapter, with
 * sliding turned off so the menu moves only through the show and toggle calls. Row clicks are
 * mapped to the adapter's item types and passed to an optional AppMenuListener. Each show or
 * toggle call is followed by an open or close callback. The list's checked position marks the
 * current item: demandMenuType sets it, getItemChecked reads it back and clearChoices resets it.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.midenex.elead.R;
import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.http.model.Module;

import java.util.List;

public class AppMenu extends SlidingMenu implements AdapterView.OnItemClickListener {

	// Receives menu item clicks and open/close events.
	private AppMenuListener listener;

	// All of the items that are displayed on the screen.
	private ListView menuListView;

	// Adapter used to control the displaying of menu items.
	private MenuAdapter adapter;

	public AppMenu(Context context) {
		this(context, null);
	}

	public AppMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AppMenuListener getListener() {
		return listener;
	}

	public void setListener(AppMenuListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		setSlidingEnabled(false);
		setMenu(R.layout.menu_layout);

		// Must run after setMenu, since the list exists only once the menu layout is inflated into
		// this view.
		menuListView = (ListView) findViewById(R.id.menuList);
		adapter = new MenuAdapter(context, MenuAdapter.MENU_SIDE);
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if (listener != null) {
			// Uses the field, not the parameter of the same name, to map the row position to a
			// menu item type; a null item is not forwarded.
			MenuAdapter.MenuItemType item = (MenuAdapter.MenuItemType) this.adapter.getItem(position);
			if (item != null)
				listener.onItemClick(item);
		}
	}

	public void manageModules(List<Module> modules) {
		if (modules != null) {
			adapter.manageModules(modules);
		}
	}

	public void demandMenuType(MenuAdapter.MenuItemType captionType) {
		// A negative position means the type is not among the adapter's items, and the checked row
		// is then left as it was.
		int position = adapter.getItemPosition(captionType);

		if (position >= 0) {
			menuListView.setItemChecked(position, true);
		}
	}

	public void clearChoices() {
		menuListView.clearChoices();
	}

	public MenuAdapter.MenuItemType getItemChecked() {
		int position = menuListView.getCheckedItemPosition();
		if (position < 0)
			return null;
		return (MenuAdapter.MenuItemType) adapter.getItem(position);
	}

	@Override
	public void toggle(boolean animate) {
		super.toggle(animate);
		onOpenOrClose();
	}

	@Override
	public void showContent(boolean animate) {
		super.showContent(animate);
		onOpenOrClose();
	}

	@Override
	public void showMenu(boolean animate) {
		super.showMenu(animate);
		onOpenOrClose();
	}

	private void onOpenOrClose() {
		if (listener != null) {
			if (isMenuShowing()) {
				listener.onMenuOpen();
			} else {
				listener.onMenuClose();
			}
		}
	}

}
