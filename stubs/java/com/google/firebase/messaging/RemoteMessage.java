// Stand-in for Firebase Cloud Messaging's message (firebase-messaging): the served library's
// messages come from Google's servers through the Play services app, neither of which is on this
// host, and the project holds no Firebase configuration for the app. Made from the extras of the
// Intent that delivers it. A message whose extras carry no EXTRA_NOTIFICATION_BODY is data-only and
// has no notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    public static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    private final Notification notification;

    RemoteMessage(Bundle extras) {
        String body = extras.getString(EXTRA_NOTIFICATION_BODY);
        notification = body == null ? null : new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
