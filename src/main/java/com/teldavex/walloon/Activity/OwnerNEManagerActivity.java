/*
 * Runs the screen where an owner creates a new spa manager or edits an existing one, and submits
 * the form to the server with Retrofit. Launch extras switch the screen into edit mode: onCreate
 * copies them into the manager_* fields and pre-fills the form, and a non-empty manager_id later
 * routes the save to the edit endpoints instead of the create endpoints. Three overlay lists (spa,
 * state, city) are filled asynchronously from the server. getState turns a pre-filled state name
 * into stateCode and then calls getCity, which does the same for cityCode. Pressing save runs a
 * quick emptiness check, then the Saripaar validator, whose success callback calls newManager;
 * newManager sends a multipart request when a camera or gallery image was chosen and a plain
 * request otherwise. Alongside the form, a connectivity service broadcasts network state to toggle
 * an offline banner, and a local receiver handles Firebase registration and push messages while
 * the screen is in the foreground.
 */
package com.teldavex.walloon.Activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CityAdapter;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Adapter.StateAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.SensorServiceForInterNet;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.Model.StateModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Saripaar's ValidationListener, so validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed on this instance.
 */
public class OwnerNEManagerActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Absolute path of the file created for a camera capture; clickEvents sets it before launching
     * the camera and onActivityResult reads it back, because the camera writes to that file rather
     * than returning the image in the intent.
     */
    public String testCameraImage = "";
    /**
     * Request code 9 marks the camera result in onActivityResult; it must differ from the gallery
     * code below so the two results can be told apart.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 9;
    /**
     * Request code 7 marks the gallery pick result in onActivityResult.
     */
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 7;
    /**
     * Empty until a camera or gallery result sets it; newManager checks for empty to decide
     * between the multipart request with a profile picture and the plain request without one.
     */
    private String imagePath = "";
    private CircleImageView circle_manager_pic;
    /**
     * The Saripaar annotations on these fields are read when validator.validate() runs; each
     * failing rule is reported to onValidationFailed with the EditText as its view.
     */
    @NotEmpty
    private EditText edit_manager_of;
    /**
     * Names of 3 to 35 characters pass; for example "Al" (2) fails with the message below.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_manager_name;
    /**
     * Because min and max are both 10, only exactly ten characters pass; 9 or 11 fail.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_manager_contact;
    /**
     * Username must be non-empty and 3 to 50 characters after Saripaar's own reading of the field.
     */
    @NotEmpty
    @Length(min = 3, max = 50, message = "Username must be 3 or more characters long.")
    private EditText edit_manager_username;
    /**
     * Password must be non-empty and 6 to 50 characters; it is never pre-filled in edit mode, so
     * it must be typed again on each save.
     */
    @NotEmpty
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    private EditText edit_manager_password;
    /**
     * Carries no validation rule; the save button only copies its text into manager_dob.
     */
    private EditText edit_manager_dob;
    /**
     * The state and city fields only display a name; the server codes live in stateCode and
     * cityCode, set by the picker taps or by name matching in getState and getCity.
     */
    private EditText edit_manager_state;
    private EditText edit_manager_city;
    /**
     * Email must be non-empty and a well-formed address for validation to succeed.
     */
    @NotEmpty
    @Email
    private EditText edit_manager_email;
    /**
     * Address must be 8 to 100 characters; for example "12 Road" (7) fails.
     */
    @Length(min = 8, max = 100, message = "Address must be between 8 and 100 characters.")
    private EditText edit_manager_address;
    /**
     * These TextViews show per-field error messages under the inputs; the save button clears them
     * first, then the manual checks and onValidationFailed write into them.
     */
    private TextView text_manager_of;
    private TextView text_manager_name;
    private TextView text_manager_contact;
    private TextView text_manager_username;
    private TextView text_manager_password;
    private TextView text_manager_dob;
    private TextView text_manager_state;
    private TextView text_manager_city;
    private TextView text_manager_email;
    private TextView text_manager_address;
    private FragmentManager fragmentManager;
    /**
     * Container for the save button; the text watcher and the city picker show and hide it.
     */
    private LinearLayout linear_save_master;
    private LinearLayout linear_save_button;
    private ThineTextView thin_save_text;
    /**
     * Spinner shown in place of thin_save_text while a save request is in flight; every server
     * outcome restores the text and stops the animation.
     */
    private LinearLayout linear_preload_save;
    private ImageView image_progress_save;
    /**
     * Frame animation cast from image_progress_save's background in onCreate; it is started in
     * onValidationSucceeded and stopped in every response branch.
     */
    private AnimationDrawable therapy_animationDrawable;

    /**
     * Overlay holding the spa list; tapping edit_manager_of shows it, and choosing a row or
     * tapping the overlay hides it.
     */
    private RelativeLayout relative_spa_of;
    private RecyclerView recycler_spa_of;
    /**
     * Backing list shared by reference with ownerSpaListingAdapter, so getSpaList changes it in
     * place instead of replacing it; replacing it would leave the adapter on the old list.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private LinearLayoutManager layoutManagerSpaOf;

    private RelativeLayout relative_state;
    private RecyclerView recycler_state;
    /**
     * Shared by reference with stateAdapter, like the spa list; getState refills it in place.
     */
    private ArrayList<StateModel.Data> stateModels;
    private StateAdapter stateAdapter;
    private LinearLayoutManager layoutManagerState;

    private RelativeLayout relative_city;
    private RecyclerView recycler_city;
    /**
     * Shared by reference with cityAdapter; getCity refills it for the current stateCode.
     */
    private ArrayList<CityModel.Data> cityModels;
    private CityAdapter cityAdapter;
    private LinearLayoutManager layoutManagerCity;

    /**
     * Null when the screen opens without extras and empty after setDateIfEditProfile2; in both
     * cases newManager calls the create endpoints, otherwise it calls the edit endpoints with this
     * id.
     */
    private String manager_id;
    private String manager_name;
    private String manager_state;
    private String manager_city;
    private String manager_address;
    private String manager_contact;
    private String manager_email;
    private String manager_pic;
    /**
     * Starts empty, meaning no spa has been chosen; with extras it takes w_spa_id, and a spa row
     * tap overwrites it. Later code calls equals on it, so launches with extras need to supply
     * w_spa_id.
     */
    private String spaCode = "";
    private String manager_of;
    private String manager_username;
    private String manager_password;
    private String manager_dob;
    /**
     * Both codes start empty, which getState and getCity read as not yet resolved and then try to
     * fill by matching the displayed name; a state tap sets stateCode and clears cityCode.
     */
    private String stateCode = "";
    private String cityCode = "";

    private LinearLayout linear_close;
    private LinearLayout linear_select_camera, linear_select_gallery;

    private LinearLayout linear_internet;
    private ImageView image_progress_internet;
    private AnimationDrawable internet_animationDrawable;
    /**
     * Only its class is used, to build mInternetIntent and to look the service up among running
     * services.
     */
    private SensorServiceForInterNet sensorServiceForInterNet;
    private Intent mInternetIntent;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set true when any server reply carries a session flag other than "true"; the dialog's OK
     * button then logs out instead of closing the screen.
     */
    private boolean sessionExpire = false;

    /**
     * Created in onCreate on the main thread, so delayed runnables posted to it run on the UI
     * thread.
     */
    private Handler handler;
    private Animation animShow, animHide;

    /**
     * Placeholder views inside each picker overlay; they hide once the list has rows and show an
     * error text when its load fails.
     */
    private LinearLayout linear_error_pre_spa_of;
    private ThineTextView thin_error_pre_spa_of;
    private LinearLayout linear_error_pre_state;
    private ThineTextView thin_error_pre_state;
    private LinearLayout linear_error_pre_city;
    private ThineTextView thin_error_pre_city;

    /**
     * One watcher is shared by the five required text fields, and it re-reads all five on every
     * change instead of using s, so the save bar reflects the whole form.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = edit_manager_name.getText().toString().trim();
            String contact = edit_manager_contact.getText().toString().trim();
            String address = edit_manager_address.getText().toString().trim();
            String username = edit_manager_username.getText().toString().trim();
            String password = edit_manager_password.getText().toString().trim();

            // For example, a name of "Ann" with every other watched field empty takes the else
            // branch and hides the save bar; it appears only once all five are non-blank after
            // trimming.
            if (!name.equals("") && !contact.equals("") && !address.equals("") && !username.equals("") && !password.equals("")){
                // The visibility checks keep the show and hide animations from replaying on every
                // keystroke while the bar is already in the target state.
                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }else {
                if (linear_save_master.getVisibility() != View.GONE) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private static final String TAG = OwnerNEManagerActivity.class.getSimpleName();
    private PreferencesFile preferencesFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_nemanager);
        // Wraps the stored login state; the session dialog's OK button reads it to decide whether
        // to log out through the service.
        preferencesFile = new PreferencesFile(OwnerNEManagerActivity.this);
        // Any extras at all put the screen in edit mode; missing keys make getStringExtra return
        // null for that field.
        if (getIntent().getExtras() != null) {
            manager_id = getIntent().getStringExtra("w_manager_id");
            manager_name = getIntent().getStringExtra("w_manager_name");
            manager_state = getIntent().getStringExtra("w_manager_state");
            manager_city = getIntent().getStringExtra("w_manager_city");
            manager_address = getIntent().getStringExtra("w_manager_address");
            manager_contact = getIntent().getStringExtra("w_manager_phone");
            manager_email = getIntent().getStringExtra("w_manager_email");
            manager_pic = getIntent().getStringExtra("w_manager_pic");
            spaCode = getIntent().getStringExtra("w_spa_id");
            manager_of = getIntent().getStringExtra("w_spa_name");
            manager_username = getIntent().getStringExtra("w_manager_username");
        }
        // The receiver is only created here; onResume registers it for both actions through
        // LocalBroadcastManager, and onPause and onDestroy unregister it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // Once registration completes, the device is subscribed to the "global" topic
                    // so topic pushes reach it.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    intent.getStringExtra("imageUrl");
                    String timestamp = intent.getStringExtra("timestamp");
                    NotificationUtilsFirebase notificationUtils = new NotificationUtilsFirebase(OwnerNEManagerActivity.this);
                    // The flags are set on the received broadcast intent itself, which is then
                    // passed to the notification helper as the intent to launch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtils.showNotificationMessage(title, message, timestamp, intent);
                }
            }
        };
        displayFirebaseRegId();
        sensorServiceForInterNet = new SensorServiceForInterNet();
        // The service intent is built from the class of a throwaway instance; only the class
        // matters to startService, stopService and isMyServiceRunning.
        mInternetIntent = new Intent(OwnerNEManagerActivity.this, sensorServiceForInterNet.getClass());
        // The lists must exist before the adapters are built below, since each adapter keeps a
        // reference to its list.
        ownerSpaListingModel = new ArrayList<>();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        handler = new Handler();
        linear_error_pre_spa_of = findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = findViewById(R.id.thin_error_pre_spa_of);
        linear_error_pre_state = findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = findViewById(R.id.thin_error_pre_state);
        linear_error_pre_city = findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = findViewById(R.id.thin_error_pre_city);
        // The spa and state requests are sent before the adapters and views below exist; this
        // works only because Retrofit delivers the callbacks on the main thread after onCreate
        // returns, when the adapters are in place.
        getSpaList();
        getState();
        // The validator scans this activity for the annotated fields and reports to the listener
        // set on the next line.
        validator = new Validator(OwnerNEManagerActivity.this);
        validator.setValidationListener(OwnerNEManagerActivity.this);
        linear_close = findViewById(R.id.linear_close);
        circle_manager_pic = findViewById(R.id.circle_manager_pic);
        linear_select_camera = findViewById(R.id.linear_select_camera);
        linear_select_gallery = findViewById(R.id.linear_select_gallery);
        edit_manager_of = findViewById(R.id.edit_manager_of);
        edit_manager_name = findViewById(R.id.edit_manager_name);
        edit_manager_contact = findViewById(R.id.edit_manager_contact);
        edit_manager_username = findViewById(R.id.edit_manager_username);
        edit_manager_password = findViewById(R.id.edit_manager_password);
        edit_manager_dob = findViewById(R.id.edit_manager_dob);
        edit_manager_state = findViewById(R.id.edit_manager_state);
        edit_manager_city = findViewById(R.id.edit_manager_city);
        edit_manager_email = findViewById(R.id.edit_manager_email);
        edit_manager_address = findViewById(R.id.edit_manager_address);
        text_manager_of = findViewById(R.id.text_manager_of);
        text_manager_name = findViewById(R.id.text_manager_name);
        text_manager_contact = findViewById(R.id.text_manager_contact);
        text_manager_username = findViewById(R.id.text_manager_username);
        text_manager_password = findViewById(R.id.text_manager_password);
        text_manager_dob = findViewById(R.id.text_manager_dob);
        text_manager_state = findViewById(R.id.text_manager_state);
        text_manager_city = findViewById(R.id.text_manager_city);
        text_manager_email = findViewById(R.id.text_manager_email);
        text_manager_address = findViewById(R.id.text_manager_address);
        fragmentManager = getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole fragment back
        // stack of this activity.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linear_save_master = findViewById(R.id.linear_save_master);
        linear_save_button = findViewById(R.id.linear_save_button);
        thin_save_text = findViewById(R.id.thin_save_text);
        linear_preload_save = findViewById(R.id.linear_preload_save);
        image_progress_save = findViewById(R.id.image_progress_save);
        // The progress image's background is set to the animation resource and then cast, so that
        // resource must be an animation-list drawable or the cast fails.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_spa_of = findViewById(R.id.relative_spa_of);
        recycler_spa_of = findViewById(R.id.recycler_spa_of);
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(OwnerNEManagerActivity.this, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(OwnerNEManagerActivity.this);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // A row tap copies the spa name into the field and keeps the spa id in spaCode, which is
        // what the save sends.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(OwnerNEManagerActivity.this, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_manager_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs on every layout pass of the list and hides the error placeholder as soon as at
        // least one row has been laid out.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount() > 0 ) {
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });

        relative_state = findViewById(R.id.relative_state);
        recycler_state = findViewById(R.id.recycler_state);
        stateAdapter = new StateAdapter(OwnerNEManagerActivity.this, stateModels);
        layoutManagerState = new LinearLayoutManager(OwnerNEManagerActivity.this);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Picking a state clears the city name and code, since the old city belongs to the
        // previous state, then loads that state's cities.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(OwnerNEManagerActivity.this, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_manager_state.setText(stateModels.get(position).getW_StateName());
                stateCode = stateModels.get(position).getW_StCode();
                cityCode = "";
                edit_manager_city.setText("");
                relative_state.setVisibility(View.GONE);
                getCity();
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (recycler_state.getChildCount() > 0 ) {
                linear_error_pre_state.setVisibility(View.GONE);
            }
        });

        relative_city = findViewById(R.id.relative_city);
        recycler_city = findViewById(R.id.recycler_city);
        cityAdapter = new CityAdapter(OwnerNEManagerActivity.this, cityModels);
        layoutManagerCity = new LinearLayoutManager(OwnerNEManagerActivity.this);
        recycler_city.setLayoutManager(layoutManagerCity);
        recycler_city.setItemAnimator(new DefaultItemAnimator());
        recycler_city.setAdapter(cityAdapter);
        // Picking a city shows the save bar directly, without the five-field check the text
        // watcher applies.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(OwnerNEManagerActivity.this, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_manager_city.setText(cityModels.get(position).getW_DistrictName());
                cityCode = cityModels.get(position).getW_DistCode();
                relative_city.setVisibility(View.GONE);
                linear_save_master.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Same placeholder hiding as for the spa and state lists, applied to the city list.
        recycler_city.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_city.getChildCount() > 0 ){
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }
        });

        relative_session_dialog = findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = findViewById(R.id.linear_session_ok);


        linear_internet = findViewById(R.id.linear_internet);
        image_progress_internet = findViewById(R.id.image_progress_internet);
        // The offline banner gets its own frame animation, separate from the save spinner.
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();

        animShow = AnimationUtils.loadAnimation(this, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.animation_hide);

        // Only these five fields drive the save bar; changes to email, state, city or date of
        // birth do not show or hide it.
        edit_manager_name.addTextChangedListener(textWatcher);
        edit_manager_contact.addTextChangedListener(textWatcher);
        edit_manager_address.addTextChangedListener(textWatcher);
        edit_manager_username.addTextChangedListener(textWatcher);
        edit_manager_password.addTextChangedListener(textWatcher);

        // Either branch leaves the connectivity service freshly started and the receiver for its
        // broadcasts registered; when the service is already running, it is stopped and started
        // again. Any exception is only logged.
        try {
            if (! isMyServiceRunning(sensorServiceForInterNet.getClass())) {
                startService(mInternetIntent);
                registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));
            }else if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
                stopService(mInternetIntent);
                if (broadcastReceiverFORInterNet != null){
                    LocalBroadcastManager.getInstance(OwnerNEManagerActivity.this).unregisterReceiver(broadcastReceiverFORInterNet);
                }
                startService(mInternetIntent);
                registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));
            }
        }catch (NullPointerException e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }catch (IllegalStateException e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }catch (Exception e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }

        // Pre-filling runs after the watchers are attached, so its setText calls trigger the
        // watcher; since the password is never pre-filled, the save bar stays hidden until a
        // password is typed.
        if (getIntent().getExtras() != null) {
            setDateIfEditProfile();
        }

        clickEvents();

    }

    /**
     * Copies the extras into the form. The state and city names are set as text so getState and
     * getCity can match them to codes once their lists arrive.
     */
    public void setDateIfEditProfile(){
        Log.d("load2", "one load");
        Log.d("load2", manager_of);
        Log.d("load2", manager_name);
        Log.d("load2", manager_contact);
        Log.d("load2", manager_email);
        edit_manager_of.setText(manager_of);
        edit_manager_name.setText(manager_name);
        edit_manager_contact.setText(manager_contact);
        edit_manager_email.setText(manager_email);
        edit_manager_address.setText(manager_address);
        edit_manager_username.setText(manager_username);
        edit_manager_state.setText(manager_state);
        edit_manager_city.setText(manager_city);

        // The picture is loaded by appending manager_pic to a fixed server path; any exception
        // Glide throws at this point is logged and the form stays usable.
        try {
            Glide.with(OwnerNEManagerActivity.this).
                    load("http://www.spa-erp.example/app/spa_assets/profile/" + manager_pic).into(circle_manager_pic);
        }catch (Exception e){
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM OwnerNEManagerActivity");
        }
    }

    /**
     * Clears the manager identity and the form text. manager_id becomes empty, so a later save
     * would use the create endpoints; the password, state and city fields and stateCode and
     * cityCode are left as they are.
     */
    public void setDateIfEditProfile2(){
        Log.d("load2", "two load");
        manager_id = "";
        manager_name = "";
        manager_state = "";
        manager_city = "";
        manager_address = "";
        manager_contact = "";
        manager_email = "";
        manager_pic = "";
        spaCode = "";
        manager_of = "";
        manager_username = "";
        edit_manager_of.setText("");
        edit_manager_name.setText("");
        edit_manager_contact.setText("");
        edit_manager_email.setText("");
        edit_manager_address.setText("");
        edit_manager_username.setText("");
        Log.d("load2", manager_of);
        Log.d("load2", manager_name);
        Log.d("load2", manager_contact);
        Log.d("load2", manager_email);
    }

    /**
     * Reads the saved Firebase registration id from the private "ah_firebase" preferences and only
     * logs it; a missing or empty id logs "not get".
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
        if (!TextUtils.isEmpty(regId)){
            Log.d("FirebaseRegId", regId);
        }else {
            Log.d("FirebaseRegId", "not get");
        }
    }

    /**
     * Wires every click handler; it runs last in onCreate because the listeners use views bound
     * above.
     */
    public void clickEvents(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the camera only if some app can handle ACTION_IMAGE_CAPTURE, passing a
        // FileProvider URI so the full-size photo is written to the file whose path is kept in
        // testCameraImage.
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // If creating the file throws IOException, photoFile stays null and the
                        // camera is not launched.
                        photoFile = OORImageUtils.createImageFile(OwnerNEManagerActivity.this);
                        testCameraImage = photoFile.getAbsolutePath().toString();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority string must match a FileProvider the app declares, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(OwnerNEManagerActivity.this,
                                "com.walloon.android.fileprovider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }
            }
        });

        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any image through ACTION_PICK inside a chooser; the selected item's URI
                // comes back in onActivityResult under request code 7.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });

        // Tapping any of the three picker fields only reveals its overlay; the lists were loaded
        // in onCreate (cities after a state is known).
        edit_manager_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_spa_of.setVisibility(View.VISIBLE);
            }
        });
        edit_manager_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_state.setVisibility(View.VISIBLE);
            }
        });
        edit_manager_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_city.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the overlay itself dismisses the picker without changing the selection.
        relative_spa_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_spa_of.setVisibility(View.GONE);
            }
        });
        relative_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_state.setVisibility(View.GONE);
            }
        });
        relative_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_city.setVisibility(View.GONE);
            }
        });

        // Clears old errors, copies every field into the manager_* strings, writes messages for
        // empty ones, and only then may hand off to the Saripaar validator.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                text_manager_of.setText("");
                text_manager_name.setText("");
                text_manager_contact.setText("");
                text_manager_address.setText("");
                text_manager_username.setText("");
                text_manager_password.setText("");
                text_manager_email.setText("");

                // manager_of receives the spa id, not the displayed spa name.
                manager_of = spaCode;
                manager_name = edit_manager_name.getText().toString().trim();
                manager_contact = edit_manager_contact.getText().toString().trim();
                manager_address = edit_manager_address.getText().toString().trim();
                manager_username = edit_manager_username.getText().toString().trim();
                manager_password = edit_manager_password.getText().toString().trim();
                manager_dob = edit_manager_dob.getText().toString().trim();
                manager_email = edit_manager_email.getText().toString().trim();

                // These hand-written messages can be overwritten by onValidationFailed for the
                // same field if validation runs afterwards.
                if (manager_of.equals("")){
                    text_manager_of.setText("Provide Profile Name.");
                }
                if (manager_name.equals("")){
                    text_manager_name.setText("Provide Contact Number.");
                }
                if (manager_contact.equals("")){
                    text_manager_contact.setText("Provide Address.");
                }
                if (manager_address.equals("")){
                    text_manager_address.setText("Provide State.");
                }
                if (manager_username.equals("")){
                    text_manager_username.setText("Provide City.");
                }
                if (manager_password.equals("")){
                    text_manager_password.setText("Provide Zip Code.");
                }

                // Validation is skipped only when all six values are empty; for example, with just
                // a name typed, the validator still runs and reports every other failing field.
                if (spaCode.equals("") && manager_name.equals("") && manager_contact.equals("") && manager_address.equals("")
                        && manager_username.equals("") && manager_password.equals("")){
                    Log.d("MyCode", stateCode + " " + cityCode);
                }else {
                    validator.validate();
                    Log.d("MyCode", stateCode + " " + cityCode);
                    Log.d("MyCode No Have", stateCode + " " + cityCode);
                }

            }
        });

        // Closes the result dialog. Without an expired session it hides the dialog and finishes
        // the activity with a transition, after success or error alike; with an expired session it
        // logs out first when the user is still marked logged in.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionExpire == false) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        finish();
                        OwnerNEManagerActivity.this.overridePendingTransition(R.anim.animation_show, R.anim.animation_hide);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                } else if (sessionExpire == true) {
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(OwnerNEManagerActivity.this, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Unregisters the Firebase receiver again; onPause has normally done so already, and a
        // second unregister of a receiver that is not registered does not throw.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

        try {
            // Stops the connectivity service only if it is still running; any exception on the way
            // is logged so super.onDestroy still runs.
            if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {
                stopService(mInternetIntent);
                if (broadcastReceiverFORInterNet != null){
                    LocalBroadcastManager.getInstance(OwnerNEManagerActivity.this).unregisterReceiver(broadcastReceiverFORInterNet);
                }
            }
        }catch (NullPointerException e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }catch (IllegalStateException e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }catch (Exception e){
            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume so push and registration broadcasts reach this screen only while it
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The same receiver is registered under two separate filters, one per action, matching the
        // two branches in its onReceive.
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
    //for validation
    protected Validator validator;
    /**
     * Result of the last validation as set by the listener callbacks; validate() returns whatever
     * it holds after the call.
     */
    protected boolean validated;

    //validate method
    protected boolean validate() {
        // If no validator has been created yet, nothing runs and the previous flag is returned.
        if (validator != null)
            validator.validate();
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        // newManager only enqueues the request, so showing the spinner after it still happens
        // before any callback can arrive on the main thread.
        validated = true;
        newManager();
        Log.d("mYSaVECHECK", spaCode);
        Log.d("mYSaVECHECK", manager_name);
        Log.d("mYSaVECHECK", manager_contact);
        Log.d("mYSaVECHECK", manager_address);
        Log.d("mYSaVECHECK", manager_username);
        Log.d("mYSaVECHECK", manager_dob);
        Log.d("mYSaVECHECK", stateCode);
        Log.d("mYSaVECHECK", cityCode);
        Log.d("mYSaVECHECK", manager_email);
        // Swaps the save label for the animated spinner until a response or failure restores it.
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is routed by its view id to that field's error TextView; when a field fails
        // several rules, Saripaar's collated message combines them.
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            switch (view.getId()) {
                case R.id.edit_manager_of:
                    text_manager_of.setText(message);
                    break;

                case R.id.edit_manager_name:
                    text_manager_name.setText(message);
                    break;

                case R.id.edit_manager_contact:
                    text_manager_contact.setText(message);
                    break;

                case R.id.edit_manager_address:
                    text_manager_address.setText(message);
                    break;

                case R.id.edit_manager_username:
                    text_manager_username.setText(message);
                    break;

                case R.id.edit_manager_password:
                    text_manager_password.setText(message);
                    break;

                case R.id.edit_manager_email:
                    // On the save path manager_email has just been set from the field, so it is
                    // non-null there and the message is shown.
                    if (manager_email != null) {
                        text_manager_email.setText(message);
                    }
                    break;
            }

        }
        Log.d("mYSaVECHECK000", spaCode);
        Log.d("mYSaVECHECK000", manager_name);
        Log.d("mYSaVECHECK000", manager_contact);
        Log.d("mYSaVECHECK000", manager_address);
        Log.d("mYSaVECHECK000", manager_username);
        Log.d("mYSaVECHECK000", manager_dob);
        Log.d("mYSaVECHECK000", stateCode);
        Log.d("mYSaVECHECK000", cityCode);
        Log.d("mYSaVECHECK000", manager_email);
    }

    /**
     * Chooses among four endpoints: create or edit (by manager_id), each with or without a picture
     * (by imagePath). All share the same response handling, which shows a result dialog and
     * restores the save button.
     */
    public void newManager(){
        OwnerDashboardApi apiService = CustomRetrofitAdapter.CustomRestAdapter(OwnerNEManagerActivity.this).create(OwnerDashboardApi.class);
        if(!imagePath.equals("")) {
            // With a chosen image, each text value is wrapped as a text/plain multipart body; the
            // variable email2 carries the address.
            File file = new File(imagePath);
            RequestBody spaId = RequestBody.create(MediaType.parse("text/plain"), spaCode);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), manager_name);
            RequestBody contact = RequestBody.create(MediaType.parse("text/plain"), manager_contact);
            RequestBody userName = RequestBody.create(MediaType.parse("text/plain"), manager_username);
            RequestBody password = RequestBody.create(MediaType.parse("text/plain"), manager_password);
            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), manager_email);
            RequestBody email2 = RequestBody.create(MediaType.parse("text/plain"), manager_address);
            RequestBody cityCode1 = RequestBody.create(MediaType.parse("text/plain"), cityCode);
            RequestBody stateCode1 = RequestBody.create(MediaType.parse("text/plain"), stateCode);
            // The file is sent under the form field "w_profile_pic" with its own file name, as the
            // server receives it in the multipart part.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), requestFile);
            // The edit variant takes an extra manager_id part and, unlike create, receives the
            // username as its last argument, so argument order must follow the interface exactly.
            Call<StatusSessionModel> myCall = manager_id == null || manager_id.equals("")
                    ? apiService.newManagerWithImage(spaId, name, contact, userName, password, email, email2, cityCode1, stateCode1, filePart)
                    : apiService.editManagerWithImage(spaId, RequestBody.create(MediaType.parse("text/plain"), manager_id), name, contact, password, email, email2, cityCode1, stateCode1, userName, filePart);
            // Success needs three things in turn: an HTTP success code, a session flag equal to
            // "true", and a status flag equal to "true". Any other flag value counts as false.
            myCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // The success dialog appears after a 1000 ms delay on the main
                                    // handler; the spinner keeps running until that runnable
                                    // fires.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message,
                                                    response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }

                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                            "Somethings went wrong, try again later.");
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            }
                        } else {
                            try {
                                // Marks the session expired so that the dialog's OK button logs
                                // out rather than just closing the screen.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }
                        }
                    } else {
                        // A non-2xx HTTP reply shows the generic error dialog and restores the
                        // save button.
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                    "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                    }
                }

                // Called for network errors or when the reply cannot be converted; the user sees
                // the same generic error dialog.
                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            });

        } else{
            //call without choose image
            Call<StatusSessionModel> myCall = manager_id == null || manager_id.equals("") ? apiService.newManager(
                    spaCode, manager_name, manager_contact, manager_username, manager_password, manager_email, manager_address, cityCode, stateCode
            ) : apiService.editManager(spaCode, manager_id, manager_name, manager_contact, manager_password, manager_email, manager_address, cityCode, stateCode, manager_username);

            // The plain request without a picture gets the same three-level response handling as
            // the multipart branch above.
            myCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message,
                                                    response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }

                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                            "Somethings went wrong, try again later.");
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            }
                        } else {
                            try {
                                // Same session-expiry handling as the multipart branch: the flag
                                // drives the OK button's logout path.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                    "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,
                                "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            });
        }
    }

    /**
     * Loads the spas available for selection into the spa picker; a session flag other than "true"
     * shows the session-expired dialog, and other failures put an error text into the picker
     * placeholder.
     */
    public void getSpaList() {
        OwnerSpaListingApi apiService = CustomRetrofitAdapter.CustomRestAdapter(OwnerNEManagerActivity.this).create(OwnerSpaListingApi.class);
        Call<OwnerSpaListingModel> myCall = apiService.getSpaListing();
        myCall.enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // An empty spa list counts as an error and leaves the existing rows
                            // unchanged.
                            if (!response.body().data.isEmpty()) {
                                try {
                                ownerSpaListingModel.clear();
                                ownerSpaListingAdapter.notifyDataSetChanged();
                                ownerSpaListingModel.addAll(response.body().data);
                                Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                // The error placeholder is hidden here as well as by the layout
                                // listener, so it goes away even before rows are laid out.
                                linear_error_pre_spa_of.setVisibility(View.GONE);
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            } else {
                                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                            }
                        } else {
                            thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                    "Current Session Expire, Log out.");
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                    }
                    } else {
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                    }
                }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
            }
        });
    }

    /**
     * Loads all states into the state picker. When stateCode is still empty, as in edit mode or
     * before any pick, it looks for the state whose name equals the state field's text and adopts
     * its code.
     */
    public void getState() {
        GetStateAndCityApi apiService = CustomRetrofitAdapter.CustomRestAdapter(OwnerNEManagerActivity.this).create(GetStateAndCityApi.class);
        Call<StateModel> myCall = apiService.getState();
        myCall.enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // The list is refilled in place so stateAdapter, which holds this same
                            // list, sees the new rows.
                            stateModels.clear();
                            stateModels.addAll(response.body().data);
                            stateAdapter.notifyDataSetChanged();
                            Log.d("onResponse", stateModels.toString());
                            // For example, in edit mode with the field showing a state name that
                            // appears in the list, that row's code goes into stateCode and its
                            // cities load. The loop does not stop at the first hit, so each
                            // matching row sets the code and calls getCity again.
                            if (stateCode.equals("")){
                                try {
                                    for (int i = 0; i < stateModels.size(); i++) {
                                        String seStateName = edit_manager_state.getText().toString().trim();
                                        if (stateModels.get(i).getW_StateName().equals(seStateName)) {
                                            stateCode = stateModels.get(i).getW_StCode();
                                            getCity();
                                            Log.d("codesjdflksdjlfk", stateCode);
                                        }
                                    }
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            }
                            Log.d("codesjdflksdjlfk2", stateCode);
                            linear_error_pre_state.setVisibility(View.GONE);
                        } else {
                            thin_error_pre_state.setText("Something went wrong, try again later.");
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    } else {
                        // A session flag other than "true" is only logged here; unlike getSpaList,
                        // no session dialog is shown.
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else {
                    thin_error_pre_state.setText("Something went wrong, try again later.");
                    Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                }
            }

            @Override
            public void onFailure(Call<StateModel> call, Throwable t) {
                thin_error_pre_state.setText("Something went wrong, try again later.");
                Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
            }
        });
    }

    /**
     * Loads the cities of the current stateCode into the city picker, replacing the previous
     * state's cities; it is called after a state tap or after getState resolves a name.
     */
    public void getCity() {
        GetStateAndCityApi apiService = CustomRetrofitAdapter.CustomRestAdapter(OwnerNEManagerActivity.this).create(GetStateAndCityApi.class);
        Call<CityModel> myCall = apiService.getCity(stateCode);
        myCall.enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            cityModels.clear();
                            cityModels.addAll(response.body().data);
                            cityAdapter.notifyDataSetChanged();
                            Log.d("onResponse", "CITY MODEL" + cityModels.toString());
                            linear_error_pre_city.setVisibility(View.GONE);
                            // After a state tap, cityCode and the city text have both just been
                            // cleared, so the loop matches only a district whose name is empty; in
                            // edit mode it turns the pre-filled city name into cityCode.
                            if (cityCode.equals("")){
                                try {
                                    for (int i = 0; i < cityModels.size(); i++) {
                                        String setCityName = edit_manager_city.getText().toString().trim();
                                        if (cityModels.get(i).getW_DistrictName().equals(setCityName)) {
                                            cityCode = cityModels.get(i).getW_DistCode();
                                            Log.d("codesjdflksdjlfk", cityCode);
                                        }
                                    }
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            }
                            Log.d("codesjdflksdjlfk2", cityCode);
                        } else {
                            thin_error_pre_city.setText("Something went wrong, try again later.");
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else {
                    thin_error_pre_city.setText("Something went wrong, try again later.");
                    Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                }
            }

            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                thin_error_pre_city.setText("Something went wrong, try again later.");
                Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
            }
        });
    }

    /**
     * Both branches store the returned file path in imagePath and show a 192 by 192 sampled
     * preview. A cancelled result leaves imagePath as it was, so an earlier choice is still
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent returnedIntent) {
        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // Reads the photo from the path saved before the camera launched, because with
                // EXTRA_OUTPUT the result intent carries no image data.
                String decodSample = OORImageUtils.getImageFromCamera(testCameraImage);
                imagePath = decodSample;
                int mWIDTH = 192;// -- width
                int mHEIGHT = 192;// -- height
                Bitmap scaledBitmap = OORImageUtils.decodeSampledBitmapFromFile(decodSample, mWIDTH, mHEIGHT);
                circle_manager_pic.setImageBitmap(scaledBitmap);
            }
        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The gallery result only supplies a content URI; the helper turns it into the
                // file path used for the upload.
                String decodSample = OORImageUtils.getImageFromGallery(returnedIntent.getData(), OwnerNEManagerActivity.this);
                imagePath = decodSample;
                int mWIDTH = 192;// -- width
                int mHEIGHT = 192;// -- height
                Bitmap scaledBitmap = OORImageUtils.decodeSampledBitmapFromFile(decodSample, mWIDTH, mHEIGHT);
                circle_manager_pic.setImageBitmap(scaledBitmap);
            }
        }

    }
    //internet connection handler,  connection receiver,  this code for check internet connection
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                boolean net = intent.getBooleanExtra("net_status", false);
                if (net == true) {
                    if (internet_animationDrawable != null && linear_internet != null) {
                        linear_internet.setVisibility(View.GONE);
                        internet_animationDrawable.stop();
                    }
                } else if (net == false) {
                    if (linear_internet != null) {
                        if (internet_animationDrawable != null && linear_internet != null) {
                            internet_animationDrawable.start();
                            linear_internet.setVisibility(View.VISIBLE);
                        }
                    }
                }
                Log.d("EXITOKRECEIVER", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST");
            } else {
                Log.d("EXITOKRECEIVER", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST ELSE");
            }
        }
    };


    /**
     * Created in onCreate rather than here, so it is non-null by the time onResume registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Scans every running service and compares class names. getRunningServices is deprecated and,
     * on newer Android versions, lists only the caller's own services, which is enough for
     * checking the app's own connectivity service.
     */
    @SuppressWarnings("deprecation")
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit puts no cap on how many running services are checked.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", String.valueOf(true));
                return true;
            }
        }
        Log.d("isMyServiceRunning?", String.valueOf(false));
        return false;
    }
}
