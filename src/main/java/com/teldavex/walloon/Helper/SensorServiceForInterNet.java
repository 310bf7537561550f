/*
 * Checks every 5 seconds whether an active Wi-Fi or mobile network exists and broadcasts the
 * result. onCreate builds one reusable intent, and onStartCommand starts the Timer. Each tick runs
 * getData, which asks getConnectivityStatusString for a boolean and sends it as the "net_status"
 * extra.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SensorServiceForInterNet extends Service {

    public int counter = 0;
    private Timer timer;
    private TimerTask timerTask;
    private Intent intent;
    public static final String BROADCAST_ACTION = "com.teldavex.walloon.displayInternet";
    /**
     * Static, so the last result is shared by every instance of this class.
     */
    static boolean status;
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;
    /**
     * Set to 1 once no connection is seen; nothing in this class resets it.
     */
    public static int info;

    long oldTime = 0l;
    private Activity context;
    public static Context con;

    public SensorServiceForInterNet(){

    }

    public SensorServiceForInterNet(Activity context) {
        this.context = context;
        Log.d("ForInterNet", "here I am! FOR INTER NET");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once here and reused; each broadcast overwrites the same "net_status" extra.
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startTimer();
        Log.d("ForInterNet", "START! SECOUND SERVICE FOR INTER NET");

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start requests are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ForInterNet", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE FOR INTER NET");
        stoptimertask();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void startTimer() {
        stoptimertask();
        timer = new Timer();
        initializeTimerTask();
        // Reschedules with a fresh TimerTask: the first check after 1 ms, then every 5000 ms.
        timer.schedule(timerTask, 1, 5000);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                getData();
            }
        };
    }

    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void getData() {

        boolean test = getConnectivityStatusString();
        if(intent != null){
            Log.d("ForInterNet", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE FOR INTER NET");
            intent.putExtra("net_status",test);
            sendBroadcast(intent);
        }
    }

    /**
     * Any active network other than Wi-Fi or mobile, such as Ethernet, also returns
     * TYPE_NOT_CONNECTED.
     */
    public int getConnectivityStatus() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Maps the three codes to a boolean: Wi-Fi (1) or mobile (2) gives true, and 0 gives false.
     * The value is stored in the static status field before it is returned.
     */
    public boolean getConnectivityStatusString() {
        int conn = getConnectivityStatus();
        if (conn == TYPE_WIFI) {
            status = true;
        } else if (conn == TYPE_MOBILE) {
            status = true;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = false;
            info = 1;
        }
        return status;
    }

}
