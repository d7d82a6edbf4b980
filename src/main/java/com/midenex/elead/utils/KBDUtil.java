package com.midenex.elead.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Class for managing software keyboard.
 *
 */
public class KBDUtil {

    private KBDUtil() {

    }

    /**
     * Hides the software keyboard of the currently focused view.
     * @param activity Activity to use when hiding keyboard.
     * @return true if a focused view was found and hiding was requested, false otherwise.
     */
    public static boolean hideSoftwareKeyboard(Activity activity) {
        // Stays false when there is no activity, no input manager or no focused view.
        boolean hidden = false;
        if(activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                View v = activity.getCurrentFocus();
                if(v != null) {
                    // Hiding needs the window token of a focused view, so nothing is hidden when
                    // focus is absent.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    hidden = true;
                }
            }
        }
        return hidden;
    }
}
