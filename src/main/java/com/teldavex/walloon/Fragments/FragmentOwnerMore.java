/*
 * Builds the owner's "more" menu screen: a header with the stored profile picture and name, a list
 * of rows that each open a management screen in the activity's frame_sub_container_owner
 * container, and count badges filled from a server call. onCreateView binds the views, reads
 * preferences into the header, creates one instance of each child screen, clears the activity's
 * back stack, wires the row clicks and starts the count request. Each row click replaces the
 * container's content with its screen under a string tag equal to the field name, and backPressed
 * later finds that screen by the same tag to remove it. The child screen fields are shared state:
 * clickEvent replaces some of them with fresh instances and backPressed checks whichever instance
 * each field holds at that moment.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerMoreApi;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the profile screen's listener so that a change made there can refresh this menu's
 * header through checkEditProfileImage.
 */
public class FragmentOwnerMore extends Fragment implements FragmentOwnerProfile.onEditProfileImageListener{
    /**
     * Host activity captured in onCreateView; it stays null until then, and getPreferenceData,
     * getOwnerMore and closeKeyboard all use it.
     */
    private Activity activity;

    /**
     * Clickable menu rows; clickEvent gives each one a listener that swaps its screen into the
     * container.
     */
    private LinearLayout linear_profile_owner,linear_spa_center,linear_sub_admin,linear_add_manager,linear_add_therapist
            ,linear_add_therapy,linear_add_membership,linear_add_room,linear_add_expense,linear_view_expense
            ,linear_view_customers,linear_view_members,linear_add_paid_due,linear_send_sms,linear_download_report
            ,linear_billings,linear_contact_us,linear_setting;

    private CircleImageView circle_user_pic;
    /**
     * Text views for the header name and for the numbers inside the count badges.
     */
    private ThineTextView thin_user_name,thin_count_center,thin_count_admin,thin_count_manager,thin_count_therapist,thin_count_therapy
            ,thin_count_member,thin_count_room;

    /**
     * Badge containers whose visibility getOwnerMore switches: GONE for a zero count, VISIBLE
     * otherwise.
     */
    private LinearLayout linear_count_center,linear_count_admin,linear_count_manager,linear_count_therapist,linear_count_therapy
            ,linear_count_member,linear_count_room;

    /**
     * Last values read from preferences: the profile picture path appended to the image address
     * and the name shown in the header.
     */
    private String username,profile_url;


    /**
     * Child screens opened from the rows. Each must be non-null for backPressed to treat the menu
     * as idle, and each is paired with a tag string equal to its field name.
     */
    private FragmentOwnerProfile fragmentOwnerProfile;
    private FragmentSpaCenter fragmentSpaCenter;

    /**
     * The activity's support fragment manager; every open and remove transaction in this class
     * goes through it.
     */
    private FragmentManager fragmentManager;

    /**
     * Some of these fields are reassigned on each row click, so they always hold the instance most
     * recently placed in the container by that row.
     */
    private FragmentOwnerCoowner fragmentOwnerCoowner;
    private FragmentOwnerManager fragmentOwnerManager;
    private FragmentOwnerTherapist fragmentOwnerTherapist;
    private FragmentOwnerTherapy fragmentOwnerTherapy;
    private FragmentOwnerMembership fragmentOwnerMembership;
    private FragmentOwnerRooms fragmentOwnerRooms;
    private FragmentAddExpense fragmentAddExpense;
    private FragmentViewExpenses fragmentViewExpenses;
    private FragmentViewGuest fragmentViewGuest;
    private FragmentViewMember fragmentViewMember;
    private FragmentOwnerDueAmount fragmentOwnerDueAmount;
    private FragmentSendSms fragmentSendSms;
    private FragmentReports fragmentReports;
    private FragmentBilling fragmentBilling;
    private FragmentContactUs fragmentContactUs;
    private FragmentOwnerSetting  fragmentOwnerSetting;

    /**
     * Recreated on each getPreferenceData call from the current activity.
     */
    private PreferencesFile preferencesFile;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View mLayout = inflater.inflate(R.layout.fragment_owner_more, container, false);
        // Must be set before getPreferenceData, which passes activity to PreferencesFile and to
        // Glide.
        activity = getActivity();

        // The header views are bound before getPreferenceData runs, since that method writes the
        // picture and name into them.
        circle_user_pic = mLayout.findViewById(R.id.circle_user_pic);
        thin_user_name = mLayout.findViewById(R.id.thin_user_name);
        linear_profile_owner = mLayout.findViewById(R.id.linear_profile_owner);

        // Fills the header from stored login data; the rest of the views are bound afterwards
        // because this call does not touch them.
        getPreferenceData();

        linear_spa_center = mLayout.findViewById(R.id.linear_spa_center);
        linear_sub_admin = mLayout.findViewById(R.id.linear_sub_admin);
        linear_add_manager = mLayout.findViewById(R.id.linear_add_manager);
        linear_add_therapist = mLayout.findViewById(R.id.linear_add_therapist);
        linear_add_therapy = mLayout.findViewById(R.id.linear_add_therapy);
        linear_add_membership = mLayout.findViewById(R.id.linear_add_membership);
        linear_add_room = mLayout.findViewById(R.id.linear_add_room);
        linear_add_expense = mLayout.findViewById(R.id.linear_add_expense);
        linear_view_expense = mLayout.findViewById(R.id.linear_view_expense);
        linear_view_customers = mLayout.findViewById(R.id.linear_view_customers);
        linear_view_members = mLayout.findViewById(R.id.linear_view_members);
        linear_add_paid_due = mLayout.findViewById(R.id.linear_add_paid_due);
        linear_send_sms = mLayout.findViewById(R.id.linear_send_sms);
        linear_download_report = mLayout.findViewById(R.id.linear_download_report);
        linear_billings = mLayout.findViewById(R.id.linear_billings);
        linear_contact_us = mLayout.findViewById(R.id.linear_contact_us);
        linear_setting = mLayout.findViewById(R.id.linear_setting);

        // Number text inside each badge; getOwnerMore writes the count or "9+" here.
        thin_count_center = mLayout.findViewById(R.id.thin_count_center);
        thin_count_admin = mLayout.findViewById(R.id.thin_count_admin);
        thin_count_manager = mLayout.findViewById(R.id.thin_count_manager);
        thin_count_therapist = mLayout.findViewById(R.id.thin_count_therapist);
        thin_count_therapy = mLayout.findViewById(R.id.thin_count_therapy);
        thin_count_member = mLayout.findViewById(R.id.thin_count_member);
        thin_count_room = mLayout.findViewById(R.id.thin_count_room);

        // Badge containers; hiding these hides the whole badge, not just its text.
        linear_count_center = mLayout.findViewById(R.id.linear_count_center);
        linear_count_admin = mLayout.findViewById(R.id.linear_count_admin);
        linear_count_manager = mLayout.findViewById(R.id.linear_count_manager);
        linear_count_therapist = mLayout.findViewById(R.id.linear_count_therapist);
        linear_count_therapy = mLayout.findViewById(R.id.linear_count_therapy);
        linear_count_member = mLayout.findViewById(R.id.linear_count_member);
        linear_count_room = mLayout.findViewById(R.id.linear_count_room);



        // One instance of each child screen is created up front, so every field is non-null once
        // the view exists; the rows that reuse an instance open this one.
        fragmentOwnerProfile = new FragmentOwnerProfile();
        fragmentSpaCenter = new FragmentSpaCenter();
        fragmentOwnerCoowner = new FragmentOwnerCoowner();
        fragmentOwnerManager = new FragmentOwnerManager();
        fragmentOwnerTherapist = new FragmentOwnerTherapist();
        fragmentOwnerTherapy = new FragmentOwnerTherapy();
        fragmentOwnerMembership = new FragmentOwnerMembership();
        fragmentOwnerRooms = new FragmentOwnerRooms();
        fragmentAddExpense = new FragmentAddExpense();
        fragmentViewExpenses = new FragmentViewExpenses();
        fragmentViewGuest = new FragmentViewGuest();
        fragmentViewMember = new FragmentViewMember();
        fragmentOwnerDueAmount = new FragmentOwnerDueAmount();
        fragmentSendSms = new FragmentSendSms();
        fragmentReports = new FragmentReports();
        fragmentBilling = new FragmentBilling();
        fragmentContactUs = new FragmentContactUs();
        fragmentOwnerSetting = new FragmentOwnerSetting();

        // Stored for use by the click listeners and backPressed, which run later.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity manager's back stack, including the first, whenever
        // this view is created. No transaction in this class calls addToBackStack, so leaving a
        // child screen is handled by backPressed instead.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Runs after all rows are bound and all child screens exist, because every listener
        // dereferences both.
        clickEvent();
        // Starts the asynchronous count request; the view is returned before the badges are
        // filled.
        getOwnerMore();

        return mLayout;
    }

    /**
     * For each child screen that is visible, the screen first gets to handle the press itself, and
     * only when its own method returns false is it removed from the container with the hide
     * animation. Returns true when any child field is null or any child is visible at the final
     * check, otherwise false. commit() only schedules the removal, so a screen removed above still
     * reports visible in that check: with settings open, one press removes it and returns true,
     * and the next press, with nothing visible, returns false. Before onCreateView every field is
     * null, so nothing is removed and the result is true.
     */
    public boolean backPressed() {
        // A true result from the profile screen's own backPressed means it handled the press
        // internally, so it stays in place.
        if(fragmentOwnerProfile!=null && fragmentOwnerProfile.isVisible()){
            // backpressed for profile
            if (!fragmentOwnerProfile.backPressed()) {
                // getFragmentManager() is the manager holding this menu, while removal goes
                // through fragmentManager; the lookup only finds the screen when the tag matches
                // the one given in clickEvent.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerProfile");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }
        // Same pattern as the profile block; this screen's method is named BackPressed with a
        // capital B.
        if(fragmentSpaCenter!=null && fragmentSpaCenter.isVisible()){
            // backpressed for spa center
            if (!fragmentSpaCenter.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSpaCenter");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }
        // Co-owner screen is reached from the sub-admin row and uses the same ask-then-remove
        // pattern.
        if(fragmentOwnerCoowner!=null && fragmentOwnerCoowner.isVisible()){
            // backpressed for co-owner
            if (!fragmentOwnerCoowner.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerCoowner");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }
        if(fragmentOwnerManager!=null && fragmentOwnerManager.isVisible()){
            // backpressed for manager
            if (!fragmentOwnerManager.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerManager");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // The therapist field is replaced on each click, so this checks the instance opened most
        // recently.
        if(fragmentOwnerTherapist!=null && fragmentOwnerTherapist.isVisible()){
            // backpressed for therapist
            if (!fragmentOwnerTherapist.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapist");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        if(fragmentOwnerTherapy!=null && fragmentOwnerTherapy.isVisible()){
            // backpressed for therapy
            if (!fragmentOwnerTherapy.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapy");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        if(fragmentOwnerMembership!=null && fragmentOwnerMembership.isVisible()){
            // backpressed for membership
            if (!fragmentOwnerMembership.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerMembership");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        if(fragmentOwnerRooms!=null && fragmentOwnerRooms.isVisible()){
            // backpressed for rooms
            if (!fragmentOwnerRooms.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerRooms");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // The add-expense field is also replaced per click; its own backPressed decides whether
        // the press closes it.
        if(fragmentAddExpense!=null && fragmentAddExpense.isVisible()){
            // backpressed for expense
            if (!fragmentAddExpense.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddExpense");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        if(fragmentViewExpenses!=null && fragmentViewExpenses.isVisible()){
            // backpressed for View Expense
            if (!fragmentViewExpenses.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewExpenses");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // Guest screen, opened from the customers row, follows the same ask-then-remove pattern.
        if(fragmentViewGuest!=null && fragmentViewGuest.isVisible()){
            // backpressed for View guest
            if (!fragmentViewGuest.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewGuest");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        if(fragmentViewMember!=null && fragmentViewMember.isVisible()){
            // backpressed for View member
            if (!fragmentViewMember.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewMember");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // Unlike most blocks, the due-amount screen is not asked first; it is removed on any back
        // press while visible.
        if(fragmentOwnerDueAmount!=null && fragmentOwnerDueAmount.isVisible()){
            // backpressed for due amount
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerDueAmount");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                    .remove(fragment)
                    .commit();
        }

        // The SMS screen is asked first; when it does not handle the press, the soft keyboard is
        // hidden before the screen goes away.
        if(fragmentSendSms!=null && fragmentSendSms.isVisible()){
            if (!fragmentSendSms.backPressed()) {
                // activity.getCurrentFocus() needs a non-null activity, so the keyboard step is
                // skipped when the fragment has no activity reference yet.
                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSendSms");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // Reports also uses a method named BackPressed; false from it means the screen should be
        // removed.
        if(fragmentReports!=null && fragmentReports.isVisible()){
            if (!fragmentReports.BackPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentReports");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // Billing is created fresh per click and is asked first like the other list screens.
        if(fragmentBilling!=null && fragmentBilling.isVisible()){
            if (!fragmentBilling.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentBilling");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        }

        // Contact-us is not asked first: the keyboard is hidden for the focused view and the
        // screen is removed on any back press while visible.
        if(fragmentContactUs!=null && fragmentContactUs.isVisible()){
            if(activity != null){
                closeKeyboard(activity.getCurrentFocus());
            }
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentContactUs");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                    .remove(fragment)
                    .commit();
        }

        // Settings is removed directly whenever it is visible, with no keyboard step and no check
        // of its own.
        if(fragmentOwnerSetting!=null && fragmentOwnerSetting.isVisible()){
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerSetting");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                    .remove(fragment)
                    .commit();
        }



        // The null checks come first in the || chain, so once any field is null the result is true
        // before any isVisible call could run on a null field.
        if(fragmentOwnerProfile == null || fragmentSpaCenter == null || fragmentOwnerCoowner == null || fragmentOwnerManager == null||
                fragmentOwnerTherapist == null || fragmentOwnerTherapy == null || fragmentOwnerMembership == null ||
                fragmentOwnerRooms == null || fragmentAddExpense == null || fragmentViewExpenses == null || fragmentViewGuest == null||
                fragmentViewMember == null || fragmentOwnerDueAmount == null || fragmentSendSms == null || fragmentReports == null||
                fragmentBilling == null || fragmentContactUs == null || fragmentOwnerSetting == null || fragmentOwnerProfile.isVisible() ||
                fragmentSpaCenter.isVisible() || fragmentOwnerCoowner.isVisible() || fragmentOwnerManager.isVisible() ||
                fragmentOwnerTherapist.isVisible() || fragmentOwnerTherapy.isVisible() || fragmentOwnerMembership.isVisible() ||
                fragmentOwnerRooms.isVisible() || fragmentAddExpense.isVisible() || fragmentViewExpenses.isVisible() ||
                fragmentViewGuest.isVisible() || fragmentViewMember.isVisible() || fragmentOwnerDueAmount.isVisible() ||
                fragmentSendSms.isVisible() || fragmentReports.isVisible() || fragmentBilling.isVisible() ||
                fragmentContactUs.isVisible() || fragmentOwnerSetting.isVisible()){
            return true;
        }else{
            return false;
        }
    }



    /**
     * Reads login data into the header: the picture when a path is stored, and the name when one
     * is stored. Nothing changes when the login flag is false.
     */
    public void getPreferenceData() {
        preferencesFile = new PreferencesFile(activity);
        // Only a logged-in state fills the header; otherwise the picture and name keep whatever
        // the layout or an earlier call set.
        if (preferencesFile.getLogin()) {
            // The string "null" is treated as no picture: the header image is left unchanged and
            // only the value is logged.
            if (!preferencesFile.getprofile_pic().equals("null")) {
                profile_url = preferencesFile.getprofile_pic();
                // Glide loads the image in the background into the round view, with profile_url
                // appended to a fixed server address; any exception thrown while setting up the
                // load is logged and the previous image stays.
                try {
                    Glide.with(activity)
                            .load("http://erp-host.example/app/spa_assets/profile/" + profile_url)
                            .into(circle_user_pic);
                }catch (Exception e){
                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment OwnerProfile");
                }
                // Debug logs of the stored picture value for both branches and after them.
                Log.d("MytestIS2", preferencesFile.getprofile_pic());
            }else{
                Log.d("MytestIS2 else", preferencesFile.getprofile_pic());
            }
            // The name follows the same rule as the picture: the string "null" leaves the current
            // header text in place.
            if (!preferencesFile.getr_user_name().equals("null")) {
                username = preferencesFile.getr_user_name();
                thin_user_name.setText(username);
            }
            Log.d("MytestIS2 out", preferencesFile.getprofile_pic());
        }
    }

    /**
     * Fetches the counts shown in the menu badges. Every failure path only logs, so on error the
     * badges keep whatever state they had.
     */
    public void getOwnerMore() {
        // A new Retrofit instance and API proxy are built from the activity on each call of this
        // method.
        Retrofit retro = CustomRetrofitAdapter.CustomRestAdapter(activity);
        OwnerDashboardApi apiInterface = retro.create(OwnerDashboardApi.class);
        retrofit2.Call<OwnerMoreApi> call = apiInterface.getOwnerMore();
        // enqueue sends the request off the main thread; on Android, Retrofit delivers onResponse
        // and onFailure on the main thread, which the setText and setVisibility calls below
        // require.
        call.enqueue(new Callback<OwnerMoreApi>() {
            @Override
            public void onResponse(Call<OwnerMoreApi> call, Response<OwnerMoreApi> response) {
                // isSuccessful is true only for HTTP 2xx codes; any other code is logged and
                // nothing else happens.
                if (response.isSuccessful()) {
                    // The server reports its session and status as strings, and only the exact
                    // text "true" for both lets the badges update.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            // One try covers all six badges, so a failure partway stops the rest:
                            // they are updated in the order center, manager, therapist, therapy,
                            // member, room.
                            try {
                                // "0" hides the badge. Otherwise the string is parsed: "12" gives
                                // 12 > 9 and shows "9+", while "4" shows "4" exactly as sent. A
                                // value such as "-2" passes the second test and shows "-2", and a
                                // non-numeric value throws NumberFormatException, caught below.
                                if (response.body().getSpa_count_w().equals("0")) {
                                    linear_count_center.setVisibility(View.GONE);
                                } else {
                                    // The else-if parses the same string again and gets the same
                                    // number, so every value of 9 or less reaches it; the
                                    // displayed text is the raw string, not the parsed number.
                                    if (Integer.valueOf(response.body().getSpa_count_w()) > 9) {
                                        thin_count_center.setText("9+");
                                        linear_count_center.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getSpa_count_w()) <= 9) {
                                        thin_count_center.setText(response.body().getSpa_count_w());
                                        linear_count_center.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Manager badge uses the same rule: "0" hides it, above 9 shows
                                // "9+", otherwise the sent text.
                                if (response.body().getManager_count_w().equals("0")) {
                                    linear_count_manager.setVisibility(View.GONE);
                                } else {
                                    if (Integer.valueOf(response.body().getManager_count_w()) > 9) {
                                        thin_count_manager.setText("9+");
                                        linear_count_manager.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getManager_count_w()) <= 9) {
                                        thin_count_manager.setText(response.body().getManager_count_w());
                                        linear_count_manager.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Therapist badge, same zero, "9+" and raw-text rule.
                                if (response.body().getTherapist_count_w().equals("0")) {
                                    linear_count_therapist.setVisibility(View.GONE);
                                } else {
                                    if (Integer.valueOf(response.body().getTherapist_count_w()) > 9) {
                                        thin_count_therapist.setText("9+");
                                        linear_count_therapist.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getTherapist_count_w()) <= 9) {
                                        thin_count_therapist.setText(response.body().getTherapist_count_w());
                                        linear_count_therapist.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Therapy badge, same rule.
                                if (response.body().getTherapy_count_w().equals("0")) {
                                    linear_count_therapy.setVisibility(View.GONE);
                                } else {
                                    if (Integer.valueOf(response.body().getTherapy_count_w()) > 9) {
                                        thin_count_therapy.setText("9+");
                                        linear_count_therapy.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getTherapy_count_w()) <= 9) {
                                        thin_count_therapy.setText(response.body().getTherapy_count_w());
                                        linear_count_therapy.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Membership count drives the member badge with the same rule.
                                if (response.body().getMembership_count_w().equals("0")) {
                                    linear_count_member.setVisibility(View.GONE);
                                } else {
                                    if (Integer.valueOf(response.body().getMembership_count_w()) > 9) {
                                        thin_count_member.setText("9+");
                                        linear_count_member.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getMembership_count_w()) <= 9) {
                                        thin_count_member.setText(response.body().getMembership_count_w());
                                        linear_count_member.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Room badge is the last one updated, so it is skipped whenever
                                // any earlier badge throws.
                                if (response.body().getRoom_count_w().equals("0")) {
                                    linear_count_room.setVisibility(View.GONE);
                                } else {
                                    if (Integer.valueOf(response.body().getRoom_count_w()) > 9) {
                                        thin_count_room.setText("9+");
                                        linear_count_room.setVisibility(View.VISIBLE);
                                    } else if (Integer.valueOf(response.body().getRoom_count_w()) <= 9) {
                                        thin_count_room.setText(response.body().getRoom_count_w());
                                        linear_count_room.setVisibility(View.VISIBLE);
                                    }
                                }

                                Log.d("onResponse", "ON STATUS TRUE MORE FRAG");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerMore");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerMore");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerMore");
                            }
                        } else {
                            // Status other than "true": the request reached the server but the
                            // badges are left untouched.
                            Log.d("onResponse", "ON STATUS FALSE MORE FRAG");
                        }
                    } else {
                        // Session other than "true" is only logged; this class takes no further
                        // step for it.
                        Log.d("onResponse", "ON SESSION MORE FRAG");
                    }
                } else {
                    // Non-2xx HTTP response, logged only.
                    Log.d("onResponse", "ON NOT SUCCESS MORE FRAG");
                }
            }

            @Override
            public void onFailure(Call<OwnerMoreApi> call, Throwable t) {
                // Network or conversion failure; the Throwable is not logged, only this fixed
                // message.
                Log.d("onResponse", "ON FAILURE MORE FRAG");
            }
        });
    }


    /**
     * Attaches one listener per row. Each listener replaces whatever is in
     * frame_sub_container_owner with its screen, tagged with the field's name so backPressed can
     * find it, and none adds to the back stack. Profile, spa center, co-owner, manager, therapy,
     * membership, rooms, view expenses, due amount and reports reuse the instance from
     * onCreateView; the other eight rows build a fresh instance per click, so those screens open
     * with new state each time.
     */
    public void clickEvent() {
        // Reuses the profile instance made in onCreateView, so a repeated click replaces the
        // container with the same fragment object.
        linear_profile_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace removes every fragment in the container before adding this one, so only
                // one child screen is shown at a time.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerProfile,"fragmentOwnerProfile")
                        .commit();
            }
        });

        linear_spa_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentSpaCenter,"fragmentSpaCenter")
                        .commit();
            }
        });

        linear_sub_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerCoowner,"fragmentOwnerCoowner")
                        .commit();
            }
        });

        linear_add_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerManager,"fragmentOwnerManager")
                        .commit();
            }
        });

        linear_add_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new therapist screen is created on every click and stored in the field, so
                // backPressed checks this newest instance rather than the one built in
                // onCreateView.
                fragmentOwnerTherapist = new FragmentOwnerTherapist();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerTherapist,"fragmentOwnerTherapist")
                        .commit();
            }
        });

        linear_add_therapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerTherapy,"fragmentOwnerTherapy")
                        .commit();
            }
        });

        linear_add_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerMembership,"fragmentOwnerMembership")
                        .commit();
            }
        });

        linear_add_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerRooms,"fragmentOwnerRooms")
                        .commit();
            }
        });

        linear_add_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh add-expense screen per click, stored in the field so backPressed and the
                // tag lookup refer to the same one.
                fragmentAddExpense = new FragmentAddExpense();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentAddExpense,"fragmentAddExpense")
                        .commit();
            }
        });

        linear_view_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentViewExpenses,"fragmentViewExpenses")
                        .commit();
            }
        });

        linear_view_customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customers row opens a new guest-list screen, tagged "fragmentViewGuest",
                // which is the tag backPressed looks up.
                fragmentViewGuest = new FragmentViewGuest();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentViewGuest,"fragmentViewGuest")
                        .commit();
            }
        });

        linear_view_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New member-list screen per click, replacing the field's earlier instance.
                fragmentViewMember = new FragmentViewMember();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentViewMember,"fragmentViewMember")
                        .commit();
            }
        });

        linear_add_paid_due.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The due-amount screen is reused; backPressed removes it without asking it first.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerDueAmount,"fragmentOwnerDueAmount")
                        .commit();
            }
        });

        linear_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New SMS screen per click; on back, backPressed also hides the keyboard before
                // removing it.
                fragmentSendSms = new FragmentSendSms();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentSendSms,"fragmentSendSms")
                        .commit();
            }
        });

        linear_download_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reports screen opened from the download row is the instance created in
                // onCreateView.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentReports,"fragmentReports")
                        .commit();
            }
        });

        linear_billings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New billing screen per click.
                fragmentBilling = new FragmentBilling();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentBilling,"fragmentBilling")
                        .commit();
            }
        });

        linear_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New contact-us screen per click; backPressed hides the keyboard and removes it
                // on any back press.
                fragmentContactUs = new FragmentContactUs();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentContactUs,"fragmentContactUs")
                        .commit();
            }
        });

        linear_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New settings screen per click; backPressed removes it without asking it.
                fragmentOwnerSetting = new FragmentOwnerSetting();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentOwnerSetting,"fragmentOwnerSetting")
                        .commit();
            }
        });

    }

    /**
     * Called through FragmentOwnerProfile's listener interface. The argument is ignored and the
     * header is re-read from preferences, which picks up any picture or name written there since
     * the last read.
     */
    @Override
    public void checkEditProfileImage(String checkEdit) {
        getPreferenceData();
    }

    /**
     * Hides the soft keyboard for the window holding view; the flag 0 requests no special hide
     * behaviour.
     */
    public void closeKeyboard(View view) {
        try {
            // A null view, when nothing has focus, or a null activity throws inside this try. The
            // catch only logs, and only when activity is non-null, so the back press goes on
            // either way.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            if(activity != null){
                Log.d("EXCEPTION","EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }
}
