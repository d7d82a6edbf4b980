/*
 * GCM intent service that turns each pushed message into a status-bar notification opening the
 * splash screen. It passes new registration ids on to the registration service, and its other
 * callbacks only log.
 */
package com.midenex.elead;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.services.C2DMS2RegistrationService;

public class GCMIntentService extends GCMBaseIntentService {

    @Override
    protected String[] getSenderIds(Context context) {
        // The single sender id comes from a string resource.
        return new String[] { context.getString(R.string.gcm_key) };
    }

    @Override
    protected void onError(Context context, String errorId) {
        LogUtil.log("GCM", "GCM onError " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        LogUtil.log("GCM", "GCM onMessage");

        // The "message" extra is used as both title and body.
        String message = intent.getExtras().getString("message");

        LogUtil.log("GCM message", message);

        Intent notificationIntent = SplashActivity.getNotificationIntent(context);

        // Example: a time ending in 1234567 gives widget/id/34567. Intents with different data
        // yield distinct PendingIntents, so getActivity does not hand back an earlier one; the
        // values repeat every 100000 ms.
        notificationIntent.setData(
                Uri.withAppendedPath(Uri.parse("droidln://widget/id/"),
                        String.valueOf(System.currentTimeMillis() % 100000L))
        );


        // The id is the clock truncated to int plus a fixed offset, so messages at different times
        // get different ids and do not replace each other.
        notify(context, (int) System.currentTimeMillis() + 7823448,
                message,
                message,
                false,
                true,
                PendingIntent.getActivity(context, 0,
                        notificationIntent
                        ,
                        0),
                null);
    }

    /**
     * Builds the notification with default vibrate and lights, sets sound only when given, and
     * makes it either ongoing or auto-cancelling.
     */
    public static void notify(Context ctx, int id, String msg, String title,
                              boolean ongoing, boolean vibrate, PendingIntent intent, Uri sound) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification ntf = new Notification(R.drawable.notification_icon, msg, System.currentTimeMillis());
        ntf.setLatestEventInfo(ctx,  title, msg, intent);
        ntf.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        ntf.flags |= Notification.FLAG_SHOW_LIGHTS;

        if(sound != null) {
            ntf.sound = sound;
        }


        if (ongoing) {
            ntf.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            ntf.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        AudioManager audioMan = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // An extra 100 ms vibration only when requested and the audio settings say notifications
        // should vibrate.
        if (vibrate && audioMan.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {

            Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        }

        nm.notify(id, ntf);
    }

    @Override
    protected void onRegistered(Context context, String newRegID) {
        LogUtil.log("GCM", "GCM onRegistered");
        // A null or empty id is only logged, and no service is started.
        if(TextUtils.isEmpty(newRegID)){
            LogUtil.log("GCM reqistration", "No Registration Id");
        }else {
            LogUtil.log("GCM reqistration", " Start Service");
            C2DMS2RegistrationService.startService(this, newRegID);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        LogUtil.log("GCM", "GCM onUnregistered " + registrationId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        LogUtil.log("GCM", "GCM onRecoverableError " + errorId);
        return super.onRecoverableError(context, errorId);
    }

}
