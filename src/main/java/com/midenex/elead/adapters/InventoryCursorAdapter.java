/*
 * Binds inventory cursor rows to list items showing a thumbnail, title, price and internet price.
 * newView inflates a row and caches its child views in a Holder kept as the default tag. bindView
 * turns the current cursor row into a CarShort, stores it under a keyed tag so the Holder
 * survives, fills the views and makes the row clickable with this adapter as handler. onClick
 * reads that CarShort back and hands it to the registered listener.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.CarShort;
import com.squareup.picasso.Picasso;

public class InventoryCursorAdapter extends CursorAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Prefix joined to each car's thumb value to form the image URL; while it is null no image is
     * loaded.
     */
    private String thumbBase;
    private InventoryAdapterListener listener;

    public InventoryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        inflater = LayoutInflater.from(context);
    }

    public String getThumbBase() {
        return thumbBase;
    }

    public void setThumbBase(String thumbBase) {
        this.thumbBase = thumbBase;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.carClicked((CarShort) v.getTag(R.string.tag_key));
        }
    }

    public InventoryAdapterListener getListener() {
        return listener;
    }

    public void setListener(InventoryAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.inventory_item, parent, false);
        Holder h = new Holder();
        h.thumb = (ImageView) v.findViewById(R.id.img);
        h.title = (TextView) v.findViewById(R.id.text);
        h.price = (TextView) v.findViewById(R.id.text2);
        h.internetPrice = (TextView) v.findViewById(R.id.text4);
        // The default tag holds the Holder so bindView can skip the view lookups.
        v.setTag(h);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        view.setClickable(true);
        CarShort carShort = CarShort.fromCursor(cursor);
        Holder h = (Holder) view.getTag();
        // A keyed tag is used because the default tag already holds the Holder.
        view.setTag(R.string.tag_key, carShort);
        if (thumbBase != null) {
            Picasso.with(context).load(thumbBase + carShort.getThumb()).noFade().into(h.thumb);
        }
        h.title.setText(carShort.getTitle());
        if (carShort.getPrice() != null) {


            // New cars show the MSRP, used cars the current price; a value that is "$0" or blank
            // after trimming is replaced by the call-for-price string, so " $0 " on a used car
            // gives the current-price label followed by that string.
            if(!carShort.isUsed()){//new car
                h.price.setText(inflater.getContext().getString(R.string.msrp) + (carShort.getPrice().getMsrp().trim().equals("$0") || carShort.getPrice().getMsrp().trim().equals("")?
                        inflater.getContext().getString(R.string.call_for_a_prince) : carShort.getPrice().getMsrp()));
            }else  {//used car
                h.price.setText(inflater.getContext().getString(R.string.current_price) + (carShort.getPrice().getPrice().trim().equals("$0") || carShort.getPrice().getPrice().trim().equals("")  ?
                        inflater.getContext().getString(R.string.call_for_a_prince) : carShort.getPrice().getPrice()));
            }
        }
        if (carShort.getPrice() != null) {
            // Here only an exact "$0" is replaced, by a single space, and the value is not trimmed
            // first.
            h.internetPrice.setText(inflater.getContext().getString(R.string.internet_price) + (carShort.getPrice().getInternet().equals("$0") ? " " : carShort.getPrice().getInternet()));
        }
        view.setOnClickListener(this);
    }

    /**
     * View cache for one row, filled once in newView.
     */
    private static class Holder {
        ImageView thumb;
        TextView title, price, internetPrice;
    }
}
