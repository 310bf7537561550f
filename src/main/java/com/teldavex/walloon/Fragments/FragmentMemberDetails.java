/*
 * Shows one membership package's details for a member: getListDetails fetches the package and
 * fills the text fields, payment rows, usage progress bar and two recycler lists. The entry path
 * depends on the stored role type. For roles "1", "2" and "3", the package id and member id come
 * from the fragment arguments, and the detail request is scheduled 500 ms later. For any other
 * role, the stored user and spa ids drive the member-info and package-list requests, and the first
 * package returned then drives getListDetails. membership_package_id and selected_spa_id are
 * shared state that must be set before getListDetails runs. The preloader shown in onCreateView is
 * hidden either by the layout listener once the sub list has rows or by an error path. Child
 * screens open inside frame_member_details and are closed by backPressed.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OMMembershipListDetailAdapter;
import com.teldavex.walloon.Adapter.OMMembershipListDetailsSubAdapter;
import com.teldavex.walloon.Adapter.PackageListForSaleMembershipAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.MemberApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.NotificationCountModel;
import com.teldavex.walloon.Model.OMMembershipListDetailModel;
import com.teldavex.walloon.Model.OwnerMemberInfoModel;
import com.teldavex.walloon.Model.PackageListForSaleMembershipModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the edit-member callback so that a profile update made elsewhere re-fetches the
 * member info shown in the header here.
 */
public class FragmentMemberDetails extends Fragment implements FragmentOwnerEditMember.onMemberProfileUpdateForDash {

    //for dialog
    private LinearLayout linear_session_ok;
    /**
     * Overlay used by every response callback to show a title and message through
     * CustomGlide.sessionDialogVisible; the OK button hides it again.
     */
    private RelativeLayout relative_session_dialog;
    /**
     * Title view of the dialog; callbacks pass either an error title or a session-expired title
     * into it.
     */
    private TextView text_session_dialog_title;
    /**
     * Message view of the dialog; it holds either the server's message text or a fixed fallback
     * string.
     */
    private ThineTextView thin_session_dialog_message;
    /**
     * Set to true by any callback whose response reports a session other than "true". Nothing in
     * this class sets it back to false, so once set it stays true for this instance and makes
     * every later OK tap go through logout.
     */
    private boolean sessionExpire=false;
    //end for dialog

    private Activity activity;

    /**
     * Wrapper over stored login data; the role type, login flag, user id and spa id read from it
     * decide which loading path and which buttons apply.
     */
    private PreferencesFile preferencesFile;

    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;


    /**
     * Backing list of the detail adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter built in onCreateView keeps seeing the current data.
     */
    private ArrayList<OMMembershipListDetailModel.Data> detailModel;
    /**
     * Backing list of the package popup adapter; the popup's tap handler also indexes into this
     * same list by adapter position.
     */
    private ArrayList<PackageListForSaleMembershipModel.Data> packageListForSaleMembershipModel;
    /**
     * Backing list of the sub-detail adapter, refilled from country_data. Its row count drives the
     * global layout listener that hides the preloader.
     */
    private ArrayList<OMMembershipListDetailModel.Country> countryModel;

    /**
     * Adapter over detailModel; notifyDataSetChanged is called after each clear or refill.
     */
    private OMMembershipListDetailAdapter omMembershipListDetailAdapter;
    /**
     * Vertical layout manager for the detail list.
     */
    private LinearLayoutManager layoutManagerData;

    /**
     * Adapter over countryModel; each refill of that list is followed by notifyDataSetChanged on
     * this adapter.
     */
    private OMMembershipListDetailsSubAdapter omMemberListDetailsSubAdapter;
    /**
     * Vertical layout manager for the sub-detail list.
     */
    private LinearLayoutManager layoutManagerCountry;

    /**
     * Adapter for the popup that lists this member's packages; it is filled only on the
     * non-"1"/"2"/"3" role path through getPackageList.
     */
    private PackageListForSaleMembershipAdapter packageListForSaleMembershipAdapter;
    /**
     * Vertical layout manager for the package popup list.
     */
    private LinearLayoutManager packagelayoutManager;


    /**
     * Shows used therapies as a whole-number percentage of the total, computed in getListDetails.
     */
    private ProgressBar progress_therapy;
    /**
     * Text fields filled from the detail response; where the API sends the literal string "null",
     * most of them fall back to "-".
     */
    private ThineTextView thin_progress_per, thin_package_name, thin_date_issue, thin_total_therapy, thin_remaining_therapy,
            thin_used_therapy, thin_pic_amount, thin_picc_amount, thin_pich_amount, thin_pida_amount, thin_date_expiry,
            thin_spa_appo, thin_spa_appo_book;

    /**
     * Payment rows; each row is shown only when its amount string from the response is not exactly
     * "0".
     */
    private LinearLayout linear_pic, linear_picc, linear_pich, linear_pida, linear_date_expiry;
    /**
     * Appointment bar buttons and the close button. The bar is shown only for role "4" after a
     * successful detail load.
     */
    private LinearLayout linear_appointment, linear_appointment_book, linear_close;

    /**
     * Header buttons: the more menu, the another-package link (visible only when more than one
     * package exists), the detail list title, and the profile shortcut.
     */
    private LinearLayout linear_member_more, linear_nother_package, linear_detail_title, linear_view_member_details;
    /**
     * Both lists have nested scrolling disabled, so they scroll with the outer container instead
     * of on their own.
     */
    private RecyclerView recycler_membership_list_detail, recycler_membership_list_subdetail;
    /**
     * List inside linear_pop_for_package; a tap on one of its rows loads that package's details.
     */
    private RecyclerView recycler_for_package_list;


    //for preloader
    private LinearLayout linear_data_preload, linear_data_error;
    /**
     * Pull-to-refresh container; its listener calls updateLay.
     */
    private SwipeRefreshLayout swipe_membership_detail;
    /**
     * Message inside the error view, set by each failure branch before the view is shown.
     */
    private ThineTextView thin_data_error;
    /**
     * image_data_progress carries the animation-list background that data_animationDrawable is
     * cast from.
     */
    private ImageView image_data_image, image_data_progress;
    /**
     * Started and stopped together with the preloader's visibility by progressStateVisible and
     * progressStateVisibleGone.
     */
    private AnimationDrawable data_animationDrawable;
    /**
     * Main-thread handler used to delay the first detail request by 500 ms on the argument-driven
     * role path.
     */
    private Handler handler;

    //Fragment call
    private FragmentManager fragmentManager;
    /**
     * Replaced with a fresh instance on each appointment-book tap, so backPressed always checks
     * the most recently shown one.
     */
    private FragmentAppointment fragmentAppointment;
    /**
     * Recreated on each profile tap (role "4" only); backPressed gives it the first chance to
     * consume back.
     */
    private FragmentMemberProfile fragmentMemberProfile;
    /**
     * Recreated on each more tap; backPressed asks it first and removes it by its tag otherwise.
     */
    private FragmentMemberMore fragmentMemberMore;
    //end of Fragment call

    //for notification and menu
    private Animation animShow, animHide;
    /**
     * Appointment bar; getListDetails makes it visible with animShow only for role "4".
     */
    private LinearLayout linear_app_main;

    /**
     * Member photo, loaded with Glide from either the member-info or the detail response.
     */
    private CircleImageView circle_user_pic;
    /**
     * Header text fields, filled from the detail response or, for the name, from the member-info
     * response.
     */
    private ThineTextView thin_member_contact, thin_member_name;

    //preference data start
    private String username = "";
    /**
     * Not read or written by any method of this class.
     */
    private String profile_url = "";
    /**
     * Member whose data is loaded: it comes from the fragment arguments for roles "1" to "3" or
     * from the stored user id for other roles, and it is forwarded to the child screens.
     */
    private String member_id = "";
    /**
     * Set only on the non-"1"/"2"/"3" role path. On the argument path it stays "" and is forwarded
     * that way to the appointment and profile screens.
     */
    private String spa_id = "";
    private String wautho_token = "";
    private String w_auto_id = "";
    private String w_user_id = "";
    private String w_roll_type = "";
    private String invoice_auto_id = "";
    /**
     * Spa id sent with getListDetails. It is read from preferences on login and overwritten with
     * spa_id once the package list loads.
     */
    private String selected_spa_id;
    private String selected_spa_name;
    /**
     * Filled only when the detail response carries a real name; it is passed to the appointment
     * screen in its bundle.
     */
    private String member_name = "";
    /**
     * Filled only when the detail response carries a real contact number; it is also passed to the
     * appointment screen.
     */
    private String member_contact = "";
    //preference data end

    //for notification count display
    private LinearLayout linear_notification, linear_notification_count;
    /**
     * Badge text. getNotiCount hides it for "0" and shows the count otherwise; on failure the
     * layout default remains.
     */
    private ThineTextView thin_noti_count;
    /**
     * Recreated on each badge tap for role "4"; backPressed removes it by tag.
     */
    private FragmentNotification fragmentNotification;

    //list data details
    private String membership_package_id;
    //end list data details

    private LinearLayout linear_pop_for_package;

    /**
     * Builds the view, binds all widgets, and sets up the three lists before getDataFromPreference
     * can start any request, because the callbacks write into those lists and adapters. It ends by
     * wiring clicks, pull-to-refresh, the layout listener and the notification count request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_details, container, false);
        activity = getActivity();
        // Must exist before the role checks below and before getDataFromPreference, both of which
        // read from it.
        preferencesFile = new PreferencesFile(activity);

        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();

        //start find view

        linear_view_member_details = (LinearLayout) view.findViewById(R.id.linear_view_member_details);
        circle_user_pic = (CircleImageView) view.findViewById(R.id.circle_user_pic);
        thin_member_contact = (ThineTextView) view.findViewById(R.id.thin_member_contact);
        thin_member_name = (ThineTextView) view.findViewById(R.id.thin_member_name);

        linear_member_more = (LinearLayout) view.findViewById(R.id.linear_member_more);
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);

        //notification click event
        linear_notification = (LinearLayout) view.findViewById(R.id.linear_notification);
        linear_notification_count = (LinearLayout) view.findViewById(R.id.linear_notification_count);
        thin_noti_count = (ThineTextView) view.findViewById(R.id.thin_noti_count);


        // Roles "1" and "2" keep the layout's default visibility for the notification area; every
        // other role shows it.
        if (!preferencesFile.getr_roll_type().equals("1") && !preferencesFile.getr_roll_type().equals("2")) {
            linear_notification.setVisibility(View.VISIBLE);
            linear_notification_count.setVisibility(View.VISIBLE);
        }
        /********************************************************
         *********** FINDVIEW FOR DETAIL DISPLAY ****************
         ********************************************************/

        packageListForSaleMembershipModel = new ArrayList<>();

        swipe_membership_detail = (SwipeRefreshLayout) view.findViewById(R.id.swipe_membership_detail);

        linear_nother_package = (LinearLayout) view.findViewById(R.id.linear_nother_package);

        linear_data_error = (LinearLayout) view.findViewById(R.id.linear_data_error);
        linear_data_preload = (LinearLayout) view.findViewById(R.id.linear_data_preload);
        image_data_image = (ImageView) view.findViewById(R.id.image_data_image);
        image_data_progress = (ImageView) view.findViewById(R.id.image_data_progress);
        image_data_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_data_error = (ThineTextView) view.findViewById(R.id.thin_data_error);

        data_animationDrawable = (AnimationDrawable) image_data_progress.getBackground();
        handler = new Handler();

        // The preloader is visible from the start. It stays up until the layout listener sees rows
        // in the sub list or an error branch hides it.
        progressStateVisible(linear_data_preload, image_data_progress, data_animationDrawable);

        progress_therapy = (ProgressBar) view.findViewById(R.id.progress_therapy);

        thin_progress_per = (ThineTextView) view.findViewById(R.id.thin_progress_per);
        thin_package_name = (ThineTextView) view.findViewById(R.id.thin_package_name);
        thin_date_issue = (ThineTextView) view.findViewById(R.id.thin_date_issue);
        thin_total_therapy = (ThineTextView) view.findViewById(R.id.thin_total_therapy);
        thin_remaining_therapy = (ThineTextView) view.findViewById(R.id.thin_remaining_therapy);
        thin_used_therapy = (ThineTextView) view.findViewById(R.id.thin_used_therapy);

        linear_pic = (LinearLayout) view.findViewById(R.id.linear_pic);
        linear_picc = (LinearLayout) view.findViewById(R.id.linear_picc);
        linear_pich = (LinearLayout) view.findViewById(R.id.linear_pich);
        linear_pida = (LinearLayout) view.findViewById(R.id.linear_pida);

        thin_pic_amount = (ThineTextView) view.findViewById(R.id.thin_pic_amount);
        thin_picc_amount = (ThineTextView) view.findViewById(R.id.thin_picc_amount);
        thin_pich_amount = (ThineTextView) view.findViewById(R.id.thin_pich_amount);
        thin_pida_amount = (ThineTextView) view.findViewById(R.id.thin_pida_amount);

        linear_date_expiry = (LinearLayout) view.findViewById(R.id.linear_date_expiry);
        thin_date_expiry = (ThineTextView) view.findViewById(R.id.thin_date_expiry);

        recycler_membership_list_detail = (RecyclerView) view.findViewById(R.id.recycler_membership_list_detail);
        recycler_membership_list_subdetail = (RecyclerView) view.findViewById(R.id.recycler_membership_list_subdetail);

        detailModel = new ArrayList<>();
        countryModel = new ArrayList<>();
        // The adapter is given the same countryModel instance that getListDetails later clears and
        // refills.
        omMemberListDetailsSubAdapter = new OMMembershipListDetailsSubAdapter(activity, countryModel);
        layoutManagerCountry = new LinearLayoutManager(activity);
        recycler_membership_list_subdetail.setLayoutManager(layoutManagerCountry);
        recycler_membership_list_subdetail.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_list_subdetail.setAdapter(omMemberListDetailsSubAdapter);
        // Disabling nested scrolling lets this list move with its scrolling parent instead of
        // catching scroll gestures itself.
        recycler_membership_list_subdetail.setNestedScrollingEnabled(false);


        // Like the sub list, this adapter holds the detailModel instance that the callbacks refill
        // in place.
        omMembershipListDetailAdapter = new OMMembershipListDetailAdapter(activity, detailModel);
        layoutManagerData = new LinearLayoutManager(activity);
        recycler_membership_list_detail.setLayoutManager(layoutManagerData);
        recycler_membership_list_detail.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_list_detail.setAdapter(omMembershipListDetailAdapter);
        recycler_membership_list_detail.setNestedScrollingEnabled(false);


        recycler_for_package_list = (RecyclerView) view.findViewById(R.id.recycler_for_package_list);

        packageListForSaleMembershipAdapter = new PackageListForSaleMembershipAdapter(activity, packageListForSaleMembershipModel);
        packagelayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_list.setLayoutManager(packagelayoutManager);
        recycler_for_package_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_list.setAdapter(packageListForSaleMembershipAdapter);
        recycler_for_package_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_package_list.getChildCount();
            }
        });

        // Row taps in the package popup are detected through RecyclerTouchListener rather than
        // through the adapter.
        recycler_for_package_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_package_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position indexes the list that the adapter displays. selected_spa_id is left
                // unchanged, so the spa set by getPackageList is reused for the new request.
                membership_package_id = packageListForSaleMembershipModel.get(position).getW_package_id();
                // Only the detail request is re-run here. The preloader is not shown again, and
                // the error view is hidden only if the response succeeds.
                getListDetails();
                // The popup is closed at once, without waiting for the detail response.
                linear_pop_for_package.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        linear_detail_title = (LinearLayout) view.findViewById(R.id.linear_detail_title);

        //end find view for detail display

        /********************************************************
         *********** FIND VIEW FOR MENU *************************
         ********************************************************/
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        linear_app_main = (LinearLayout) view.findViewById(R.id.linear_app_main);
        linear_appointment = (LinearLayout) view.findViewById(R.id.linear_appointment);
        linear_appointment_book = (LinearLayout) view.findViewById(R.id.linear_appointment_book);

        thin_spa_appo = (ThineTextView) view.findViewById(R.id.thin_spa_appo);
        thin_spa_appo_book = (ThineTextView) view.findViewById(R.id.thin_spa_appo_book);

        // Pre-created instances, so the null checks in backPressed pass even before any child
        // screen has been opened.
        fragmentMemberProfile = new FragmentMemberProfile();
        fragmentNotification = new FragmentNotification();
        fragmentAppointment = new FragmentAppointment();
        fragmentMemberMore = new FragmentMemberMore();
        // Child screens are added to this activity-level manager without addToBackStack, which is
        // why backPressed removes them by tag itself.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Clears the whole activity back stack, including the base entry, every time this view is
        // created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        //end menu

        linear_pop_for_package = (LinearLayout) view.findViewById(R.id.linear_pop_for_package);

        /*************************************************************************************
         // For Dialog according to response
         ***************************************************************************************/

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        /******************************************************************************************
         // End For Dialog according to response
         *******************************************************************************************/
        getDataFromPreference();

        clickEvent();

        getSwipeLayout();

        // Registered after getDataFromPreference. No response can arrive before this line, since
        // enqueue delivers its callbacks on the main thread only after onCreateView returns.
        recycler_membership_list_subdetail.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Runs for every role, although the badge area is made visible only for roles other than
        // "1" and "2".
        getNotiCount();
        return view;
    }
    /*
     * getDataFromPreference is used to get preference data
     * */

    public void getDataFromPreference() {
        // The stored spa id becomes the default for selected_spa_id. getPackageList may replace it
        // later on the member's own path.
        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        if (preferencesFile.getLogin()) {
            // Roles "1", "2" and "3" require fragment arguments with "membership_package_id" and
            // "member_id"; a fragment created without arguments would throw here.
            if (preferencesFile.getr_roll_type().equals("1") || preferencesFile.getr_roll_type().equals("2") || preferencesFile.getr_roll_type().equals("3")) {
                membership_package_id = getArguments().getString("membership_package_id");
                member_id = getArguments().getString("member_id");
                // The detail request waits 500 ms on the main handler instead of being sent at
                // once. updateLay calls this method again, so each refresh schedules another
                // delayed request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListDetails();
                    }
                }, 500);
            } else {

                // On this path the member is the logged-in user. The member-info request and the
                // package-list request are sent together, and both are asynchronous.
                member_id = preferencesFile.getr_user_id();
                spa_id = preferencesFile.getsingle_spa_id();
                getTherapistView();
                // The detail request for this path is made only from getPackageList's success
                // branch, once the first package id is known.
                getPackageList();

                Log.d("MytestIS2 out", preferencesFile.getprofile_pic());
                Log.d("MytestIS2 out", member_id);
                Log.d("MytestIS2 out", spa_id);

            }
        }
    }

   /*
    * getTherapistView is used to create rest call for get member info
    * */

    public void getTherapistView() {
       // Fetches the member's photo and name. The whole call is inside a try, so an exception
       // thrown while building or enqueuing the request is only logged.
       try {
           // Sends spa_id and member_id. On the argument-driven role path spa_id is still "",
           // since only the other path sets it; that applies when memberProfileUpdateForDash
           // triggers this call.
           CustomRetrofitAdapter.CustomRestAdapter(activity).create(MemberApi.class).getMemberInfo(spa_id, member_id).enqueue(new Callback<OwnerMemberInfoModel>() {
               @Override
               public void onResponse(Call<OwnerMemberInfoModel> call, Response<OwnerMemberInfoModel> response) {
                   // Three checks in order: HTTP success, then the session flag, then the status
                   // flag. Each flag is compared with the string "true".
                   if (response.isSuccessful()) {
                       if (response.body().getSession_W().equals("true")) {
                           if (response.body().getStatus_W().equals("true")) {
                               try{
                                   // The image URL is a fixed base path plus the file name from
                                   // the response. Glide errors are logged, so the name update
                                   // below still runs.
                                   Glide.with(activity).load("http://www.spa-service.example/app/spa_assets/profile/" + response.body().getW_guest_pic()).into(circle_user_pic);
                               }catch (Exception e){
                                   Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                               }
                               // The API marks a missing name with the literal text "null", not
                               // with a Java null, so this compares strings.
                               if (!response.body().getW_guest_name().equals("null")) {
                                   thin_member_name.setText(response.body().getW_guest_name());
                               } else {
                                   thin_member_name.setText("Not Available");
                               }
                           } else {
                               try{
                                   // Status false shows the server's own message in the dialog
                                   // with an error title. sessionExpire is left unchanged, so OK
                                   // only hides the dialog.
                                   CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                               }catch (Exception e){
                                   Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                               }

                           }
                       } else {
                           // Flagged before the dialog is shown, so the OK tap will call
                           // LogoutWithService instead of just hiding the dialog.
                           sessionExpire = true;
                           try{
                               CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                           }catch (Exception e){
                               Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                           }

                       }
                   } else {
                       // A non-2xx HTTP response shows a generic error dialog, and none of the
                       // member fields are touched.
                       try{
                           CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                       }catch (Exception e){
                           Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                       }

                   }
               }

               @Override
               public void onFailure(Call<OwnerMemberInfoModel> call, Throwable t) {
                   // Network or parsing failures show the same generic dialog as an HTTP error.
                   try{
                       CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                   }catch (Exception e){
                       Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                   }

               }
           });
       }catch (Exception e){
           Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment MEMBERDETAILS");
       }
    }

    /*for progressStateVisible is used for set visibility dynamically
     * */

    public void progressStateVisible(LinearLayout linear_data_preload, ImageView image_data_progress, AnimationDrawable data_animationDrawable) {
        // Shows the preloader container and its image, and starts the frame animation. The three
        // arguments shadow the fields of the same names.
        linear_data_preload.setVisibility(View.VISIBLE);
        image_data_progress.setVisibility(View.VISIBLE);
        data_animationDrawable.start();
    }

    /*
     * progressStateVisibleGone  is used for set visibility dynamically
     * */

    public void progressStateVisibleGone(LinearLayout linear_data_preload, ImageView image_data_progress, AnimationDrawable data_animationDrawable) {
        // The reverse of progressStateVisible: hides both views and stops the frame animation so
        // it does not run while hidden.
        linear_data_preload.setVisibility(View.GONE);
        image_data_progress.setVisibility(View.GONE);
        data_animationDrawable.stop();
    }

    /**
     * Shows the error container; the caller sets thin_data_error's text beforehand.
     */
    public void errorStatesVisible(LinearLayout linear_data_error) {
        linear_data_error.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error container. It is called on a successful detail load and when the layout
     * listener sees rows.
     */
    public void errorStatesVisibleGone(LinearLayout linear_data_error) {
        linear_data_error.setVisibility(View.GONE);
    }

    /**
     * Shared failure path for the package list: it sets the message, shows the error view and
     * hides the preloader. Exceptions are only logged, for example if the callback arrives after
     * the view is gone.
     */
    private void packageListFailed(String message) {
        try{
            thin_data_error.setText(message);
            errorStatesVisible(linear_data_error);
            progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
        }catch (Exception e){
            Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
        }
    }

    /*
     * getPackageList  is used for create rest call for package list
     * */

    public void getPackageList() {
        // Loads the member's own packages for spa_id. The first package then becomes the one whose
        // details are shown.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(MemberApi.class).getPackageList(spa_id, member_id).enqueue(new Callback<PackageListForSaleMembershipModel>() {
            @Override
            public void onResponse(Call<PackageListForSaleMembershipModel> call, Response<PackageListForSaleMembershipModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // Only a non-null, non-empty list takes the success path; an empty
                            // list is reported with the same message as status false.
                            if (response.body().data != null && response.body().data.size() > 0) {
                               try{
                                   // The list is cleared and refilled in place, so the popup
                                   // adapter keeps its reference and sees the new rows after
                                   // notifyDataSetChanged.
                                   packageListForSaleMembershipModel.clear();
                                   packageListForSaleMembershipModel.addAll(response.body().data);
                                   packageListForSaleMembershipAdapter.notifyDataSetChanged();
                                   // The another-package link is shown only when there is a
                                   // choice: three packages make it visible, a single package
                                   // hides it.
                                   if (packageListForSaleMembershipModel.size() > 1) {
                                       linear_nother_package.setVisibility(View.VISIBLE);
                                   } else {
                                       linear_nother_package.setVisibility(View.GONE);
                                   }
                                   // getListDetails sends selected_spa_id, so it is aligned with
                                   // the spa the package list came from before the request is
                                   // made.
                                   selected_spa_id = spa_id;
                                   // The first package is the default selection; a tap in the
                                   // popup can replace it later.
                                   membership_package_id = response.body().data.get(0).getW_package_id();
                                   getListDetails();
                                   Log.d("MytestIS2 out", "data true");
                               } catch (NullPointerException npe){
                                   Log.d("EXCEPTION","COMES FROM FragmentManagerTherapyComply");
                               }catch (IllegalStateException npe){
                                   Log.d("EXCEPTION","COMES FROM FragmentManagerTherapyComply");
                               }catch (Exception npe){
                                   Log.d("EXCEPTION","COMES FROM FragmentManagerTherapyComply");
                               }

                            } else {

                                Log.d("MytestIS2 out", "data false");
                                // An empty package list ends here, with the error view and no
                                // detail request.
                                packageListFailed("No data available for selected membership.");

                            }
                        } else {
                            Log.d("MytestIS2 out", "status false");
                            packageListFailed("No data available for selected membership.");
                        }
                    } else {
                        Log.d("MytestIS2 out", "session false");
                        // Sets the flag and hides the preloader before showing the dialog, so the
                        // OK tap logs out.
                        sessionExpire = true;
                        try{
                            progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                        }
                    }
                } else {
                    Log.d("MytestIS2 out", "success false");
                    // A non-2xx response and a network failure share this generic message.
                    packageListFailed("Something went wrong, We are working on this issue.");
                }
            }

            @Override
            public void onFailure(Call<PackageListForSaleMembershipModel> call, Throwable t) {
                Log.d("MytestIS2 out", "failure.");
                packageListFailed("Something went wrong, We are working on this issue.");
            }
        });
    }

    /*
     * getListDetails  is used for to create rest call for get membership details
     * */

    public void getListDetails() {
        // Requests details for membership_package_id at selected_spa_id; both must be set first,
        // either by getDataFromPreference, getPackageList or the popup tap.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getListDetail(membership_package_id, selected_spa_id).enqueue(new Callback<OMMembershipListDetailModel>() {
            @Override
            public void onResponse(Call<OMMembershipListDetailModel> call, Response<OMMembershipListDetailModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // A non-empty data list replaces the detail rows. An empty one clears
                            // both lists and shows the error view, and execution then continues
                            // through the steps below, which refill the country list and header
                            // fields from the same response.
                            if (response.body().data != null && response.body().data.size() > 0) {
                              try{
                                  // Cleared and refilled in place, so the adapter built in
                                  // onCreateView keeps the same list reference.
                                  detailModel.clear();
                                  detailModel.addAll(response.body().data);
                                  omMembershipListDetailAdapter.notifyDataSetChanged();
                              } catch (NullPointerException npe){
                                  Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                              }catch (IllegalStateException npe){
                                  Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                              }catch (Exception npe){
                                  Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                              }


                            } else {

                                // Both lists are cleared here, and the preloader is hidden
                                // directly because the layout listener would not fire with empty
                                // lists.
                                try{
                                    detailModel.clear();
                                    omMembershipListDetailAdapter.notifyDataSetChanged();

                                    countryModel.clear();
                                    omMemberListDetailsSubAdapter.notifyDataSetChanged();
                                    thin_data_error.setText("No data available for selected membership.");
                                    errorStatesVisible(linear_data_error);
                                    progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                                } catch (NullPointerException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (IllegalStateException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (Exception npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }
                            }
                            //country start
                            countryModel.clear();
                            countryModel.addAll(response.body().country_data);
                            omMemberListDetailsSubAdapter.notifyDataSetChanged();
                            //country end

                            //start for assign data
                            if (!response.body().getMember_customer_img().equals("null")) {
                                try{
                                    Glide.with(activity).load("http://www.spa-service.example/app/spa_assets/profile/"+response.body().getMember_customer_img()).into(circle_user_pic);
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                                }
                            }
                            // member_name is saved only for a real name; on "null" the field keeps
                            // its earlier value while the view shows "-".
                            if (!response.body().getMember_customer_name().equals("null")) {
                                thin_member_name.setText(response.body().getMember_customer_name());
                                member_name = response.body().getMember_customer_name();
                            } else {
                                thin_member_name.setText("-");
                            }

                            if (!response.body().getMember_contact_no().equals("null")) {
                                thin_member_contact.setText(response.body().getMember_contact_no());
                                member_contact = response.body().getMember_contact_no();
                            } else {
                                thin_member_contact.setText("-");
                            }

                            if (!response.body().getMembership_package_name().equals("null")) {
                                thin_package_name.setText(response.body().getMembership_package_name());
                            } else {
                                thin_package_name.setText("-");
                            }

                            if (!response.body().getMembership_issue_date().equals("null")) {
                                thin_date_issue.setText(response.body().getMembership_issue_date());
                            } else {
                                thin_date_issue.setText("-");
                            }

                            try{
                                // Computes used / total * 100. For example, used "3" and total
                                // "10" give 30.0, so the bar is set to 30 and the label reads
                                // "30". With used "1" and total "3" the bar gets 33, because the
                                // int cast truncates, and DecimalFormat "##.##" shows "33.33".
                                double percent = (Double.valueOf(response.body().getMembership_used_therapy_count()) / Double.valueOf(response.body().getMembership_total_therapy_count())) * 100;
                                progress_therapy.setProgress((int) percent);
                                thin_progress_per.setText(new DecimalFormat("##.##").format(percent));
                            } catch (NumberFormatException nfe){
                                // Non-numeric counts such as the literal "null" throw
                                // NumberFormatException; the bar and label then keep their
                                // previous values.
                                Log.d("EXCEPTION","EXCEPTION FROM MEMBERDETAILS FROM SET NUMBER FOR PROGRESS BAR");
                            }catch (Exception nfe){
                                Log.d("EXCEPTION","EXCEPTION FROM MEMBERDETAILS FROM SET NUMBER FOR PROGRESS BAR");
                            }


                            // The count text is shown exactly as the server sent it, unlike the
                            // remaining count, which is computed as a double.
                            if (!response.body().getMembership_total_therapy_count().equals("null")) {
                                thin_total_therapy.setText(response.body().getMembership_total_therapy_count());
                            } else {
                                thin_total_therapy.setText("-");
                            }

                            if (!response.body().getMembership_used_therapy_count().equals("null")) {
                                thin_used_therapy.setText(response.body().getMembership_used_therapy_count());
                            } else {
                                thin_used_therapy.setText("-");
                            }

                            //Remaining therapy count
                            double tRemain = 0;
                            try {
                                double totalTherapy = Double.valueOf(response.body().getMembership_total_therapy_count());
                                double usedTherapy = Double.valueOf(response.body().getMembership_used_therapy_count());

                                tRemain = totalTherapy - usedTherapy;
                            } catch (NullPointerException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (NumberFormatException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (Exception npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }

                            thin_remaining_therapy.setText(String.valueOf(tRemain));

                            if (!response.body().getMembership_used_therapy_count().equals("null")) {
                                thin_used_therapy.setText(response.body().getMembership_used_therapy_count());
                            } else {
                                thin_used_therapy.setText("-");
                            }

                            // Amounts are compared as strings, so only the exact text "0" hides
                            // the row; a value written as "0.00" would still be shown.
                            if (!response.body().getMembership_pay_cash().equals("0")) {
                                thin_pic_amount.setText(response.body().getMembership_pay_cash());
                                linear_pic.setVisibility(View.VISIBLE);
                            } else {
                                linear_pic.setVisibility(View.GONE);
                            }
                            // Same rule for the cc amount, which fills the picc row.
                            if (!response.body().getMembership_pay_cc().equals("0")) {
                                thin_picc_amount.setText(response.body().getMembership_pay_cc());
                                linear_picc.setVisibility(View.VISIBLE);
                            } else {
                                linear_picc.setVisibility(View.GONE);
                            }
                            // Same rule for the cheque amount, which fills the pich row.
                            if (!response.body().getMembership_pay_cheque().equals("0")) {
                                thin_pich_amount.setText(response.body().getMembership_pay_cheque());
                                linear_pich.setVisibility(View.VISIBLE);
                            } else {
                                linear_pich.setVisibility(View.GONE);
                            }
                            // Same rule for the due amount, which fills the pida row.
                            if (!response.body().getMembership_due_amt().equals("0")) {
                                thin_pida_amount.setText(response.body().getMembership_due_amt());
                                linear_pida.setVisibility(View.VISIBLE);
                            } else {
                                linear_pida.setVisibility(View.GONE);
                            }


                            // This is the one field here that also checks for a Java null. With no
                            // "-" fallback, a missing date leaves the field's previous text.
                            if (response.body().getMem_exp_date() != null && !response.body().getMem_exp_date().equals("null")) {
                                thin_date_expiry.setText(response.body().getMem_exp_date());
                            }

                            // The spa mobile number lands in thin_spa_appo, which the appointment
                            // click reads to dial. "-" marks that there is no number.
                            if (!response.body().getSpa_mobile().equals("null"))
                                thin_spa_appo.setText(response.body().getSpa_mobile());
                            else thin_spa_appo.setText("-");

                            // The spa name is shown in the appointment-book button's label.
                            if (!response.body().getSpa_name().equals("null"))
                                thin_spa_appo_book.setText(response.body().getSpa_name());
                            else thin_spa_appo_book.setText("-");

                            try{
                                //end for assign data
                                errorStatesVisibleGone(linear_data_error);
                                // Only role "4" gets the appointment bar, which slides in with
                                // animShow after each successful load.
                                if (preferencesFile.getr_roll_type().equals("4")) {
                                    linear_app_main.setVisibility(View.VISIBLE);
                                    linear_app_main.startAnimation(animShow);
                                }
                                Log.d("onResponse", "DATA ON THERAPY FRAG");
                            } catch (NullPointerException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (IllegalStateException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (Exception npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }

                        } else {

                            // Status false clears both lists and shows a no-data message. It
                            // neither opens the dialog nor sets sessionExpire.
                            try{
                                detailModel.clear();
                                countryModel.clear();
                                omMembershipListDetailAdapter.notifyDataSetChanged();
                                omMemberListDetailsSubAdapter.notifyDataSetChanged();
                                thin_data_error.setText("No data available for selected membership.");
                                errorStatesVisible(linear_data_error);
                                progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                                Log.d("onResponse", "IS STATUS FALSE ON MEMBER DETAIL FRAG");
                            } catch (NullPointerException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (IllegalStateException npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }catch (Exception npe){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                            }
                        }
                    } else {

                        // Session false is handled like status false here: only the no-data
                        // message is shown, with no session dialog and no logout on OK.
                        try{
                            detailModel.clear();
                            countryModel.clear();
                            omMembershipListDetailAdapter.notifyDataSetChanged();
                            omMemberListDetailsSubAdapter.notifyDataSetChanged();
                            thin_data_error.setText("No data available for selected membership.");
                            errorStatesVisible(linear_data_error);
                            progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                            Log.d("onResponse", "IS SESSION FALSE ON MEMBER DETAIL FRAG");
                        } catch (NullPointerException npe){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                        }catch (IllegalStateException npe){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                        }catch (Exception npe){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                        }
                    }
                } else {

                    // A non-2xx HTTP response also clears the lists and shows the same no-data
                    // message.
                    try{
                        detailModel.clear();
                        countryModel.clear();
                        omMembershipListDetailAdapter.notifyDataSetChanged();
                        omMemberListDetailsSubAdapter.notifyDataSetChanged();
                        thin_data_error.setText("No data available for selected membership.");
                        errorStatesVisible(linear_data_error);
                        progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                        Log.d("onResponse", "IS NOT SUCCESSFULL ON MEMBER DETAIL FRAG");
                    } catch (NullPointerException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (IllegalStateException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (Exception npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<OMMembershipListDetailModel> call, Throwable t) {
                // Network or parsing failure shows the generic message instead of the no-data one.
                try{
                    detailModel.clear();
                    countryModel.clear();
                    omMembershipListDetailAdapter.notifyDataSetChanged();
                    omMemberListDetailsSubAdapter.notifyDataSetChanged();
                    thin_data_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_data_error);
                    progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                    Log.d("onResponse", "IS onFailure ON MEMBER DETAIL FRAG");
                } catch (NullPointerException npe){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                }catch (IllegalStateException npe){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                }catch (Exception npe){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                }
            }
        });
    }

    /*
     * getSwipeLayout  is used for pull to refresh on this fragment
     * */

    public void getSwipeLayout() {
        // Pull-to-refresh delegates to updateLay.
        swipe_membership_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                updateLay();

            }
        });
    }

    /**
     * Reloads through the same path as the first load. countryModel is assigned in onCreateView,
     * so the null check only blocks calls made before the view is created.
     */
    public void updateLay() {
        if (countryModel != null) {
            try{
                // The preloader is shown again, and the layout listener or an error branch hides
                // it when the new data arrives.
                progressStateVisible(linear_data_preload, image_data_progress, data_animationDrawable);
                // For roles "1" to "3" this schedules a delayed detail request; for other roles it
                // re-fetches member info and the package list.
                getDataFromPreference();
                // Roles "1" and "2" also get an immediate detail request here, on top of the
                // delayed one scheduled by getDataFromPreference.
                if (preferencesFile.getr_roll_type().equals("1") || preferencesFile.getr_roll_type().equals("2")) {
                    getListDetails();

                }
                // The swipe spinner stops right after the requests are sent, not when their
                // responses arrive.
                swipe_membership_detail.setRefreshing(false);
            } catch (NullPointerException npe){
                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
            }catch (IllegalStateException npe){
                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
            }catch (Exception npe){
                Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
            }
        }
    }

    /*
     * onGlobalLayoutListener  is used for set visibility dynamically
     * */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on each global layout pass of the view tree and reads the current child counts, so
        // a visibility change follows each data refill.
        @Override
        public void onGlobalLayout() {
            // The preloader is hidden only once the sub list actually has drawn rows and the
            // preloader is still visible. An empty result relies on the error branches to hide it
            // instead.
            if (recycler_membership_list_subdetail.getChildCount() > 0) {
                if (linear_data_preload.getVisibility() == View.VISIBLE) {
                    progressStateVisibleGone(linear_data_preload, image_data_progress, data_animationDrawable);
                    errorStatesVisibleGone(linear_data_error);
                }
            }

            // The detail title follows the detail list: it is visible only while that list shows
            // at least one row.
            if (recycler_membership_list_detail.getChildCount() > 0) {
                linear_detail_title.setVisibility(View.VISIBLE);
            } else {
                linear_detail_title.setVisibility(View.GONE);
            }
        }
    };

    /*
     * clickEvent  is used for click event
     * */

    public void clickEvent() {
        // Close behaviour depends on the role: "1" and "2" remove this fragment by its tag, "4"
        // finishes the whole activity, and any other role does nothing.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (preferencesFile.getr_roll_type().equals("1") || preferencesFile.getr_roll_type().equals("2")) {
                    // Looks this fragment up by the tag "fragmentMemberDetails" in the manager
                    // that holds it, then removes it through the activity-level manager.
                    Fragment memberDetail = getFragmentManager().findFragmentByTag("fragmentMemberDetails");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(memberDetail).commit();
                } else if (preferencesFile.getr_roll_type().equals("4")) {
                    activity.finish();
                }
            }
        });

        linear_member_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance is built on each tap and given member_id. The tag passed to
                // replace is the one backPressed later looks up.
                fragmentMemberMore = new FragmentMemberMore();
                Bundle bundle = new Bundle();
                bundle.putString("member_id", member_id);
                fragmentMemberMore.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_member_details, fragmentMemberMore, "fragmentMemberMore").commit();
            }
        });

        linear_view_member_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile shortcut works only for role "4" and passes member_id and spa_id,
                // which are both set on that role's path.
                if (preferencesFile.getr_roll_type().equals("4")) {
                    fragmentMemberProfile = new FragmentMemberProfile();
                    Bundle bundle = new Bundle();
                    bundle.putString("member_id", member_id);
                    bundle.putString("spa_id", spa_id);
                    fragmentMemberProfile.setArguments(bundle);
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_member_details, fragmentMemberProfile, "fragmentMemberProfile").commit();
                }
            }
        });
        /*on click event for another package purchase*/

        linear_nother_package.setOnClickListener(new View.OnClickListener() {
            // Opens the package popup with the show animation; its list was filled by
            // getPackageList.
            @Override
            public void onClick(View view) {

                // The popup is hidden again by a tap on its background, by a row tap, or by
                // backPressed.
                linear_pop_for_package.setVisibility(View.VISIBLE);
                linear_pop_for_package.startAnimation(animShow);
            }
        });

        /*end on click event for another package purchase*/

        /****************************************
         ********CLICK EVENT FOR MENU************
         *****************************************/

        linear_appointment.setOnClickListener(new View.OnClickListener() {
            // Dials the spa number that getListDetails wrote into thin_spa_appo.
            @Override
            public void onClick(View view) {

                // An empty text or the "-" placeholder means no number was received, so the user
                // gets a toast instead.
                if (thin_spa_appo.getText().toString().equals("") || thin_spa_appo.getText().toString().equals("-")) {
                    Toast.makeText(activity, "Sorry did not find any contacts.", Toast.LENGTH_LONG).show();
                } else {

                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + thin_spa_appo.getText().toString().trim()));
                    // resolveActivity returns null when no app can handle the dial intent, which
                    // is why the toast below exists.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Oops! Check your dialer application.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        linear_appointment_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the appointment screen as a MEMBER with spa_id, name, contact and
                // member_id. Name and contact are "" unless a detail response supplied them.
                fragmentAppointment = new FragmentAppointment();
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "MEMBER");
                bundle.putString("spa_id", spa_id);
                bundle.putString("member_name", member_name);
                bundle.putString("member_contact", member_contact);
                bundle.putString("member_id", member_id);
                fragmentAppointment.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_member_details, fragmentAppointment, "fragmentAppointment").commit();
            }
        });

        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the popup background closes it without changing the selected package.
                linear_pop_for_package.setVisibility(View.GONE);
            }
        });

        //notification click event
        linear_notification_count.setOnClickListener(new View.OnClickListener() {
            // Opens the notification screen only for role "4"; for other roles the tap does
            // nothing.
            @Override
            public void onClick(View view) {
                if (preferencesFile.getr_roll_type().equals("4")) {
                    fragmentNotification = new FragmentNotification();
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_member_details, fragmentNotification, "fragmentNotification").commit();
                }

            }
        });
        /**************************************************************************************************************
         *******************************CLICK EVENT FOR DIALOG ALL**************
         ****************************************************************************************************************/

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an expired session, OK only hides the dialog.
                if (!sessionExpire) {
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (IllegalStateException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (Exception npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }
                } else if (sessionExpire) {
                    try{
                        // With an expired session, OK logs out through the service only if the
                        // user is still logged in, then hides the dialog either way.
                        if (preferencesFile.getLogin())
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (IllegalStateException npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }catch (Exception npe){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                    }
                }
            }
        });
    }

    /*
     * getNotiCount  is used to get notification number
     * */

    public void getNotiCount() {

        // The count request takes no arguments, and only a response that is successful with
        // session and status both "true" changes the badge.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class).getNoticount().enqueue(new Callback<NotificationCountModel>() {
            @Override
            public void onResponse(Call<NotificationCountModel> call, Response<NotificationCountModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // The count is compared as text, so only "0" hides the badge; any
                            // other value is shown exactly as received.
                            if (response.body().getNotification_count().equals("0")) {
                                try{
                                    thin_noti_count.setVisibility(View.GONE);
                                } catch (NullPointerException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (IllegalStateException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (Exception npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }
                            } else {
                                try{
                                    thin_noti_count.setText(response.body().getNotification_count());
                                    thin_noti_count.setVisibility(View.VISIBLE);
                                } catch (NullPointerException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (IllegalStateException npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }catch (Exception npe){
                                    Log.d("EXCEPTION","COMES FROM FragmentMemberDetails");
                                }

                            }
                        }

                    }
                }
            }

            // A failed count request is ignored, and the badge keeps the visibility set in the
            // layout.
            @Override
            public void onFailure(Call<NotificationCountModel> call, Throwable t) {
            }
        });
    }

    /*
     * closeKeyboard is used to hide softInputMethod
     * */

    public void closeKeyboard(View view) {
        // activity.getCurrentFocus may return null. Calling getWindowToken on null then throws,
        // and that is caught and logged here.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Returns true when back was consumed. Open layers are checked in a fixed order: profile,
     * more, package popup, appointment, notification. The profile and more screens get their own
     * backPressed first.
     */
    public boolean backPressed() {

        // If the profile screen reports that it consumed back, for example by closing something of
        // its own, it stays open; otherwise it is removed by its tag.
        if (fragmentMemberProfile != null && fragmentMemberProfile.isVisible()) {
            if (fragmentMemberProfile.backPressed()) {
                return true;
            }
            Fragment memberProfile = getFragmentManager().findFragmentByTag("fragmentMemberProfile");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(memberProfile).commit();
            return true;
        }

        if (fragmentMemberMore != null && fragmentMemberMore.isVisible()) {
            if (fragmentMemberMore.backPressed()) {
                return true;
            }
            Fragment memberMore = getFragmentManager().findFragmentByTag("fragmentMemberMore");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(memberMore).commit();
            return true;
        }

        // The package popup is a view inside this fragment, not a fragment, so hiding it is
        // enough.
        if (linear_pop_for_package != null && linear_pop_for_package.getVisibility() == View.VISIBLE) {
            linear_pop_for_package.setVisibility(View.GONE);
            return true;
        }

        // The keyboard is hidden before the appointment screen is removed, since that screen can
        // hold input focus.
        if (fragmentAppointment != null && fragmentAppointment.isVisible()) {
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }
            Fragment memberMore = getFragmentManager().findFragmentByTag("fragmentAppointment");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(memberMore).commit();
            return true;
        }

        if (fragmentMemberMore != null && fragmentMemberMore.isVisible()) {

            Fragment memberMore = getFragmentManager().findFragmentByTag("fragmentMemberMore");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(memberMore).commit();
            return true;
        }

        // The notification screen is removed by its tag. It is checked last because it is opened
        // from the badge, which only role "4" can use.
        if (fragmentNotification != null && fragmentNotification.isVisible()) {

            Fragment notifi = getFragmentManager().findFragmentByTag("fragmentNotification");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(notifi).commit();
            return true;
        }

        // False means no child layer was open here, so the caller handles back itself.
        return false;
    }

    /**
     * Called back from the edit-member screen. It re-fetches member info so the header name and
     * photo show the update.
     */
    @Override
    public void memberProfileUpdateForDash() {
        getTherapistView();
    }
}
