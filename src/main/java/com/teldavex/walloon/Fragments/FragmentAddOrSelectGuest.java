/*
 * Shows a form for adding a guest (name, contact number, username and password), checks the
 * username with the server while it is typed, and posts the new guest for the spa id kept in
 * preferences. Text watchers decide when the save bar appears and copy the contact number into the
 * password field. The save click runs Saripaar validation, whose success callback starts newGuest,
 * and the server's reply appears in a dialog inside the layout. The OK button on that dialog reads
 * the sessionExpire flag set by the reply: it either removes this fragment, first asking the
 * fragment tagged "fragmentViewGuest" to refresh when opened from there, or logs the user out.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is also its own Saripaar listener, so validation results come back to
 * onValidationSucceeded or onValidationFailed below.
 */
public class FragmentAddOrSelectGuest extends Fragment implements Validator.ValidationListener {

    private LinearLayout linear_close, linear_save_master, linear_save_button,linear_session_ok;
    private LinearLayout linear_preload_save;
    private ThineTextView thin_save_text;
    private RelativeLayout relative_session_dialog;
    private TextView text_name_name, text_guest_contact, text_guest_username, text_guest_password, text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private ImageView image_check_user_available, image_progress_save;
    private ProgressBar progress_check_user_available;

    /**
     * sessionExpire is set only by newGuest when the server reports the session as not "true"; the
     * session dialog's OK button reads it to choose between closing the form and logging out.
     */
    private boolean sessionExpire = false, profileUpdated = false, setForEditORNew = false;
    private AnimationDrawable therapy_animationDrawable;
    private FragmentManager fragmentManager;
    /**
     * Listener taken in onAttach from the fragment tagged "fragmentViewGuest"; it stays null when
     * no such fragment exists or when that fragment does not implement the interface.
     */
    public onAddorSelectGuestForViewGuest onAddorSelectGuestForViewGuest;
    private Handler handler;
    // Animation
    private Animation animShow, animHide;

    // Context, System Or Service
    private Activity activity;

    /**
     * Gives the login flag and spa id, and is passed to the logout call when the session has
     * expired.
     */
    private PreferencesFile preferencesFile;

    //VALIDATION

    @NotEmpty
    @Length(min = 3, max = 35, message = "Guest name must be between 3 and 35 characters long.")
    private EditText edit_guest_name;
    /**
     * Exactly 10 characters are required, so "12345" fails here and "9876543210" passes.
     */
    @NotEmpty
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_guest_contact;
    @NotEmpty
    @Length(min = 3, max = 50, message = "Username must be 3 or more characters long.")
    private EditText edit_guest_username;
    /**
     * The contact watcher fills this field with the 10-character contact number, which already
     * meets the 6-character minimum.
     */
    @NotEmpty
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    private EditText edit_guest_password;

    /**
     * Saripaar validator built in onCreateView; it reads the annotated EditText fields above once
     * they have been assigned.
     */
    protected Validator validator;
    protected boolean validated;

    private boolean profileAdd = false;
    /**
     * Values captured on the save click and sent by newGuest. spa_id stays empty when the user is
     * not logged in, and comes_from keeps the text "null" unless the fragment arguments hold
     * another value.
     */
    private String name = "", contact = "", username = "", password = "", spa_id = "", comes_from = "null";

    /**
     * Inflates the form, reads the spa id and the comes_from argument, wires the watchers and
     * views, and finally installs the click handlers through clickEvent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addorselect_guest, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        handler = new Handler();
        if (preferencesFile.getLogin()) {
            // Read only when logged in; otherwise the guest is posted with an empty spa id.
            spa_id = preferencesFile.getsingle_spa_id();
        }

        if (this.getArguments() != null) {
            comes_from = this.getArguments().getString("comes_from");
        }

        //VALIDATOR
        validator = new Validator(this);
        // Set before any save click can occur, so every validate() result reaches this fragment.
        validator.setValidationListener(this);

        //View Assign Id
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        edit_guest_name = (EditText) view.findViewById(R.id.edit_guest_name);
        // The general watcher is added to all four fields, so an edit in any of them re-evaluates
        // whether the save bar is shown.
        edit_guest_name.addTextChangedListener(textWatcher);

        edit_guest_contact = (EditText) view.findViewById(R.id.edit_guest_contact);
        edit_guest_contact.addTextChangedListener(textWatcher);
        // The contact field has a second watcher that overwrites the password with the contact
        // number after each edit.
        edit_guest_contact.addTextChangedListener(watcherFroMackPassword);

        edit_guest_username = (EditText) view.findViewById(R.id.edit_guest_username);
        edit_guest_username.addTextChangedListener(textWatcher);
        // Each username edit also starts an availability check against the server.
        edit_guest_username.addTextChangedListener(usernameTextWatcher);

        edit_guest_password = (EditText) view.findViewById(R.id.edit_guest_password);
        edit_guest_password.addTextChangedListener(textWatcher);

        // The four TextViews under the fields hold validation messages; the save click clears them
        // and onValidationFailed fills them.
        text_name_name = (TextView) view.findViewById(R.id.text_guest_name);
        text_guest_contact = (TextView) view.findViewById(R.id.text_guest_contact);
        text_guest_username = (TextView) view.findViewById(R.id.text_guest_username);
        text_guest_password = (TextView) view.findViewById(R.id.text_guest_password);
        image_check_user_available = (ImageView) view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = (ProgressBar) view.findViewById(R.id.progress_check_user_available);

        fragmentManager = this.getActivity().getSupportFragmentManager();
        // Pops every entry from the activity's back stack, inclusive of the oldest one, as this
        // form is built.
        this.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        // The drawable set on the line above is an AnimationDrawable; it is started when
        // validation succeeds and stopped in every branch of the newGuest reply.
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        //SESSION VISIBLE BASED ON SESSION STATUS FALSE
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);


        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Runs after every view field is assigned, because each listener set there refers to those
        // views.
        clickEvent();
        return view;
    }

    //ClickEvent
    public void clickEvent() {

        // Closes the form: hides the keyboard, then removes the fragment found under the tag
        // "fragmentAddOrSelectGuest".
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // getCurrentFocus may return null; closeKeyboard catches the resulting
                    // exception and only logs it.
                    closeKeyboard(activity.getCurrentFocus());
                }
                Fragment fragmentType_id = getFragmentManager().findFragmentByTag("fragmentAddOrSelectGuest");
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragmentType_id)
                        .commit();
            }
        });

        // Clears old error messages, captures the trimmed field values into the fields sent by
        // newGuest, then starts validation.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Cleared first so only messages from this validation run remain visible.
                text_name_name.setText("");
                text_guest_contact.setText("");
                text_guest_username.setText("");
                text_guest_password.setText("");

                name = edit_guest_name.getText().toString().trim();
                contact = edit_guest_contact.getText().toString().trim();
                username = edit_guest_username.getText().toString().trim();
                password = edit_guest_password.getText().toString().trim();

                // Validation runs when at least one field is non-empty; when all four are empty
                // the click does nothing.
                if (!name.equals("") || !contact.equals("") || !username.equals("") || !password.equals("")) {
                    validator.validate();
                }

            }
        });

        // Dismisses the result dialog; what follows depends on whether the last reply marked the
        // session as expired.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sessionExpire) {
                    // The list refresh is requested only when the fragment was opened with
                    // comes_from equal to "fragmentViewGuest" and a listener was found in
                    // onAttach.
                    if (!comes_from.equals("fragmentAddOrSelectGuest") && comes_from.equals("fragmentViewGuest")) {
                        if (onAddorSelectGuestForViewGuest != null) {
                            onAddorSelectGuestForViewGuest.guestListUpdate();
                        }
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        // The fragment is looked up by tag, so it must have been added as
                        // "fragmentAddOrSelectGuest" for this removal to find it.
                        Fragment fragmentType_id = getFragmentManager().findFragmentByTag("fragmentAddOrSelectGuest");
                        fragmentManager
                                .beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragmentType_id)
                                .commit();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    }
                } else if (sessionExpire) {
                    try {
                        // Logout is requested only while preferences still report a login; the
                        // dialog is hidden in either case.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    }
                }

            }
        });
    }

    /**
     * Sends the trimmed username to the server and sets the icon beside the field from the reply's
     * status. A status of "true" shows the "open" drawable and any other status shows the
     * "available" drawable.
     */
    public void checkUsernameAvailable() {
        String spa_code = edit_guest_username.getText().toString().trim();
        UserNameCheckLiveApi customClient = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);
        Call<StatusSessionModel> statusCall = customClient.checkUsernameAvailable(spa_code);
        // Each change of the username starts its own request, so several replies can be pending;
        // the last one to arrive sets the icon.
        statusCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    // When the session is not "true" the icon is left hidden, as the watcher set
                    // it before this call.
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            }
                        } else {
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            }
                        }
                    }
                }
            }

            // A network failure leaves the icon hidden and shows no message.
            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
            }
        });

        // Runs right after the request is queued, not in the callback, so the spinner is hidden
        // before the reply arrives.
        progress_check_user_available.setVisibility(View.GONE);
    }

    /**
     * Posts the captured spa id, name, contact, username and password. The session flag is checked
     * before the status flag, and each outcome shows the dialog, brings back the save text and
     * stops the loading animation.
     */
    public void newGuest() {

        ManagerExpenseApi customClient = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        Call<StatusSessionModel> statusCall = customClient.addGuest(spa_id, name, contact, username, password);
        statusCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Marks that a guest was added on the server.
                                profileAdd = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            }
                        } else {
                            try {
                                // The session is valid but the server refused the guest; its own
                                // message is shown.
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                Log.d("onResponse", "SESSION FALSE" + " EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                            }
                        }
                    } else {
                        try {
                            // The OK button reads this flag to log out instead of closing the
                            // form.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "STATUS FALIL" + " EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                        }
                    }
                } else {
                    try {
                        // A non-2xx HTTP reply lands here, and the body is not read.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                    }
                }
            }

            // Covers connection and parse failures with the same generic message as a non-2xx
            // reply.
            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Log.d("onResponse", "onFailure" + " EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    therapy_animationDrawable.stop();
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentAddOrSelectGuest");
                }
            }
        });
    }

    // VALIDATION METHOD
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        this.validated = true;
        newGuest();
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Each error's view id selects the TextView under that field. For a contact of "12345", the
     * contact label gets "Contact number must be 10 digits.".
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        this.validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            // Collates every failed rule on that field into one message, so an empty field can
            // show text from more than one rule.
            String message = error.getCollatedErrorMessage(activity);
            switch (view.getId()) {
                case R.id.edit_guest_name:
                    text_name_name.setText(message);
                    break;
                case R.id.edit_guest_contact:
                    text_guest_contact.setText(message);
                    break;
                case R.id.edit_guest_username:
                    text_guest_username.setText(message);
                    break;
                case R.id.edit_guest_password:
                    text_guest_password.setText(message);
                    break;
            }
        }
    }

    /**
     * Shows the save bar only when all four trimmed fields are non-empty. For example, name "Ann"
     * with an empty contact keeps it hidden.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String name_name = edit_guest_name.getText().toString().trim();
            String guest_contact = edit_guest_contact.getText().toString().trim();
            String guest_username = edit_guest_username.getText().toString().trim();
            String guest_password = edit_guest_password.getText().toString().trim();
            if (!name_name.equals("") && !guest_contact.equals("") && !guest_username.equals("") && !guest_password.equals("")) {

                // The visibility check stops the show animation from restarting on every keystroke
                // while the bar is already visible.
                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            } else {
                // The same guard keeps the hide animation from replaying while the bar is already
                // gone.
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
     * Hides the old result icon and shows the spinner before each availability request.
     */
    TextWatcher usernameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            image_check_user_available.setVisibility(View.GONE);
            progress_check_user_available.setVisibility(View.VISIBLE);

            checkUsernameAvailable();
        }
    };

    /**
     * After each contact edit, copies the trimmed contact number into the password field. That
     * write also fires the general watcher on the password field.
     */
    TextWatcher watcherFroMackPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String guest_contact = edit_guest_contact.getText().toString().trim();
            // Clearing the field first means the following setText replaces its text entirely.
            edit_guest_password.setText("");
            edit_guest_password.setText(guest_contact);
        }
    };

    /**
     * Takes the listener from the fragment tagged "fragmentViewGuest". A null lookup result casts
     * to a null listener; a fragment without the interface throws ClassCastException, which is
     * caught and logged.
     */
    @Override
    public void onAttach(Context context) {
        Fragment fragmentAddOrSelectGuest = getFragmentManager().findFragmentByTag("fragmentViewGuest");
        super.onAttach(context);
        try {
            onAddorSelectGuestForViewGuest = (onAddorSelectGuestForViewGuest) fragmentAddOrSelectGuest;
        } catch (Exception e) {
            Log.d("Exception", "Comes From ADDORSELECTGUEST " + e);
        }
    }

    /**
     * Hides the soft keyboard for the given view's window. A null view or activity throws inside
     * the try and is only logged.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Callback that this form uses to ask the guest-list fragment to reload after a successful
     * save is acknowledged.
     */
    public interface onAddorSelectGuestForViewGuest {
        public void guestListUpdate();
    }

}
