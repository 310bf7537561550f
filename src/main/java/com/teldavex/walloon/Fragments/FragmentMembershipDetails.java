/*
 * Shows one membership's details to a spa owner and lets the owner delete it or switch it between
 * active and inactive. onCreateView reads the spa and membership ids from the arguments, binds the
 * views, starts a frame-animation preloader and calls getMembershipView. That method's Retrofit
 * callback fills the header texts, the pricing table and the acdeTherapy status code. The action
 * popup's choices send the opposite of that code, or "3" for delete, through acdeMembership. Both
 * requests report through one shared in-layout dialog, and the sessionExpire and checkUserDelete
 * flags set before it opens decide what its OK button does: log out, or notify the parent listener
 * and remove this fragment by its "fragmentMembershipDetails" tag.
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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.OwnerMembershipPricingDetailsAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerMembershipApi;
import com.teldavex.walloon.Model.OwnerMembershipPricingDetailsModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lives as a tagged fragment that removes itself through its activity's support fragment manager;
 * the parent list learns of changes only through the onOwnerMembershipUiUpdate listener found in
 * onAttach.
 */
public class FragmentMembershipDetails extends Fragment {

    /**
     * Captured once in onCreateView and used as the Context for preferences, the adapter, colour
     * lookups, Retrofit and logout, including inside network callbacks that run later.
     */
    private Activity activity;
    private PreferencesFile preferencesFile;

    /**
     * Both come from the fragment arguments and are passed, spa first, to every API call; without
     * arguments they stay null.
     */
    private String membership_id, spa_id;

    // PROGRESS BAR
    private AnimationDrawable therapy_animationDrawable;
    /**
     * The preloader container, its image and the AnimationDrawable read from that image's
     * background are always passed together to progressStateVisible and progressStateVisibleGone.
     */
    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress;

    /**
     * Taken from the host activity, not from this fragment, and used for every remove transaction
     * below.
     */
    private FragmentManager fragmentManager;
    /**
     * Created fresh in onCreateView; this class only asks it about visibility in backPressed and
     * never adds it itself.
     */
    private FragmentOwnerNEMembership fragmentOwnerNEMembership;
    /**
     * linear_close dismisses the fragment, linear_delete_manager opens the action popup.
     */
    private LinearLayout linear_close, linear_delete_manager;
    /**
     * The popup container and its two choices; tapping the container outside the choices hides it
     * again.
     */
    private LinearLayout linear_pop_therapy_action, linear_select_delete, linear_select_active;
    /**
     * thin_acde_text labels the toggle choice with the action it will perform, which is the
     * opposite of the status shown in thin_status.
     */
    private ThineTextView thin_membership_of, thin_membership_name,
            thin_ship_price, thin_ship_therapy, thin_status, thin_acde_text;

    // RECYCLER VIEW
    private ArrayList<OwnerMembershipPricingDetailsModel.Country> ownerMembershipPricingDetailsModel;
    /**
     * Renders the ownerMembershipPricingDetailsModel list; that list is cleared and refilled in
     * place after each load rather than replaced, so the adapter keeps working on the same
     * instance.
     */
    private OwnerMembershipPricingDetailsAdapter ownerMembershipPricingDetailsAdapter;
    private RecyclerView recycler_ship_table;

    // ANIMATION
    private Animation animShow, animHide;

    //PROGRESS
    private ProgressBar progress_delete;
    /**
     * image_delete and progress_delete swap places while a delete or toggle request is running.
     */
    private ImageView image_delete;

    // STATUS
    private String acdeTherapy;

    // SESSION DIALOG
    private RelativeLayout relative_session_dialog;
    /**
     * One dialog serves every outcome of both requests; CustomGlide fills in its title and
     * message, and the OK button listener reads sessionExpire and checkUserDelete to decide what
     * dismissing it means.
     */
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;

    // SESSION EXPIRE TRUE
    private boolean sessionExpire = false, checkUserDelete = false;

    /**
     * Builds the view, wires the table and dialog, shows the preloader, then calls
     * getMembershipView and clickEvents in that order. The request is only enqueued here, so its
     * callback fills the views after this method has returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_membership_details, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);

        // Without arguments both ids stay null, but the request at the end of this method is still
        // made.
        if (getArguments() != null) {
            membership_id = getArguments().getString("membership_id");
            spa_id = getArguments().getString("spa_id");
        }

        linear_close = (LinearLayout) rootview.findViewById(R.id.linear_close);
        linear_delete_manager = (LinearLayout) rootview.findViewById(R.id.linear_delete_manager);

        progress_delete = (ProgressBar) rootview.findViewById(R.id.progress_delete);
        image_delete = (ImageView) rootview.findViewById(R.id.image_delete);

        thin_status = (ThineTextView) rootview.findViewById(R.id.thin_status);
        thin_membership_of = (ThineTextView) rootview.findViewById(R.id.thin_membership_of);
        thin_membership_name = (ThineTextView) rootview.findViewById(R.id.thin_membership_name);
        thin_ship_price = (ThineTextView) rootview.findViewById(R.id.thin_ship_price);
        thin_ship_therapy = (ThineTextView) rootview.findViewById(R.id.thin_ship_therapy);

        // RECYCLER  VIEW UI
        ownerMembershipPricingDetailsModel = new ArrayList<>();
        recycler_ship_table = rootview.findViewById(R.id.recycler_ship_table);

        // The adapter gets the same list object that getMembershipView later clears and refills.
        ownerMembershipPricingDetailsAdapter = new OwnerMembershipPricingDetailsAdapter(activity, ownerMembershipPricingDetailsModel);
        RecyclerView.LayoutManager mLayoutManagerEmployee = new LinearLayoutManager(activity);
        recycler_ship_table.setLayoutManager(mLayoutManagerEmployee);
        recycler_ship_table.setItemAnimator(new DefaultItemAnimator());
        recycler_ship_table.setAdapter(ownerMembershipPricingDetailsAdapter);
        recycler_ship_table.setNestedScrollingEnabled(false);

        recycler_ship_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_ship_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Hides the preloader as soon as the table has laid out at least one row. The listener
        // reads linear_therapylist_preload and the drawable, which are assigned further down; it
        // works because global layout callbacks fire only once the view is laid out, after
        // onCreateView has returned. The listener stays registered, so it runs on every later
        // layout pass too.
        recycler_ship_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_ship_table.getChildCount() > 0) {
                    // The visibility check keeps later layout passes from hiding and stopping the
                    // preloader again once it is already gone.
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    }
                }
            }
        });

        // FRAGMENT POPUP MANAGER UI
        fragmentOwnerNEMembership = new FragmentOwnerNEMembership();
        fragmentManager = getActivity().getSupportFragmentManager();

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack,
        // and this runs each time the view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_pop_therapy_action = (LinearLayout) rootview.findViewById(R.id.linear_pop_therapy_action);
        linear_select_delete = (LinearLayout) rootview.findViewById(R.id.linear_select_delete);
        linear_select_active = (LinearLayout) rootview.findViewById(R.id.linear_select_active);

        thin_acde_text = (ThineTextView) rootview.findViewById(R.id.thin_acde_text);

        // THERAPY PROGRESS BAR
        linear_therapylist_preload = (LinearLayout) rootview.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) rootview.findViewById(R.id.image_therapylist_progress);
        // The background must be set before it is read back on the next line, and that resource
        // has to be an animation-list for the cast to AnimationDrawable to succeed.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        // The preloader stays up until the layout listener or a successful load hides it; on a
        // refused or failed load it remains visible behind the dialog.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        // SESSION DIALOG
        relative_session_dialog = rootview.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = rootview.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = rootview.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = rootview.findViewById(R.id.linear_session_ok);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        getMembershipView();
        clickEvents();

        return rootview;
    }

    /**
     * Lets the host route the back button here. It returns true when it handled the press: either
     * the nested fragmentOwnerNEMembership consumed it, or this method removed the fragment tagged
     * "fragmentOwnerNEMembership". When that popup is not visible it sends "update" to the
     * listener and returns false, leaving the host to handle the press.
     */
    public boolean backPressed() {
        if (fragmentOwnerNEMembership != null && fragmentOwnerNEMembership.isVisible()) {
            if (fragmentOwnerNEMembership.backPressed()) {
                return true;
            } else {
                Fragment fragmentMassagePopupManager = getFragmentManager().findFragmentByTag("fragmentOwnerNEMembership");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragmentMassagePopupManager)
                        .commit();

                return true;
            }
        } else {
            if (onOwnerMembershipUiUpdate!=null) {
                onOwnerMembershipUiUpdate.onMembershipListUIupdate("update");
            }
            return false;
        }
    }

    /**
     * Loads the membership and fills the screen. Three checks gate the result in order: HTTP
     * success, the session flag equal to the text "true", then the status flag equal to "true". A
     * refused status shows the server's message, an expired session sets sessionExpire so the
     * dialog's OK logs out, and HTTP errors or transport failures show a generic retry message.
     */
    public void getMembershipView() {

        // A new API proxy is built for each call from CustomRetrofitAdapter and the stored
        // activity.
        OwnerMembershipApi ownerMembershipApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerMembershipApi.class);
        Call<OwnerMembershipPricingDetailsModel> call = ownerMembershipApi.getMembershipView(spa_id, membership_id);
        call.enqueue(new Callback<OwnerMembershipPricingDetailsModel>() {
            @Override
            public void onResponse(Call<OwnerMembershipPricingDetailsModel> call, Response<OwnerMembershipPricingDetailsModel> response) {

                if (response.isSuccessful()) {

                    // Flags arrive as strings, so any session value other than exactly "true" is
                    // treated as expired.
                    if (response.body().getSession_W().equals("true")) {

                        if (response.body().getStatus_W().equals("true")) {

                            if (!response.body().getStatus_W().equals("null")) {
                                // Each catch only logs a fixed message; the header fields and
                                // table below are still filled after an exception here.
                                try {
                                    // ACTIVE maps to code "1" and DEACTIVE to "2", and the toggle
                                    // label gets the opposite word because tapping it performs the
                                    // opposite change. Any other status text matches neither
                                    // branch and leaves acdeTherapy as it was.
                                    if (response.body().getW_membership_status().equals("ACTIVE")) {
                                        acdeTherapy = "1";
                                        thin_acde_text.setText("DEACTIVE");
                                        thin_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
                                    } else if (response.body().getW_membership_status().equals("DEACTIVE")) {
                                        acdeTherapy = "2";
                                        thin_acde_text.setText("ACTIVE");
                                        thin_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
                                    }
                                    // The status text is shown whatever its value, even when
                                    // neither branch above matched.
                                    thin_status.setText(response.body().getW_membership_status());
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                                }catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                                }
                            }

                            // Each header field is written only when the server did not send the
                            // literal text "null"; otherwise the view keeps the text it already
                            // had.
                            if (!response.body().getSpa_name().equals("null")) {
                                thin_membership_of.setText(response.body().getSpa_name());
                            }

                            if (!response.body().getMembership_package_name().equals("null")) {
                                thin_membership_name.setText(response.body().getMembership_package_name());
                            }

                            if (!response.body().getMembership_price().equals("null")) {
                                thin_ship_price.setText(response.body().getMembership_price());
                            }

                            if (!response.body().getMembership_total_therapy_count().equals("null")) {
                                thin_ship_therapy.setText(response.body().getMembership_total_therapy_count());
                            }

                            // Clearing before adding means a reload never shows rows from the
                            // previous response next to the new ones.
                            ownerMembershipPricingDetailsModel.clear();
                            ownerMembershipPricingDetailsAdapter.notifyDataSetChanged();

                            Log.d("sdfghjkl", String.valueOf(response.body().Country.size()));

                            // Country is read as a public field of the response body and holds the
                            // table rows.
                            ownerMembershipPricingDetailsModel.addAll(response.body().Country);

                            // Hidden here directly as well, because an empty table never gives the
                            // layout listener a child row to react to.
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                        } else {
                            // The session is valid but the server refused the request, so its own
                            // message is shown.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!",
                                        thin_session_dialog_message, response.body().getMessage_W());
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }
                        }

                    } else {

                        try {
                            // Set before the dialog opens so that its OK button takes the logout
                            // path instead of closing the fragment.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }

                    }

                } else {
                    // Unsuccessful HTTP codes here, and transport failures in onFailure, show the
                    // same generic retry message.
                    try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                            "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }
                }

            }

            @Override
            public void onFailure(Call<OwnerMembershipPricingDetailsModel> call, Throwable t) {
                try {
                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                        "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }
            }
        });

    }

    /**
     * Sends a status change for this membership. acde uses the same codes as acdeTherapy, "1" for
     * ACTIVE and "2" for DEACTIVE, plus "3" from the delete choice; for example a membership
     * loaded as ACTIVE has acdeTherapy "1", so the toggle calls this with "2". The response is
     * checked in the same three steps as getMembershipView.
     */
    public void acdeMembership(String acde) {

        OwnerMembershipApi ownerMembershipApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerMembershipApi.class);
        Call<StatusSessionModel> call = ownerMembershipApi.acdeMembership(spa_id, membership_id, acde);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if (response.isSuccessful()) {

                    // This model's session getter is getSession_w with a lower-case w, unlike
                    // getSession_W on the details model.
                    if (response.body().getSession_w().equals("true")) {

                        if (response.body().getStatus_W().equals("true")) {

                            try {
                                // Set before the dialog opens so that OK treats the change as
                                // done, notifies the listener and closes this fragment.
                                checkUserDelete = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Success.", thin_session_dialog_message, response.body().getMessage_W());

                                // Keeps the spinner showing behind the success dialog until OK
                                // removes the fragment.
                                progress_delete.setVisibility(View.VISIBLE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }

                        } else {
                            // On a refused change the dialog shows the server's message; OK still
                            // notifies the listener and closes the fragment, as both non-expired
                            // branches of the OK handler do the same.
                            try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                            }
                        }

                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                        }

                    }

                } else {
                    try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                            "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }
                }

            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                        "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                }
            }
        });

    }

    /**
     * Shows the preloader container and image and starts the frame animation;
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout mainLayout, ImageView animationView, AnimationDrawable animationDrawable) {
        mainLayout.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout mainLayout, ImageView animationView, AnimationDrawable animationDrawable) {

        mainLayout.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    // CALL BACK_ METHOD
    public onOwnerMembershipUiUpdate onOwnerMembershipUiUpdate;

    /**
     * Callback to the membership list; every call in this class passes the string "update".
     */
    public interface onOwnerMembershipUiUpdate {
        void onMembershipListUIupdate(String stringBundle);
    }

    /**
     * Registers all click handlers; it needs every view it touches to be bound already, which is
     * why onCreateView calls it last.
     */
    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onOwnerMembershipUiUpdate!=null) {
                    onOwnerMembershipUiUpdate.onMembershipListUIupdate("update");
                }

                // The listener is told first so the list can refresh, then this fragment is
                // removed by the tag it was added under, with the show and hide animations.
                Fragment fragmentMembershipDetails = getFragmentManager().findFragmentByTag("fragmentMembershipDetails");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragmentMembershipDetails)
                        .commit();

            }
        });

        linear_delete_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the popup only when it is hidden keeps repeated taps from restarting its
                // show animation.
                if (linear_pop_therapy_action.getVisibility() != View.VISIBLE) {
                    linear_pop_therapy_action.setVisibility(View.VISIBLE);
                    linear_pop_therapy_action.startAnimation(animShow);
                }
            }
        });

        linear_select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_pop_therapy_action.setVisibility(View.GONE);
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);
                // Delete hides the popup, swaps the icon for a spinner and sends code "3"; the
                // outcome appears in the dialog opened by acdeMembership's callback.
                acdeMembership("3");
            }
        });

        // Toggle sends the opposite of the loaded status: with acdeTherapy "1" it sends "2", with
        // "2" it sends "1".
        linear_select_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_pop_therapy_action.setVisibility(View.GONE);
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);
                // status is unknown until the membership details have loaded
                if ("1".equals(acdeTherapy)) {
                    acdeMembership("2");
                } else if ("2".equals(acdeTherapy)) {
                    acdeMembership("1");
                }
            }
        });

        // A tap on the popup's backdrop closes it; the two choices have their own listeners, so
        // taps on them go there instead.
        linear_pop_therapy_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_pop_therapy_action.getVisibility() == View.VISIBLE) {
                    linear_pop_therapy_action.setVisibility(View.GONE);
                }
            }
        });

        // SESSION DIALOG
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not expired: the listener is notified and this fragment removed whether or not
                // checkUserDelete is set, then the dialog is hidden.
                if (!sessionExpire) {

                    if (checkUserDelete) {

                        if (onOwnerMembershipUiUpdate!=null) {
                            onOwnerMembershipUiUpdate.onMembershipListUIupdate("update");
                        }

                        Fragment fragmentMembershipDetails = getFragmentManager().findFragmentByTag("fragmentMembershipDetails");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragmentMembershipDetails)
                                .commit();

                    } else {

                        if (onOwnerMembershipUiUpdate!=null) {
                            onOwnerMembershipUiUpdate.onMembershipListUIupdate("update");
                        }

                        Fragment fragmentMembershipDetails = getFragmentManager().findFragmentByTag("fragmentMembershipDetails");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragmentMembershipDetails)
                                .commit();

                    }
                    try {
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }
                } else if (sessionExpire) {
                    try {
                    // Expired: logs out through LogoutWithService only when preferences still
                    // report a login, then hides the dialog; this fragment is not removed on this
                    // path.
                    if (preferencesFile.getLogin()) {
                        LogoutWithService.LogoutFromService(activity, preferencesFile);
                    }
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMembershipDetails");
                    }
                }
            }
        });

    }

    /**
     * Finds the membership list fragment by the "fragmentOwnerMembership" tag and keeps it as the
     * listener. A found fragment that does not implement the interface throws ClassCastException,
     * which is logged and leaves the listener null; when nothing has that tag, casting null simply
     * stores null. Every caller null-checks the listener before use.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment fragmentMembershipDetails = getFragmentManager().findFragmentByTag("fragmentOwnerMembership");
        try {
            onOwnerMembershipUiUpdate = (FragmentMembershipDetails.onOwnerMembershipUiUpdate) fragmentMembershipDetails;
        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentMembershipDetails");
        }
    }

}
