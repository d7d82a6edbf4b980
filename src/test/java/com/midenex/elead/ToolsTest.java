/*
 * Robolectric tests of two tools screens, each reached by pressing back once after launch and
 * tapping Tools. The payment test simulates following a link through the web view's client. It
 * then checks that the first back goes back in the site and the second leaves the screen. The
 * parking test sets a last known GPS location before launch and draws the map onto a bitmap to
 * check the car's marker and label. It then rejects a zero timer, sets one minute, advances the
 * main looper past the minute, and expects an expiry dialog and exactly one notification.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tools: paying on the make's finance site, and parking assistance with its meter timer.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Each test gets its own back-end through this rule.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void backStepsThroughThePaymentSiteBeforeLeavingIt() throws Exception {
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Tools");
        User.tap("Make a Payment");
        WebView site = (WebView) AppHost.front().findViewById(R.id.oem_webView);
        assertEquals("https://www.hondafinancialservices.com/", shadowOf(site).getLastLoadedUrl());

        // A link followed on the site.
        shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, "https://www.hondafinancialservices.com/pay");
        AppHost.press(KeyEvent.KEYCODE_BACK);
        // Exactly one goBack is recorded while the title stays the same, so this back press stayed
        // on the payment screen.
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        assertEquals("Make a Payment", User.title());

        AppHost.press(KeyEvent.KEYCODE_BACK);
        // The second back press, with no step left to undo, leaves the site for the tools list.
        assertTrue(AppHost.texts(AppHost.top()).contains("Parking Assistance"));
    }

    @Test
    public void parkingMarksTheCarAndItsTimerAlertsWhenTheTimeRunsOut() throws Exception {
        Location parked = new Location(LocationManager.GPS_PROVIDER);
        parked.setLatitude(45.5017);
        parked.setLongitude(-73.5673);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location has to be set before launch so the map finds it when the screen opens.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, parked);
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Tools");
        User.tap("Parking Assistance");
        // The map is centred on the current location, where the car's marker stands.
        View map = AppHost.front().findViewById(R.id.mapview);
        // The map draws itself onto a bitmap canvas, and the shadow canvas then records each
        // circle and text it drew.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
        // The marker must sit at the map's centre within half a pixel; for a map 360 pixels wide,
        // centerX must fall between 179.5 and 180.5.
        assertEquals(map.getWidth() / 2f, shadowOf(canvas).getDrawnCircle(0).centerX, 0.5f);
        assertEquals(map.getHeight() / 2f, shadowOf(canvas).getDrawnCircle(0).centerY, 0.5f);
        assertEquals("Vehicle Location", shadowOf(canvas).getDrawnTextEvent(0).text);

        User.tap("Set Timer");
        // The second tap confirms the dialog with the picker still at zero, which brings the error
        // toast while the dialog stays open.
        User.tap("Set Timer");
        assertEquals("ERROR: The timer must be set for a value higher than zero ( 0 ). Please enter another value.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(AppHost.top()).contains("Set Timer"));

        User.tap("Set Timer");
        ((NumberPicker) AppHost.top().findViewById(R.id.minsPicker)).setValue(1);
        User.tap("Set Timer");
        assertTrue(AppHost.texts(AppHost.top()).contains("Time Remaining"));
        // The phone's clock runs past the minute.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        AppHost.settle();
        assertEquals(Arrays.asList("Time expired", "Your parking time has expired", "OK"), AppHost.texts(AppHost.top()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification shows that expiry posts a single one, and that setting the
        // timer posted none.
        assertEquals(1, shown.size());
        assertEquals("Time expired", shadowOf(shown.get(0)).getContentTitle().toString());
    }
}
