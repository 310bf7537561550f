/*
 * Shows one co-owner's profile, fetched with Retrofit using the spa_id and coowner_id passed in
 * the fragment arguments. It also offers close, edit and, for role type "1", delete actions. Both
 * requests report their outcome through one in-layout dialog. The sessionExpire and
 * checkUserDelete flags, set in the callbacks, decide what the dialog's OK button does: log out,
 * or remove this fragment. Listener fragments found by tag in onAttach are notified on close and
 * on back. onCreateView must read the arguments before getManagerView runs, and must find every
 * view before clickEvents wires the listeners.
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
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerManagerInfoModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the edit fragment's onCoownerDetailsUpdateUi interface, so the nested edit screen can
 * make this fragment reload its details through DetailsUpdateUi.
 */
public class FragmentCoownerDetails extends Fragment implements FragmentOwnerNECoowner.onCoownerDetailsUpdateUi {

    private Activity activity;

    private LinearLayout linear_close, linear_delete_coowner, linear_edit_coowner;

    /**
     * Nested edit fragment, created once per view creation. The edit click shows this same
     * instance, and backPressed checks it.
     */
    private FragmentOwnerNECoowner fragmentOwnerNECoowner;

    /**
     * The activity's support fragment manager. Every transaction here goes through it, including
     * removing this fragment itself by its tag.
     */
    private FragmentManager fragmentManager;

    private CircleImageView circle_coowner_profile;

    private ThineTextView thin_coowner_name, thin_coowner_username, thin_coowner_contact, thin_coowner_of, thin_coowner_since,
            thin_coowner_state, thin_coowner_city, thin_coowner_email, thin_coowner_address;

    private ProgressBar progress_delete;

    private ImageView image_delete;

    /**
     * Loading overlay whose frame animation runs from view creation until a fully successful
     * details response arrives.
     */
    private LinearLayout linear_therapylist_preload;

    private ImageView image_therapylist_progress;

    private AnimationDrawable therapy_animationDrawable;

    private PreferencesFile preferencesFile;

    /**
     * One dialog layout is reused for every success, error and session message. Its OK handler
     * reads the two flags below to decide what happens next.
     */
    private RelativeLayout relative_session_dialog;

    private ThineTextView thin_session_dialog_message;

    private TextView text_session_dialog_title;

    private LinearLayout linear_session_ok;

    /**
     * Set by either request when the response's session value is not "true". OK then logs out
     * instead of closing this fragment.
     */
    private boolean sessionExpire = false;
    /**
     * Set only by a delete whose session and status are both "true". OK then notifies the owner
     * list before removing this fragment.
     */
    private boolean checkUserDelete = false;

    /**
     * Assigned in onAttach from fragments looked up by tag. Either listener may be null when no
     * such fragment exists.
     */
    public onOwnerCoownerUiUpdate onOwnerCoownerUiUpdate;
    public onCoownerMoreUpdate onCoownerMoreUpdate;

    /**
     * Read from the arguments, passed to both requests, and forwarded unchanged to the edit
     * fragment.
     */
    private String coowner_id;
    private String spa_id;

    /**
     * Filled only by a successful details response whose username is not "null". deleteManager
     * sends whatever value it holds when it is called.
     */
    private String username;


    /**
     * Empty public constructor, which Android needs to recreate the fragment itself.
     */
    public FragmentCoownerDetails() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coowner_details, container, false);


        // Cached activity, used later inside the Retrofit callbacks for Glide and for the adapter.
        activity = getActivity();


        // shared preferences holding the login state
        preferencesFile = new PreferencesFile(getActivity());


        // check whether any argument is available or not
        if (getArguments() != null) {

            // Keys must match those the caller puts in. If the arguments are null, both ids stay
            // null and are still sent with the request.
            coowner_id = getArguments().getString("coowner_id");
            spa_id = getArguments().getString("spa_id");

        }

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        linear_edit_coowner = (LinearLayout) view.findViewById(R.id.linear_edit_coowner);
        linear_delete_coowner = (LinearLayout) view.findViewById(R.id.linear_delete_coowner);
        progress_delete = (ProgressBar) view.findViewById(R.id.progress_delete);
        image_delete = (ImageView) view.findViewById(R.id.image_delete);

        // Delete visibility is only changed while logged in. Otherwise the layout's own default
        // stays in place.
        if (preferencesFile.getLogin()) {

            // Only role type "1" gets a visible, clickable delete button. Role type "2" and every
            // other value hide it and disable clicks.
            if (preferencesFile.getr_roll_type().equals("1")) {

                linear_delete_coowner.setVisibility(View.VISIBLE);

                linear_delete_coowner.setClickable(true);

            } else if (preferencesFile.getr_roll_type().equals("2")) {

                linear_delete_coowner.setVisibility(View.GONE);
                linear_delete_coowner.setClickable(false);

            } else {

                linear_delete_coowner.setVisibility(View.GONE);
                linear_delete_coowner.setClickable(false);
            }
        }


        circle_coowner_profile = (CircleImageView) view.findViewById(R.id.circle_coowner_profile);

        thin_coowner_name = (ThineTextView) view.findViewById(R.id.thin_coowner_name);
        thin_coowner_username = (ThineTextView) view.findViewById(R.id.thin_coowner_username);
        thin_coowner_contact = (ThineTextView) view.findViewById(R.id.thin_coowner_contact);
        thin_coowner_of = (ThineTextView) view.findViewById(R.id.thin_coowner_of);
        thin_coowner_since = (ThineTextView) view.findViewById(R.id.thin_coowner_since);
        thin_coowner_state = (ThineTextView) view.findViewById(R.id.thin_coowner_state);
        thin_coowner_city = (ThineTextView) view.findViewById(R.id.thin_coowner_city);
        thin_coowner_email = (ThineTextView) view.findViewById(R.id.thin_coowner_email);
        thin_coowner_address = (ThineTextView) view.findViewById(R.id.thin_coowner_address);


        // A fresh edit fragment per view creation, so each time the view is rebuilt its arguments
        // are set again on the edit click.
        fragmentOwnerNECoowner = new FragmentOwnerNECoowner();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, including the first one, each time this
        // view is created.
        getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);


        // loading indicator shown until the details arrive
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // The background must be set before getBackground is cast to AnimationDrawable. The
        // animation starts at once, so the overlay covers the empty fields until data arrives.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);

        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);

        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);

        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        // Runs after the arguments are read, because the request uses spa_id and coowner_id.
        // clickEvents comes after all findViewById calls, because its listeners use those views.
        getManagerView();

        clickEvents();

        return view;
    }


    /*
    * Handles a back press. Returns true when the press was consumed here
    * (by the nested edit fragment); otherwise notifies the listeners and returns false. */

    public boolean backPressed() {


        // The edit fragment gets the first chance to handle back. If it does not consume the
        // press, it is removed here, and the press still counts as consumed.
        if (fragmentOwnerNECoowner != null && fragmentOwnerNECoowner.isVisible()) {


            if (fragmentOwnerNECoowner.backPressed()) {


                return true;

            } else {

                // Looked up by the same tag that the edit click gives when replacing the
                // container. The removal itself goes through the activity's fragment manager.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNECoowner");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();

                return true;
            }

        } else {


            // With no edit screen showing, role type "1" tells the owner list to refresh and role
            // type "2" tells the more fragment. Returning false lets the caller carry out its own
            // back handling.
            if (preferencesFile != null && preferencesFile.getr_roll_type().equals("1")) {

                if (onOwnerCoownerUiUpdate != null) {

                    onOwnerCoownerUiUpdate.onCoownerListUIupdate("update");
                }
            }


            if (preferencesFile != null && preferencesFile.getr_roll_type().equals("2")) {


                if (onCoownerMoreUpdate != null) {

                    onCoownerMoreUpdate.onCoownerMoreupdateFromManagerDetails();
                }

            }


            return false;
        }
    }


    /**
     * Asynchronous load that fills the views. It is called from onCreateView and again whenever
     * the edit fragment calls DetailsUpdateUi. A response is accepted only when the HTTP call
     * succeeds and both the session and status strings equal "true". Every other path shows the
     * dialog.
     */
    public void getManagerView() {

        try {

            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getManagerVIEW(spa_id, coowner_id).enqueue(new Callback<OwnerManagerInfoModel>() {
                @Override
                public void onResponse(final Call<OwnerManagerInfoModel> call, Response<OwnerManagerInfoModel> response) {

                    if (response.isSuccessful()) {

                        // The flags are compared as strings. Any session value other than "true"
                        // is treated as an expired session.
                        if (response.body().getSession_W().equals("true")) {


                            if (response.body().getStatus_W().equals("true")) {


                                try {

                                    // The picture file name is appended to a fixed base path. A
                                    // load exception is caught and logged, so the text fields
                                    // below are still filled.
                                    Glide
                                            .with(activity)
                                            .load("http://www.spa-portal.example/spa/spa_assets/profile/" + response.body().getW_manager_pic())
                                            .into(circle_coowner_profile);

                                } catch (Exception e) {


                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                                }



                                // A field whose value is the literal text "null" is skipped, so
                                // the view keeps whatever it already shows, including the value
                                // from an earlier load.
                                if (!response.body().getW_manager_name().equals("null")) {
                                    thin_coowner_name.setText(response.body().getW_manager_name());
                                }


                                if (!response.body().getW_manager_username().equals("null")) {
                                    thin_coowner_username.setText(response.body().getW_manager_username());
                                    // Kept so that deleteManager can send the username with the
                                    // request.
                                    username = response.body().getW_manager_username();
                                }


                                if (!response.body().getW_manager_phone().equals("null")) {
                                    thin_coowner_contact.setText(response.body().getW_manager_phone());
                                }


                                if (!response.body().getW_spa_name().equals("null")) {
                                    thin_coowner_of.setText(response.body().getW_spa_name());
                                }


                                if (!response.body().getW_join_date().equals("null")) {
                                    thin_coowner_since.setText(response.body().getW_join_date());
                                }


                                if (!response.body().getW_manager_state().equals("null")) {
                                    thin_coowner_state.setText(response.body().getW_manager_state());
                                }


                                if (!response.body().getW_manager_city().equals("null")) {
                                    thin_coowner_city.setText(response.body().getW_manager_city());
                                }


                                if (!response.body().getW_manager_email().equals("null")) {
                                    thin_coowner_email.setText(response.body().getW_manager_email());
                                }


                                if (!response.body().getW_manager_address().equals("null")) {
                                    thin_coowner_address.setText(response.body().getW_manager_address());
                                }


                                // The overlay is hidden only in this fully successful branch. In
                                // the error branches it keeps animating behind the dialog.
                                try {

                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


                                } catch (NullPointerException e) {

                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");


                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");


                                } catch (Exception e) {


                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");
                                }



                            } else {


                                try {


                                    // The server rejected the request but the session is valid:
                                    // its message is shown, and sessionExpire stays false, so OK
                                    // simply removes this fragment.
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                                } catch (Exception e) {


                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                                }
                            }


                        } else {

                            // Set before the dialog opens, so the OK click that follows takes the
                            // logout path.
                            sessionExpire = true;

                            try {


                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");

                            } catch (Exception e) {


                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }
                        }


                    } else {


                        try {


                            // Non-2xx HTTP response: a fixed generic message is shown, and neither
                            // flag changes, so OK closes this fragment.
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                        } catch (Exception e) {


                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                        }

                    }

                }

                @Override
                public void onFailure(Call<OwnerManagerInfoModel> call, Throwable t) {

                    try {


                        // Network or parsing failure: same generic message, and the flags are
                        // untouched.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");

                    } catch (Exception e) {


                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                    }
                }
            });

        } catch (Exception e) {


            // Catches exceptions thrown while the adapter, the API proxy or the call is being
            // built or enqueued, not those thrown inside the callbacks.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment MANAGERDETAILS");
        }

    }


    // delete Manager
    public void deleteManager() {


        // Sends spa_id, coowner_id and the cached username, then reports the result through the
        // shared dialog. Its branches mirror getManagerView's three-level check.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).deleteManager(spa_id, coowner_id, username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {


                if (response.isSuccessful()) {

                    if (response.body().getSession_w().equals("true")) {


                        if (response.body().getStatus_W().equals("true")) {


                            // Must be set before the dialog is shown, so the OK handler removes
                            // this fragment and refreshes the owner list.
                            checkUserDelete = true;


                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success.", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {


                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }


                            // The spinner stays visible after success, because the OK button then
                            // removes the whole fragment.
                            progress_delete.setVisibility(View.VISIBLE);


                        } else {

                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {


                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                            }
                        }


                    } else {

                        // An expired session during delete is handled like one during load: the
                        // flag is set, then the logout message is shown.
                        sessionExpire = true;


                        try {


                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");

                        } catch (Exception e) {


                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerDetails");
                        }

                    }


                } else {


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


    /**
     * Shows the overlay and starts the frame animation. The drawable passed in must be the
     * background of progress_image for the animation to appear.
     */
    public void progressStateVisible(LinearLayout linear_preload, ImageView progress_image, AnimationDrawable therapy_animationDrawable) {

        linear_preload.setVisibility(View.VISIBLE);
        progress_image.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Reverse of progressStateVisible: hides both views and stops the animation so it no longer
     * runs while hidden.
     */
    public void progressStateVisibleGone(LinearLayout linear_preload, ImageView progress_image, AnimationDrawable therapy_animationDrawable) {

        linear_preload.setVisibility(View.GONE);
        progress_image.setVisibility(View.GONE);
        therapy_animationDrawable.stop();
    }


    /**
     * Wires the four click listeners: close, delete, edit, and the dialog's OK. It must run after
     * onCreateView has assigned every view and the fragment manager.
     */
    public void clickEvents() {


        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close notifies the same listener as backPressed for each role type, then removes
                // this fragment using the tag "fragmentCoownerDetails" that it was added under.
                if (preferencesFile.getr_roll_type().equals("1")) {

                    if (onOwnerCoownerUiUpdate != null) {

                        onOwnerCoownerUiUpdate.onCoownerListUIupdate("update");
                    }
                }
                if (preferencesFile.getr_roll_type().equals("2")) {


                    onCoownerMoreUpdate.onCoownerMoreupdateFromManagerDetails();
                }


                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentCoownerDetails");


                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();

            }
        });


        linear_delete_coowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Swaps the delete icon for the spinner before the request starts, so the user
                // sees that it is running.
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);


                deleteManager();

            }
        });


        linear_edit_coowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Forwards the same two ids under the same keys that this fragment reads. The edit
                // fragment replaces the contents of frame_coowner_details under the tag that
                // backPressed looks up.
                Bundle bundle = new Bundle();

                bundle.putString("coowner_id", coowner_id);
                bundle.putString("spa_id", spa_id);

                fragmentOwnerNECoowner.setArguments(bundle);

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_coowner_details, fragmentOwnerNECoowner, "fragmentOwnerNECoowner")
                        .commit();
            }
        });


        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Valid session: after a successful delete, the owner list is told to refresh. In
                // both cases this fragment is removed by tag, and then the dialog is hidden.
                if (!sessionExpire) {


                    if (checkUserDelete) {


                        if (onOwnerCoownerUiUpdate != null) {

                            onOwnerCoownerUiUpdate.onCoownerListUIupdate("update");
                        }


                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentCoownerDetails");


                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();


                    } else {


                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentCoownerDetails");


                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }


                    try {

                        CustomGlide.sessionDialogGone(relative_session_dialog);


                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");


                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");


                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerDetails");
                    }


                } else if (sessionExpire) {


                    try {

                        // Expired session: logs out through the service only if the preferences
                        // still say logged in, then hides the dialog. This fragment is not removed
                        // on this path.
                        if (preferencesFile.getLogin()) {


                            LogoutWithService.LogoutFromService(activity, preferencesFile);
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
     * Called by the edit fragment after a change. The argument is ignored; the details are fetched
     * again and the views refilled, without showing the loading overlay again.
     */
    @Override
    public void DetailsUpdateUi(String update) {

        getManagerView();
    }


    /**
     * Looks up the two listener fragments by tag. A tag with no fragment casts to null. If a found
     * fragment lacks the interface, the ClassCastException is logged, and a failure on the first
     * cast leaves onCoownerMoreUpdate unassigned.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        /* look up the owner and coowner-more fragments and
         * use them as listeners if they implement the interfaces. */
        Fragment fragmentOwner = getFragmentManager().findFragmentByTag("fragmentOwnerCoowner");

        Fragment fragmentMore = getFragmentManager().findFragmentByTag("fragmentCoownerMore");

        try {


            onOwnerCoownerUiUpdate = (onOwnerCoownerUiUpdate) fragmentOwner;

            onCoownerMoreUpdate = (onCoownerMoreUpdate) fragmentMore;

        } catch (ClassCastException e) {


            Log.d("Exception", "FROM FragmentMnagerDetails");
        }

    }

    /*
    * Callback interfaces used to notify other fragments about changes. */

    public interface onOwnerCoownerUiUpdate {

        /**
         * Every call site in this fragment passes the string "update".
         */
        void onCoownerListUIupdate(String update);
    }


    /**
     * Used only for role type "2" to tell the more screen to refresh.
     */
    public interface onCoownerMoreUpdate {

        void onCoownerMoreupdateFromManagerDetails();
    }

    /**
     * Maps a zero-based month index to a one-based string, for example 0 gives "1" and 9 gives
     * "10". The final else returns "12" for 11 and for any value outside 0 to 10, negatives
     * included.
     */
    public String getMonthNumber(int month) {


        if (month == 0) {

            return "1";

        } else if (month == 1) {

            return "2";

        } else if (month == 2) {

            return "3";

        } else if (month == 3) {

            return "4";

        } else if (month == 4) {

            return "5";

        } else if (month == 5) {

            return "6";

        } else if (month == 6) {

            return "7";

        } else if (month == 7) {

            return "8";

        } else if (month == 8) {

            return "9";

        } else if (month == 9) {

            return "10";

        } else if (month == 10) {

            return "11";

        } else {

            return "12";
        }

    }

}
