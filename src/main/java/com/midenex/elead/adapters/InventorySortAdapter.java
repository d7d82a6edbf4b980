/*
 * Feeds a spinner with a fixed set of four sort choices built by create: year descending, year
 * ascending, price descending, price ascending, in that order. Each choice pairs a label string
 * resource with an InventoryField and a direction. getItemFor maps a current sort back to its
 * spinner position so the matching choice can be preselected. The closed spinner shows the label
 * wrapped in a template, while the dropdown shows the bare label.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.utils.InventoryField;

import java.util.ArrayList;
import java.util.List;

public class InventorySortAdapter extends ArrayAdapter<InventorySortAdapter.SortOption> {

    /**
     * Immutable pairing of label resource, sort field and direction.
     */
    public static class SortOption {
        private final int displayTextRes;
        private final InventoryField field;
        private final boolean ascending;

        public SortOption(int displayTextRes, InventoryField field, boolean ascending) {
            this.displayTextRes = displayTextRes;
            this.field = field;
            this.ascending = ascending;
        }

        public boolean isAscending(){

            return ascending;
        }

        public InventoryField getField(){

            return field;
        }

        public int getDisplayTextRes(){
            return displayTextRes;
        }

    }

    /**
     * The option list passed to the constructor; getItemFor searches it.
     */
    private List<SortOption> items;

    /**
     * Private so instances come only from create, with the fixed option list.
     */
    private InventorySortAdapter(Context context, int resource, @NonNull List<SortOption> objects) {
        super(context, resource, objects);
        this.items = objects;
    }

    /**
     * Example: (PRICE, true) matches the fourth option and returns 3; (null, false) is treated as
     * YEAR descending and returns 0. Any pair with no matching option also falls back to 0.
     */
    public int getItemFor(InventoryField orderByField, boolean ascending){
        if(orderByField==null){
            orderByField = InventoryField.YEAR;
        }
        for(SortOption o: items){
            if(o.getField()==orderByField && o.isAscending()==ascending){
                // o is one of the options given to the adapter, so getPosition finds it by
                // identity.
                return getPosition(o);
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        SortOption item = getItem(position);
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        // The label is resolved first and then substituted into the sort_item_template format
        // string.
        String text = String.format(getContext().getString(R.string.sort_item_template),
                getContext().getString(item.getDisplayTextRes()));
        textView.setText(text);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        SortOption item = getItem(position);
        convertView.setTag(item);
        TextView textView = (TextView) convertView;
        // setText with an int loads the string resource directly, without the template.
        textView.setText(item.getDisplayTextRes());
        return convertView;
    }
    /**
     * This order fixes positions 0 to 3, which the results of getItemFor depend on.
     */
    public static InventorySortAdapter create(Context context){
        List<SortOption> options = new ArrayList<SortOption>();
        options.add(new SortOption(R.string.sort_year_descending, InventoryField.YEAR, false));
        options.add(new SortOption(R.string.sort_year_ascending, InventoryField.YEAR, true));
        options.add(new SortOption(R.string.sort_price_descending, InventoryField.PRICE, false));
        options.add(new SortOption(R.string.sort_price_ascending, InventoryField.PRICE, true));
        return new InventorySortAdapter(context, R.layout.spinner_item, options);
    }

}
