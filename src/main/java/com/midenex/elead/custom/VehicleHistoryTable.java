/*
 * Lists vehicle service entries, upcoming or past, as rows of date and description inside a
 * collapsible Table with a BrandIconButton header. Both setData overloads clear the container and
 * inflate one vehicle_history_item row per entry. Each entry is converted through the private Item
 * holder, so the same date and text binding serves both model types. Upcoming rows keep their
 * schedule button only when scheduling is enabled in preferences and a click listener is given;
 * history rows always hide it.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.HistoryItem;
import com.midenex.elead.http.model.UpcomingItem;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.Date;
import java.util.List;

public class VehicleHistoryTable extends Table {

    public VehicleHistoryTable(Context context) {
        super(context);
    }

    public VehicleHistoryTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The schedule flag is read once per call, so a preference change shows up only on the next
     * call. An empty list leaves the container empty.
     */
    public void setData(@NonNull List<UpcomingItem> items, View.OnClickListener onItemClickListener){

        final boolean hasSchedule = SharedPreferencesUtil.hasScheduleEnabled();

        final LinearLayout container = getContainer();
        container.removeAllViews();

        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (UpcomingItem item : items) {
            View row = layoutInflater.inflate(R.layout.vehicle_history_item, container, false);
            row.setClickable(false);
            row.setFocusable(false);

            Item i = Item.from(item);

            TextView textView = (TextView) row.findViewById(R.id.vehicleHistoryDate);
            textView.setText(DateFormatterUtil.getDateString(i.getDate()));

            textView = (TextView) row.findViewById(R.id.vehicleHistoryService);
            textView.setText(i.getContent());

            if (hasSchedule && onItemClickListener != null) {
                // The button carries its UpcomingItem as a tag, so one shared listener can tell
                // which entry was tapped by reading the clicked view's tag.
                final View schedule = row.findViewById(R.id.vehicleHistoryScheduleButton);
                schedule.setTag(item);
                schedule.setOnClickListener(onItemClickListener);
            } else {
                // GONE rather than INVISIBLE, so the button takes no space when scheduling is off
                // or no listener was given.
                row.findViewById(R.id.vehicleHistoryScheduleButton).setVisibility(View.GONE);
            }
            container.addView(row);
        }
    }

    /**
     * Rebuilds the rows the same way as the overload above, but past entries never offer
     * scheduling, so the button is hidden on every row.
     */
    public void setData(@NonNull List<HistoryItem> items){
        final LinearLayout container = getContainer();
        container.removeAllViews();

        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (HistoryItem item : items) {
            View row = layoutInflater.inflate(R.layout.vehicle_history_item, container, false);
            row.setClickable(false);
            row.setFocusable(false);

            Item i = Item.from(item);
            TextView textView = (TextView) row.findViewById(R.id.vehicleHistoryDate);
            textView.setText(DateFormatterUtil.getDateString(i.getDate()));

            textView = (TextView) row.findViewById(R.id.vehicleHistoryService);
            textView.setText(i.getContent());

            row.findViewById(R.id.vehicleHistoryScheduleButton).setVisibility(View.GONE);
            container.addView(row);
        }
    }

    @Override
    protected View createHeader() {
        return new BrandIconButton(getContext());
    }

    @Override
    protected TextView getHeaderTextView() {
        BrandIconButton brandIconButton = (BrandIconButton) getHeader();
        return brandIconButton == null ? null : brandIconButton.getTextView();
    }

    @Override
    protected ImageView getHeaderIconView() {
        BrandIconButton brandIconButton = (BrandIconButton) getHeader();
        return brandIconButton == null ? null : brandIconButton.getDrawableView();
    }

    /**
     * Common shape for both source models: each from method copies the description and date, so
     * the row binding above does not depend on which model supplied them.
     */
    private static final class Item{
        private Date date;
        private String content;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public static Item from(UpcomingItem source){
            Item destination = new Item();
            destination.content = source.getDescription();
            destination.date = source.getDate();
            return destination;
        }

        public static Item from(HistoryItem source){
            Item destination = new Item();
            destination.content = source.getDescription();
            destination.date = source.getDate();
            return destination;
        }
    }
}
