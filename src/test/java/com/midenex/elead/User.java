package com.midenex.elead;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the phone that AppHost plays: taps what the screen shows, types, and
 * registers as a member.
 */
public final class User {

    private User() {
    }

    /**
     * Taps the view on top that shows the text (a list row, a button, a menu item), scrolling it
     * into view if needed, then lets the app settle. Returns the activity in front.
     */
    public static Activity tap(String text) throws Exception {
        View view = find(text);
        // Walks up from the matched text view toward the root. The first clickable ancestor, or a
        // row of a list, receives the tap.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            // As on a phone, a clickable view takes the touch before the list it is a row of.
            if (child.isClickable()) {
                child.performClick();
                return AppHost.settle();
            }
            ViewParent parent = child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The position counts header rows, and getItemIdAtPosition uses the same
                // numbering.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return AppHost.settle();
            }
        }
        // Nothing above the view is clickable or a list, so the view itself is clicked.
        view.performClick();
        return AppHost.settle();
    }

    /**
     * Taps the view with the id on top, one that shows no text (an icon, an empty field), then
     * lets the app settle. Returns the activity in front.
     */
    public static Activity tap(int id) throws Exception {
        AppHost.top().findViewById(id).performClick();
        return AppHost.settle();
    }

    /**
     * The shown view on top with the text that is on screen, else the first one, scrolled into
     * view.
     */
    private static View find(String text) throws Exception {
        List<View> found = new ArrayList<View>();
        find(AppHost.top(), text, found);
        // Searches again only when nothing matched and a list was scrolled to a matching row.
        if (found.isEmpty() && scrollTo(AppHost.top(), text)) {
            find(AppHost.top(), text, found);
        }
        assertTrue("Nothing on screen shows " + text + ": " + AppHost.texts(AppHost.top()), !found.isEmpty());
        // Prefers a match that is actually on screen; getGlobalVisibleRect is false when the view
        // is fully clipped.
        for (View view : found) {
            if (view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        View view = found.get(0);
        // With immediate set to true, scrolling parents move without animation, so the view is in
        // place after settling.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppHost.settle();
        return view;
    }

    /**
     * Scrolls a shown list under the view to its row that shows the text, if it has one.
     */
    private static boolean scrollTo(View view, String text) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                // A null convertView builds a fresh row, so the texts of rows that are not shown
                // can still be read.
                if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    // The fresh row is not attached to the list; the caller searches again for the
                    // row the list now shows.
                    list.setSelection(i);
                    AppHost.settle();
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void find(View view, String text, List<View> found) {
        // Invisible and gone views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Later children draw over earlier ones, so visiting them in reverse lists the topmost
            // match first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    /**
     * The screen's title in the header.
     */
    public static String title() {
        return ((TextView) AppHost.front().findViewById(R.id.navCurrentScreen)).getText().toString();
    }

    /**
     * The texts of every row of the list with the id on top, as scrolling through it shows them.
     */
    public static List<String> rows(int id) {
        AbsListView list = (AbsListView) AppHost.top().findViewById(id);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows come from the adapter, not from the shown children, so rows scrolled out of
            // view are included.
            rows.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Types the text into the field with the id on top.
     */
    public static void type(int id, String text) {
        ((TextView) AppHost.top().findViewById(id)).setText(text);
    }

    /**
     * Picks the item that shows the text in the drop-down list with the id on top, then lets the
     * app settle.
     */
    public static Activity choose(int id, String text) throws Exception {
        AbsSpinner list = (AbsSpinner) AppHost.top().findViewById(id);
        for (int i = 0; i < list.getCount(); i++) {
            // The closed spinner shows only its selection, so items are matched through their
            // drop-down views.
            if (AppHost.texts(list.getAdapter().getDropDownView(i, null, list)).contains(text)) {
                // Settling lets the selection listener run before the caller continues.
                list.setSelection(i);
                return AppHost.settle();
            }
        }
        throw new AssertionError("No " + text + " to choose in " + list);
    }

    /**
     * Fills in the registration form on screen and sends it.
     */
    public static void submitRegistration() {
        type(R.id.etFirstName, "Ann");
        type(R.id.etLastName, "Lee");
        type(R.id.etEmail, "ann@example.com");
        type(R.id.etCellPhone, "(555) 123-4567");
        // There is no settle here, so the caller decides how to wait, for example after a failed
        // send.
        AppHost.top().findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Fills in the registration form on screen, sends it and waits until the app has sent the
     * confirmation email.
     */
    public static void sendRegistration() throws Exception {
        submitRegistration();
        // until returns false on timeout; the assertion turns that into a test failure.
        assertTrue(AppHost.until(() -> SharedPreferencesUtil.isEmailSent()));
    }

    /**
     * Launches the app, sends the registration form, opens the link of the confirmation email and
     * waits until the next check has registered the device. Returns MainActivity.
     */
    public static MainActivity register() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch();
        sendRegistration();
        // Confirming before the check means the first check already finds the device confirmed.
        AppHost.Backend.call("confirm?deviceid=" + SharedPreferencesUtil.getDeviceUniqueKey(), null);
        // Opening the menu checks the registration while an email is pending.
        main.findViewById(R.id.navBack).performClick();
        assertTrue(AppHost.until(() -> SharedPreferencesUtil.isRegistered()));
        // Lets the re-branding finish before the caller acts on the screen.
        AppHost.settle();
        return main;
    }
}
