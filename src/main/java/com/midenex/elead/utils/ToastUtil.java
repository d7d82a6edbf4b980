/*
 * Shows toasts through the App context, either from a string resource id or from text, at the
 * default position, at the screen centre or at the top edge.
 */
package com.midenex.elead.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.midenex.elead.App;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * duration goes straight to Toast.makeText, so it takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(int res, int duration) {
        Toast.makeText(App.getContext(), res, duration).show();
    }

    public static void show(String text, int duration) {
        Toast.makeText(App.getContext(), text, duration).show();
    }

    /**
     * Gravity.CENTER with zero x and y offsets puts the toast in the exact middle of the screen.
     */
    public static void showMiddle(int res, int duration) {
        Toast t = Toast.makeText(App.getContext(), res, duration);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public static void showMiddle(String text, int duration) {
        Toast t = Toast.makeText(App.getContext(), text, duration);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * TOP combined with CENTER_HORIZONTAL pins the toast to the top edge with no offset, centred
     * across the width.
     */
    public static void showTop(int res, int duration) {
        Toast t = Toast.makeText(App.getContext(), res, duration);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        t.show();
    }

    public static void showTop(String text, int duration) {
        Toast t = Toast.makeText(App.getContext(), text, duration);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        t.show();
    }

}
