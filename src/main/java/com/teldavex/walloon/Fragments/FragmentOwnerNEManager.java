/*
 * Shows a form for creating or editing a spa manager account; the mode depends on whether fragment
 * arguments are present. In edit mode the fragment first loads the manager's record, fills in the
 * fields, and only then loads the spa, state and city lists, so that the shown state and city
 * names can be turned back into codes. In new mode the spa and state lists load at once. A save
 * starts either from the save button or from the Done key on the password field. The field text is
 * copied into the manager_* fields, the Saripaar validator checks the annotated EditTexts, and
 * onValidationSucceeded sends the data through editManager or newManager. The results appear in a
 * shared dialog, and its OK button notifies one of the two listener fragments looked up in
 * onAttach before removing this fragment, or logs out when the session has expired.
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

/**
 * Also acts as the Saripaar ValidationListener, so validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed on this same instance.
 */
public class FragmentOwnerNEManager extends Fragment implements Validator.ValidationListener {

    /**
     * Assigned in onAttach by casting the fragment tagged "fragmentManagerDetails". Casting null
     * gives null, so this stays null when no fragment has that tag, and the session OK handler
     * checks for null before calling it.
     */
    public FragmentOwnerNEManager.onManagerDetailsUpdateUi onManagerDetailsUpdateUi;
    /**
     * Assigned in onAttach from the fragment tagged "fragmentOwnerManager". It is called after a
     * successful create, and it stays null if the tag lookup finds nothing or the earlier cast in
     * the same try block throws.
     */
    public FragmentOwnerNEManager.onManagersListUpdateFromNEMANAGER onManagersListUpdateFromNEMANAGER;
    private CircleImageView circle_manager_pic;
    private LinearLayout linear_select_camera;
    private LinearLayout linear_select_gallery;
    private LinearLayout linear_close;
    /**
     * Saripaar reads these annotations from the fields themselves, so each rule applies only after
     * onCreateView has bound the field to its view. Errors are matched back to their view id in
     * onValidationFailed.
     */
    @NotEmpty
    private EditText edit_manager_of;
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_manager_name;
    /**
     * The rule only checks the character count, so exactly ten characters pass. For example,
     * "98765" has five characters and fails with this message.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_manager_contact;
    @NotEmpty
    @Length(min = 3, max = 50, message = "Username must be 3 or more characters long.")
    private EditText edit_manager_username;
    @NotEmpty
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    private EditText edit_manager_password;
    /**
     * The state and city fields have no validation rules. Their values go to the server as
     * stateCode and cityCode, which are set from list taps or from name matching in getState and
     * getCity, not from this text.
     */
    private EditText edit_manager_state;
    private EditText edit_manager_city;
    @NotEmpty
    @Email
    private EditText edit_manager_email;
    @Length(min = 8, max = 100, message = "Address must be between 8 and 100 characters.")
    private EditText edit_manager_address;
    /**
     * The availability mark and spinner next to the username. They are toggled by
     * usernameTextWatcher and by the response in checkUsernameAvailable.
     */
    private ImageView image_check_user_available;
    private ProgressBar progress_check_user_available;

    /**
     * Labels under each field that hold per-field error messages. Each save attempt clears them,
     * fills them with "Provide ..." text for empty fields, and onValidationFailed fills them with
     * Saripaar messages.
     */
    private TextView text_manager_of;
    private TextView text_manager_name;
    private TextView text_manager_contact;
    private TextView text_manager_username;
    private TextView text_manager_password;
    private TextView text_manager_state;
    private TextView text_manager_city;
    private TextView text_manager_email;
    private TextView text_manager_address;
    /**
     * linear_save_master is the bar that appears and hides with animation as the fields fill.
     * linear_save_button is the clickable inside it, disabled during a save so further taps are
     * ignored until one of the response paths re-enables it.
     */
    private LinearLayout linear_save_master;
    private LinearLayout linear_save_button;
    private ThineTextView thin_save_text;
    private LinearLayout linear_preload_save;
    private ImageView image_progress_save;
    /**
     * Each RelativeLayout is a full-screen overlay holding one selection list. Tapping its
     * background or pressing back (backPressed) sets it to GONE.
     */
    private RelativeLayout relative_spa_of;
    private RecyclerView recycler_spa_of;
    private RelativeLayout relative_state;
    private RecyclerView recycler_state;
    private RelativeLayout relative_city;
    private RecyclerView recycler_city;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Error rows shown over each list until data arrives. The global layout listeners and the list
     * loaders hide them once the list has rows, and the loaders put failure text in the matching
     * thin_error_* view.
     */
    private LinearLayout linear_error_pre_spa_of;
    private ThineTextView thin_error_pre_spa_of;
    private LinearLayout linear_error_pre_state;
    private ThineTextView thin_error_pre_state;
    private LinearLayout linear_error_pre_city;
    private ThineTextView thin_error_pre_city;
    private ThineTextView thin_title_name;
    /**
     * Absolute path of the file created for the camera to write into. It is set before the camera
     * intent starts and read back in onActivityResult to produce imagePath.
     */
    public String testCameraImage = "";
    protected Validator validator;
    /**
     * Set by the validation callbacks and returned by validate(); true only after the most recent
     * validation succeeded.
     */
    protected boolean validated;
    private LinearLayout linear_therapylist_preload;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result; any
     * other code is ignored there.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 9;
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 7;
    private PreferencesFile preferencesFile;
    private ImageView image_therapylist_progress;
    /**
     * pre_animationDrawable runs in the full-screen loading overlay while the record loads in edit
     * mode. therapy_animationDrawable runs in the save button while a save request is pending.
     */
    private AnimationDrawable pre_animationDrawable, therapy_animationDrawable;
    /**
     * These lists are handed to the adapters by reference, so the loaders clear and refill them in
     * place and then call notifyDataSetChanged instead of replacing them. The tap handlers index
     * into them by adapter position.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    private ArrayList<StateModel.Data> stateModels;
    private ArrayList<CityModel.Data> cityModels;
    /**
     * Both come from the arguments in edit mode and are null in new mode. manager_id goes only
     * into edit requests, and spa_id also becomes spaCode once the record shows a spa name.
     */
    private String spa_id, manager_id;
    /**
     * True when arguments were present. onValidationSucceeded checks it first, so edit mode always
     * goes to editManager whatever the role value is.
     */
    private boolean setForEditORNew = false;
    /**
     * An empty string means no new picture was chosen, so the save sends plain fields.
     * onActivityResult sets it to a local file path, which switches editManager and newManager to
     * their multipart requests.
     */
    private String imagePath = "";
    /**
     * Copies of the trimmed field text taken at the moment of saving; the request methods read
     * these rather than the EditTexts. manager_of receives spaCode, not the spa name shown in the
     * field.
     */
    private String manager_of, manager_name, manager_contact, manager_username, manager_password, manager_state, manager_city, manager_email, manager_address;
    /**
     * spaCode, stateCode and cityCode hold the server codes for the selected rows; an empty string
     * means none has been chosen yet, and getState and getCity only try to match names while their
     * code is empty. checkProfilePic holds the picture name from the loaded record and becomes
     * null once a new picture is chosen.
     */
    private String spaCode = "", stateCode = "", cityCode = "", manager_pic, checkProfilePic;
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    private LinearLayoutManager layoutManagerSpaOf, layoutManagerState, layoutManagerCity;
    /**
     * These flags decide what the dialog's OK button does. sessionExpire takes precedence and
     * leads to logout; otherwise profileUpdated or profileAdd, set only inside the delayed success
     * runnables, leads to notifying a listener and removing this fragment.
     */
    private boolean sessionExpire = false;
    private boolean profileUpdated = false;
    private boolean profileAdd = false;
    private Animation animShow, animHide;
    private String state_name = "null";
    /**
     * Created on the main thread in onCreateView, so the runnables posted through it run on the UI
     * thread and can touch views.
     */
    private Handler handler;
    /**
     * Every text change, including the setText in getManagerView during edit mode, hides the mark,
     * shows the spinner and sends a fresh availability request, so typing "abc" sends three
     * requests.
     */
    TextWatcher usernameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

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
     * Attached to name, contact, address, username and password. It shows the save bar only when
     * all five are non-empty after trimming; the spa and email fields are not considered here.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String PNAME = edit_manager_name.getText().toString().trim();
            String PCONTTACT = edit_manager_contact.getText().toString().trim();
            String PADDRESS = edit_manager_address.getText().toString().trim();
            String PUSERNAME = edit_manager_username.getText().toString().trim();
            String PPASSWORD = edit_manager_password.getText().toString().trim();
            // Spaces alone count as empty because of trim(). For example, a password of "   "
            // hides the bar even when the other four fields have text.
            if (PNAME.equals("") || PCONTTACT.equals("") || PADDRESS.equals("") || PUSERNAME.equals("") || PPASSWORD.equals("")) {
                // The visibility check makes the hide or show animation play only when the state
                // actually changes, not on every keystroke.
                if (!(linear_save_master.getVisibility() == View.GONE)) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            } else {
                if (!(linear_save_master.getVisibility() == View.VISIBLE)) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The listeners are looked up here, before the view exists, from the fragment manager this
     * fragment is attached to. If both lookups succeed but the first fragment is not of the
     * expected type, the ClassCastException skips the second assignment as well.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment OORdetailsFrag = (Fragment) getFragmentManager().findFragmentByTag("fragmentManagerDetails");
        Fragment OORManagerFrag = (Fragment) getFragmentManager().findFragmentByTag("fragmentOwnerManager");
        try {
            onManagerDetailsUpdateUi = (FragmentOwnerNEManager.onManagerDetailsUpdateUi) OORdetailsFrag;
            onManagersListUpdateFromNEMANAGER = (FragmentOwnerNEManager.onManagersListUpdateFromNEMANAGER) OORManagerFrag;
        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentOwnerNEManager");
        }

    }

    /**
     * Binds all views, sets up the three selection lists, registers watchers and click handlers,
     * and starts the loads for the current mode. clickEvents must run after every view it uses has
     * been found, which is why it comes last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_ne_manager, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        thin_title_name = (ThineTextView) view.findViewById(R.id.thin_title_name);
        // The mere presence of arguments selects edit mode. Their values are only read as the two
        // ids, and an empty bundle still counts as edit mode.
        if (getArguments() != null) {
            thin_title_name.setText("EDIT MANAGER PROFILE");
            manager_id = getArguments().getString("manager_id");
            spa_id = getArguments().getString("spa_id");
            setForEditORNew = true;
        }
        // The lists must exist before the adapters are built from them below, and before any
        // response callback clears and refills them.
        ownerSpaListingModel = new ArrayList<>();
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        handler = new Handler();
        linear_error_pre_spa_of = (LinearLayout) view.findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = (ThineTextView) view.findViewById(R.id.thin_error_pre_spa_of);
        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);
        linear_error_pre_city = (LinearLayout) view.findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = (ThineTextView) view.findViewById(R.id.thin_error_pre_city);
        // In edit mode these loads wait for the getManagerView response. That way the spa and
        // state text is already set when getState tries to match the state name to a code.
        if (getArguments() == null) {
            getSpaList();
            getState();
        }
        //////////////////////////////////////////////////VALIDATION////////////////////////////////////////////////////////////////////////
        validator = new Validator(this);
        validator.setValidationListener(this);

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        circle_manager_pic = (CircleImageView) view.findViewById(R.id.circle_manager_pic);
        linear_select_camera = (LinearLayout) view.findViewById(R.id.linear_select_camera);
        linear_select_gallery = (LinearLayout) view.findViewById(R.id.linear_select_gallery);
        edit_manager_of = (EditText) view.findViewById(R.id.edit_manager_of);
        edit_manager_name = (EditText) view.findViewById(R.id.edit_manager_name);
        edit_manager_contact = (EditText) view.findViewById(R.id.edit_manager_contact);
        edit_manager_username = (EditText) view.findViewById(R.id.edit_manager_username);
        // This watcher is registered before getManagerView runs, so filling in the username from
        // the loaded record also triggers one availability check.
        edit_manager_username.addTextChangedListener(usernameTextWatcher);
        edit_manager_password = (EditText) view.findViewById(R.id.edit_manager_password);
        edit_manager_state = (EditText) view.findViewById(R.id.edit_manager_state);
        edit_manager_city = (EditText) view.findViewById(R.id.edit_manager_city);
        edit_manager_email = (EditText) view.findViewById(R.id.edit_manager_email);
        edit_manager_address = (EditText) view.findViewById(R.id.edit_manager_address);
        text_manager_of = (TextView) view.findViewById(R.id.text_manager_of);
        text_manager_name = (TextView) view.findViewById(R.id.text_manager_name);
        text_manager_contact = (TextView) view.findViewById(R.id.text_manager_contact);
        text_manager_username = (TextView) view.findViewById(R.id.text_manager_username);
        text_manager_password = (TextView) view.findViewById(R.id.text_manager_password);
        text_manager_state = (TextView) view.findViewById(R.id.text_manager_state);
        text_manager_city = (TextView) view.findViewById(R.id.text_manager_city);
        text_manager_email = (TextView) view.findViewById(R.id.text_manager_email);
        text_manager_address = (TextView) view.findViewById(R.id.text_manager_address);
        image_check_user_available = (ImageView) view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = (ProgressBar) view.findViewById(R.id.progress_check_user_available);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry off the activity's back stack each time this view is created. With a
        // null name and the INCLUSIVE flag, the whole stack is cleared.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The background must be an animation-list drawable for the cast to AnimationDrawable on
        // the next line to succeed; the same holds for the loading overlay further down.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);// THE ANIMATION LIST
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        relative_spa_of = (RelativeLayout) view.findViewById(R.id.relative_spa_of);
        recycler_spa_of = (RecyclerView) view.findViewById(R.id.recycler_spa_of);
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // A tap copies the spa name into the field and its id into spaCode, which is what the save
        // sends, and then closes the overlay.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                edit_manager_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Runs on every layout pass of the list, not once. As soon as at least one row is laid
        // out, the error row is hidden.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount() > 0) {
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
        // Picking a state invalidates any earlier city, so cityCode and the city text are cleared
        // before cities for the new stateCode are fetched. Because the city text is now empty,
        // getCity's name matching normally leaves cityCode empty until a city row is tapped.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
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
        // Besides storing the city code, a city tap makes the save bar visible directly, without
        // the five-field check that textWatcher applies.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                edit_manager_city.setText(cityModels.get(position).getW_DistrictName());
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
                // Same role as the spa and state listeners: the error row hides once any city row
                // is laid out.
                if (recycler_city.getChildCount() > 0) {
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }

        });

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);// THE ANIMATION LIST
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // The same watcher instance serves all five fields because it rereads every field on each
        // change rather than using the changed text.
        edit_manager_name.addTextChangedListener(textWatcher);
        edit_manager_contact.addTextChangedListener(textWatcher);
        edit_manager_address.addTextChangedListener(textWatcher);
        edit_manager_username.addTextChangedListener(textWatcher);
        edit_manager_password.addTextChangedListener(textWatcher);
        // In edit mode the loading overlay stays up until getManagerView's callback hides it on
        // any outcome; in new mode it is hidden right away.
        if (getArguments() != null) {
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
            getManagerView();
        } else {
            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
        }
        clickEvents();
        // Lets the keyboard's Done or Enter on the password field run the same checks as the save
        // button. Returning false leaves the key event to the default handling afterwards.
        edit_manager_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events are null for IME actions, hence the null check before reading the key
                // code. Requiring the save button to be enabled keeps a Done press from starting a
                // second save while one is pending.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) && linear_save_button.isEnabled()) {
                    String PNAME = edit_manager_name.getText().toString().trim();
                    String PCONTTACT = edit_manager_contact.getText().toString().trim();
                    String PADDRESS = edit_manager_address.getText().toString().trim();
                    String PUSERNAME = edit_manager_username.getText().toString().trim();
                    String PPASSWORD = edit_manager_password.getText().toString().trim();
                    // When any of the five fields is empty, no validation runs. The bar is hidden
                    // and a "Provide ..." label is set for each empty field, including the spa
                    // field, which is judged by its visible text here.
                    if (PNAME.equals("") || PCONTTACT.equals("") || PADDRESS.equals("") || PUSERNAME.equals("") || PPASSWORD.equals("")) {
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        if (!(linear_save_master.getVisibility() == View.GONE)) {
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }
                        if (edit_manager_of.getText().toString().length() <= 0) {
                            text_manager_of.setText("Provide Spa Name.");
                        }
                        if (edit_manager_name.getText().toString().length() <= 0) {
                            text_manager_name.setText("Provide Profile Name.");
                        }
                        if (edit_manager_contact.getText().toString().length() <= 0) {
                            text_manager_contact.setText("Provide Contact Number.");
                        }
                        if (edit_manager_address.getText().toString().length() <= 0) {
                            text_manager_address.setText("Provide Address.");
                        }
                        if (edit_manager_username.getText().toString().length() <= 0) {
                            text_manager_username.setText("Provide Username.");
                        }
                        if (edit_manager_password.getText().toString().length() <= 0) {
                            text_manager_password.setText("Provide Password.");
                        }
                    } else {
                        // The button is disabled before validation starts. It is enabled again in
                        // onValidationFailed, in the role-denied branch of onValidationSucceeded,
                        // or in a failing response.
                        linear_save_button.setEnabled(false);
                        linear_save_button.setClickable(false);
                        if (!(linear_save_master.getVisibility() == View.VISIBLE)) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                        text_manager_of.setText("");
                        text_manager_name.setText("");
                        text_manager_contact.setText("");
                        text_manager_address.setText("");
                        text_manager_username.setText("");
                        text_manager_password.setText("");
                        text_manager_email.setText("");
                        // The same snapshot the save button takes: the code of the picked spa plus
                        // trimmed copies of the other fields. The request methods read these
                        // copies later.
                        manager_of = spaCode;
                        manager_name = edit_manager_name.getText().toString().trim();
                        manager_contact = edit_manager_contact.getText().toString().trim();
                        manager_address = edit_manager_address.getText().toString().trim();
                        manager_username = edit_manager_username.getText().toString().trim();
                        manager_password = edit_manager_password.getText().toString().trim();
                        manager_email = edit_manager_email.getText().toString().trim();
                        if (spaCode.equals("") && manager_name.equals("") && manager_contact.equals("") && manager_address.equals("") && manager_username.equals("") && manager_password.equals("")) {
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            Log.d("MyCode", stateCode + " " + cityCode);
                        } else {
                            validator.validate();
                            Log.d("MyCode", stateCode + " " + cityCode);
                            Log.d("MyCode No Have", stateCode + " " + cityCode);
                        }
                    }
                }
                return false;
            }
        });
        return view;

    }

    /**
     * The request runs asynchronously, so the spinner is hidden right after enqueue, before any
     * answer arrives. The mark is shown only for a successful response with session "true". A
     * status of "true" selects the open drawable and anything else selects the available drawable,
     * while failures leave the mark hidden.
     */
    public void checkUsernameAvailable() {
        String username = edit_manager_username.getText().toString().trim();
        UserNameCheckLiveApi userNameCheckLiveApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);
        userNameCheckLiveApi.checkUsernameAvailable(username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful() && response.body().getSession_w().equals("true")) {
                    if (response.body().getStatus_W().equals("true")) {
                        image_check_user_available.setVisibility(View.VISIBLE);
                        image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                    } else {
                        image_check_user_available.setVisibility(View.VISIBLE);
                        image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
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
     * Shows a loading layout with its image and starts the frame animation. The three arguments
     * are passed in, so any layout, image and drawable trio can use it.
     */
    public void progressStateVisible(LinearLayout Layout, ImageView Image, AnimationDrawable Animation) {
        Layout.setVisibility(View.VISIBLE);
        Image.setVisibility(View.VISIBLE);
        Animation.start();
    }

    /**
     * Reverse of progressStateVisible: hides both views and stops the animation.
     */
    public void progressStateVisibleGone(LinearLayout Layout, ImageView Image, AnimationDrawable Animation) {
        Layout.setVisibility(View.GONE);
        Image.setVisibility(View.GONE);
        Animation.stop();
    }

    /**
     * Fetches the record for spa_id and manager_id in edit mode. Whatever the outcome, the first
     * step in each callback removes the loading overlay. A session of "false" raises the logout
     * dialog, a status of "false" shows the server's message, and any other failure shows a
     * generic message.
     */
    public void getManagerView() {
        try {
            OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<OwnerManagerInfoModel> responseCall = ownerDashboardApi.getManagerVIEW(spa_id, manager_id);
            responseCall.enqueue(new Callback<OwnerManagerInfoModel>() {
                @Override
                public void onResponse(Call<OwnerManagerInfoModel> call, Response<OwnerManagerInfoModel> response) {
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    if (response.isSuccessful()) {
                        // The server marks missing values with the text "null", so each field
                        // below is filled only when its value differs from that text and otherwise
                        // keeps its empty default.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Kept so it can be told apart from a newly picked picture;
                                // onActivityResult sets it to null when the user chooses a new
                                // image.
                                checkProfilePic = response.body().getW_manager_pic();
                                try {
                                    // The picture is loaded into the round image view from the
                                    // server's profile folder plus the returned file name.
                                    // Exceptions thrown while starting the load are caught and
                                    // logged so the rest of the form still fills.
                                    Glide.with(activity)
                                            .load("http://media.example/spa_assets/profile/" + response.body().getW_manager_pic())
                                            .into(circle_manager_pic);
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                                }
                                // When a spa name is present, the spa list is also loaded and
                                // spaCode is taken from the argument spa_id. A save without
                                // picking a spa then still sends the existing spa.
                                if(!response.body().getW_spa_name().equals("null")) {
                                    edit_manager_of.setText(response.body().getW_spa_name());
                                    getSpaList();
                                    spaCode = spa_id;
                                }
                                if(!response.body().getW_manager_name().equals("null")) {
                                    edit_manager_name.setText(response.body().getW_manager_name());
                                }
                                if(!response.body().getW_manager_phone().equals("null")) {
                                    edit_manager_contact.setText(response.body().getW_manager_phone());
                                }
                                if(!response.body().getW_manager_email().equals("null")) {
                                    edit_manager_email.setText(response.body().getW_manager_email());
                                }
                                if(!response.body().getW_manager_address().equals("null")) {
                                    edit_manager_address.setText(response.body().getW_manager_address());
                                }
                                // Once loaded, the username can no longer receive focus or clicks,
                                // so in edit mode only a user name that already exists is sent
                                // back.
                                if(!response.body().getW_manager_username().equals("null")) {
                                    edit_manager_username.setText(response.body().getW_manager_username());
                                    edit_manager_username.setFocusable(false);
                                    edit_manager_username.setClickable(false);
                                }
                                if(!response.body().getW_manager_passcode().equals("null")) {
                                    edit_manager_password.setText(response.body().getW_manager_passcode());
                                }
                                // getState runs in both branches. When the state text has been
                                // set, its response can match that name to stateCode and go on to
                                // load the cities.
                                if(!response.body().getW_manager_state().equals("null")) {
                                    edit_manager_state.setText(response.body().getW_manager_state());
                                    getState();
                                }else {
                                    getState();
                                }
                                // The city text is set in this same callback, before getState's
                                // asynchronous response arrives. So getCity later finds the name
                                // already in place and can match it to cityCode.
                                if(!response.body().getW_manager_city().equals("null")) {
                                    edit_manager_city.setText(response.body().getW_manager_city());
                                }
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                                }
                            }
                        } else {
                            // Marks the session as expired so the dialog's OK button logs out
                            // instead of just closing the dialog.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                            }
                        }
                    } else {
                        // HTTP error responses reach this branch, and every one gets the same
                        // generic message.
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerInfoModel> call, Throwable t) {
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerNEManager");
                    }
                }
            });
        } catch (Exception ex) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerNEManager");
        }
    }

    /**
     * Registers all click handlers on views bound in onCreateView. It assumes those fields are
     * already set and is called once from there.
     */
    public void clickEvents() {
        // Removes this fragment by looking itself up under the tag "fragmentOwnerNEManager", so
        // the tag used when adding it must match. The custom animations apply to the removal, and
        // the arguments are then cleared.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNEManager");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
                setArguments(null);
            }
        });



        // Creates a file for the full-size photo and passes its content URI from FileProvider as
        // EXTRA_OUTPUT, so the camera writes into that file. If no camera activity resolves or the
        // file cannot be created, photoFile stays null and no intent is started.
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity!=null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = OORImageUtils.createImageFile(activity);
                        // The path is kept in a field because the result arrives later in
                        // onActivityResult, which needs it to build imagePath.
                        testCameraImage = photoFile.getAbsolutePath().toString();

                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri photoURI = FileProvider.getUriForFile(activity,
                                "com.walloon.android.fileprovider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }
            }
        });

        // Opens a chooser over ACTION_PICK for any image type. The picked item's URI comes back in
        // the result intent's data and is resolved to a file path in onActivityResult.
        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity!=null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });



        edit_manager_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                // The spa list opens only when the stored role value is "1". Any other role keeps
                // the spa loaded with the record, and the same value gates newManager in
                // onValidationSucceeded.
                if(preferencesFile.getr_roll_type().equals("1")) {
                    relative_spa_of.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the state list. It may still be empty or show the error row if getState has not
        // answered or has failed.
        edit_manager_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                relative_state.setVisibility(View.VISIBLE);
            }
        });

        // Opens the city list, which stays empty until a state has been picked or matched and
        // getCity has answered.
        edit_manager_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                relative_city.setVisibility(View.VISIBLE);
            }
        });

        // A tap on the overlay background closes it without changing the current selection or its
        // code.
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

        // Disables itself at once, clears earlier labels, snapshots the fields, then flags each
        // empty field with a "Provide ..." label. Validation is skipped only when all six values
        // are empty; for example, with only a name filled in, validate() still runs and Saripaar
        // adds its messages for the rest.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                closeKeyboard(activity.getCurrentFocus());
                text_manager_of.setText("");
                text_manager_name.setText("");
                text_manager_contact.setText("");
                text_manager_address.setText("");
                text_manager_username.setText("");
                text_manager_password.setText("");
                text_manager_email.setText("");
                manager_of = spaCode;
                manager_name = edit_manager_name.getText().toString().trim();
                manager_contact = edit_manager_contact.getText().toString().trim();
                manager_address = edit_manager_address.getText().toString().trim();
                manager_username = edit_manager_username.getText().toString().trim();
                manager_password = edit_manager_password.getText().toString().trim();
                manager_email = edit_manager_email.getText().toString().trim();
                // Checks spaCode through manager_of instead of the visible text, so a spa name
                // typed or loaded without a code still counts as missing.
                if (manager_of.equals("")) {
                    text_manager_of.setText("Provide Spa Name.");
                }
                if (manager_name.equals("")) {
                    text_manager_name.setText("Provide Profile Name.");
                }
                if (manager_contact.equals("")) {
                    text_manager_contact.setText("Provide Contact Number.");
                }
                if (manager_address.equals("")) {
                    text_manager_address.setText("Provide Address.");
                }
                if (manager_username.equals("")) {
                    text_manager_username.setText("Provide Username.");
                }
                if (manager_password.equals("")) {
                    text_manager_password.setText("Provide Password.");
                }
                // When all six are empty, nothing will re-enable the button later, so it is
                // enabled again here right away.
                if (spaCode.equals("") && manager_name.equals("") && manager_contact.equals("") && manager_address.equals("") && manager_username.equals("") && manager_password.equals("")) {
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

        // Closes whichever dialog is showing. For an expired session it logs out first when the
        // preferences show a login. Otherwise, after a successful edit it notifies the details
        // listener, and after a successful create it notifies the list listener, each time with
        // "update", and removes this fragment.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sessionExpire) {
                    if(profileUpdated){
                        if(onManagerDetailsUpdateUi!=null) {
                            onManagerDetailsUpdateUi.DetailsUpdateUi("update");
                        }
                        // The transaction commit is asynchronous, so this fragment's views still
                        // exist when the dialog is hidden below.
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNEManager");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }else if(profileAdd){
                        if(onManagersListUpdateFromNEMANAGER!=null) {
                            onManagersListUpdateFromNEMANAGER.managerListupdate("update");
                        }
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNEManager");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }
                    // Runs in every non-expired case, including plain error dialogs where neither
                    // flag is set, so the user can correct the form and save again.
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
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        try {
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (IllegalStateException ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEManager");
                        }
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

    /**
     * Runs the validator, if present, and returns the validated flag set by the callbacks. A true
     * result also means onValidationSucceeded has already started a save. With a null validator
     * the previous value is returned.
     */
    protected boolean validate() {
        if (validator != null)
            validator.validate();
        if (validated) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a valid form to a request. Edit mode always calls editManager. New mode calls
     * newManager only for role "1", and other roles get the button back with a toast. Afterward it
     * swaps the save text for the spinner, which a response path later stops.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;
        // The requests are only enqueued here, so the spinner setup below runs before any response
        // arrives.
        if (setForEditORNew) {
            editManager();
        } else if (preferencesFile.getr_roll_type().equals("1")) {
            newManager();
        } else {
            linear_save_button.setEnabled(true);
            linear_save_button.setClickable(true);
            Toast.makeText(activity, "Can not create new account, Contact with your Owner.", Toast.LENGTH_LONG).show();
        }
        Log.d("mYSaVECHECK", spaCode);
        Log.d("mYSaVECHECK", manager_name);
        Log.d("mYSaVECHECK", manager_contact);
        Log.d("mYSaVECHECK", manager_address);
        Log.d("mYSaVECHECK", manager_username);
        Log.d("mYSaVECHECK", stateCode);
        Log.d("mYSaVECHECK", cityCode);
        Log.d("mYSaVECHECK", manager_email);
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Re-enables saving and writes each Saripaar error into the label under its field, matched by
     * view id. getCollatedErrorMessage joins every failed rule for one view into a single message,
     * so a password that is both empty and too short shows both texts.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);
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
                case R.id.edit_manager_username:
                    text_manager_username.setText(message);
                    break;
                case R.id.edit_manager_password:
                    text_manager_password.setText(message);
                    break;
                case R.id.edit_manager_email:
                    text_manager_email.setText(message);
                    break;
                case R.id.edit_manager_address:
                    text_manager_address.setText(message);
                    break;
            }

        }
        Log.d("mYSaVECHECK000", spaCode);
        Log.d("mYSaVECHECK000", manager_name);
        Log.d("mYSaVECHECK000", manager_contact);
        Log.d("mYSaVECHECK000", manager_address);
        Log.d("mYSaVECHECK000", manager_username);
        Log.d("mYSaVECHECK000", stateCode);
        Log.d("mYSaVECHECK000", cityCode);
        Log.d("mYSaVECHECK000", manager_email);
    }

    /**
     * Sends the snapshot fields plus manager_id. When imagePath is set the request is multipart,
     * with the file as part "w_profile_pic" and each field as a text/plain part; otherwise the
     * fields go as plain parameters. In both paths the argument order must match the
     * OwnerDashboardApi method.
     */
    public void editManager() {
        Log.d("ManagerCall", "EditManager");
        OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
        if (!imagePath.equals("")) {
            File file = new File(imagePath);
            RequestBody requestFIle = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part parts = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), requestFIle);
            RequestBody spa = RequestBody.create(MediaType.parse("text/plain"), spaCode);
            RequestBody manager = RequestBody.create(MediaType.parse("text/plain"), manager_id);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), manager_name);
            RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), manager_contact);
            RequestBody passcode = RequestBody.create(MediaType.parse("text/plain"), manager_password);
            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), manager_email);
            RequestBody address = RequestBody.create(MediaType.parse("text/plain"), manager_address);
            RequestBody district = RequestBody.create(MediaType.parse("text/plain"), cityCode);
            RequestBody state = RequestBody.create(MediaType.parse("text/plain"), stateCode);
            RequestBody username = RequestBody.create(MediaType.parse("text/plain"), manager_username);
            Call<StatusSessionModel> editManagerCall = ownerDashboardApi.editManagerWithImage(spa, manager, name, phone, passcode, email, address, district, state, username, parts);
            editManagerCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // On success the dialog waits 1000 ms. The runnable then sets
                                    // profileUpdated, shows the server's message and stops the
                                    // spinner. The save button stays disabled because the OK
                                    // button will remove the fragment.
                                    handler.postDelayed(new Runnable () {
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
                                // Session "false": the flag is set before the dialog shows, so its
                                // OK button logs out.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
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
                        // Non-2xx responses and the onFailure path below both restore the button
                        // and spinner and show the same generic message.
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
        } else {
            // Without a new picture the same fields go in the same order to the non-multipart
            // endpoint, and the response handling is identical to the multipart branch above.
            Call<StatusSessionModel> editManagerCall = ownerDashboardApi.editManager(spaCode, manager_id, manager_name, manager_contact, manager_password, manager_email, manager_address, cityCode, stateCode, manager_username);
            editManagerCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // As in the image branch, the delayed runnable sets
                                    // profileUpdated before the dialog appears, so an OK tap made
                                    // during the 1000 ms delay does not yet remove the fragment.
                                    handler.postDelayed(new Runnable () {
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
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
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
     * Creates a manager from the snapshot fields, with no manager id. With a picture the request
     * is multipart, otherwise plain. A success sets profileAdd, so the OK button notifies the
     * manager list listener rather than the details listener.
     */
    public void newManager() {
        Log.d("ManagerCall", "NewManager");
        OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
        if (!imagePath.equals("")) {
            File file = new File(imagePath);
            RequestBody requestFIle = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part parts = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), requestFIle);
            RequestBody spa = RequestBody.create(MediaType.parse("text/plain"), spaCode);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), manager_name);
            RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), manager_contact);
            // Despite the variable names, the fourth part carries manager_username and the fifth
            // carries manager_password, matching the order of the plain newManager call below.
            RequestBody passcode = RequestBody.create(MediaType.parse("text/plain"), manager_username);
            RequestBody passcode2 = RequestBody.create(MediaType.parse("text/plain"), manager_password);
            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), manager_email);
            RequestBody address = RequestBody.create(MediaType.parse("text/plain"), manager_address);
            RequestBody district = RequestBody.create(MediaType.parse("text/plain"), cityCode);
            RequestBody state = RequestBody.create(MediaType.parse("text/plain"), stateCode);
            Call<StatusSessionModel> newManagerCall = ownerDashboardApi.newManagerWithImage(spa, name, phone, passcode, passcode2, email, address, district, state, parts);
            newManagerCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Same 1000 ms delay as editManager; profileAdd only becomes
                                    // true when the runnable runs.
                                    handler.postDelayed(new Runnable () {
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
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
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
        } else {
            // Plain-parameter version of the create call, with the username before the password.
            Call<StatusSessionModel> newManagerCall = ownerDashboardApi.newManager(spaCode, manager_name, manager_contact, manager_username, manager_password, manager_email, manager_address, cityCode, stateCode);
            newManagerCall.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    handler.postDelayed(new Runnable () {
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
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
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
     * Loads the spa choices into the shared list. A non-empty result replaces the list and hides
     * the error row. An empty list, a status of "false", an HTTP error or a network failure all
     * show the same error text, and only a session of "false" raises the logout dialog.
     */
    public void getSpaList() {
        OwnerSpaListingApi ownerSpaListingApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class);
        Call<OwnerSpaListingModel> responseCall = ownerSpaListingApi.getSpaListing();
        responseCall.enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // An empty list is treated like a failure, so the overlay shows the
                            // error text instead of an empty list.
                            if (!response.body().data.isEmpty()) {
                                try {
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
     * Loads every state, replaces the shared list and hides the error row. While stateCode is
     * still empty, it compares each row's name with the trimmed state text. Unlike getSpaList, a
     * session of "false" here is only logged.
     */
    public void getState() {
        GetStateAndCityApi getStateApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class);
        Call<StateModel> responseCall = getStateApi.getState();
        responseCall.enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                stateModels.clear();
                                stateModels.addAll(response.body().data);
                                stateAdapter.notifyDataSetChanged();
                                Log.d("onResponse", stateModels.toString());
                                // Edit mode relies on this name match: the record gives a state
                                // name, not a code. For example, if the field reads "Goa" and one
                                // row has that exact name, stateCode becomes that row's code and
                                // getCity is called. The comparison is exact and case-sensitive.
                                if(stateCode.equals("")) {
                                    for (int i = 0; i < stateModels.size(); i++) {
                                        state_name = edit_manager_state.getText().toString().trim();
                                        if (stateModels.get(i).getW_StateName().equals(state_name)) {
                                            stateCode = stateModels.get(i).getW_StCode();
                                            // getCity is called for each matching row, so
                                            // duplicate names would fetch cities more than once,
                                            // and the last match sets stateCode.
                                            getCity();
                                            Log.d("codesjdflksdjlfk", stateCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2", stateCode);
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
     * Fetches cities for the current stateCode, so it must run after stateCode is set. Like
     * getState, it replaces the shared list and, while cityCode is empty, sets cityCode from the
     * row whose name equals the trimmed city text.
     */
    public void getCity() {
        GetStateAndCityApi cityApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class);
        Call<CityModel> responseCall = cityApi.getCity(stateCode);
        responseCall.enqueue(new Callback<CityModel>() {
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
                                // After a state tap the city text is empty, so normally no row
                                // matches and cityCode waits for a city tap. In edit mode the text
                                // loaded from the record supplies the match.
                                if (cityCode.equals("")) {
                                    for (int i = 0; i < cityModels.size(); i++) {
                                        String getCTODEN = edit_manager_city.getText().toString().trim();
                                        if (cityModels.get(i).getW_DistrictName().equals(getCTODEN)) {
                                            cityCode = cityModels.get(i).getW_DistCode();
                                            Log.d("codesjdflksdjlfk", cityCode);
                                        }
                                    }
                                }
                                Log.d("codesjdflksdjlfk2", cityCode);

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
     * Turns a successful camera or gallery result into imagePath and shows a bitmap decoded at
     * reduced size for a 192 by 192 target. Cancelled results, or other request codes, leave
     * imagePath and the picture unchanged, and the next save uses multipart only if imagePath is
     * set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            imagePath = OORImageUtils.getImageFromCamera(testCameraImage);
            circle_manager_pic.setImageBitmap(
                    OORImageUtils.decodeSampledBitmapFromFile(imagePath, 192, 192));
            // Clearing the server picture name marks that a local picture now replaces it.
            checkProfilePic = null;
        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // The gallery result's data URI is resolved to a file path through the activity, so
            // the same file upload path works for both sources.
            imagePath = OORImageUtils.getImageFromGallery(data.getData(), activity);
            circle_manager_pic.setImageBitmap(
                    OORImageUtils.decodeSampledBitmapFromFile(imagePath, 192, 192));
            checkProfilePic = null;
        }
    }

    /**
     * Lets the host intercept back presses. The first visible overlay, checked in the order state,
     * city, spa, is closed and true is returned to signal the press was used; false means nothing
     * was open. The null checks cover calls made before onCreateView has bound the overlays.
     */
    public boolean backPressed(){
        closeKeyboard(activity.getCurrentFocus());
        if(relative_state!=null&&relative_state.getVisibility()==View.VISIBLE){
            relative_state.setVisibility(View.GONE);
            return true;
        }else if(relative_city!=null&&relative_city.getVisibility()==View.VISIBLE){
            relative_city.setVisibility(View.GONE);
            return true;
        }else if(relative_spa_of!=null&&relative_spa_of.getVisibility()==View.VISIBLE){
            relative_spa_of.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * A null focus view makes getWindowToken throw. The catch turns that, and any other failure,
     * into a log line, so callers can pass getCurrentFocus() directly.
     */
    public void closeKeyboard(View currentFocus) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } catch (Exception ex) {
            if(activity!=null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Expected of the fragment tagged "fragmentManagerDetails". The session OK handler calls it
     * with "update" after a successful edit, before removing this fragment.
     */
    public interface onManagerDetailsUpdateUi {
        public void DetailsUpdateUi(String DetailsUpdateUi);
    }

    /**
     * Expected of the fragment tagged "fragmentOwnerManager". It is called with "update" after a
     * successful create, when the session dialog's OK button is tapped.
     */
    public interface onManagersListUpdateFromNEMANAGER {
        public void managerListupdate(String Details);
    }
}
