/*
 * Runs as a started Android service that polls a therapist API every 30 seconds on a Timer thread,
 * reading its login values from the "TherapistNotification" shared preferences on each tick.
 * onStartCommand starts the timer and prepares the notification (and, on API 26+, its channel)
 * that a later poll posts. The response callback writes the invoice id back into the same
 * preferences. When the "Activityactive" flag is false, it also dismisses the keyguard, wakes the
 * screen and launches the app. The keyguard lock lives in a field so a later tick can re-enable it
 * once that flag reads true again.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.teldavex.walloon.Activity.SplashActivity;
import com.teldavex.walloon.Interface.TherapistApi;
import com.teldavex.walloon.Model.TherapistNotificationModel;
import com.teldavex.walloon.R;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorService extends Service {
    /**
     * Incremented once per timer tick and only used in log output.
     */
    public int counter=0;
    private Timer timer;
    private TimerTask timerTask;
    private Context activity;

    private PreferencesFile preferencesFile;

    private  String therapist_id="";
    private   String spa_id="";
    private  String wautho_token="";
    private  String w_auto_id="";
    private  String w_user_id="";
    private  String w_roll_type="";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created on the first poll that dismisses the keyguard and reused afterwards, so
     * disableKeyguard and reenableKeyguard act on the same lock object.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;


    /**
     * Reassigned at the start of every getData call; the asynchronous callback later writes
     * through the editor that was current when its call was made.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * Stores the ids directly, but the first timer tick overwrites spa_id and therapist_id with
     * whatever the preferences hold.
     */
    public SensorService(Activity activity,String spa_id,String therapist_id){
        this.activity=activity;
        this.spa_id=spa_id;
        this.therapist_id=therapist_id;
    }



    public SensorService(Context activity){
        this.activity=activity;
        preferencesFile=new PreferencesFile(activity);
        Log.d("HERE", "here I am!");
    }
    /**
     * The system creates services through a no-argument constructor, so this is the one used when
     * the service is started by intent.
     */
    public SensorService(){

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);


        // startTimer cancels any running timer first, so repeated start commands replace the poll
        // instead of stacking a second one.
        startTimer();

        Intent intentnoti = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent;
        intentnoti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 0 and FLAG_UPDATE_CURRENT, each start updates the same pending intent
        // rather than creating a new one.
        pendingIntent = PendingIntent.getActivity(SensorService.this, 0, intentnoti, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.walloonnotification)
                .setContentTitle("NEW THERAPY")
                .setContentText("New Therapy Assign For You.")
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        // Channels only exist from API 26; recreating a channel with the same id keeps the light
        // and vibration settings it was first created with.
        if(Build.VERSION.SDK_INT>=26) {
            String CHANNEL_ID = "com.teldavex.walloon8";
            CharSequence name = "com.teldavex";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The first value is the delay before vibrating, then durations alternate on and off
            // in milliseconds: wait 100, vibrate 200, pause 300, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationBuilder.setChannelId(CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is harmless because it is not read here.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("EXIT","ondestroyyyyyyyyyyyyyyyy!" );
        // Broadcasts the restart action before cancelling the timer, so no further polls run after
        // the service is destroyed.
        Intent restartService = new Intent("ActivityRecognition.RestartSensor");
        sendBroadcast(restartService);
        stoptimertask();
    }


    /**
     * Timer runs its task on its own background thread, so getData and its network setup start off
     * the main thread; the first run comes after 1 ms.
     */
    public void startTimer() {
        //cancel any running Timer before setting a new one
        stoptimertask();
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 1ms the TimerTask will run every 30000ms
        timer.schedule(timerTask, 1, 30000);
    }
    /**
     * it sets the timer task that logs the counter and polls for new therapies
     */
    public void initializeTimerTask() {
        // A fresh TimerTask is built for every schedule because a TimerTask that was already
        // scheduled cannot be scheduled again.
        timerTask = new TimerTask() {
            public void run() {

                // Post-increment, so the first tick logs 0 here and then 1 on the next line.
                Log.d("in timer", "in timer ++++  " + (counter++));
                Log.d("counter",String.valueOf(counter));
                getData();
            }
        };
    }

    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    long oldTime = 0;

    /**
     * Reloads credentials, re-enables the keyguard if the app is active again, and for role "3"
     * with both ids present enqueues one notification check.
     */
    public void getData() {

        //getting SharedPreferences from TherapistNotification

        try {
            // Read on every tick so values saved after login are picked up without restarting the
            // service.
            sharedPreferences = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            spa_id = sharedPreferences.getString("spa_id", null);
            therapist_id = sharedPreferences.getString("therapist_id", null);
            wautho_token = sharedPreferences.getString("wautho_token", null);
            w_auto_id = sharedPreferences.getString("w_auto_id", null);

            w_roll_type = sharedPreferences.getString("w_roll_type", null);

            //the app is in front again: the keyguard dismissed for it comes back
            if (mKeyguardLock != null && sharedPreferences.getBoolean("Activityactive", true)) {
                mKeyguardLock.reenableKeyguard();
            }


            if (w_roll_type!=null && w_roll_type.equals("3")) {


                // Both ids must be non-null and non-empty; wautho_token and w_auto_id are passed
                // on as they are, even when null.
                if (!(spa_id == null || therapist_id == null || spa_id.equals("") || therapist_id.equals(""))) {


                    TherapistApi therapistApi = CustomRetrofitAdapter.CustomAdapter().create(TherapistApi.class);

                    // therapist_id fills two parameters of the request.
                    Call<TherapistNotificationModel> call1 = therapistApi.checkTherapyNotification(spa_id, therapist_id,
                            wautho_token, w_auto_id,
                            therapist_id, w_roll_type);

                    // enqueue returns at once; on Android, Retrofit delivers the callback on the
                    // main thread, later than this tick.
                    call1.enqueue(new Callback<TherapistNotificationModel>() {
                        @Override
                        public void onResponse(Call<TherapistNotificationModel> call, Response<TherapistNotificationModel> response) {
                            // Non-successful HTTP responses fall through without any action.
                            if (response.isSuccessful()) {

                                // Session and status are compared as the strings "true"; a session
                                // other than "true" skips the whole block.
                                if (response.body().getSession_W().equals("true")) {
                                    if (response.body().getStatus_W().equals("true")) {


                                        //getting SharedPreferences from TherapistNotification

                                        SharedPreferences sharedPref = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
                                        //checking Activityactive SharedPreferences is false

                                        boolean noti_invoice_id = sharedPref.getBoolean("Activityactive", true);

                                        //it is not active
                                        if (noti_invoice_id == false) {

                                            //dismiss the keyguard and wake the screen
                                            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                            if (mKeyguardLock == null) {
                                                mKeyguardLock = myKM.newKeyguardLock("My_App_walloonerp");
                                            }

                                            // Needs the lock created above; after this call the
                                            // keyguard stays dismissed until a later tick sees
                                            // "Activityactive" true.
                                            mKeyguardLock.disableKeyguard();

                                            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                            // ACQUIRE_CAUSES_WAKEUP together with FULL_WAKE_LOCK
                                            // turns the screen on as soon as the lock is acquired.
                                            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                                                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My_App_walloonerp");
                                            wakeLock.acquire();


                                            //code for when my app is in locked state.
                                            if (myKM.inKeyguardRestrictedInputMode()) {

                                                // Both branches store the invoice id before
                                                // launching, so the launched app can read it from
                                                // the same preferences file.
                                                editor.putString("invoice_auto_id", response.body().getInvoice_auto_id());
                                                editor.commit();


                                                //bring the app to the foreground
                                                Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                                                // FLAG_ACTIVITY_NEW_TASK is needed when an activity
                                                // is started from a non-activity context such as
                                                // this service.
                                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getApplication().startActivity(launchIntent);
                                                Log.d("FROMOPERN", "FROM KEY GUARD");

                                                // code for when my app is in unlocked state.
                                            } else {


                                                editor.putString("invoice_auto_id", response.body().getInvoice_auto_id());
                                                editor.commit();

                                                Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getApplication().startActivity(launchIntent);
                                                Log.d("FROMOPERN", "FROM NORMAL");


                                            }

                                            if (notificationManager != null) {
                                                Log.d("FORNOTIFICATION", "COMES IN");
                                                // Notification id 0 is reused, so repeated polls
                                                // replace one notification instead of piling up new
                                                // ones.
                                                notificationManager.notify(0, notificationBuilder.build());
                                            } else {
                                                Log.d("FORNOTIFICATION", "COMES OUT");
                                            }


                                        }

                                    } else {

                                        // When status is not "true", the invoice id is stored
                                        // unless it is the literal string "null". For example,
                                        // "null" leaves the previously saved id untouched.
                                        if (!response.body().getInvoice_auto_id().equals("null")) {
                                            editor.putString("invoice_auto_id", response.body().getInvoice_auto_id());
                                            editor.commit();
                                        }

                                    }

                                }
                            }


                        }

                        @Override
                        public void onFailure(Call<TherapistNotificationModel> call, Throwable t) {

                        }
                    });


                    // Logged right after enqueueing, before any response has arrived.
                    Log.d("COME FROM SERVICE", "COME FROM ROLL");
                }
            }else{
                Log.d("COME FROM SERVICE","NOT COME FROM ROLL");
            }
        }catch (Exception e){
            // The catch covers the synchronous part of the tick, so an exception here does not end
            // the Timer thread; exceptions in the callback happen later, outside this block.
            Log.d("EXCEPTION","COMEFROMSENSSORSERVICE");
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
