/*
 * Shows a list of title/value pairs as rows inside a collapsible Table, reusing row views across
 * calls to setData instead of rebuilding them. Rows are inflated from schedule_item, each tagged
 * with a TableRowHolder that caches its two text views. On each call, surplus rows are hidden,
 * missing ones are added, and then each item is bound to the row at the same index. The header
 * comes from dynamic_table_header, and Table reads its headerText and headerIcon views for the
 * title and the arrow.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.UpcomingItem;

import java.util.ArrayList;
import java.util.List;

public class DynamicTable extends Table {

    public DynamicTable(Context context) {
        super(context);
    }

    public DynamicTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When hasSchedule is false, UpcomingItem values are blanked while other items keep their
     * value. The cast of each row tag assumes every child of the container was added by this
     * method with a TableRowHolder.
     */
    public void setData(final List<DynamicTableItem> items, final boolean hasSchedule) {
        
        final LinearLayout container = getContainer();
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<View> rows = new ArrayList<View>();

        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(container.getChildAt(i));
        }

        // Rows hidden by an earlier call with fewer items are made visible again before the count
        // is reconciled.
        for (View row : rows) {
            row.setVisibility(View.VISIBLE);
        }

        // With 5 existing rows and 3 items, rows 3 and 4 are hidden; with 2 rows and 4 items, two
        // rows are inflated and appended. Hidden rows stay in the container for later reuse.
        if (rows.size() > items.size()) {
            for (int i = items.size(); i < container.getChildCount(); i++) {
                rows.get(i).setVisibility(View.GONE);
            }
        } else if (items.size() > rows.size()) {
            while (rows.size() != items.size()) {
                // Inflating against the container with attachToRoot false applies the XML layout
                // params without adding the view; addView below adds it exactly once.
                View row = layoutInflater.inflate(R.layout.schedule_item, container,
                        false);
                TableRowHolder holder = new TableRowHolder();
                holder.title = (TextView) row.findViewById(R.id.text);
                holder.value = (TextView) row.findViewById(R.id.text1);
                row.setTag(holder);

                rows.add(row);
                container.addView(row);
            }
        }

        for (int i = 0; i < items.size(); i++) {
            DynamicTableItem item = items.get(i);
            View row = rows.get(i);
            row.setClickable(false);
            row.setFocusable(false);
            TableRowHolder holder = (TableRowHolder) row.getTag();
            holder.title.setText(item.getTitle());

            if (item instanceof UpcomingItem && !hasSchedule){
                holder.value.setText("");
            } else{
                holder.value.setText(item.getValue());
            }

        }
    }

    @Override
    protected View createHeader() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.dynamic_table_header, this, false);
    }

    @Override
    protected TextView getHeaderTextView() {
        View header = getHeader();
        return header == null ? null : (TextView) header.findViewById(R.id.headerText);
    }

    @Override
    protected ImageView getHeaderIconView() {
        View header = getHeader();
        return header == null ? null : (ImageView) header.findViewById(R.id.headerIcon);
    }

    public interface DynamicTableItem {
        String getTitle();

        String getValue();

        boolean isClickable();
    }

    public static class BaseDynamicTableItem implements DynamicTableItem {
        private String title;
        private String value;
        private boolean isClickable;

        public BaseDynamicTableItem(String title, String value, boolean isClickable) {
            this.title = title;
            this.value = value;
            this.isClickable = isClickable;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public boolean isClickable() {
            return isClickable;
        }
    }

    /**
     * Caches the title and value views of a row so that rebinding skips findViewById.
     */
    private static final class TableRowHolder {
        TextView title;
        TextView value;
    }
}
