/*
 * Tests open Help from a screen and read what its WebView was given through Robolectric's shadow.
 * They check the HTML passed to loadDataWithBaseURL, not anything rendered.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help shows the back-end's help page for the screen under it, and Back returns to that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void helpShowsThePageOfTheScreenUnderIt() throws Exception {
        AppHost.launch();
        // The registration form gives way to the menu grid.
        AppHost.press(KeyEvent.KEYCODE_BACK);
        // The menu grid's help page is the one headed Menu, and Back from Help must return to
        // MainActivity.
        assertTrue(page(User.tap("Help")).startsWith("<h3>Menu</h3>"));
        assertTrue(AppHost.press(KeyEvent.KEYCODE_BACK) instanceof MainActivity);

        User.tap("Follow Us");
        User.tap("Menu");
        assertEquals("<h3>Follow us</h3><p>Our pages on social networks.</p>", page(User.tap("Help")));
    }

    private static String page(Activity help) {
        assertTrue(help instanceof HelpActivity);
        // The WebView is taken to be the first child of the content view.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow keeps only the last loadDataWithBaseURL call, so a later load would replace
        // the page compared.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }
}
