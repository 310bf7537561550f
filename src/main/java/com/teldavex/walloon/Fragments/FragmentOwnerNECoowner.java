/*
 * Shows a form that creates a new spa co-owner account or edits an existing one, chosen by whether
 * the fragment received arguments. In edit mode getManagerView fills the form from the server and
 * then starts the spa list and state loads; in new mode those loads start at once, and picking a
 * state loads its cities. Saving copies the trimmed inputs into the coowner_* fields, runs the
 * Saripaar validator over the annotated EditTexts, and onValidationSucceeded sends either an edit
 * or a create request, multipart when a picture was picked. Replies end in a shared session dialog
 * whose OK button reads sessionExpire, profileUpdated and profileAdd to log out, notify the
 * listener fragments found in onAttach, or remove this fragment.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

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
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CityAdapter;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Adapter.StateAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.OwnerManagerInfoModel;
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
import retrofit2.Retrofit;

/**
 * Implements Saripaar's ValidationListener so that validator.validate() reports back to
 * onValidationSucceeded or onValidationFailed on this instance. The validator takes its rules from
 * the annotations on this class's EditText fields, so adding a rule means annotating a field
 * rather than writing checks by hand.
 */
public class FragmentOwnerNECoowner extends Fragment implements Validator.ValidationListener {
    /**
     * Absolute path of the file created for the camera to write into. onActivityResult reads it
     * back because, with EXTRA_OUTPUT set, the picture lands in that file and the path is not
     * taken from the result intent.
     */
    public String testCameraImage = "";
    /**
     * Request code tagged on the camera intent; onActivityResult compares requestCode against it
     * to tell a camera result from a gallery result, so the two codes only need to stay different
     * from each other.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 357;
    /**
     * Request code for the gallery chooser, matched the same way in onActivityResult against
     * WALLOON_CAMERA_REQUEST_RESULT_CODE.
     */
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 159;
    /**
     * Path of the locally captured or picked picture. The empty string means no new picture was
     * chosen, and editManager and newManager test exactly that to choose between the plain request
     * and the multipart request carrying a w_profile_pic file part.
     */
    private String imagePath = "";
    /**
     * Notified with "update" after a successful create once the user confirms the success dialog.
     * onAttach assigns it from the fragment tagged fragmentOwnerCoowner; when that fragment is
     * absent it stays null, which is why each call site checks for null first.
     */
    public onCoownersListUpdateFromNEMANAGER onCoownersListUpdateFromNEMANAGER;
    /**
     * Notified with "update" after a successful edit once the success dialog is confirmed;
     * assigned in onAttach from the fragment tagged fragmentCoownerDetails and null-checked before
     * use for the same reason.
     */
    public onCoownerDetailsUpdateUi onCoownerDetailsUpdateUi;
    /**
     * Created in onCreateView on the calling thread's looper and used only to post the success
     * dialogs 1000 ms after a save reply, so its runnables run on that same thread and may touch
     * views.
     */
    private Handler handler;
    /**
     * Show and hide animations played on the save bar each time its visibility flips, loaded once
     * in onCreateView.
     */
    private Animation animShow, animHide;
    /**
     * Callback into the co-owner list screen; managerListupdate receives "update" after a new
     * co-owner has been saved and confirmed.
     */
    public interface onCoownersListUpdateFromNEMANAGER{
        void managerListupdate(String status);
    }

    /**
     * Callback into the co-owner details screen; DetailsUpdateUi receives "update" after an edit
     * has been saved and confirmed.
     */
    public interface onCoownerDetailsUpdateUi{
        void DetailsUpdateUi(String status);
    }

    ThineTextView thin_title_name;
    Activity activity;
    FragmentManager fragmentManager;
    PreferencesFile preferencesFile;
    /**
     * Form state shared across the callbacks. spa_id and coowner_id come from the arguments in
     * edit mode; spaCode, stateCode and cityCode hold the server codes of the chosen spa, state
     * and city and start empty, which getState and getCity treat as not yet resolved; the
     * remaining coowner_* strings are snapshots of the trimmed inputs taken just before validation
     * and sent by editManager or newManager.
     */
    String spa_id, coowner_id, coowner_pic, spaCode = "", coowner_of, coowner_name, coowner_contact, coowner_email, coowner_address, coowner_username, coowner_password, stateCode = "", cityCode = "", coowner_state, coowner_city;
    /**
     * File name of the stored picture as returned by getManagerView; set to null once a new local
     * picture is captured or picked.
     */
    String checkProfilePic;
    /**
     * Set when any reply reports a session value other than "true"; the session dialog's OK button
     * then logs out instead of closing the form.
     */
    private boolean sessionExpire = false;
    /**
     * Set by the delayed success runnable in editManager; tells the OK button to notify
     * onCoownerDetailsUpdateUi and remove this fragment.
     */
    private boolean profileUpdated = false;
    /**
     * True when arguments were supplied; onValidationSucceeded then calls editManager instead of
     * newManager.
     */
    private boolean setForEditORNew = false;
    /**
     * Set by the delayed success runnable in newManager; tells the OK button to notify
     * onCoownersListUpdateFromNEMANAGER and remove this fragment.
     */
    private boolean profileAdd = false;
    /**
     * Last validation outcome, written by onValidationSucceeded and onValidationFailed and
     * returned by validate(); false until a validation has finished.
     */
    protected boolean validated;
    /**
     * Saripaar validator bound to this fragment in onCreateView; its validate() call is what
     * drives the save path into the two listener methods.
     */
    protected Validator validator;

    /**
     * Saripaar rule of 3 to 35 characters: "Al" fails with this message, "Alan" passes.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    EditText edit_coowner_name;
    /**
     * Exactly 10 characters: "98765" fails with this message and "9876543210" passes; the rule
     * checks length only, so the input type of the view decides which characters can be typed.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    EditText edit_coowner_contact;
    /**
     * Two rules on one field: an empty username breaks both NotEmpty and the 3-character minimum,
     * and onValidationFailed shows both messages together under the input.
     */
    @NotEmpty
    @Length(min = 3, max = 50, message = "Username must be 3 or more characters long.")
    EditText edit_coowner_username;
    /**
     * Same pairing as the username: empty breaks both rules, "abc12" (5 characters) breaks only
     * the 6-character minimum.
     */
    @NotEmpty
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    EditText edit_coowner_password;
    /**
     * Must be non-empty and shaped like an email address; an empty value breaks both rules.
     */
    @Email
    @NotEmpty
    EditText edit_coowner_email;
    /**
     * 8 to 100 characters, so a short entry like "Street" (6 characters) fails with this message.
     */
    @Length(min = 8, max = 100, message = "Address must be between 8 and 100 characters.")
    EditText edit_coowner_address;
    /**
     * This field holds the spa name shown to the user, not spaCode; the rule only checks that some
     * name is displayed, while the request sends spaCode.
     */
    @NotEmpty
    EditText edit_coowner_of;

    /**
     * State and city carry no validation rules; they are filled by tapping rows in the overlay
     * lists, and the values sent to the server are stateCode and cityCode rather than this text.
     */
    EditText  edit_coowner_state, edit_coowner_city;
    /**
     * Error labels under each input; the save paths clear the seven input labels first and then
     * fill them with a "Provide ..." message or a Saripaar message.
     */
    TextView text_coowner_of, text_coowner_name, text_coowner_contact, text_coowner_username, text_coowner_password, text_coowner_email, text_coowner_address, text_coowner_state, text_coowner_city;
    CircleImageView circle_coowner_pic;

    /**
     * linear_save_master is the bar holding the save button, shown while the five required inputs
     * are non-empty; linear_preload_save replaces thin_save_text while a request is pending; each
     * linear_error_pre_* row is the loading or error row inside one picker overlay.
     */
    LinearLayout  linear_select_camera, linear_select_gallery, linear_close, linear_save_button, linear_session_ok, linear_save_master, linear_preload_save, linear_therapylist_preload, linear_error_pre_spa_of, linear_error_pre_state, linear_error_pre_city;
    /**
     * Three picker lists shown inside the relative_* overlays; a row tap writes the chosen name
     * into its EditText and the matching code into spaCode, stateCode or cityCode.
     */
    RecyclerView recycler_spa_of, recycler_state, recycler_city;
    LinearLayoutManager layoutManagerSpaOf, layoutManagerCity, layoutManagerState;
    /**
     * Backing lists owned by this fragment and handed to the adapters; the network callbacks clear
     * and refill them in place rather than replacing them, followed by notifyDataSetChanged.
     */
    ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    OwnerSpaListingAdapter ownerSpaListingAdapter;

    ArrayList<StateModel.Data> stateModels;
    StateAdapter stateAdapter;

    ArrayList<CityModel.Data> cityModels;
    CityAdapter cityAdapter;

    /**
     * Full-screen overlays for the three pickers and for the session dialog; tapping an overlay's
     * background hides it, and backPressed hides the pickers.
     */
    RelativeLayout relative_spa_of, relative_session_dialog, relative_state, relative_city;


    TextView text_session_dialog_title;
    ThineTextView  thin_session_dialog_message, thin_save_text, thin_error_pre_spa_of, thin_error_pre_state, thin_error_pre_city;

    /**
     * image_progress_save carries the save preloader animation and image_therapylist_progress the
     * full-form preloader shown while edit details load.
     */
    ImageView image_therapylist_progress, image_progress_save;

    /**
     * therapy_animationDrawable animates the save preloader; pre_animationDrawable animates the
     * full-form preloader driven by progressStateVisible and progressStateVisibleGone.
     */
    AnimationDrawable therapy_animationDrawable, pre_animationDrawable;

    /**
     * Availability indicator beside the username: the progress bar is shown when a check starts
     * and the icon when a reply with a "true" session arrives.
     */
    ImageView image_check_user_available;
    ProgressBar progress_check_user_available;
    /**
     * Scratch copy of the state text used during the name-to-code match in getState; starts as the
     * literal "null".
     */
    private String state_name="null";


    public FragmentOwnerNECoowner() {
        // Required empty public constructor
    }


    /**
     * Inflates the form, finds the views, wires pickers, watchers and the password Done action,
     * and starts loading. In new mode the spa list and states are requested at once; in edit mode
     * getManagerView runs behind the full-form preloader and triggers those loads itself once the
     * stored details have been written into the form.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_ne_coowner, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        thin_title_name = (ThineTextView) view.findViewById(R.id.thin_title_name);

        // Arguments mean edit mode: the caller passes coowner_id and spa_id for the record to
        // load, and setForEditORNew routes the later save to editManager.
        if (getArguments() != null) {
            thin_title_name.setText("EDIT CO-OWNER PROFILE");
            coowner_id = getArguments().getString("coowner_id");
            spa_id = getArguments().getString("spa_id");
            setForEditORNew = true;

        }

        // The lists must exist before the adapters are built below and before any callback tries
        // to clear and refill them.
        ownerSpaListingModel = new ArrayList<>();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        // Created here so its looper is that of the thread running onCreateView; the delayed
        // success runnables rely on this to update views.
        handler=new Handler();

        linear_error_pre_spa_of = (LinearLayout) view.findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = (ThineTextView) view.findViewById(R.id.thin_error_pre_spa_of);

        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);

        linear_error_pre_city = (LinearLayout) view.findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = (ThineTextView) view.findViewById(R.id.thin_error_pre_city);

        // New mode loads the pickers right away; edit mode waits for getManagerView so that
        // getState runs after the saved state name is already in the form and can be matched to
        // its code.
        if (getArguments() == null) {
            getSpaList();
            getState();
        }

        // Binds the validator to this fragment; it reads the annotated EditText fields, so those
        // fields must be assigned below before validate() first runs.
        validator = new Validator(this);
        validator.setValidationListener(this);

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        circle_coowner_pic = (CircleImageView) view.findViewById(R.id.circle_coowner_pic);
        linear_select_camera = (LinearLayout) view.findViewById(R.id.linear_select_camera);
        linear_select_gallery = (LinearLayout) view.findViewById(R.id.linear_select_gallery);
        edit_coowner_of = (EditText) view.findViewById(R.id.edit_coowner_of);
        edit_coowner_name = (EditText) view.findViewById(R.id.edit_coowner_name);
        edit_coowner_contact = (EditText) view.findViewById(R.id.edit_coowner_contact);
        edit_coowner_username = (EditText) view.findViewById(R.id.edit_coowner_username);
        // Each change to the username starts an availability request; the same field also gets
        // textWatcher further down, so one keystroke drives both the check and the save-bar
        // visibility.
        edit_coowner_username.addTextChangedListener(usernameTextWatcher);


        edit_coowner_password = (EditText) view.findViewById(R.id.edit_coowner_password);
        edit_coowner_state = (EditText) view.findViewById(R.id.edit_coowner_state);
        edit_coowner_city = (EditText) view.findViewById(R.id.edit_coowner_city);
        edit_coowner_email = (EditText) view.findViewById(R.id.edit_coowner_email);
        edit_coowner_address = (EditText) view.findViewById(R.id.edit_coowner_address);
        text_coowner_of = (TextView) view.findViewById(R.id.text_coowner_of);
        text_coowner_name = (TextView) view.findViewById(R.id.text_coowner_name);
        text_coowner_contact = (TextView) view.findViewById(R.id.text_coowner_contact);
        text_coowner_username = (TextView) view.findViewById(R.id.text_coowner_username);
        text_coowner_password = (TextView) view.findViewById(R.id.text_coowner_password);
        text_coowner_state = (TextView) view.findViewById(R.id.text_coowner_state);
        text_coowner_city = (TextView) view.findViewById(R.id.text_coowner_city);
        text_coowner_email = (TextView) view.findViewById(R.id.text_coowner_email);
        text_coowner_address = (TextView) view.findViewById(R.id.text_coowner_address);

        image_check_user_available = (ImageView) view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = (ProgressBar) view.findViewById(R.id.progress_check_user_available);

        // Kept so later transactions, such as removing this fragment on close or after a confirmed
        // save, go through the activity's manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry from the activity's back stack, including the first, each time this
        // view is created, so Back cannot return to earlier fragment transactions afterwards.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The animation list is set as the image background first, then that same background is
        // cast to AnimationDrawable so start and stop can be called on it; the cast relies on the
        // drawable resource being an animation-list.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_spa_of = (RelativeLayout) view.findViewById(R.id.relative_spa_of);
        recycler_spa_of = (RecyclerView) view.findViewById(R.id.recycler_spa_of);
        // Adapter and list share ownerSpaListingModel, which getSpaList refills in place.
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);

        // A row tap fills the spa field and closes the overlay; long presses are ignored.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_coowner_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                // spaCode, not the displayed name, is what coowner_of takes at save time and what
                // the requests send as the spa id.
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs after each layout pass of the list; once at least one row is laid out, the loading
        // or error row is hidden, which covers rows arriving from any refill.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount()>0){
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });


        relative_state = (RelativeLayout) view.findViewById(R.id.relative_state);
        recycler_state = (RecyclerView) view.findViewById(R.id.recycler_state);
        stateAdapter = new StateAdapter(activity, stateModels);
        layoutManagerState = new LinearLayoutManager(activity);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);

        // Tapping a state writes its name and code, then starts the city load for that code.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_coowner_state.setText(stateModels.get(position).getW_StateName());
                stateCode = stateModels.get(position).getW_StCode();
                // Choosing a state invalidates the previous city: cityCode and the city text are
                // cleared before getCity loads the new stateCode's cities, so a city of another
                // state cannot be sent with it.
                cityCode = "";
                edit_coowner_city.setText("");
                relative_state.setVisibility(View.GONE);
                getCity();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Same after-layout check as the spa list: rows on screen mean the state error row can go.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_state.getChildCount()>0){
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

        // Tapping a city writes its name and cityCode and closes the overlay.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_coowner_city.setText(cityModels.get(position).getW_DistrictName());
                cityCode = cityModels.get(position).getW_DistCode();
                relative_city.setVisibility(View.GONE);
                // Picking a city forces the save bar visible even if textWatcher had hidden it;
                // the next text change in a watched input re-evaluates it.
                linear_save_master.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Same after-layout check for the city list's error row.
        recycler_city.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_city.getChildCount()>0){
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }
        });

        // Session dialog views shared by every request callback; CustomGlide.sessionDialogVisible
        // fills title and message and shows it, and linear_session_ok decides what confirming
        // does.
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // Same set-then-cast pattern as the save preloader, for the full-form preloader used while
        // edit details load.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Only these five inputs decide whether the save bar is shown; spa, email, state and city
        // are not watched.
        edit_coowner_name.addTextChangedListener(textWatcher);
        edit_coowner_contact.addTextChangedListener(textWatcher);
        edit_coowner_address.addTextChangedListener(textWatcher);
        edit_coowner_username.addTextChangedListener(textWatcher);
        edit_coowner_password.addTextChangedListener(textWatcher);

        // Edit mode shows the full-form preloader until getManagerView's callback hides it; new
        // mode hides it straight away because nothing needs to load into the form.
        if (getArguments() != null){
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
            getManagerView();
        }else {
            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
        }

        clickevent();

        // Lets the keyboard's Done or Enter on the password field save the form without tapping
        // the save button.
        edit_coowner_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on an Enter key event or the IME Done action, and only while the save
                // button is enabled, so a save already in flight, which disabled the button, is
                // not started again.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) && linear_save_button.isEnabled()) {
                    String name = edit_coowner_name.getText().toString().trim();
                    String contact = edit_coowner_contact.getText().toString().trim();
                    String address = edit_coowner_address.getText().toString().trim();
                    String username = edit_coowner_username.getText().toString().trim();
                    String password = edit_coowner_password.getText().toString().trim();

                    // Unlike the save button, this path first requires the five watched inputs to
                    // be non-empty; otherwise it re-enables saving, hides the save bar and writes
                    // a "Provide ..." message under each empty input.
                    if (!name.equals("") && !contact.equals("") && !address.equals("") && !username.equals("") && !password.equals("")) {

                        // Disabled before validation so a second Done press cannot start a
                        // duplicate request; validation failure or any error reply turns it back
                        // on.
                        linear_save_button.setEnabled(false);
                        linear_save_button.setClickable(false);

                        // The bar may have been hidden by the watcher; it is shown again because
                        // the save button and its preloader live inside it.
                        if (linear_save_master.getVisibility() != View.VISIBLE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }

                        text_coowner_of.setText("");
                        text_coowner_name.setText("");
                        text_coowner_contact.setText("");
                        text_coowner_address.setText("");
                        text_coowner_username.setText("");
                        text_coowner_password.setText("");
                        text_coowner_email.setText("");

                        // Snapshot of the form into the coowner_* fields; editManager and
                        // newManager read these fields rather than the views, so the values sent
                        // are those taken here.
                        coowner_of = spaCode;
                        coowner_name = edit_coowner_name.getText().toString().trim();
                        coowner_contact = edit_coowner_contact.getText().toString().trim();
                        coowner_address = edit_coowner_address.getText().toString().trim();
                        coowner_username = edit_coowner_username.getText().toString().trim();
                        coowner_password = edit_coowner_password.getText().toString().trim();
                        coowner_email = edit_coowner_email.getText().toString().trim();

                        // Validation is skipped only when spa and all five inputs are empty
                        // together; any single non-empty value sends the form through the
                        // validator.
                        if (spaCode.equals("") && coowner_name.equals("") && coowner_contact.equals("") && coowner_address.equals("") && coowner_username.equals("") && coowner_password.equals("")) {
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            Log.d("MyCode", stateCode + " " + cityCode);
                        } else {

                            validator.validate();
                            Log.d("MyCode", stateCode + " " + cityCode);
                            Log.d("MyCode No Have", stateCode + " " + cityCode);
                        }
                    } else {
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                        if (linear_save_master.getVisibility() != View.GONE) {
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }

                        // Messages are written per empty input, so with only the address missing
                        // just text_coowner_address is filled.
                        if (edit_coowner_of.getText().toString().length() <= 0) {
                            text_coowner_of.setText("Provide Spa Name.");
                        }
                        if (edit_coowner_name.getText().toString().length() <= 0) {
                            text_coowner_name.setText("Provide Profile Name.");
                        }
                        if (edit_coowner_contact.getText().toString().length() <= 0) {
                            text_coowner_contact.setText("Provide Contact Number.");
                        }
                        if (edit_coowner_address.getText().toString().length() <= 0) {
                            text_coowner_address.setText("Provide Address.");
                        }
                        if (edit_coowner_username.getText().toString().length() <= 0) {
                            text_coowner_username.setText("Provide Username.");
                        }
                        if (edit_coowner_password.getText().toString().length() <= 0) {
                            text_coowner_password.setText("Provide Password.");
                        }


                    }
                }


                // Returning false leaves the action unconsumed, so the system's default handling
                // of the Done action still runs after this.
                return false;
            }

        });


        clickevent();
        return view;
    }

    /**
     * Lets the host activity route Back here: closes the keyboard, hides the first open picker in
     * the order state, city, spa and returns true, or returns false when none is open so the
     * caller handles Back. Example: with only the city list open, the state check fails and the
     * city branch hides it and returns true.
     */
    public boolean backPressed(){
        closeKeyboard(activity.getCurrentFocus());
        if (relative_state != null && relative_state.getVisibility() == View.VISIBLE){
            relative_state.setVisibility(View.GONE);
            return true;
        }else if (relative_city != null && relative_city.getVisibility() == View.VISIBLE){
            relative_city.setVisibility(View.GONE);
            return true;
        }else if (relative_spa_of != null && relative_spa_of.getVisibility() == View.VISIBLE){
            relative_spa_of.setVisibility(View.GONE);
            return true;
        }else{
            return false;
        }

    }

    /**
     * Watches the username so each edit starts a new availability check.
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
            // The previous icon is hidden and the progress bar shown before the request is sent,
            // so a stale icon never sits beside new text.
            image_check_user_available.setVisibility(View.GONE);
            progress_check_user_available.setVisibility(View.VISIBLE);
            checkUsernameAvailable();
        }
    };

    /**
     * Keeps the save bar in step with the five required inputs on each keystroke.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: name "Alan", contact "9876543210", an address and a username filled but
            // password "   ", which trims to empty, so the bar is hidden with the hide animation.
            String name = edit_coowner_name.getText().toString().trim();
            String contact = edit_coowner_contact.getText().toString().trim();
            String address = edit_coowner_address.getText().toString().trim();
            String username = edit_coowner_username.getText().toString().trim();
            String password = edit_coowner_password.getText().toString().trim();
            if (!name.equals("") && !contact.equals("") && !address.equals("") && !username.equals("") && !password.equals("")) {
                // The visibility check stops the animation from replaying on each keystroke while
                // the bar is already in the wanted state.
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

    //check user available
    public void checkUsernameAvailable() {
        // Sends the trimmed username to UserNameCheckLiveApi and returns at once; the reply
        // arrives later on the callback, so fast typing can leave several requests outstanding and
        // each reply sets the icon as it arrives.
        String username = edit_coowner_username.getText().toString().trim();

        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        UserNameCheckLiveApi checkLiveApi = retrofit.create(UserNameCheckLiveApi.class);
        checkLiveApi.checkUsernameAvailable(username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                // Retrofit delivers this callback on the main thread, so the icon can be changed
                // directly; an HTTP error or a session other than "true" leaves the icon hidden.
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        // status_W "true" shows the R.drawable.open icon; any other status shows
                        // the R.drawable.available icon.
                        if (response.body().getStatus_W().equals("true")) {
                            image_check_user_available.setVisibility(View.VISIBLE);
                            image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                        } else {
                            image_check_user_available.setVisibility(View.VISIBLE);
                            image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                        }
                    }
                }
            }


            // A network failure leaves the icon hidden, as afterTextChanged left it.
            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
            }
        });
        progress_check_user_available.setVisibility(View.GONE);
    }

    /**
     * Shows the given preloader row and image and starts its frame animation;
     * progressStateVisibleGone is its reverse. Both take the views as parameters, and each call in
     * this class passes the full-form preloader.
     */
    public void progressStateVisible(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable pre_animationDrawable) {

        linear_therapylist_preload.setVisibility(View.VISIBLE);
        image_therapylist_progress.setVisibility(View.VISIBLE);
        pre_animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable pre_animationDrawable) {

        linear_therapylist_preload.setVisibility(View.GONE);
        image_therapylist_progress.setVisibility(View.GONE);
        pre_animationDrawable.stop();
    }

    /**
     * Loads the stored record for spa_id and coowner_id and copies it into the form. The server
     * marks missing values with the literal text "null", so each field is filled only when its
     * value differs from that string. The method also chains getSpaList when a spa name is present
     * and getState in either case, so the pickers fill after the form has its values.
     */
    public void getManagerView(){
        try{
            Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
            OwnerDashboardApi dashboardApi = retrofit.create(OwnerDashboardApi.class);
            dashboardApi.getManagerVIEW(spa_id, coowner_id).enqueue(new Callback<OwnerManagerInfoModel>() {
                @Override
                public void onResponse(Call<OwnerManagerInfoModel> call, Response<OwnerManagerInfoModel> response) {
                    // The preloader is hidden first in each reply so the form becomes usable
                    // whatever the outcome.
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {

                                // Keeps the stored picture's file name; onActivityResult sets it
                                // to null once a local picture replaces the preview.
                                checkProfilePic = response.body().getW_manager_pic();
                                try {
                                    // Loads the stored picture by file name into the circular
                                    // preview; exceptions from the load are caught and logged so
                                    // the rest of the form still fills.
                                    Glide
                                            .with(activity)
                                            .load("http://spa-portal.example/spa_assets/profile/" + response.body().getW_manager_pic())
                                            .into(circle_coowner_pic);
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                                }

                                // The spa's code is taken from spa_id rather than from the reply,
                                // so spaCode is set even though no spa row is tapped in edit mode.
                                if (!response.body().getW_spa_name().equals("null")){
                                    edit_coowner_of.setText(response.body().getW_spa_name());
                                    getSpaList();
                                    spaCode = spa_id;
                                }
                                if (!response.body().getW_manager_name().equals("null")){
                                    edit_coowner_name.setText(response.body().getW_manager_name());
                                }
                                if (!response.body().getW_manager_phone().equals("null")){
                                    edit_coowner_contact.setText(response.body().getW_manager_phone());
                                }
                                if (!response.body().getW_manager_email().equals("null")){
                                    edit_coowner_email.setText(response.body().getW_manager_email());
                                }
                                if (!response.body().getW_manager_address().equals("null")){
                                    edit_coowner_address.setText(response.body().getW_manager_address());
                                }
                                // The stored username is locked against further typing; it is sent
                                // back unchanged by editManager. Setting the text here also fires
                                // the username watcher and so one availability check.
                                if (!response.body().getW_manager_username().equals("null")){
                                    edit_coowner_username.setText(response.body().getW_manager_username());
                                    edit_coowner_username.setFocusable(false);
                                    edit_coowner_username.setClickable(false);
                                }
                                // The stored password is shown in the field and sent back on save
                                // unless the user changes it.
                                if (!response.body().getW_manager_passcode().equals("null")){
                                    edit_coowner_password.setText(response.body().getW_manager_passcode());
                                }


                                // getState runs either way; when the state text was filled here,
                                // its reply finds stateCode by name and goes on to load the
                                // cities.
                                if (!response.body().getW_manager_state().equals("null")){
                                    edit_coowner_state.setText(response.body().getW_manager_state());
                                    getState();
                                }else {
                                    getState();
                                }
                                // Only the city name is set now; getCity later finds cityCode by
                                // matching this text, which happens only if getState matched a
                                // state first.
                                if (!response.body().getW_manager_city().equals("null")){
                                    edit_coowner_city.setText(response.body().getW_manager_city());
                                }

                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);

                            }else {
                                // A false status shows the server's own message in the session
                                // dialog; sessionExpire stays false, so OK just hides the dialog.
                                try{
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                                }
                            }

                        } else {
                            // A false session marks the fragment so the dialog's OK logs the user
                            // out.
                            sessionExpire = true;
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try{
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerInfoModel> call, Throwable t) {
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                   try{
                       CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                   }catch (Exception e){
                       Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                   }
                }
            });
        }catch (Exception e){
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerNEManager");
        }

    }

    /**
     * Attaches the click listeners for closing, picture capture and picking, the three pickers,
     * saving and the session dialog; it needs the views found in onCreateView, so it runs after
     * them.
     */
    public void clickevent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds this fragment by the tag it is expected to be added with and removes it
                // with the show/hide animations; neither listener is notified on this path.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNECoowner");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

            }
        });

        /*########### ----------IMAGE SELECTED--------- #####################*/
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Builds a camera capture intent and launches it only when some activity can
                // handle it, so a device without a camera app does nothing on tap.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go

                    File photoFile = null;
                    try {
                        // Creates an empty file for the camera to fill and remembers its path in
                        // testCameraImage for onActivityResult; if creation throws, photoFile
                        // stays null and the camera is not launched.
                        photoFile = OORImageUtils.createImageFile(activity);
                        testCameraImage = photoFile.getAbsolutePath().toString();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera app receives a content URI from the app's FileProvider
                        // authority instead of a raw path; getUriForFile throws if no provider is
                        // declared for that authority or the file lies outside its configured
                        // paths.
                        Uri photoURI = FileProvider.getUriForFile(activity, "com.walloon.android.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with the camera request code.
                        startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }


            }
        });

        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Asks any app able to pick images through a chooser titled "Select Picture"; the
                // chosen item arrives as a URI in onActivityResult.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });


        edit_coowner_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Only role type "1" may open the spa list; other roles see the spa name from the
                // record but cannot change it.
                if (preferencesFile.getr_roll_type().equals("1")) {
                    relative_spa_of.setVisibility(View.VISIBLE);
                }
            }
        });

        edit_coowner_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                // Opens the state list; its rows come from getState, which may still be loading,
                // in which case the error row stays visible.
                relative_state.setVisibility(View.VISIBLE);
            }
        });

        edit_coowner_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                // Opens the city list; before any state has been chosen or matched, the list is
                // empty because getCity has not yet run.
                relative_city.setVisibility(View.VISIBLE);
            }
        });


        // Tapping the overlay background closes the picker without changing the current choice.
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



        // Disables the button at once so a second tap cannot send a duplicate request; validation
        // failure, error replies and the role and all-empty checks turn it back on, while a
        // successful save leaves it off.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                closeKeyboard(activity.getCurrentFocus());
                text_coowner_of.setText("");
                text_coowner_name.setText("");
                text_coowner_contact.setText("");
                text_coowner_address.setText("");
                text_coowner_username.setText("");
                text_coowner_password.setText("");
                text_coowner_email.setText("");

                // coowner_of takes spaCode, so in new mode it stays empty until a spa row is
                // tapped.
                coowner_of = spaCode;
                coowner_name = edit_coowner_name.getText().toString().trim();
                coowner_contact = edit_coowner_contact.getText().toString().trim();
                coowner_address = edit_coowner_address.getText().toString().trim();
                coowner_username = edit_coowner_username.getText().toString().trim();
                coowner_password = edit_coowner_password.getText().toString().trim();

                coowner_email = edit_coowner_email.getText().toString().trim();



                // These "Provide ..." messages are written before validation; onValidationFailed
                // may then overwrite a label with Saripaar's message for the same input.
                if (coowner_of.equals("")) {
                    text_coowner_of.setText("Provide Spa Name.");
                }
                if (coowner_name.equals("")) {
                    text_coowner_name.setText("Provide Profile Name.");
                }
                if (coowner_contact.equals("")) {
                    text_coowner_contact.setText("Provide Contact Number.");
                }
                if (coowner_address.equals("")) {
                    text_coowner_address.setText("Provide Address.");
                }
                if (coowner_username.equals("")) {
                    text_coowner_username.setText("Provide Username.");
                }
                if (coowner_password.equals("")) {
                    text_coowner_password.setText("Provide Password.");
                }


                // Same rule as the Done action: validation is skipped only when spa and all five
                // inputs are empty together, and saving is re-enabled in that case.
                if (spaCode.equals("") && coowner_name.equals("") && coowner_contact.equals("") && coowner_address.equals("") && coowner_username.equals("") && coowner_password.equals("")) {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    Log.d("MyCode", stateCode + " " + cityCode);

                } else {
                    validator.validate();
                    Log.d("MyCode", stateCode + " " + cityCode);
                    Log.d("MyCode No Have", stateCode + " " + cityCode);
                }


            }
        });

        // Confirms the session dialog; what happens depends on the flags the request callbacks set
        // before showing it.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without an expired session, a confirmed update notifies the details screen and a
                // confirmed create notifies the list screen, each then removing this fragment;
                // with neither flag set the dialog just closes and the form stays open for
                // corrections.
                if (!sessionExpire) {
                    if (profileUpdated) {
                        if (onCoownerDetailsUpdateUi != null) {
                            onCoownerDetailsUpdateUi.DetailsUpdateUi("update");
                        }

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNECoowner");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

                    }else if (profileAdd){
                        if (onCoownersListUpdateFromNEMANAGER != null) {
                            onCoownersListUpdateFromNEMANAGER.managerListupdate("update");
                        }

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNECoowner");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

                    }


                    // The dialog is hidden in all non-expired cases; the exceptions that hiding
                    // can raise are logged and otherwise ignored.
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                } else if (sessionExpire) {
                    // With an expired session, LogoutWithService runs only when the preferences
                    // still report a login, then the dialog is hidden.
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }

                }
            }
        });

    }

    /*######## ------------VALIDATION ------------### */

    protected boolean validate() {
        // Runs the validator and then returns validated, which onValidationSucceeded and
        // onValidationFailed set; before any validation has completed the flag is false.
        if (this.validator != null) {
            this.validator.validate();
        }

        return validated;

    }

    /**
     * Called by the validator when the seven annotated inputs pass; disables saving again, then
     * chooses the request.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);

        validated = true;

        // A fragment opened with arguments edits the record; one opened without creates a new
        // account, but only for role type "1", while other roles get a toast and the save button
        // back.
        if (setForEditORNew) {
            editManager();
        } else {
            if(preferencesFile.getr_roll_type().equals("1")){
                newManager();

            }else{
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
                Toast.makeText(activity, "Can not create new account, Contact with your Owner.", Toast.LENGTH_LONG).show();

            }

        }

        Log.d("mYSaVECHECK", spaCode);
        Log.d("mYSaVECHECK", coowner_name);
        Log.d("mYSaVECHECK", coowner_contact);
        Log.d("mYSaVECHECK", coowner_address);
        Log.d("mYSaVECHECK", coowner_username);
        Log.d("mYSaVECHECK", stateCode);
        Log.d("mYSaVECHECK", cityCode);
        Log.d("mYSaVECHECK", coowner_email);

        // Swaps the save label for the animated preloader; the callbacks in editManager and
        // newManager swap them back.
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Called by the validator with one entry per failing input; re-enables saving so the user can
     * correct and retry.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        // Each error names the view that failed and its collated message goes under that input; an
        // input failing two rules, such as an empty password, gets both messages in one string.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            // Dispatches on view id to the matching label; only the seven annotated inputs can
            // appear, since state and city carry no rules.
            switch (view.getId()) {
                case R.id.edit_coowner_of:
                    text_coowner_of.setText(message);
                    break;
                case R.id.edit_coowner_name:
                    text_coowner_name.setText(message);
                    break;
                case R.id.edit_coowner_contact:
                    text_coowner_contact.setText(message);
                    break;
                case R.id.edit_coowner_address:
                    text_coowner_address.setText(message);
                    break;

                case R.id.edit_coowner_username:
                    text_coowner_username.setText(message);
                    break;

                case R.id.edit_coowner_password:
                    text_coowner_password.setText(message);
                    break;
                case R.id.edit_coowner_email:
                    text_coowner_email.setText(message);
                    break;
            }
        }
        Log.d("mYSaVECHECK000", spaCode);
        Log.d("mYSaVECHECK000", coowner_name);
        Log.d("mYSaVECHECK000", coowner_contact);
        Log.d("mYSaVECHECK000", coowner_address);
        Log.d("mYSaVECHECK000", coowner_username);
        Log.d("mYSaVECHECK000", stateCode);
        Log.d("mYSaVECHECK000", cityCode);
        Log.d("mYSaVECHECK000", coowner_email);
    }


    /**
     * Sends the edited record for coowner_id. With a picked picture, each value goes as a
     * text/plain part beside the w_profile_pic file part through editManagerWithImage; otherwise
     * editManager sends the same values as plain arguments. Both branches handle replies the same
     * way.
     */
    public void editManager() {
        Log.d("ManagerCall", "EditManager");
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        OwnerDashboardApi dashboardApi = retrofit.create(OwnerDashboardApi.class);
        if (!imagePath.equals("")) {

            File file = new File(imagePath);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

            // The text parts are passed positionally in the order editManagerWithImage declares;
            // since they share one type, swapping two of them would still compile but send values
            // under the wrong names.
            RequestBody w_spa_id = RequestBody.create(MediaType.parse("text/plain"), spaCode);
            RequestBody w_manager_id = RequestBody.create(MediaType.parse("text/plain"), coowner_id);
            RequestBody w_manager_name = RequestBody.create(MediaType.parse("text/plain"), coowner_name);
            RequestBody w_manager_phone = RequestBody.create(MediaType.parse("text/plain"), coowner_contact);
            RequestBody w_manager_passcode = RequestBody.create(MediaType.parse("text/plain"), coowner_password);
            RequestBody w_manager_email = RequestBody.create(MediaType.parse("text/plain"), coowner_email);
            RequestBody w_manager_address = RequestBody.create(MediaType.parse("text/plain"), coowner_address);
            RequestBody w_manager_city = RequestBody.create(MediaType.parse("text/plain"), cityCode);
            RequestBody w_manager_state = RequestBody.create(MediaType.parse("text/plain"), stateCode);
            RequestBody w_manager_username = RequestBody.create(MediaType.parse("text/plain"), coowner_username);

            dashboardApi.editManagerWithImage(w_spa_id, w_manager_id, w_manager_name, w_manager_phone, w_manager_passcode,
                    w_manager_email, w_manager_address, w_manager_city, w_manager_state, w_manager_username, fileToUpload).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    // Replies are judged in three steps: HTTP success, then a session value of
                    // "true", then a status of "true". A false session sets sessionExpire so OK
                    // logs out, a false status shows the server's message, and each failure
                    // restores the save label and re-enables the button.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Success waits 1000 ms before showing the dialog; the flag is
                                    // set in the same runnable, so once the success dialog is up
                                    // the OK button sees profileUpdated.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileUpdated = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            }

                        } else {

                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");

                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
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
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);


                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                }
            });

        }else {

            // Same edit without a picture: the values go as plain arguments in the order
            // editManager declares, coowner_id second.
            dashboardApi.editManager(spaCode, coowner_id, coowner_name, coowner_contact, coowner_password,
                    coowner_email, coowner_address, cityCode, stateCode, coowner_username).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Same delayed success as the multipart branch; the save
                                    // button stays disabled because the form is expected to close
                                    // after OK.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileUpdated = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            }

                        } else {

                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");

                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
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
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);


                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                }
            });

        }
    }


    /**
     * Creates a new co-owner for spaCode. Unlike editManager, no coowner_id is sent and the
     * username follows the phone; success sets profileAdd, so the dialog's OK notifies the
     * co-owner list listener instead of the details listener. A picked picture again switches to
     * the multipart call.
     */
    public void newManager() {
        Log.d("ManagerCall", "NewManager");
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        OwnerDashboardApi dashboardApi = retrofit.create(OwnerDashboardApi.class);
        if (!imagePath.equals("")) {

            File file = new File(imagePath);
            // Same w_profile_pic file part as in editManager, built from the file at imagePath.
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

            RequestBody w_spa_id = RequestBody.create(MediaType.parse("text/plain"), spaCode);

            RequestBody w_manager_name = RequestBody.create(MediaType.parse("text/plain"), coowner_name);
            RequestBody w_manager_phone = RequestBody.create(MediaType.parse("text/plain"), coowner_contact);
            RequestBody w_manager_username = RequestBody.create(MediaType.parse("text/plain"), coowner_username);
            RequestBody w_manager_passcode = RequestBody.create(MediaType.parse("text/plain"), coowner_password);
            RequestBody w_manager_email = RequestBody.create(MediaType.parse("text/plain"), coowner_email);
            RequestBody w_manager_address = RequestBody.create(MediaType.parse("text/plain"), coowner_address);
            RequestBody w_manager_city = RequestBody.create(MediaType.parse("text/plain"), cityCode);
            RequestBody w_manager_state = RequestBody.create(MediaType.parse("text/plain"), stateCode);

            // Parts passed positionally in the order newManagerWithImage declares, with the file
            // part last.
            dashboardApi.newManagerWithImage(w_spa_id, w_manager_name, w_manager_phone, w_manager_username, w_manager_passcode,
                    w_manager_email, w_manager_address, w_manager_city, w_manager_state,fileToUpload).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Success waits 1000 ms, then marks profileAdd and shows the
                                    // server's message as a success dialog.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileAdd = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            }

                        } else {

                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");

                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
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
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);


                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                }
            });

        }else {

            // Create without a picture, sending the snapshot fields as plain arguments.
            dashboardApi.newManager(spaCode, coowner_name, coowner_contact, coowner_username, coowner_password,
                    coowner_email, coowner_address, cityCode, stateCode).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            profileAdd = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }

                            }

                        } else {

                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");

                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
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
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);


                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                }
            });

        }
    }

    /**
     * Fetches the spa list for the picker. Only a reply with non-empty data replaces the rows; an
     * empty list, a false status, an HTTP error or a network failure keeps the old rows and writes
     * an error text into the picker's error row, while a false session opens the logout dialog.
     */
    public void getSpaList() {
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        OwnerSpaListingApi ownerSpaListingApi = retrofit.create(OwnerSpaListingApi.class);
        ownerSpaListingApi.getSpaListing().enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            if (!response.body().data.isEmpty()) {
                                try {
                                    // Cleared and refilled in place, then the adapter is told the
                                    // whole data set changed.
                                    ownerSpaListingModel.clear();
                                    ownerSpaListingModel.addAll(response.body().data);
                                    ownerSpaListingAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                    linear_error_pre_spa_of.setVisibility(View.GONE);

                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }
                            } else {
                                try {
                                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                                }
                            }
                        } else {
                            try {
                                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        }
                    }
                } else {
                    try {
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (IllegalStateException ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                    }
                }

            }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                try {
                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                } catch (NullPointerException ex) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                } catch (IllegalStateException ex) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                } catch (Exception ex) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                }
            }
        });
    }

    /**
     * Fetches the states into the picker. When stateCode is still empty, as in edit mode, it walks
     * the list and takes the code of the entry whose name equals the state text, starting getCity
     * on each match. Example: text "StateB" against entries StateA with code 01 and StateB with
     * code 02 sets stateCode to 02 and loads its cities. A false session is only logged here.
     */
    public void getState() {

        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        GetStateAndCityApi stateAndCityApi = retrofit.create(GetStateAndCityApi.class);

        stateAndCityApi.getState().enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // The list is replaced in place before the name match so the
                                // picker shows the same data the match reads.
                                stateModels.clear();
                                stateModels.addAll(response.body().data);
                                stateAdapter.notifyDataSetChanged();
                                Log.d("onResponse",stateModels.toString());
                                // A state already picked keeps its code; only an empty stateCode
                                // triggers the name match.
                                if (!stateCode.equals("")){

                                }else {
                                    for (int i=0;i<stateModels.size();i++){
                                        // The state text is read on each pass, and the comparison
                                        // is exact and case-sensitive, so a name differing in
                                        // spacing or case leaves stateCode empty and no cities
                                        // load.
                                        state_name = edit_coowner_state.getText().toString().trim();
                                        if (stateModels.get(i).getW_StateName().equals(state_name)){
                                                stateCode = stateModels.get(i).getW_StCode();
                                                getCity();
                                                Log.d("codesjdflksdjlfk",stateCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2",stateCode);
                                linear_error_pre_state.setVisibility(View.GONE);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
                        } else {
                            thin_error_pre_state.setText("Something went wrong, try again later.");
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    } else {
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
     * Loads the cities of the current stateCode into the picker and, when cityCode is empty,
     * recovers it by matching the city text against the names, as getState does for states;
     * nothing further is chained from here.
     */
    public void getCity() {


        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        GetStateAndCityApi stateAndCityApi = retrofit.create(GetStateAndCityApi.class);

        stateAndCityApi.getCity(stateCode).enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Replaced in place, so a state change swaps the whole city list
                                // at once.
                                cityModels.clear();
                                cityModels.addAll(response.body().data);
                                cityAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "CITY MODEL" + cityModels.toString());
                                linear_error_pre_city.setVisibility(View.GONE);
                                // A city tapped after the last state change keeps its code;
                                // otherwise the name match below fills cityCode.
                                if (!cityCode.equals("")){

                                }else {
                                    for (int i=0;i<cityModels.size();i++){
                                        // Exact, case-sensitive match against the city text; with
                                        // no match cityCode stays empty and is sent empty.
                                        String cityName = edit_coowner_city.getText().toString().trim();
                                        if (cityModels.get(i).getW_DistrictName().equals(cityName)){

                                                cityCode = cityModels.get(i).getW_DistCode();
                                                Log.d("codesjdflksdjlfk",cityCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2",cityCode);
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (IllegalStateException ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                            }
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
     * Looks up the list and details fragments by tag and keeps them as the two listeners. A
     * missing fragment is a null reference, which casts to null without error; a fragment not
     * implementing its interface throws ClassCastException, which is caught and logged, and any
     * assignment after the failing cast is skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment frag_owner = getFragmentManager().findFragmentByTag("fragmentOwnerCoowner");
        Fragment frag_owner_details = getFragmentManager().findFragmentByTag("fragmentCoownerDetails");

        try {
            this.onCoownerDetailsUpdateUi = (onCoownerDetailsUpdateUi) frag_owner_details;
            onCoownersListUpdateFromNEMANAGER = (FragmentOwnerNECoowner.onCoownersListUpdateFromNEMANAGER) frag_owner;

        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentOwnerNEManager");
        }
    }


    /*############ ------------------KeyBoard Hide----------- ##############*/
    public void closeKeyboard(View view) {
        // Hides the soft keyboard for the window of the given view; a null view, as when nothing
        // has focus, makes getWindowToken throw inside the try, and the exception is only logged.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }

    }


    /**
     * Handles camera and gallery results by request code; a cancelled result, any code other than
     * RESULT_OK, leaves imagePath and the preview unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {



            // OORImageUtils turns the remembered camera file path into the path used for upload; a
            // non-empty imagePath switches the next save to the multipart request.
            imagePath = OORImageUtils.getImageFromCamera(testCameraImage);
            // The preview is decoded through OORImageUtils at the requested 192 by 192 size, while
            // the upload later reads the file at imagePath.
            Bitmap bitmap = OORImageUtils.decodeSampledBitmapFromFile(imagePath, 192, 192);
            circle_coowner_pic.setImageBitmap(bitmap);
            // The stored picture name no longer describes the preview, so it is cleared.
            checkProfilePic=null;


        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // The picked image's URI is resolved to a file path through OORImageUtils, then
            // previewed and marked the same way as a camera result.
            Uri uri = data.getData();
            imagePath = OORImageUtils.getImageFromGallery(uri, activity);
            Bitmap bitmap = OORImageUtils.decodeSampledBitmapFromFile(imagePath, 192, 192);
            circle_coowner_pic.setImageBitmap(bitmap);
            checkProfilePic=null;
        }

    }
}
