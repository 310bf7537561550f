/*
 * Runs the manager's main screen: a four-tab bottom bar (home, therapy, member, more) that swaps
 * fragments in one container, plus a date-setting panel and a notification panel that slide into a
 * second container. At start-up it loads the session from PreferencesFile, copies it into the
 * "TherapistNotification" preferences, works out the working date range, and sends the Firebase
 * registration id and the notification-count request to the server. A background connectivity
 * service broadcasts status that this screen turns into a banner and an animation. The openedTab
 * string links the tab clicks, the date panel's callback and the fragment rebuild in
 * checkFragOpened, so every tag string must match between those places.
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
import com.teldavex.walloon.Fragments.FragmentManagerMore;
import com.teldavex.walloon.Fragments.FragmentManagerOwnerHome;
import com.teldavex.walloon.Fragments.FragmentNotification;
import com.teldavex.walloon.Fragments.FragmentOMAddMember;
import com.teldavex.walloon.Fragments.FragmentOMAddTherapy;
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
 * Gets selectedDateSetting calls from FragmentDateSetting, and answers them by rebuilding the tab
 * fragment that was open when the date panel was shown.
 */
public class ManagerActivity extends AppCompatActivity implements FragmentDateSetting.onDateSettingListener {
    private static final String TAG = ManagerActivity.class.getSimpleName();
    private PreferencesFile preferencesFile;
    private LinearLayout linear_home, linear_therapy, linear_member, linear_more, linear_calender,linear_notification;
    private RadioButton radio_home, radio_therapy, radio_member, radio_more;
    private ThineTextView thin_toolbar_title,thin_noti_count;
    /**
     * The tab fragment fields are replaced with new instances each time checkFragOpened switches
     * tabs, so they point at the newest instance, which onBackPressed and checkFragOpenedFromSpa
     * then use.
     */
    private FragmentOMAddTherapy fragmentOMAddTherapy;
    private FragmentOMAddMember fragmentOMAddMember;

    private ImageView image_home, image_therapy, image_member, image_more;
    private ThineTextView text_home, text_therapy, text_member, text_more;

    private FragmentDateSetting fragmentDateSetting;
    private FragmentNotification fragmentNotification;
    private FragmentManagerOwnerHome fragmentManagerOwnerHome;
    private FragmentManagerMore fragmentManagerMore;


    private FragmentManager fragmentManager;

    private SensorServiceForInterNet sensorServiceForInterNet;
    private LinearLayout linear_internet;
    private ImageView image_progress_internet;

    /**
     * Tag of the tab now shown in frame_container_owner. It is passed to the date panel and comes
     * back through selectedDateSetting; "null" is only its value before
     * initializationOwnerActivity sets the home tag.
     */
    private String openedTab = "null";

    private Calendar calendar;
    private int myMonth, myDay, myYear;
    /**
     * Working date range: both come from the "SPA_DATE_STORE" preferences, or both fall back to
     * today when either one is missing. selectDateType is overwritten from preferences and may end
     * up null.
     */
    private String startDate, endDate,selectDateType = "";
    /**
     * Listens on the local broadcast bus for "registrationComplete" and "pushNotification";
     * onResume registers it and onPause and onDestroy unregister it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Intent mInternetIntent;
    private ActivityCredential activityCredential;
    private AnimationDrawable internet_animationDrawable;
    private PermissionHelper permissionHelper;


    /**
     * editor is reused: first for the date-store file, then for the notification file, so it
     * always points at whichever file was edited last.
     */
    private SharedPreferences sharedPreferencesSTOREDATE,sharedPreferencesNotification;
    private SharedPreferences.Editor editor;


    /**
     * Sets the screen up in a fixed order: session and API objects first, then the preference
     * copies and date range, then the views and fragments, and last initializationOwnerActivity.
     * That last call needs radio_home, the fragment manager and the internet views, so it must
     * stay at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);

        // PreferencesFile supplies the token, user ids and role that are passed to
        // ActivityCredential before its API object is created and the manager call is made.
        preferencesFile = new PreferencesFile(this);
        activityCredential = new ActivityCredential(this,preferencesFile.getr_token_key(),preferencesFile.getr_user_auto_id(),preferencesFile.getr_user_id(),preferencesFile.getr_roll_type());
        activityCredential.createApiObject();
        activityCredential.managerApiCall();

        // The receiver only acts on its two actions. On "pushNotification" it reads title,
        // message, image URL and timestamp from the extras, then passes the same intent on with
        // new-task and clear-task flags, so the notification opens into a new task.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    String imageUrl = intent.getStringExtra("imageUrl");
                    String timestamp = intent.getStringExtra("timestamp");
                    NotificationUtilsFirebase NotificationUtilsFirebase = new NotificationUtilsFirebase(ManagerActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NotificationUtilsFirebase.showNotificationMessage(title, message, timestamp, intent);
                }
            }
        };
        // Runs once at creation as well, so a registration id stored earlier is sent even when no
        // "registrationComplete" broadcast comes.
        displayFirebaseRegId();

        // SHARED FOR SPA DATE STORE AND LAY OPENED RUNNING
        sharedPreferencesSTOREDATE = getSharedPreferences("SPA_DATE_STORE",Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();

        // The service instance is only used for its class, to build the start/stop intent and to
        // match names in isMyServiceRunning.
        sensorServiceForInterNet = new SensorServiceForInterNet();
        mInternetIntent = new Intent(this, sensorServiceForInterNet.getClass());
        // SHARED PREF THERAPIS PUT WHOLE
        sharedPreferencesNotification = getSharedPreferences("TherapistNotification",Context.MODE_PRIVATE);
        editor = sharedPreferencesNotification.edit();

            // Copies the current spa id, user id (stored under both "therapist_id" and
            // "w_user_id"), token, auto id and role into "TherapistNotification", overwriting
            // earlier values on every start.
            editor.putString("spa_id",preferencesFile.getsingle_spa_id());
            editor.putString("therapist_id",preferencesFile.getr_user_id());
            editor.putString("wautho_token",preferencesFile.getr_token_key());
            editor.putString("w_auto_id",preferencesFile.getr_user_auto_id());
            editor.putString("w_user_id",preferencesFile.getr_user_id());
            editor.putString("w_roll_type",preferencesFile.getr_roll_type());
            editor.commit();


        // If the permission check fails, all permissions are requested and the answer comes back
        // in onRequestPermissionsResult under request code 100.
        permissionHelper = new PermissionHelper(this);
        // check for permission
        if (!permissionHelper.checkPermission()) {
            // request for permission
            permissionHelper.requestAllPermission();
        }

        thin_toolbar_title =  findViewById(R.id.thin_toolbar_title);
        linear_calender =  findViewById(R.id.linear_calender);
        linear_notification = findViewById(R.id.linear_notification);
        thin_noti_count = findViewById(R.id.thin_noti_count);

        // SPA NAME AND ID GET
        if (preferencesFile.getLogin()) {
            // Only a logged-in session fills the spa id and name and sets the toolbar title;
            // otherwise both stay "" and the title is left as the layout has it.
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
            thin_toolbar_title.setText(selected_spa_name);

        }
        // Calendar.MONTH is zero-based, so myMonth runs 0 to 11 and must go through a month-number
        // lookup before it is used in a date string.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        // SHARED STORAGE
        startDate = sharedPreferencesSTOREDATE.getString("start_date",null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date",null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);
        // The stored range is used only when both ends are present; if either is null, both ends
        // are rebuilt as today's date in year-month-day order. The day is written with
        // String.valueOf, so it has no leading zero.
        if(startDate != null && endDate != null)
        {
            Log.d("SPA LISTING DATE", "COME ON IF FRAG"+startDate+"  "+endDate);
        }
        else
        {
            startDate = String.valueOf(myYear)+"-"+ CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
            endDate = String.valueOf(myYear)+"-"+CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
            Log.d("SPA LISTING DATE", "COME ON ELSE FRAG"+startDate+"  "+endDate);
        }

        linear_home = findViewById(R.id.linear_home);
        linear_therapy = findViewById(R.id.linear_therapy);
        linear_member = findViewById(R.id.linear_member);
        linear_more = findViewById(R.id.linear_more);
        radio_home = findViewById(R.id.radio_home);
        radio_therapy = findViewById(R.id.radio_therapy);
        radio_member = findViewById(R.id.radio_member);
        radio_more = findViewById(R.id.radio_more);

        image_home = findViewById(R.id.image_home);
        image_therapy = findViewById(R.id.image_therapy);
        image_member = findViewById(R.id.image_member);
        image_more = findViewById(R.id.image_more);

        text_home = findViewById(R.id.text_home);
        text_therapy = findViewById(R.id.text_therapy);
        text_member = findViewById(R.id.text_member);
        text_more = findViewById(R.id.text_more);


        // Every panel and tab fragment is created here, before initializationOwnerActivity adds
        // the home fragment, so the back-press visibility checks never meet a null field.
        fragmentDateSetting = new FragmentDateSetting();
        fragmentNotification = new FragmentNotification();

        fragmentManagerOwnerHome = new FragmentManagerOwnerHome();
        fragmentOMAddTherapy = new FragmentOMAddTherapy();
        fragmentOMAddMember = new FragmentOMAddMember();
        fragmentManagerMore = new FragmentManagerMore();


        fragmentManager = getSupportFragmentManager();
        // Empties any back stack held over from an earlier state, so the home fragment added next
        // is the only entry in the tab container.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        linear_internet = (LinearLayout) findViewById(R.id.linear_internet);
        image_progress_internet = (ImageView) findViewById(R.id.image_progress_internet);
        // The animation drawable is taken from the view background after it is set, so the
        // connectivity receiver can start and stop that same object.
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();


        initializationOwnerActivity();
    }

    /**
     * Shows the home tab, (re)starts the connectivity service and its receiver, then styles the
     * bar, attaches the click listeners and fetches the notification count. The radio buttons must
     * be set before clickCheckForBottom, because that method styles the bar from their checked
     * state.
     */
    public void initializationOwnerActivity(){
        openedTab = "fragmentManagerOwnerHome";
        // The fragment is added, not replaced; later tab switches use replace on the same
        // container, which removes it again.
        fragmentManager.beginTransaction().add(R.id.frame_container_owner, fragmentManagerOwnerHome, "fragmentManagerOwnerHome").commit();
        radio_home.setChecked(true);
        radio_therapy.setChecked(false);
        radio_member.setChecked(false);
        radio_more.setChecked(false);



        // (Re)start the internet status service and listen for its broadcasts
        if (!isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            // Service not running: start it and register the connectivity receiver on the
            // "com.teldavex.walloon.displayInternet" action.
            startService(mInternetIntent);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFORInterNet);
            registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));
        } else if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            // Service already running: stop it and start it again, then register the receiver, so
            // this screen ends up with a running service and a registered receiver either way.
            stopService(mInternetIntent);
            if (broadcastReceiverFORInterNet != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverFORInterNet);
            }
            startService(mInternetIntent);
            registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));

        }

        // Listeners are attached only after the radios and styling are set, so the first click
        // starts from a consistent bar.
        clickCheckForBottom();
        clickEvent();
        getNotiCount();
    }

    // Fetches reg id from shared preferences
    // and sends it to the server
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
        // Only a stored, non-empty id is sent; a null or "" value is only logged, with no request
        // made.
        if (!TextUtils.isEmpty(regId)) {
            Log.d("FirebaseRegId", regId);
            setFireBaseId(regId);

        } else {
            Log.d("FirebaseRegId", "not get");

        }
    }


    /**
     * Sends the id through SmsModul on a background call. The reply's session flag, then its
     * status flag, decide which branch runs, but every branch only logs the server message; a
     * failed or unsuccessful call is logged as well and nothing else changes.
     */
    public void setFireBaseId(String regId) {
        SmsModul designation = CustomRetrofitAdapter.CustomRestAdapter(ManagerActivity.this).create(SmsModul.class);
        Call<StatusSessionModel> model = designation.setFirebaseNotificationId(regId);
        model.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")){
                        if (response.body().getStatus_W().equals("true"))
                        {
                            Log.d("regid", response.body().getMessage_W().toString());
                        }else{
                            Log.d("regid", response.body().getMessage_W().toString());
                        }
                    }else{
                        Log.d("regid", response.body().getMessage_W().toString());
                    }
                } else {
                    Log.d("regid", "Isnt success.");
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("regid", "Service Failuear");
            }
        });
    }

    /**
     * Wires the calendar, the four tabs and the notification icon. Each tab handler sets openedTab
     * before rebuilding, checks exactly one radio, then restyles the bar, in that order.
     */
    public void clickEvent() {
        linear_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tab tag goes to the date panel as an argument, so after a date is
                // picked selectedDateSetting knows which tab fragment to rebuild.
                Bundle bundle = new Bundle();
                bundle.putString("openedTab",openedTab);
                fragmentDateSetting.setArguments(bundle);
                // Panels go into frame_sub_container_owner with replace, so at most one of the
                // date or notification panels sits above the tab container.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentDateSetting, "fragmentDateSetting").commit();

            }
        });

        linear_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentManagerOwnerHome";
                // "fragmentManagerOwnerHome" does not equal the capitalised
                // "FragmentManagerOwnerHome" in checkFragOpened, so it lands in the else branch,
                // which builds the home fragment just the same.
                checkFragOpened("fragmentManagerOwnerHome");
                radio_home.setChecked(true);
                radio_therapy.setChecked(false);
                radio_member.setChecked(false);
                radio_more.setChecked(false);
                clickCheckForBottom();
            }
        });

        linear_therapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentOMAddTherapy";
                checkFragOpened("fragmentOMAddTherapy");
                radio_home.setChecked(false);
                radio_therapy.setChecked(true);
                radio_member.setChecked(false);
                radio_more.setChecked(false);
                clickCheckForBottom();

            }
        });

        linear_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentOMAddMember";
                checkFragOpened("fragmentOMAddMember");
                radio_home.setChecked(false);
                radio_therapy.setChecked(false);
                radio_member.setChecked(true);
                radio_more.setChecked(false);
                clickCheckForBottom();

            }
        });

        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedTab = "fragmentManagerMore";
                checkFragOpened("fragmentManagerMore");
                radio_home.setChecked(false);
                radio_therapy.setChecked(false);
                radio_member.setChecked(false);
                radio_more.setChecked(true);
                clickCheckForBottom();

            }
        });

        linear_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new notification fragment is made on each click, so the field always refers to
                // the panel now shown.
                fragmentNotification = new FragmentNotification();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentNotification, "fragmentNotification").commit();
            }
        });
    }

    /**
     * Asks the server for the unread count; the badge changes only when the call succeeds and both
     * the session and status flags equal "true". A count of "0" hides the badge; any other string,
     * for example "5", is shown as it is. A failure leaves the badge unchanged.
     */
    public void getNotiCount(){
        UserNameCheckLiveApi userNameCheckLiveApi = CustomRetrofitAdapter.CustomRestAdapter(ManagerActivity.this).create(UserNameCheckLiveApi.class);
        Call<NotificationCountModel> model = userNameCheckLiveApi.getNoticount();
        model.enqueue(new Callback<NotificationCountModel>() {
            @Override
            public void onResponse(Call<NotificationCountModel> call, Response<NotificationCountModel> response) {
                if (response.isSuccessful() &&  response.body().getSession_W().equals("true") && response.body().getStatus_W().equals("true")) {

                    if(response.body().getNotification_count().equals("0"))
                    {
                        thin_noti_count.setVisibility(View.GONE);
                    }else{
                        thin_noti_count.setText(response.body().getNotification_count());
                        thin_noti_count.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<NotificationCountModel> call, Throwable t) {


            }
        });
    }


    /**
     * Styles the bar from whichever radio is checked, tested in the order home, therapy, member,
     * more. The selected tab gets the gradient, the white icon and white text; the other three get
     * a white background, dark icons and black text. With no radio checked, nothing is changed.
     */
    public void clickCheckForBottom() {
        if (radio_home.isChecked()) {
            linear_home.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.gradient));
            linear_therapy.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_member.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_more.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));

            image_home.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.homewhite));
            image_therapy.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.therapie));
            image_member.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.member));
            image_more.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.more));

            text_home.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            text_therapy.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_member.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_more.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
        } else if (radio_therapy.isChecked()) {
            linear_home.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_therapy.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.gradient));
            linear_member.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_more.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));

            image_home.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.home));
            image_therapy.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.therapiewhite));
            image_member.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.member));
            image_more.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.more));

            text_home.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_therapy.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            text_member.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_more.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
        } else if (radio_member.isChecked()) {
            linear_home.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_therapy.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_member.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.gradient));
            linear_more.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));

            image_home.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.home));
            image_therapy.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.therapie));
            image_member.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.memberwhite));
            image_more.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.more));

            text_home.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_therapy.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_member.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            text_more.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
        } else if (radio_more.isChecked()) {
            linear_home.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_therapy.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_member.setBackgroundColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));
            linear_more.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.gradient));

            image_home.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.home));
            image_therapy.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.therapie));
            image_member.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.member));
            image_more.setBackground(ContextCompat.getDrawable(ManagerActivity.this, R.drawable.morewhite));

            text_home.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_therapy.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_member.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.black));
            text_more.setTextColor(ContextCompat.getColor(ManagerActivity.this, R.color.white));

        }
    }

    /**
     * Only request code 100 is handled: when the first seven results are not all granted, the
     * screen is closed with finish.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // close the screen unless all requested permissions are granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[5] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[6] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
            }
            default:
        }
    }

    /**
     * Replaces the tab container with a new instance of the fragment named by the tag and updates
     * the matching field. Any tag that matches no branch, including the lowercase home tag and the
     * initial "null", falls to the else branch and shows a new home fragment.
     */
    public void checkFragOpened(String OpenedAnyFrag) {
        if (OpenedAnyFrag.equals("FragmentManagerOwnerHome")) {
            fragmentManagerOwnerHome = new FragmentManagerOwnerHome();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentManagerOwnerHome, "FragmentManagerOwnerHome").commit();

        } else if (OpenedAnyFrag.equals("fragmentOMAddTherapy")) {
            fragmentOMAddTherapy = new FragmentOMAddTherapy();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentOMAddTherapy, "fragmentOMAddTherapy").commit();


        } else if (OpenedAnyFrag.equals("fragmentOMAddMember")) {
            fragmentOMAddMember = new FragmentOMAddMember();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentOMAddMember, "fragmentOMAddMember").commit();

        } else if (OpenedAnyFrag.equals("fragmentManagerMore")) {
            fragmentManagerMore = new FragmentManagerMore();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner, fragmentManagerMore, "fragmentManagerMore").commit();

        } else {
            // The home fragment is registered under the tag "FragmentManagerOwnerHome" here, while
            // initializationOwnerActivity uses "fragmentManagerOwnerHome", so lookups by tag must
            // use the tag of the transaction that added it.
            fragmentManagerOwnerHome = new FragmentManagerOwnerHome();
            fragmentManager.beginTransaction().replace(R.id.frame_container_owner,  fragmentManagerOwnerHome, "FragmentManagerOwnerHome").commit();
        }
    }

    /**
     * Refreshes the current tab fragment in place by calling updateLay, without creating a new
     * instance. The more tab has nothing to refresh, and any unmatched tag, including the
     * lowercase home tag, refreshes the home fragment.
     */
    public void checkFragOpenedFromSpa(String OpenedAnyFrag) {
        if (OpenedAnyFrag.equals("FragmentManagerOwnerHome")) {
            fragmentManagerOwnerHome.updateLay();

        } else if (OpenedAnyFrag.equals("fragmentOMAddTherapy")) {
            fragmentOMAddTherapy.updateLay();


        } else if (OpenedAnyFrag.equals("fragmentOMAddMember")) {
            fragmentOMAddMember.updateLay();

        } else if (OpenedAnyFrag.equals("fragmentManagerMore")) {
            // nothing to refresh on the more tab
        } else {
            fragmentManagerOwnerHome.updateLay();
        }
    }

    /**
     * Checks each visible tab in turn: therapy, member, more, then home. For the first three, the
     * tab's own backPressed runs first and, if it returns true, consumes the press; otherwise an
     * open date panel, then an open notification panel, gets the press, and with neither the
     * screen finishes.
     */
    @Override
    public void onBackPressed() {

        if (fragmentOMAddTherapy != null && fragmentOMAddTherapy.isVisible()) {
            if (fragmentOMAddTherapy.backPressed())
            {

            }
            else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                fragmentDateSetting.backButtonPressed();
            } else if (fragmentNotification != null && fragmentNotification.isVisible()) {
                fragmentNotification.backButtonPressed();
            }else {
                finish();
            }
        }
        if (fragmentOMAddMember != null && fragmentOMAddMember.isVisible()) {
            if (fragmentOMAddMember.backPressed())
            {

            }
            else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                fragmentDateSetting.backButtonPressed();
            } else if (fragmentNotification != null && fragmentNotification.isVisible()) {
                fragmentNotification.backButtonPressed();
            }else {
                finish();
            }

        }
        if (fragmentManagerMore != null && fragmentManagerMore.isVisible()) {
            if (fragmentManagerMore.backPressed())
            {

            }
            else if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                fragmentDateSetting.backButtonPressed();
            } else if (fragmentNotification != null && fragmentNotification.isVisible()) {
                fragmentNotification.backButtonPressed();
            }else {
                finish();
            }
        }
        // On the home tab the order is reversed: open panels get the press first, then the home
        // fragment's backPressed, and only when all decline does the screen finish.
        if (fragmentManagerOwnerHome != null && fragmentManagerOwnerHome.isVisible()) {
            if (fragmentDateSetting != null && fragmentDateSetting.isVisible()) {
                fragmentDateSetting.backButtonPressed();
            } else if (fragmentNotification != null && fragmentNotification.isVisible()) {
                fragmentNotification.backButtonPressed();
            } else if (fragmentManagerOwnerHome != null && fragmentManagerOwnerHome.backPressed()) {
            } else {
                Log.d("FrafmentViewGetACTIVITY", "ELSE");

                finish();
            }
        }

    }

    /**
     * Releases everything this screen started: the local push receiver, the connectivity service
     * if it is still running, and the connectivity receiver, before calling super.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            stopService(mInternetIntent);
        }
        if (broadcastReceiverFORInterNet != null) {
            unregisterReceiver(broadcastReceiverFORInterNet);
        }
        super.onDestroy();

    }

    /**
     * Unregisters the push receiver while the screen is in the background; onResume registers it
     * again, so pushes reach the screen only while it is in front.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * The same receiver is registered once for each action, so it gets both "registrationComplete"
     * and "pushNotification" broadcasts and tells them apart by action inside onReceive.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }

    /**
     * Maps a zero-based month index, as given by Calendar.MONTH, to its English name; 0 gives
     * "January" and 10 gives "November".
     */
    public String getMonthName(int monthPosition) {
        if (monthPosition == 0) {
            return "January";
        } else if (monthPosition == 1) {
            return "February";
        } else if (monthPosition == 2) {
            return "March";
        } else if (monthPosition == 3) {
            return "April";
        } else if (monthPosition == 4) {
            return "May";
        } else if (monthPosition == 5) {
            return "June";
        } else if (monthPosition == 6) {
            return "July";
        } else if (monthPosition == 7) {
            return "August";
        } else if (monthPosition == 8) {
            return "September";
        } else if (monthPosition == 9) {
            return "October";
        } else if (monthPosition == 10) {
            return "November";
        } else {
            // Every index not matched above, including 11, negative values and values above 11,
            // returns "December".
            return "December";
        }
    }
    /**
     * Two-digit, zero-padded month string for a zero-based index: 0 gives "01", 8 gives "09"; 11
     * or any value out of range gives "12".
     */
    public String getMonthNumber(int monthPosition) {
        if (monthPosition == 0) {
            return "01";
        } else if (monthPosition == 1) {
            return "02";
        } else if (monthPosition == 2) {
            return "03";
        } else if (monthPosition == 3) {
            return "04";
        } else if (monthPosition == 4) {
            return "05";
        } else if (monthPosition == 5) {
            return "06";
        } else if (monthPosition == 6) {
            return "07";
        } else if (monthPosition == 7) {
            return "08";
        } else if (monthPosition == 8) {
            return "09";
        } else if (monthPosition == 9) {
            return "10";
        } else if (monthPosition == 10) {
            return "11";
        } else {
            return "12";
        }

    }

    /**
     * Spa id and name from the session; set in onCreate only for a logged-in user, otherwise left
     * as "".
     */
    private String selected_spa_name = "", selected_spa_id = "";

    /**
     * Turns connectivity broadcasts into the banner state. A broadcast with no extras is only
     * logged.
     */
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                // A missing "net_status" extra reads as false, so an extras bundle without that
                // key shows the offline banner.
                boolean net_status = intent.getBooleanExtra("net_status", false);
                if (net_status == true) {
                    if (internet_animationDrawable != null && linear_internet != null) {
                        linear_internet.setVisibility(View.GONE);
                        internet_animationDrawable.stop();
                    }
                } else if (net_status == false) {
                    if (linear_internet != null && internet_animationDrawable != null) {
                        if (linear_internet != null) {
                            internet_animationDrawable.start();
                            linear_internet.setVisibility(View.VISIBLE);
                        }
                    }
                }

                Log.d("EXITOKJORIS", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST");

            } else {
                Log.d("EXITOKJORIS", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST ELSE");
            }
        }
    };

    /**
     * Called by FragmentDateSetting when a date is chosen. The dates and selectedDate are only
     * logged here; the only action is to rebuild the tab named by openedTab through
     * checkFragOpened.
     */
    @Override
    public void selectedDateSetting(String startDate, String endDate, String openedTab,String selectedDate) {
        checkFragOpened(openedTab);
        Log.d("MYDATECOM OUT", startDate +" "+ endDate);

    }


    /**
     * Reports whether a service with the same class name is in the running-services list from
     * ActivityManager, returning on the first match.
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



}
