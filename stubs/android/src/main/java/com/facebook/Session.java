/*
 * Stand-in for the Facebook SDK 3.x (com.facebook), which no registry serves: sign-in is a service
 * that can't be had here, so no session ever opens and nothing is posted. getActiveSession() is
 * null until a session is set; opening one or asking for permissions fails through the status
 * callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in session that stays unopened, having no sign-in service to open with.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * What to open with; only the callback is used, as there is no login to configure.
     */
    public static class OpenRequest {

        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }

    private static final String KEY_STATE = "com.facebook.Session.state";
    private static Session activeSession;

    private SessionState state;
    private StatusCallback callback;

    private Session(SessionState state, StatusCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Stores only the state, where the SDK saves the whole session.
     */
    public static void saveSession(Session session, Bundle bundle) {
        bundle.putSerializable(KEY_STATE, session.state);
    }

    /**
     * Returns the session saved in the bundle, or null when none was. No token cache exists, so
     * the second argument is not used.
     */
    public static Session restoreSession(Context context, Object tokenCachingStrategy,
                                         StatusCallback callback, Bundle bundle) {
        SessionState saved = (SessionState) bundle.getSerializable(KEY_STATE);
        return saved == null ? null : new Session(saved, callback);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    /**
     * Null: without a sign-in there is no token.
     */
    public String getAccessToken() {
        return null;
    }

    /**
     * Empty: without a sign-in nothing is granted.
     */
    public List<String> getPermissions() {
        return new ArrayList<String>();
    }

    public void openForPublish(OpenRequest request) {
        callback = request.callback;
        fail();
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        fail();
    }

    /**
     * The SDK would show a login; this stub fails at once with CLOSED_LOGIN_FAILED and an
     * UnsupportedOperationException.
     */
    private void fail() {
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (callback != null) {
            callback.call(this, state, new UnsupportedOperationException("No sign-in service"));
        }
    }
}
