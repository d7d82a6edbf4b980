/*
 * Feeds a spinner with plain strings, optionally preceded by a hint row. With a hint, position 0
 * is the hint text and position n shows list entry n - 1, while getCount adds one row. Both view
 * methods inflate the app's spinner layouts, set the string as text and tag, and go through
 * getItem, so the hint row looks like any other entry.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midenex.elead.R;

import java.util.List;

public class FilterSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Null disables the hint row.
     */
    private String hintRes = null;

    public FilterSpinnerAdapter(Context context, List<String> objects, String hintRes) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.hintRes = hintRes;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public String getItem(int position) {
        if (hasHint()) {
            position--;
        }
        // Example with hint "Any" and list [Red, Blue]: position 0 gives "Any", position 2 gives
        // "Blue".
        return (position == -1) ? hintRes : super.getItem(position);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // A hint adds exactly one row, so that example reports 3.
        return count + (hasHint() ? 1 : 0);
    }

    private boolean hasHint() {
        return hintRes != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        String item = getItem(position);
        // The tag holds the shown string, the hint included.
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        textView.setText(item);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        String item = getItem(position);
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        textView.setText(item);
        return convertView;
    }
}
