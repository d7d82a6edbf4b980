/*
 * Base for a vertical LinearLayout made of a header view followed by a content container, which
 * clicks on the header expand and collapse. Subclasses supply the header and point at its title
 * and arrow views. The constructor builds the header first, then the container, then reads those
 * two views, so these subclass hooks run before any subclass constructor body. The open and
 * clickable flags together decide, in initState, the container's visibility and which arrow the
 * icon shows, and a TableEventsListener hears each toggle.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenex.elead.R;

public abstract class Table extends LinearLayout {
    private boolean open = true;
    private boolean clickable = true;
    private TableEventsListener listener;
    private View header;
    private LinearLayout container;
    private TextView titleTextView;
    private ImageView caratImageView;

    public Table(Context context) {
        super(context);
        init(context);
    }

    public Table(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (this.clickable != clickable) {
            this.clickable = clickable;
            initState();
        }
    }

    public TableEventsListener getListener() {
        return listener;
    }

    public void setListener(TableEventsListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        // clickable already starts true, so this call does not reach initState, which would need a
        // header icon that does not exist yet.
        this.setClickable(true);
        header = createHeader();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(header, layoutParams);

        //Listen to header`s clicks
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips open first and then reports the new state to the listener, if one
                // is set.
                Table.this.setOpen(!Table.this.isOpen());
                if (listener != null) {
                    listener.stateChanged(Table.this, Table.this.isOpen());
                }
            }
        });

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = Math.round(getResources().getDimension(R.dimen.content_space));

        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);

        addView(container, layoutParams);

        // Read only after header is assigned, since subclasses find these views through getHeader;
        // initState dereferences the icon, so it must be non-null.
        caratImageView = getHeaderIconView();
        titleTextView = getHeaderTextView();
        initState();
    }

    /**
     * When not clickable, only the arrow is hidden (INVISIBLE keeps its space) and the container
     * keeps whatever visibility it last had. When clickable, open shows the container with a down
     * arrow, and closed hides it with a right arrow.
     */
    private void initState() {
        if (!clickable) {
            caratImageView.setVisibility(View.INVISIBLE);
        } else {
            caratImageView.setVisibility(View.VISIBLE);
            if (open) {
                container.setVisibility(View.VISIBLE);
                caratImageView.setImageResource(R.drawable.down_arrow);
            } else {
                container.setVisibility(View.GONE);
                caratImageView.setImageResource(R.drawable.arrow_right);
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Passing the current value does nothing, and no listener is called here; only header taps
     * notify it.
     */
    public void setOpen(boolean open) {
        if (this.open != open) {
            this.open = open;
            initState();
        }
    }

    public void setTitle(int res) {
        titleTextView.setText(res);
    }

    public void setTitle(String text) {
        titleTextView.setText(text);
    }

    protected LinearLayout getContainer() {
        return container;
    }

    protected View getHeader() {
        return header;
    }

    protected abstract View createHeader();

    protected abstract TextView getHeaderTextView();

    protected abstract ImageView getHeaderIconView();

    /**
     * Listen to Table`s events.
     */
    public interface TableEventsListener {
        /**
         * Called when Table`s state changed (expanded/collapsed).
         */
        void stateChanged(Table table, boolean isOpen);
    }
}
