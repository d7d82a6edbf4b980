/*
 * Backs a spinner with the menu item types. Both the closed spinner and its drop-down go through
 * one helper, which inflates the given layout only when no view is recycled and sets the item's
 * text resource on it.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midenex.elead.R;

/**
 * Spinner adapter that shows each menu item by its text, not by its enum name.
 */
public class MenuItemAdapter extends ArrayAdapter<MenuAdapter.MenuItemType> {

    public MenuItemAdapter(Context context, MenuAdapter.MenuItemType[] items) {
        super(context, R.layout.spinner_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return textView(position, convertView, parent, R.layout.spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return textView(position, convertView, parent, R.layout.spinner_dropdown_item);
    }

    private View textView(int position, View convertView, ViewGroup parent, int layout) {
        // The inflated root is cast to TextView, so the root of each of the two layouts must be a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(getItem(position).getTextSrc());
        return textView;
    }
}
