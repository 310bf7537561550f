/*
 * Shows a form for adding a new therapist or editing an existing one; the presence of fragment
 * arguments picks the mode. onCreateView binds the views and watchers and loads the spa and
 * country pick lists, at once when adding and after the stored details arrive when editing. Saving
 * copies the form into the therapist_* fields plus spaCode, stateCode and stateName and runs the
 * Saripaar validator. On success it sends one of four Retrofit calls, chosen by mode and by
 * whether imagePath holds a picked picture. Replies are read as a session flag, then a status
 * flag, and end in the shared dialog.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CountryAdapter;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Interface.OwnerTherapistApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.CountryModel;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.Model.OwnerTherapistInfoModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Validator.ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded and onValidationFailed; the Saripaar annotations on the EditText fields
 * below are the rules it checks.
 */
public class FragmentOwnerNETherapist extends Fragment implements Validator.ValidationListener {
    private Activity activity;
    private FragmentManager fragmentManager;
    private CircleImageView circle_therapist_profile;
    private LinearLayout linear_close, linear_select_gallery, linear_select_camera, linear_save_button;
    /**
     * Absolute path of the file created for the camera to write into. It is set just before the
     * capture intent starts and read back in onActivityResult, which lets that method find the
     * photo without reading anything from the result intent.
     */
    public String testCameraImage = "";
    /**
     * Request codes that onActivityResult compares against to tell a camera result (99) from a
     * gallery result (77); they only need to differ from each other.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 99;
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 77;
    /**
     * Path of the picture chosen for upload, empty until a camera or gallery result arrives; a
     * non-empty value switches editTherapist and newTherapist to their multipart variants that
     * attach the file.
     */
    private String imagePath = "";
    private LinearLayoutManager layoutManagerSpaOf, layoutManagerState;
    /**
     * Backing lists given to the two adapters. They are refilled in place with clear and addAll,
     * followed by notifyDataSetChanged, rather than replaced, and the row click handlers index
     * into them by adapter position.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    private ArrayList<CountryModel.Data> stateModels;
    private CountryAdapter stateAdapter;
    private Handler handler;
    /**
     * Snapshot of the form taken when save is tapped or Enter/Done is pressed on the password box;
     * the request methods read these rather than the EditTexts, so they must be refreshed before
     * validator.validate() runs.
     */
    private String therapist_of;
    private String therapist_name;
    private String therapist_contact;
    private String therapist_country;
    private String therapist_country_Name;
    private String therapist_username;
    private String therapist_password;
    private ImageView image_check_user_available, image_progress_save, image_therapylist_progress;
    private ProgressBar progress_check_user_available;
    private ThineTextView thin_save_text, thin_session_dialog_message, thin_error_pre_spa_of, thin_error_pre_state, thin_title_name;
    /**
     * spaCode, stateCode and stateName start empty and change only by tapping a pick-list row, by
     * getTherapistView (spaCode) or by the name match in getState (stateCode and stateName); an
     * empty spaCode or stateCode is what the save handler reports as a missing spa or country.
     */
    private String checkProfilePic, spaCode = "", stateCode = "", stateName = "";
    /**
     * NotEmpty here and on the country box checks the text shown in the box, which is the picked
     * name, not spaCode or stateCode; the codes are checked separately by the save handlers.
     */
    @NotEmpty
    private EditText edit_therapist_of;
    /**
     * A name must be 3 to 35 characters; for example "Al" has length 2, fails the min of 3, and
     * this message is shown under the name box.
     */
    @Length(max = 35, min = 3, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_therapist_name;
    /**
     * Min and max are both 10, so only an exact length of 10 passes; a contact of 98765 has length
     * 5, fails, and the message lands in thin_therapist_contact through onValidationFailed.
     */
    @Length(max = 10, min = 10, message = "Contact number must be 10 digits.")
    private EditText edit_therapist_contact;
    @NotEmpty
    private EditText edit_therapist_country;
    /**
     * A username must be 3 to 50 characters and not empty; an empty box fails both rules, and the
     * collated error message shows both.
     */
    @Length(max = 50, min = 3, message = "Username must be 3 or more characters long.")
    @NotEmpty
    private EditText edit_therapist_username;
    /**
     * A password must be 6 to 50 characters and not empty; "abc12" has length 5 and fails the
     * Length rule.
     */
    @Length(max = 50, min = 6, message = "Password must be 6 or more characters long.")
    @NotEmpty
    private EditText edit_therapist_password;
    /**
     * Error labels, one under each input; every save attempt clears them all first and then fills
     * only those whose value is missing or fails validation.
     */
    private TextView text_session_dialog_title, thin_therapist_username, thin_therapist_password, thin_therapist_of, thin_therapist_name, thin_therapist_contact, thin_therapist_country;
    private LinearLayout linear_session_ok, linear_therapylist_preload, linear_preload_save, linear_save_master, linear_error_pre_spa_of, linear_error_pre_state;
    /**
     * Shared message dialog used for every server outcome; its single OK button decides what
     * happens next from sessionExpire, profileUpdated and profileAdd.
     */
    private RelativeLayout relative_session_dialog, relative_spa_of, relative_state;
    /**
     * therapy_animationDrawable drives the spinner on the save button; pre_animationDrawable
     * drives the full-form loading spinner that progressStateVisible starts in edit mode.
     */
    private AnimationDrawable therapy_animationDrawable, pre_animationDrawable;
    private PreferencesFile preferencesFile;
    private RecyclerView recycler_spa_of, recycler_state;
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private Animation animShow, animHide;
    /**
     * Both listeners are set in onAttach by casting fragments found by tag. Either one may stay
     * null, which is why the OK handler checks each one before calling it.
     */
    public onTherapistDetailsUpdateUi onTherapistDetailsUpdateUi;
    public onTherapistsListUpdateFromNETHERAPIST onTherapistsListUpdateFromNETHERAPIST;
    /**
     * sessionExpire is set when a reply's session flag is not "true" and makes the OK button log
     * out. profileUpdated and profileAdd are set only after a successful edit or add and make the
     * OK button notify a listener and close the form. setForEditORNew selects editTherapist over
     * newTherapist.
     */
    private boolean sessionExpire = false, profileUpdated = false, setForEditORNew = false, profileAdd = false;
    /**
     * Ids read from the arguments in edit mode and null in add mode; therapist_id is sent with
     * every edit request, and spa_id is used for the details fetch and as the initial spaCode.
     */
    private String therapist_id, spa_id;
    protected Validator validator;
    /**
     * Records the outcome of the last validation; both listener callbacks write it.
     */
    protected boolean validated;

    /**
     * Edit-mode ids are not passed here; they arrive through the arguments bundle that
     * onCreateView reads.
     */
    public FragmentOwnerNETherapist() {
        // Required empty public constructor
    }

    /**
     * Builds the form in a fixed order: mode from the arguments, lists and handler, the first
     * pick-list fetch in add mode, the validator, view lookups, pick lists and their handlers,
     * dialog and spinners, text watchers, then the detail fetch in edit mode and finally
     * clickEvents. The early getSpaList and getState calls only enqueue requests. Their callbacks
     * run later on the main thread, after this method has returned, so the adapters and views they
     * touch already exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_owner_ne_therapist, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        thin_title_name = rootView.findViewById(R.id.thin_title_name);

        // Any arguments bundle switches the form to edit mode, even one without the two ids;
        // getString returns null for an id that is absent.
        if (getArguments() != null) {
            thin_title_name.setText("EDIT THERAPIST PROFILE");
            therapist_id = getArguments().getString("therapist_id");
            spa_id = getArguments().getString("spa_id");
            setForEditORNew = true;
        }

        // These must exist before getSpaList and getState below, whose callbacks refill them in
        // place.
        ownerSpaListingModel = new ArrayList<>();
        stateModels = new ArrayList<>();
        // Created on the main thread, so the delayed success runnables posted to it later also run
        // on the main thread and may touch views.
        handler = new Handler();

        linear_error_pre_spa_of = rootView.findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = rootView.findViewById(R.id.thin_error_pre_spa_of);
        linear_error_pre_state = rootView.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = rootView.findViewById(R.id.thin_error_pre_state);

        // New therapist: load the spa and country lists right away
        if (getArguments() == null) {
            getSpaList();
            getState();
        }

        // Validator(this) reads this fragment's annotated fields; setting the listener routes the
        // results to onValidationSucceeded and onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        linear_close = rootView.findViewById(R.id.linear_close);
        circle_therapist_profile = rootView.findViewById(R.id.circle_therapist_profile);
        linear_select_camera = rootView.findViewById(R.id.linear_select_camera);
        linear_select_gallery = rootView.findViewById(R.id.linear_select_gallery);
        edit_therapist_of = rootView.findViewById(R.id.edit_therapist_of);
        edit_therapist_name = rootView.findViewById(R.id.edit_therapist_name);
        edit_therapist_contact = rootView.findViewById(R.id.edit_therapist_contact);
        edit_therapist_country = rootView.findViewById(R.id.edit_therapist_country);
        edit_therapist_username = rootView.findViewById(R.id.edit_therapist_username);
        edit_therapist_password = rootView.findViewById(R.id.edit_therapist_password);

        thin_therapist_of = rootView.findViewById(R.id.thin_therapist_of);
        thin_therapist_name = rootView.findViewById(R.id.thin_therapist_name);
        thin_therapist_contact = rootView.findViewById(R.id.thin_therapist_contact);
        thin_therapist_country = rootView.findViewById(R.id.thin_therapist_country);
        thin_therapist_username = rootView.findViewById(R.id.thin_therapist_username);
        thin_therapist_password = rootView.findViewById(R.id.thin_therapist_password);

        image_check_user_available = rootView.findViewById(R.id.image_check_user_available);
        progress_check_user_available = rootView.findViewById(R.id.progress_check_user_available);

        // Each time this view is created, every back-stack entry of the activity's fragment
        // manager is popped. The form itself is later closed by removing it by tag, not by
        // popping.
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_save_master = rootView.findViewById(R.id.linear_save_master);
        linear_save_button = rootView.findViewById(R.id.linear_save_button);
        thin_save_text = rootView.findViewById(R.id.thin_save_text);
        linear_preload_save = rootView.findViewById(R.id.linear_preload_save);
        image_progress_save = rootView.findViewById(R.id.image_progress_save);
        // The spinner frames come from the view's background, so the background must be set before
        // getBackground is cast to AnimationDrawable.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_spa_of = rootView.findViewById(R.id.relative_spa_of);
        recycler_spa_of = rootView.findViewById(R.id.recycler_spa_of);
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // Tapping a spa row copies its name into the box for display and its id into spaCode,
        // which is the value that gets sent, then closes the overlay. Positions index
        // ownerSpaListingModel, the list the adapter was built with.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                edit_therapist_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs on every layout pass; once at least one row is laid out, the load-error panel is
        // hidden, so an error text set by getSpaList stays visible only while the list has no
        // rows.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount() > 0) {
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });

        relative_state = rootView.findViewById(R.id.relative_state);
        recycler_state = rootView.findViewById(R.id.recycler_state);
        stateAdapter = new CountryAdapter(activity, stateModels);
        layoutManagerState = new LinearLayoutManager(activity);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Tapping a country row sets three values together: the visible name, stateCode and
        // stateName, which are sent as the country code and name. Nothing typed reaches these
        // values, so they change only through this tap or the name match in getState.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                edit_therapist_country.setText(stateModels.get(position).getW_countryname());
                stateCode = stateModels.get(position).getW_countrycode();
                stateName = stateModels.get(position).getW_countryname();
                relative_state.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Same rule as the spa list: the country error panel hides as soon as any row is laid out.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_state.getChildCount() > 0) {
                    linear_error_pre_state.setVisibility(View.GONE);
                }
            }
        });

        relative_session_dialog = rootView.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = rootView.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = rootView.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = rootView.findViewById(R.id.linear_session_ok);

        linear_therapylist_preload = rootView.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = rootView.findViewById(R.id.image_therapylist_progress);
        // Same background-then-cast order as the save spinner; this loading spinner is started by
        // progressStateVisible only in edit mode.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        // animShow and animHide are played on the save area only when its visibility actually
        // changes, so they are not replayed on every keystroke.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // One watcher is added to four boxes because it re-reads all four on each change; the spa
        // and country boxes are not watched, since they change only through the pick lists.
        edit_therapist_name.addTextChangedListener(textWatcher);
        edit_therapist_contact.addTextChangedListener(textWatcher);
        edit_therapist_username.addTextChangedListener(textWatcher);
        edit_therapist_password.addTextChangedListener(textWatcher);

        // The username box gets a second watcher for the live availability check. It also fires
        // when getTherapistView fills the box, because setText triggers text watchers.
        edit_therapist_username.addTextChangedListener(usernameTextWatcher);
        // Lets Enter or the keyboard's Done on the password box act as the save button, but only
        // while the button is enabled, so a save that is already under way is not started twice.
        // Its steps mirror the save click handler in clickEvents, and both must change together.
        // Returning false leaves the event unconsumed, so default handling still runs.
        edit_therapist_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) && linear_save_button.isEnabled()) {
                    String user_profile_name = edit_therapist_name.getText().toString().trim();
                    String user_contact = edit_therapist_contact.getText().toString().trim();
                    String user_username = edit_therapist_username.getText().toString().trim();
                    String user_password = edit_therapist_password.getText().toString().trim();

                    // Gates on the four typed values only; the spa and country boxes are left to
                    // the validator's NotEmpty rules.
                    if (!user_profile_name.equals("") && !user_contact.equals("") && !user_username.equals("") && !user_password.equals("")) {

                        // Disabled before validating; onValidationFailed enables it again, while
                        // success keeps it disabled until a reply comes back.
                        linear_save_button.setEnabled(false);
                        linear_save_button.setClickable(false);

                        // Keeps the save area in step with the gate above, playing animShow only
                        // when the area was hidden.
                        if (linear_save_master.getVisibility() != View.VISIBLE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }

                        // Old error texts are cleared so only the errors of the current attempt
                        // remain.
                        thin_therapist_of.setText("");
                        thin_therapist_name.setText("");
                        thin_therapist_contact.setText("");
                        thin_therapist_country.setText("");
                        thin_therapist_username.setText("");
                        thin_therapist_password.setText("");

                        // Fresh snapshot for the request methods; spa and country come from the
                        // picked codes, not from the box text.
                        therapist_of = spaCode;
                        therapist_country = stateCode;
                        therapist_country_Name = stateName;
                        therapist_name = edit_therapist_name.getText().toString().trim();
                        therapist_contact = edit_therapist_contact.getText().toString().trim();
                        therapist_username = edit_therapist_username.getText().toString().trim();
                        therapist_password = edit_therapist_password.getText().toString().trim();

                        // Validation is skipped and the button enabled again only when every value
                        // is empty; if any value is present, validate() runs and the listener
                        // callbacks take over.
                        if (spaCode.equals("") && therapist_name.equals("") && therapist_contact.equals("") && stateCode.equals("") && stateName.equals("") && therapist_username.equals("") && therapist_password.equals("")) {
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            Log.d("MyCode", spaCode + " " + stateCode);
                        } else {
                            linear_save_button.setEnabled(false);
                            linear_save_button.setClickable(false);
                            validator.validate();
                            Log.d("MyCode", spaCode + " " + stateCode);
                            Log.d("MyCode No Have", spaCode + " " + stateCode);
                        }
                    } else {
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                        if (linear_save_master.getVisibility() != View.GONE) {
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }

                        if (edit_therapist_of.getText().toString().length() <= 0) {
                            thin_therapist_of.setText(getResources().getString(R.string.provide_spa_name));
                        }
                        if (edit_therapist_name.getText().toString().length() <= 0) {
                            thin_therapist_name.setText(getResources().getString(R.string.provide_profile_name));
                        }
                        if (edit_therapist_contact.getText().toString().length() <= 0) {
                            thin_therapist_contact.setText(getResources().getString(R.string.provide_contact));
                        }
                        if (edit_therapist_country.getText().toString().length() <= 0) {
                            thin_therapist_country.setText(getResources().getString(R.string.provide_country));
                        }
                        if (edit_therapist_username.getText().toString().length() <= 0) {
                            thin_therapist_username.setText(getResources().getString(R.string.provide_username));
                        }
                        if (edit_therapist_password.getText().toString().length() <= 0) {
                            thin_therapist_password.setText(getResources().getString(R.string.provide_password));
                        }
                    }
                }
                return false;
            }
        });

        // Editing an existing therapist: load its details
        if (getArguments() != null) {
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
            getTherapistView();
        } else {
            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
        }

        clickEvents();

        return rootView;
    }

    /**
     * Closes an open pick overlay and returns true so the caller can treat back as handled, or
     * returns false when neither overlay is open. The spa overlay is checked first, so if both are
     * open one press closes only that one. The null checks cover a call made before onCreateView
     * has bound the views.
     */
    public boolean backPressed() {
        if (activity != null) {
            closeKeyboard(activity.getCurrentFocus());
        }
        if (relative_spa_of != null && relative_spa_of.getVisibility() == View.VISIBLE) {
            relative_spa_of.setVisibility(View.GONE);
            return true;
        } else if (relative_state != null && relative_state.getVisibility() == View.VISIBLE) {
            relative_state.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every edit of the username, including setText from code, hides the last result mark, shows
     * the progress indicator and sends a new availability request.
     */
    TextWatcher usernameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            image_check_user_available.setVisibility(View.GONE);
            progress_check_user_available.setVisibility(View.VISIBLE);
            checkUsernameAvailable();
        }
    };

    /**
     * Sends the trimmed username to the availability endpoint. A successful reply with session
     * "true" shows the mark: the open drawable when status is "true" and the available drawable
     * otherwise. A failed call or any other session value leaves the mark hidden.
     */
    public void checkUsernameAvailable() {
        String username = edit_therapist_username.getText().toString().trim();
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class).checkUsernameAvailable(username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                // The session flag is checked before the status flag, and both are compared with
                // the string "true".
                if (response.isSuccessful() && response.body().getSession_w().equals("true")) {
                    if (response.body().getStatus_W().equals("true")) {
                        // These catches cover a reply that arrives after the view or activity is
                        // gone; they only log, so the mark is then left as it was.
                        try {
                            image_check_user_available.setVisibility(View.VISIBLE);
                            image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    } else {
                        try {
                            image_check_user_available.setVisibility(View.VISIBLE);
                            image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

            }
        });
        progress_check_user_available.setVisibility(View.GONE);
    }

    /**
     * Shows the save area once name, contact, username and password all hold non-blank text, and
     * hides it as soon as any one becomes blank. Blank means empty after trim, so a name of three
     * spaces counts as missing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String user_profile_name = edit_therapist_name.getText().toString().trim();
            String user_contact = edit_therapist_contact.getText().toString().trim();
            String user_username = edit_therapist_username.getText().toString().trim();
            String user_password = edit_therapist_password.getText().toString().trim();

            if (!user_profile_name.equals("") && !user_contact.equals("") && !user_username.equals("") && !user_password.equals("")) {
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
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Shows a loading panel and its spinner image and starts the given frame animation;
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout linearPre, ImageView imagePro, AnimationDrawable animPro) {
        linearPre.setVisibility(View.VISIBLE);
        imagePro.setVisibility(View.VISIBLE);
        animPro.start();
    }

    public void progressStateVisibleGone(LinearLayout linearPre, ImageView imagePro, AnimationDrawable animPro) {
        linearPre.setVisibility(View.GONE);
        imagePro.setVisibility(View.GONE);
        animPro.stop();
    }

    /**
     * Fetches the stored details for spa_id and therapist_id and fills the form. Each box is
     * filled only when its value is not the text "null". Filling the spa box also sets spaCode
     * from spa_id and fetches the spa list; filling the country box fetches the country list,
     * whose reply then looks up stateCode by that name. A status failure opens the dialog with the
     * server message; a session failure also sets sessionExpire.
     */
    public void getTherapistView() {

        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class).getTherapistInfo(spa_id, therapist_id).enqueue(new Callback<OwnerTherapistInfoModel>() {
                @Override
                public void onResponse(Call<OwnerTherapistInfoModel> call, Response<OwnerTherapistInfoModel> response) {
                    // The loading panel is hidden before the reply is inspected, so it goes away
                    // on every reply branch.
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // The picture is loaded from a fixed asset path joined with
                                    // the returned file name; a Glide error is only logged, and
                                    // the rest of the form still fills.
                                    Glide.with(activity).load("http://assets.example/app/spa_assets/profile/" + response.body().getW_therapist_pic()).into(circle_therapist_profile);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNETherapist");
                                }
                                if (!response.body().getW_spa_name().equals("null")) {
                                    edit_therapist_of.setText(response.body().getW_spa_name());
                                    // In edit mode the spa list is fetched only here, after the
                                    // box shows the saved name, so the picker has rows if it is
                                    // opened.
                                    getSpaList();
                                    // The saved spa id stands in for a pick, so saving without
                                    // reopening the picker sends the same spa.
                                    spaCode = spa_id;
                                }
                                if (!response.body().getW_therapist_name().equals("null")) {
                                    edit_therapist_name.setText(response.body().getW_therapist_name());
                                }
                                if (!response.body().getW_therapist_phone().equals("null")) {
                                    edit_therapist_contact.setText(response.body().getW_therapist_phone());
                                }
                                if (!response.body().getW_therapist_username().equals("null")) {
                                    edit_therapist_username.setText(response.body().getW_therapist_username());
                                    // Focus and clicks are turned off once the username is loaded,
                                    // so it cannot be typed over in edit mode.
                                    edit_therapist_username.setFocusable(false);
                                    edit_therapist_username.setClickable(false);
                                }
                                if (!response.body().getW_therapist_passcode().equals("null")) {
                                    edit_therapist_password.setText(response.body().getW_therapist_passcode());
                                }
                                if (!response.body().getW_therapist_country().equals("null")) {
                                    edit_therapist_country.setText(response.body().getW_therapist_country());
                                    // stateCode is still empty at this point, so the getState
                                    // reply will match this name against the country list to
                                    // recover the code and name.
                                    getState();
                                }
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            }
                        } else {
                            // A session flag other than "true" marks the session as expired, so
                            // the dialog's OK button will log out instead of closing the form.
                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OwnerTherapistInfoModel> call, Throwable t) {
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OWNERNETHERAPIST");
        }
    }

    /**
     * Attaches every click handler; it runs once at the end of onCreateView, after all the views
     * it uses have been found.
     */
    public void clickEvents() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // The form removes itself by looking up its own tag, so it must have been added
                // with the tag fragmentOwnerNETherapist; the OK handler uses the same lookup.
                Fragment hide = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapist");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(hide).commit();
            }
        });
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // The camera starts only when an app can handle the capture intent and an output
                // file was created. If createImageFile throws, the IOException is swallowed,
                // imageFile stays null and nothing starts.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        imageFile = OORImageUtils.createImageFile(activity);
                        // Stored before launch because the photo comes back through
                        // onActivityResult, where this field is the only link to the file.
                        testCameraImage = imageFile.getAbsolutePath().toString();
                    } catch (IOException ex) {
                    }
                    if (imageFile != null) {
                        // The authority must match a FileProvider declared for the app, otherwise
                        // getUriForFile throws; the content URI is what lets the camera app write
                        // into this app's file.
                        Uri photoURI = FileProvider.getUriForFile(activity, "com.walloon.android.fileprovider", imageFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }
            }
        });

        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Asks for an image through ACTION_PICK wrapped in a chooser; onActivityResult
                // turns the returned data URI into a file path.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });

        edit_therapist_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // The spa picker opens only when the stored role type is "1"; for any other value,
                // tapping the spa box only closes the keyboard.
                if (preferencesFile.getr_roll_type().equals("1")) {
                    relative_spa_of.setVisibility(View.VISIBLE);
                }
            }
        });
        edit_therapist_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                relative_state.setVisibility(View.VISIBLE);
            }
        });
        // A tap that reaches an overlay itself closes it without changing spaCode or stateCode.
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

        // Saves on tap. It disables itself first so repeated taps cannot start a second save,
        // clears old errors, snapshots the form and shows prompts for empty values. It then either
        // re-enables itself when everything is empty or runs the validator, whose callbacks take
        // over. Unlike the password editor action it has no gate on the typed values, so every tap
        // reaches this logic.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                thin_therapist_of.setText("");
                thin_therapist_name.setText("");
                thin_therapist_contact.setText("");
                thin_therapist_country.setText("");
                thin_therapist_username.setText("");
                thin_therapist_password.setText("");

                // Spa and country are taken from the codes picked in the lists or loaded in edit
                // mode, not from the box text, so a box showing a name while its code is empty is
                // still reported missing.
                therapist_of = spaCode;
                therapist_country = stateCode;
                therapist_country_Name = stateName;
                therapist_name = edit_therapist_name.getText().toString().trim();
                therapist_contact = edit_therapist_contact.getText().toString().trim();
                therapist_username = edit_therapist_username.getText().toString().trim();
                therapist_password = edit_therapist_password.getText().toString().trim();

                // These prompts do not stop validation, and onValidationFailed overwrites the
                // label of any field it rejects. For example, an empty contact first shows the
                // provide_contact prompt, then fails the Length rule, whose message replaces the
                // prompt.
                if (therapist_of.equals("")) {
                    thin_therapist_of.setText(getResources().getString(R.string.provide_spa_name));
                }
                if (therapist_name.equals("")) {
                    thin_therapist_name.setText(getResources().getString(R.string.provide_profile_name));
                }
                if (therapist_contact.equals("")) {
                    thin_therapist_contact.setText(getResources().getString(R.string.provide_contact));
                }
                if (therapist_country.equals("")) {
                    thin_therapist_country.setText(getResources().getString(R.string.provide_country));
                }
                if (therapist_username.equals("")) {
                    thin_therapist_username.setText(getResources().getString(R.string.provide_username));
                }
                if (therapist_password.equals("")) {
                    thin_therapist_password.setText(getResources().getString(R.string.provide_password));
                }
                // Validation is skipped only when all seven values are empty; the button is then
                // enabled again so the user can retry.
                if (spaCode.equals("") && therapist_name.equals("") && therapist_contact.equals("") && stateCode.equals("") && stateName.equals("") && therapist_username.equals("") && therapist_password.equals("")) {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    Log.d("MyCode", spaCode + " " + stateCode);
                } else {
                    validator.validate();
                    Log.d("MyCode", spaCode + " " + stateCode);
                    Log.d("MyCode No Have", spaCode + " " + stateCode);
                }
            }
        });

        // Decides what closing the dialog means. Without an expired session, a finished edit
        // notifies the details listener and a finished add notifies the list listener, each with
        // "update", and both remove this form; in every such case the dialog is hidden. With an
        // expired session, the user is logged out through LogoutWithService when still marked as
        // logged in, and the dialog is hidden.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profileUpdated is tested before profileAdd. Only one of them can be set on a
                // form, because edit mode calls only editTherapist and add mode only newTherapist.
                if (!sessionExpire) {
                    if (profileUpdated) {
                        if (onTherapistDetailsUpdateUi != null) {
                            onTherapistDetailsUpdateUi.DetailsTherapistUpdateUi("update");
                        }
                        Fragment hide = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapist");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(hide).commit();
                    } else if (profileAdd) {
                        if (onTherapistsListUpdateFromNETHERAPIST != null) {
                            onTherapistsListUpdateFromNETHERAPIST.therapistListupdate("update");
                        }
                        Fragment hide = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapist");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(hide).commit();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                } else if (sessionExpire) {
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            }
        });
    }

    /**
     * Sends the save request for the current mode, then shows the save spinner. The request is
     * only enqueued here and its callbacks run later on the main thread, so the spinner is showing
     * before any reply can hide it. The save button stays disabled until a failure reply enables
     * it again.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;
        if (setForEditORNew) {
            editTherapist();
        } else {
            newTherapist();
        }
        Log.d("mYSaVECHECK", spaCode);
        Log.d("mYSaVECHECK", therapist_name);
        Log.d("mYSaVECHECK", therapist_contact);
        Log.d("mYSaVECHECK", therapist_country);
        Log.d("mYSaVECHECK", therapist_username);
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Enables saving again and routes each Saripaar error to the label under its view, by view id.
     * getCollatedErrorMessage joins every failed rule for one field, so an empty username that
     * fails both NotEmpty and Length shows both messages in one label.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);
            // Every annotated field has a case here; an error whose view id matches no case would
            // show nowhere.
            switch (view.getId()) {
                case R.id.edit_therapist_of:
                    thin_therapist_of.setText(message);
                    break;
                case R.id.edit_therapist_name:
                    thin_therapist_name.setText(message);
                    break;
                case R.id.edit_therapist_contact:
                    thin_therapist_contact.setText(message);
                    break;
                case R.id.edit_therapist_country:
                    thin_therapist_country.setText(message);
                    break;
                case R.id.edit_therapist_username:
                    thin_therapist_username.setText(message);
                    break;
                case R.id.edit_therapist_password:
                    thin_therapist_password.setText(message);
                    break;
            }
        }

        Log.d("mYSaVECHECK000", spaCode);
        Log.d("mYSaVECHECK000", therapist_name);
        Log.d("mYSaVECHECK000", therapist_contact);
        Log.d("mYSaVECHECK000", therapist_country);
        Log.d("mYSaVECHECK000", therapist_username);
    }

    /**
     * Sends the edited therapist. With a picked picture it builds a multipart request of
     * text/plain parts plus the file; without one it sends the plain values. Both branches handle
     * replies the same way. On success, after 1000 ms on the handler, it sets profileUpdated,
     * shows the server message and stops the spinner. A status or session failure, an unsuccessful
     * HTTP reply or a network failure shows a dialog, stops the spinner and enables saving again,
     * and a session failure also sets sessionExpire.
     */
    public void editTherapist() {

        try {

            OwnerTherapistApi apiInterface = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class);
            if (!imagePath.equals("")) {

                Log.d("DINGDONG", spaCode);
                Log.d("DINGDONG", therapist_id);
                Log.d("DINGDONG", therapist_name);
                Log.d("DINGDONG", therapist_contact);
                Log.d("DINGDONG", therapist_username);
                Log.d("DINGDONG", spaCode);

                // The file is read from imagePath when the request body is written, so it must
                // still exist until the upload runs.
                File file = new File(imagePath);
                MultipartBody.Part body = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                RequestBody wspa_id = RequestBody.create(MediaType.parse("text/plain"), spaCode);
                RequestBody wtherapist_id = RequestBody.create(MediaType.parse("text/plain"), therapist_id);
                RequestBody wtherapist_name = RequestBody.create(MediaType.parse("text/plain"), therapist_name);
                RequestBody wtherapist_phone = RequestBody.create(MediaType.parse("text/plain"), therapist_contact);
                RequestBody wtherapist_username = RequestBody.create(MediaType.parse("text/plain"), therapist_password);
                RequestBody wtherapist_passcode = RequestBody.create(MediaType.parse("text/plain"), therapist_username);
                RequestBody wtherapist_country_code = RequestBody.create(MediaType.parse("text/plain"), stateCode);
                RequestBody wtherapist_country_name = RequestBody.create(MediaType.parse("text/plain"), stateName);

                apiInterface.editTherapistWithImage(wspa_id, wtherapist_id, wtherapist_name, wtherapist_phone, wtherapist_username, wtherapist_passcode, wtherapist_country_code, wtherapist_country_name, body).enqueue(new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSession_w().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    try {
                                        // The runnable runs a second after this try has finished,
                                        // so these catches cover only posting it, not the view
                                        // work inside run.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                profileUpdated = true;
                                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                                                thin_save_text.setVisibility(View.VISIBLE);
                                                linear_preload_save.setVisibility(View.GONE);
                                                therapy_animationDrawable.stop();
                                            }
                                        }, 1000);
                                        Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    }

                                } else {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                                        Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();
                                        Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                        linear_save_button.setEnabled(true);
                                        linear_save_button.setClickable(true);

                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    }
                                }
                            } else {
                                try {
                                    sessionExpire = true;
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                                    Log.d("onResponse", "STATUS FALIL EDIT PROFILE");

                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);

                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        try {
                            Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                            Log.d("onResponse", "onFailure EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                });
            } else {

                Log.d("DINGDONG", spaCode);
                Log.d("DINGDONG", therapist_id);
                Log.d("DINGDONG", therapist_name);
                Log.d("DINGDONG", therapist_contact);
                Log.d("DINGDONG", therapist_username);
                Log.d("DINGDONG", spaCode);

                // Plain form of the edit call, sent when no picture was picked; its reply handling
                // matches the multipart branch above.
                apiInterface.editTherapist(spaCode, therapist_id, therapist_name, therapist_contact, therapist_password, therapist_username, stateCode, stateName).enqueue(new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSession_w().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    try {
                                        // The view work inside run has its own try because it
                                        // executes after onResponse has returned, outside the
                                        // catches around postDelayed.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                profileUpdated = true;
                                                try {
                                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                                                    thin_save_text.setVisibility(View.VISIBLE);
                                                    linear_preload_save.setVisibility(View.GONE);
                                                    therapy_animationDrawable.stop();
                                                } catch (Exception e) {
                                                    Log.d("Exception", "COMES FROM FRAGMENTOWNERNETHERAPIST");
                                                }
                                            }
                                        }, 1000);
                                        Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                    }
                                } else {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                                        Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();
                                        Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                        linear_save_button.setEnabled(true);
                                        linear_save_button.setClickable(true);
                                    } catch (Exception e) {
                                        Log.d("Exception", "COMES FROM FRAGMENTOWNERNETHERAPIST");
                                    }
                                }
                            } else {
                                try {
                                    sessionExpire = true;
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                                    Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (Exception e) {
                                    Log.d("Exception", "COMES FROM FRAGMENTOWNERNETHERAPIST");
                                }
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (Exception e) {
                                Log.d("Exception", "COMES FROM FRAGMENTOWNERNETHERAPIST");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                            Log.d("onResponse", "onFailure EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (Exception e) {
                            Log.d("Exception", "COMES FROM FRAGMENTOWNERNETHERAPIST");
                        }
                    }
                });
            }
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "COMES FROM FRAGMENT OWNER  NE THERAPIST");
        } catch (IllegalStateException e) {
            Log.d("EXCEPTION", "COMES FROM FRAGMENT OWNER  NE THERAPIST");
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FRAGMENT OWNER  NE THERAPIST");
        }
    }

    /**
     * Adds a therapist using the same two request shapes as editTherapist, multipart when
     * imagePath is set and plain otherwise, but with no therapist id. Success waits 1000 ms, then
     * sets profileAdd, so the OK button notifies the therapist list and closes the form; failures
     * enable saving again. It has no outer try, so an exception while building the request reaches
     * onValidationSucceeded.
     */
    public void newTherapist() {
        OwnerTherapistApi apiInterface = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class);
        // imagePath is non-empty only after an OK camera or gallery result, which selects the
        // multipart call with the picture.
        if (!imagePath.equals("")) {
            File file = new File(imagePath);
            MultipartBody.Part body = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            RequestBody wspa_id = RequestBody.create(MediaType.parse("text/plain"), spaCode);
            RequestBody wtherapist_name = RequestBody.create(MediaType.parse("text/plain"), therapist_name);
            RequestBody wtherapist_phone = RequestBody.create(MediaType.parse("text/plain"), therapist_contact);
            RequestBody wtherapist_username = RequestBody.create(MediaType.parse("text/plain"), therapist_username);
            RequestBody wtherapist_passcode = RequestBody.create(MediaType.parse("text/plain"), therapist_password);
            RequestBody wtherapist_country_code = RequestBody.create(MediaType.parse("text/plain"), stateCode);
            RequestBody wtherapist_country_name = RequestBody.create(MediaType.parse("text/plain"), stateName);

            apiInterface.newTherapistWithImage(wspa_id, wtherapist_name, wtherapist_phone, wtherapist_username, wtherapist_passcode, wtherapist_country_code, wtherapist_country_name, body).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Runs on the main thread a second later; profileAdd is set
                                    // only here, so the OK button treats the dialog as the result
                                    // of an add only once this has run.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileAdd = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }

                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);

                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            }
                        } else {
                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");

                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            });
        } else {

            // Plain form of the add call, sending the same seven values in the same order as the
            // multipart parts above.
            apiInterface.newTherapist(spaCode, therapist_name, therapist_contact, therapist_username, therapist_password, stateCode, stateName).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileAdd = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            }
                        } else {
                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            });
        }
    }

    /**
     * Loads the spa list for the picker. A non-empty list replaces the rows in place and hides the
     * error panel. An empty list, a status other than "true", an unsuccessful reply or a network
     * failure writes the something_went_wron text into the panel instead. A session other than
     * "true" sets sessionExpire and opens the expired dialog. Because the list is cleared before
     * each refill, repeated calls do not duplicate rows.
     */
    public void getSpaList() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class).getSpaListing().enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // An empty data list counts as an error and leaves any earlier rows in
                            // place, since clear runs only on the non-empty branch.
                            if (!response.body().data.isEmpty()) {
                                try {
                                    ownerSpaListingModel.clear();
                                    ownerSpaListingModel.addAll(response.body().data);
                                    ownerSpaListingAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                    linear_error_pre_spa_of.setVisibility(View.GONE);
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            } else {
                                try {
                                    thin_error_pre_spa_of.setText(getResources().getString(R.string.something_went_wron));
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                                }
                            }
                        } else {
                            try {
                                thin_error_pre_spa_of.setText(getResources().getString(R.string.something_went_wron));
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                        }
                    }
                } else {
                    try {
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText(getResources().getString(R.string.something_went_wron));
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                try {
                    thin_error_pre_spa_of.setText(getResources().getString(R.string.something_went_wron));
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                }
            }
        });
    }

    /**
     * Loads the country list, replacing the rows in place. When no code is set yet, it scans every
     * row for a name equal to the trimmed text in the country box and takes that row's code and
     * name, the last match winning. For example, a box showing Kenya and a row named Kenya with
     * code KE give stateCode KE and stateName Kenya. With no match both stay empty. A session
     * other than "true" is only logged here.
     */
    public void getState() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class).getCountry().enqueue(new Callback<CountryModel>() {
            @Override
            public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                stateModels.clear();
                                stateModels.addAll(response.body().data);
                                stateAdapter.notifyDataSetChanged();
                                Log.d("onResponse", stateModels.toString());
//                                IMPLEMENT STATE CODE IF NOT SET
                                if (stateCode.equals("")) {
                                    for (int i = 0; i < stateModels.size(); i++) {
                                        String sameCode = edit_therapist_country.getText().toString().trim();
                                        if (stateModels.get(i).getW_countryname().equals(sameCode)) {
                                            stateCode = stateModels.get(i).getW_countrycode();
                                            stateName = stateModels.get(i).getW_countryname();
                                            Log.d("codesjdflksdjlfk", stateCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2", stateCode);
                                // Reached only on a status-"true" reply, whether or not the name
                                // match found a row.
                                linear_error_pre_state.setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }
                        } else {
                            try {
                                thin_error_pre_state.setText(getResources().getString(R.string.something_went_wron));
                                Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                            }

                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else {
                    try {
                        thin_error_pre_state.setText(getResources().getString(R.string.something_went_wron));
                        Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryModel> call, Throwable t) {
                try {
                    thin_error_pre_state.setText(getResources().getString(R.string.something_went_wron));
                    Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapist");
                }
            }
        });
    }

    /**
     * Acts only on OK results for the two request codes, so a cancelled camera or gallery leaves
     * imagePath and the preview unchanged. For the camera, the path saved in testCameraImage goes
     * through OORImageUtils; for the gallery, the returned URI is resolved to a path. Either path
     * becomes imagePath, which makes the next save upload the picture, and the preview is decoded
     * with a requested size of 192 by 192.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            String file = OORImageUtils.getImageFromCamera(testCameraImage);
            imagePath = file;
            circle_therapist_profile.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(file, 192, 192));
            checkProfilePic = null;
        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            String imageGallery = OORImageUtils.getImageFromGallery(result.getData(), activity);
            imagePath = imageGallery;
            circle_therapist_profile.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(imageGallery, 192, 192));
            checkProfilePic = null;
        }
    }

    private static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looked up in onAttach from the fragment tagged fragmentTherapistDetails; the OK handler
     * calls it with "update" after a successful edit.
     */
    public interface onTherapistDetailsUpdateUi {
        void DetailsTherapistUpdateUi(String data);
    }

    /**
     * Looked up in onAttach from the fragment tagged fragmentOwnerTherapist; the OK handler calls
     * it with "update" after a successful add.
     */
    public interface onTherapistsListUpdateFromNETHERAPIST {
        void therapistListupdate(String data);
    }

    /**
     * Finds the two possible listener fragments by tag in the same fragment manager and casts
     * them. A tag with no fragment gives null, which casts without error and leaves that listener
     * null. A fragment of the wrong type throws ClassCastException, which is caught and logged and
     * also leaves the listener unset. In either case the OK handler skips that notification.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment therapistDetails = getFragmentManager().findFragmentByTag("fragmentTherapistDetails");
        Fragment ownerNETherapist = getFragmentManager().findFragmentByTag("fragmentOwnerTherapist");
        try {
            onTherapistDetailsUpdateUi = (onTherapistDetailsUpdateUi) therapistDetails;
        } catch (Exception e) {
            Log.d("Exception", "FROM FragmentNETherapist");
        }

        try {
            onTherapistsListUpdateFromNETHERAPIST = (onTherapistsListUpdateFromNETHERAPIST) ownerNETherapist;
        } catch (ClassCastException e) {
            Log.d("Exception", "FROM FragmentNETherapist");
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view. Callers pass getCurrentFocus(),
     * which is null when nothing has focus; the resulting exception is caught and logged, so the
     * call then does nothing.
     */
    public void closeKeyboard(View view) {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null)
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
        }
    }
}
