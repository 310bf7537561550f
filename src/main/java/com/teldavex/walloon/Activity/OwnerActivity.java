/*
 * Hosts the spa owner's main screen: a bottom bar of four tabs (home, therapy, member, more) whose
 * fragments swap inside frame_container_owner, plus overlay fragments for date range, spa choice
 * and notifications shown in frame_sub_container_owner. onCreate loads session values from
 * PreferencesFile, starts the owner API helper, copies those values into a separate notification
 * preference file, builds every view and fragment, and then calls initializationOwnerActivity,
 * which shows the home tab, starts or restarts the internet check service and wires the clicks.
 * The openedTab string links the parts: it names the visible tab, is handed to the overlays as an
 * argument, comes back through the listener callbacks, and decides which tab fragment is rebuilt
 * or refreshed. Two receivers run beside the UI: one on LocalBroadcastManager for push
 * registration and messages while the activity is resumed, and one for the internet service's
 * status broadcasts, which shows or hides an animated banner.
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
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Fragments.FragmentDateSetting;
import com.teldavex.walloon.Fragments.FragmentManagerOwnerHome;
import com.teldavex.walloon.Fragments.FragmentNotification;
import com.teldavex.walloon.Fragments.FragmentOMAddMember;
import com.teldavex.walloon.Fragments.FragmentOMAddTherapy;
import com.teldavex.walloon.Fragments.FragmentOwnerMore;
import com.teldavex.walloon.Fragments.FragmentSpaListing;
import com.teldavex.walloon.Helper.ActivityCredential;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.SensorServiceForInterNet;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.NotificationCountModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two listener interfaces are how the spa listing and date setting overlays report back; each
 * callback carries the tab value it was given in its arguments, so the activity knows which tab
 * fragment to update.
 */
public class OwnerActivity extends AppCompatActivity implements FragmentSpaListing.onSpaListingListener,FragmentDateSetting.onDateSettingListener{

    private static final String TAG = OwnerActivity.class.getSimpleName();
    private LinearLayout linear_notification,linear_calender_owner,linear_toolbar_title,linear_bottom_pann_owner;
    private ThineTextView thin_toolbar_title,thin_noti_count;
    private ImageView image_home_owner,image_therapy_owner,image_member_owner,image_more_owner;
    private RadioButton radio_home_owner,radio_therapy_owner,radio_member_owner,radio_more_owner;
    private LinearLayout linear_home_owner,linear_therapy_owner,linear_member_owner,linear_more_owner;
    private FragmentSpaListing fragmentSpaListing;
    private FragmentDateSetting fragmentDateSetting;
    private FragmentNotification fragmentNotification;
    private FragmentOMAddTherapy fragmentOMAddTherapy;
    private FragmentManagerOwnerHome fragmentManagerOwnerHome;
    private FragmentOMAddMember fragmentOMAddMember;
    private FragmentOwnerMore fragmentOwnerMore;
    private FragmentManager fragmentManager;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The spa name and id start empty, are filled from the stored single spa values when the login
     * flag is set, and are overwritten by the spa listing callbacks; selectDateType is read from
     * the stored date file and may be null.
     */
    private String selected_spa_name = "",selected_spa_id="",selectDateType ="";
    private ActivityCredential activityCredential;
    private PreferencesFile preferencesFile;
    private PermissionHelper permissionHelper;
    private ThineTextView text_home_owner,text_therapy_owner,text_member_owner,text_more_owner;
    private Intent mInternetIntent;
    private SensorServiceForInterNet sensorServiceForInterNet;
    private LinearLayout linear_internet;
    private SharedPreferences sharedPreferencesNotification;
    private SharedPreferences.Editor editor;
    private ImageView image_progress_internet;
    private AnimationDrawable internet_animationDrawable;
    private Calendar calendar;
    /**
     * Today's day, month and year from Calendar; myMonth is 0-based, as Calendar.MONTH returns it,
     * so January is 0.
     */
    private int myDay,myMonth,myYear;
    private String startDate,endDate;
    private SharedPreferences sharedPreferencesSTOREDATE;
    /**
     * Holds the tag string of the tab fragment in frame_container_owner; it is the literal text
     * "null" until initializationOwnerActivity sets it to the home tag, and each bottom tab click
     * rewrites it before the fragment is swapped.
     */
    private String openedTab="null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner);


        // Every session value used below comes from this object, so it must be created before the
        // credential helper and the notification preferences.
        preferencesFile = new PreferencesFile(OwnerActivity.this);


        // The helper is built from the stored token, auto id, user id and role type, then its API
        // object is created and the owner call issued right away, once per activity creation.
        activityCredential = new ActivityCredential(OwnerActivity.this,
                preferencesFile.getr_token_key(),
                preferencesFile.getr_user_auto_id(),
                preferencesFile.getr_user_id(),
                preferencesFile.getr_roll_type()
        );
        activityCredential.createApiObject();
        activityCredential.ownerApiCall();


        // The "SPA_DATE_STORE" file holds the keys start_date, end_date and selectDateType that
        // are read further down; this commit has no pending edits, so the stored values stay as
        // they were.
        sharedPreferencesSTOREDATE = getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor=sharedPreferencesSTOREDATE.edit();
        editor.commit();


        // The editor field is reused here for the "TherapistNotification" file; the six session
        // values are written under their own keys and saved together by the commit below, each
        // time the activity is created.
        sharedPreferencesNotification = getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
        editor=sharedPreferencesNotification.edit();
        editor.putString("spa_id",preferencesFile.getsingle_spa_id());
        editor.putString("therapist_id",preferencesFile.getr_user_id());
        editor.putString("wautho_token",preferencesFile.getr_token_key());
        editor.putString("w_auto_id",preferencesFile.getr_user_auto_id());
        editor.putString("w_user_id",preferencesFile.getr_user_id());
        editor.putString("w_roll_type",preferencesFile.getr_roll_type());

        editor.commit();


        // Handles the two local broadcast actions that onResume registers and onPause removes, so
        // it only reacts while the activity is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration finished, subscribe to the `global` topic for app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Once registration completes, the stored registration id is read again and
                    // sent to the server through setFireBaseId.
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String title =intent.getStringExtra("title");
                    String message =intent.getStringExtra("message");
                    intent.getStringExtra("imageUrl");
                    String timestamp =intent.getStringExtra("timestamp");


                    // A push that arrives while the screen is open is passed on to the
                    // notification helper; the new-task and clear-task flags are set on the
                    // received intent before it is handed over with the title, message and
                    // timestamp.
                    NotificationUtilsFirebase firbaseNotificationUtils = new NotificationUtilsFirebase(OwnerActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    firbaseNotificationUtils.showNotificationMessage(title, message, timestamp, intent);
                }
            }
        };

        // Also runs once at creation, so an id saved before this screen opened is sent without
        // waiting for a new registration broadcast.
        displayFirebaseRegId();


        // When any permission is missing all of them are requested; the answer arrives in
        // onRequestPermissionsResult, which closes the activity if they are refused. Exceptions
        // from the request are only logged, so creation carries on.
        permissionHelper = new PermissionHelper(OwnerActivity.this);
        if (!permissionHelper.checkPermission()) {
            try {
                permissionHelper.requestAllPermission();
            }
            catch (NullPointerException e){
                Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
            }
            catch (Exception w){
                Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
            }

        }

        //Service For Internet Check
        sensorServiceForInterNet = new SensorServiceForInterNet();
        // The service instance is used only for its class, both to build this intent and to look
        // the service up in isMyServiceRunning.
        mInternetIntent = new Intent(OwnerActivity.this, sensorServiceForInterNet.getClass());


        linear_notification = (LinearLayout) findViewById(R.id.linear_notification);
        thin_noti_count =(ThineTextView) findViewById(R.id.thin_noti_count);
        linear_calender_owner = (LinearLayout) findViewById(R.id.linear_calender_owner);
        linear_toolbar_title = (LinearLayout) findViewById(R.id.linear_toolbar_title);
        thin_toolbar_title = (ThineTextView) findViewById(R.id.thin_toolbar_title);
        // The toolbar title and spa selection are only filled when the stored login flag is true;
        // otherwise both stay as empty strings.
        if(preferencesFile.getLogin() == true) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
            thin_toolbar_title.setText(selected_spa_name);
        }
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // A stored range is kept only when both start and end are present; if either is missing,
        // both fall back to today.
        startDate = sharedPreferencesSTOREDATE.getString("start_date",null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date",null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);
        if(startDate !=null && endDate !=null){
            Log.d("SPA LISTING DATE","COME ON IF FRAG" + startDate + "  " + endDate);
        }
        else {
            // The day is not zero padded, so day 5 gives a string ending in "-5"; start and end
            // are equal, making the default range the single current day.
            startDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            endDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            Log.d("SPA LISTING DATE","COME ON ELSE FRAG" + startDate + "  " + endDate);
        }
        linear_home_owner = (LinearLayout) findViewById(R.id.linear_home_owner);
        linear_therapy_owner = (LinearLayout) findViewById(R.id.linear_therapy_owner);
        linear_member_owner = (LinearLayout) findViewById(R.id.linear_member_owner);
        linear_more_owner = (LinearLayout) findViewById(R.id.linear_more_owner);

        radio_home_owner = (RadioButton) findViewById(R.id.radio_home_owner);
        radio_therapy_owner = (RadioButton) findViewById(R.id.radio_therapy_owner);
        radio_member_owner = (RadioButton) findViewById(R.id.radio_member_owner);
        radio_more_owner = (RadioButton) findViewById(R.id.radio_more_owner);

        image_home_owner = (ImageView) findViewById(R.id.image_home_owner);
        image_therapy_owner = (ImageView) findViewById(R.id.image_therapy_owner);
        image_member_owner = (ImageView) findViewById(R.id.image_member_owner);
        image_more_owner = (ImageView) findViewById(R.id.image_more_owner);

        text_home_owner = (ThineTextView) findViewById(R.id.text_home_owner);
        text_therapy_owner = (ThineTextView) findViewById(R.id.text_therapy_owner);
        text_member_owner = (ThineTextView) findViewById(R.id.text_member_owner);
        text_more_owner = (ThineTextView) findViewById(R.id.text_more_owner);

        // One instance of each fragment is made up front; the tab fragments are later replaced by
        // fresh instances in checkFragOpened, the notification fragment is recreated on every
        // click, and the date setting and spa listing instances are reused.
        fragmentSpaListing = new FragmentSpaListing();
        fragmentDateSetting = new FragmentDateSetting();
        fragmentNotification = new FragmentNotification();
        fragmentManagerOwnerHome =new FragmentManagerOwnerHome();
        fragmentOMAddTherapy =new FragmentOMAddTherapy();
        fragmentOMAddMember = new FragmentOMAddMember();
        fragmentOwnerMore = new FragmentOwnerMore();
        fragmentManager = getSupportFragmentManager();

        linear_internet = (LinearLayout) findViewById(R.id.linear_internet);
        image_progress_internet =(ImageView) findViewById(R.id.image_progress_internet);
        // The background is set to the animation resource first and read back second, because the
        // AnimationDrawable cast relies on that resource being the view's background.
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();


        // Must run last, since it uses the views, the fragments, fragmentManager and the service
        // intent assigned above.
        initializationOwnerActivity();
    }

    /**
     * Starts the screen on the home tab: the fragment is added rather than replaced because the
     * container is still empty, the radios mark home as chosen, the internet service is started or
     * restarted, and then styling, click wiring and the badge count follow.
     */
    public void initializationOwnerActivity(){

        openedTab = "fragmentManagerOwnerHome";
        fragmentManager.beginTransaction().add(R.id.frame_container_owner, fragmentManagerOwnerHome, "fragmentManagerOwnerHome").commit();
        radio_home_owner.setChecked(true);
        radio_therapy_owner.setChecked(false);
        radio_member_owner.setChecked(false);
        radio_more_owner.setChecked(false);

        // If the service is not running it is started and the receiver registered for the
        // "com.teldavex.walloon.displayInternet" action; if it is running the other branch stops
        // and restarts it. Any exception is only logged and the rest of the method still runs.
        if (!isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            try {
                startService(mInternetIntent);

                registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));
                Log.d("ForInterNet", "OWNER START");
            }
            catch (Exception e){
                Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
            }
        }
        else if (isMyServiceRunning(sensorServiceForInterNet.getClass())){
            // restart the internet check service
            try {
                // The restart path stops the service and unregisters the receiver before starting
                // and registering again, so the activity begins with a fresh service run either
                // way.
                stopService(mInternetIntent);
                if (broadcastReceiverFORInterNet != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFORInterNet);
                    Log.d("ForInterNet", "OWNER END");
                }
                startService(mInternetIntent);

                registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));
            }
            catch (Exception e){
                Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
            }

        }
        // Styling needs the radio states set just above; the badge count is fetched once here and
        // not refreshed anywhere else.
        clickCheckForBottom();
        clickEvent();
        getNotiCount();
    }


    /**
     * Reads "regId" from the "ah_firebase" preferences; only a non-empty id is posted to the
     * server, while null or empty is just logged.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
        if (!TextUtils.isEmpty(regId)) {
            Log.d("FirebaseRegId", regId);
            setFireBaseId(regId);
        }
        else {
            Log.d("FirebaseRegId","not get");
        }
    }

    /**
     * Attaches all click handlers: the three toolbar items open overlays in the sub container with
     * the show and hide animations, and the four bottom tabs switch the main container.
     */
    public void clickEvent(){
        linear_calender_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date overlay receives the current tab so that selectedDateSetting can later
                // rebuild that same tab; setArguments is called again on the reused instance each
                // time.
                Bundle b = new Bundle();
                b.putString("openedTab", openedTab);
                fragmentDateSetting.setArguments(b);
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentDateSetting, "fragmentDateSetting").commit();
            }
        });

        linear_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spa list gets the current tab as well, which comes back in spaListingName
                // and spaListingID to pick the fragment to refresh.
                Bundle b = new Bundle();
                b.putString("openedTab", openedTab);
                fragmentSpaListing.setArguments(b);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentSpaListing, "fragmentSpaListing").commit();
            }
        });
        linear_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new notification fragment is built on every click, so the field always points
                // to the instance onBackPressed checks for visibility.
                fragmentNotification = new FragmentNotification();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentNotification, "fragmentNotification").commit();
            }
        });


        linear_home_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab click follows the same order: store the tag, swap the fragment, check
                // only this tab's radio, then restyle the bar from the radio states.
                openedTab = "fragmentManagerOwnerHome";
                checkFragOpened("fragmentManagerOwnerHome");
                radio_home_owner.setChecked(true);
                radio_therapy_owner.setChecked(false);
                radio_member_owner.setChecked(false);
                radio_more_owner.setChecked(false);
                clickCheckForBottom();
            }
        });
        linear_therapy_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentOMAddTherapy";
                checkFragOpened("fragmentOMAddTherapy");
                radio_home_owner.setChecked(false);
                radio_therapy_owner.setChecked(true);
                radio_member_owner.setChecked(false);
                radio_more_owner.setChecked(false);
                clickCheckForBottom();
            }
        });
        linear_member_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentOMAddMember";
                checkFragOpened("fragmentOMAddMember");
                radio_home_owner.setChecked(false);
                radio_therapy_owner.setChecked(false);
                radio_member_owner.setChecked(true);
                radio_more_owner.setChecked(false);
                clickCheckForBottom();
            }
        });
        linear_more_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentOwnerMore";
                checkFragOpened("fragmentOwnerMore");
                radio_home_owner.setChecked(false);
                radio_therapy_owner.setChecked(false);
                radio_member_owner.setChecked(false);
                radio_more_owner.setChecked(true);
                clickCheckForBottom();
            }
        });

    }

    /**
     * Fetches the unread notification count and updates the toolbar badge, once per
     * initialization.
     */
    public void getNotiCount(){
        CustomRetrofitAdapter.CustomRestAdapter(OwnerActivity.this).create(UserNameCheckLiveApi.class).getNoticount(
        ).enqueue(new Callback<NotificationCountModel>() {
            @Override
            public void onResponse(Call<NotificationCountModel> call, Response<NotificationCountModel> response) {
                if (response.isSuccessful()) {
                    // The badge only changes when the HTTP call succeeds and both the session and
                    // status fields read "true"; any other answer leaves it as it was.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // A count of "0" hides the badge; any other text is shown as is,
                                // so a count of 12 displays "12". An exception here, such as from
                                // a null count, is only logged.
                                if(response.body().getNotification_count().equals("0")){
                                    thin_noti_count.setVisibility(View.GONE);
                                }
                                else {
                                    thin_noti_count.setText(response.body().getNotification_count());
                                    thin_noti_count.setVisibility(View.VISIBLE);
                                }

                            }
                            catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
                            }

                        }
                    }
                }
            }

            // A network failure is ignored, and the badge keeps whatever it last showed.
            @Override
            public void onFailure(Call<NotificationCountModel> call, Throwable t) {

            }
        });
    }
    /**
     * Styles the bar from the first checked radio in the order home, therapy, member, more: that
     * tab gets the gradient background, its white icon and white text, and the other three get a
     * white background, their normal icon and black text. If no radio is checked, nothing changes.
     */
    public void clickCheckForBottom(){
        if(radio_home_owner.isChecked()){
            linear_home_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.gradient));
            linear_therapy_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_member_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_more_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));

            image_home_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.homewhite));
            image_therapy_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.therapie));
            image_member_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.member));
            image_more_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.more));

            text_home_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            text_therapy_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_member_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_more_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));

        }
        else if(radio_therapy_owner.isChecked()){
            linear_home_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_therapy_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.gradient));
            linear_member_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_more_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));

            image_home_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.home));
            image_therapy_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.therapiewhite));
            image_member_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.member));
            image_more_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.more));

            text_home_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_therapy_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            text_member_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_more_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
        }
        else if (radio_member_owner.isChecked()){
            linear_home_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_therapy_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_member_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.gradient));
            linear_more_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));

            image_home_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.home));
            image_therapy_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.therapie));
            image_member_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.memberwhite));
            image_more_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.more));

            text_home_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_therapy_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_member_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            text_more_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
        }
        else if (radio_more_owner.isChecked()){
            linear_home_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_therapy_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_member_owner.setBackgroundColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
            linear_more_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.gradient));

            image_home_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.home));
            image_therapy_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.therapie));
            image_member_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.member));
            image_more_owner.setBackground(ContextCompat.getDrawable(OwnerActivity.this, R.drawable.morewhite));

            text_home_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_therapy_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_member_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.black));
            text_more_owner.setTextColor(ContextCompat.getColor(OwnerActivity.this, R.color.white));
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only request code 100 is handled; any denied entry among the seven indexes closes
            // the activity. If fewer than seven results arrive, the indexing throws and the catch
            // only logs it, so the activity stays open.
            if (requestCode == 100) {
                // all seven requested permissions must be granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[5] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[6] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
            }
        }
        catch (Exception e){
            Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
        }

    }

    @Override
    public void spaListingName(String data,String tabOpened) {
        // Only the displayed title is trimmed; selected_spa_name keeps the text exactly as it was
        // received.
        thin_toolbar_title.setText(data.toString().trim());
        selected_spa_name = data;
        // The tab fragment is refreshed on each of the name and id callbacks, every time either
        // one arrives.
        checkFragOpenedFromSpa(tabOpened);
        Log.d("SPA LISTING ACTIVITY","COMES FORM OWNERACTI "+data);
    }

    @Override
    public void spaListingID(String data,String tabOpened) {
        // The new id is stored before the refresh, so the refreshed fragment can be given the same
        // id the activity now holds.
        selected_spa_id = data;
        checkFragOpenedFromSpa(tabOpened);
        Log.d("SPA LISTING ACTIVITY","COMES FORM OWNERACTI "+data);
    }


    //Fragment Operation For Different Fragment
    public void checkFragOpened(String data){
        // This first branch only matches "FragmentManagerOwnerHome" with a capital F; tab clicks
        // pass "fragmentManagerOwnerHome", which reaches the final else, and that builds a new
        // home fragment under the same tag.
        if (data.equals("FragmentManagerOwnerHome")){
            fragmentManagerOwnerHome = new FragmentManagerOwnerHome();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentManagerOwnerHome, "FragmentManagerOwnerHome").commit();
        }
        else if(data.equals("fragmentOMAddTherapy")){
            // Each call replaces the tab with a new instance, so its previous state is dropped;
            // the field is updated so checkFragOpenedFromSpa and onBackPressed act on the fragment
            // actually shown.
            fragmentOMAddTherapy = new FragmentOMAddTherapy();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentOMAddTherapy, "fragmentOMAddTherapy").commit();
        }
        else if(data.equals("fragmentOMAddMember")){
            fragmentOMAddMember = new FragmentOMAddMember();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentOMAddMember, "fragmentOMAddMember").commit();
        }
        else if(data.equals("fragmentOwnerMore")){
            fragmentOwnerMore = new FragmentOwnerMore();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentOwnerMore, "fragmentOwnerMore").commit();
        }
        else {
            fragmentManagerOwnerHome = new FragmentManagerOwnerHome();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentManagerOwnerHome, "FragmentManagerOwnerHome").commit();
        }
    }



    /**
     * Receives the internet service's status: a true "net_status" hides the banner and stops its
     * animation, while false starts the animation and shows it. An intent with no extras leaves
     * the banner unchanged.
     */
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                // A missing "net_status" key reads as false, which shows the offline banner.
                final boolean state = intent.getBooleanExtra("net_status", false);

                if (state) {
                    // The null checks cover a broadcast that arrives before onCreate has assigned
                    // the banner views.
                    if (internet_animationDrawable != null && linear_internet != null) {
                        linear_internet.setVisibility(View.GONE);
                        internet_animationDrawable.stop();
                    }
                } else if (!state) {
                    if (linear_internet != null && internet_animationDrawable != null && linear_internet!=null){
                        internet_animationDrawable.start();
                        linear_internet.setVisibility(View.VISIBLE);
                    }

                }
                Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST");
            } else {
                Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST ELSE");
            }
        }
    };


    /**
     * Refreshes the current tab in place through updateLay instead of replacing it; the home tag
     * "fragmentManagerOwnerHome" does not match the first branch and reaches the else, which
     * refreshes the home fragment too. Calling updateLay relies on the fields pointing to the
     * fragments that checkFragOpened created.
     */
    public void checkFragOpenedFromSpa(String data){
        if (data.equals("FragmentManagerOwnerHome")){
            fragmentManagerOwnerHome.updateLay();
        }
        else if(data.equals("fragmentOMAddTherapy")){
            fragmentOMAddTherapy.updateLay();
        }
        else if(data.equals("fragmentOMAddMember")){
            fragmentOMAddMember.updateLay();
        }
        else if(data.equals("fragmentOwnerMore")){
            // the more tab has nothing to refresh
        }
        else {
            fragmentManagerOwnerHome.updateLay();
        }
    }

    /**
     * The four tab checks below are separate ifs, not an else chain, tried in the order therapy,
     * member, more, home.
     */
    @Override
    public void onBackPressed() {
        // For the therapy, member and more tabs, the tab fragment's backPressed gets the first
        // chance and true means it handled the press; otherwise the overlays are closed in the
        // order spa list, date setting, notification, and with none visible the activity finishes.
        if (fragmentOMAddTherapy != null && fragmentOMAddTherapy.isVisible()) {
            if (fragmentOMAddTherapy.backPressed() == false){
                if (fragmentSpaListing != null && fragmentSpaListing.isVisible()) {
                    fragmentSpaListing.backButtonPressed();
                } else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                    fragmentDateSetting.backButtonPressed();
                } else if (fragmentNotification != null && fragmentNotification.isVisible()){
                    fragmentNotification.backButtonPressed();
                }
                else {
                   finish();
                }
            }
        }

        if (fragmentOMAddMember != null && fragmentOMAddMember.isVisible()) {
            if (fragmentOMAddMember.backPressed() == false){
                if (fragmentSpaListing != null && fragmentSpaListing.isVisible()) {
                    fragmentSpaListing.backButtonPressed();
                } else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                    fragmentDateSetting.backButtonPressed();
                } else if (fragmentNotification != null && fragmentNotification.isVisible()){
                    fragmentNotification.backButtonPressed();
                }
                else {
                    finish();
                }
            }
        }
        if (fragmentOwnerMore != null && fragmentOwnerMore.isVisible()) {
            if (fragmentOwnerMore.backPressed() == false){
                if (fragmentSpaListing != null && fragmentSpaListing.isVisible()) {
                    fragmentSpaListing.backButtonPressed();
                } else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                    fragmentDateSetting.backButtonPressed();
                } else if (fragmentNotification != null && fragmentNotification.isVisible()){
                    fragmentNotification.backButtonPressed();
                }
                else {
                    // Only the more tab path stops the internet service and unregisters its
                    // receiver before finishing; the other paths leave that to onDestroy.
                    if (isMyServiceRunning(SensorServiceForInterNet.class)) {
                        // stop the internet check service
                        stopService(mInternetIntent);
                        if (broadcastReceiverFORInterNet != null) {
                            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFORInterNet);
                        }
                    }

                    finish();
                }
            }
        }
        // For the home tab the overlays are closed first; only when none is visible does the home
        // fragment's backPressed run, and a false result finishes the activity.
        if (fragmentManagerOwnerHome != null && fragmentManagerOwnerHome.isVisible()) {

            if (fragmentSpaListing != null && fragmentSpaListing.isVisible()) {
                fragmentSpaListing.backButtonPressed();
            } else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                fragmentDateSetting.backButtonPressed();
            } else if (fragmentNotification != null && fragmentNotification.isVisible()){
                fragmentNotification.backButtonPressed();
            }
            else {
                // A true result means the home fragment consumed the press, so the activity stays
                // open.
                if (fragmentManagerOwnerHome != null && fragmentManagerOwnerHome.backPressed() == true) {

                } else {
                    Log.d("FrafmentViewGetACTIVITY", "ELSE");
                    finish();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the push receiver again, even after onPause already did so; the service is
        // stopped only if it is still running, and any exception from unregistering the internet
        // receiver is logged and ignored.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        try {
            if (isMyServiceRunning(SensorServiceForInterNet.class)) {
                // stop the internet check service
                stopService(mInternetIntent);
            }
            if (broadcastReceiverFORInterNet != null) {
                unregisterReceiver(broadcastReceiverFORInterNet);
            }
        }
        catch (Exception e){
            Log.d("EXCEPTION", "COMES FROM OwnerActivity." );
        }
        // super.onDestroy runs last, after the service and receivers have been dealt with.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // LocalBroadcastManager's unregisterReceiver drops the receiver for both actions that
        // onResume added.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * The receiver is registered once for each of the two actions here and removed in onPause, so
     * push broadcasts only reach it while the activity is resumed; the platform notifications are
     * cleared every time the screen returns.
     */
    @Override
    protected void onResume() {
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

    @Override
    public void selectedDateSetting(String startDate, String endDate, String openedTab, String selectedDate) {
        // Rebuilds the tab named in openedTab with a new fragment instead of refreshing it; the
        // dates themselves are only logged here.
        checkFragOpened(openedTab);
        Log.d("MYDATECOM OUT",startDate +" "+endDate);
    }

    /**
     * Walks the running services and matches the given class's fully qualified name against each
     * entry's class name; the first match returns true, and no match returns false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", "false");
        return false;
    }



    /**
     * Posts the registration id through the SmsModul API; every outcome, whether success, rejected
     * session, failed status, HTTP error or network failure, is only logged and nothing is
     * retried.
     */
    public void setFireBaseId(final String fireBaseId){
        CustomRetrofitAdapter.CustomRestAdapter(OwnerActivity.this).create(SmsModul.class).setFirebaseNotificationId(fireBaseId).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()){
                    // Each branch reads getMessage_W from the body, so a successful response with
                    // a null body or message throws inside this callback.
                    if (response.body().getSession_w().equals("true")){
                        if (response.body().getStatus_W().equals("true")){

                            Log.d("regid",response.body().getMessage_W().toString());
                        }
                        else {
                            Log.d("regid",response.body().getMessage_W().toString());
                        }
                    }
                    else {
                        Log.d("regid",response.body().getMessage_W().toString());
                    }
                }
                else {
                    Log.d("regid", "Isnt success.");
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("regid","Service Failuear");
            }
        });
    }


    /**
     * Maps a 0-based Calendar month to its English name, so 4 gives "May"; any value that is not 0
     * to 10, including negatives, gives "December".
     */
    public String getMonthName(int data){
        String monthName = "";

        if (data == 0){
            monthName = "January";
        }
        else if (data == 1){
            monthName = "February";
        }
        else if (data == 2){
            monthName = "March";
        }
        else if (data == 3){
            monthName = "April";
        }
        else if (data == 4){
            monthName = "May";

        }
        else if (data == 5){
            monthName = "June";
        }
        else if (data == 6){
            monthName = "July";
        }
        else if (data == 7){
            monthName = "August";

        }
        else if (data == 8){
            monthName = "September";
        }
        else if (data == 9){
            monthName = "October";

        }
        else if (data == 10){
            monthName = "November";
        }
        else {
            monthName = "December";
        }

        return monthName;
    }
    /**
     * Maps a 0-based Calendar month to a two-digit month number, so 0 gives "01" and 8 gives "09";
     * any value that is not 0 to 10 gives "12".
     */
    public String getMonthNumber(int data){
        String monthName = "";

        if (data == 0){
            monthName = "01";
        }
        else if (data == 1){
            monthName = "02";
        }
        else if (data == 2){
            monthName = "03";
        }
        else if (data == 3){
            monthName = "04";
        }
        else if (data == 4){
            monthName = "05";
        }
        else if (data == 5){
            monthName = "06";
        }
        else if (data == 6){
            monthName = "07";
        }
        else if (data == 7){
            monthName = "08";
        }
        else if (data == 8){
            monthName = "09";
        }
        else if (data == 9){
            monthName = "10";
        }
        else if (data == 10){
            monthName = "11";
        }
        else {
            monthName = "12";
        }


        return monthName;
    }

}
