/*
 * Shows one manager's profile and lets the user edit the manager, open an attendance table, delete
 * the manager, or record attendance through an in-layout popup. onCreateView reads the spa and
 * manager ids from the arguments, binds the views, starts a preload animation, fetches the profile
 * through getManagerView and then wires every handler in clickEvents. The fetch callback fills the
 * text views and stores the username and the attendance fields that the delete request and the
 * popup read later. Each network outcome is shown in one shared dialog, and its OK button either
 * removes this fragment or logs out, depending on sessionExpire and checkUserDelete. Parent
 * fragments found by tag in onAttach are told to refresh through the two nested interfaces when
 * this screen closes.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ModularAppointmentsApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerManagerInfoModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements the edit fragment's callback interface, so a finished edit can ask this screen
 * to fetch the profile again through DetailsUpdateUi.
 */
public class FragmentManagerDetails extends Fragment implements FragmentOwnerNEManager.onManagerDetailsUpdateUi {

    /**
     * Action buttons for closing, editing, deleting and opening the attendance table; all four are
     * wired in clickEvents.
     */
    private LinearLayout linear_close, linear_edit_manager, linear_delete_manager, linear_attendance_manager;

    /**
     * Spinner that replaces image_delete while a delete request runs.
     */
    private ProgressBar progress_delete;

    private CircleImageView circle_manager_profile;

    /**
     * Profile fields filled by the fetch callback; a field the server reports as the string "null"
     * keeps its layout text.
     */
    private ThineTextView thin_manager_name, thin_manager_username, thin_manager_contact, thin_manager_of, thin_manager_since, thin_manager_state, thin_manager_city, thin_manager_email, thin_manager_address;

    /**
     * manager_id and spa_id come from the fragment arguments. username is set only when the fetch
     * succeeds, and until then it holds its Java default of null; deleteManager sends it with the
     * request.
     */
    private String manager_id,username,spa_id;

    /**
     * Child screens are created fresh on each onCreateView and then reused for every tap.
     * fragmentManager is the activity's support manager, so every add, replace and remove here
     * works at activity level and not on this fragment's children.
     */
    private FragmentOwnerNEManager fragmentOwnerNEManager;
    private FragmentAttendanceTable fragmentAttendanceTable;
    private FragmentManager fragmentManager;

    private Activity activity;

    /**
     * Full-screen preload overlay with a frame animation; it is shown while the profile loads.
     */
    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress,image_delete;
    private AnimationDrawable therapy_animationDrawable;

    /**
     * One dialog serves success, error and session-expired messages. sessionExpire decides what
     * its OK button does.
     */
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    private boolean sessionExpire=false;

    /**
     * Attendance popup views. The six strings are the request parameters for setAttendance and
     * updateAttendance. An att_id of "0" means the fetch reported no record, which selects
     * setAttendance on save; any other id selects updateAttendance.
     */
    private LinearLayout linear_add_attendance,linear_morning_shift,linear_afternoon_shift,linear_present,linear_absent;
    private RelativeLayout relative_pop_attendance;
    private TextView text_emp_name;
    private RadioButton radio_morning,radio_afternoon,radio_present,radio_absent;
    private LinearLayout linear_save_attendance;
    private String current_date="",att_user_id="",present_status="",job_shift="",att_for="",att_id="";

    /**
     * Wrapper for stored login state and role type. Role checks throughout compare its role string
     * with "1" and "2".
     */
    private PreferencesFile preferencesFile;

    /**
     * Assigned in onAttach from the fragment tagged "fragmentOwnerManager". It is null when no
     * such fragment exists, so every call site except one checks it first.
     */
    public onOwnerManagerUiUpdate onOwnerManagerUiUpdate;

    /**
     * Becomes true only after the server confirms a delete, so the dialog's OK button knows to
     * refresh the manager list before closing.
     */
    private boolean checkUserDelete=false;

    /**
     * Assigned in onAttach from the fragment tagged "fragmentManagerMore".
     */
    public onManagerMoreUpdate onManagerMoreUpdate;

    /**
     * Captured once at view creation. The attendance date is built from this same Calendar
     * instance, so it reflects the moment of creation rather than the moment of saving.
     */
    private Calendar calendar;
    private int myDay,myMonth,myYear;

    public FragmentManagerDetails() {
        // Required empty public constructor
    }

    /**
     * Order matters: the arguments and views must be ready before getManagerView enqueues the
     * request and before clickEvents attaches handlers, because both dereference these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_manager_details, container, false);

        // Cached because the Retrofit callbacks and click handlers run later and use it for Glide,
        // toasts and logout.
        activity=getActivity();

        preferencesFile=new PreferencesFile(activity);

        // Without arguments both ids stay null and are passed as-is to every request.
        if(getArguments() != null){
            manager_id = getArguments().getString("manager_id");
            spa_id= getArguments().getString("spa_id");
        }

        // Only used for the date string; day, month and year are read again from calendar at save
        // time.
        calendar=Calendar.getInstance();
        myDay=calendar.get(Calendar.DAY_OF_MONTH);
        myMonth=calendar.get(Calendar.MONTH);
        myYear=calendar.get(Calendar.YEAR);

        linear_close = root.findViewById(R.id.linear_close);

        linear_edit_manager = root.findViewById(R.id.linear_edit_manager);

        linear_delete_manager = root.findViewById(R.id.linear_delete_manager);

        linear_attendance_manager = root.findViewById(R.id.linear_attendance_manager);

        progress_delete = root.findViewById(R.id.progress_delete);

        image_delete = root.findViewById(R.id.image_delete);

        // The delete button's visibility is changed only for a logged-in user; otherwise the
        // layout's default stays in place.
        if(preferencesFile.getLogin())
        {
            // Role "1" shows and enables delete. Role "2" and any other role hide it and make it
            // unclickable.
            if(preferencesFile.getr_roll_type().equals("1"))
            {
                linear_delete_manager.setVisibility(View.VISIBLE);

                linear_delete_manager.setClickable(true);
            }
            else if(preferencesFile.getr_roll_type().equals("2"))
            {
                linear_delete_manager.setVisibility(View.GONE);

                linear_delete_manager.setClickable(false);
            }
            else {
                linear_delete_manager.setVisibility(View.GONE);

                linear_delete_manager.setClickable(false);
            }

        }

        circle_manager_profile = root.findViewById(R.id.circle_manager_profile);

        thin_manager_name = root.findViewById(R.id.thin_manager_name);
        thin_manager_username = root.findViewById(R.id.thin_manager_username);
        thin_manager_contact = root.findViewById(R.id.thin_manager_contact);
        thin_manager_of = root.findViewById(R.id.thin_manager_of);
        thin_manager_since = root.findViewById(R.id.thin_manager_since);
        thin_manager_state = root.findViewById(R.id.thin_manager_state);
        thin_manager_city = root.findViewById(R.id.thin_manager_city);
        thin_manager_email = root.findViewById(R.id.thin_manager_email);
        thin_manager_address = root.findViewById(R.id.thin_manager_address);

        // The edit fragment is later shown with the tag "fragmentOwnerNEManager", and backPressed
        // looks it up by that tag.
        fragmentOwnerNEManager =new FragmentOwnerNEManager();

        fragmentAttendanceTable=new FragmentAttendanceTable();

        // Kept so that transactions in the handlers do not call getActivity again.
        fragmentManager =getActivity().getSupportFragmentManager();

        // Clears the activity's entire back stack, including the bottom entry, so back navigation
        // from here is handled by backPressed removing fragments by tag rather than by the back
        // stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_therapylist_preload = root.findViewById(R.id.linear_therapylist_preload);

        image_therapylist_progress = root.findViewById(R.id.image_therapylist_progress);

        // The background must be set to the animation resource before getBackground can be cast to
        // AnimationDrawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);

        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        // The overlay is hidden again only when the fetch returns a true session and a true
        // status; every other outcome leaves it running under the dialog.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        relative_session_dialog = root.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = root.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = root.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = root.findViewById(R.id.linear_session_ok);

        linear_add_attendance=root.findViewById(R.id.linear_add_attendance);
        relative_pop_attendance=root.findViewById(R.id.relative_pop_attendance);
        text_emp_name=root.findViewById(R.id.text_emp_name);
        linear_morning_shift=root.findViewById(R.id.linear_morning_shift);
        linear_afternoon_shift=root.findViewById(R.id.linear_afternoon_shift);
        linear_present=root.findViewById(R.id.linear_present);
        linear_absent=root.findViewById(R.id.linear_absent);
        radio_morning=root.findViewById(R.id.radio_morning);
        radio_afternoon=root.findViewById(R.id.radio_afternoon);
        radio_present=root.findViewById(R.id.radio_present);
        radio_absent=root.findViewById(R.id.radio_absent);
        linear_save_attendance=root.findViewById(R.id.linear_save_attendance);

        //Here to get Manager Data
        getManagerView();

        // Must run after all findViewById calls, because it sets listeners on every bound view and
        // throws on any that is null.
        clickEvents();

        return root;
    }

    /**
     * Returns true when it consumed the back press and false when the caller should continue. It
     * checks in order: the edit screen, the attendance table, then the attendance popup. Only when
     * none of these is open does it notify the parent screens and return false.
     */
    public boolean backPressed()
    {

        // The edit screen gets the first chance to handle back, for example to close its own inner
        // state, before it is removed here.
        if(fragmentOwnerNEManager !=null && fragmentOwnerNEManager.isVisible()) {

            if (fragmentOwnerNEManager.backPressed()) {

                return true;
            } else {

                // Finds the fragment by the tag used when it was added with replace in
                // clickEvents.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNEManager");

                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

                return true;
            }
        }else if(fragmentAttendanceTable !=null && fragmentAttendanceTable.isVisible())
        {
            // Same removal pattern for the attendance table, using its tag.
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAttendanceTable");

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

            return  true;
        }else if(relative_pop_attendance !=null && relative_pop_attendance.getVisibility() == View.VISIBLE)
        {
            // Closing the popup consumes the back press, but the entered values stay in the
            // fields.
            relative_pop_attendance.setVisibility(View.GONE);

            return true;
        }
        else {

            // The two role checks are independent. Role "1" refreshes the manager list with
            // "update", and role "2" refreshes the more screen; any other role notifies neither.
            if(preferencesFile != null && preferencesFile.getr_roll_type().equals("1")) {

                if (onOwnerManagerUiUpdate != null) {

                    onOwnerManagerUiUpdate.onManagerListUIupdate("update");
                }
            }
            if (preferencesFile != null && preferencesFile.getr_roll_type().equals("2")) {

                if (onManagerMoreUpdate != null) {

                    onManagerMoreUpdate.onManagerMoreupdateFromManagerDetails();
                }
            }
            // Returning false lets the caller handle the rest of the back press, such as removing
            // this fragment.
            return false;
        }

    }

    //Here to get OwnerManager View
    public void getManagerView() {

        // The try covers only building and enqueueing the Retrofit call. The response arrives
        // later on the callback, so exceptions thrown inside onResponse are handled by the inner
        // try blocks.
        try {

            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getManagerVIEW(spa_id,manager_id).enqueue(new Callback<OwnerManagerInfoModel>() {
                @Override
                public void onResponse(Call<OwnerManagerInfoModel> call, Response<OwnerManagerInfoModel> response) {

                    // Results are checked in layers: HTTP success first, then the session flag,
                    // then the status flag. Both flags are strings compared with "true", so any
                    // other value goes to the error branch.
                    if (response.isSuccessful()) {

                        if (response.body().getSession_W().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                //Here to set Data
                                try {

                                    // The picture file name from the response is appended to a
                                    // fixed base path. A Glide failure is only logged and leaves
                                    // the default image in place.
                                    Glide.with((android.app.Activity) activity).load("http://www.spa-backend.example/app/spa_assets/profile/" + response.body().getW_manager_pic())
                                            .into(circle_manager_profile);
                                }catch (Exception e)
                                {
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                                }

                                // The server sends the literal text "null" for an empty field, and
                                // that value is skipped so the view keeps its current text.
                                if (!response.body().getW_manager_name().equals("null")) {

                                    thin_manager_name.setText(response.body().getW_manager_name());
                                }
                                if (!response.body().getW_manager_username().equals("null")) {
                                    thin_manager_username.setText(response.body().getW_manager_username());

                                    // Saved for deleteManager, which sends the username along with
                                    // the two ids.
                                    username= response.body().getW_manager_username();
                                }
                                if (!response.body().getW_manager_phone().equals("null")) {

                                    thin_manager_contact.setText(response.body().getW_manager_phone());
                                }
                                if (!response.body().getW_spa_name().equals("null")) {

                                    thin_manager_of.setText(response.body().getW_spa_name());
                                }
                                if (!response.body().getW_join_date().equals("null")) {
                                    thin_manager_since.setText( response.body().getW_join_date());
                                }
                                if (!response.body().getW_manager_state().equals("null")) {

                                    thin_manager_state.setText(response.body().getW_manager_state());
                                }
                                if (!response.body().getW_manager_city().equals("null")) {

                                    thin_manager_city.setText(response.body().getW_manager_city());
                                }
                                if (!response.body().getW_manager_email().equals("null")) {

                                    thin_manager_email.setText(response.body().getW_manager_email());
                                }
                                if (!response.body().getW_manager_address().equals("null")) {

                                    thin_manager_address.setText( response.body().getW_manager_address());
                                }

                                // present_status and job_shift are stored so the popup can
                                // pre-select its radio buttons for an existing record.
                                present_status=response.body().getAttendance_present_status();

                                job_shift=response.body().getAttendance_shift();

                                // att_id keeps the server's id, and "0" marks that no record
                                // exists. The save handler chooses between setAttendance and
                                // updateAttendance on this value.
                                if(response.body().getAttendance_auto_id().equals("0"))
                                {
                                    att_id="0";
                                }else
                                {
                                    att_id=response.body().getAttendance_auto_id();
                                }

                                try {

                                    // Stops the animation only after all fields are set.
                                    // Exceptions are logged so that a view detached by then does
                                    // not crash the callback.
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                                }catch (NullPointerException e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentManagerDetails");

                                }catch (IllegalStateException e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentManagerDetails");

                                }catch (Exception e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentManagerDetails");
                                }

                            } else {

                                try {
                                    // A true session with a false status shows the server's
                                    // message. sessionExpire stays false, so OK only removes this
                                    // fragment.
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                                } catch (Exception e) {

                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                                }
                            }

                        } else {

                            // A session flag other than "true" makes the dialog's OK button take
                            // the logout path.
                            sessionExpire=true;

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (Exception e)
                            {
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }

                        }
                    } else {

                        try {

                            // An HTTP error code gets a generic message; the overlay stays up
                            // underneath it.
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                        } catch (Exception e) {

                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                        }

                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerInfoModel> call, Throwable t) {

                    try {
                        // Network failures or body conversion failures end here with the same
                        // generic dialog.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                    }
                }
            });

        } catch (Exception e) {

            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment MANAGERDETAILS");

        }
    }

    //Here to Delete manager
    public void deleteManager(){

        // Sends both ids and the username stored by the fetch. The outcome is shown in the shared
        // dialog, whose OK button closes the screen.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).deleteManager(spa_id,manager_id,username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if(response.isSuccessful()) {

                    if(response.body().getSession_w().equals("true")) {

                        if(response.body().getStatus_W().equals("true")) {

                            // Set before the dialog is shown, so that OK refreshes the manager
                            // list and then removes this fragment.
                            checkUserDelete=true;

                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success.", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {

                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }

                            // Keeps the spinner visible behind the success dialog. The delete icon
                            // was already hidden by the click handler, and no branch here restores
                            // it.
                            progress_delete.setVisibility(View.VISIBLE);

                        }else
                        {
                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {

                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }
                        }

                    }else
                    {
                        // An expired session on delete uses the same logout path as the profile
                        // fetch.
                        sessionExpire=true;

                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        }catch (Exception e)
                        {
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                        }
                    }

                }else
                {
                    try {

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {

                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                } catch (Exception e) {

                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                }
            }
        });

    }

    //Here to Update Attendance...
    public void updateAttendance()
    {
        // Sends att_id so the server can change the existing record. Unlike getManagerView, it
        // checks the status flag before the session flag. Success hides the popup and shows a
        // toast without fetching again, so the stored present_status and job_shift keep the values
        // chosen in the popup.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ModularAppointmentsApi.class).updateAttendance(spa_id,current_date,att_user_id,present_status,job_shift,att_for,att_id).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if(response.isSuccessful())
                {
                    // A false status and a false session both show the server's message as a
                    // toast; neither one starts the logout path.
                    if(response.body().getStatus_W().equals("true"))
                    {
                        if(response.body().getSession_w().equals("true"))
                        {
                            relative_pop_attendance.setVisibility(View.GONE);

                            Toast.makeText(activity, "Attendance Update Successfully", Toast.LENGTH_LONG).show();

                        }else {

                            Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                        }
                    }else
                    {
                        Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                    }
                }else
                {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

            }
        });
    }

    //Here to Set Attendance...
    public void setAttendance()
    {
        // Sends the same parameters as updateAttendance except att_id, because no record exists
        // yet. On success it fetches the profile again, so att_id takes the server's new id and
        // the next save goes through updateAttendance.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ModularAppointmentsApi.class).setAttendance(spa_id,current_date,att_user_id,present_status,job_shift,att_for).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if(response.isSuccessful())
                {
                    if(response.body().getStatus_W().equals("true"))
                    {
                        if(response.body().getSession_w().equals("true"))
                        {
                            relative_pop_attendance.setVisibility(View.GONE);

                            Toast.makeText(activity, "Attendance Filled Successfully", Toast.LENGTH_LONG).show();

                            // Also restarts nothing visual; the preload overlay is not shown again
                            // for this second fetch.
                            getManagerView();

                        }else {

                            Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                        }
                    }else
                    {
                        Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                    }
                }else
                {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

            }
        });
    }

    //Here some methods of animation
    //Here to set visibility for Progressbar...
    public void progressStateVisible(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable therapy_animationDrawable) {

        // The parameters shadow the fields of the same names; every call here passes those fields.
        linear_therapylist_preload.setVisibility(View.VISIBLE);

        image_therapylist_progress.setVisibility(View.VISIBLE);

        therapy_animationDrawable.start();
    }

    //Here to set Visibility gone for progressbar...
    public void progressStateVisibleGone(LinearLayout therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable therapy_animationDrawable) {

        // Hides both the container and the image, and stops the frame animation so it does not
        // keep running off-screen.
        therapylist_preload.setVisibility(View.GONE);

        image_therapylist_progress.setVisibility(View.GONE);

        therapy_animationDrawable.stop();

    }

    //Here for Clicking view
    public void clickEvents() {

        // Notifies the parent screen that matches the role, then removes this fragment from the
        // activity manager by its own tag.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(preferencesFile.getr_roll_type().equals("1")) {

                    if (onOwnerManagerUiUpdate != null) {

                        onOwnerManagerUiUpdate.onManagerListUIupdate("update");
                    }
                }
                if (preferencesFile.getr_roll_type().equals("2")) {

                    // For role "2" this listener is called directly. In backPressed and the OK
                    // handler the same kind of call is guarded by a null check.
                    onManagerMoreUpdate.onManagerMoreupdateFromManagerDetails();
                }

                // Depends on the host adding this fragment with the tag "fragmentManagerDetails";
                // the OK handler relies on the same tag.
                Fragment fragment=getFragmentManager().findFragmentByTag("fragmentManagerDetails");

                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });

        linear_delete_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the delete icon for the spinner while the request runs.
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);

                deleteManager();

            }
        });

        linear_attendance_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle =new Bundle();
                // Role "1" sends "owner" as the "from" value and every other role sends "manager".
                // The table receives the manager's id as user_id, and attendance_for "1" matches
                // the att_for value used by the popup.
                if(preferencesFile.getr_roll_type().equals("1")) {

                    bundle.putString("from","owner");
                }else
                {
                    bundle.putString("from","manager");
                }
                bundle.putString("user_id",manager_id);

                bundle.putString("spa_id",spa_id);

                bundle.putString("attendance_for","1");

                fragmentAttendanceTable.setArguments(bundle);

                // Replaces whatever is inside frame_manager_details. The tag must match the one
                // backPressed looks up.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_manager_details, fragmentAttendanceTable, "fragmentAttendanceTable").commit();

            }
        });

        linear_edit_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle =new Bundle();

                // The edit screen gets the same two ids this screen received, so it can load and
                // save the same manager.
                bundle.putString("manager_id",manager_id);
                bundle.putString("spa_id",spa_id);

                fragmentOwnerNEManager.setArguments(bundle);

                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_manager_details, fragmentOwnerNEManager, "fragmentOwnerNEManager").commit();

            }
        });

        // Prepares and opens the popup. It pre-selects the radios from the values the fetch
        // stored, sets the user, date and target, and leaves att_id deciding between create and
        // update.
        linear_add_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(relative_pop_attendance != null) {

                    // Re-enables save, which the save handler disables after sending, so the user
                    // can submit again each time the popup opens.
                    if(linear_save_attendance != null)
                    {
                        linear_save_attendance.setClickable(true);

                    }
                    // For an existing record, the radios are checked to match the stored strings.
                    // A stored value other than "1" or "0" for presence, or "1" or "2" for shift,
                    // leaves those radios as they were.
                    if (!att_id.equals("0")) {

                        if (present_status.equals("1")) {

                            radio_present.setChecked(true);

                            radio_absent.setChecked(false);

                            present_status="1";

                        } else if (present_status.equals("0")) {

                            radio_absent.setChecked(true);

                            radio_present.setChecked(false);

                            present_status="0";
                        }

                        if(job_shift.equals("1")){

                            radio_morning.setChecked(true);

                            radio_afternoon.setChecked(false);

                            job_shift="1";

                        }else if(job_shift.equals("2"))
                        {
                            radio_afternoon.setChecked(true);

                            radio_morning.setChecked(false);

                            job_shift="2";

                        }

                    } else {

                        // With no record all radios are cleared. The stored strings are not reset,
                        // so save validation reads whatever the fetch or earlier taps left in
                        // them.
                        radio_absent.setChecked(false);
                        radio_present.setChecked(false);

                        radio_morning.setChecked(false);
                        radio_afternoon.setChecked(false);
                    }

                    // The popup shows the name currently displayed in the profile view, which may
                    // still be the layout text if the fetch has not finished.
                    text_emp_name.setText(thin_manager_name.getText().toString());

                    att_user_id=manager_id;

                    // Calendar.MONTH is zero-based, so getMonthNumber shifts it up by one, with no
                    // zero padding. For example, day 7 and MONTH 4 give "7-5-" followed by the
                    // four-digit year.
                    current_date=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) +"-" +String.valueOf(getMonthNumber(calendar.get(Calendar.MONTH))) +"-" +String.valueOf(calendar.get(Calendar.YEAR));

                    att_for="1";

                    if(att_id.equals("0"))
                    {
                        att_id="0";
                    }else{
                        att_id=att_id;
                    }

                    // Shown only after all fields are set, so save never sees the popup without
                    // att_user_id filled.
                    relative_pop_attendance.setVisibility(View.VISIBLE);

                }

            }
        });

        // Tapping the popup's backdrop closes it without clearing any chosen values.
        relative_pop_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relative_pop_attendance.setVisibility(View.GONE);

            }
        });

        // Each choice row writes its request value and checks one radio of the pair while
        // unchecking the other. Morning is "1" and afternoon is "2".
        linear_morning_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                job_shift="1";
                radio_afternoon.setChecked(false);
                radio_morning.setChecked(true);

            }
        });

        // The afternoon row sets shift "2" and checks only the afternoon radio.
        linear_afternoon_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                job_shift="2";
                radio_morning.setChecked(false);
                radio_afternoon.setChecked(true);

            }
        });

        // Presence rows use "1" for present and "0" for absent, and mirror the radios in the same
        // way.
        linear_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                present_status="1";
                radio_absent.setChecked(false);
                radio_present.setChecked(true);

            }
        });

        // The absent row sets "0" and checks only the absent radio.
        linear_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                present_status="0";
                radio_present.setChecked(false);
                radio_absent.setChecked(true);

            }
        });

        // Fills a default date and target, shows a toast for each missing required value, and
        // sends a request only when all five required values are non-empty.
        linear_save_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(current_date.equals(""))
                {
                    // The date default is built in the same day-month-year format as the popup
                    // opener uses.
                    current_date=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) +"-" +String.valueOf(getMonthNumber(calendar.get(Calendar.MONTH))) +"-" +String.valueOf(calendar.get(Calendar.YEAR));
                }

                if(att_user_id.equals(""))
                {
                    Toast.makeText(activity, "Something Went Wrong. Try again.", Toast.LENGTH_LONG).show();

                }

                if(att_for.equals(""))
                {
                    att_for="1";
                }

                if(present_status.equals("")) {

                    Toast.makeText(activity, "Please Select Attendance Presence.", Toast.LENGTH_LONG).show();
                }

                if(job_shift.equals("")) {

                    Toast.makeText(activity, "Please Select Job Shift.", Toast.LENGTH_LONG).show();
                }
                // Only this combined check decides whether a request is sent; the toasts above do
                // not stop the handler on their own.
                if(!current_date.equals("") && !att_user_id.equals("") && !present_status.equals("") && !job_shift.equals("") && !att_for.equals(""))
                {
                    // Disabled to block repeat taps while the request runs. The popup opener turns
                    // it back on.
                    linear_save_attendance.setClickable(false);

                    // "0" means no existing record, so a new one is created; any other id updates
                    // that record.
                    if(att_id.equals("0")) {

                        setAttendance();

                    }else
                    {
                        updateAttendance();
                    }
                    // The popup is hidden right after enqueueing, before the response arrives;
                    // results are reported by toast.
                    relative_pop_attendance.setVisibility(View.GONE);

                }else
                {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

                }

            }
        });

        // The OK button's behaviour depends on the flags set by the callbacks: without an expired
        // session it closes this fragment, and with an expired session it logs out.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!sessionExpire) {

                    // After a confirmed delete, the owner's list is told to refresh before this
                    // fragment is removed, so the deleted manager drops out of the list.
                    if(checkUserDelete)
                    {

                        if (onOwnerManagerUiUpdate != null) {

                            onOwnerManagerUiUpdate.onManagerListUIupdate("update");
                        }

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerDetails");

                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

                    }else
                    {
                        Fragment fragment=getFragmentManager().findFragmentByTag("fragmentManagerDetails");

                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                    }

                    try {

                        // Hides the dialog after the removal has been committed. Exceptions from a
                        // detached view are only logged.
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");

                    } catch (IllegalStateException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");
                    }


                }else if (sessionExpire) {
                    try {

                        // Logs out through the service only when a login is still recorded, so a
                        // second tap does not repeat the logout.
                        if(preferencesFile.getLogin())
                        {
                            LogoutWithService.LogoutFromService(activity,preferencesFile);

                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");

                    } catch (IllegalStateException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");
                    }
                }
            }
        });
    }

    /**
     * The type argument is ignored; any update from the edit screen triggers a fresh fetch of the
     * profile.
     */
    @Override
    public void DetailsUpdateUi(String type) {

        getManagerView();
    }

    /**
     * Looks up both possible parents by tag in the manager this fragment is attached to. A missing
     * tag gives null, which the cast keeps as null. If the first cast throws, the second listener
     * is left unassigned.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment homeUI=getFragmentManager().findFragmentByTag("fragmentOwnerManager");

        Fragment managerMoreUI=getFragmentManager().findFragmentByTag("fragmentManagerMore");

        try{

            onOwnerManagerUiUpdate=(onOwnerManagerUiUpdate)homeUI;
            onManagerMoreUpdate=(onManagerMoreUpdate)managerMoreUI;

        }catch (ClassCastException e){

            Log.d("Exception", "FROM FragmentMnagerDetails");
        }

    }

    //Here for month number...
    public String getMonthNumber(int value)
    {
        // Maps a zero-based Calendar month to a one-based string, so 0 gives "1" and 10 gives
        // "11". Every other value, including 11 and anything outside 0 to 11, falls through to
        // "12".
        if(value == 0)
        {
            return "1";

        }else if(value == 1)
        {
            return "2";

        }else if(value == 2)
        {
            return "3";

        }else if(value == 3)
        {
            return "4";

        }else if(value == 4)
        {
            return "5";

        }else if(value == 5)
        {
            return "6";

        }else if(value == 6)
        {
            return "7";

        }else if(value == 7)
        {
            return "8";

        }else if(value == 8)
        {
            return "9";

        }else if(value == 9)
        {
            return "10";

        }else if(value == 10)
        {
            return "11";

        }else
        {
            return "12";
        }
    }

    //Here Interfaces to communicate with the parent fragments.....
    public interface onOwnerManagerUiUpdate {
        /**
         * Called with "update" when this screen closes or after a delete, so the manager list can
         * reload.
         */
        void onManagerListUIupdate(String update);
    }

    public interface onManagerMoreUpdate {
        /**
         * Called when the screen closes for role "2", so the more screen can refresh.
         */
        void onManagerMoreupdateFromManagerDetails();
    }
}
