/*
 * Lets an owner add a room under a spa picked from a server-supplied list. onCreateView binds the
 * views, fetches the spa listing into a RecyclerView overlay and wires the listeners; tapping a
 * row copies that spa's name into the spa field and its id into spaCode. Each edit of the room
 * name sends a live availability request for the name and spaCode, and shows the save bar only
 * while both fields hold text. Saving, by button or keyboard action, runs Saripaar validation,
 * whose success callback calls newRoom. Server outcomes appear in a shared dialog whose OK button
 * acts on the sessionExpire and profileAdd flags.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerRoomApi;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Validator.ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded and onValidationFailed below, which either start the save request or put
 * error text under the fields.
 */
public class FragmentOwnerNewRoom extends Fragment implements Validator.ValidationListener {

    private Activity activity;

    /**
     * Created in onCreateView and used only to delay the success dialog after a room is created by
     * 1000 ms.
     */
    private Handler handler;

    protected Validator validator;
    /**
     * Set true by onValidationSucceeded and false by onValidationFailed; validate() returns
     * whatever value these callbacks last left here.
     */
    protected boolean validated;

    private PreferencesFile preferencesFile;
    private FragmentManager fragmentManager;

    private RelativeLayout relative_spa_of;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;

    private LinearLayout linear_save_master;
    private LinearLayout linear_save_button;
    private ThineTextView thin_save_text;
    private LinearLayout linear_preload_save;
    private ImageView image_progress_save;
    /**
     * Frame animation taken from image_progress_save's background; onValidationSucceeded starts it
     * when a save request begins, and each newRoom outcome stops it again.
     */
    private AnimationDrawable therapy_animationDrawable;

    private LinearLayout linear_close;

    private ProgressBar progress_check_user_available;
    private ImageView image_check_user_available;

    @NotEmpty
    private EditText edit_spa_of;
    @NotEmpty
    private EditText edit_room_name;

    private TextView text_spa_of;
    private TextView text_room_name;

    private LinearLayout linear_error_pre_spa_of;
    private ThineTextView thin_error_pre_spa_of;

    /*Spa Of List*/
    private RecyclerView recycler_spa_of;
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private LinearLayoutManager layoutManagerSpaOf;
    /**
     * The same list instance is handed to the adapter, so getSpaList must change it in place
     * (clear, then addAll) and call notifyDataSetChanged rather than assign a new list.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;

    /**
     * Filled in onAttach from the fragment tagged "fragmentOwnerRooms"; it stays null when that
     * fragment is absent or does not implement the interface, so every caller checks for null
     * first.
     */
    public onRoomListUpdateFromNewRoom onRoomListUpdateFromNewRoom;

    private Animation animShow;
    private Animation animHide;

    /**
     * Empty until a spa row is tapped. Typed text in the spa field is never copied here, so the
     * save button and keyboard paths refuse to validate while this is still empty. It is also sent
     * with every room name availability check.
     */
    private String spaCode = "";
    private String roomName;

    /**
     * Read by the session dialog's OK button: when true the button logs out instead of closing the
     * screen. It is set by both getSpaList and newRoom when the server answers with a session
     * value other than "true".
     */
    private boolean sessionExpire = false;
    private boolean profileUpdated = false;
    /**
     * Set true inside the delayed success runnable of newRoom; once it is true, OK notifies the
     * rooms list and removes this fragment.
     */
    private boolean profileAdd = false;


    public FragmentOwnerNewRoom() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_new_room, container, false);
        // Cached because the network callbacks, closeKeyboard and the adapter all need a Context
        // after this method has returned.
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        ownerSpaListingModel = new ArrayList<>();
        handler = new Handler();

        linear_error_pre_spa_of = view.findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = view.findViewById(R.id.thin_error_pre_spa_of);

        // The validator scans this fragment's annotated fields; the listener must be registered
        // before any save path calls validate().
        validator = new Validator(this);
        validator.setValidationListener(this);

        linear_close = view.findViewById(R.id.linear_close);

        edit_spa_of = view.findViewById(R.id.edit_spa_of);

        edit_room_name = view.findViewById(R.id.edit_room_name);
        // Both watchers run on every change, including programmatic ones such as setText("") in
        // the spa row tap. The first sends the availability check; the second shows or hides the
        // save bar.
        edit_room_name.addTextChangedListener(nameTextWatcher);
        edit_room_name.addTextChangedListener(textWatcher);

        text_spa_of = view.findViewById(R.id.text_spa_of);
        text_room_name = view.findViewById(R.id.text_room_name);

        image_check_user_available = view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = view.findViewById(R.id.progress_check_user_available);

        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, including the bottom one, each time this
        // view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_save_master = view.findViewById(R.id.linear_save_master);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        thin_save_text = view.findViewById(R.id.thin_save_text);

        linear_preload_save = view.findViewById(R.id.linear_preload_save);
        image_progress_save = view.findViewById(R.id.image_progress_save);
        // The background is set first so that getBackground() returns the animation drawable; the
        // cast on the next line only holds if prograss_animation is an animation-list resource.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_spa_of = view.findViewById(R.id.relative_spa_of);
        recycler_spa_of = view.findViewById(R.id.recycler_spa_of);
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // A tap on row N copies that row's name into the spa field and its id into spaCode, then
        // hides the overlay. Clearing the room name fires both text watchers: the save bar hides
        // and a check for an empty name goes out with the new spaCode.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_spa_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                edit_room_name.setText("");
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
                // With, say, spa_id "17" the spa field stops taking taps and focus, so the chosen
                // spa stays fixed on this screen. A row with an empty id leaves the field open so
                // the overlay can be reopened.
                if (!spaCode.equals("")){
                    edit_spa_of.setClickable(false);
                    edit_spa_of.setFocusable(false);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Runs after every layout pass of the list and is never removed. As soon as at least one
        // row has been laid out, the error row is hidden, whatever text getSpaList last put in it.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount() > 0){
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });

        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        edit_room_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles both a hardware Enter key event and the soft keyboard's done action. The
                // enabled check on the save button stops a second submission while a save is in
                // progress, because the save paths disable the button until a response re-enables
                // it.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) && linear_save_button.isEnabled()) {
                    String managerName = edit_room_name.getText().toString().trim();
                    String centerName = edit_spa_of.getText().toString().trim();
                    // When either trimmed field is empty, the save bar is hidden, a prompt is
                    // written into the label of each empty field, and the button stays usable for
                    // another try.
                    if (managerName.equals("") || centerName.equals("")) {

                        if (linear_save_master.getVisibility() != View.GONE) {
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }

                        // This checks the untrimmed length, so a field of spaces gets no prompt
                        // here even though the trimmed check above treated it as empty.
                        if (edit_spa_of.getText().toString().length() <= 0)
                            text_spa_of.setText("Provide center name.");
                        if (edit_room_name.getText().toString().length() <= 0)
                            text_room_name.setText("Provide room name.");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    } else {
                        if (linear_save_master.getVisibility() != View.VISIBLE) {
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                        roomName = edit_room_name.getText().toString().trim();
                        // The same gate the save button uses: the room name is stored in roomName
                        // for newRoom, and validation only runs once a spa has been picked from
                        // the list.
                        if (spaCode.equals("") || roomName.equals("")){
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        }else {
                            validator.validate();
                            linear_save_button.setEnabled(false);
                            linear_save_button.setClickable(false);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still takes place.
                return false;
            }
        });

        getSpaList();
        clickEvents();
        return view;
    }

    /**
     * Returns true only when the spa overlay was open and has now been hidden; otherwise it
     * returns false. The keyboard is hidden in both cases.
     */
    public boolean backPressed(){
        if (activity != null) {
            closeKeyboard(activity.getCurrentFocus());
        }
        if (relative_spa_of != null && relative_spa_of.getVisibility() == View.VISIBLE){
            relative_spa_of.setVisibility(View.GONE);
            return true;
        }else
            return false;
    }

    /*Check room name availability*/
    public void checkRoomnameAvailable(){
        // Called after every edit, so several requests can be in flight at once; each response
        // rewrites the icon, and whichever arrives last decides what is shown.
        String name = edit_room_name.getText().toString().trim();
        UserNameCheckLiveApi nameApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);

        nameApi.checkNameAvailable(name, spaCode).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()){
                    // The session and status flags come back as strings and count only when they
                    // equal "true". A valid session with status "true" shows the open drawable;
                    // any other status shows the available drawable.
                    if (response.body().getSession_w().equals("true")){
                        if (response.body().getStatus_W().equals("true")){
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                                progress_check_user_available.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                // Every view update in these callbacks sits in a try block; any
                                // exception is logged under the same message and the update is
                                // dropped.
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }
                        }else {
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                                progress_check_user_available.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }
                        }
                    }else {
                        // The session is not valid here, so only the spinner is hidden. The icon
                        // stays hidden from afterTextChanged and no session dialog is shown.
                        try {
                            progress_check_user_available.setVisibility(View.GONE);
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }
                    }
                }else {
                    try {
                        progress_check_user_available.setVisibility(View.GONE);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                // On a network failure only the spinner is hidden, leaving the field with neither
                // icon nor spinner.
                try {
                    progress_check_user_available.setVisibility(View.GONE);
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }
            }
        });
    }

    /**
     * Every change hides the result icon and shows the spinner before the request is sent, so a
     * stale result is never shown next to new text.
     */
    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            image_check_user_available.setVisibility(View.GONE);
            progress_check_user_available.setVisibility(View.VISIBLE);
            checkRoomnameAvailable();
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String managerName = edit_room_name.getText().toString().trim();
            String centerName = edit_spa_of.getText().toString().trim();
            if (managerName.equals("") || centerName.equals("")){
                if (linear_save_master.getVisibility() != View.GONE){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }else {
                if (linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /*Get spa listing for select spa*/
    public void getSpaList(){
        // Called once from onCreateView; the list is not fetched again while this view exists.
        OwnerSpaListingApi spaListingApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class);

        spaListingApi.getSpaListing().enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getSession_W().equals("true")){
                        if (response.body().getStatus_W().equals("true")){
                            // An empty data list is treated like any other failure: the list stays
                            // as it was and the shared error text is shown.
                            if (!response.body().data.isEmpty()){
                                try {
                                    ownerSpaListingModel.clear();
                                    ownerSpaListingModel.addAll(response.body().data);
                                    ownerSpaListingAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                    linear_error_pre_spa_of.setVisibility(View.GONE);
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }
                            } else {
                                try {
                                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                                }
                            }
                        }else {
                            try {
                                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }
                        }
                    }else {
                        try {
                            // Marks the session as expired so that the dialog's OK button will log
                            // out instead of closing this fragment.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message,
                                    "Current Session Expire, Log out.");
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }
                    }
                }else {
                    try {
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                try {
                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }
            }
        });
    }

    /*create new Room*/
    public void newRoom(){
        // Sends roomName and spaCode as stored by the last save or keyboard action, not the
        // current text of the fields.
        OwnerRoomApi ownerRoomApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerRoomApi.class);

        ownerRoomApi.newRoom(roomName, spaCode).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getSession_w().equals("true")){
                        if (response.body().getStatus_W().equals("true")){
                            try {

                                // The success dialog, the loader reset and profileAdd are all
                                // deferred by 1000 ms; the response is captured by the runnable,
                                // and OK can only close the screen once the runnable has set
                                // profileAdd.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        profileAdd = true;
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                                "Success",
                                                thin_session_dialog_message,
                                                response.body().getMessage_W());

                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();
                                    }
                                }, 1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }
                            // After a success the button stays disabled, so the same room cannot
                            // be submitted twice; the screen is left through the dialog's OK
                            // button or the close button.
                            linear_save_button.setEnabled(false);
                            linear_save_button.setClickable(false);
                        }else {
                            // Status not "true": the server's message is shown, the save text
                            // comes back in place of the loader, and the button is re-enabled for
                            // another attempt.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W());
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");

                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                            }

                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        }
                    }else {
                        try {
                            // Session not "true": sets sessionExpire so OK will log out; the
                            // loader is reset and the button re-enabled as well.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message,
                                    "Current Session Expire, Log out.");
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                        }
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    }
                }else {
                    try {
                        // A non-success HTTP response gets a fixed message instead of the
                        // server's, with the same loader reset and re-enabling.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later.");

                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    // String.valueOf keeps the log call working when the throwable carries no
                    // message, logging the text "null" instead.
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later.");
                    Log.d("onResponse", "onFailure EDIT PROFILE");

                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    therapy_animationDrawable.stop();
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                }
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
            }
        });
    }

    /**
     * Acts only on the views and animation passed in: it shows the loader container and image and
     * starts the animation; the method below does the reverse.
     */
    public void progressStateVisible(LinearLayout linear_pre_load, ImageView pre_load, AnimationDrawable therapy_animationDrawable){
        linear_pre_load.setVisibility(View.VISIBLE);
        pre_load.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linear_pre_load, ImageView pre_load, AnimationDrawable therapy_animationDrawable){
        linear_pre_load.setVisibility(View.GONE);
        pre_load.setVisibility(View.GONE);
        therapy_animationDrawable.stop();
    }

    /**
     * Runs the validator if it exists and returns the validated flag as last set by the validation
     * callbacks.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        // The button is locked before the request starts, and the save text is swapped for the
        // running loader while the asynchronous request is pending; each newRoom outcome reverses
        // this swap.
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;
        newRoom();

        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Re-enables saving, then writes each collated error message into the label under its
        // field; errors on any other view are ignored by the switch.
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);

        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            switch (view.getId()) {
                case R.id.edit_room_name:
                    text_room_name.setText(message);
                    break;
                case R.id.edit_spa_of:
                    text_spa_of.setText(message);
                    break;

            }
        }

        Log.d("mYSaVECHECK000", spaCode);
    }

    /**
     * Must run after all views are bound, which is why onCreateView calls it last.
     */
    public void clickEvents(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Finds this fragment by the tag "fragmentOwnerNewRoom" and removes it with the
                // show and hide animations; this relies on the fragment having been added under
                // exactly that tag.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNewRoom");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });
        // Tapping the spa field opens the list overlay. After a spa is picked, the row tap makes
        // the field non-clickable, so this no longer fires.
        edit_spa_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                relative_spa_of.setVisibility(View.VISIBLE);
            }
        });
        // A tap on the overlay outside the list closes it without changing the selection.
        relative_spa_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_spa_of.setVisibility(View.GONE);
            }
        });
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so that repeated taps cannot start a second validation. Unlike
                // the keyboard path, a missing spa or an empty name only re-enables the button and
                // writes no prompt text.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                roomName = edit_room_name.getText().toString().trim();
                if (spaCode.equals("") || roomName.equals("")){
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }else {
                    validator.validate();
                }
            }
        });
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the session is still valid, OK notifies the rooms list with "update" and
                // removes this fragment if profileUpdated or profileAdd is set. In every
                // valid-session case it then hides the dialog, so a failure message simply closes
                // and the form stays for a retry.
                if (!sessionExpire) {

                    if (profileUpdated) {
                        if (onRoomListUpdateFromNewRoom != null){
                            onRoomListUpdateFromNewRoom.membershipListupdate("update");
                        }

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNewRoom");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();

                    } else if (profileAdd){
                        if (onRoomListUpdateFromNewRoom != null){
                            onRoomListUpdateFromNewRoom.membershipListupdate("update");
                        }

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNewRoom");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }
                }else if (sessionExpire){
                    try {
                        // When the session has expired, the logout service is called only while
                        // the preferences still record a login; the dialog is hidden either way.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNewRoom");
                    }
                }
            }
        });
    }

    /**
     * Implemented by the fragment tagged "fragmentOwnerRooms"; membershipListupdate is called with
     * "update" after a room has been added and its success dialog confirmed.
     */
    public interface onRoomListUpdateFromNewRoom {
        public void membershipListupdate(String update);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casting a null lookup result simply yields null, while a fragment of another type throws
        // ClassCastException. That exception is logged and the listener field stays unchanged.
        Fragment myFragment = getFragmentManager().findFragmentByTag("fragmentOwnerRooms");
        try {
            onRoomListUpdateFromNewRoom = (FragmentOwnerNewRoom.onRoomListUpdateFromNewRoom) myFragment;
        }catch (ClassCastException e){
            Log.d("Exception", "From FragmentOwnerNewRoom");
        }
    }

    /**
     * Hides the soft keyboard for the window the given view belongs to. Callers pass the current
     * focus, which can be null; the resulting exception is caught and logged, and nothing else
     * happens.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            if (activity != null)
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE"+activity);
        }
    }
}
