package com.meltavan.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltavan.utils.WalkstepPrefs;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification body carries the ad timer value.
        if (remoteMessage.getNotification() != null) {
            // Data-only messages have no notification part and are ignored.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // The body must be a plain decimal integer; other text or a null body leaves the
            // stored timer as it is.
            try {
                WalkstepPrefs.setAdTimer(this, Integer.parseInt(remoteMessage.getNotification().getBody()));
            } catch (NumberFormatException e) {
                Log.d(TAG, "Not an ad timer: " + remoteMessage.getNotification().getBody());
            }

        }


    }

}
