// Stand-in for Firebase Cloud Messaging's service (firebase-messaging): the served library gets its
// messages from Google's servers through the Play services app, neither of which is on this host,
// and the project holds no Firebase configuration for the app. A message is an Intent started at
// this Android service, its extras making the RemoteMessage (see RemoteMessage for the keys). Each
// message is handled at once, and then the service stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
