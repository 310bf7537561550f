/*
 * Shows an edit form for one member, fills it from the server, and lets the user pick a state, a
 * city and a new picture from the camera or gallery before saving. onCreateView binds the views
 * and calls getState. When arguments are present it also shows a preloader and calls
 * getManagerView, whose response fills the fields and calls getState again. getState turns the
 * state name shown into stateCode and chains to getCity, which does the same for cityCode. Save
 * runs the Saripaar validator, whose success callback calls updateProfile. The OK button of the
 * shared result dialog reads sessionExpire to either close the form and notify the listeners found
 * in onAttach, or log out.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.teldavex.walloon.Adapter.CityAdapter;
import com.teldavex.walloon.Adapter.StateAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.MemberApi;
import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.OwnerMemberInfoModel;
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
 * Implements Validator.ValidationListener so the validator built with this fragment reads the
 * Saripaar annotations on its EditText fields and reports the result back through
 * onValidationSucceeded or onValidationFailed.
 */
public class FragmentOwnerEditMember extends Fragment implements Validator.ValidationListener{
    /**
     * Taken from getActivity in onCreateView and used by every API call, adapter and keyboard
     * helper below, so none of them may run before onCreateView.
     */
    private Activity activity;
    protected Validator validator;
    /**
     * Set only by the two validation callbacks; validate() returns whatever the latest callback
     * left here.
     */
    protected boolean validated;
    /**
     * Cached host manager used to remove this fragment by tag from the close button and from the
     * OK button of the result dialog.
     */
    private FragmentManager fragmentManager;

    /**
     * Filled in onAttach by casting the fragment tagged "fragmentMemberProfile"; it stays null
     * when that fragment is absent, and the OK handler checks for null before calling it.
     */
    public onMemberProfileUpdate onMemberProfileUpdate;
    /**
     * Filled in onAttach from the fragment tagged "fragmentMemberDetails"; it is called together
     * with onMemberProfileUpdate after a dialog that was not a session expiry.
     */
    public FragmentOwnerEditMember.onMemberProfileUpdateForDash onMemberProfileUpdateForDash;

    private LinearLayout linear_close,
            linear_session_ok,
            linear_select_camera,
            linear_select_gallery,
            linear_save_button,
            linear_preload_save,
            linear_therapylist_preload,
            linear_save_master,
            linear_error_pre_state,
            linear_error_pre_city;
    private RelativeLayout relative_state,
            relative_city,
            relative_session_dialog;
    private ImageView image_progress_save,
            image_therapylist_progress,
            image_check_user_available;
    private TextView text_session_dialog_title;
    private ProgressBar progress_check_user_available;
    private RecyclerView recycler_state, recycler_city;
    private ThineTextView thin_save_text,
            thin_session_dialog_message,
            thin_error_pre_state,
            thin_error_pre_city;
    private CircleImageView circle_manager_pic;
    private AnimationDrawable therapy_animationDrawable, pre_animationDrawable;
    /**
     * Saripaar rule: the name must be 3 to 35 characters, or this message goes to
     * text_manager_name through onValidationFailed.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_manager_name;
    /**
     * min and max are both 10, so any length other than exactly ten characters fails, for example
     * a nine-digit number.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_manager_contact;
    /**
     * Both annotations apply, so an empty username can report two messages, which
     * getCollatedErrorMessage joins into one text.
     */
    @NotEmpty
    @Length(min = 3, max = 50, message = "Username must be 3 or more characters long.")
    private EditText edit_manager_username;
    @NotEmpty
    @Length(min = 6, max = 50, message = "Password must be 6 or more characters long.")
    private EditText edit_manager_password;
    /**
     * These two fields carry no validation annotation; they act as buttons that open the state and
     * city pickers, and their text is matched by name in getState and getCity.
     */
    private EditText edit_manager_state, edit_manager_city;
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    /**
     * The same list instances are handed to the adapters, so the network callbacks update them in
     * place with clear and addAll; assigning a new list here would detach it from the adapter.
     */
    private ArrayList<StateModel.Data> stateModels;
    private ArrayList<CityModel.Data> cityModels;
    private LinearLayoutManager layoutManagerState, layoutManagerCity;
    private TextView text_manager_name,
            text_manager_contact,
            text_manager_username,
            text_manager_password,
            text_manager_of,
            text_manager_city,
            text_manager_state;
    /**
     * Validated as not empty, but the save handler takes the spa value from spa_id rather than
     * from this field's text.
     */
    @NotEmpty
    private EditText edit_manager_of;
    /**
     * manager_name, contact, username and password are copied from the fields on each save click
     * and later read by updateProfile. spa_id and member_id come from the fragment arguments and
     * stay null without them. checkProfilePic holds the picture name from the server and becomes
     * null once a new image is picked.
     */
    private String manager_name,
            manager_contact,
            manager_username,
            manager_password,
            manager_of,
            manager_state,
            manager_city,
            spa_id,
            member_id,
            checkProfilePic;
    private PreferencesFile preferencesFile;
    /**
     * Absolute path of the file created for the camera to write into; onActivityResult reads it
     * back, because the camera result intent is not used for this request.
     */
    public String testCameraImage = "";
    /**
     * Request codes that onActivityResult uses to tell camera results from gallery results.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 9;
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 7;
    /**
     * Empty means no new picture was chosen; any other value makes updateProfile send a multipart
     * request that carries the file at this path.
     */
    private String imagePath = "";
    /**
     * Codes sent to the server on save. They are empty until matched by name in getState or
     * getCity or chosen in a picker, and picking a new state clears cityCode.
     */
    private String stateCode = "", cityCode = "";
    /**
     * sessionExpire, once true, makes the dialog's OK button log out instead of closing the form;
     * profileUpdated is set inside the delayed success runnables.
     */
    private boolean sessionExpire = false, profileUpdated = false, profileAdd= false;
    /**
     * Created in onCreateView and used only to delay the success dialog by 1000 ms after an update
     * succeeds.
     */
    private Handler handler;
    private String state_name = "null";
    /**
     * Played when the save bar changes visibility, only on an actual change, so they do not replay
     * on every keystroke.
     */
    private Animation animShow, animHide;

    /**
     * Binds the views, sets up both pickers and the validator, and starts the network loads.
     * getState and getManagerView only enqueue requests; their callbacks use adapters and views
     * assigned later in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_edit_member, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // Without arguments member_id and spa_id stay null, and the member data is not fetched
        // further below.
        if (getArguments() != null) {
            member_id = getArguments().getString("member_id");
            spa_id = getArguments().getString("spa_id");
        }
        stateModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        handler = new Handler();

        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);

        linear_error_pre_city = (LinearLayout) view.findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = (ThineTextView) view.findViewById(R.id.thin_error_pre_city);

        // Both branches request the state list, so it loads whether or not arguments were passed.
        if (getArguments() != null) {
            getState();
        } else {
            getState();
        }

        //Proper Validation
        validator = new Validator(this);
        validator.setValidationListener(this);

        //Instance Creation ClickEvent
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        //Image View Instance
        circle_manager_pic = (CircleImageView) view.findViewById(R.id.circle_manager_pic);
        //Linear Instance
        linear_select_camera = (LinearLayout) view.findViewById(R.id.linear_select_camera);
        linear_select_gallery = (LinearLayout) view.findViewById(R.id.linear_select_gallery);

        //Text Instance
        edit_manager_of = (EditText) view.findViewById(R.id.edit_manager_of);
        edit_manager_name = (EditText) view.findViewById(R.id.edit_manager_name);
        edit_manager_contact = (EditText) view.findViewById(R.id.edit_manager_contact);
        edit_manager_username = (EditText) view.findViewById(R.id.edit_manager_username);
        edit_manager_password = (EditText) view.findViewById(R.id.edit_manager_password);
        edit_manager_state = (EditText) view.findViewById(R.id.edit_manager_state);
        edit_manager_city = (EditText) view.findViewById(R.id.edit_manager_city);
        text_manager_of = (TextView) view.findViewById(R.id.text_manager_of);
        text_manager_name = (TextView) view.findViewById(R.id.text_manager_name);
        text_manager_contact = (TextView) view.findViewById(R.id.text_manager_contact);
        text_manager_username = (TextView) view.findViewById(R.id.text_manager_username);
        text_manager_password = (TextView) view.findViewById(R.id.text_manager_password);
        text_manager_state = (TextView) view.findViewById(R.id.text_manager_state);
        text_manager_city = (TextView) view.findViewById(R.id.text_manager_city);

        image_check_user_available = (ImageView) view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = (ProgressBar) view.findViewById(R.id.progress_check_user_available);

        // The cached manager is later used to remove this fragment; the popBackStack call with
        // null and POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //LinearLayout
        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);

        //ThineTextView
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        //Save button progress dialog
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        //progress dialog
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        //RelativeLayout
        relative_state = (RelativeLayout) view.findViewById(R.id.relative_state);
        //RecyclerView
        recycler_state = (RecyclerView) view.findViewById(R.id.recycler_state);
        // The adapter shares stateModels, so after getState refills the list, notifyDataSetChanged
        // is enough to redraw it.
        stateAdapter = new StateAdapter(activity, stateModels);
        layoutManagerState = new LinearLayoutManager(activity);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Choosing a state shows its name, stores its code, clears the city code and text because
        // they belong to the previous state, hides the picker and loads the cities for the new
        // code.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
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
                //Nothing To Do
            }
        }));

        // Runs on every layout pass of the list; once any row is laid out, the state error view is
        // hidden, so a successful load clears an earlier error even without a direct call.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_state.getChildCount() > 0) {
                    linear_error_pre_state.setVisibility(View.GONE);
                }
            }
        });

        //RelativeLayout
        relative_city = (RelativeLayout) view.findViewById(R.id.relative_city);
        //RecyclerView
        recycler_city = (RecyclerView) view.findViewById(R.id.recycler_city);
        // Shares cityModels in the same way as the state adapter, so getCity only refills the list
        // and notifies.
        cityAdapter = new CityAdapter(activity, cityModels);
        layoutManagerCity = new LinearLayoutManager(activity);
        recycler_city.setLayoutManager(layoutManagerCity);
        recycler_city.setItemAnimator(new DefaultItemAnimator());
        recycler_city.setAdapter(cityAdapter);
        // Choosing a city stores its name and code, closes the picker and shows the save bar,
        // without checking the other fields the way textWatcher does.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_manager_city.setText(cityModels.get(position).getW_DistrictName());
                cityCode = cityModels.get(position).getW_DistCode();
                relative_city.setVisibility(View.GONE);
                linear_save_master.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLongClick(View view, int position) {
                //Nothing To do
            }
        }));

        // Hides the city error view as soon as the city list has laid out any row.
        recycler_city.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_city.getChildCount() > 0) {
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }
        });

        //Session Dialog
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        //preloader for therapy
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        //Therapy progress
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        //Animation
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Only these four fields are watched; the watcher also reads edit_manager_of, so an edit
        // there alone does not re-evaluate the save bar.
        edit_manager_name.addTextChangedListener(textWatcher);
        edit_manager_contact.addTextChangedListener(textWatcher);
        edit_manager_username.addTextChangedListener(textWatcher);
        edit_manager_password.addTextChangedListener(textWatcher);

        //Check arguments
        if (getArguments() != null) {
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
            //Populate member data
            getManagerView();
        }

        // ClickEvents call
        clickEvents();
        return view;
    }

    /**
     * Returns true when a back press was used to close an open picker, and false so the caller can
     * handle back itself. The state picker is checked first, so if both are open only it closes on
     * this press. The keyboard is closed on every call.
     */
    public boolean backPressed() {
        if (activity != null) {
            closeKeyboard(activity.getCurrentFocus());
        }
        if(relative_state != null){
            if(relative_state.getVisibility() == View.VISIBLE){
               relative_state.setVisibility(View.GONE);
                return true;
            }
        }
        if(relative_city != null){
            if(relative_city.getVisibility() == View.VISIBLE){
                relative_city.setVisibility(View.GONE);
                return true;
            }
        }

        return false;
    }

    /**
     * Shared by the four text fields. On each change it trims all five fields and hides the save
     * bar if any is empty, otherwise shows it. Example: with the other four filled, typing the
     * first character of the name makes the bar visible and plays animShow once; later keystrokes
     * find it already visible and do nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String manager_of = edit_manager_of.getText().toString().trim();
            String manager_name = edit_manager_name.getText().toString().trim();
            String manager_contact = edit_manager_contact.getText().toString().trim();
            String manager_username = edit_manager_username.getText().toString().trim();
            String manager_password = edit_manager_password.getText().toString().trim();

            // A field that holds only spaces counts as empty, because the values are trimmed
            // first.
            if (manager_of.equals("") || manager_name.equals("") || manager_contact.equals("") || manager_username.equals("") || manager_password.equals("") ) {
               if(linear_save_master.getVisibility() != View.GONE){
                   linear_save_master.setVisibility(View.GONE);
                   linear_save_master.startAnimation(animHide);
               }

            } else {
                if(linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }


        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    //Progress View Visible and Start
    public void progressStateVisible(LinearLayout linear_preload, ImageView image_preload, AnimationDrawable animationDrawable) {
        linear_preload.setVisibility(View.VISIBLE);
        image_preload.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    //Progress View Gone and stop
    public void progressStateVisibleGone(LinearLayout linear_preload, ImageView image_preload, AnimationDrawable animationDrawable) {
        linear_preload.setVisibility(View.GONE);
        image_preload.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * Fetches one member by spa_id and member_id and fills the form. A response is used only when
     * it is HTTP-successful, its session flag is the text "true" and its status flag is the text
     * "true"; each other outcome shows its own message in the result dialog.
     */
    public void getManagerView() { //fetch selected manager data and populate in the dialog
        try {
            MemberApi manager = CustomRetrofitAdapter.CustomRestAdapter(activity)
                    .create(MemberApi.class);
            Call<OwnerMemberInfoModel> call_manager;
            call_manager = manager.getMemberInfo(spa_id, member_id);

            call_manager.enqueue(new Callback<OwnerMemberInfoModel>() {
                @Override
                public void onResponse(Call<OwnerMemberInfoModel> call, Response<OwnerMemberInfoModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Keeps the server's picture name; onActivityResult replaces it
                                // with null when a local image is chosen.
                                checkProfilePic = response.body().getW_guest_pic();
                                //Glide Update UserPic
                                try {

                                    // Loads the picture into the round image view by appending the
                                    // server's file name to a fixed base address; any exception
                                    // here is only logged, so the remaining fields are still
                                    // filled.
                                    Glide.with((Activity)activity)
                                            .load("http://www.spa-erp.example/app/spa_assets/profile/" + response.body().getW_guest_pic())
                                            .into(circle_manager_pic);
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerEditMember");
                                }


                                //Update User Name
                                if (!response.body().getW_guest_name().equals("null")) {
                                    edit_manager_name.setText(response.body().getW_guest_name());
                                } else {
                                    edit_manager_name.setText("Not Available");
                                }

                                //Update User phone
                                if (!response.body().getW_phone_no().equals("null")) {
                                    edit_manager_contact.setText(response.body().getW_phone_no());
                                } else {
                                    edit_manager_contact.setText("Not Available");
                                }


                                //Update User name
                                if (!response.body().getW_guest_username().equals("null")) {
                                    // An existing username is shown and the field made
                                    // non-focusable and non-clickable, so it is sent back
                                    // unchanged on save.
                                    edit_manager_username.setText(response.body().getW_guest_username());

                                    edit_manager_username.setFocusable(false);
                                    edit_manager_username.setClickable(false);

                                } else {
                                    edit_manager_username.setText("Not Available");
                                }

                                //Update User manager of
                                if (!response.body().getW_spa_name().equals("null")) {
                                    edit_manager_of.setText(response.body().getW_spa_name());
                                } else {
                                    edit_manager_of.setText("Not Available");
                                }

                                //Update User password
                                if (!response.body().getW_guest_passcode().equals("null")) {
                                    edit_manager_password.setText(response.body().getW_guest_passcode());
                                }

                                //Update manager state
                                if (!response.body().getW_guest_state().equals("null")) {
                                    edit_manager_state.setText(response.body().getW_guest_state());
                                    getState();

                                } else {
                                    getState();
                                }

                                //Update manager city
                                if (!response.body().getW_guest_city().equals("null")) {
                                    // getCity later matches this city text to find cityCode, so it
                                    // has to be in place before the chained city response is
                                    // handled.
                                    edit_manager_city.setText(response.body().getW_guest_city());
                                }

                                // Hides the member preloader once all fields are filled; on the
                                // other outcomes it is left showing beneath the dialog.
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                            } else { //status false
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerEditMember");
                                }
                            }
                        } else {
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerEditMember");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerEditMember");
                        }
                    }
                }

                // Transport failures such as no network end here, with the same generic message.
                @Override
                public void onFailure(Call<OwnerMemberInfoModel> call, Throwable t) {
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerEditMember");
                    }
                }
            });
        } catch (Exception ex) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OWNEREDITMEMBER");
           //Nothing To DO
        }
    }

    //Click listeners
    public void clickEvents() {
        // Removes this fragment by looking it up under the tag "fragmentOwnerEditMember", so it
        // must have been added with that exact tag.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerEditMember");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });

        // Opens the camera only if some activity can handle the capture intent. It creates the
        // target file first, keeps its path in testCameraImage and passes a FileProvider URI as
        // EXTRA_OUTPUT, so the camera writes the full image there. The authority must match a
        // provider declared by the app, and if file creation throws, photoFile stays null and
        // nothing is launched.
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = OORImageUtils.createImageFile(activity);
                        testCameraImage = photoFile.getAbsolutePath().toString();
                    } catch (IOException ex) {
                        // Error occurred while creating the File...

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri photoURI = FileProvider.getUriForFile(activity,
                                "com.walloon.android.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }

            }
        });

        // Picks any image type through a chooser; the selected content URI comes back as
        // data.getData() under the gallery request code.
        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });

        // Clicking the state field only opens the picker; the field's text changes when a row is
        // chosen.
        edit_manager_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                relative_state.setVisibility(View.VISIBLE);
            }
        });

        // Opens the city picker, which lists whatever getCity last loaded and is empty if no state
        // has been resolved yet.
        edit_manager_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                relative_city.setVisibility(View.VISIBLE);
            }
        });

        // A tap on the picker's own background dismisses it, as backPressed does.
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

        // Clears the old error labels, reads the current values, and writes a specific message for
        // each empty one. The spa value comes from spa_id rather than from its field. validate is
        // then called when at least one value is non-empty, and onValidationFailed overwrites
        // labels with the validator's own messages for each rule broken.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                text_manager_of.setText("");
                text_manager_name.setText("");
                text_manager_contact.setText("");
                text_manager_username.setText("");
                text_manager_password.setText("");
                //getting the manager detail to validate & save in db
                manager_of = spa_id;
                manager_name = edit_manager_name.getText().toString().trim();
                manager_contact = edit_manager_contact.getText().toString().trim();
                manager_username = edit_manager_username.getText().toString().trim();
                manager_password = edit_manager_password.getText().toString().trim();
                if (manager_of.equals("")) { //if any one field is empty then block
                    text_manager_of.setText("Provide Spa Name.");
                }

                if (manager_name.equals("")) { //if any one field is empty then block
                    text_manager_name.setText("Provide Profile Name.");
                }

                if (manager_contact.equals("")) { //if any one field is empty then block
                    text_manager_contact.setText("Provide Contact Number.");
                }

                if (manager_username.equals("")) { //if any one field is empty then block
                    text_manager_username.setText("Provide Username.");
                }

                if (manager_password.equals("")) { //if any one field is empty then block
                    text_manager_password.setText("Provide Password.");
                }

                // The two log lines print the codes that will be sent, so a save with empty state
                // or city codes can be seen in the log.
                if (!spa_id.equals("") || !manager_name.equals("") || !manager_contact.equals("") || !manager_username.equals("") || !manager_password.equals("")) {
                    validator.validate();
                    Log.d("MyCode", stateCode+" "+cityCode);
                    Log.d("MyCode No Have", stateCode+" "+cityCode);
                } else {
                    Log.d("MyCode", stateCode+" "+cityCode);
                }
            }

        });

        // Handles OK on the shared result dialog. When the session is still valid it notifies
        // whichever listeners exist, removes this fragment and hides the dialog. After a session
        // expiry it logs out through LogoutWithService when the stored login flag is set and hides
        // the dialog, leaving the fragment in place.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sessionExpire) {
                    //Instance To Update Profile
                    if (onMemberProfileUpdate != null) {
                        onMemberProfileUpdate.memberProfileUpdate();
                    }
                    if(onMemberProfileUpdateForDash != null){
                        onMemberProfileUpdateForDash.memberProfileUpdateForDash();
                    }
                    //Fragment Remove
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerEditMember");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }

                }else if (sessionExpire){
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            }
        });
    }

    /**
     * Runs the validator when it exists and returns the flag as left by the latest callback; if
     * the validator is null, the previous value is returned.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    /**
     * Marks the form valid and starts the update request, then swaps the save text for the
     * progress animation; each response path of updateProfile swaps them back.
     */
    @Override
    public void onValidationSucceeded() {
        validated = true;
        updateProfile();
        Log.d("mYSaVECHECK", spa_id );
        Log.d("mYSaVECHECK", manager_name );
        Log.d("mYSaVECHECK", manager_contact );
        Log.d("mYSaVECHECK", manager_username );
        Log.d("mYSaVECHECK", stateCode );
        Log.d("mYSaVECHECK", cityCode );
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Sends each error to the label under its field by matching the view id.
     * getCollatedErrorMessage joins all failed rules for one field; for example, a password "abc"
     * breaks the six-character minimum and text_manager_password shows that rule's message. Views
     * without a case here produce no visible message.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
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
                default:
                    break;
            }
        }
        Log.d("mYSaVECHECK000", spa_id );
        Log.d("mYSaVECHECK000", manager_name );
        Log.d("mYSaVECHECK000", manager_contact );
        Log.d("mYSaVECHECK000", manager_username );
        Log.d("mYSaVECHECK000", stateCode );
        Log.d("mYSaVECHECK000", cityCode );
    }

    /**
     * Sends the edited profile through one of two MemberApi endpoints, chosen by whether a new
     * picture was picked. Both pass spa_id, member_id, name, contact, state code, city code,
     * password and username in that order, which has to match the interface's parameter order.
     * Both share the same response handling.
     */
    public void updateProfile() {

        MemberApi memberApi = CustomRetrofitAdapter.CustomRestAdapter(activity)
                .create(MemberApi.class);
        Call<StatusSessionModel> call;
        if (!imagePath.equals("")) {
            File file = new File(imagePath);
            MultipartBody.Part body;
            body = MultipartBody.Part.createFormData("w_profile_pic", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            call = memberApi.getMemberUpdateWithImage(
                    RequestBody.create(MediaType.parse("text/plain"), spa_id),
                    RequestBody.create(MediaType.parse("text/plain"), member_id),
                    RequestBody.create(MediaType.parse("text/plain"), manager_name),
                    RequestBody.create(MediaType.parse("text/plain"), manager_contact),
                    RequestBody.create(MediaType.parse("text/plain"), stateCode),
                    RequestBody.create(MediaType.parse("text/plain"), cityCode),
                    RequestBody.create(MediaType.parse("text/plain"), manager_password),
                    RequestBody.create(MediaType.parse("text/plain"), manager_username),
                    body
            );
            // Response rules match getManagerView: HTTP success, then the session flag, then the
            // status flag, each compared as the text "true".
            call.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // On success the dialog appears after 1000 ms; the try only
                                    // guards scheduling, so an exception inside the runnable is
                                    // not caught by these handlers.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Every other outcome restores the save text and stops
                                            // the animation at once, but here they are restored
                                            // only when the delayed runnable runs.
                                            profileUpdated = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();
                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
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
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                    }
                }

                // A transport failure logs the throwable's message, which may be null and is made
                // printable by String.valueOf, then shows the generic message.
                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            });

        } else {
            call = memberApi.getMemberUpdate(
                    spa_id,
                    member_id,
                    manager_name,
                    manager_contact,
                    stateCode,
                    cityCode,
                    manager_password,
                    manager_username
            );
            // Same response handling as the multipart branch, including the 1000 ms delay before
            // the success dialog.
            call.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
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
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                }
                            } else {
                                // Status false keeps sessionExpire unchanged, so OK on this dialog
                                // closes the form.
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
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
                            } catch (NullPointerException ex) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                            }
                        }
                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        } catch (NullPointerException ex) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                    }
                }

                // Failure handling matches the multipart branch.
                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                    } catch (NullPointerException ex) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }
                }
            });
        }
    }

    /**
     * Loads all states, replaces the shared list and redraws the picker. If no state code is known
     * yet, each entry's name is compared with the text in edit_manager_state, and a match sets
     * stateCode and requests its cities. For example, a field showing "X" and an entry "X" with
     * code "7" give stateCode "7" and getCity for "7". The loop does not stop at a match, so
     * duplicate names each start a getCity, and the last one's code remains.
     */
    public void getState() {
        GetStateAndCityApi state = CustomRetrofitAdapter.CustomRestAdapter(activity)
                .create(GetStateAndCityApi.class);
        Call<StateModel> call = state.getState();
        call.enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            stateModels.clear();
                            stateModels.addAll(response.body().data);
                            stateAdapter.notifyDataSetChanged();
                            Log.d("onResponse", "" + stateModels.toString());
                            // Skipped when a code is already set, for example after the user
                            // picked a state, so a later reload does not replace that choice.
                            if(stateCode.equals("")){
                                for(int i=0; i<stateModels.size(); i++){
                                    state_name = edit_manager_state.getText().toString().trim();
                                    if(stateModels.get(i).getW_StateName().equals(state_name)){
                                        stateCode = stateModels.get(i).getW_StCode();
                                        getCity();
                                        Log.d("codesjdflksdjlfk", stateCode);
                                    }
                                }
                            }
                            Log.d("codesjdflksdjlfk2", stateCode);
                            // Hides the state error view directly, besides the layout listener
                            // that also hides it.
                            linear_error_pre_state.setVisibility(View.GONE);
                        } else { //If Status False
                            // Only sets the error text; this branch does not change the error
                            // view's visibility.
                            thin_error_pre_state.setText("Something went wrong, try again later.");
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    } else { //If Session False
                        // Session false is only logged here, with no dialog and no sessionExpire
                        // change.
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else { //If Not Success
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
     * Loads the cities for the current stateCode, so it must be called after stateCode is set, as
     * both the state picker and getState do. It refills the shared city list and, when cityCode is
     * empty, finds the code by matching the city text.
     */
    public void getCity() {
        GetStateAndCityApi city = CustomRetrofitAdapter.CustomRestAdapter(activity)
                .create(GetStateAndCityApi.class);
        Call<CityModel> call = city.getCity(stateCode);
        call.enqueue(new Callback<CityModel>() {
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
                            // Skipped once a code exists. Picking a state clears both the code and
                            // the city text, so the user then picks from the refreshed list.
                            if(cityCode.equals("")){
                                for(int i=0; i<cityModels.size(); i++){
                                    String city_name = edit_manager_city.getText().toString().trim();
                                    // The comparison is exact and case-sensitive after trimming
                                    // the field, and with duplicate names the last match wins.
                                    if(cityModels.get(i).getW_DistrictName().equals(city_name)){
                                        cityCode = cityModels.get(i).getW_DistCode();
                                        Log.d("codesjdflksdjlfk", cityCode);
                                    }
                                }
                            }
                            Log.d("codesjdflksdjlfk2", cityCode);
                        } else { //If Status False
                            // Status false only sets the error text, leaving cityModels as before.
                            thin_error_pre_city.setText("Something went wrong, try again later.");
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    } else { //If Session False
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                } else { //If Not Success
                    thin_error_pre_city.setText("Something went wrong, try again later.");
                    Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                }
            }

            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                // A transport failure leaves the previous city list in place and only sets the
                // error text.
                thin_error_pre_city.setText("Something went wrong, try again later.");
                Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
            }
        });
    }

    /**
     * Handles the camera and gallery results. Each stores the image path in imagePath for the next
     * save, shows a preview decoded to about 192 by 192 pixels and clears checkProfilePic. It then
     * re-runs the save-bar rule, because setting an image fires no text watcher. A result code
     * other than RESULT_OK changes nothing, so a cancelled pick keeps the earlier image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // The camera result comes from the file whose path was stored before the launch, not
            // from the data intent.
            String mPath = OORImageUtils.getImageFromCamera(testCameraImage);
            imagePath = mPath;
            circle_manager_pic.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(mPath, 192, 192));
            checkProfilePic = null;
            String manager_of = edit_manager_of.getText().toString().trim();
            String manager_name = edit_manager_name.getText().toString().trim();
            String manager_contact = edit_manager_contact.getText().toString().trim();
            String manager_username = edit_manager_username.getText().toString().trim();
            String manager_password = edit_manager_password.getText().toString().trim();

            if (manager_of.equals("") || manager_name.equals("") || manager_contact.equals("") || manager_username.equals("") || manager_password.equals("") ) {
                if(linear_save_master.getVisibility() != View.GONE){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }

            } else {
                if(linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // The gallery result reads the content URI from the returned intent and asks
            // OORImageUtils for a file path.
            String mPath = OORImageUtils.getImageFromGallery(data.getData(), activity);
            imagePath = mPath;
            circle_manager_pic.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(mPath, 192, 192));
            checkProfilePic = null;
            String manager_of = edit_manager_of.getText().toString().trim();
            String manager_name = edit_manager_name.getText().toString().trim();
            String manager_contact = edit_manager_contact.getText().toString().trim();
            String manager_username = edit_manager_username.getText().toString().trim();
            String manager_password = edit_manager_password.getText().toString().trim();

            if (manager_of.equals("") || manager_name.equals("") || manager_contact.equals("") || manager_username.equals("") || manager_password.equals("") ) {
                if(linear_save_master.getVisibility() != View.GONE){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            } else {
                if(linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
        }
    }

    /**
     * Implemented by the fragment tagged "fragmentMemberProfile" and called when the user confirms
     * a dialog that is not a session expiry.
     */
    public interface onMemberProfileUpdate {
        void memberProfileUpdate();
    }

    /**
     * Implemented by the fragment tagged "fragmentMemberDetails" and called at the same moment as
     * memberProfileUpdate.
     */
    public interface onMemberProfileUpdateForDash{
        void memberProfileUpdateForDash();
    }

    //Closing KeyBoard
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

    //Listeners from the member fragments
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragmentMemberProfile = getFragmentManager().findFragmentByTag("fragmentMemberProfile");
        Fragment fragmentMemberDetails = getFragmentManager().findFragmentByTag("fragmentMemberDetails");
        try {
            onMemberProfileUpdate = (FragmentOwnerEditMember.onMemberProfileUpdate) fragmentMemberProfile;
        } catch (Exception ex) {
            Log.d("Exception From member", ex.toString()+"FROM EDITMEMBER FRAGMENT");
        }
        try {
            onMemberProfileUpdateForDash = (onMemberProfileUpdateForDash) fragmentMemberDetails;
        } catch (Exception ex) {
            Log.d("Exception From member", ex.toString()+"FROM EDITMEMBER FRAGMENT");
        }
    }
}
