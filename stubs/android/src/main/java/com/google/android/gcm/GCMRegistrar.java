/*
 * Stand-in for the old GCM client library (com.google.android.gcm), which no registry serves:
 * registering issues the device's registration id itself, as the push service would, and
 * delivers it to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Registers the app for pushed messages from its senders.
 */
public final class GCMRegistrar {

    private static final String PREFS = "gcm_stand_in";

    private GCMRegistrar() {
    }

    /**
     * Starts the app's GCMIntentService with a registration intent, whose id is kept per set of
     * senders so that registering again gives the same id; onRegistered receives it.
     */
    public static void register(Context context, String... senderIds) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no sender ids this stub still registers; the library throws
        // IllegalArgumentException.
        String senders = TextUtils.join(",", senderIds);
        String registrationId = prefs.getString(senders, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            prefs.edit().putString(senders, registrationId).commit();
        }
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService")
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(intent);
    }
}
