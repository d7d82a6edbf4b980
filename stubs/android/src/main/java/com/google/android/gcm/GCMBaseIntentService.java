/*
 * Stand-in for the old GCM client library (com.google.android.gcm), which no registry serves:
 * push messaging is a service that commands devices, so this plain stand-in only hands the app's
 * service the intents that the push service would deliver, to the callbacks the app overrides.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches registration and message intents to the app's GCMIntentService callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

    /** A registration result: extra registration_id, or error, or unregistered. */
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    /** A pushed message: the message's data are the intent's extras. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";
    /** The error after which registering may be tried again. */
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract String[] getSenderIds(Context context);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    /**
     * Returns true, meaning that registering with getSenderIds is tried again.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            // Unlike the library, deleted-messages notices also reach onMessage.
            onMessage(this, intent);
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                if (onRecoverableError(this, error)) {
                    // The library retries after a growing back-off; this stub re-registers at
                    // once.
                    GCMRegistrar.register(this, getSenderIds(this));
                }
            } else if (error != null) {
                onError(this, error);
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                onUnregistered(this, intent.getStringExtra(EXTRA_UNREGISTERED));
            } else {
                onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            }
        }
    }
}
