/*
 * Shows one therapist's profile fetched from the server by spa and therapist id. From it the user
 * can open attendance, edit, contact and sign-out screens, or delete the therapist and toggle
 * their active state. onCreateView reads the ids from the arguments, shows or hides the action
 * rows by the stored role type, starts the loading animation, then calls getTherapistView and
 * clickEvents. Each network call reports its outcome through one shared in-layout dialog; the
 * flags sessionExpire and checkUserDelete, set by the callbacks, decide what that dialog's OK
 * button does. Child screens go into R.id.frame_therapist_details under fixed tags, and
 * backPressed and the close button remove them, or this fragment, by tag while notifying a list
 * fragment or the host activity through two callback interfaces.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerTherapistApi;
import com.teldavex.walloon.Model.OwnerTherapistInfoModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the FragmentOwnerNETherapist callback, so an edit reported by that child screen leads
 * to a fresh fetch through DetailsTherapistUpdateUi.
 */
public class FragmentTherapistDetails extends Fragment implements FragmentOwnerNETherapist.onTherapistDetailsUpdateUi {

    private CircleImageView circle_therapist_profile;
    private ThineTextView thin_therapist_name, thin_therapist_username, thin_therapist_contact, thin_therapist_of, thin_therapist_country, thin_therapist_join;
    private LinearLayout linear_close, linear_edit_therapist, linear_delete_therapist, linear_calender_therapist, linear_edit_profile, linear_signout;
    private FragmentManager fragmentManager;
    /**
     * The edit and attendance children are created once in onCreateView and reused on every click.
     * The contact screen is recreated on each click, so backPressed always checks whichever
     * instance was shown last.
     */
    private FragmentOwnerNETherapist fragmentOwnerNETherapist;
    private FragmentAttendanceTable fragmentAttendanceTable;
    private FragmentContactUs fragmentContactUs;
    private Activity activity;
    Context context;
    /**
     * therapist_id and spa_id come from the arguments and key every request. username is filled
     * only by a successful fetch and is sent with the delete request, so it holds whatever the
     * last successful fetch returned, or null before one.
     */
    private String therapist_id, spa_id, username;
    private PreferencesFile preferencesFile;
    /**
     * Set in onAttach from the fragment tagged fragmentOwnerTherapist. It may stay null, so every
     * use is null-checked.
     */
    public onOwnerTherapistUiUpdate onOwnerTherapistUiUpdate;
    /**
     * Set in onAttach to the host activity, and only when the stored role type is "3".
     */
    public onTherapistDetailsUpdateUiForDash onTherapistDetailsUpdateUiForDash;
    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress;
    private AnimationDrawable therapy_animationDrawable;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set by the network callbacks and read by the session dialog's OK button. sessionExpire
     * routes OK to logout; checkUserDelete makes OK tell listeners to refresh before closing.
     * Neither flag is set back to false anywhere in this class.
     */
    private boolean sessionExpire = false, checkUserDelete = false;
    private LinearLayout linear_pop_therapy_action, linear_select_delete, linear_select_active;
    private Animation animShow, animHide;
    private ThineTextView thin_acde_text;
    /**
     * Last known activity status, "ACT" or "DACT" as the server sent it, or empty before the first
     * fetch. disableTherapist flips it and sends the flipped value.
     */
    private String actdect = "";

    /**
     * Builds the view and starts the first fetch. getTherapistView is called only after the
     * loading overlay and dialog views are bound, because its callbacks write into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_therapist_details, container, false);

        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        // Arguments are optional here. Without them both ids stay null and the fetch is sent with
        // null ids.
        if (getArguments() != null) {
            therapist_id = getArguments().getString("therapist_id");
            spa_id = getArguments().getString("spa_id");
            Log.d("MARUAAVVUUU", therapist_id.toString());
            Log.d("MARUAAVVUUU", spa_id.toString());

        }

        linear_close = view.findViewById(R.id.linear_close);

        linear_edit_therapist = view.findViewById(R.id.linear_edit_therapist);

        linear_delete_therapist = view.findViewById(R.id.linear_delete_therapist);

        linear_calender_therapist = view.findViewById(R.id.linear_calender_therapist);

        linear_pop_therapy_action = view.findViewById(R.id.linear_pop_therapy_action);

        linear_select_delete = view.findViewById(R.id.linear_select_delete);

        linear_select_active = view.findViewById(R.id.linear_select_active);

        thin_acde_text = view.findViewById(R.id.thin_acde_text);

        // Only role type "1" sees the delete/activate row; for "3" and any other value it is
        // hidden and made unclickable. If no login is stored, none of these branches run and the
        // layout's own visibility stays.
        if (preferencesFile.getLogin()) {
            if (preferencesFile.getr_roll_type().equals("1")) {
                linear_delete_therapist.setVisibility(View.VISIBLE);
                linear_delete_therapist.setClickable(true);
            } else if (preferencesFile.getr_roll_type().equals("3")) {
                linear_delete_therapist.setVisibility(View.GONE);
                linear_delete_therapist.setClickable(false);
            } else {
                linear_delete_therapist.setVisibility(View.GONE);
                linear_delete_therapist.setClickable(false);
            }
        }


        circle_therapist_profile = view.findViewById(R.id.circle_therapist_profile);

        thin_therapist_name = view.findViewById(R.id.thin_therapist_name);

        thin_therapist_username = view.findViewById(R.id.thin_therapist_username);

        thin_therapist_contact = view.findViewById(R.id.thin_therapist_contact);

        thin_therapist_of = view.findViewById(R.id.thin_therapist_of);

        thin_therapist_country = view.findViewById(R.id.thin_therapist_country);

        thin_therapist_join = view.findViewById(R.id.thin_therapist_join);

        linear_edit_profile = view.findViewById(R.id.linear_edit_profile);

        linear_signout = view.findViewById(R.id.linear_signout);

        // The edit-profile and sign-out rows follow the reverse rule: they are shown only for role
        // type "3" and hidden for "1" and every other value.
        if (preferencesFile.getLogin()) {
            if (preferencesFile.getr_roll_type().equals("1")) {
                linear_edit_profile.setVisibility(View.GONE);
                linear_edit_profile.setClickable(false);

                linear_signout.setVisibility(View.GONE);
                linear_signout.setClickable(false);

            } else if (preferencesFile.getr_roll_type().equals("3")) {
                linear_edit_profile.setVisibility(View.VISIBLE);
                linear_edit_profile.setClickable(true);

                linear_signout.setVisibility(View.VISIBLE);
                linear_signout.setClickable(true);
            } else {
                linear_edit_profile.setVisibility(View.GONE);
                linear_edit_profile.setClickable(false);

                linear_signout.setVisibility(View.GONE);
                linear_signout.setClickable(false);
            }
        }
        fragmentOwnerNETherapist = new FragmentOwnerNETherapist();

        fragmentAttendanceTable = new FragmentAttendanceTable();

        // Child screens and this fragment itself are added and removed through the activity's
        // FragmentManager. backPressed and the close handlers find them by tag through
        // getFragmentManager.
        fragmentManager = getActivity().getSupportFragmentManager();

        fragmentContactUs = new FragmentContactUs();

        //For remove ALL THE FRAGMENTS
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);

        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        // The cast relies on R.drawable.prograss_color_animation being an animation drawable. The
        // overlay is shown right away and is hidden only on a fully successful fetch.
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);

        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);

        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);

        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        // animShow plays when the delete/activate popup opens.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);

        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        getTherapistView();

        clickEvents();


        return view;
    }

    /**
     * Returns true when the back press was handled inside this screen and false when the host
     * should close it. Checks run in a fixed order: the edit child, the contact screen, the action
     * popup, then the attendance screen, so each press closes only one layer. When nothing is open
     * it notifies the listener that matches the role type with "update" before returning false.
     */
    public boolean backPressed() {
        if (fragmentOwnerNETherapist != null && fragmentOwnerNETherapist.isVisible()) {
            // The edit child handles the press first, and is removed here only if it returns
            // false.
            if (fragmentOwnerNETherapist.backPressed()) {
                return true;
            } else {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapist");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        } else if (fragmentContactUs != null && fragmentContactUs.isVisible()) {
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentContactUs");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            // Closing the contact screen also hides the soft keyboard of whichever view currently
            // has focus.
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }
            return true;
        } else if (linear_pop_therapy_action.getVisibility() == View.VISIBLE) {
            linear_pop_therapy_action.setVisibility(View.GONE);
            return true;
        } else if (fragmentAttendanceTable != null && fragmentAttendanceTable.isVisible()) {
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAttendanceTable");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }
            return true;
        } else {
            // Role "1" notifies the list fragment and role "3" the host activity. Both checks run
            // independently, so a role matching neither notifies nobody.
            if (preferencesFile != null && preferencesFile.getr_roll_type().equals("1")) {
                if (onOwnerTherapistUiUpdate != null) {
                    onOwnerTherapistUiUpdate.onTherapistListUIupdate("update");
                }
            }
            if (preferencesFile != null && preferencesFile.getr_roll_type().equals("3")) {
                if (onTherapistDetailsUpdateUiForDash != null) {
                    onTherapistDetailsUpdateUiForDash.DetailsTherapistUpdateUiForDash("update");
                }
            }
            return false;
        }
    }

    /**
     * Implemented by the fragment tagged fragmentOwnerTherapist. Called with "update" when this
     * screen closes, or when a delete or toggle succeeds and OK is pressed.
     */
    public interface onOwnerTherapistUiUpdate {
        void onTherapistListUIupdate(String updateORNot);
    }

    /**
     * Implemented by the host activity for role type "3", and called with "update" in the same
     * cases.
     */
    public interface onTherapistDetailsUpdateUiForDash {
        void DetailsTherapistUpdateUiForDash(String updateORNot);
    }


    //Reload the therapist details when FragmentOwnerNETherapist asks for it
    @Override
    public void DetailsTherapistUpdateUi(String updateUi) {
        // The passed string is ignored; any call refetches and redraws every field.
        getTherapistView();
    }

    /**
     * Fetches the profile with spa_id and therapist_id and fills the view. The reply is checked in
     * three layers: HTTP success, then the body's session flag, then its status flag, each
     * compared with the string "true". Only the full success path hides the loading overlay. Every
     * other outcome shows the shared dialog, and only a false session flag sets sessionExpire.
     */
    public void getTherapistView() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class).getTherapistInfo(spa_id, therapist_id).enqueue(new Callback<OwnerTherapistInfoModel>() {
            @Override
            public void onResponse(Call<OwnerTherapistInfoModel> call, Response<OwnerTherapistInfoModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // A Glide failure is caught and logged so the text fields below
                                // are still filled.
                                Glide.with(activity).load("http://www.spa-admin.example/app/spa_assets/profile/" + response.body().getW_therapist_pic()).into(circle_therapist_profile);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                            // A field equal to the text "null" is skipped, so the view keeps its
                            // earlier text instead of showing that word. This also applies on a
                            // refetch after an edit.
                            if (!response.body().getW_therapist_name().equals("null")) {
                                thin_therapist_name.setText(response.body().getW_therapist_name());
                            }
                            if (!response.body().getW_therapist_username().equals("null")) {
                                thin_therapist_username.setText(response.body().getW_therapist_username());
                                // Kept so deleteTherapist can send it.
                                username = response.body().getW_therapist_username();
                            }
                            if (!response.body().getW_therapist_phone().equals("null")) {
                                thin_therapist_contact.setText(response.body().getW_therapist_phone());
                            }
                            if (!response.body().getW_spa_name().equals("null")) {
                                thin_therapist_of.setText(response.body().getW_spa_name());
                            }
                            if (!response.body().getW_therapist_country().equals("null")) {
                                thin_therapist_country.setText(response.body().getW_therapist_country());
                            }
                            if (!response.body().getW_join_date().equals("null")) {
                                thin_therapist_join.setText(response.body().getW_join_date());
                            }
                            // The label names the action the toggle would take, the opposite of
                            // the current status. A stored "DACT" shows "ACTIVE" and "ACT" shows
                            // "DEACTIVE"; any other status leaves both the label and actdect
                            // unchanged.
                            if(!response.body().getW_therapist_act_status().equals("null")){
                                if(response.body().getW_therapist_act_status().equals("DACT")){
                                    thin_acde_text.setText("ACTIVE");
                                    actdect = "DACT";
                                }else if(response.body().getW_therapist_act_status().equals("ACT")){
                                    thin_acde_text.setText("DEACTIVE");
                                    actdect = "ACT";
                                }
                            }
                            // Any exception while hiding the overlay is logged and ignored, so the
                            // filled fields stay.
                            try {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                            }
                        } else {
                            // A false status with a valid session shows the server's own message
                            // under the generic error title. Neither flag is set, so OK then
                            // simply closes this screen.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                        }
                    } else {
                        // Set before the dialog appears so its OK button logs out instead of
                        // closing the screen.
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                        }
                    }
                } else {
                    // A non-success HTTP reply, and likewise onFailure below, show the same
                    // generic error text and set no flag.
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerTherapistInfoModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                }
            }
        });
    }

    /**
     * Sends spa_id, therapist_id and the username from the last fetch. On success it sets
     * checkUserDelete, so the dialog's OK button notifies listeners and then removes this screen.
     * Every other outcome is handled the same way as in getTherapistView.
     */
    public void deleteTherapist() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class).deleteTherapist(spa_id, therapist_id, username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            checkUserDelete = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                        }
                    } else {
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                        }
                    }
                } else {
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                }
            }
        });
    }

    /**
     * Flips actdect and sends the flipped value as the requested status. Example: after a fetch
     * returned "ACT" the request carries "DACT"; before any fetch actdect is empty and "ACT" is
     * sent. The flip happens before the call, so actdect holds the requested value whatever the
     * reply.
     */
    public void disableTherapist() {
        if (actdect.equals("ACT")) {
            actdect = "DACT";
        } else if (actdect.equals("DACT")) {
            actdect = "ACT";
        } else {
            actdect = "ACT";
        }
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class).actdectTherapist(spa_id, therapist_id, actdect).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // A successful toggle reuses checkUserDelete, so OK refreshes the
                            // listeners and closes this screen exactly as after a delete.
                            checkUserDelete = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.seccess), thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                            }
                        }
                    } else {
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                        }
                    }
                } else {
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_opps), thin_session_dialog_message, getResources().getString(R.string.something_went_wron));
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentTherapistDetails");
                }
            }
        });
    }

    // Progress Bar visible..........................................................................
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // The drawable keeps cycling until progressStateVisibleGone calls stop on the same
        // instance.
        animationDrawable.start();
    }

    // Progress Bar Gone............................................................................
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * Wires every button once. It is called last in onCreateView, after all the views it
     * references are bound. Child screens replace the contents of R.id.frame_therapist_details
     * under the same tags that backPressed looks up.
     */
    public void clickEvents() {

        //For close the therapist details
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies by role type before removing itself, matching the final branch of
                // backPressed.
                if (preferencesFile.getr_roll_type().equals("1")) {
                    if (onOwnerTherapistUiUpdate != null) {
                        onOwnerTherapistUiUpdate.onTherapistListUIupdate("update");
                    }
                }
                if (preferencesFile.getr_roll_type().equals("3")) {
                    if (onTherapistDetailsUpdateUiForDash != null) {
                        onTherapistDetailsUpdateUiForDash.DetailsTherapistUpdateUiForDash("update");
                    }
                }
                // This fragment is found by the tag fragmentTherapistDetails, so it has to be
                // added under that tag for close to remove it.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentTherapistDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });

        //For show the delete / active action popup
        linear_delete_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the delete/activate popup. Picking either option or pressing back hides it
                // again.
                linear_pop_therapy_action.setVisibility(View.VISIBLE);
                linear_pop_therapy_action.startAnimation(animShow);
            }
        });

        //For edit the therapist attendance
        linear_calender_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Role type "1" passes from "owner" and any other role passes "manager".
                // attendance_for is always "2" from this screen.
                if (preferencesFile.getr_roll_type().equals("1")) {
                    bundle.putString("from", "owner");
                } else {
                    bundle.putString("from", "manager");
                }

                bundle.putString("user_id", therapist_id);
                bundle.putString("spa_id", spa_id);
                bundle.putString("attendance_for", "2");
                fragmentAttendanceTable.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_therapist_details, fragmentAttendanceTable, "fragmentAttendanceTable").commit();
            }
        });


        //For edit the therapist information
        linear_edit_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("therapist_id", therapist_id);
                bundle.putString("spa_id", spa_id);
                // Passes the same ids so the edit screen loads the same therapist. When it reports
                // an update, DetailsTherapistUpdateUi refetches this view.
                fragmentOwnerNETherapist.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_therapist_details, fragmentOwnerNETherapist, "fragmentOwnerNETherapist").commit();
            }
        });

        //For delete the currect selected therapist
        linear_select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the popup first; the result of the request then appears in the session
                // dialog.
                linear_pop_therapy_action.setVisibility(View.GONE);
                deleteTherapist();
            }
        });

        //for make this as active or dactive
        linear_select_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_pop_therapy_action.setVisibility(View.GONE);
                disableTherapist();
            }
        });

        //For open the contact us screen
        linear_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance is made on every click, which is why backPressed reads the
                // field rather than a fixed instance.
                fragmentContactUs = new FragmentContactUs();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_therapist_details, fragmentContactUs, "fragmentContactUs").commit();
            }
        });

        //For signOut
        linear_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any logout error is logged and dropped, leaving the user on this screen.
                    LogoutWithService.LogoutFromService(activity, preferencesFile);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                }
            }
        });

        //For close the dailog session
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a valid session, OK always removes this screen and then hides the dialog.
                // After a successful delete or toggle it first notifies the list fragment, with no
                // role check here, and for role "3" also the activity.
                if (!sessionExpire) {
                    if (checkUserDelete) {
                        if (onOwnerTherapistUiUpdate != null) {
                            onOwnerTherapistUiUpdate.onTherapistListUIupdate("update");
                        }
                        if (preferencesFile.getr_roll_type().equals("3")) {
                            if (onTherapistDetailsUpdateUiForDash != null) {
                                onTherapistDetailsUpdateUiForDash.DetailsTherapistUpdateUiForDash("update");
                            }
                        }
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentTherapistDetails");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                    } else {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentTherapistDetails");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    }
                } else if (sessionExpire) {
                    // With an expired session, OK logs out if a login is stored and hides the
                    // dialog; this screen is not removed here.
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapistDetails");
                    }
                }
            }
        });

    }


    /**
     * Scans the running services for one whose class name equals serviceClass's name.
     * Integer.MAX_VALUE asks for the whole list, and the first match returns true.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Resolves both listeners on attach, before onCreateView runs. The list listener is the
     * fragment tagged fragmentOwnerTherapist: if none is found, casting null succeeds and the
     * field stays null. A fragment of the wrong type throws ClassCastException, which is logged
     * and leaves the field unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A local PreferencesFile is used because the field is created only in onCreateView, which
        // runs after onAttach.
        PreferencesFile preferencesFile = new PreferencesFile(getActivity());

        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapist");

        try {
            onOwnerTherapistUiUpdate = (onOwnerTherapistUiUpdate) fragment;
        } catch (ClassCastException e) {
            Log.d("Exception", "FROM FragmentTherapistDetails");
        }

        try {
            // Only role type "3" binds the host activity. A host that lacks the interface throws
            // ClassCastException, which is caught and logged.
            if (preferencesFile.getr_roll_type().equals("3")) {
                onTherapistDetailsUpdateUiForDash = (onTherapistDetailsUpdateUiForDash) getActivity();
            }
        } catch (Exception e) {
            Log.d("Exception", "FROM FragmentNETherapist");
        }
    }

    /**
     * Hides the soft keyboard for the given view's window. A null view or null activity throws
     * inside the try, and that exception is only logged.
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }
}
