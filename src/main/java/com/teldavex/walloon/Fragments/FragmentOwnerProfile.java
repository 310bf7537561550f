/*
 * Shows the signed-in owner's profile, lets the user open the edit-profile or change-password
 * screens, sign out, or replace the profile photo with the camera or the gallery. onCreateView
 * binds the views, reads the stored credentials into fields and starts a loading animation; 500 ms
 * later it calls getUserInfo, whose callback copies the server's fields into PreferencesFile and
 * then fills the screen from those preferences. A chosen photo comes back through onActivityResult
 * and is uploaded by updateProfilePic; on success getUserInfo runs again and the listener found in
 * onAttach is told. backPressed lets the host close open child screens and the photo popup before
 * leaving, and the sessionExpire flag decides what the session dialog's OK button does.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetLoginCredentialApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.GetUserOwnerInfoModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the edit screen's listener lets that screen call checkEditProfile, which fetches
 * the profile again so this screen shows the edited values.
 */
public class FragmentOwnerProfile extends Fragment implements FragmentOwnerEditProfile.onEditProfileListener {

    /**
     * Cached in onCreateView and used for Glide, the Retrofit adapter, resource lookups and the
     * file provider; it is null until onCreateView runs.
     */
    private Activity activity;
    /**
     * Built in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread that created it; the delayed profile fetch runs on that thread.
     */
    private Handler handler;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appbarLay;
    private ImageView postimage, image_error_profile, image_progress_profile;
    private LinearLayout linear_upload, linear_address, linear_address_line, linear_contact_no, linear_edit_address,
            linear_edit_city, linear_edit_contact, linear_edit_email, linear_edit_state, linear_edit_zip, linear_toolbar_pop,
            linear_changepass, linear_email, linear_email_line, linear_city, linear_city_line,
            linear_state, linear_signout, linear_pop_image, linear_select_camera, linear_select_gallery,
            linear_preload_profile, linear_error_profile, linear_zip_code, linear_state_line, linear_zip_line, linear_close_pop, linear_session_ok;
    private ThineTextView thin_email, thin_address, thin_city, thin_state, thin_zip_code,
            thin_username, thin_contact_no, thin_profile_name, thin_error_profile, thin_session_dialog_message;
    private TextView text_session_dialog_title;
    /**
     * Holds the data list from the last good profile reply; it is cleared and refilled on each
     * reply, and only the item at index 0 is read.
     */
    private ArrayList<GetUserOwnerInfoModel.Data> getUserOwnerInfoModel;
    /**
     * Created in onAttach and created again in onCreateView; getPreferenceData and every profile
     * reply read and write through it.
     */
    private PreferencesFile preferencesFile;
    private OwnerDashboardApi ownerDashboardApi;
    private FragmentOwnerEditProfile fragmentOwnerEditProfile;
    private FragmentChangePassword fragmentChangePassword;
    private Animation animShow, animHide;
    private FragmentManager fragmentManager;
    private GetLoginCredentialApi getLoginCredentialApi;
    /**
     * All five start empty and are filled together by getPreferenceData. If they stay empty,
     * roll_type is "" rather than "1", so getUserInfo takes its error branch and makes no request.
     */
    private String token = "", username = "", user_auto_id = "", user_id = "", roll_type = "";
    /**
     * Set in onAttach from the fragment tagged "fragmentOwnerMore"; it is told after an upload
     * succeeds and when the toolbar's navigation icon is tapped.
     */
    public onEditProfileImageListener onEditProfileImageListener;
    /**
     * Absolute path of the file the camera app is asked to write into; it is set before the camera
     * opens and read in onActivityResult.
     */
    public String testCameraImage = "";
    /**
     * Request codes that onActivityResult uses to tell the camera result (9) from the gallery
     * result (7).
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE = 9, WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE = 7;
    /**
     * Local path of the picture to upload; onActivityResult sets it just before calling
     * updateProfilePic, which reads it.
     */
    private String imagePath = "";
    /**
     * The frame animation behind image_progress_profile; it is started while loading and stopped
     * by progressStateVisibleGone.
     */
    private AnimationDrawable profile_animationDrawable;
    private RelativeLayout relative_session_dialog;
    /**
     * Set to true only when an upload reply says the session is not valid; the session dialog's OK
     * button then signs out instead of closing this screen.
     */
    private boolean sessionExpire = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_profile, container, false);
        activity = getActivity();
        // getPreferenceData on the next line reads through this object, so it has to exist before
        // that call.
        preferencesFile = new PreferencesFile(activity);
        getPreferenceData();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
        // back stack before this screen sets up its toolbar.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        toolbar.setTitle("");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        /*
         **  ON CLICK NOTIFY LISTENER AND CLOSE THIS SCREEN
         */

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told before the removal, so it can refresh its own copy of the
                // profile picture while this screen closes.
                if (onEditProfileImageListener != null) {
                    onEditProfileImageListener.checkEditProfileImage("Success.");
                }
                // Finds this screen by the tag "fragmentOwnerProfile", so the screen must have
                // been added to the activity's manager under that exact tag.
                Fragment active = getFragmentManager().findFragmentByTag("fragmentOwnerProfile");
                // Removed without a back stack entry, using the same show and hide animations as
                // the other transactions in this screen.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(active).commit();
            }
        });

        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        appbarLay = view.findViewById(R.id.appbarLay);
        linear_upload = view.findViewById(R.id.linear_upload);
        postimage = view.findViewById(R.id.postimage);
        getUserOwnerInfoModel = new ArrayList<>();
        linear_error_profile = view.findViewById(R.id.linear_error_profile);
        linear_preload_profile = view.findViewById(R.id.linear_preload_profile);
        image_error_profile = view.findViewById(R.id.image_error_profile);
        image_progress_profile = view.findViewById(R.id.image_progress_profile);
        image_progress_profile.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_error_profile = view.findViewById(R.id.thin_error_profile);
        // The cast works only if the prograss_color_animation drawable is an animation list; any
        // other drawable type throws ClassCastException here.
        profile_animationDrawable = (AnimationDrawable) image_progress_profile.getBackground();
        handler = new Handler();
        // The loading view stays up until getUserInfo hides it; the error panel is shown or hidden
        // by the profile reply's callbacks.
        progressStateVisible(linear_preload_profile, image_progress_profile, profile_animationDrawable);
        /*DECLARE ALL LINEARLAYOUT AND TEXTVIEW*/
        linear_close_pop = view.findViewById(R.id.linear_close_pop);
        linear_toolbar_pop = view.findViewById(R.id.linear_toolbar_pop);
        linear_contact_no = view.findViewById(R.id.linear_contact_no);
        linear_email = view.findViewById(R.id.linear_email);
        linear_address = view.findViewById(R.id.linear_address);
        linear_city = view.findViewById(R.id.linear_city);
        linear_state = view.findViewById(R.id.linear_state);
        linear_zip_code = view.findViewById(R.id.linear_zip_code);

        linear_email_line = view.findViewById(R.id.linear_email_line);
        linear_address_line = view.findViewById(R.id.linear_address_line);
        linear_city_line = view.findViewById(R.id.linear_city_line);
        linear_state_line = view.findViewById(R.id.linear_state_line);
        linear_zip_line = view.findViewById(R.id.linear_zip_line);

        thin_profile_name = view.findViewById(R.id.thin_profile_name);
        thin_username = view.findViewById(R.id.thin_username);
        thin_contact_no = view.findViewById(R.id.thin_contact_no);
        thin_email = view.findViewById(R.id.thin_email);
        thin_address = view.findViewById(R.id.thin_address);
        thin_city = view.findViewById(R.id.thin_city);
        thin_state = view.findViewById(R.id.thin_state);
        thin_zip_code = view.findViewById(R.id.thin_zip_code);

        linear_edit_contact = view.findViewById(R.id.linear_edit_contact);
        linear_edit_email = view.findViewById(R.id.linear_edit_email);
        linear_edit_address = view.findViewById(R.id.linear_edit_address);
        linear_edit_city = view.findViewById(R.id.linear_edit_city);
        linear_edit_state = view.findViewById(R.id.linear_edit_state);
        linear_edit_zip = view.findViewById(R.id.linear_edit_zip);
        linear_changepass = view.findViewById(R.id.linear_changepass);
        linear_signout = view.findViewById(R.id.linear_signout);

        // Both child screens are created once per onCreateView and reused each time they are
        // opened; both are swapped into the same container, frame_change_pass_owner.
        fragmentOwnerEditProfile = new FragmentOwnerEditProfile();
        fragmentChangePassword = new FragmentChangePassword();
        fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_pop_image = view.findViewById(R.id.linear_pop_image);
        linear_select_camera = view.findViewById(R.id.linear_select_camera);
        linear_select_gallery = view.findViewById(R.id.linear_select_gallery);

        // Loaded once and reused each time the photo popup is shown or hidden.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);



        /*
         **   CALL FUNCTION TO FETCH USER DETAIL
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserInfo(token, username, user_auto_id, user_id, roll_type);
            }
        }, 500);


        /*
         **  SESSION DIALOG
         */

        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);


        /*
         **   CALL ALL CLICKS
         */
        clickEvents();
        return view;
    }


    /**
     * Returns true when a back press was used up here, checking in order: the edit screen (which
     * may handle it itself), the change-password screen, then the photo popup. False lets the host
     * handle the press.
     */
    public boolean backPressed() {
        if (fragmentOwnerEditProfile != null && fragmentOwnerEditProfile.isVisible()) {
            // When the edit screen reports it handled the press itself, it stays open; otherwise
            // it is removed and the press still counts as used.
            if (fragmentOwnerEditProfile.backPressed()) {
                return true;
            } else {
                // The tag matches the one given in callEditProfile, so this finds the instance
                // that was swapped in there.
                Fragment active = getFragmentManager().findFragmentByTag("fragmentOwnerEditProfile");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(active).commit();
                return true;
            }
        } else if (fragmentChangePassword != null && fragmentChangePassword.isVisible()) {
            // The tag matches the one given by the change-password click in clickEvents.
            Fragment active = getFragmentManager().findFragmentByTag("fragmentChangePassword");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(active).commit();
            return true;
        } else if (linear_pop_image != null && linear_pop_image.getVisibility() == View.VISIBLE) {
            // The popup is set to GONE first and the hide animation then plays on it, which is the
            // reverse order of the upload click's show.
            linear_pop_image.setVisibility(View.GONE);
            linear_pop_image.startAnimation(animHide);
            return true;
        } else {
            // Nothing is open here, so the caller decides what the back press does.
            return false;
        }
    }


    /**
     * Copies the five stored credentials into fields only when the user is logged in. If any one
     * equals the text "null", none of them is copied and every field keeps its earlier value,
     * which is empty on first use.
     */
    public void getPreferenceData() {
        if (preferencesFile != null && preferencesFile.getLogin()) {

            // The text "null" marks a missing value here. For example, a stored roll type of
            // "null" alone keeps all five fields at their earlier values.
            if (!preferencesFile.getr_token_key().equals("null")
                    && !preferencesFile.getr_user_name().equals("null")
                    && !preferencesFile.getr_user_auto_id().equals("null")
                    && !preferencesFile.getr_user_id().equals("null")
                    && !preferencesFile.getr_roll_type().equals("null")) {

                token = preferencesFile.getr_token_key();
                username = preferencesFile.getr_user_name();
                user_auto_id = preferencesFile.getr_user_auto_id();
                user_id = preferencesFile.getr_user_id();
                roll_type = preferencesFile.getr_roll_type();
            }
        }
    }


    /**
     * Fetches the owner profile only when roll_type is "1", and shows an error panel for any other
     * role. The parameters hide the fields with the same names. The outer try catches only what is
     * thrown while the request is being built or queued, not errors inside the callbacks, which
     * run later.
     */
    public void getUserInfo(final String token, final String username, final String user_auto_id, final String user_id,
                            final String roll_type) {

        try {
            // A new API object is built from the shared Retrofit adapter on each call.
            getLoginCredentialApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetLoginCredentialApi.class);
            if (roll_type.equals("1")) {
                // The request runs asynchronously; what reaches the screen is decided only inside
                // onResponse and onFailure.
                getLoginCredentialApi.getUserOwnerInfo().enqueue(new Callback<GetUserOwnerInfoModel>() {
                    @Override
                    public void onResponse(Call<GetUserOwnerInfoModel> call, final Response<GetUserOwnerInfoModel> response) {
                        // Checked in four levels: HTTP success, session "true", status "true",
                        // then non-empty data. Each check compares text. Failing status, an empty
                        // data list, or HTTP failure shows the "no data" panel.
                        if (response.isSuccessful()) {
                            if (response.body().getSession_W().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    if (!response.body().data.isEmpty()) {
                                        if (preferencesFile != null) {

                                            // Clearing first makes index 0 always the first item
                                            // of this reply, not one left over from an earlier
                                            // fetch.
                                            getUserOwnerInfoModel.clear();
                                            getUserOwnerInfoModel.addAll(response.body().data);

                                            // The secure key is the MD5 hex of the token with the
                                            // role appended. For example, token "abc" and role "1"
                                            // hash the text "abc1" before it is stored through
                                            // addSecureKey.
                                            String secureKeyTest = token + roll_type;
                                            String secureKey = md5(secureKeyTest);
                                            preferencesFile.addSecureKey(secureKey);

                                            // Each stored field is rewritten only when it differs
                                            // from the server's value, so a repeat fetch with the
                                            // same data writes nothing new.
                                            if (!preferencesFile.getname().equals(getUserOwnerInfoModel.get(0).getName())) {
                                                preferencesFile.setname(getUserOwnerInfoModel.get(0).getName());
                                            }
                                            // The username shown is the stored credential, not a
                                            // value from this reply.
                                            thin_username.setText(preferencesFile.getr_user_name());
                                            if (!preferencesFile.getphone_no().equals(getUserOwnerInfoModel.get(0).getPhone_no())) {
                                                preferencesFile.setphone_no(getUserOwnerInfoModel.get(0).getPhone_no());
                                                Log.d("MytestIS1", preferencesFile.getphone_no());
                                                Log.d("MytestIS1", getUserOwnerInfoModel.get(0).getPhone_no());
                                            } else {
                                                Log.d("MytestIS2", preferencesFile.getphone_no());
                                                Log.d("MytestIS2", getUserOwnerInfoModel.get(0).getPhone_no());
                                            }
                                            if (!preferencesFile.getemail_id().equals(getUserOwnerInfoModel.get(0).getEmail_id())) {
                                                preferencesFile.setemail_id(getUserOwnerInfoModel.get(0).getEmail_id());
                                            }
                                            if (!preferencesFile.getaddress().equals(getUserOwnerInfoModel.get(0).getAddress())) {
                                                preferencesFile.setaddress(getUserOwnerInfoModel.get(0).getAddress());
                                            }
                                            if (!preferencesFile.getcity().equals(getUserOwnerInfoModel.get(0).getCity())) {
                                                preferencesFile.setcity(getUserOwnerInfoModel.get(0).getCity());
                                            }
                                            if (!preferencesFile.getstate().equals(getUserOwnerInfoModel.get(0).getState())) {
                                                preferencesFile.setstate(getUserOwnerInfoModel.get(0).getState());
                                            }

                                            Log.d("creadiantionl", preferencesFile.getname());
                                            Log.d("creadiantionl", preferencesFile.getphone_no());
                                            Log.d("creadiantionl", preferencesFile.getaddress());
                                            Log.d("creadiantionl", preferencesFile.getstate());
                                            Log.d("creadiantionl", preferencesFile.getcity());


                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getName());
                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getPhone_no());
                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getAddress());
                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getState());
                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getCity());


                                            Log.d("creadiantionl", getUserOwnerInfoModel.get(0).getPin_code());
                                            if (!preferencesFile.getzip().equals(getUserOwnerInfoModel.get(0).getPin_code())) {
                                                preferencesFile.setzip(getUserOwnerInfoModel.get(0).getPin_code());
                                            }
                                            if (!preferencesFile.getprofile_pic().equals(getUserOwnerInfoModel.get(0).getProfile_pic())) {
                                                preferencesFile.setprofile_pic(getUserOwnerInfoModel.get(0).getProfile_pic());
                                                Log.d("MytestIS1", preferencesFile.getprofile_pic());
                                                Log.d("MytestIS1", getUserOwnerInfoModel.get(0).getProfile_pic());
                                            } else {
                                                Log.d("MytestIS2", preferencesFile.getprofile_pic());
                                                Log.d("MytestIS2", getUserOwnerInfoModel.get(0).getProfile_pic());
                                            }



                                            /*
                                             **  LOAD PROFILE PICTURE ONLY WHILE FRAGMENT IS ADDED
                                             */
                                            if(FragmentOwnerProfile.this.isAdded()){
                                                try {
                                                    // The picture address is a fixed media base path
                                                    // followed by the stored profile_pic file name; any
                                                    // Glide failure is only logged.
                                                    Glide.with((Activity) activity).load("http://media.example/app/spa_assets/profile/" + getUserOwnerInfoModel.get(0).getProfile_pic()).into(postimage);
                                                } catch (Exception e) {
                                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerOwnerHome");
                                                }
                                            }

                                            // The screen is filled from the preferences just
                                            // updated, not from the model. The text "null" either
                                            // blanks the name or hides a row.
                                            if (preferencesFile.getname().equals("null")) {
                                                thin_profile_name.setText("");
                                            } else {
                                                thin_profile_name.setText(preferencesFile.getname());
                                            }

                                            if (preferencesFile.getphone_no().equals("null")) {
                                                linear_contact_no.setVisibility(View.GONE);
                                            } else {
                                                thin_contact_no.setText(preferencesFile.getphone_no());
                                            }

                                            // Each optional row is shown or hidden together with
                                            // its divider line, so no divider is left without its
                                            // row.
                                            if (preferencesFile.getemail_id().equals("null")) {
                                                linear_email.setVisibility(View.GONE);
                                                linear_email_line.setVisibility(View.GONE);
                                            } else {
                                                thin_email.setText(preferencesFile.getemail_id());
                                                linear_email.setVisibility(View.VISIBLE);
                                                linear_email_line.setVisibility(View.VISIBLE);
                                            }

                                            if (preferencesFile.getaddress().equals("null")) {
                                                linear_address.setVisibility(View.GONE);
                                                linear_address_line.setVisibility(View.GONE);
                                            } else {
                                                thin_address.setText(preferencesFile.getaddress());
                                                linear_address.setVisibility(View.VISIBLE);
                                                linear_address_line.setVisibility(View.VISIBLE);
                                            }

                                            if (preferencesFile.getcity().equals("null")) {
                                                linear_city.setVisibility(View.GONE);
                                                linear_city_line.setVisibility(View.GONE);
                                            } else {
                                                thin_city.setText(preferencesFile.getcity());
                                                linear_city.setVisibility(View.VISIBLE);
                                                linear_city_line.setVisibility(View.VISIBLE);
                                            }

                                            if (preferencesFile.getstate().equals("null")) {
                                                linear_state.setVisibility(View.GONE);
                                                linear_state_line.setVisibility(View.GONE);
                                            } else {
                                                thin_state.setText(preferencesFile.getstate());
                                                linear_state.setVisibility(View.VISIBLE);
                                                linear_state_line.setVisibility(View.VISIBLE);
                                            }

                                            if (preferencesFile.getzip().equals("null")) {
                                                linear_zip_code.setVisibility(View.GONE);
                                                linear_zip_line.setVisibility(View.GONE);
                                            } else {
                                                thin_zip_code.setText(preferencesFile.getzip());
                                                linear_zip_code.setVisibility(View.VISIBLE);
                                                linear_zip_line.setVisibility(View.VISIBLE);
                                            }

                                            Log.d("creadiantionl", preferencesFile.getname());
                                            Log.d("creadiantionl", preferencesFile.getphone_no());
                                            Log.d("creadiantionl", preferencesFile.getaddress());
                                            Log.d("creadiantionl", preferencesFile.getstate());
                                            Log.d("creadiantionl", preferencesFile.getcity());
                                            // Marks the user as logged in after a complete profile
                                            // has been stored.
                                            preferencesFile.setLogin(true);
                                            Log.d("INFO CREADENTIAL", preferencesFile.getname());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getr_user_name());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getphone_no());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getemail_id());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getaddress());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getcity());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getstate());
                                            Log.d("INFO CREADENTIAL", preferencesFile.getzip());

                                            // A good reply hides the error panel that an earlier
                                            // failed fetch may have shown.
                                            errorStatesVisibleGone(linear_error_profile);
                                        }
                                    } else {

                                        /*
                                         **   GLIDE TO SET NO_DATA FOR ERROR IMAGE
                                         */
                                        try {
                                            // The drawable is found by name at runtime through
                                            // getImageFromDrawable; an id of 0 means the name was
                                            // not found.
                                            Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerProfile");
                                        }
                                        thin_error_profile.setText("No data available for selected profile.");
                                        // Also shows and enables linear_toolbar_pop, as
                                        // errorStatesVisible does on every error path.
                                        errorStatesVisible(linear_error_profile);
                                        Log.d("onResponse", "IS EMPTY ON PROFILE FRAG");
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR PROFILE FRAG");
                                    }
                                } else {

                                    /*
                                     **   GLIDE TO SET NO_DATA FOR ERROR IMAGE
                                     */
                                    try {
                                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerProfile");
                                    }
                                    thin_error_profile.setText("No data available for selected profile.");
                                    errorStatesVisible(linear_error_profile);
                                    Log.d("onResponse", "STATUS FALSE FOR PROFIEL");
                                }
                            } else {
                                // A reply whose session is not "true" is only logged here; no
                                // error panel or session dialog is shown for the profile fetch.
                                Log.d("onResponse", "SESSION FALSE FOR PROFILE");
                            }
                        } else {
                            // A response outside the HTTP success range shows the same "no data"
                            // panel as a false status.
                            Log.d("onResponse", "NOT SUCCESS FOR OWNER");
                            /*
                             **   GLIDE TO SET NO_DATA FOR ERROR IMAGE
                             */
                            try {
                                Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerProfile");
                            }
                            thin_error_profile.setText("No data available for selected profile.");
                            errorStatesVisible(linear_error_profile);
                            Log.d("onResponse", "NOT SUCCESS FALSE FOR PROFILE");
                        }
                    }
                    @Override
                    public void onFailure(Call<GetUserOwnerInfoModel> call, Throwable t) {
                        Log.d("onResponse", "onFailure For Owner");
                        /*
                         **   GLIDE TO SET SOMTHING_WENT_WRONG FOR ERRROR IMAGE
                         */
                        try {
                            Glide.with((Activity) activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_error_profile);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerProfile");
                        }
                        thin_error_profile.setText("Something went wrong, We are working on this issue.");
                        errorStatesVisible(linear_error_profile);
                        Log.d("onResponse", "STATUS FALSE FOR OWNER");
                    }
                });
            } else {
                // Reached for any role other than "1", including the empty role left when
                // getPreferenceData found missing credentials.
                Log.d("onResponse", "ON ROLL NOT GET For PROFILE");
                /*
                 **   GLIDE TO SET SOMTHING_WENT_WRONG FOR ERRROR IMAGE
                 */
                try {
                    Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_error_profile);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerProfile");

                }
                thin_error_profile.setText("Something went wrong, Seems like session expire try sign in again.");
                errorStatesVisible(linear_error_profile);
                Log.d("onResponse", "STATUS FALSE FOR OWNER");
                getLoginCredentialApi.getUserOwnerInfo().cancel();
            }
            progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerProfile");
        }

    }

    /**
     * Wires every click on this screen. It must run after all the views it uses have been bound in
     * onCreateView.
     */
    public void clickEvents() {
        /*
         **   LINEAR PHOTO UPLOAD CLICK
         */
        linear_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show animation runs only when the popup is not already visible, so repeat
                // taps do not restart it.
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        /*
         **   EDIT CONTACT CLICK
         */
        linear_edit_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });
        /*
         **   EDIT EMAIL CLICK
         */
        linear_edit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });
        /*
         **   EDIT ADDRESS CLICK
         */
        linear_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });
        /*
         **   EDIT CITY CLICK
         */
        linear_edit_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });
        /*
         **   EDIT STATE CLICK
         */
        linear_edit_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });
        /*
         **   EDIT ZIP CLICK
         */
        linear_edit_zip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEditProfile();
            }
        });

        /*
         **   CHANGE PASSWORD CLICK
         */
        linear_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever is in the shared container with the change-password screen. No
                // back stack entry is added, so backPressed removes it by its tag.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_change_pass_owner, fragmentChangePassword, "fragmentChangePassword").commit();
            }
        });

        /*
         **   SIGN OUT CLICK
         */
        linear_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out runs only while the user is logged in; LogoutWithService does the work,
                // and any exception it throws is logged and dropped.
                if (preferencesFile.getLogin()) {
                    try {
                        LogoutWithService.LogoutFromService(activity, preferencesFile);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    }
                }

            }
        });


        /*
         **   PHOTO POPUP CLICK --- HIDE POPUP
         */
        linear_pop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the popup area outside the camera and gallery rows hides it without the
                // hide animation.
                if (linear_pop_image.getVisibility() == View.VISIBLE) {
                    linear_pop_image.setVisibility(View.GONE);
                }
            }
        });


        /*
         **   LINEAR PHOTO UPLOAD CLICK --- SELECT FROM CAMERA
         */
        linear_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is hidden before either camera path, whether or not a camera app is
                // found.
                linear_pop_image.setVisibility(View.GONE);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no app can handle ACTION_IMAGE_CAPTURE, the tap does nothing more after
                // hiding the popup.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        // The file's path is saved in testCameraImage for onActivityResult. On
                        // IOException the file stays null and the camera is not launched.
                        imageFile = OORImageUtils.createImageFile(activity);
                        testCameraImage = imageFile.getAbsolutePath().toString();

                    } catch (IOException e) {

                    }
                    if (imageFile != null) {
                        // The camera app gets a content Uri from FileProvider instead of a file
                        // path; the authority string has to match the provider the app declares.
                        Uri imageUri = FileProvider.getUriForFile(activity, "com.walloon.android.fileprovider", imageFile);
                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                        // Started from the fragment, so the result comes to this fragment's
                        // onActivityResult with code 9.
                        startActivityForResult(intent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                    }
                }
            }
        });

        /*
         **   LINEAR PHOTO UPLOAD CLICK --- SELECT FROM GALLERY
         */
        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_image.setVisibility(View.GONE);
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);


            }
        });


        /*
         **   SESSION DIALOG OK BUTTON
         */
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the session is still valid, OK closes the dialog and removes this screen.
                // When the session has expired, OK signs out if still logged in and closes the
                // dialog, but leaves this screen in place.
                if(!sessionExpire){
                    /*
                     **   HIDE DIALOG AND CLOSE THIS SCREEN
                     */
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        Fragment active = getFragmentManager().findFragmentByTag("fragmentOwnerProfile");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(active).commit();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    }
                }else  if(sessionExpire){
                    try {
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("implement1", "implement0");
        if (requestCode == WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {

            // The camera result Intent is not read, because the image was written to the file
            // recorded in testCameraImage.
            imagePath = OORImageUtils.getImageFromCamera(testCameraImage);
            updateProfilePic();


        } else if (requestCode == WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // For the gallery, the picked content Uri is turned into a file path by OORImageUtils;
            // this relies on data being present for a RESULT_OK pick.
            imagePath = OORImageUtils.getImageFromGallery(data.getData(), activity);
            updateProfilePic();

        }
    }

    @Override
    public void checkEditProfile(String status) {
        getUserInfo(token, username, user_auto_id, user_id, roll_type);

    }

    /*
    **   INTERFACE FOR PUSH UPDATED PROFILE
     */

    public interface onEditProfileImageListener {
        void checkEditProfileImage(String status);
    }


    /*
     **   CALL EDIT PROFILE FRAGMENT
     */
    public void callEditProfile() {
        // Uses the same container and animations as the change-password screen, so opening one
        // replaces the other.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_change_pass_owner, fragmentOwnerEditProfile, "fragmentOwnerEditProfile").commit();
    }

    /**
     * Shows the loading container and image and starts the frame animation; drawable must be the
     * one behind image_progress.
     */
    public void progressStateVisible(LinearLayout linear_preload, ImageView image_progress, AnimationDrawable drawable) {
        linear_preload.setVisibility(View.VISIBLE);
        image_progress.setVisibility(View.VISIBLE);
        drawable.start();
    }

    /**
     * The reverse of progressStateVisible: hides both views and stops the frame animation.
     */
    public void progressStateVisibleGone(LinearLayout linear_preload, ImageView image_progress, AnimationDrawable drawable) {
        linear_preload.setVisibility(View.GONE);
        image_progress.setVisibility(View.GONE);
        drawable.stop();
    }


    /**
     * Shows the given panel together with linear_toolbar_pop, which is made focusable and
     * clickable so it takes touches while the error is shown.
     */
    public void errorStatesVisible(LinearLayout linear_states) {
        linear_states.setVisibility(View.VISIBLE);
        linear_toolbar_pop.setVisibility(View.VISIBLE);
        linear_toolbar_pop.setFocusable(true);
        linear_toolbar_pop.setClickable(true);
    }

    /**
     * Hides only the given panel; linear_toolbar_pop keeps whatever state errorStatesVisible gave
     * it.
     */
    public void errorStatesVisibleGone(LinearLayout linear_states) {
        linear_states.setVisibility(View.GONE);
    }


    /**
     * Finds a drawable id from its name in this app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String imageName) {
        return activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
    }


    /**
     * Convert a string to MD5 hash string.
     *
     * @param s string you want to convert to hashed hex string.
     * @return MD5 hash string.
     *         Empty string if it fails to generate a MD5 hash string.
     */

    private static String md5(final String s) {
        final String MD5 = "MD5";
        // The only failure caught is a missing MD5 algorithm, which gives the empty string
        // described above.
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes with no argument uses the platform's default charset, so the same text can
            // hash differently where that charset differs.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns each signed byte into 0 to 255 before hex conversion.
                // For example, byte -85 becomes 171, which is written as "ab".
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public void updateProfilePic() {
        ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);

        File file = new File(imagePath);
        RequestBody reqBody = RequestBody.create(MediaType.parse("image/*"), file);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("w_profile_pic", file.getName(), reqBody);
        ownerDashboardApi.updatePrfilePic(part).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    // Three outcomes: session and status both "true" fetch the profile again and
                    // tell the listener; a false status shows a generic dialog; a false session
                    // sets sessionExpire and shows the session dialog.
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                /*
                                 **   CALL FUNCTION TO GET USER UPDATED INFO FIRST
                                 */
                                getUserInfo(token, username, user_auto_id, user_id, roll_type);
                                /*
                                 **   INTERFACE TO PUSH UPDATED PROFILE DATA
                                 */
                                if (onEditProfileImageListener != null) {
                                    // The host is told so it can reload its own copy of the
                                    // profile picture.
                                    onEditProfileImageListener.checkEditProfileImage("Success.");
                                }
                                Log.d("OKMAI", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                                Log.d("OKMAI", "STATUS FALSE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                            }
                        }
                    } else {
                        try {
                            // Set before the dialog appears, so the OK button follows the sign-out
                            // branch in clickEvents.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");

                            Log.d("OKMAI", "SESSION FALSE");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                        }
                    }

                } else {
                    try {
                        // An HTTP failure shows the same generic dialog as a false status and
                        // leaves sessionExpire unchanged.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("OKMAI", "SUCCESS FALSE");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    // A network or conversion failure shows the generic dialog; sessionExpire is
                    // left unchanged, so OK only closes this screen.
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Log.d("OKMAI", "onFailure");
                    ownerDashboardApi.updatePrfilePic(part).cancel();
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerProfile");
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created from the attaching context, so preferences are ready before onCreateView makes
        // its own.
        preferencesFile = new PreferencesFile(context);
        // Looks up the fragment tagged "fragmentOwnerMore" in the same manager to act as the image
        // listener.
        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerMore");
        try {
            // A null lookup result casts to null and leaves the listener unset; a fragment that
            // does not implement the interface throws ClassCastException, which is logged, and the
            // listener stays as it was.
            onEditProfileImageListener = (onEditProfileImageListener) fragment;
        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentOwnerProfile");
        }


    }
}
