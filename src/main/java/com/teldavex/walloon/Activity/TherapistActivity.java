/*
 * Runs the therapist's dashboard for one spa: the therapies list for a date range, the hours
 * report, and a panel for newly assigned therapies. onCreate reads credentials and ids from
 * PreferencesFile, copies them into the "TherapistNotification" preferences, and restores the date
 * range from "SPA_DATE_STORE". It then loads the list and the hours, starts the internet and
 * therapy services, and registers receivers for their broadcasts. A therapy broadcast carries an
 * invoice_auto_id, which drives getTherapyDetails to fill the panel; the panel's button calls
 * answerTherapy, and success reloads the list. Any reply whose session flag is not "true" sets
 * sessionExpire, so the dialog's OK button logs out.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Fragments.FragmentDateSetting;
import com.teldavex.walloon.Fragments.FragmentTherapistDetails;
import com.teldavex.walloon.Fragments.FragmentViewTherapistTherapys;
import com.teldavex.walloon.Helper.ActivityCredential;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.SensorServiceForActivity;
import com.teldavex.walloon.Helper.SensorServiceForInterNet;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Interface.TherapistApi;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TherapistDashboardReport;
import com.teldavex.walloon.Model.TherapistNotificationDetailsModel;
import com.teldavex.walloon.R;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives callbacks from the two overlay fragments: a new date range from FragmentDateSetting and
 * a profile change from FragmentTherapistDetails.
 */
public class TherapistActivity extends AppCompatActivity implements FragmentDateSetting.onDateSettingListener,
        FragmentTherapistDetails.onTherapistDetailsUpdateUiForDash {
    private static final String TAG = TherapistActivity.class.getSimpleName();
    private LinearLayout linear_internet, linear_calender_therapist, linear_profile_therapist, linear_new_therapy_button;
    private AnimationDrawable internet_animationDrawable;
    private ImageView image_progress_internet;
    private ThineTextView thin_toolbar_title, thin_new_therapy_guest, thin_new_therapy_therapy, thin_new_therapy_duration,
            thin_new_therapy_room, thin_new_therapy_time, thin_new_therapy_button,
            thin_total_therapist_hours, thin_between_therapist_hours, thin_today_therapist_hours;
    private RelativeLayout relative_new_therapy;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set to true only when a server reply's session flag is not "true", and never set back to
     * false here; the dialog's OK handler reads it to decide whether to log out.
     */
    private boolean sessionExpire = false;

    /**
     * Kept as fields so onDestroy stops exactly the services that onCreate started.
     */
    private Intent mInternetIntent, mTherapyIntent;
    private SensorServiceForInterNet sensorServiceForInterNet;
    private SensorServiceForActivity sensorServiceForActivity;
    private PermissionHelper permissionHelper;

    private FragmentManager fragmentManager;
    private FragmentViewTherapistTherapys fragmentViewTherapistTherapys;
    private FragmentTherapistDetails fragmentTherapistDetails;
    private FragmentDateSetting fragmentDateSetting;
    private ActivityCredential activityCredential;
    private PreferencesFile preferencesFile;

    private SharedPreferences sharedPreferencesNotification, sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;

    private String spa_id = "";
    private String therapist_id = "";
    /**
     * Empty until the first therapy broadcast. getTherapyDetails and answerTherapy both send the
     * latest value, so a newer broadcast replaces the invoice the panel answers for.
     */
    private String invoice_auto_id = "";
    /**
     * Strings of the form year-month-day; the day part is not zero-padded by the default built
     * below, so the fifth of a month gives "5".
     */
    private String startDate, endDate, selectDateType;

    // Notification
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_therapist);

        preferencesFile = new PreferencesFile(this);

        activityCredential = new ActivityCredential(this,
                preferencesFile.getr_token_key(),
                preferencesFile.getr_user_auto_id(),
                preferencesFile.getr_user_id(),
                preferencesFile.getr_roll_type()
        );
        activityCredential.createApiObject();
        activityCredential.therapistApiCall();

        spa_id = preferencesFile.getsingle_spa_id();
        therapist_id = preferencesFile.getr_user_id();

        // the new-therapy services poll with these
        sharedPreferencesNotification = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
        // The credentials are written through commit(), which is synchronous, so they are stored
        // before startService runs further down in onCreate.
        editor = sharedPreferencesNotification.edit();
        editor.putString("spa_id", spa_id);
        editor.putString("therapist_id", therapist_id);
        editor.putString("wautho_token", preferencesFile.getr_token_key());
        editor.putString("w_auto_id", preferencesFile.getr_user_auto_id());
        editor.putString("w_user_id", preferencesFile.getr_user_id());
        editor.putString("w_roll_type", preferencesFile.getr_roll_type());
        editor.commit();

        permissionHelper = new PermissionHelper(TherapistActivity.this);
        // If any permission is refused, onRequestPermissionsResult finishes the activity.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        }

        // Notification
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The two actions match the two LocalBroadcastManager filters registered in
                // onResume. An intent with no action would throw here, because getAction() is
                // dereferenced directly.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    String timestamp = intent.getStringExtra("timestamp");
                    NotificationUtilsFirebase notificationUtils = new NotificationUtilsFirebase(TherapistActivity.this);
                    // The flags are set on the received broadcast intent itself, which is then
                    // handed on to the notification helper.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtils.showNotificationMessage(title, message, timestamp, intent);
                }
            }
        };
        // Sends any stored registration id at start-up; a later "registrationComplete" broadcast
        // sends it again.
        displayFirebaseRegId();

        thin_toolbar_title = findViewById(R.id.thin_toolbar_title);
        thin_toolbar_title.setText(preferencesFile.getsingle_spa_name());
        linear_calender_therapist = findViewById(R.id.linear_calender_therapist);
        linear_profile_therapist = findViewById(R.id.linear_profile_therapist);

        relative_new_therapy = findViewById(R.id.relative_new_therapy);
        thin_new_therapy_guest = findViewById(R.id.thin_new_therapy_guest);
        thin_new_therapy_therapy = findViewById(R.id.thin_new_therapy_therapy);
        thin_new_therapy_duration = findViewById(R.id.thin_new_therapy_duration);
        thin_new_therapy_room = findViewById(R.id.thin_new_therapy_room);
        thin_new_therapy_time = findViewById(R.id.thin_new_therapy_time);
        linear_new_therapy_button = findViewById(R.id.linear_new_therapy_button);
        thin_new_therapy_button = findViewById(R.id.thin_new_therapy_button);
        thin_total_therapist_hours = findViewById(R.id.thin_total_therapist_hours);
        thin_between_therapist_hours = findViewById(R.id.thin_between_therapist_hours);
        thin_today_therapist_hours = findViewById(R.id.thin_today_therapist_hours);

        relative_session_dialog = findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = findViewById(R.id.linear_session_ok);

        // the date range of the therapies list, as the date setting stores it; today by default
        sharedPreferencesSTOREDATE = getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // Used only as the fallback when SPA_DATE_STORE holds no range, so a first launch shows
        // today's therapies.
        String today = calendar.get(Calendar.YEAR) + "-" + CustomGlide.getMonthNumber(calendar.get(Calendar.MONTH)) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        startDate = sharedPreferencesSTOREDATE.getString("start_date", today);
        endDate = sharedPreferencesSTOREDATE.getString("end_date", today);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType", "TODAY");

        fragmentManager = getSupportFragmentManager();
        fragmentDateSetting = new FragmentDateSetting();
        fragmentTherapistDetails = new FragmentTherapistDetails();
        // Must come after the dates, ids and fragmentManager are set, because showTherapies passes
        // the dates and ids to the list fragment and to the hours request.
        showTherapies();

        linear_internet = findViewById(R.id.linear_internet);
        image_progress_internet = findViewById(R.id.image_progress_internet);
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();

        sensorServiceForInterNet = new SensorServiceForInterNet();
        mInternetIntent = new Intent(this, sensorServiceForInterNet.getClass());
        // The internet service is stopped and started again on every onCreate. The therapy service
        // is started only when it is not already running.
        if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            stopService(mInternetIntent);
        }
        startService(mInternetIntent);
        // Registered here and unregistered in onDestroy, so these receivers stay active while the
        // activity is paused, unlike mRegistrationBroadcastReceiver.
        registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));

        sensorServiceForActivity = new SensorServiceForActivity();
        mTherapyIntent = new Intent(this, sensorServiceForActivity.getClass());
        if (!isMyServiceRunning(sensorServiceForActivity.getClass())) {
            startService(mTherapyIntent);
        }
        registerReceiver(broadcastReceiverForTherapy, new IntentFilter("com.teldavex.walloon.displaySleep"));

        // Runs last so that every view it wires up has already been found.
        clickEvent();
    }

    // the therapies assigned to me for the chosen date range
    public void showTherapies() {
        fragmentViewTherapistTherapys = new FragmentViewTherapistTherapys();
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("selectDateType", selectDateType);
        bundle.putString("therapist_id", therapist_id);
        bundle.putString("spa_id", spa_id);
        fragmentViewTherapistTherapys.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.frame_container_therapist, fragmentViewTherapistTherapys, "fragmentViewTherapistTherapys").commit();
        getHoursReport();
    }

    // my therapy hours: in all, in the chosen range, today
    public void getHoursReport() {
        TherapistApi api = CustomRetrofitAdapter.CustomRestAdapter(TherapistActivity.this).create(TherapistApi.class);
        api.getDashReport(spa_id, therapist_id, startDate, endDate).enqueue(new Callback<TherapistDashboardReport>() {
            @Override
            public void onResponse(Call<TherapistDashboardReport> call, Response<TherapistDashboardReport> response) {
                if (response.isSuccessful() && response.body().getSession_W().equals("true") && response.body().getStatus_W().equals("true")) {
                    thin_total_therapist_hours.setText(response.body().getTotal_therapist_hours());
                    thin_between_therapist_hours.setText(response.body().getBetween_total_therapist_hours());
                    thin_today_therapist_hours.setText(response.body().getToday_total_therapist_hours());
                }
            }

            @Override
            public void onFailure(Call<TherapistDashboardReport> call, Throwable t) {
                Log.d(TAG, "HOURS REPORT FAILURE");
            }
        });
    }

    public void clickEvent() {
        linear_calender_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("openedTab", "TherapistActivity");
                // The same FragmentDateSetting instance is reused on every tap; "openedTab" tells
                // it which screen opened it.
                fragmentDateSetting.setArguments(b);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_therapist, fragmentDateSetting, "fragmentDateSetting").commit();
            }
        });

        linear_profile_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("therapist_id", therapist_id);
                bundle.putString("spa_id", spa_id);
                // A new instance is made on each tap, so onBackPressed always checks the profile
                // fragment that was shown last.
                fragmentTherapistDetails = new FragmentTherapistDetails();
                fragmentTherapistDetails.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_therapist, fragmentTherapistDetails, "fragmentTherapistDetails").commit();
            }
        });

        linear_new_therapy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while the answer request is in flight; both answerTherapy
                // callbacks make the button clickable again.
                linear_new_therapy_button.setClickable(false);
                answerTherapy();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out only if the session expired and the user is still marked as logged in.
                // In every case the dialog is hidden afterwards, so a plain "Success" or
                // "Opps...!" message simply closes.
                if (sessionExpire) {
                    if (preferencesFile.getLogin()) {
                        LogoutWithService.LogoutFromService(TherapistActivity.this, preferencesFile);
                    }
                }
                CustomGlide.sessionDialogGone(relative_session_dialog);
            }
        });
    }

    // a new therapy was assigned to me: show its details
    public void getTherapyDetails() {
        TherapistApi api = CustomRetrofitAdapter.CustomRestAdapter(TherapistActivity.this).create(TherapistApi.class);
        api.checkTherapyNotificationDetails(spa_id, invoice_auto_id, therapist_id).enqueue(new Callback<TherapistNotificationDetailsModel>() {
            @Override
            public void onResponse(Call<TherapistNotificationDetailsModel> call, Response<TherapistNotificationDetailsModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            TherapistNotificationDetailsModel details = response.body();
                            thin_new_therapy_guest.setText(details.getInvoice_guest());
                            thin_new_therapy_therapy.setText(details.getInvoice_therapy());
                            thin_new_therapy_duration.setText(details.getInvoice_duration());
                            thin_new_therapy_room.setText(details.getInvoice_room());
                            thin_new_therapy_time.setText(details.getInvoice_date() + " " + details.getInvoice_start_time());
                            thin_new_therapy_button.setText(details.getInvoice_button_status());
                            // Made clickable again in case an earlier answer tap left it disabled.
                            linear_new_therapy_button.setClickable(true);
                            relative_new_therapy.setVisibility(View.VISIBLE);
                        } else {
                            Log.d(TAG, response.body().getMessage_W());
                        }
                    } else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                    }
                }
            }

            @Override
            public void onFailure(Call<TherapistNotificationDetailsModel> call, Throwable t) {
                Log.d(TAG, "NOTIFICATION DETAILS FAILURE");
            }
        });
    }

    // my answer to the new therapy
    public void answerTherapy() {
        TherapistApi api = CustomRetrofitAdapter.CustomRestAdapter(TherapistActivity.this).create(TherapistApi.class);
        api.checkTherapyNotificationButton(spa_id, invoice_auto_id, therapist_id).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                // Re-enabled before the response is examined, so every outcome leaves the button
                // usable.
                linear_new_therapy_button.setClickable(true);
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            relative_new_therapy.setVisibility(View.GONE);
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                            showTherapies();
                        } else {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                        }
                    } else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                    }
                } else {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                linear_new_therapy_button.setClickable(true);
                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
            }
        });
    }

    /**
     * openedTab is not used here. The new range is kept in the fields, so a later showTherapies
     * call, for example after an answer, uses it too.
     */
    @Override
    public void selectedDateSetting(String startDate, String endDate, String openedTab, String selectedDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectDateType = selectedDate;
        showTherapies();
    }

    /**
     * Only refreshes the toolbar with the spa name now stored in PreferencesFile; the argument is
     * ignored.
     */
    @Override
    public void DetailsTherapistUpdateUiForDash(String updateORNot) {
        thin_toolbar_title.setText(preferencesFile.getsingle_spa_name());
    }

    /**
     * A missing or empty "regId" in the "ah_firebase" preferences means no request is sent; only a
     * log line is written.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        if (!TextUtils.isEmpty(regId)) {
            setFireBaseId(regId);
        } else {
            Log.d("FirebaseRegId", "not get");
        }
    }

    /**
     * The server's answer is only logged; nothing in the activity depends on it.
     */
    public void setFireBaseId(String RegId) {
        SmsModul api = CustomRetrofitAdapter.CustomRestAdapter(TherapistActivity.this).create(SmsModul.class);
        api.setFirebaseNotificationId(RegId).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    Log.d("regid", String.valueOf(response.body().getMessage_W()));
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("regid", "Service Failuear");
            }
        });
    }

    /**
     * Back closes the topmost layer first, in this order: the session dialog (through its OK
     * handler, so an expired session logs out here too), the new-therapy panel, the profile
     * fragment, then the date setting. The activity finishes only when none of these is showing.
     */
    @Override
    public void onBackPressed() {
        if (relative_session_dialog.getVisibility() == View.VISIBLE) {
            linear_session_ok.performClick();
        } else if (relative_new_therapy.getVisibility() == View.VISIBLE) {
            relative_new_therapy.setVisibility(View.GONE);
        } else if (fragmentTherapistDetails != null && fragmentTherapistDetails.isVisible()) {
            // The profile fragment gets the first chance to handle back; it is removed only when
            // it reports that it did not.
            if (!fragmentTherapistDetails.backPressed()) {
                Fragment fragment = fragmentManager.findFragmentByTag("fragmentTherapistDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        } else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
            // The date setting fragment handles its own closing.
            fragmentDateSetting.backButtonPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so pairing their removal with onDestroy
        // keeps the registration calls balanced.
        unregisterReceiver(broadcastReceiverFORInterNet);
        unregisterReceiver(broadcastReceiverForTherapy);
        stopService(mInternetIntent);
        stopService(mTherapyIntent);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // While false, the flag stored in TherapistNotification shows that this screen is not in
        // the foreground.
        sharedPreferencesNotification.edit().putBoolean("Activityactive", false).commit();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferencesNotification.edit().putBoolean("Activityactive", true).commit();
        // One receiver is registered under two filters. The single unregisterReceiver call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Clears the shown notifications each time the screen returns to the foreground.
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }

    // a new therapy from SensorServiceForActivity's poll
    private BroadcastReceiver broadcastReceiverForTherapy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("invoice_auto_id") != null) {
                invoice_auto_id = intent.getStringExtra("invoice_auto_id");
                getTherapyDetails();
            }
        }
    };

    // shows or hides the "no internet" bar depending on the service's net status
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("net_status", false)) {
                linear_internet.setVisibility(View.GONE);
                internet_animationDrawable.stop();
            } else {
                internet_animationDrawable.start();
                linear_internet.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Compares the fully qualified class name against each running service and returns true on the
     * first match; an empty list gives false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any refused permission in the app's request closes the activity. An empty grantResults
     * array, as on a cancelled request, leaves the activity open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.PERMISSION_REQUEST_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
            }
        }
    }
}
