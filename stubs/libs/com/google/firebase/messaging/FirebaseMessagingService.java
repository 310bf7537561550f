// Stand-in for Firebase Cloud Messaging's service, which no registry here serves: a plain Service
// that the push host hands new tokens and messages to. No push service is rebuilt: both do nothing here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
