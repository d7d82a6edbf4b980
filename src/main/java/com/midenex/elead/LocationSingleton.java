package com.midenex.elead;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.midenex.elead.http.model.MyCountDownTimer;

/**
 * Keeps the parked car's position and the parking timer across screens, and posts the
 * notification when the timer runs out.
 */
public class LocationSingleton {
    /**
     * A fixed id, so a new expiry notice replaces one still shown, and callers can cancel it
     * through getNotificationId.
     */
    private static final int NOTIFICATION_ID = 10018;

    private static LocationSingleton instance;

    private final Context context;
    private LatLng myLatlng;
    private MyCountDownTimer myCountDownTimer;
    private NotificationManager notificationManager;

    private LocationSingleton(Context context) {
        this.context = context;
    }

    /**
     * Holds the application context, never the activity passed in.
     */
    public static synchronized LocationSingleton getInstance(Context context) {
        if (instance == null) {
            // The instance lives as long as the process, so it must not keep an activity alive.
            instance = new LocationSingleton(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null until a position is known.
     */
    public LatLng getMyLatlng() {
        return myLatlng;
    }

    public void setMyLocation(LatLng latLng) {
        myLatlng = latLng;
    }

    /**
     * Stores and returns the newest last known fix of the GPS and network providers; null when
     * there is none or location may not be read.
     */
    public LatLng initializeCurrentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // The newer fix wins whatever the order. On equal times the GPS fix is kept, because the
        // comparison is strict.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // Without location permission this provider is skipped; if neither provider yields
                // a fix, null is returned.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // The provider does not exist on this device.
                e.printStackTrace();
            }
        }
        if (best != null) {
            myLatlng = new LatLng(best.getLatitude(), best.getLongitude());
        }
        // With no fix, the stored position is left as it was, but null is returned instead of it.
        return best == null ? null : myLatlng;
    }

    /**
     * Null when no timer was set.
     */
    public MyCountDownTimer getMyCountDownTimer() {
        return myCountDownTimer;
    }

    public void setMyCountDownTimer(MyCountDownTimer myCountDownTimer) {
        this.myCountDownTimer = myCountDownTimer;
    }

    public void createNotification() {
        // Kept so that getNotificationManager can return it for cancelling the notice.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.time_expired))
                .setContentText(context.getString(R.string.time_expired_message))
                .setAutoCancel(true);
        // Reusing the id replaces any earlier expiry notice instead of stacking a second one.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Null until a notification was posted.
     */
    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }
}
