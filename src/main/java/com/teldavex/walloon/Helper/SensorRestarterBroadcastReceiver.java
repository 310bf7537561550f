/*
 * On a boot-completed broadcast, restarts SensorService only when the TherapistNotification store
 * holds role "3" and non-empty spa and therapist ids; any other action does nothing. It checks the
 * same stored keys and conditions that SensorService.getData checks before polling.
 */
package com.teldavex.walloon.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {
    private  String therapist_id="";
    private   String spa_id="";
    private  String wautho_token="";
    private  String w_auto_id="";
    private  String w_user_id="";
    private  String w_roll_type="";

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(SensorRestarterBroadcastReceiver.class.getSimpleName(),"Service Stops! Oooooooooooooppppssssss!!!!");

        // Reads the store on every broadcast, so the values cleared by clearAllSharedPrefences or
        // changed since the last run are the ones used.
        sharedPreferences = context.getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        spa_id = sharedPreferences.getString("spa_id", null);
        therapist_id = sharedPreferences.getString("therapist_id", null);
        wautho_token = sharedPreferences.getString("wautho_token", null);
        w_auto_id = sharedPreferences.getString("w_auto_id", null);

        w_roll_type = sharedPreferences.getString("w_roll_type", null);




        // Any other action, such as the ActivityRecognition.RestartSensor broadcast sent by
        // SensorService.onDestroy, falls through without starting the service.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {


                if (w_roll_type!=null && w_roll_type.equals("3")) {
                    // For example, role "3" with spa_id "12" and an empty therapist_id starts
                    // nothing; both ids must be non-null and non-empty.
                    if (!(spa_id == null || therapist_id == null || spa_id.equals("") || therapist_id.equals(""))) {
                        context.startService(new Intent(context, SensorService.class));
                    }
                }else{
                    Log.d("COMES FROm","COMEFROMSENSSORSERVICE BROADCAST RECIVER");
                }

            }catch (Exception e){
                Log.d("EXCEPTION","COMEFROMSENSSORSERVICE BROADCAST RECIVER");
            }
        }
    }
}
