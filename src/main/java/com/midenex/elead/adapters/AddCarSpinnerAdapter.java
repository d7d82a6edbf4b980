/*
 * Feeds a spinner with CarValue items, optionally preceded by a hint row. When a hint string is
 * given, spinner position 0 is the hint and every later position maps to the list entry one lower,
 * so getCount and getItem shift together. getView and getDropDownView both go through getItem, so
 * the hint is drawn like any other row. Both inflate the app's own spinner layouts, whose root
 * must be a TextView because it is cast directly.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midenex.elead.R;

import java.util.List;

public class AddCarSpinnerAdapter extends ArrayAdapter<AddCarSpinnerAdapter.CarValue> {

    /**
     * Items only need a display string; being Parcelable, they can also be written to a Parcel.
     */
    public interface CarValue extends Parcelable {
        public String getValue();
    }

    /**
     * Null means no hint row; any non-null string, even an empty one, adds one.
     */
    private String hintRes = null;

    public AddCarSpinnerAdapter(Context context, List<CarValue> objects, String hintRes) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.hintRes = hintRes;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public CarValue getItem(int position) {
        // Example with a hint and list [A, B]: position 0 becomes -1 and yields the hint item,
        // position 2 becomes 1 and yields B. Without a hint the position is used unchanged.
        if (hasHint()) {
            position--;
        }
        // The hint item is built anew on each call, so it is never one of the list entries.
        return (position == -1) ? new CarValue() {
            @Override
            public String getValue() {
                return hintRes;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        } : super.getItem(position);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Adds one row for the hint, so a hint plus the list [A, B] gives 3.
        return count + (hasHint() ? 1 : 0);
    }

    private boolean hasHint() {
        return hintRes != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; only a null one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        CarValue item = getItem(position);
        // The tag lets callers read the shown CarValue back from the view.
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        textView.setText(item.getValue());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        CarValue item = getItem(position);
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        textView.setText(item.getValue());
        return convertView;
    }
}
