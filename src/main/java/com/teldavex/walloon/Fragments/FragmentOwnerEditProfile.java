/*
 * Lets a logged-in owner edit their profile name, contact number, email, address, state, city and
 * zip code, and sends the change to the server. The form is pre-filled from stored preferences,
 * and the state list is requested at once. If a stored state name matches a returned row, its code
 * is resolved and the cities for it are requested and matched the same way; picking a state from
 * the overlay list clears the city and fetches the cities again. Saving, through the save button
 * or the keyboard's Done key on the zip field, checks for blanks and needs both codes. It then
 * runs annotation-based validation, and that callback sends the update with the codes in place of
 * the names. Retrofit callbacks either show a dialog or, on success, notify the parent profile
 * fragment and remove this one a second later; the form strings, stateCode, cityCode and
 * sessionExpire are shared across these listeners and callbacks.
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

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CityAdapter;
import com.teldavex.walloon.Adapter.StateAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.StateModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Saripaar validation listener, so every validate call ends in
 * onValidationSucceeded or onValidationFailed below.
 */
public class FragmentOwnerEditProfile extends Fragment implements Validator.ValidationListener {
    /**
     * Set in onAttach from the fragment tagged "fragmentOwnerProfile". It stays null when that
     * fragment is absent or does not implement the interface, and then the success message is
     * simply not delivered.
     */
    public onEditProfileListener oneditProfileListener;
    /**
     * Captured in onCreateView and used as the Context for preferences, adapters, Retrofit,
     * animations and the keyboard service.
     */
    private Activity activity;
    private LinearLayout linear_close, linear_save_button, linear_save_master, linear_preload_save, linear_session_ok, linear_error_pre_state, linear_error_pre_city;
    private RecyclerView recycler_state, recycler_city;
    private RelativeLayout relative_state, relative_city;
    private LinearLayoutManager layoutManagerState, layoutManagerCity;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private FragmentManager fragmentManager;
    /**
     * Lists behind the state and city adapters. The Retrofit callbacks clear and refill them in
     * place and then notify the adapter, and the click handlers index into them by row position.
     */
    private ArrayList<StateModel.Data> stateModels;
    private ArrayList<CityModel.Data> cityModels;
    private ImageView image_progress_save;
    /**
     * Frame animation of the save spinner. It is started when validation succeeds and stopped on
     * every update path that gives the save button back.
     */
    private AnimationDrawable therapy_animationDrawable;
    /**
     * Created on the main thread in onCreateView, so the delayed close posted in updateProfile
     * runs there too.
     */
    private Handler handler;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;

    /**
     * Server codes for the chosen state and city, sent in place of the names. An empty string
     * means not yet resolved, and both save paths refuse to submit while either one is empty.
     */
    private String stateCode = "", cityCode = "";
    /**
     * Saripaar reads these annotations off the fields once validator.validate() runs. For example,
     * a 9-character contact number fails the 10..10 length rule, and its message is routed to
     * thin_error_contact_no by onValidationFailed.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_profile_name;
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_contact_no;
    @Email
    private EditText edit_email;
    @Length(min = 8, max = 100, message = "Address must be between 8 and 100 characters long.")
    private EditText edit_address;
    @NotEmpty
    private EditText edit_city;
    @NotEmpty
    private EditText edit_state;
    @Length(min = 6, max = 6, message = "Zip code must be 6 digits.")
    private EditText edit_zip_code;

    private ThineTextView thin_save_text, thin_username, thin_session_dialog_message;
    private ThineTextView thin_error_profile_name, thin_error_contact_no, thin_error_address, thin_error_email,
            thin_error_state, thin_error_city, thin_error_zip_code;
    private ThineTextView thin_error_pre_state, thin_error_pre_city;

    /**
     * Session values, copied from preferences only when the user is logged in and all five are
     * present and not the literal text "null"; otherwise they stay empty.
     */
    private String token = "";
    private String username = "";
    private String user_auto_id = "";
    private String user_id = "";
    private String roll_type = "";
    /**
     * Form values. They are loaded from preferences, overwritten with the trimmed field text at
     * save time, and then passed to updateProfile by onValidationSucceeded.
     */
    private String profile_name = "";
    private String contact_no = "";
    private String email = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zip = "";

    private Animation animShow, animHide;

    private PreferencesFile preferencesFile;
    /**
     * Set only when an update reply reports the session as not "true". It decides whether the
     * dialog's OK button also logs the user out.
     */
    private boolean sessionExpire = false;
    protected Validator validator;
    /**
     * Written by the validation callbacks and returned by validate().
     */
    protected boolean validated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_owner_edit_profile, container, false);
        activity = getActivity();

        // Needs activity, which is assigned just above, because PreferencesFile is built from it.
        getPreferenceData();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        handler = new Handler();

        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);
        linear_error_pre_city = (LinearLayout) view.findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = (ThineTextView) view.findViewById(R.id.thin_error_pre_city);

        // Started before the form views are looked up. This works because enqueue is asynchronous,
        // so the callback that reads edit_state and may call getCity is delivered later on the
        // main thread, after onCreateView has returned.
        getState();

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);

        thin_username = (ThineTextView) view.findViewById(R.id.thin_username);

        edit_profile_name = (EditText) view.findViewById(R.id.edit_profile_name);
        edit_contact_no = (EditText) view.findViewById(R.id.edit_contact_no);
        edit_email = (EditText) view.findViewById(R.id.edit_email);
        edit_address = (EditText) view.findViewById(R.id.edit_address);
        edit_city = (EditText) view.findViewById(R.id.edit_city);
        edit_state = (EditText) view.findViewById(R.id.edit_state);
        edit_zip_code = (EditText) view.findViewById(R.id.edit_zip_code);

        thin_error_profile_name = (ThineTextView) view.findViewById(R.id.thin_error_profile_name);
        thin_error_contact_no = (ThineTextView) view.findViewById(R.id.thin_error_contact_no);
        thin_error_email = (ThineTextView) view.findViewById(R.id.thin_error_email);
        thin_error_address = (ThineTextView) view.findViewById(R.id.thin_error_address);
        thin_error_city = (ThineTextView) view.findViewById(R.id.thin_error_city);
        thin_error_state = (ThineTextView) view.findViewById(R.id.thin_error_state);
        thin_error_zip_code = (ThineTextView) view.findViewById(R.id.thin_error_zip_code);

        // Pressing Done or Enter on the zip field runs the same checks as the save button, except
        // that it does not disable or re-enable the button.
        edit_zip_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // Accepts either a hardware Enter key event or the IME Done action, since the
                // event can be null when only an action id is sent.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
                    String name = edit_profile_name.getText().toString().trim();
                    String phone = edit_contact_no.getText().toString().trim();
                    String addressText = edit_address.getText().toString().trim();
                    String emailText = edit_email.getText().toString().trim();
                    String zipText = edit_zip_code.getText().toString().trim();

                    // Only these five typed fields decide the branch, because state and city come
                    // from the pick lists; the error labels below still flag blank state and city.
                    if (name.equals("") || phone.equals("") || addressText.equals("") || emailText.equals("") || zipText.equals("")) {
                        // Visibility and the animation change only when the save bar is not
                        // already hidden, so repeated presses do not replay the hide animation.
                        if (linear_save_master.getVisibility() != View.GONE) {
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }

                        if (edit_profile_name.getText().toString().length() <= 0) {
                            thin_error_profile_name.setText("Provide Profile Name.");
                        }
                        if (edit_contact_no.getText().toString().length() <= 0) {
                            thin_error_contact_no.setText("Provide Contact Number.");
                        }
                        if (edit_address.getText().toString().length() <= 0) {
                            thin_error_address.setText("Provide Address.");
                        }
                        if (edit_email.getText().toString().length() <= 0) {
                            thin_error_email.setText("Provide Email Address.");
                        }
                        if (edit_state.getText().toString().length() <= 0) {
                            thin_error_state.setText("Provide State.");
                        }
                        if (edit_city.getText().toString().length() <= 0) {
                            thin_error_city.setText("Provide City.");
                        }
                        if (edit_zip_code.getText().toString().length() <= 0) {
                            thin_error_zip_code.setText("Provide Zip Code.");
                        }
                    } else {
                        if (linear_save_master.getVisibility() != View.VISIBLE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }

                        // Copied into fields because onValidationSucceeded reads them from there,
                        // not from the views.
                        profile_name = edit_profile_name.getText().toString().trim();
                        contact_no = edit_contact_no.getText().toString().trim();
                        address = edit_address.getText().toString().trim();
                        email = edit_email.getText().toString().trim();
                        city = edit_city.getText().toString().trim();
                        state = edit_state.getText().toString().trim();
                        zip = edit_zip_code.getText().toString().trim();

                        if (profile_name.equals("") && contact_no.equals("") && address.equals("") && email.equals("") && city.equals("") && state.equals("") && zip.equals("")) {
                            Log.d("MyCode", stateCode + " " + cityCode);
                        } else {
                            // No request is made until both codes are known. For example, after
                            // choosing a new state the city is cleared to an empty code, so
                            // nothing is sent until a city is picked from the list.
                            if (stateCode.equals("") || cityCode.equals("")) {
                                Log.d("MyCode No Have", stateCode + " " + cityCode);
                            } else {
                                // Success leads to onValidationSucceeded, which sends the update;
                                // failure puts the messages under the fields.
                                validator.validate();
                                Log.d("MyCode", stateCode + " " + cityCode);
                            }
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // of Done still happens.
                return false;
            }
        });

        // Fills the fields before the text watchers are added further down, so pre-filling does
        // not run the watcher while linear_save_master is still unassigned.
        setDataFromPreference();

        fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with the inclusive flag pops every entry on the activity's back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The zip editor listener above uses this view; it is assigned here, before any user input
        // can fire that listener.
        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);

        relative_state = (RelativeLayout) view.findViewById(R.id.relative_state);
        recycler_state = (RecyclerView) view.findViewById(R.id.recycler_state);
        stateAdapter = new StateAdapter(activity, stateModels);
        layoutManagerState = new LinearLayoutManager(activity);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Tapping a state row fills the field with the name and stores the code.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                edit_state.setText(stateModels.get(position).getW_StateName());
                stateCode = stateModels.get(position).getW_StCode();
                relative_state.setVisibility(View.GONE);
                // The city belonged to the previous state, so its text, code and field are
                // cleared, and getCity reloads the list for the new stateCode.
                edit_city.setText("");
                cityCode = "";
                city = "";
                getCity();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs on every layout pass and hides the state error banner as soon as at least one row
        // has been laid out.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_state.getChildCount() > 0) {
                    linear_error_pre_state.setVisibility(View.GONE);
                }
            }
        });


        relative_city = (RelativeLayout) view.findViewById(R.id.relative_city);
        recycler_city = (RecyclerView) view.findViewById(R.id.recycler_city);
        cityAdapter = new CityAdapter(activity, cityModels);
        layoutManagerCity = new LinearLayoutManager(activity);
        recycler_city.setLayoutManager(layoutManagerCity);
        recycler_city.setItemAnimator(new DefaultItemAnimator());
        recycler_city.setAdapter(cityAdapter);
        // Tapping a city row fills the field, stores the code and shows the save bar whatever the
        // other fields hold; the text watcher hides it again on the next edit if a required field
        // is blank.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                edit_city.setText(cityModels.get(position).getW_DistrictName());
                cityCode = cityModels.get(position).getW_DistCode();
                relative_city.setVisibility(View.GONE);
                linear_save_master.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recycler_city.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_city.getChildCount() > 0) {
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }
        });

        // Loaded here, after the listeners that use them are set, which is safe because none of
        // those listeners can fire before onCreateView returns.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // The validator inspects this fragment's annotated EditText fields and reports back to
        // this object.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // One shared watcher on all seven fields, added only after the pre-fill so that
        // setDataFromPreference does not trigger it.
        edit_profile_name.addTextChangedListener(textWatcher);
        edit_contact_no.addTextChangedListener(textWatcher);
        edit_email.addTextChangedListener(textWatcher);
        edit_address.addTextChangedListener(textWatcher);
        edit_state.addTextChangedListener(textWatcher);
        edit_city.addTextChangedListener(textWatcher);
        edit_zip_code.addTextChangedListener(textWatcher);

        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The spinner drawable is set as the background and kept as a reference, so the update
        // callbacks can start and stop it.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        // Wires the click handlers last, because they refer to views looked up above.
        clickEvents();
        return view;
    }

    /**
     * Returns true when the back press was used to close an open overlay, checking the state list
     * first, so only one overlay closes per press. It returns false to let the caller handle the
     * press; the keyboard is hidden in both cases.
     */
    public boolean backPressed() {
        if (activity != null) {
            closeKeyboard(activity.getCurrentFocus());
        }

        if (relative_state != null && relative_state.getVisibility() == View.VISIBLE) {
            relative_state.setVisibility(View.GONE);
            relative_state.startAnimation(animHide);
            return true;
        }

        if (relative_city != null && relative_city.getVisibility() == View.VISIBLE) {
            relative_city.setVisibility(View.GONE);
            relative_city.startAnimation(animHide);
            return true;
        }

        return false;
    }

    /**
     * Fills the session and form fields only when logged in and none of the five session values is
     * the literal "null". Otherwise every field keeps its empty initial value and the form opens
     * blank.
     */
    public void getPreferenceData() {
        preferencesFile = new PreferencesFile(activity);

        if (preferencesFile.getLogin()
                && !preferencesFile.getr_token_key().equals("null")
                && !preferencesFile.getr_user_name().equals("null")
                && !preferencesFile.getr_user_auto_id().equals("null")
                && !preferencesFile.getr_user_id().equals("null")
                && !preferencesFile.getr_roll_type().equals("null")) {
            token = preferencesFile.getr_token_key();
            username = preferencesFile.getr_user_name();
            user_auto_id = preferencesFile.getr_user_auto_id();
            user_id = preferencesFile.getr_user_id();
            roll_type = preferencesFile.getr_roll_type();

            // Each profile value falls back to an empty string when preferences give null, the
            // text "null", or an empty string.
            if (preferencesFile.getname() == null || preferencesFile.getname().equals("null") || preferencesFile.getname().equals("")) {
                profile_name = "";
            } else {
                profile_name = preferencesFile.getname();
            }

            if (preferencesFile.getphone_no() == null || preferencesFile.getphone_no().equals("null") || preferencesFile.getphone_no().equals("")) {
                contact_no = "";
            } else {
                contact_no = preferencesFile.getphone_no();
            }

            if (preferencesFile.getemail_id() == null || preferencesFile.getemail_id().equals("null") || preferencesFile.getemail_id().equals("")) {
                email = "";
            } else {
                email = preferencesFile.getemail_id();
            }

            if (preferencesFile.getaddress() == null || preferencesFile.getaddress().equals("null") || preferencesFile.getaddress().equals("")) {
                address = "";
            } else {
                address = preferencesFile.getaddress();
            }

            // Only names are stored here. The codes stay empty and are resolved later by matching
            // the names against the server lists in getState and getCity.
            if (preferencesFile.getstate() == null || preferencesFile.getstate().equals("null") || preferencesFile.getstate().equals("")) {
                state = "";
                stateCode = "";
            } else {
                state = preferencesFile.getstate();
            }

            if (preferencesFile.getcity() == null || preferencesFile.getcity().equals("null") || preferencesFile.getcity().equals("")) {
                city = "";
                cityCode = "";
            } else {
                city = preferencesFile.getcity();
            }

            if (preferencesFile.getzip() == null || preferencesFile.getzip().equals("null") || preferencesFile.getzip().equals("")) {
                zip = "";
            } else {
                zip = preferencesFile.getzip();
            }
        }
    }

    /**
     * Pushes the values loaded by getPreferenceData into the views, so it must run after that
     * method and after the views are looked up.
     */
    public void setDataFromPreference() {

        thin_username.setText(username);
        edit_profile_name.setText(profile_name);
        edit_contact_no.setText(contact_no);
        // Skips only the literal text "null".
        if (!email.equals("null")) {
            edit_email.setText(email);
        }
        edit_address.setText(address);
        edit_state.setText(state);
        edit_city.setText(city);
        edit_zip_code.setText(zip);
    }

    /**
     * Wires the close, save, state, city, overlay and dialog OK clicks; every view it uses must
     * already be assigned.
     */
    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // The fragment is found by its tag so that the instance the activity added under
                // that tag is removed, with the show and hide animations.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerEditProfile");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps. Every path below that does not call validate
                // turns it back on; after validate, onValidationFailed or the update failure
                // branches turn it back on, and the success branch removes the fragment.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // Trimmed values are stored in fields, because onValidationSucceeded sends these
                // fields rather than reading the views again.
                profile_name = edit_profile_name.getText().toString().trim();
                contact_no = edit_contact_no.getText().toString().trim();
                address = edit_address.getText().toString().trim();
                email = edit_email.getText().toString().trim();
                city = edit_city.getText().toString().trim();
                state = edit_state.getText().toString().trim();
                zip = edit_zip_code.getText().toString().trim();

                if (profile_name.equals("")) {
                    thin_error_profile_name.setText("Provide Profile Name.");
                }
                if (contact_no.equals("")) {
                    thin_error_contact_no.setText("Provide Contact Number.");
                }
                if (address.equals("")) {
                    thin_error_address.setText("Provide Address.");
                }
                if (email.equals("")) {
                    thin_error_email.setText("Provide Email Address.");
                }
                if (state.equals("")) {
                    thin_error_state.setText("Provide State.");
                }
                if (city.equals("")) {
                    thin_error_city.setText("Provide City.");
                }
                if (zip.equals("")) {
                    thin_error_zip_code.setText("Provide Zip Code.");
                }

                // When all seven fields are blank, nothing is sent and the button is enabled again
                // straight away.
                if (profile_name.equals("") && contact_no.equals("") && address.equals("") && email.equals("") && city.equals("") && state.equals("") && zip.equals("")) {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    Log.d("MyCode", stateCode + " " + cityCode);
                } else {
                    // A state name from preferences that matches no server row leaves stateCode
                    // empty, so the save stops here until the user picks a state and a city from
                    // the lists.
                    if (stateCode.equals("") || cityCode.equals("")) {
                        Log.d("MyCode No Have", stateCode + " " + cityCode);
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } else {
                        validator.validate();
                        Log.d("MyCode", stateCode + " " + cityCode);
                    }
                }
            }
        });

        // The state field opens the pick list. Its text is filled only by the list's click
        // handler, which also sets the code the save path needs.
        edit_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                relative_state.setVisibility(View.VISIBLE);
            }
        });

        // Same for city. The list shows whatever getCity last loaded for the current stateCode.
        edit_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                relative_city.setVisibility(View.VISIBLE);
            }
        });

        // A click on the overlay layout closes it and leaves the current selection as it was.
        relative_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_state.setVisibility(View.GONE);
            }
        });

        relative_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_city.setVisibility(View.GONE);
            }
        });

        // If the session has not expired, OK only hides the dialog. After a session-expired reply
        // it first logs out through the service if preferences still say logged in.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                    }
                } else if (sessionExpire) {
                    try {
                        if (preferencesFile.getLogin()) {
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
     * Loads every state. Only a successful reply with both the session and status flags equal to
     * "true" fills the list; the other cases show an error text or only log.
     */
    public void getState() {

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class).getState().enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                if (response.isSuccessful()) {
                    // A session flag other than "true" is only logged, and no message is shown.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                stateModels.clear();
                                stateModels.addAll(response.body().data);
                                stateAdapter.notifyDataSetChanged();
                                Log.d("onResponse", stateModels.toString());

                                // Resolves a stored state name to its code only when no code is
                                // set yet. For example, with edit_state holding " X " and a row
                                // named "X", the trimmed text matches, that row's code is stored
                                // and getCity is started.
                                if (stateCode.equals("")) {
                                    // The loop does not stop at the first match, so duplicate
                                    // names each start a getCity call and the last matching code
                                    // wins.
                                    for (int i = 0; i < stateModels.size(); i++) {
                                        String s = edit_state.getText().toString().trim();
                                        if (stateModels.get(i).getW_StateName().equals(s)) {
                                            stateCode = stateModels.get(i).getW_StCode();
                                            getCity();
                                            Log.d("codesjdflksdjlfk", stateCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2", stateCode);

                                // The banner is hidden only after the list has been filled without
                                // an exception.
                                linear_error_pre_state.setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        } else {
                            try {
                                // Only the banner's text is set; its visibility is left as it is.
                                thin_error_pre_state.setText("Something went wrong, try again later.");
                                Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else {
                    try {
                        thin_error_pre_state.setText("Something went wrong, try again later.");
                        Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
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
            public void onFailure(Call<StateModel> call, Throwable t) {
                // A network or conversion failure shows the same message as a bad reply.
                try {
                    thin_error_pre_state.setText("Something went wrong, try again later.");
                    Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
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
     * Requests the cities for stateCode as it stands when called, and handles the reply flags in
     * the same way as getState.
     */
    public void getCity() {

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class).getCity(stateCode).enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                cityModels.clear();
                                cityModels.addAll(response.body().data);
                                cityAdapter.notifyDataSetChanged();

                                Log.d("onResponse", "CITY MODEL" + cityModels.toString());

                                linear_error_pre_city.setVisibility(View.GONE);

                                // Matches the pre-filled city name to a code only when none is set
                                // yet, the same way states are matched, but without any further
                                // request.
                                if (cityCode.equals("")) {
                                    for (int i = 0; i < cityModels.size(); i++) {
                                        String s1 = edit_city.getText().toString().trim();
                                        if (cityModels.get(i).getW_DistrictName().equals(s1)) {
                                            cityCode = cityModels.get(i).getW_DistCode();
                                            Log.d("codesjdflksdjlfk", cityCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2", cityCode);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        } else {
                            try {
                                // A status other than "true" shows the error text under the city
                                // list.
                                thin_error_pre_city.setText("Something went wrong, try again later.");
                                Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else {
                    try {
                        // Replies outside the 2xx range also only set the error text.
                        thin_error_pre_city.setText("Something went wrong, try again later.");
                        Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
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
            public void onFailure(Call<CityModel> call, Throwable t) {
                try {
                    thin_error_pre_city.setText("Something went wrong, try again later.");
                    Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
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
     * Called from onValidationSucceeded, where the city and state arguments hold cityCode and
     * stateCode rather than the visible names.
     */
    public void updateProfile(String updateProfileName, String updateContactNo, String updateEmail,
                              String updateAddress, String updateCity, String updateState, String updateZip) {

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).updateProfile(updateProfileName, updateContactNo
                , updateEmail, updateAddress, updateCity, updateState, updateZip).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    // This condition and the inner one give three outcomes. Status "true" with
                    // session "true" means success. Any session other than "true" means session
                    // expired, for example status "false" with session "false". Status "false"
                    // with session "true" falls to the generic error dialog.
                    if (response.body().getStatus_W().equals("true") || !response.body().getSession_w().equals("true")) {
                        if (response.body().getSession_w().equals("true")) {
                            try {
                                // The close waits 1000 ms. Within it, the parent gets "Success."
                                // before the isAdded check, so the listener is told even if this
                                // fragment has already been detached.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (oneditProfileListener != null) {
                                            oneditProfileListener.checkEditProfile("Success.");
                                        }
                                        // Stops before the fragment manager lookup once the
                                        // fragment is no longer added.
                                        if (!isAdded()) {
                                            return;
                                        }

                                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerEditProfile");
                                        fragmentManager.beginTransaction()
                                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                                .remove(fragment)
                                                .commit();
                                    }
                                }, 1000);

                                Log.d("onResponse", "PROFILE UPDATE EDIT PROFILE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerEditProfile");
                            }
                        } else {
                            try {
                                // Marks the session as expired, so the dialog's OK button triggers
                                // a logout, then shows the server message and puts the save button
                                // and text back in place of the spinner.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, response.body().message_W);
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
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
                            // The server refused the update while the session is still valid; its
                            // message is shown and the form becomes usable again.
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().message_W);
                            Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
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
                        // A reply outside the 2xx range shows a generic message and logs each
                        // value that was sent.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("onResponse", updateProfileName);
                        Log.d("onResponse", updateContactNo);
                        Log.d("onResponse", updateEmail);
                        Log.d("onResponse", updateAddress);
                        Log.d("onResponse", updateCity);
                        Log.d("onResponse", updateState);
                        Log.d("onResponse", updateZip);
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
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
                    // A network or conversion failure resets the save controls in the same way as
                    // the other failure branches.
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    therapy_animationDrawable.stop();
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
     * Returns whatever the latest validation callback wrote into validated, after asking the
     * validator to run when it exists.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        validated = true;
        updateProfile(profile_name, contact_no, email, address, cityCode, stateCode, zip);
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            // The collated message joins the messages of every rule that failed on that one view.
            String message = error.getCollatedErrorMessage(activity);

            // The switch covers all seven annotated fields; an error for any other view id would
            // not be shown.
            switch (view.getId()) {
                case R.id.edit_profile_name:
                    thin_error_profile_name.setText(message);
                    break;
                case R.id.edit_contact_no:
                    thin_error_contact_no.setText(message);
                    break;
                case R.id.edit_email:
                    thin_error_email.setText(message);
                    break;
                case R.id.edit_address:
                    thin_error_address.setText(message);
                    break;
                case R.id.edit_city:
                    thin_error_city.setText(message);
                    break;
                case R.id.edit_state:
                    thin_error_state.setText(message);
                    break;
                case R.id.edit_zip_code:
                    thin_error_zip_code.setText(message);
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard for the given view. When nothing has focus the view is null, and the
     * resulting exception is caught and logged, as is any other failure.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreateView registers it. Whichever
     * field changed, it re-reads the five typed fields and shows the save bar only when none of
     * them is blank.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String name = edit_profile_name.getText().toString().trim();
            String phone = edit_contact_no.getText().toString().trim();
            String address = edit_address.getText().toString().trim();
            String email = edit_email.getText().toString().trim();
            String zip = edit_zip_code.getText().toString().trim();

            // For example, clearing the zip field hides the bar with animHide, and typing any zip
            // back shows it with animShow; edits to state or city never change the result.
            if (name.equals("") || phone.equals("") || address.equals("") || email.equals("") || zip.equals("")) {
                if (linear_save_master.getVisibility() != View.GONE) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            } else {
                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Callback to the parent profile fragment, which receives "Success." after a profile update
     * succeeds.
     */
    public interface onEditProfileListener {
        void checkEditProfile(String msg);
    }

    /**
     * Runs before onCreateView, so the listener is looked up before any save can finish.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The lookup uses the manager this fragment is attached to. A missing fragment casts to
        // null, and a fragment that does not implement the interface throws a ClassCastException,
        // which is ignored and leaves the listener unset.
        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerProfile");

        try {
            oneditProfileListener = (onEditProfileListener) fragment;
        } catch (ClassCastException ce) {

        }
    }
}
