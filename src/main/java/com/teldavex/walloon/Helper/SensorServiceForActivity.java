/*
 * Polls a therapist-notification endpoint every 30 seconds and announces a pending invoice to the
 * rest of the app by broadcast. The Timer thread calls getData, which reads credentials from the
 * "TherapistNotification" preferences. If the stored role is "3" and spa_id and therapist_id are
 * set, it enqueues a Retrofit call. The callback saves the returned invoice_auto_id and broadcasts
 * BROADCAST_ACTION with spa_id, invoice_auto_id and therapist_id. Each tick replaces the intent
 * and editor fields, and a later callback reads whichever ones are current when it runs.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.teldavex.walloon.Interface.TherapistApi;
import com.teldavex.walloon.Model.TherapistNotificationModel;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorServiceForActivity extends Service {

    public int counter = 0;
    private Timer timer;
    private TimerTask timerTask;
    private Intent intent;
    /**
     * Action string of the broadcast sent from getData's callback; receivers must register for
     * this exact value to get the extras.
     */
    public static final String BROADCAST_ACTION = "com.teldavex.walloon.displaySleep";
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private String therapist_id = "";
    private String spa_id = "";
    private String wautho_token = "";
    private String w_auto_id = "";
    private String w_user_id = "";
    private String w_roll_type = "";
    private String invoice_auto_id = "";
    long oldTime = 0l;
    private Activity context;
    private PreferencesFile preferencesFile;


    public SensorServiceForActivity(){

    }

    /**
     * Keeps the Activity and builds a PreferencesFile from it; getData reads its values through
     * getSharedPreferences instead.
     */
    public SensorServiceForActivity(Activity context) {
        this.context = context;
        preferencesFile = new PreferencesFile(context);
        Log.d("HERE", "here I am!");
        Log.d("STEPFORCKIN","01");
    }

    /**
     * The spa_id and therapist_id set here are overwritten from preferences on every getData tick.
     */
    public SensorServiceForActivity(Activity context,String spa_id,String therapist_id) {
        this.context = context;
        this.spa_id = spa_id;
        this.therapist_id = therapist_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; the intent argument is never read here.
        super.onStartCommand(intent, flags, startId);
        startTimer();
        Log.d("EXITOKMILAN", "START! SECOUND SERVICE");
        Log.d("STEPFORCKIN","02");

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE");
        Log.d("STEPFORCKIN","03");

        stoptimertask();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Cancels any running timer first, so repeated onStartCommand calls leave only one polling
     * Timer. The first run comes after 1 ms, then every 30000 ms with fixed delay between runs.
     */
    public void startTimer() {
        stoptimertask();
        timer = new Timer();
        // A fresh TimerTask is needed for each new Timer, because a TimerTask that has already
        // been scheduled cannot be scheduled again.
        initializeTimerTask();
        timer.schedule(timerTask, 1, 30000);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                getData();
            }
        };
    }

    /**
     * Timer.cancel drops pending runs but lets a getData already in progress finish. Nulling the
     * field lets startTimer tell that no timer is active.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Runs on the Timer's background thread. The try only covers building and enqueuing the
     * request; code in the Retrofit callback runs later and is outside it.
     */
    public void getData() {

        try {

            intent = new Intent(BROADCAST_ACTION);
            sharedPreferences = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            // Values are reread on each tick, so preference changes made elsewhere take effect on
            // the next poll; missing keys come back as null.
            spa_id = sharedPreferences.getString("spa_id",null);
            therapist_id = sharedPreferences.getString("therapist_id", null);
            wautho_token = sharedPreferences.getString("wautho_token",null);
            w_auto_id = sharedPreferences.getString("w_auto_id",null);
            w_roll_type = sharedPreferences.getString("w_roll_type", null);


            if (w_roll_type != null && w_roll_type.equals("3")) {

                // Both ids must be non-null and non-empty; otherwise this tick sends nothing.
                if (spa_id != null && therapist_id != null && !spa_id.equals("") && !therapist_id.equals("")) {

                    TherapistApi therapistApi = CustomRetrofitAdapter.CustomAdapter().create(TherapistApi.class);
                    // therapist_id fills two argument positions of checkTherapyNotification.
                    Call<TherapistNotificationModel> call = therapistApi.checkTherapyNotification(spa_id, therapist_id,wautho_token,w_auto_id,therapist_id,w_roll_type);

                    call.enqueue(new Callback<TherapistNotificationModel>() {
                        @Override
                        public void onResponse(Call<TherapistNotificationModel> call, Response<TherapistNotificationModel> response) {

                            if (response.isSuccessful()) {

                                // Nothing happens unless Session_W is exactly the string "true";
                                // Status_W then picks between the two branches below.
                                if (response.body().getSession_W().equals("true")) {

                                    if (response.body().getStatus_W().equals("true")) {

                                        SharedPreferences sharedPreferences = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
                                        // A missing "Activityactive" key defaults to true, so the
                                        // broadcast is sent unless some other code has stored
                                        // false.
                                        Boolean activityactive = sharedPreferences.getBoolean("Activityactive", true);

                                        if (activityactive) {

                                            invoice_auto_id = response.body().getInvoice_auto_id();

                                            editor.putString("invoice_auto_id", invoice_auto_id);
                                            // commit writes synchronously, so invoice_auto_id is
                                            // already in preferences when receivers get the
                                            // broadcast.
                                            editor.commit();

                                            Log.d("ServiceComes", invoice_auto_id);

                                            if (intent != null) {
                                                Log.d("ServiceComes", "Intent Gayo");
                                                // putExtra overwrites same-named keys on the shared
                                                // intent object, so each broadcast carries only the
                                                // latest values.
                                                intent.putExtra("spa_id", spa_id);
                                                intent.putExtra("invoice_auto_id", invoice_auto_id);
                                                intent.putExtra("therapist_id", therapist_id);
                                                sendBroadcast(intent);
                                                Log.d("STEPFORCKIN","04");

                                            } else {
                                                Log.d("ServiceComes", "intent nathi gayo");
                                                Log.d("STEPFORCKIN","05");

                                            }
                                        } else {
                                            Log.d("STEPFORCKIN","06");

                                        }

                                    } else {
                                        // Compares against the literal text "null". Example: spa
                                        // "12", therapist "7", status "false", invoice "45" saves
                                        // "45" and broadcasts spa_id 12, invoice_auto_id 45,
                                        // therapist_id 7.
                                        if (!response.body().getInvoice_auto_id().equals("null")) {
                                            invoice_auto_id = response.body().getInvoice_auto_id();
                                            editor.putString("invoice_auto_id", response.body().getInvoice_auto_id());
                                            editor.commit();
                                            Log.d("ServiceComes", invoice_auto_id + " Comes From Status false ");

                                            if (intent != null) {
                                                intent.putExtra("spa_id", spa_id);
                                                intent.putExtra("invoice_auto_id", invoice_auto_id);
                                                intent.putExtra("therapist_id", therapist_id);
                                                sendBroadcast(intent);
                                                Log.d("STEPFORCKIN","07");

                                            } else {
                                                Log.d("ServiceComes", "intent nathi gayo");
                                                Log.d("STEPFORCKIN","08");

                                            }

                                        } else {

                                            Log.d("ServiceComes", "Invoice Null In Respoce");
                                            Log.d("STEPFORCKIN","09");


                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TherapistNotificationModel> call, Throwable t) {

                        }
                    });

                    Log.d("COME FROM SERVICE", "COME FROM ROLL");
                    Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA");


                }
            } else {

                Log.d("COME FROM SERVICE", "NOT COME FROM ROLL");
                Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA");

            }

        }catch (Exception e){
            Log.d("EXCEPTION","COMEFROMSENSSORSERVICEFORACTIVITY");
        }
    }


}
