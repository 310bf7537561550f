/*
 * Runs a sign-in screen of three panels shown one at a time: sign-in, a user-ID form that requests
 * an OTP, and an OTP plus new-password form. Sign-in posts the ID, password, device name and
 * stored push registration ID, then saves the returned token, IDs and role in PreferencesFile. It
 * then fetches a role-specific profile, stores it, marks the user logged in and opens the activity
 * for that role. The new-password request resends the user ID saved by the OTP request, so that
 * request must come first. While a request is in flight, isServiceRunning blocks the close icon
 * and the back key, which step back through the panels by visibility.
 */
package com.teldavex.walloon.Activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Helper.CurrentLocationService;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.StateAndZoneHelper;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetLoginCredentialApi;
import com.teldavex.walloon.Model.GetOTPUsingUserIDModel;
import com.teldavex.walloon.Model.GetUserManagerInfoModel;
import com.teldavex.walloon.Model.GetUserMemberInfoModel;
import com.teldavex.walloon.Model.GetUserOwnerInfoModel;
import com.teldavex.walloon.Model.GetUserTherapistInfoModel;
import com.teldavex.walloon.Model.LoginCredentialModel;
import com.teldavex.walloon.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both GoogleApiClient callback interfaces are implemented with empty bodies at the bottom of the
 * class, so connection events add no behavior to this screen.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Each of the three panels has its own set of these layouts: an error strip, a preload
     * container holding the spinning progress image, a save wrapper that the text watchers show or
     * hide, and the save button itself. The _in suffix belongs to the sign-in panel, no suffix to
     * the OTP request panel and _new to the new-password panel; mixing them up re-enables or
     * animates the wrong panel.
     */
    private LinearLayout linear_close, linear_forgot_pass, linear_login_error, linear_forgot_error, linear_preload_save, linear_save_master, linear_save_button, linear_locationNull_anable,
            linear_new_error, linear_preload_save_new, linear_save_master_new, linear_save_button_new, linear_preload_save_in, linear_save_master_in, linear_save_button_in, linear_GPS_anable;
    /**
     * The login, forgot and new error views hold the messages shown in the error strips.
     * text_terms_click gets a link movement method in initLoginActivity so links inside its text
     * respond to taps.
     */
    private TextView text_login_error, text_forgot_pass_error, text_terms_click, text_new_error;
    /**
     * These labels sit inside the save buttons and swap places with the matching preload
     * container: hidden while a request runs, shown again when it ends.
     */
    private ThineTextView thin_save_text, thin_save_text_new, thin_save_text_in;
    private EditText edit_userid, edit_password, edit_forgot_email, edit_new_pass, edit_new_pass_otp, edit_new_pass_confirm;
    /**
     * The three panel roots. Which of relative_login, relative_forgotPass and relative_newpass is
     * visible is the only record of where the user is, and both checkViews and checkClose read it.
     * relative_gpsdisabl_dialog is looked up inside broadcastReceiver, not in initLoginActivity.
     */
    private RelativeLayout relative_login, relative_forgotPass, relative_newpass, relative_gpsdisabl_dialog, relative_locationNull_dialog;
    /**
     * image_close is the top-left icon whose background checkViews switches between the close icon
     * and the back arrow.
     */
    private ImageView image_progress_save, image_progress_save_new, image_progress_save_in, image_close;
    /**
     * Form values copied out of the edit texts at submit time, so each request sends what was
     * typed when the button or keyboard action fired, not later edits. userIDForOtp outlives the
     * OTP request and is reused by setconfiemOTPWITHpass. device_name stays UNKNOWN only if
     * building it in onCreate throws.
     */
    private String userIDForOtp = "", otp = "", newpass = "", conpass = "", useridCredential = "", passwordCredential = "", device_name = "UNKNOWN";
    /**
     * Loaded at the end of initLoginActivity. Right-show paired with left-hide slides the next
     * panel in, and left-show paired with right-hide slides back to the previous one; animShow and
     * animHide fade the error strips and save wrappers.
     */
    private Animation animShow, animHide, animShowtop, animHidetop, animRightShow, animLeftHide, animLeftShow, animRightHide;
    /**
     * Frame animations taken from the progress images' backgrounds. Each one is started when its
     * panel's request begins and stopped in that request's response and failure branches.
     */
    private AnimationDrawable save_animationDrawable, save_animationDrawable_new, save_animationDrawable_in;
    private FragmentManager fragmentManager;
    /**
     * isServiceRunning is set at the start of each request method and cleared in its callbacks.
     * While it is true, neither the close icon nor the back key does anything.
     */
    private boolean isSignClicked = true, isUIClicked = true, isNPClicked = true, isServiceRunning = false;
    /**
     * Receives every value learned at sign-in. Later screens depend on what getLoginCredential and
     * sendLoginCredential write here, including the literal string null for empty profile fields.
     */
    private PreferencesFile preferencesFile;
    private PermissionHelper permissionHelper;
    /**
     * Lists replaced on each response with the server's data. Only element 0 is ever read, and the
     * role in loginCredentialModels.get(0) decides which profile request sendLoginCredential
     * makes.
     */
    private ArrayList<LoginCredentialModel.Data> loginCredentialModels;
    private ArrayList<GetUserOwnerInfoModel.Data> getUserOwnerInfoModel;
    private ArrayList<GetUserManagerInfoModel.Data> getUserManagerInfoModel;
    private ArrayList<GetUserTherapistInfoModel.Data> getUserTherapistInfoModel;
    private ArrayList<GetUserMemberInfoModel.Data> getUserMemberInfoModel;
    /**
     * Handles the push registration and push message broadcasts. It is registered in onResume and
     * unregistered in onPause, so messages that arrive while the screen is in the background are
     * not shown here.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Created in onCreate on the main thread, so the hide tasks posted by setErrorMsg run on the
     * UI thread, where views may be touched.
     */
    private Handler handler;
    private CurrentLocationService currentLocationService;
    private Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initLoginActivity, since every findViewById there needs
        // the inflated layout. PreferencesFile and PermissionHelper are built before anything can
        // write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        preferencesFile = new PreferencesFile(this);
        permissionHelper = new PermissionHelper(this);

        // Receiving the data from our service
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only these two actions are in the filters registered in onResume, so one branch
                // runs for every broadcast delivered here. A push message is shown as a long toast
                // built from the message extra; a missing extra prints as the word null in the
                // toast.
                if (intent.getAction().equals("registrationComplete")) {
                    // FCM successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Logging right after subscribing shows the registration ID stored at the
                    // moment registration completes.
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Logs the push registration ID at startup. If nothing is stored under regId yet,
        // getString returns null and the log line ends in the word null.
        displayFirebaseRegId();
        loginCredentialModels = new ArrayList<>();
        // Builds device_name as manufacturer, underscore, model: for example, manufacturer Maker
        // and model M1 give Maker_M1. The value is sent with every sign-in request, and the catch
        // keeps the default UNKNOWN if reading the build fields fails.
        try {
            String manufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            device_name = manufacturer + "_" + deviceModel;
            Log.d("MANUFACTURER", device_name);
        } catch (Exception e) {
            Log.d("device_name_exception", String.valueOf(e));
        }
        // Created before initLoginActivity, so any error message raised from a listener can
        // schedule its automatic hide.
        handler = new Handler();
        // Binds views and listeners. It must run after setContentView and after handler exists.
        initLoginActivity();
    }

    // Displaying firebase regId
    private void displayFirebaseRegId() {
        // Reads the same ah_firebase preference file and regId key that getLoginCredential sends,
        // so this log shows the value the next sign-in will carry.
        Log.e("LoginActivity", "FirebaseRegId" + getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null));
    }

    /**
     * Looks up every view of the three panels, attaches keyboard-action listeners and text
     * watchers, resets the fragment back stack and loads the slide animations, then hands over to
     * clickEvents. Some listeners are attached before the views they use are bound. This works
     * because they read those fields only when the user acts, after this method has finished.
     */
    public void initLoginActivity() {
        linear_close = (LinearLayout) findViewById(R.id.linear_close);
        image_close = (ImageView) findViewById(R.id.image_close);
        relative_login = (RelativeLayout) findViewById(R.id.relative_login);
        linear_forgot_pass = (LinearLayout) findViewById(R.id.linear_forgot_pass);
        edit_userid = (EditText) findViewById(R.id.edit_userid);
        edit_password = (EditText) findViewById(R.id.edit_password);
        // Lets the keyboard's Done key submit sign-in from the password field, repeating the
        // checks the save button makes.
        edit_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Java gives && higher precedence than ||, so this reads as (event not null and
                // key is Enter) or action is Done. A hardware Enter with a key event, or the
                // keyboard's Done button, submits. Returning false leaves the event unconsumed, so
                // the keyboard still applies its own default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    // The raw-length test rejects empty fields before trimming. The trimmed test
                    // then catches text made only of spaces, so a user ID of three spaces ends in
                    // the same invalid-credentials message as an empty one.
                    if (edit_userid.getText().toString().length() > 0 && edit_password.getText().toString().length() > 0) {
                        useridCredential = edit_userid.getText().toString().trim();
                        passwordCredential = edit_password.getText().toString().trim();
                        if (!useridCredential.equals("") && !passwordCredential.equals("")) {
                            // The button is disabled before the request starts, so a tap cannot
                            // enqueue a second sign-in while this one runs. The failure branches
                            // in getLoginCredential's callback re-enable it.
                            linear_save_button_in.setEnabled(false);
                            linear_save_button_in.setClickable(false);
                            thin_save_text_in.setVisibility(View.GONE);
                            linear_preload_save_in.setVisibility(View.VISIBLE);
                            save_animationDrawable_in.start();
                            getLoginCredential();
                        } else {
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                            setErrorMsg(getResources().getString(R.string.provide_vali_creadi), text_login_error, linear_login_error);
                        }
                    } else {
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        setErrorMsg(getResources().getString(R.string.provide_vali_creadi), text_login_error, linear_login_error);
                    }
                }
                return false;
            }
        });

        linear_login_error = (LinearLayout) findViewById(R.id.linear_login_error);
        text_login_error = (TextView) findViewById(R.id.text_login_error);
        text_terms_click = (TextView) findViewById(R.id.text_terms_click);
        // LinkMovementMethod makes links embedded in the terms text respond to taps instead of
        // staying plain styled text.
        text_terms_click.setMovementMethod(LinkMovementMethod.getInstance());
        linear_preload_save_in = (LinearLayout) findViewById(R.id.linear_preload_save_in);
        image_progress_save_in = (ImageView) findViewById(R.id.image_progress_save_in);
        // The progress image's background is set to the animation resource and then read back as
        // an AnimationDrawable. The cast holds only while that resource is an animation list, and
        // the drawable stays idle until a request starts it.
        image_progress_save_in.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_in = (AnimationDrawable) image_progress_save_in.getBackground();
        linear_save_master_in = (LinearLayout) findViewById(R.id.linear_save_master_in);
        linear_save_button_in = (LinearLayout) findViewById(R.id.linear_save_button_in);
        thin_save_text_in = (ThineTextView) findViewById(R.id.thin_save_text_in);
        TextWatcher in_watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Shared by both sign-in fields: the save wrapper appears once both hold at least
                // one character and is set to gone when either is emptied. Checking the current
                // visibility first keeps the animation from replaying on every keystroke.
                if (edit_userid.getText().toString().length() > 0 && edit_password.getText().toString().length() > 0) {
                    if (linear_save_master_in.getVisibility() == View.GONE) {
                        linear_save_master_in.setVisibility(View.VISIBLE);
                        linear_save_master_in.startAnimation(animShow);
                    }
                } else {
                    if (linear_save_master_in.getVisibility() == View.VISIBLE) {
                        linear_save_master_in.setVisibility(View.GONE);
                        linear_save_master_in.startAnimation(animShow);
                    }
                }
            }
        };
        // Both fields share one watcher because the wrapper depends on both of them holding text.
        edit_userid.addTextChangedListener(in_watcher);
        edit_password.addTextChangedListener(in_watcher);

        // All five lists are created empty here. The callbacks clear and refill them, so after a
        // successful response element 0 is that response's first record.
        loginCredentialModels = new ArrayList<>();
        getUserOwnerInfoModel = new ArrayList<>();
        getUserManagerInfoModel = new ArrayList<>();
        getUserTherapistInfoModel = new ArrayList<>();
        getUserMemberInfoModel = new ArrayList<>();

        // Views of the OTP request panel. Its single field holds the user ID that userIDForOtp is
        // taken from.
        relative_forgotPass = (RelativeLayout) findViewById(R.id.relative_forgotPass);
        edit_forgot_email = (EditText) findViewById(R.id.edit_forgot_email);
        edit_forgot_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Enter-or-Done test as the password field. Here only a non-empty raw length
                // is required before the trimmed text becomes userIDForOtp and getOTPUsingUserID
                // is called.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edit_forgot_email.getText().toString().length() > 0) {
                        linear_save_button.setEnabled(false);
                        linear_save_button.setClickable(false);
                        thin_save_text.setVisibility(View.GONE);
                        linear_preload_save.setVisibility(View.VISIBLE);
                        save_animationDrawable.start();
                        userIDForOtp = edit_forgot_email.getText().toString().trim();
                        getOTPUsingUserID();
                    } else {
                        setErrorMsg(getResources().getString(R.string.provide_vali_userid), text_forgot_pass_error, linear_forgot_error);
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    }
                }
                return false;
            }
        });
        linear_forgot_error = (LinearLayout) findViewById(R.id.linear_forgot_error);
        text_forgot_pass_error = (TextView) findViewById(R.id.text_forgot_pass_error);
        linear_preload_save = (LinearLayout) findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) findViewById(R.id.image_progress_save);
        image_progress_save.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        linear_save_master = (LinearLayout) findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) findViewById(R.id.thin_save_text);
        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every branch of this watcher does the same thing: it shows the save wrapper if
                // it was gone. The outer and inner tests therefore do not change the outcome, and
                // on this panel typing only ever reveals the button and never hides it.
                if (edit_forgot_email.getText().toString().trim().equals("")) {
                    if (edit_forgot_email.getText().toString().length() > 0) {
                        if (linear_save_master.getVisibility() == View.GONE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    } else {
                        if (linear_save_master.getVisibility() == View.GONE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    }
                } else {
                    if (edit_forgot_email.getText().toString().length() > 0) {
                        if (linear_save_master.getVisibility() == View.GONE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    } else {
                        if (linear_save_master.getVisibility() == View.GONE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    }
                }
            }
        };
        // Only this one field drives the OTP panel's save wrapper.
        edit_forgot_email.addTextChangedListener(watcher);

        // new password
        relative_newpass = (RelativeLayout) findViewById(R.id.relative_newpass);
        linear_new_error = (LinearLayout) findViewById(R.id.linear_new_error);
        edit_new_pass = (EditText) findViewById(R.id.edit_new_pass);
        edit_new_pass_otp = (EditText) findViewById(R.id.edit_new_pass_otp);
        edit_new_pass_confirm = (EditText) findViewById(R.id.edit_new_pass_confirm);
        edit_new_pass_confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits the new-password form from the confirm field's Done or Enter action,
                // with the same checks as the save button. All three fields must be non-empty, and
                // then the trimmed new and confirmation passwords must be equal.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edit_new_pass.getText().toString().length() > 0 && edit_new_pass_otp.getText().toString().length() > 0 && edit_new_pass_confirm.getText().toString().length() > 0) {
                        linear_save_button_new.setEnabled(false);
                        linear_save_button_new.setClickable(false);
                        newpass = edit_new_pass.getText().toString().trim();
                        otp = edit_new_pass_otp.getText().toString().trim();
                        conpass = edit_new_pass_confirm.getText().toString().trim();
                        if (newpass.equals(conpass)) {
                            thin_save_text_new.setVisibility(View.GONE);
                            linear_preload_save_new.setVisibility(View.VISIBLE);
                            save_animationDrawable_new.start();
                            setconfiemOTPWITHpass();
                        } else {
                            // A mismatch shows its message directly rather than through
                            // setErrorMsg. No hide task is scheduled, so the strip stays until a
                            // later setErrorMsg timer or a successful reset hides it.
                            text_new_error.setText(getResources().getString(R.string.password_not_match));
                            linear_new_error.setVisibility(View.VISIBLE);
                            linear_new_error.startAnimation(animShow);
                            linear_save_button_new.setEnabled(true);
                            linear_save_button_new.setClickable(true);
                        }
                    } else {
                        setErrorMsg(getResources().getString(R.string.provide_vali_creadi), text_new_error, linear_new_error);
                        linear_save_button_new.setEnabled(true);
                        linear_save_button_new.setClickable(true);
                    }
                    Log.d("CHECKCALL", "YOU GOT CALL");
                }
                return false;
            }
        });
        // Bound after the confirm listener above that uses it; the listener only reads it when the
        // user submits.
        text_new_error = (TextView) findViewById(R.id.text_new_error);
        linear_preload_save_new = (LinearLayout) findViewById(R.id.linear_preload_save_new);
        image_progress_save_new = (ImageView) findViewById(R.id.image_progress_save_new);
        image_progress_save_new.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_new = (AnimationDrawable) image_progress_save_new.getBackground();
        linear_save_master_new = (LinearLayout) findViewById(R.id.linear_save_master_new);
        linear_save_button_new = (LinearLayout) findViewById(R.id.linear_save_button_new);
        thin_save_text_new = (ThineTextView) findViewById(R.id.thin_save_text_new);
        TextWatcher watcher_newpass = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Hides the save wrapper if any of the three fields is empty or only spaces, and
                // shows it once all three hold something else. The length tests add nothing beyond
                // the trimmed tests, since an empty text also trims to empty.
                if (edit_new_pass.getText().toString().trim().equals("")
                        || !(edit_new_pass.getText().toString().length() > 0) ||
                        edit_new_pass_otp.getText().toString().trim().equals("")
                        || !(edit_new_pass_otp.getText().toString().length() > 0) ||
                        edit_new_pass_confirm.getText().toString().trim().equals("")
                        || !(edit_new_pass_confirm.getText().toString().length() > 0)) {
                    if (linear_save_master_new.getVisibility() == View.VISIBLE) {
                        linear_save_master_new.setVisibility(View.GONE);
                        linear_save_master_new.startAnimation(animHide);
                    }
                } else {
                    if (linear_save_master_new.getVisibility() == View.GONE) {
                        linear_save_master_new.setVisibility(View.VISIBLE);
                        linear_save_master_new.startAnimation(animShow);
                    }
                }
            }
        };
        // One watcher serves all three fields because the decision depends on all of them
        // together.
        edit_new_pass.addTextChangedListener(watcher_newpass);
        edit_new_pass_otp.addTextChangedListener(watcher_newpass);
        edit_new_pass_confirm.addTextChangedListener(watcher_newpass);

        fragmentManager = getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on this
        // activity's fragment back stack, so no leftover fragment state sits over the panels.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // No listener can fire before this method returns, so loading the animations last still
        // leaves them set before any animation is started.
        animShow = AnimationUtils.loadAnimation(this, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.animation_hide);
        animRightShow = AnimationUtils.loadAnimation(this, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(this, R.anim.animation_hide_right);
        animLeftShow = AnimationUtils.loadAnimation(this, R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(this, R.anim.animation_hide_left);
        animShowtop = AnimationUtils.loadAnimation(this, R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(this, R.anim.animation_hide_top);
        // Click handlers are wired after every view they touch has been bound above.
        clickEvents();
    }

    /**
     * Wires the close icon, the forgot-password link and the three save buttons. Each save handler
     * disables its button first and then validates. It either starts a request or re-enables the
     * button and shows an error.
     */
    public void clickEvents() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is in flight, so the user cannot leave or switch panels
                // under a pending callback. Otherwise checkClose decides whether to step back or
                // finish.
                if (!isServiceRunning) {
                    checkClose();
                }
            }
        });
        linear_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the OTP panel in from the right and the sign-in panel out to the left.
                // checkViews runs after the visibility change, so it sees the sign-in panel gone
                // and switches the close icon to the back arrow.
                relative_forgotPass.setVisibility(View.VISIBLE);
                relative_forgotPass.startAnimation(animRightShow);
                relative_login.setVisibility(View.GONE);
                relative_login.startAnimation(animLeftHide);
                checkViews();
            }
        });

        // The sign-in button trims both fields and either shows an error or starts
        // getLoginCredential with the spinner running.
        linear_save_button_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the fields are read, so a quick second tap does nothing; both
                // empty-field cases restore it. Unlike the keyboard path, this one shows a literal
                // message instead of the string resource.
                linear_save_button_in.setEnabled(false);
                linear_save_button_in.setClickable(false);
                useridCredential = edit_userid.getText().toString().trim();
                passwordCredential = edit_password.getText().toString().trim();
                if (useridCredential.equals("") || passwordCredential.equals("")) {
                    setErrorMsg("Provide valid user ID & password.", text_login_error, linear_login_error);
                    linear_save_button_in.setEnabled(true);
                    linear_save_button_in.setClickable(true);
                } else {
                    thin_save_text_in.setVisibility(View.GONE);
                    linear_preload_save_in.setVisibility(View.VISIBLE);
                    save_animationDrawable_in.start();
                    getLoginCredential();
                }
            }
        });

        // The OTP panel's button follows the same disable-validate-request pattern as its keyboard
        // action.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                // Only a non-empty raw length is checked here. The trimmed text is what becomes
                // userIDForOtp and is sent by getOTPUsingUserID.
                if (edit_forgot_email.getText().toString().length() > 0) {
                    thin_save_text.setVisibility(View.GONE);
                    linear_preload_save.setVisibility(View.VISIBLE);
                    save_animationDrawable.start();
                    userIDForOtp = edit_forgot_email.getText().toString().trim();
                    getOTPUsingUserID();
                } else {
                    setErrorMsg(getResources().getString(R.string.provide_vali_userid), text_forgot_pass_error, linear_forgot_error);
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }
                Log.d("CHECKCALL", "YOU GOT CALL");
            }
        });

        linear_save_button_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and outcome as the confirm field's Done action: all three fields
                // required, and the trimmed new and confirmation passwords must match. Only the
                // new password and the OTP are later sent.
                linear_save_button_new.setEnabled(false);
                linear_save_button_new.setClickable(false);
                if (edit_new_pass.getText().toString().length() > 0 && edit_new_pass_otp.getText().toString().length() > 0 && edit_new_pass_confirm.getText().toString().length() > 0) {
                    newpass = edit_new_pass.getText().toString().trim();
                    otp = edit_new_pass_otp.getText().toString().trim();
                    conpass = edit_new_pass_confirm.getText().toString().trim();
                    if (newpass.equals(conpass)) {
                        thin_save_text_new.setVisibility(View.GONE);
                        linear_preload_save_new.setVisibility(View.VISIBLE);
                        save_animationDrawable_new.start();
                        setconfiemOTPWITHpass();
                    } else {
                        text_new_error.setText(getResources().getString(R.string.password_not_match));
                        linear_new_error.setVisibility(View.VISIBLE);
                        linear_new_error.startAnimation(animShow);
                        linear_save_button_new.setEnabled(true);
                        linear_save_button_new.setClickable(true);
                    }
                } else {
                    linear_save_button_new.setEnabled(true);
                    linear_save_button_new.setClickable(true);
                    setErrorMsg(getResources().getString(R.string.provide_vali_creadi), text_new_error, linear_new_error);
                }
                Log.d("CHECKCALL", "YOU GOT CALL");
            }
        });
    }

    /**
     * Asks the server for an OTP for userIDForOtp. A true status moves forward to the new-password
     * panel and a false status shows the server's message. A failed HTTP status or a network
     * failure shows the generic message. Each outcome stops the spinner and clears
     * isServiceRunning, and only the outcomes that stay on this panel re-enable the save button.
     */
    public void getOTPUsingUserID() {
        isServiceRunning = true;
        // The service interface is built from CustomAdapter on each call. The OTP request goes
        // through the interface's method named getLoginCredential, not this class's method of the
        // same name.
        GetLoginCredentialApi apiResponse = CustomRetrofitAdapter.CustomAdapter(this).create(GetLoginCredentialApi.class);
        Call<GetOTPUsingUserIDModel> callWishlist = apiResponse.getLoginCredential(userIDForOtp);
        callWishlist.enqueue(new Callback<GetOTPUsingUserIDModel>() {
            @Override
            public void onResponse(Call<GetOTPUsingUserIDModel> call, Response<GetOTPUsingUserIDModel> response) {
                // Retrofit delivers these callbacks on the main thread on Android, so views are
                // updated directly. Status is compared with the exact string true, so any other
                // text, including True, counts as failure.
                if (response.isSuccessful()) {
                    if (response.body().getStatus_W().equals("true")) {
                        try {
                            linear_forgot_error.setVisibility(View.GONE);
                            // The new-password panel slides in before checkViews runs, so the
                            // close icon becomes the back arrow. The request panel's save button
                            // is not re-enabled on this path.
                            relative_newpass.setVisibility(View.VISIBLE);
                            relative_newpass.startAnimation(animRightShow);
                            relative_forgotPass.setVisibility(View.GONE);
                            relative_forgotPass.startAnimation(animLeftHide);
                            checkViews();
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            isServiceRunning = false;
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    } else {
                        try {
                            // A false status shows the message the server sent rather than a fixed
                            // string.
                            setErrorMsg(response.body().getMessage_W(), text_forgot_pass_error, linear_forgot_error);
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            isServiceRunning = false;
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                } else {
                    try {
                        setErrorMsg(getResources().getString(R.string.something_went_wron), text_forgot_pass_error, linear_forgot_error);
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            }

            // A network or conversion failure shows the generic resource message and restores the
            // panel so the user can submit again.
            @Override
            public void onFailure(Call<GetOTPUsingUserIDModel> call, Throwable t) {
                try {
                    setErrorMsg(getResources().getString(R.string.something_went_wron), text_forgot_pass_error, linear_forgot_error);
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    isServiceRunning = false;
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                }
            }
        });
    }

    /**
     * Sends the user ID kept from the OTP request together with the OTP and the new password; the
     * confirmation field was only compared locally and is not sent. A true status returns to the
     * sign-in panel, clears both sign-in fields and toasts the server's message. Other outcomes
     * keep the user on this panel with an error and a re-enabled button.
     */
    public void setconfiemOTPWITHpass() {
        isServiceRunning = true;
        GetLoginCredentialApi apiResponse = CustomRetrofitAdapter.CustomAdapter(this).create(GetLoginCredentialApi.class);
        Call<GetOTPUsingUserIDModel> callWishlist = apiResponse.confiemOTPWITHpass(userIDForOtp, otp, newpass);
        callWishlist.enqueue(new Callback<GetOTPUsingUserIDModel>() {
            @Override
            public void onResponse(Call<GetOTPUsingUserIDModel> call, Response<GetOTPUsingUserIDModel> response) {
                // Each outcome below stops this panel's spinner and clears isServiceRunning.
                if (response.isSuccessful()) {
                    if (response.body().getStatus_W().equals("true")) {
                        try {
                            linear_new_error.setVisibility(View.GONE);
                            relative_login.setVisibility(View.VISIBLE);
                            relative_login.startAnimation(animRightShow);
                            relative_newpass.setVisibility(View.GONE);
                            relative_newpass.startAnimation(animLeftHide);
                            // Clearing the sign-in fields fires the sign-in text watcher, which
                            // sets that panel's save wrapper to gone, so the user starts from
                            // empty fields. The new-password panel's save button stays disabled
                            // after a success.
                            if (edit_userid != null && edit_password != null) {
                                edit_userid.setText("");
                                edit_password.setText("");
                            }
                            checkViews();
                            thin_save_text_new.setVisibility(View.VISIBLE);
                            linear_preload_save_new.setVisibility(View.GONE);
                            save_animationDrawable_new.stop();
                            // The toast text comes from the server's response message.
                            Toast.makeText(LoginActivity.this, response.body().getMessage_W(), Toast.LENGTH_LONG).show();
                            isServiceRunning = false;
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    } else {
                        try {
                            setErrorMsg(response.body().getMessage_W(), text_new_error, linear_new_error);
                            thin_save_text_new.setVisibility(View.VISIBLE);
                            linear_preload_save_new.setVisibility(View.GONE);
                            save_animationDrawable_new.stop();
                            linear_save_button_new.setEnabled(true);
                            linear_save_button_new.setClickable(true);
                            isServiceRunning = false;
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                } else {
                    try {
                        setErrorMsg(getResources().getString(R.string.something_went_wron), text_new_error, linear_new_error);
                        thin_save_text_new.setVisibility(View.VISIBLE);
                        linear_preload_save_new.setVisibility(View.GONE);
                        save_animationDrawable_new.stop();
                        linear_save_button_new.setEnabled(true);
                        linear_save_button_new.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOTPUsingUserIDModel> call, Throwable t) {
                try {
                    setErrorMsg(getResources().getString(R.string.something_went_wron), text_new_error, linear_new_error);
                    thin_save_text_new.setVisibility(View.VISIBLE);
                    linear_preload_save_new.setVisibility(View.GONE);
                    save_animationDrawable_new.stop();
                    linear_save_button_new.setEnabled(true);
                    linear_save_button_new.setClickable(true);
                    isServiceRunning = false;
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                }
            }
        });
    }

    /**
     * Posts the trimmed credentials, device_name and the stored push registration ID, which is
     * null when nothing is stored under regId. A true status with all five key fields present
     * saves the session data and hands over to sendLoginCredential. The other outcomes stop the
     * spinner, show an error and re-enable the sign-in button.
     */
    public void getLoginCredential() {
        isServiceRunning = true;
        // Read from the same preference file and key that displayFirebaseRegId logs.
        String regId = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);
        Log.d("regIdComes", "Not Null");
        GetLoginCredentialApi apiResponse = CustomRetrofitAdapter.CustomAdapter(this).create(GetLoginCredentialApi.class);
        Call<LoginCredentialModel> callWishlist = apiResponse.getCredential(useridCredential, passwordCredential, device_name, regId);
        callWishlist.enqueue(new Callback<LoginCredentialModel>() {
            @Override
            public void onResponse(Call<LoginCredentialModel> call, Response<LoginCredentialModel> response) {
                // The checks are nested: HTTP success first, then status true, then the five key
                // fields of the first record.
                if (response.isSuccessful()) {
                    if (response.body().getStatus_W().equals("true")) {
                        try {
                            loginCredentialModels.clear();
                            // data is copied into the field list so sendLoginCredential can read
                            // the role from element 0 after this callback returns. Only that first
                            // record is ever used.
                            loginCredentialModels.addAll(response.body().data);
                            String r_token_key = "", r_user_auto_id = "", r_user_id = "", r_roll_type = "", user_name = "";
                            // All five values must be non-empty. If any is empty, the server's
                            // message is shown instead, even though the status was true.
                            if (!loginCredentialModels.get(0).getToken_key().equals("") && !loginCredentialModels.get(0).getUser_name().equals("") && !loginCredentialModels.get(0).getUser_auto_id().equals("") && !loginCredentialModels.get(0).getUser_id().equals("")
                                    && !loginCredentialModels.get(0).getRoll_type().equals("")) {
                                r_token_key = loginCredentialModels.get(0).getToken_key();
                                user_name = loginCredentialModels.get(0).getUser_name();
                                r_user_auto_id = loginCredentialModels.get(0).getUser_auto_id();
                                r_user_id = loginCredentialModels.get(0).getUser_id();
                                r_roll_type = loginCredentialModels.get(0).getRoll_type();
                                Log.d("CREA FOR MANAGER NOW", useridCredential);
                                Log.d("CREA FOR MANAGER NOW", r_user_auto_id);
                                Log.d("CREA FOR MANAGER NOW", r_user_id);
                                Log.d("CREA FOR MANAGER NOW", r_roll_type);
                                // The secure key is the MD5 hex of the token followed by the role:
                                // for token abc and role 2 the hashed input is abc2. It is stored
                                // before the raw token and the other fields, all through
                                // PreferencesFile.
                                String s = md5(r_token_key + r_roll_type);
                                preferencesFile.addSecureKey(s);
                                preferencesFile.setr_token_key(loginCredentialModels.get(0).getToken_key());
                                preferencesFile.setr_user_name(user_name);
                                // The password is stored as typed after trimming, through the
                                // passfresh setter.
                                preferencesFile.setr_passfresh_name(passwordCredential);
                                preferencesFile.setr_user_auto_id(r_user_auto_id);
                                preferencesFile.setr_user_id(r_user_id);
                                preferencesFile.setr_roll_type(r_roll_type);
                                Log.d("WHEN MANAGER NOW", preferencesFile.getr_user_name());
                                Log.d("WHEN MANAGER NOW", preferencesFile.getr_user_auto_id());
                                Log.d("WHEN MANAGER NOW", preferencesFile.getr_user_id());
                                Log.d("WHEN MANAGER NOW", preferencesFile.getr_roll_type());
                                // The profile request starts after the token, IDs and role are in
                                // PreferencesFile. sendLoginCredential chooses its branch from
                                // loginCredentialModels rather than from these arguments.
                                sendLoginCredential(r_token_key, user_name, r_user_auto_id, r_user_id, r_roll_type);
                                Log.d("WHEN MANAGER NOW", r_user_auto_id);
                                Log.d("WHEN MANAGER NOW", r_user_id);
                                Log.d("WHEN MANAGER NOW", r_roll_type);
                                isServiceRunning = false;
                            } else {
                                Log.d("onResponse", "Wrong with service Data coming in loginCredentialModels service.");
                                thin_save_text_in.setVisibility(View.VISIBLE);
                                linear_preload_save_in.setVisibility(View.GONE);
                                save_animationDrawable_in.stop();
                                // Status was true but a key field was empty, so the server's own
                                // message is shown.
                                setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                linear_save_button_in.setEnabled(true);
                                linear_save_button_in.setClickable(true);
                                isServiceRunning = false;
                            }
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    } else {
                        try {
                            Log.d("onResponse", "Response Come False");
                            thin_save_text_in.setVisibility(View.VISIBLE);
                            linear_preload_save_in.setVisibility(View.GONE);
                            save_animationDrawable_in.stop();
                            // A false status shows the server's message. The body is read here
                            // because Retrofit parses it for a successful HTTP status.
                            setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                            isServiceRunning = false;
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                } else {
                    try {
                        Log.d("onResponse", "NOT Success");
                        thin_save_text_in.setVisibility(View.VISIBLE);
                        linear_preload_save_in.setVisibility(View.GONE);
                        save_animationDrawable_in.stop();
                        // an unsuccessful response carries no parsed body
                        setErrorMsg(getResources().getString(R.string.something_went_wron), text_login_error, linear_login_error);
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginCredentialModel> call, Throwable t) {
                try {
                    Log.d("onResponse", "onFailure");
                    thin_save_text_in.setVisibility(View.VISIBLE);
                    linear_preload_save_in.setVisibility(View.GONE);
                    save_animationDrawable_in.stop();
                    // The network-failure message here is a literal string rather than the
                    // resource used by the other generic errors.
                    setErrorMsg("Something went wrong, try after some time.", text_login_error, linear_login_error);
                    linear_save_button_in.setEnabled(true);
                    linear_save_button_in.setClickable(true);
                    isServiceRunning = false;
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                }
            }
        });
    }

    /**
     * Fetches the profile for the signed-in role. When the session and status are both the string
     * true and data is non-empty, it copies the first record into PreferencesFile, sets the login
     * flag, finishes this activity and starts the role's activity. Role 1 opens OwnerActivity, 2
     * ManagerActivity, 3 TherapistActivity and 4 MemberDashActivity. Any other role sends no
     * request and leaves the sign-in button disabled.
     */
    public void sendLoginCredential(String r_token_key, String user_name, String r_user_auto_id, String r_user_id, String r_roll_type) {
        isServiceRunning = true;
        // Built with CustomRestAdapter, not the CustomAdapter used by the sign-in and OTP calls.
        // The four profile calls take no arguments.
        GetLoginCredentialApi apiResponse = CustomRetrofitAdapter.CustomRestAdapter(this).create(GetLoginCredentialApi.class);
        if (loginCredentialModels.get(0).getRoll_type().equals("1")) { // for owner
            Call<GetUserOwnerInfoModel> callWishlist = apiResponse.getUserOwnerInfo();
            callWishlist.enqueue(new Callback<GetUserOwnerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserOwnerInfoModel> call, Response<GetUserOwnerInfoModel> response) {
                    // The checks run in order: HTTP success, session true, status true, non-empty
                    // data. A false session or status, or empty data, shows the server's message,
                    // and an HTTP failure shows the generic message. None of these paths stops a
                    // spinner, because the end of sendLoginCredential already did.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {
                                    try {
                                        // The list is cleared before addAll, so element 0 is this
                                        // response's first record and not a leftover from an
                                        // earlier attempt.
                                        getUserOwnerInfoModel.clear();
                                        getUserOwnerInfoModel.addAll(response.body().data);
                                        // owner data
                                        if (!getUserOwnerInfoModel.get(0).getSpa_id().equals("")) {
                                            // Each profile field is copied when non-empty and
                                            // replaced by the four-letter string null when empty,
                                            // so readers of PreferencesFile must treat the text
                                            // null as missing. An empty spa ID, for example, is
                                            // stored as null, not as an empty string.
                                            preferencesFile.setspa_id(getUserOwnerInfoModel.get(0).getSpa_id());
                                        } else {
                                            preferencesFile.setspa_id("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getName().equals("")) {
                                            preferencesFile.setname(getUserOwnerInfoModel.get(0).getName());
                                        } else {
                                            preferencesFile.setname("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getAddress().equals("")) {
                                            preferencesFile.setaddress(getUserOwnerInfoModel.get(0).getAddress());
                                        } else {
                                            preferencesFile.setaddress("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getState().equals("")) {
                                            preferencesFile.setstate(getUserOwnerInfoModel.get(0).getState());
                                        } else {
                                            preferencesFile.setstate("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getCity().equals("")) {
                                            preferencesFile.setcity(getUserOwnerInfoModel.get(0).getCity());
                                        } else {
                                            preferencesFile.setcity("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getPhone_no().equals("")) {
                                            preferencesFile.setphone_no(getUserOwnerInfoModel.get(0).getPhone_no());
                                        } else {
                                            preferencesFile.setphone_no("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getEmail_id().equals("")) {
                                            preferencesFile.setemail_id(getUserOwnerInfoModel.get(0).getEmail_id());
                                        } else {
                                            preferencesFile.setemail_id("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getProfile_pic().equals("")) {
                                            preferencesFile.setprofile_pic(getUserOwnerInfoModel.get(0).getProfile_pic());
                                        } else {
                                            preferencesFile.setprofile_pic("null");
                                        }

                                        if (!getUserOwnerInfoModel.get(0).getSpa_master_id().equals("")) {
                                            preferencesFile.setspa_master_id(getUserOwnerInfoModel.get(0).getSpa_master_id());
                                        } else {
                                            preferencesFile.setspa_master_id("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getSingle_spa_id().equals("")) {
                                            preferencesFile.setsingle_spa_id(getUserOwnerInfoModel.get(0).getSingle_spa_id());
                                        } else {
                                            preferencesFile.setsingle_spa_id("null");
                                        }
                                        if (!getUserOwnerInfoModel.get(0).getSingle_spa_name().equals("")) {
                                            preferencesFile.setsingle_spa_name(getUserOwnerInfoModel.get(0).getSingle_spa_name());
                                        } else {
                                            preferencesFile.setsingle_spa_name("null");
                                        }

                                        if (!getUserOwnerInfoModel.get(0).getPin_code().equals("")) {
                                            // Only the owner branch stores the pin code, under the
                                            // zip key. The other roles leave whatever zip value
                                            // PreferencesFile already holds.
                                            preferencesFile.setzip(getUserOwnerInfoModel.get(0).getPin_code());
                                        } else {
                                            preferencesFile.setzip("null");
                                        }
                                        // The login flag is written after every profile field, so
                                        // a reader that sees it set finds the fields in place.
                                        // finish is called before startActivity; the new activity
                                        // still starts, and this one does not remain behind it.
                                        preferencesFile.setLogin(true);
                                        Log.d("INFO CREADENTIAL", preferencesFile.getr_user_name());
                                        Log.d("INFO CREADENTIAL", preferencesFile.getr_user_auto_id());
                                        Log.d("INFO CREADENTIAL", preferencesFile.getr_user_id());
                                        Log.d("INFO CREADENTIAL", preferencesFile.getr_roll_type());
                                        Log.d("INFO CREADENTIAL", preferencesFile.getsingle_spa_id());
                                        Log.d("INFO CREADENTIAL", preferencesFile.getsingle_spa_name());
                                        LoginActivity.this.finish();
                                        Intent intent = new Intent(LoginActivity.this, OwnerActivity.class);
                                        LoginActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                } else {
                                    try {
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR OWNER");
                                        setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                        linear_save_button_in.setEnabled(true);
                                        linear_save_button_in.setClickable(true);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                }
                            } else {
                                try {
                                    Log.d("onResponse", "STATUS FALSE FOR OWNER");
                                    setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                    linear_save_button_in.setEnabled(true);
                                    linear_save_button_in.setClickable(true);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                }
                            }
                        } else {
                            try {
                                Log.d("onResponse", "STATUS FALSE FOR OWNER");
                                setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                linear_save_button_in.setEnabled(true);
                                linear_save_button_in.setClickable(true);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                            }
                        }
                    } else {
                        try {
                            Log.d("onResponse", "NOT SUCCESS FOR OWNER");
                            setErrorMsg(getResources().getString(R.string.something_went_wron), text_login_error, linear_login_error);
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                    // Cleared after every response path, including the one that has already
                    // finished the activity.
                    isServiceRunning = false;
                }

                @Override
                public void onFailure(Call<GetUserOwnerInfoModel> call, Throwable t) {
                    try {
                        Log.d("onResponse", "onFailure For Owner");
                        setErrorMsg("Something Went Wrong, Try After Some Time.", text_login_error, linear_login_error);
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            });
        } else if (loginCredentialModels.get(0).getRoll_type().equals("2")) { // for manager
            Call<GetUserManagerInfoModel> callWishlist = apiResponse.getUserManagerInfo();
            callWishlist.enqueue(new Callback<GetUserManagerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserManagerInfoModel> call, Response<GetUserManagerInfoModel> response) {
                    // Same checks and field copying as the owner branch, without the pin code,
                    // ending in ManagerActivity.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {
                                    try {
                                        getUserManagerInfoModel.clear();
                                        getUserManagerInfoModel.addAll(response.body().data);
                                        // manager data
                                        if (!getUserManagerInfoModel.get(0).getSpa_id().equals("")) {
                                            preferencesFile.setspa_id(getUserManagerInfoModel.get(0).getSpa_id());
                                        } else {
                                            preferencesFile.setspa_id("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getName().equals("")) {
                                            preferencesFile.setname(getUserManagerInfoModel.get(0).getName());
                                        } else {
                                            preferencesFile.setname("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getAddress().equals("")) {
                                            preferencesFile.setaddress(getUserManagerInfoModel.get(0).getAddress());
                                        } else {
                                            preferencesFile.setaddress("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getState().equals("")) {
                                            preferencesFile.setstate(getUserManagerInfoModel.get(0).getState());
                                        } else {
                                            preferencesFile.setstate("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getCity().equals("")) {
                                            preferencesFile.setcity(getUserManagerInfoModel.get(0).getCity());
                                        } else {
                                            preferencesFile.setcity("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getPhone_no().equals("")) {
                                            preferencesFile.setphone_no(getUserManagerInfoModel.get(0).getPhone_no());
                                        } else {
                                            preferencesFile.setphone_no("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getEmail_id().equals("")) {
                                            preferencesFile.setemail_id(getUserManagerInfoModel.get(0).getEmail_id());
                                        } else {
                                            preferencesFile.setemail_id("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getProfile_pic().equals("")) {
                                            preferencesFile.setprofile_pic(getUserManagerInfoModel.get(0).getProfile_pic());
                                        } else {
                                            preferencesFile.setprofile_pic("null");
                                        }

                                        if (!getUserManagerInfoModel.get(0).getSpa_master_id().equals("")) {
                                            preferencesFile.setspa_master_id(getUserManagerInfoModel.get(0).getSpa_master_id());
                                        } else {
                                            preferencesFile.setspa_master_id("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getSingle_spa_id().equals("")) {
                                            preferencesFile.setsingle_spa_id(getUserManagerInfoModel.get(0).getSingle_spa_id());
                                        } else {
                                            preferencesFile.setsingle_spa_id("null");
                                        }
                                        if (!getUserManagerInfoModel.get(0).getSingle_spa_name().equals("")) {
                                            preferencesFile.setsingle_spa_name(getUserManagerInfoModel.get(0).getSingle_spa_name());
                                        } else {
                                            preferencesFile.setsingle_spa_name("null");
                                        }
                                        // Same order as the owner branch: fields first, then the
                                        // login flag, then finish and start ManagerActivity.
                                        preferencesFile.setLogin(true);
                                        Log.d("INFO FOR MANAGER", preferencesFile.getr_user_name());
                                        Log.d("INFO FOR MANAGER", preferencesFile.getr_user_auto_id());
                                        Log.d("INFO FOR MANAGER", preferencesFile.getr_user_id());
                                        Log.d("INFO FOR MANAGER", preferencesFile.getr_roll_type());
                                        Log.d("INFO FOR MANAGER", preferencesFile.getsingle_spa_id());
                                        Log.d("INFO FOR MANAGER", preferencesFile.getsingle_spa_name());
                                        LoginActivity.this.finish();
                                        Intent intent = new Intent(LoginActivity.this, ManagerActivity.class);
                                        LoginActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                } else {
                                    try {
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR MANAGER");
                                        setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                        linear_save_button_in.setEnabled(true);
                                        linear_save_button_in.setClickable(true);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                }
                            } else {
                                try {
                                    Log.d("onResponse", "STATUS FALSE FOR MANAGER");
                                    setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                    linear_save_button_in.setEnabled(true);
                                    linear_save_button_in.setClickable(true);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                }
                            }
                        } else {
                            try {
                                Log.d("onResponse", "STATUS FALSE FOR MANAGER");
                                setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                linear_save_button_in.setEnabled(true);
                                linear_save_button_in.setClickable(true);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                            }
                        }
                    } else {
                        try {
                            Log.d("onResponse", "NOT SUCCESS FOR MANAGER");
                            setErrorMsg(getResources().getString(R.string.something_went_wron), text_login_error, linear_login_error);
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                    isServiceRunning = false;
                }

                @Override
                public void onFailure(Call<GetUserManagerInfoModel> call, Throwable t) {
                    try {
                        Log.d("onResponse", "onFailure For MANAGER");
                        setErrorMsg("Something Went Wrong, Try After Some Time.", text_login_error, linear_login_error);
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            });
        } else if (loginCredentialModels.get(0).getRoll_type().equals("3")) { // for therapist
            Call<GetUserTherapistInfoModel> callWishlist = apiResponse.getUserTherapistInfo();
            callWishlist.enqueue(new Callback<GetUserTherapistInfoModel>() {
                @Override
                public void onResponse(Call<GetUserTherapistInfoModel> call, Response<GetUserTherapistInfoModel> response) {
                    // Same checks as the owner branch. The therapist record supplies a country
                    // name, which only this branch stores.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {
                                    try {
                                        getUserTherapistInfoModel.clear();
                                        getUserTherapistInfoModel.addAll(response.body().data);
                                        // therapist data
                                        if (!getUserTherapistInfoModel.get(0).getSpa_id().equals("")) {
                                            preferencesFile.setspa_id(getUserTherapistInfoModel.get(0).getSpa_id());
                                        } else {
                                            preferencesFile.setspa_id("null");
                                        }
                                        if (!getUserTherapistInfoModel.get(0).getName().equals("")) {
                                            preferencesFile.setname(getUserTherapistInfoModel.get(0).getName());
                                        } else {
                                            preferencesFile.setname("null");
                                        }
                                        if (!getUserTherapistInfoModel.get(0).getCountry_name().equals("")) {
                                            preferencesFile.setcountry_name(getUserTherapistInfoModel.get(0).getCountry_name());
                                        } else {
                                            preferencesFile.setcountry_name("null");
                                        }
                                        // In this branch these four fields are always written as
                                        // the string null, so values from an earlier sign-in of
                                        // another role are overwritten.
                                        preferencesFile.setaddress("null");
                                        preferencesFile.setstate("null");
                                        preferencesFile.setcity("null");

                                        if (!getUserTherapistInfoModel.get(0).getPhone_no().equals("")) {
                                            preferencesFile.setphone_no(getUserTherapistInfoModel.get(0).getPhone_no());
                                        } else {
                                            preferencesFile.setphone_no("null");
                                        }
                                        preferencesFile.setemail_id("null");

                                        if (!getUserTherapistInfoModel.get(0).getProfile_pic().equals("")) {
                                            preferencesFile.setprofile_pic(getUserTherapistInfoModel.get(0).getProfile_pic());
                                        } else {
                                            preferencesFile.setprofile_pic("null");
                                        }

                                        if (!getUserTherapistInfoModel.get(0).getSpa_master_id().equals("")) {
                                            preferencesFile.setspa_master_id(getUserTherapistInfoModel.get(0).getSpa_master_id());
                                        } else {
                                            preferencesFile.setspa_master_id("null");
                                        }
                                        if (!getUserTherapistInfoModel.get(0).getSingle_spa_id().equals("")) {
                                            preferencesFile.setsingle_spa_id(getUserTherapistInfoModel.get(0).getSingle_spa_id());
                                        } else {
                                            preferencesFile.setsingle_spa_id("null");
                                        }
                                        if (!getUserTherapistInfoModel.get(0).getSingle_spa_name().equals("")) {
                                            preferencesFile.setsingle_spa_name(getUserTherapistInfoModel.get(0).getSingle_spa_name());
                                        } else {
                                            preferencesFile.setsingle_spa_name("null");
                                        }

                                        // The therapist branch sets the login flag and moves on
                                        // without the debug logging of the owner and manager
                                        // branches.
                                        preferencesFile.setLogin(true);
                                        LoginActivity.this.finish();
                                        Intent intent = new Intent(LoginActivity.this, TherapistActivity.class);
                                        LoginActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                } else {
                                    try {
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR THERAPIST");
                                        setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                        linear_save_button_in.setEnabled(true);
                                        linear_save_button_in.setClickable(true);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                }
                            } else {
                                try {
                                    Log.d("onResponse", "STATUS FALSE FOR THERAPIST");
                                    setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                    linear_save_button_in.setEnabled(true);
                                    linear_save_button_in.setClickable(true);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                }
                            }
                        } else {
                            try {
                                Log.d("onResponse", "STATUS FALSE FOR THERAPIST");
                                setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                linear_save_button_in.setEnabled(true);
                                linear_save_button_in.setClickable(true);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                            }
                        }
                    } else {
                        try {
                            Log.d("onResponse", "NOT SUCCESS FOR THERAPIST");
                            setErrorMsg(getResources().getString(R.string.something_went_wron), text_login_error, linear_login_error);
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                    isServiceRunning = false;
                }

                @Override
                public void onFailure(Call<GetUserTherapistInfoModel> call, Throwable t) {
                    try {
                        Log.d("onResponse", "onFailure For Therapist");
                        setErrorMsg("Something Went Wrong, Try After Some Time.", text_login_error, linear_login_error);
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            });
        } else if (loginCredentialModels.get(0).getRoll_type().equals("4")) { // for member
            Call<GetUserMemberInfoModel> callWishlist = apiResponse.getUserMemberInfo();
            callWishlist.enqueue(new Callback<GetUserMemberInfoModel>() {
                @Override
                public void onResponse(Call<GetUserMemberInfoModel> call, Response<GetUserMemberInfoModel> response) {
                    // Same checks and copying as the owner branch without the pin code, ending in
                    // MemberDashActivity.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {
                                    try {
                                        getUserMemberInfoModel.clear();
                                        getUserMemberInfoModel.addAll(response.body().data);
                                        // member data
                                        if (!getUserMemberInfoModel.get(0).getSpa_id().equals("")) {
                                            preferencesFile.setspa_id(getUserMemberInfoModel.get(0).getSpa_id());
                                        } else {
                                            preferencesFile.setspa_id("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getName().equals("")) {
                                            preferencesFile.setname(getUserMemberInfoModel.get(0).getName());
                                        } else {
                                            preferencesFile.setname("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getAddress().equals("")) {
                                            preferencesFile.setaddress(getUserMemberInfoModel.get(0).getAddress());
                                        } else {
                                            preferencesFile.setaddress("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getState().equals("")) {
                                            preferencesFile.setstate(getUserMemberInfoModel.get(0).getState());
                                        } else {
                                            preferencesFile.setstate("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getCity().equals("")) {
                                            preferencesFile.setcity(getUserMemberInfoModel.get(0).getCity());
                                        } else {
                                            preferencesFile.setcity("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getPhone_no().equals("")) {
                                            preferencesFile.setphone_no(getUserMemberInfoModel.get(0).getPhone_no());
                                        } else {
                                            preferencesFile.setphone_no("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getEmail_id().equals("")) {
                                            preferencesFile.setemail_id(getUserMemberInfoModel.get(0).getEmail_id());
                                        } else {
                                            preferencesFile.setemail_id("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getProfile_pic().equals("")) {
                                            preferencesFile.setprofile_pic(getUserMemberInfoModel.get(0).getProfile_pic());
                                        } else {
                                            preferencesFile.setprofile_pic("null");
                                        }

                                        if (!getUserMemberInfoModel.get(0).getSpa_master_id().equals("")) {
                                            preferencesFile.setspa_master_id(getUserMemberInfoModel.get(0).getSpa_master_id());
                                        } else {
                                            preferencesFile.setspa_master_id("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getSingle_spa_id().equals("")) {
                                            preferencesFile.setsingle_spa_id(getUserMemberInfoModel.get(0).getSingle_spa_id());
                                        } else {
                                            preferencesFile.setsingle_spa_id("null");
                                        }
                                        if (!getUserMemberInfoModel.get(0).getSingle_spa_name().equals("")) {
                                            preferencesFile.setsingle_spa_name(getUserMemberInfoModel.get(0).getSingle_spa_name());
                                        } else {
                                            preferencesFile.setsingle_spa_name("null");
                                        }

                                        // As in the other branches, the flag is written only after
                                        // all member fields are stored.
                                        preferencesFile.setLogin(true);
                                        LoginActivity.this.finish();
                                        Intent intent = new Intent(LoginActivity.this, MemberDashActivity.class);
                                        LoginActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                } else {
                                    try {
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR MEMBER");
                                        setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                        linear_save_button_in.setEnabled(true);
                                        linear_save_button_in.setClickable(true);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                    }
                                }
                            } else {
                                try {
                                    Log.d("onResponse", "STATUS FALSE FOR MEMBER");
                                    setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                    linear_save_button_in.setEnabled(true);
                                    linear_save_button_in.setClickable(true);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                                }
                            }
                        } else {
                            try {
                                Log.d("onResponse", "STATUS FALSE FOR MEMBER");
                                setErrorMsg(response.body().getMessage_W(), text_login_error, linear_login_error);
                                linear_save_button_in.setEnabled(true);
                                linear_save_button_in.setClickable(true);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                            }
                        }
                    } else {
                        try {
                            Log.d("onResponse", "NOT SUCCESS FOR MEMBER");
                            setErrorMsg(getResources().getString(R.string.something_went_wron), text_login_error, linear_login_error);
                            linear_save_button_in.setEnabled(true);
                            linear_save_button_in.setClickable(true);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                        }
                    }
                    isServiceRunning = false;
                }

                @Override
                public void onFailure(Call<GetUserMemberInfoModel> call, Throwable t) {
                    try {
                        Log.d("onResponse", "onFailure For Member");
                        setErrorMsg("Something Went Wrong, Try After Some Time.", text_login_error, linear_login_error);
                        linear_save_button_in.setEnabled(true);
                        linear_save_button_in.setClickable(true);
                        isServiceRunning = false;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM LoginActivity.");
                    }
                }
            });
        }
        // Runs right after the request is enqueued, before any response arrives, so the spinner
        // gives way to the label while the profile is still loading. The button stays disabled
        // until a failure path re-enables it or the activity finishes.
        try {
            thin_save_text_in.setVisibility(View.VISIBLE);
            linear_preload_save_in.setVisibility(View.GONE);
            save_animationDrawable_in.stop();
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes each byte as lowercase
     * hex. Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 becomes 255 and is
     * written ff. A byte 0x05 followed by 0xAB gives 5ab, so the result may be shorter than 32
     * characters. If MD5 is unavailable, the stack trace is printed and the empty string is
     * returned.
     */
    private static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String (bytes below 0x10 give a single digit)
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows msg in the given strip with the show animation and posts a task that hides it 3000 ms
     * later if it is still visible. Earlier tasks are not removed: when a second error appears
     * 2000 ms after the first, the first task hides it after only 1000 ms. Exceptions, for example
     * from a null view, are logged and swallowed.
     */
    public void setErrorMsg(String msg, TextView text, final LinearLayout linear) {
        try {
            text.setText(msg);
            linear.setVisibility(View.VISIBLE);
            linear.startAnimation(animShow);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Visibility is checked again when the task runs, so a strip already hidden by
                    // another path is left alone.
                    if (linear != null) {
                        if (linear.getVisibility() == View.VISIBLE) {
                            linear.setVisibility(View.GONE);
                            linear.startAnimation(animHide);
                        }
                    }
                }
            }, 3000);
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM LoginActivity. setErrorMeg");
        }
    }

    /**
     * Chooses the top-left icon from the sign-in panel alone: the back arrow whenever that panel
     * is gone, the close icon otherwise. Callers run it after changing panel visibility, so it
     * sees the new state.
     */
    public void checkViews() {
        try {
            if (relative_login != null && relative_login.getVisibility() == View.GONE) {
                image_close.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.backarrow));
            } else {
                image_close.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.close));
            }
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM LoginActivity.");
        }
    }

    /**
     * Steps back one panel, testing sign-in, then the OTP request panel, then the new-password
     * panel. From sign-in it finishes the activity, from the OTP panel it returns to sign-in, and
     * from the new-password panel it returns to the OTP panel. The test order matters because the
     * first visible panel found wins. Only the button of the panel being left is re-enabled.
     */
    public void checkClose() {
        if (relative_login != null && relative_login.getVisibility() == View.VISIBLE) {
            linear_save_button_in.setEnabled(true);
            linear_save_button_in.setClickable(true);
            LoginActivity.this.finish();
        } else if (relative_forgotPass != null && relative_forgotPass.getVisibility() == View.VISIBLE) {
            relative_login.setVisibility(View.VISIBLE);
            relative_login.startAnimation(animLeftShow);
            relative_forgotPass.setVisibility(View.GONE);
            relative_forgotPass.startAnimation(animRightHide);
            // The new-password panel is hidden as well, so returning to sign-in leaves only one
            // panel visible.
            relative_newpass.setVisibility(View.GONE);
            checkViews();
            linear_save_button.setEnabled(true);
            linear_save_button.setClickable(true);
        } else if (relative_newpass != null && relative_newpass.getVisibility() == View.VISIBLE) {
            relative_forgotPass.setVisibility(View.VISIBLE);
            relative_forgotPass.startAnimation(animLeftShow);
            relative_newpass.setVisibility(View.GONE);
            relative_newpass.startAnimation(animRightHide);
            relative_login.setVisibility(View.GONE);
            checkViews();
            linear_save_button_new.setEnabled(true);
            linear_save_button_new.setClickable(true);
        }
    }

    /**
     * super.onBackPressed is never called, so the system back key cannot finish the activity
     * directly. It follows the same path as the close icon and does nothing while a request is
     * pending.
     */
    @Override
    public void onBackPressed() {
        if (!isServiceRunning) {
            checkClose();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the push receiver again after onPause already did; LocalBroadcastManager
        // just finds nothing to remove for a receiver it no longer holds.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        try {
            // The location service is stopped, and its receiver unregistered, only when the
            // service is reported running. Any exception here is logged, so super.onDestroy still
            // runs.
            if (isMyServiceRunning(currentLocationService.getClass())) {
                stopService(mServiceIntent);
                if (broadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
                }
            }
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume, so the receiver is active only while the activity is in the
        // foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The same receiver is registered twice, once for each action filter, and onReceive tells
        // the two actions apart.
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

    /**
     * Walks the running services reported by ActivityManager and compares each component's class
     * name with the given class's fully qualified name, returning true on the first match.
     * Integer.MAX_VALUE asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Handles a location result carried as string extras, and each delivery first stops
     * CurrentLocationService. A latitude of False opens the GPS-disabled dialog, whose button
     * sends the user to the system location settings and finishes this activity. Any other
     * latitude is parsed together with its longitude and geocoded off the main thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.stopService(new Intent(context, CurrentLocationService.class));
            if (intent.getStringExtra("latitude").equals("False")) {
                relative_gpsdisabl_dialog = (RelativeLayout) findViewById(R.id.relative_gpsdisabl_dialog);
                linear_GPS_anable = (LinearLayout) findViewById(R.id.linear_GPS_anable);
                // The dialog is only made visible here; its own button hides it again.
                if (relative_gpsdisabl_dialog.getVisibility() != View.VISIBLE) {
                    relative_gpsdisabl_dialog.setVisibility(View.VISIBLE);
                }
                linear_GPS_anable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK starts the location settings screen in its own
                        // task before this activity finishes.
                        Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        relative_gpsdisabl_dialog.setVisibility(View.GONE);
                        LoginActivity.this.finish();
                    }
                });
            } else {
                // Double.valueOf parses the text form, so an extra of 12.5 becomes 12.5. Both
                // fields are written before the thread starts, and Thread.start makes those writes
                // visible to getaddress on the new thread.
                latitude = Double.valueOf(intent.getStringExtra("latitude"));
                longitude = Double.valueOf(intent.getStringExtra("longitude"));
                //the geocoder waits on the network: look the address up off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getaddress();
                    }
                }).start();
            }
            try {
                if (isMyServiceRunning(currentLocationService.getClass())) {
                    Log.d("MYSERVICE", "RUNNING");
                    context.stopService(new Intent(context, LoginActivity.class));
                } else {
                    Log.d("MYSERVICE", "NOT TUNNIGN");
                }
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
            }
        }
    };

    /**
     * Written by broadcastReceiver on the main thread and read by getaddress on a worker thread.
     * Both stay 0 until a location arrives.
     */
    double latitude = 0, longitude = 0;

    /**
     * Runs on the worker thread started by broadcastReceiver. It asks the Geocoder for at most one
     * address at latitude and longitude and uses only the first. Of the parts it extracts, only
     * the state name is passed on, to StateAndZoneHelper, and the address line and city are
     * logged. An IOException from the lookup only prints its stack trace.
     */
    public void getaddress() {
        Geocoder geocoder;
        List<Address> addresses;
        // Locale.getDefault makes place names come back in the device's language.
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String cityName = addresses.get(0).getLocality();
            String stateName = addresses.get(0).getAdminArea();
            String CountryName = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String assists = addresses.get(0).getFeatureName();
            // A new StateAndZoneHelper is created for each lookup and given the state name.
            new StateAndZoneHelper().setZoneFromState(stateName);
            Log.d("addresh", address + cityName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The three connection callbacks required by the GoogleApiClient interfaces do nothing.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
