package com.teldavex.walloon.Helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * PUSH EVENTS ARE PASSED ON ONLY AS LOCAL BROADCASTS INSIDE THE APP. NOTHING IS SHOWN FROM HERE.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // A NEW PUSH TOKEN: SAVE IT AS regId AND TELL THE OPEN SCREEN, WHICH SENDS IT TO THE SERVER
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMessaging", "NEW TOKEN " + token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(ConfigFirebaseNotification.SHARED_PREF, Context.MODE_PRIVATE);
        pref.edit().putString("regId", token).apply();

        Intent registrationComplete = new Intent(ConfigFirebaseNotification.REGISTRATION_COMPLETE);
        // THE BROADCAST CARRIES THE TOKEN TOO, SO A RECEIVER DOES NOT HAVE TO READ IT BACK FROM
        // PREFERENCES.
        registrationComplete.putExtra("token", token);
        // WITH NO RECEIVER REGISTERED, THE BROADCAST IS DROPPED. THE SAVED regId IS THEN THE ONLY
        // COPY.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    // A PUSH MESSAGE: HAND ITS TITLE, TEXT, IMAGE AND TIME TO THE OPEN SCREEN, WHICH SHOWS IT
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d("MyFirebaseMessaging", "MESSAGE " + data);

        // A KEY MISSING FROM THE DATA GOES OUT AS A NULL EXTRA.
        Intent pushNotification = new Intent(ConfigFirebaseNotification.PUSH_NOTIFICATION);
        pushNotification.putExtra("title", data.get("title"));
        pushNotification.putExtra("message", data.get("message"));
        pushNotification.putExtra("imageUrl", data.get("imageUrl"));
        pushNotification.putExtra("timestamp", data.get("timestamp"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
