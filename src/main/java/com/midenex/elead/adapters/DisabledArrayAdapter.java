/*
 * An ArrayAdapter that forwards each of the six standard constructors unchanged and reports every
 * row as disabled, so its items are shown but cannot be selected or clicked in the list that hosts
 * them.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class DisabledArrayAdapter<T> extends ArrayAdapter<T> {
    public DisabledArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public DisabledArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public DisabledArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public DisabledArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public DisabledArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public DisabledArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
