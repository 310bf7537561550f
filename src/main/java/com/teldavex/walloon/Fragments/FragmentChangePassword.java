/*
 * Shows a change-password form above a list of the account's logged-in devices, with a shared
 * result dialog. Typing in the three password fields toggles the save bar. Saving, from the button
 * or the keyboard action on the confirm field, checks that new and confirm match and then runs the
 * Saripaar validator; on success updatePass sends the request. The device list is fetched 500 ms
 * after the view is created and again on pull-to-refresh. Tapping a row or "logout all" calls
 * LoggedOut. The password and logout callbacks set the fields sessionExpire, passwordChange,
 * currentDeviceLogout and checkLoggedDelete, and these decide what the dialog's OK button does
 * next.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.LoggedInDeviceAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.LoggedInDeviceModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Validator.ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded and onValidationFailed in this same fragment.
 */
public class FragmentChangePassword extends Fragment implements Validator.ValidationListener {

    private Activity activity;
    private Animation animShow, animHide;
    private LinearLayout linear_close, linear_save_button, linear_therapy_error, linear_session_ok;
    private RecyclerView recycler_membership_list;
    private ThineTextView thin_therapy_error, thin_session_dialog_message;
    private FragmentManager fragmentManager;
    private TextView text_session_dialog_title, text_old_pass, text_new_pass, text_confirm_pass;
    private SwipeRefreshLayout swipe_owner_therapy;
    private RelativeLayout relative_session_dialog;
    private ArrayList<LoggedInDeviceModel.Data> loggedInDeviceModel;
    private LoggedInDeviceAdapter loggedInDeviceAdapter;
    private LinearLayoutManager layoutManager;
    private ImageView image_therapylist_progress, image_therapy_image;
    private AnimationDrawable pre_animationDrawable;
    private LinearLayout linear_therapylist_preload, Linear_logout_all;
    private PreferencesFile preferencesFile;
    private Handler handler;
    /**
     * These flags are written by the network callbacks and read only by the OK button of the
     * session dialog. passwordChange is checked before currentDeviceLogout, which is checked
     * before checkLoggedDelete, so the first true flag in that order picks what OK does.
     */
    private boolean sessionExpire = false, passwordChange = false, currentDeviceLogout = false, checkLoggedDelete = false;
    /**
     * These values are sent to setLogout. A row tap uses action "5" with that row's auto id token.
     * "Logout all" uses action "6" with auto_id_token "1". key_token is only compared with the
     * stored token to spot the current device.
     */
    private String action_id = "0", auto_id_token = "0", key_token = "0";


    private LinearLayout linear_save_master, linear_preload_save;
    private AnimationDrawable save_animationDrawable;
    private ImageView image_progress_save;
    private ThineTextView thin_save_text;

    /**
     * The validator is built in onCreateView. validated mirrors the result of the last validation
     * callback.
     */
    protected Validator validator;
    protected boolean validated;
    /**
     * The old password is only required to be non-empty.
     */
    @NotEmpty
    private EditText edit_old_pass;
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    @NotEmpty
    private EditText edit_new_pass, edit_confirm_pass;
    /**
     * Trimmed copies taken at save time. updatePass reads these fields, so they must be assigned
     * before validator.validate() can lead to onValidationSucceeded.
     */
    private String old_pass = "", new_pass = "";


    public FragmentChangePassword() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, binds every view, wires the listeners, starts the preload animation and
     * schedules the first device fetch. clickEvent must run after linear_save_button and the
     * dialog views are found, which is why it comes last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);

        // Saripaar reads the annotated EditText fields when validate() runs, not now, so assigning
        // those fields further down is enough.
        validator = new Validator(this);
        validator.setValidationListener(this);


        swipe_owner_therapy = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_therapy);
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        edit_old_pass = (EditText) view.findViewById(R.id.edit_old_pass);
        // All three fields share one watcher, because showing the save bar depends on all of them
        // together.
        edit_old_pass.addTextChangedListener(textWatcher);
        edit_new_pass = (EditText) view.findViewById(R.id.edit_new_pass);
        edit_new_pass.addTextChangedListener(textWatcher);
        edit_confirm_pass = (EditText) view.findViewById(R.id.edit_confirm_pass);
        edit_confirm_pass.addTextChangedListener(textWatcher);


        text_old_pass = (TextView) view.findViewById(R.id.text_old_pass);
        text_new_pass = (TextView) view.findViewById(R.id.text_new_pass);
        text_confirm_pass = (TextView) view.findViewById(R.id.text_confirm_pass);

        Linear_logout_all = (LinearLayout) view.findViewById(R.id.Linear_logout_all);

        // The keyboard action on the confirm field repeats the save button's logic. Returning
        // false lets the IME's default handling still run.
        edit_confirm_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on a hardware Enter key event or on IME_ACTION_NEXT. event is null for
                // soft-keyboard actions, so the null check keeps the Enter test from throwing.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT)) && activity != null) {
                    if (activity != null) {
                        closeKeyboard(activity.getCurrentFocus());
                    }
                    // Disabling save blocks a second submit while this one is checked. Every
                    // rejection path below turns it back on; only a passed validation leaves it
                    // off.
                    linear_save_button.setEnabled(false);
                    linear_save_button.setClickable(false);

                    if (activity != null) {
                        closeKeyboard(activity.getCurrentFocus());
                    }
                    // Clears the error labels left from the previous attempt before new messages
                    // are written.
                    text_old_pass.setText("");
                    text_new_pass.setText("");
                    text_confirm_pass.setText("");
                    old_pass = edit_old_pass.getText().toString().trim();
                    new_pass = edit_new_pass.getText().toString().trim();
                    String confirmPass = edit_confirm_pass.getText().toString().trim();
                    // The match check runs before Saripaar. For example, new "secret1" and confirm
                    // "secret2" stop here with the mismatch label. Because both values are
                    // trimmed, "abc123 " matches "abc123".
                    if (!new_pass.equals(confirmPass)) {
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        text_confirm_pass.setText("Password do not match");
                    } else if ((old_pass.equals("")) && (new_pass.equals(""))) {
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } else {
                        // The result arrives through onValidationSucceeded or onValidationFailed.
                        validator.validate();
                    }
                }
                return false;
            }
        });

        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        handler = new Handler();

        // The preload stays up until the layout listener below sees rows, or until a fetch result
        // shows the error layout.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);

        loggedInDeviceModel = new ArrayList<>();
        recycler_membership_list = (RecyclerView) view.findViewById(R.id.recycler_membership_list);
        // The adapter keeps this same list instance. Every callback clears or fills it in place
        // and then calls notifyDataSetChanged, so the list must never be reassigned.
        loggedInDeviceAdapter = new LoggedInDeviceAdapter(activity, loggedInDeviceModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_membership_list.setLayoutManager(layoutManager);
        recycler_membership_list.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_list.setAdapter(loggedInDeviceAdapter);
        recycler_membership_list.setNestedScrollingEnabled(false);
        // Tapping a row logs out that device. If the row's token equals the stored token, the
        // current device is the one being logged out, and currentDeviceLogout makes the dialog's
        // OK sign this app out too.
        recycler_membership_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_membership_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                action_id = "5";
                key_token = loggedInDeviceModel.get(position).getW_key_token();
                Log.d("key_token", key_token);
                Log.d("key_token", preferencesFile.getr_token_key());
                auto_id_token = loggedInDeviceModel.get(position).getAuto_id_token();
                String current_key = preferencesFile.getr_token_key();
                if (key_token.equals(current_key)) {
                    currentDeviceLogout = true;
                }

                LoggedOut();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Hide the preload and error layouts once the list has items
        recycler_membership_list.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Runs on every layout pass but acts only while the preload is still
                        // visible, so it hides the preload and error layouts once, when the first
                        // rows appear.
                        if (recycler_membership_list.getChildCount() > 0) {
                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                                errorStatesVisibleGone(linear_therapy_error);
                            }
                        }
                    }
                });

        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        // popBackStack(null, POP_BACK_STACK_INCLUSIVE) pops every entry on the activity's back
        // stack each time this view is created.
        fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);
        clickEvent();

        // The first device fetch runs 500 ms after the view is created, on the handler created
        // above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDeviceLogged();
            }
        }, 500);

        // Pull-to-refresh goes through updateLay, which clears the list and fetches it again.
        getSwipeLayout();

        return view;
    }


    /**
     * On each keystroke the watcher reads all three fields, not just the one that changed. The
     * save bar shows only when all three are non-empty after trimming, so a field holding "   "
     * counts as empty. The visibility checks make the show and hide animations play only on a real
     * change, not on every character.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String oldPass = edit_old_pass.getText().toString().trim();
            String newPass = edit_new_pass.getText().toString().trim();
            String confirmPass = edit_confirm_pass.getText().toString().trim();
            if ((!oldPass.equals("")) && (!newPass.equals("")) && (!confirmPass.equals(""))) {
                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            } else {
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

    /**
     * Sends the stored old_pass and new_pass. The reply is checked in order: HTTP success, then
     * the session field equal to "true", then the status field equal to "true". Each outcome opens
     * the dialog and puts the save text back in place of the spinner.
     */
    public void updatePass() {

        OwnerDashboardApi dashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).
                create(OwnerDashboardApi.class);

        Call<StatusSessionModel> call = dashboardApi.updatePass(old_pass, new_pass);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        // Full success sets passwordChange, so OK closes the fragment and logs
                        // out. The save button stays disabled on this path.
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                passwordChange = true;
                                // The dialog and the button reset are shown after 1000 ms. The
                                // Runnable reads response.body() again when it runs.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        save_animationDrawable.stop();

                                    }
                                }, 1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        } else {
                            try {
                                // The server rejected the change, so all three flags are cleared.
                                // OK then falls through to updateLay instead of logging out, and
                                // the button is re-enabled for another try.
                                sessionExpire = false;
                                passwordChange = false;
                                currentDeviceLogout = false;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        }
                    } else {
                        try {
                            // The server reports the session as gone, so sessionExpire makes OK
                            // log the user out.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                        }
                    }

                } else {
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                }
            }
        });

    }


    /**
     * Fetches the device list. A reply with session "true", status "true" and non-empty data
     * replaces the list contents. Empty data, status false, a non-2xx reply or a failure clears
     * the list and shows the error layout with the "no_data_available" image, looked up by name.
     * Only a session-false reply opens the dialog.
     */
    public void getDeviceLogged() {
        try {
            OwnerDashboardApi dashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).
                    create(OwnerDashboardApi.class);

            Call<LoggedInDeviceModel> call = dashboardApi.getDevices();
            call.enqueue(new Callback<LoggedInDeviceModel>() {
                @Override
                public void onResponse(Call<LoggedInDeviceModel> call, Response<LoggedInDeviceModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // A null or empty data array is handled the same way as a
                                // status-false reply.
                                if ((response.body().data != null) && (response.body().data.size() > 0)) {
                                    try {
                                        sessionExpire = false;
                                        // The list is cleared and then refilled, which replaces
                                        // its contents in place for the adapter.
                                        loggedInDeviceModel.clear();
                                        loggedInDeviceModel.addAll(response.body().data);
                                        loggedInDeviceAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        errorStatesVisibleGone(linear_therapy_error);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                                    }
                                } else {
                                    // Only this empty-data branch resets passwordChange and
                                    // currentDeviceLogout.
                                    passwordChange = false;
                                    currentDeviceLogout = false;
                                    Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                    try {
                                        Glide.with(activity)
                                                .load(getImageFromDrawable(activity, "no_data_available"))
                                                .into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                    }
                                    loggedInDeviceModel.clear();
                                    loggedInDeviceAdapter.notifyDataSetChanged();
                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);
                                }
                            } else {
                                try {
                                    Glide.with(activity)
                                            .load(getImageFromDrawable(activity, "no_data_available"))
                                            .into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                }
                                loggedInDeviceModel.clear();
                                loggedInDeviceAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);
                            }
                        } else {
                            // Setting sessionExpire makes the dialog's OK log out. The current
                            // list is left as it is.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                            }
                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }

                    } else {
                        try {
                            Glide.with(activity)
                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                    .into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                        }
                        loggedInDeviceModel.clear();
                        loggedInDeviceAdapter.notifyDataSetChanged();
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<LoggedInDeviceModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MANAGER LIST");
                    try {
                        Glide.with(activity)
                                .load(getImageFromDrawable(activity, "no_data_available"))
                                .into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                    }
                    loggedInDeviceModel.clear();
                    loggedInDeviceAdapter.notifyDataSetChanged();
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment CHENGEPASSWORD");
        }

    }

    /**
     * Posts action_id and auto_id_token, which the caller must set first. A status "true" reply
     * sets checkLoggedDelete and shows the server's message. A status "false" reply clears the
     * logout-related flags and re-enables "logout all" so it can be retried. This method reads
     * only the status field, not the session field.
     */
    public void LoggedOut() {

        OwnerDashboardApi dashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).
                create(OwnerDashboardApi.class);

        Call<StatusSessionModel> call = dashboardApi.setLogout(action_id, auto_id_token);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus_W().equals("true")) {
                        // After a successful logout, OK logs out through currentDeviceLogout if
                        // the tapped row was this device. Otherwise it falls through to updateLay
                        // to reload the list.
                        checkLoggedDelete = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success.", thin_session_dialog_message, response.body().getMessage_W());
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                        }

                    } else {
                        // Clearing these flags makes OK reload the list instead of logging out
                        // after a failed logout.
                        passwordChange = false;
                        currentDeviceLogout = false;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                        }
                        Linear_logout_all.setEnabled(true);
                        Linear_logout_all.setClickable(true);
                    }
                } else {
                    try {
                        // The non-2xx and onFailure paths also re-enable "logout all" but leave
                        // the flags as they are.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Linear_logout_all.setEnabled(true);
                        Linear_logout_all.setClickable(true);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                    }
                }

            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Linear_logout_all.setEnabled(true);
                    Linear_logout_all.setClickable(true);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                }
            }
        });

    }


    // Method For Start The Preload Layout Visibility
    public void progressStateVisible(LinearLayout linear_preload, ImageView image_preload, AnimationDrawable animationDrawable) {
        linear_preload.setVisibility(View.VISIBLE);
        image_preload.setVisibility(View.VISIBLE);
        // The frame animation is the background set in onCreateView, so it has to be started
        // explicitly to play.
        animationDrawable.start();
    }

    // Method For Stop The Preload Layout Visibility
    public void progressStateVisibleGone(LinearLayout linear_preload, ImageView image_preload, AnimationDrawable animationDrawable) {
        linear_preload.setVisibility(View.GONE);
        image_preload.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    // Another Method For Error Layout Visibility Start
    public void errorStatesVisible(LinearLayout error_layout) {
        error_layout.setVisibility(View.VISIBLE);
    }


    // Another Method For Error Layout Visibility Gone
    public void errorStatesVisibleGone(LinearLayout error_layout) {
        error_layout.setVisibility(View.GONE);
    }


    // Swipe Layout
    public void getSwipeLayout() {

        // The refresh listener delegates to updateLay, which also runs when OK dismisses a
        // non-logout result.
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    // In The Method Update The Layout On Fragment
    public void updateLay() {
        // Shows the preload, empties the list and refetches. setRefreshing(false) runs right after
        // the request is enqueued, so the swipe spinner stops before the reply arrives while the
        // preload animation keeps running.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
        if ((loggedInDeviceModel != null) && (loggedInDeviceAdapter != null)) {
            try {
                loggedInDeviceModel.clear();
                loggedInDeviceAdapter.notifyDataSetChanged();
                progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                getDeviceLogged();
                swipe_owner_therapy.setRefreshing(false);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
            }
        }
    }

    // Method for get Resource Drawable Id
    public static int getImageFromDrawable(Activity activity, String drawableName) {
        // Resolves a drawable's resource id from its name in this app's package. getIdentifier
        // returns 0 when no resource has that name.
        return activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
    }

    /**
     * Wires close, "logout all", save and dialog OK. It needs every view found in onCreateView
     * first.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // The fragment is found by the tag "fragmentChangePassword", so it has to have
                // been added under that tag for remove to get a fragment.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentChangePassword");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();

            }
        });

        Linear_logout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a failed LoggedOut reply re-enables it. A successful reply leaves
                // it off.
                Linear_logout_all.setEnabled(false);
                Linear_logout_all.setClickable(false);
                try {
                    closeKeyboard(activity.getCurrentFocus());
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                }
                // currentDeviceLogout is not set on this path, so after a successful "logout all"
                // the OK button reloads the list.
                action_id = "6";
                auto_id_token = "1";
                LoggedOut();
            }
        });

        // The same sequence as the confirm field's keyboard action: disable, clear labels, compare
        // new with confirm, skip when both are empty, otherwise validate.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                text_old_pass.setText("");
                text_new_pass.setText("");
                text_confirm_pass.setText("");
                old_pass = edit_old_pass.getText().toString().trim();
                new_pass = edit_new_pass.getText().toString().trim();
                String confirmPass = edit_confirm_pass.getText().toString().trim();
                if (!new_pass.equals(confirmPass)) {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    text_confirm_pass.setText("Password do not match");
                } else if ((old_pass.equals("")) && (new_pass.equals(""))) {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                } else {
                    validator.validate();
                }
            }
        });


        // If sessionExpire is true, OK logs out when a login is stored and hides the dialog.
        // Otherwise passwordChange or currentDeviceLogout removes this fragment and logs out when
        // logged in; any other case reloads the list. The dialog is hidden after each of these.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionExpire == false) {
                    if (passwordChange == true) {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentChangePassword");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                        // LogoutWithService runs only when the preferences report a stored login,
                        // after the fragment removal has been committed.
                        if (preferencesFile.getLogin() == true) {
                            try {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }

                        }
                    } else if (currentDeviceLogout == true) {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentChangePassword");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                        if (preferencesFile.getLogin() == true) {
                            try {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        }
                    } else if (checkLoggedDelete == true) {
                        updateLay();
                    } else {
                        updateLay();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    }
                } else {
                    try {
                        if (preferencesFile.getLogin() == true) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    }
                }
            }
        });
    }


    /**
     * Runs the validator if one exists and returns the flag that the listener callbacks set.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        // updatePass is asynchronous, so the save text is swapped for the spinner right after the
        // request is enqueued, and the callbacks swap it back.
        validated = true;
        updatePass();
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        save_animationDrawable.start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Re-enables save and writes each error under its own field by view id.
        // getCollatedErrorMessage gathers the messages of every failed rule on that field; for
        // example, a 3-character new password fails @Length and shows its message in
        // text_new_pass.
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);
            switch (view.getId()) {
                case R.id.edit_old_pass:
                    text_old_pass.setText(message);
                    break;
                case R.id.edit_new_pass:
                    text_new_pass.setText(message);
                    break;
                case R.id.edit_confirm_pass:
                    text_confirm_pass.setText(message);
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view. That view is null when
     * nothing has focus, and the resulting exception is caught and logged here.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }
}
