/*
 * Provides a bar with left and right arrows that step a selection index through a fixed count of
 * items. An arrow click moves the index by one, updates the arrows through setSelected, and then
 * reports the new index to the listener. A call to setSelected from outside updates the arrows but
 * notifies no one. Both the enabled state and the tint of the arrows come from currentSelection
 * and numberOfItems, so set the count before the selection.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midenex.elead.R;

public class ViewPagerNavigation extends RelativeLayout {

    private ViewPagerNavigationListener listener;
    /**
     * Zero-based index of the selected item; valid values run from 0 to numberOfItems - 1.
     */
    private int currentSelection;
    private int numberOfItems;
    /**
     * Stays true until the first arrow update, so the first update applies the tint even when an
     * arrow's enabled state did not change.
     */
    private boolean forceArrowRefresh = true;

    public ViewPagerNavigation(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, R.layout.image_nav, this);

        (findViewById(R.id.imageNavArrowLeft)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first item nothing moves and the listener is not called.
                if (currentSelection != 0) {
                    int prevImage = currentSelection - 1;

                    setSelected(prevImage);

                    if (listener != null)
                        listener.onItemSelected(prevImage);
                }
            }
        });

        (findViewById(R.id.imageNavArrowRight)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 items and selection 2, 2 + 1 < 3 is false, so the move stops at the last
                // item.
                if (currentSelection + 1< numberOfItems) {
                    int nextImage = currentSelection + 1;
                    setSelected(nextImage);

                    if (listener != null)
                        listener.onItemSelected(nextImage);
                }
            }
        });
    }

    public void setListener(ViewPagerNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index without a range check and recomputes the arrows; it does not call the
     * listener.
     */
    public void setSelected(int selection) {
        this.currentSelection = selection;
        setArrowStatus();
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    /**
     * Only stores the count; the arrows show it on the next setSelected call.
     */
    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    private void setArrowStatus() {
        ImageView arrowLeft = ((ImageView) (findViewById(R.id.imageNavArrowLeft)));
        ImageView arrowRight = ((ImageView) (findViewById(R.id.imageNavArrowRight)));

        // The previous states are kept so that after the first update the tint is reapplied only
        // when an arrow's enabled state flips.
        boolean leftWasEnabled = arrowLeft.isEnabled();
        boolean rightWasEnabled = arrowRight.isEnabled();

        arrowLeft.setEnabled(currentSelection != 0);
        arrowRight.setEnabled(currentSelection + 1< numberOfItems);

        // An enabled arrow gets the scheme colour and a disabled one gets grey, multiplied over
        // the icon.
        if (forceArrowRefresh || !(leftWasEnabled == arrowLeft.isEnabled())) {
            if (arrowLeft.isEnabled())
                arrowLeft.setColorFilter(getResources().getColor(R.color.scheme_colored_icon), PorterDuff.Mode.MULTIPLY);
            else
                arrowLeft.setColorFilter(getResources().getColor(R.color.medium_gray), PorterDuff.Mode.MULTIPLY);
        }

        if (forceArrowRefresh || !(rightWasEnabled == arrowRight.isEnabled())) {
            if (arrowRight.isEnabled())
                arrowRight.setColorFilter(getResources().getColor(R.color.scheme_colored_icon), PorterDuff.Mode.MULTIPLY);
            else
                arrowRight.setColorFilter(getResources().getColor(R.color.medium_gray), PorterDuff.Mode.MULTIPLY);
        }

        forceArrowRefresh = false;
    }
}
