/*
 * Runs the member dashboard screen. onCreate builds credentials from stored preferences, starts a
 * member request, copies the token and ids into a separate preference store, asks for permissions
 * and places the member-details fragment in the frame. It also starts an internet-sensing service
 * and listens for its broadcasts to show or hide an animated offline bar. A local receiver,
 * registered in onResume and unregistered in onPause and onDestroy, handles Firebase registration
 * and incoming push messages, and the stored registration id is sent to the server through
 * Retrofit. Back presses go to the fragment first.
 */
package com.teldavex.walloon.Activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Fragments.FragmentMemberDetails;
import com.teldavex.walloon.Helper.ActivityCredential;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.SensorServiceForInterNet;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberDashActivity extends AppCompatActivity {
    private static final String TAG = MemberDashActivity.class.getSimpleName();
    private LinearLayout linear_appointment,linear_internet;
    private ProgressBar prograssthera;

    /**
     * Stays null until onCreate reads it from the image view, which is why the internet receiver
     * checks it for null before use.
     */
    private AnimationDrawable internet_animationDrawable;
    private ImageView image_progress_internet;

    private Intent mInternetIntent;
    private SensorServiceForInterNet sensorServiceForInterNet;

    private PermissionHelper permissionHelper;

    private String selected_spa_name = "";
    private String selected_spa_id = "";
    private String username = "";
    private String profile_url = "";
    private String member_id = "";
    private String spa_id = "";


    private FragmentManager fragmentManager;
    private FragmentMemberDetails fragmentMemberDetails;
    private ActivityCredential activityCredential;
    private PreferencesFile preferencesFile;

    private SharedPreferences sharedPreferencesNotification;
    private SharedPreferences.Editor editor;

    private String wautho_token = "";
    private String w_auto_id = "";
    private String w_user_id = "";
    private String w_roll_type = "";

    // Notification
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private String invoice_auto_id = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_dash);

        // Created first because the credential object and the notification store below both read
        // their values from it.
        preferencesFile = new PreferencesFile(this);

        activityCredential = new ActivityCredential(this,
                preferencesFile.getr_token_key(),
                preferencesFile.getr_user_auto_id(),
                preferencesFile.getr_user_id(),
                preferencesFile.getr_roll_type()
        );
        // The API object is set up before the member request is issued.
        activityCredential.createApiObject();
        activityCredential.memberApiCall();



        // Keys written are spa_id, therapist_id and the four credential values; therapist_id and
        // w_user_id both get the same user id.
        sharedPreferencesNotification = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);

        // notification
        editor = sharedPreferencesNotification.edit();
        editor.putString("spa_id", preferencesFile.getsingle_spa_id());
        editor.putString("therapist_id", preferencesFile.getr_user_id());
        editor.putString("wautho_token", preferencesFile.getr_token_key());
        editor.putString("w_auto_id", preferencesFile.getr_user_auto_id());
        editor.putString("w_user_id", preferencesFile.getr_user_id());
        editor.putString("w_roll_type", preferencesFile.getr_roll_type());
        // commit writes synchronously, so the values are stored before onCreate goes on; apply
        // would write in the background.
        editor.commit();



        permissionHelper = new PermissionHelper(MemberDashActivity.this);

        // Permissions are requested only when the helper reports them missing, and the answer
        // arrives in onRequestPermissionsResult.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        }


        // Notification
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                    // registration done, now subscribe to `global` topic to receive app wide notifications

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received


                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    intent.getStringExtra("imageUrl");

                    String timestamp = intent.getStringExtra("timestamp");



                    NotificationUtilsFirebase notificationUtils = new NotificationUtilsFirebase(MemberDashActivity.this);

                    // The received intent is handed on carrying NEW_TASK and CLEAR_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtils.showNotificationMessage(title, message, timestamp,intent);

                }
            }
        };

        // Sends any id already stored at startup, separately from the registration broadcast; if
        // none is stored yet this only logs.
        displayFirebaseRegId();

        sensorServiceForInterNet = new SensorServiceForInterNet();
        // The service instance is created only so its class can be named in the intent and in the
        // running checks.
        mInternetIntent = new Intent(this, sensorServiceForInterNet.getClass());


        linear_appointment = findViewById(R.id.linear_appointment);

        // fragment
        fragmentMemberDetails = new FragmentMemberDetails();


        fragmentManager = getSupportFragmentManager();

        // A null name with the inclusive flag pops every back-stack entry, so earlier fragments
        // are cleared before the details fragment is shown.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        Bundle bundleAppoint = new Bundle();
        // Both arguments carry the same user id.
        bundleAppoint.putString("membership_package_id", preferencesFile.getr_user_id());
        bundleAppoint.putString("member_id", preferencesFile.getr_user_id());
        fragmentMemberDetails.setArguments(bundleAppoint);
        // Not added to the back stack, so back presses are handled in onBackPressed rather than by
        // the fragment manager.
        fragmentManager.beginTransaction().replace(R.id.frame_member_activity, fragmentMemberDetails, "fragmentMemberDetails").commit();

        linear_internet = findViewById(R.id.linear_internet);

        image_progress_internet = findViewById(R.id.image_progress_internet);
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        // The cast works only because the background set just before is an animation drawable
        // resource.
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();

        // Either way the service ends up started and the internet receiver registered for the
        // displayInternet action; when the service was already running it is stopped and started
        // again first.
        if (!isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            startService(mInternetIntent);
            final IntentFilter intentFilter = new IntentFilter("com.teldavex.walloon.displayInternet");
            registerReceiver(broadcastReceiverFORInterNet, intentFilter);
        } else if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            stopService(mInternetIntent);

            if (broadcastReceiverFORInterNet != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFORInterNet);
            }

            startService(mInternetIntent);
            final IntentFilter intentFilter = new IntentFilter("com.teldavex.walloon.displayInternet");
            registerReceiver(broadcastReceiverFORInterNet, intentFilter);


        }



        clickEvent();

    }

    public void clickEvent() {

    }

    // push notifications

    /**
     * Fetches reg id from shared preferences
     * and sends it to the server
     */
    private void displayFirebaseRegId() {
        // Mode 0 is MODE_PRIVATE; a missing regId key yields null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);


        Log.e(TAG, "Firebase reg id: " + regId);

        // isEmpty is true for both null and an empty string, so neither reaches the server call.
        if (!TextUtils.isEmpty(regId)) {
            Log.d("FirebaseRegId", regId);

            setFireBaseId(regId);

        } else {
            Log.d("FirebaseRegId", "not get");
        }


    }

    /**
     * Builds a new Retrofit service on each call and enqueues the request, so it returns at once;
     * on Android the callbacks run on the main thread and their outcome is only logged.
     */
    public void setFireBaseId(String RegId){

        SmsModul api = CustomRetrofitAdapter.CustomRestAdapter(MemberDashActivity.this).create(SmsModul.class);
        Call<StatusSessionModel> call = api.setFirebaseNotificationId(RegId);

        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()){

                    // The session flag is checked before the status flag, both as the text "true",
                    // and the server message is logged in every branch.
                    if (response.body().getSession_w().equals("true")){


                        if (response.body().getStatus_W().equals("true")){

                            Log.d("regid",response.body().getMessage_W().toString());

                        }else {

                            Log.d("regid",response.body().getMessage_W().toString());

                        }
                    }else {

                        Log.d("regid",response.body().getMessage_W().toString());


                    }
                }else {

                    // Reached for an HTTP response outside the 2xx range.
                    Log.d("regid","Isnt success.");

                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                // Reached when the request could not be sent or the response could not be read.
                Log.d("regid","Service Failuear");


            }
        });
    }

    @Override
    public void onBackPressed() {

        // When the fragment reports true it has handled the press and the activity stays; false
        // finishes the activity. While the fragment is not visible the press does nothing, as
        // super is not called.
        if (fragmentMemberDetails != null && fragmentMemberDetails.isVisible()) {
            if (fragmentMemberDetails.backPressed()){

            }else {
                finish();
            }
        }


    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager ignores a receiver that is not registered, so unregistering here
        // after onPause already did so has no effect.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        // The internet receiver is unregistered only when the service is found running.
        if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            stopService(mInternetIntent);
            if (broadcastReceiverFORInterNet != null) {
                // registered with registerReceiver in onCreate
                unregisterReceiver(broadcastReceiverFORInterNet);
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The same receiver is registered under two filters and tells them apart by action in
        // onReceive.
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }

    // shows or hides the "no internet" bar depending on the service's net status
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no extras only logs; one with extras but no net_status reads false
            // and shows the offline bar.
            if (intent.getExtras() != null) {

                boolean isInternetOnOrOff = intent.getBooleanExtra("net_status", false);

                if (isInternetOnOrOff) {

                    if (internet_animationDrawable != null && linear_internet != null) {
                        linear_internet.setVisibility(View.GONE);
                        internet_animationDrawable.stop();
                    }

                } else if (!isInternetOnOrOff) {

                    if (linear_internet != null && internet_animationDrawable != null && linear_internet != null) {
                        // The animation is started before the bar becomes visible so it is already
                        // running when shown.
                        internet_animationDrawable.start();
                        linear_internet.setVisibility(View.VISIBLE);
                    }
                }

                Log.d("EXITOKTAG", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST");
            } else {
                Log.d("EXITOKTAG", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST ELSE");
            }
        }
    };

    /**
     * Method to check service is running or not
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by fully qualified class name; on Android 8.0 and later this list
        // holds only the app's own services, which covers this service in the app's Helper
        // package.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", false + "");
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The activity stays only when the first seven results are all granted; any denial
        // finishes it.
        if (requestCode == 100) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[5] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 0 && grantResults[6] == PackageManager.PERMISSION_GRANTED
            ) {

                // permission was granted

            } else {
                finish();
                // permission denied
            }

        }
    }
}
