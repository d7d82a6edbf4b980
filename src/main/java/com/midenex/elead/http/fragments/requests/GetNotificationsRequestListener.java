/*
 * Receives the notification list loaded by GetNotificationsRequestFragment through the activity
 * lookup.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.Message;

import java.util.List;

public interface GetNotificationsRequestListener {
    public void notifications(List<Message> notifications);
}
