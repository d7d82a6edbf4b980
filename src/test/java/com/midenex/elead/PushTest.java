/*
 * Robolectric tests of push messaging that drive the app through AppHost, with a per-test back-end
 * supplied by the rule. The first test launches the app and polls until a registration id is
 * stored. It then checks that this id matches the one kept in the app's private preferences under
 * the sender key, and the push token the back-end recorded for the device key. The second test
 * starts GCMIntentService with a receive intent carrying a message and waits for a notification
 * showing that text. It then fires the notification's content intent and checks that the app
 * settles on a new MainActivity.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push messages: the app subscribes the registration id that the push service issued, and a
 * pushed message's notification opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void aStartSubscribesTheIssuedRegistrationId() throws Exception {
        AppHost.launch();
        // Registration finishes asynchronously after launch, so AppHost.until polls; the assertion
        // fails if no id is ever stored.
        assertTrue(AppHost.until(() -> SharedPreferencesUtil.getRegID() != null));

        Application app = RuntimeEnvironment.getApplication();
        // Where the GCM stand-in keeps the id it issued for the app's sender.
        String issued = app.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE)
                .getString(app.getString(R.string.gcm_key), null);
        assertNotNull(issued);
        assertEquals(issued, SharedPreferencesUtil.getRegID());
        // Matching the token recorded under the GoogleCloudMessaging type for this device key
        // shows the app sent the id to the back-end, not only stored it.
        assertEquals(issued, backend.get().pushToken(SharedPreferencesUtil.getDeviceUniqueKey(), "GoogleCloudMessaging"));
    }

    @Test
    public void aPushedMessageNotifiesAndItsNotificationOpensTheApp() throws Exception {
        AppHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The message is delivered as the push library would deliver it: the service is started
        // with the receive action and a "message" extra, addressed explicitly by class name.
        app.startService(new Intent(GCMBaseIntentService.ACTION_RECEIVE)
                .setClassName(app, GCMIntentService.class.getName())
                .putExtra("message", "Winter tyres fitted free this week"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.until(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Taking the last entry picks the most recently posted notification when more than one is
        // shown.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Winter tyres fitted free this week", shadowOf(notification).getContentText().toString());

        // The activity in front is kept so the later assertNotSame can show that the tap started a
        // new activity rather than reusing this one.
        Activity before = AppHost.front();
        notification.contentIntent.send();
        // The content intent targets SplashActivity, yet settling must land on MainActivity, so
        // the splash screen has to pass on to it.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Activity front = AppHost.settle();
        assertTrue(front instanceof MainActivity);
        assertNotSame(before, front);
    }
}
