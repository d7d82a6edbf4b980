/*
 * Small view helpers: one sets a view's background through the call that the running Android
 * release offers, and one builds a touch listener that passes every event to a gesture detector.
 */
package com.midenex.elead.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // Releases before Jelly Bean lack setBackground, so they take the older
        // setBackgroundDrawable, whose deprecation warning the annotation hides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Hands every touch to the detector and keeps the whole gesture, so that a double tap is seen.
     */
    public static View.OnTouchListener onTouchListener(final GestureDetectorCompat detector) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        };
    }
}
