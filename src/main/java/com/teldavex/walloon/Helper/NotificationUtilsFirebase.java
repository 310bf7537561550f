/*
 * SHOWS A PUSH MESSAGE AS A SYSTEM NOTIFICATION AND CLEARS THE APP'S NOTIFICATIONS.
 * showNotificationMessage WRAPS THE CALLER'S INTENT IN A PENDING INTENT, MAKES SURE THE CHANNEL
 * EXISTS ON ANDROID O AND LATER, AND POSTS UNDER ONE FIXED ID. THE MESSAGE TIME STRING IS TURNED
 * INTO MILLISECONDS BY getTimeMilliSec, WHICH FALLS BACK TO THE CURRENT TIME.
 */
package com.teldavex.walloon.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.teldavex.walloon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationUtilsFirebase {

    /**
     * CHANNEL THE BUILDER POSTS TO; IT IS CREATED UNDER THIS SAME ID BEFORE EACH NOTIFICATION.
     */
    private static final String CHANNEL_ID = "com.teldavex.walloon.firebase";
    private Context mContext;

    public NotificationUtilsFirebase(Context mContext) {
        this.mContext = mContext;
    }

    // SHOW A PUSH MESSAGE IN THE NOTIFICATION AREA, OPENING intent WHEN TAPPED
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // NULL OR "" MESSAGE: NOTHING IS POSTED AND THE INTENT IS LEFT UNCHANGED.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A TAP STARTS THE INTENT'S ACTIVITY IN A NEW TASK WITH THE OLD TASK CLEARED.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // REQUEST CODE 0 IS REUSED FOR EVERY MESSAGE; CANCEL_CURRENT DROPS THE EARLIER PENDING
        // INTENT SO THE NEW INTENT'S EXTRAS ARE THE ONES DELIVERED.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // CHANNELS ARE REQUIRED FROM ANDROID O; CREATING ONE THAT ALREADY EXISTS DOES NOT ADD A
        // SECOND.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Walloon", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.walloonnotification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // THE SAME ID EACH TIME, SO A NEW MESSAGE REPLACES THE ONE SHOWN BEFORE IT.
        notificationManager.notify(ConfigFirebaseNotification.NOTIFICATION_ID, builder.build());
    }

    // REMOVE ALL NOTIFICATIONS OF THE APP
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    // "yyyy-MM-dd HH:mm:ss" TO MILLISECONDS (NOW IF IT CAN NOT BE READ)
    private static long getTimeMilliSec(String timeStamp) {
        // THE STRING IS READ IN THE DEVICE'S DEFAULT TIME ZONE; A NULL OR BADLY FORMED STRING
        // THROWS AND IS CAUGHT BELOW.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp);
            return date.getTime();
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM NotificationUtilsFirebase");
            return System.currentTimeMillis();
        }
    }
}
