/*
 * Shows one spa's memberships a page at a time and lets the user open a member's details, cancel a
 * membership, or download its invoice as a PDF. onCreateView reads the role, spa and date range
 * from preferences, binds the views and schedules the first getMembershipList. The pager arrows,
 * the page-jump box, pull-to-refresh and the new-member result all change pageno and fetch again,
 * and checkPageArrow keeps the arrows in step with pageno and totalPage. Tapping a row stores
 * membership_id, which the two-step cancel (membershipActionMessage, then membershipAction) and
 * the download service both use. A lost session in any response sets sessionExpire, so the
 * dialog's OK button logs out, and download progress comes back through a local broadcast
 * receiver.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Activity.ManagerMemberActivity;
import com.teldavex.walloon.Activity.SearchActivityForMembership;
import com.teldavex.walloon.Adapter.OMMembershipListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.DownloadFileService;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.Download;
import com.teldavex.walloon.Model.OMMembershipListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FragmentOMAddMember extends Fragment {

    /**
     * Host activity, captured in onCreateView. It is the Context for Retrofit, Glide, animations
     * and drawable lookups, so those calls need the view to have been created first.
     */
    private Activity activity;
    private Calendar calendar;
    /**
     * Today's day, zero-based month and year. They are set in onCreateView before
     * getDataFromPreference, which may build the default date range from them.
     */
    private int myDay;
    private int myMonth;
    private int myYear;
    /**
     * Date range sent with each page request and shown in the header. It is read from the
     * SPA_DATE_STORE preferences, or both ends are set to today when either stored value is
     * missing.
     */
    private String startDate;
    private String endDate;
    /**
     * Starts as TODAY, but getDataFromPreference overwrites it with the stored selectDateType.
     * That value is null when the key is absent, and it is passed unchanged to getMembershipList.
     */
    private String selectDateType = "TODAY";

    private OMMembershipListAdapter omMembershipListAdapter;
    /**
     * Backing list shared with the adapter. Every response clears and refills this same object and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    private ArrayList<OMMembershipListModel.Data> omMembershipListModel;

    private RecyclerView recycler_membership_table;

    /**
     * Spa id and name, loaded from PreferencesFile only while logged in. selected_spa_id goes with
     * every list, search, action and download request.
     */
    private String selected_spa_id, selected_spa_name;
    private SwipeRefreshLayout swipe_owner_membership;

    private PreferencesFile preferencesFile;

    private TextView text_session_dialog_title, text_session_dialog_title_confirm, text_start_date, text_end_date, text_page_out_of, text_date_to;
    private RelativeLayout relative_session_dialog, relative_session_dialog_confirm, relative_pop_option, relative_pop_option_download, relative_search;

    private AnimationDrawable membership_animationDrawable;
    private ThineTextView thin_session_dialog_message, thin_session_dialog_message_confirm, thin_membership_error, thin_download_text;

    private LinearLayout linear_session_ok, linear_membership_error, linear_page_left, linear_page_right, linear_clear_search, linear_pop_option_search,
            linear_session_cancel_confirm, linear_session_yes_confirm, linear_new_membership, linear_pop_option_cancel, linear_pop_option_view, linear_membershiplist_preload, linear_pop_option_timeout, linear_pop_option_invoice, linear_pop_option_download, linear_search_page;
    private ImageView image_search, image_membership_image, image_membershiplist_progress, image_page_left, image_page_right;

    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;
    private Animation animLeftHide, animRightHide, animRightShow;
    /**
     * Page number parsed from edit_search_page in getListFromSearch. It is range-checked before it
     * is copied into pageno.
     */
    private Integer getPageNo = 0;

    private EditText edit_search, edit_search_page;
    private Handler handler;

    private FrameLayout frame_sub_container;
    private FragmentManager fragmentManager;
    private FragmentMemberDetails fragmentMemberDetails;

    /**
     * Set when any response reports that the session is not true. It decides whether the session
     * dialog's OK button just closes the dialog or logs out.
     */
    private boolean sessionExpire = false;
    /**
     * Set after membershipAction succeeds, so the next OK press reloads the list. Nothing in this
     * class clears it again, so every later OK press outside a session loss also reloads.
     */
    private boolean therapyAdded = false;
    /**
     * Id of the row last tapped. The cancel confirmation, the cancel action and the invoice
     * download all send it, so a row must be tapped before those options run.
     */
    private String membership_id = "";
    private String therapy_action = "";
    private String searchText = "";

    private boolean isLoading = false;
    /**
     * pageno is the one-based current page and totalPage the page count from the last non-empty
     * list response. updateLay resets both to 1, and checkPageArrow compares them to enable or
     * disable the arrows.
     */
    private int pageno = 1, totalPage = 1;
    /**
     * rollType is the stored role and decides in onCreateView whether the new-member button is
     * shown. arrowClicked records the last arrow pressed and is reset to RIGHT by updateLay.
     */
    private String rollType, arrowClicked = "RIGHT";

    /**
     * Creates PreferencesFile here so it already exists when onCreateView and
     * getDataFromPreference read the login, role and spa values from it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferencesFile = new PreferencesFile(getActivity());
    }

    /**
     * The order of steps matters. getDataFromPreference needs the calendar fields and
     * sharedPreferencesSTOREDATE set first, and clickEvent dereferences every view it wires, so
     * all views are bound before it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_add_member, container, false);

        activity = getActivity();
        // The date range lives in its own private preferences file, separate from PreferencesFile.
        // getDataFromPreference reads the keys start_date, end_date and selectDateType from it.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();

        editor.commit();

        // rollType stays null unless the user is logged in and the stored role is neither null nor
        // the literal text null. A null rollType falls into the hide branch below.
        if (preferencesFile.getLogin())
            if (preferencesFile.getr_roll_type() != null && (!preferencesFile.getr_roll_type().equals("null")))
                rollType = preferencesFile.getr_roll_type();


        //GET CURRENT DAY MONTH AND YEAR
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        // Must come after the calendar fields are set, because it may build today's date from
        // myYear, myMonth and myDay.
        getDataFromPreference();

        // These animations are loaded once here and reused by every panel show and hide in this
        // class.
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        swipe_owner_membership = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_membership);
        linear_new_membership = (LinearLayout) view.findViewById(R.id.linear_new_membership);


        text_start_date = (TextView) view.findViewById(R.id.text_start_date);
        text_date_to = (TextView) view.findViewById(R.id.text_date_to);
        text_end_date = (TextView) view.findViewById(R.id.text_end_date);
        text_page_out_of = (TextView) view.findViewById(R.id.text_page_out_of);

        linear_page_left = (LinearLayout) view.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout) view.findViewById(R.id.linear_page_right);

        image_page_left = (ImageView) view.findViewById(R.id.image_page_left);
        image_page_right = (ImageView) view.findViewById(R.id.image_page_right);

        // Only role 2 shows and enables the new-membership button. Role 1, any other value and
        // null all hide it. Calling equals on the literal keeps a null rollType from throwing.
        if("1".equals(rollType)) {
            linear_new_membership.setVisibility(View.GONE);
            linear_new_membership.setClickable(false);
        }else if("2".equals(rollType)) {
            linear_new_membership.setVisibility(View.VISIBLE);
            linear_new_membership.setClickable(true);
        }else {
            linear_new_membership.setVisibility(View.GONE);
            linear_new_membership.setClickable(false);
        }

        linear_membership_error = (LinearLayout) view.findViewById(R.id.linear_membership_error);
        linear_membershiplist_preload = (LinearLayout) view.findViewById(R.id.linear_membershiplist_preload);
        image_membership_image = (ImageView) view.findViewById(R.id.image_membership_image);

        image_membershiplist_progress = (ImageView) view.findViewById(R.id.image_membershiplist_progress);
        // The progress image's background is the animated drawable. It is read back into
        // membership_animationDrawable a few lines down, so this call must come first.
        image_membershiplist_progress.setBackgroundResource(R.drawable.prograss_color_animation);

        thin_membership_error = (ThineTextView) view.findViewById(R.id.thin_membership_error);
        membership_animationDrawable = (AnimationDrawable) image_membershiplist_progress.getBackground();

        handler = new Handler();

        // Shows the preload spinner before any request is made. The layout listener hides it once
        // rows appear, and each empty, failing or session-loss response branch hides it directly.
        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

        omMembershipListModel = new ArrayList<>();
        recycler_membership_table = (RecyclerView) view.findViewById(R.id.recycler_membership_table);
        // The adapter and this fragment hold the same ArrayList, so clearing and refilling
        // omMembershipListModel and then calling notifyDataSetChanged is how every response
        // updates the rows.
        omMembershipListAdapter = new OMMembershipListAdapter(activity, omMembershipListModel);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        recycler_membership_table.setLayoutManager(mLayoutManager);
        recycler_membership_table.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_table.setAdapter(omMembershipListAdapter);
        // With nested scrolling off, scrolling the table does not pass scroll events to a
        // scrolling parent.
        recycler_membership_table.setNestedScrollingEnabled(false);

        // Plain session dialog, reused for session loss, action results and request failures. Its
        // OK button is handled in clickEvent.
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        // Confirm dialog with Cancel and Yes. membershipActionMessage fills it, and Yes runs
        // membershipAction.
        relative_session_dialog_confirm = (RelativeLayout) view.findViewById(R.id.relative_session_dialog_confirm);
        text_session_dialog_title_confirm = (TextView) view.findViewById(R.id.text_session_dialog_title_confirm);
        thin_session_dialog_message_confirm = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message_confirm);
        linear_session_cancel_confirm = (LinearLayout) view.findViewById(R.id.linear_session_cancel_confirm);
        linear_session_yes_confirm = (LinearLayout) view.findViewById(R.id.linear_session_yes_confirm);

        linear_search_page = (LinearLayout) view.findViewById(R.id.linear_search_page);
        edit_search_page = (EditText) view.findViewById(R.id.edit_search_page);
        edit_search_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key or the IME done action jumps to the typed page. Returning false
                // leaves the event unconsumed, so the editor's default handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    getListFromSearch();
                }
                return false;
            }
        });
        // The per-row option panel holds view, cancel, timeout, search and invoice options. A row
        // tap shows it, and it is hidden again by its own tap or by an option.
        relative_pop_option = (RelativeLayout) view.findViewById(R.id.relative_pop_option);
        linear_pop_option_view = (LinearLayout) view.findViewById(R.id.linear_pop_option_view);
        linear_pop_option_cancel = (LinearLayout) view.findViewById(R.id.linear_pop_option_cancel);
        linear_pop_option_timeout = (LinearLayout) view.findViewById(R.id.linear_pop_option_timeout);
        linear_pop_option_search = (LinearLayout) view.findViewById(R.id.linear_pop_option_search);

        linear_pop_option_invoice = (LinearLayout) view.findViewById(R.id.linear_pop_option_invoice);

        relative_pop_option_download = (RelativeLayout) view.findViewById(R.id.relative_pop_option_download);
        linear_pop_option_download = (LinearLayout) view.findViewById(R.id.linear_pop_option_download);
        thin_download_text = (ThineTextView) view.findViewById(R.id.thin_download_text);

        relative_search = (RelativeLayout) view.findViewById(R.id.relative_search);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        // The watcher starts a search request for each edit that leaves non-empty text (see
        // searchTextWatcher).
        edit_search.addTextChangedListener(searchTextWatcher);

        linear_clear_search = (LinearLayout) view.findViewById(R.id.linear_clear_search);
        image_search = (ImageView) view.findViewById(R.id.image_search);

        // Looked up in the activity's layout, not in this fragment's view. The same id is the
        // container that member details are placed into.
        frame_sub_container = (FrameLayout)activity. findViewById(R.id.frame_sub_container_owner);

        fragmentMemberDetails = new FragmentMemberDetails();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Popping with a null name and the inclusive flag empties the activity's whole back stack
        // each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        clickEvent();

        // The first page request is posted 500 ms later instead of running inline, so onCreateView
        // returns before any request starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMembershipList();
            }
        }, 500);

        getSwipeLayout();

        // A row tap configures and opens the option panel for that row. Long presses do nothing.
        recycler_membership_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_membership_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // A row tap first closes an open search panel and clears its text. Clearing fires
                // afterTextChanged with empty text, which only resets the search icon.
                if (relative_search.getVisibility() == View.VISIBLE && relative_search != null) {
                    relative_search.setVisibility(View.GONE);
                    relative_search.startAnimation(animLeftHide);
                    edit_search.setText("");
                }

                // The view option's listener is replaced on each row tap, so it captures the
                // latest position. The row is read from the list at click time, so a reload in
                // between can change which member opens.
                linear_pop_option_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("membership_package_id", omMembershipListModel.get(position).getMembership_id());
                        args.putString("member_id", omMembershipListModel.get(position).getMembership_no());

                        // The same FragmentMemberDetails instance is reused with new arguments
                        // each time. The tag fragmentMemberDetails is what backPressed looks up to
                        // remove it.
                        fragmentMemberDetails.setArguments(args);
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentMemberDetails, "fragmentMemberDetails").commit();
                    }
                });

                // Cancel is offered only when the row's cancel flag is YES and its status is
                // neither CANCEL nor OVER. For example, flag YES with status ACTIVE shows it,
                // while flag YES with status OVER, or a null flag, hides it.
                if (omMembershipListModel.get(position).getMembership_cancle_status() != null && omMembershipListModel.get(position).getMembership_cancle_status().equals("YES")) {
                    if ((omMembershipListModel.get(position).getMembership_status() != null && omMembershipListModel.get(position).getMembership_status().equals("CANCEL")) || (omMembershipListModel.get(position).getMembership_status() != null && omMembershipListModel.get(position).getMembership_status().equals("OVER"))) {
                        linear_pop_option_cancel.setClickable(false);
                        linear_pop_option_cancel.setVisibility(View.GONE);
                    } else {
                        linear_pop_option_cancel.setClickable(true);
                        linear_pop_option_cancel.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear_pop_option_cancel.setClickable(false);
                    linear_pop_option_cancel.setVisibility(View.GONE);
                }

                // Stored here so the cancel and invoice options, whose listeners run later, act on
                // this row.
                membership_id = omMembershipListModel.get(position).getMembership_id();

                relative_pop_option.setVisibility(View.VISIBLE);
                relative_pop_option.startAnimation(animRightShow);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass. Once the table has at least one row and the preload is still
        // showing, it hides the spinner and the error panel. This is how the spinner goes away
        // after a non-empty response, because that branch does not hide it itself.
        recycler_membership_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_membership_table.getChildCount() > 0) {
                    if (linear_membershiplist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        errorStatesVisibleGone(linear_membership_error);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Lets the host send Back here. If the details screen is visible and its own backPressed
     * returns false, the screen is removed with the same animations used to show it. The result is
     * true when fragmentMemberDetails is null or still reports visible; because commit is
     * asynchronous, that is still the case right after a removal. The result is false when no
     * details screen is showing, so the host handles Back.
     */
    public boolean backPressed() {
        if (fragmentMemberDetails != null && fragmentMemberDetails.isVisible()) {
            if (!fragmentMemberDetails.backPressed()) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentMemberDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        }
        return (fragmentMemberDetails == null || fragmentMemberDetails.isVisible());
    }

    /**
     * Reloads the spa values and the date range on each call. updateLay calls it before every
     * refresh so that a changed stored range takes effect.
     */
    public void getDataFromPreference() {
        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        startDate = sharedPreferencesSTOREDATE.getString("start_date", null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date", null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType", null);

        // Stored dates are used only when both are present; otherwise both ends become today. For
        // example, day 5 ends the date with -5, since String.valueOf does not zero-pad. The month
        // text comes from CustomGlide.getMonthNumber, which is given Calendar's zero-based month.
        if (startDate != null && endDate != null) {
            Log.d("SPA LISTING DATE", "COME ON IF FRAG" + startDate + "  " + endDate);
        } else {
            // Any exception while building the default range is only logged. startDate and endDate
            // then keep the values just read, which may be null.
            try {
                startDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                endDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);

                Log.d("SPA LISTING DATE", "COME ON ELSE FRAG" + startDate + "  " + endDate);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");
            }
        }
    }

    /**
     * Requests page pageno for the spa, date range and date type, then fills the table or shows a
     * message in the callback. The checks are nested in this order: HTTP success, session flag,
     * status flag, non-empty data, and each failed level has its own branch. Every branch except
     * the non-empty one and session loss clears the table, shows the error panel, recomputes the
     * arrows and hides the preload.
     */
    public void getMembershipList() {
        try {
            isLoading = true;
            CustomRetrofitAdapter.CustomRestAdapter(activity)
                    .create(OwnerDashboardApi.class)
                    .getMembershipList(selected_spa_id, startDate, endDate, selectDateType, String.valueOf(pageno))
                    .enqueue(new Callback<OMMembershipListModel>() {
                        @Override
                        public void onResponse(Call<OMMembershipListModel> call, Response<OMMembershipListModel> response) {
                            // response.body() is dereferenced once isSuccessful is true. The flags
                            // are compared with the text true, so any other value counts as a
                            // failure at that level.
                            if (response.isSuccessful()) {
                                if (response.body().getSession_W().equals("true")) {
                                    if (response.body().getStatus_W().equals("true")) {
                                        if (!response.body().data.isEmpty()) {

                                            // The header always shows startDate. The to label and
                                            // end date appear only when the two dates differ, and
                                            // nothing here hides them again on a later single-day
                                            // range.
                                            text_start_date.setText(startDate);
                                            if (!startDate.equals(endDate)) {
                                                text_date_to.setVisibility(View.VISIBLE);
                                                text_end_date.setText(endDate);
                                            }
                                            // totalPage comes from the response's page field,
                                            // which is a string. If it fails to parse, the
                                            // previous totalPage is kept and only a log line is
                                            // written.
                                            try {
                                                totalPage = (Integer.parseInt(response.body().getPage()));
                                            } catch (Exception e) {
                                                Log.d("Exception", "COMES FROM FIND SPA ACTIVITY");
                                            }
                                            try {
                                                // For example, pageno 2 and totalPage 5 give the
                                                // label 2 - 5.
                                                text_page_out_of.setText(String.valueOf(pageno) + " - " + String.valueOf(totalPage));
                                                // Both arrows are locked first, and checkPageArrow
                                                // then enables each one that has a page to move to.
                                                linear_page_left.setClickable(false);
                                                linear_page_right.setClickable(false);
                                                checkPageArrow();
                                                omMembershipListModel.clear();
                                                // The rows are replaced, not appended, so each page
                                                // shows only its own members.
                                                omMembershipListModel.addAll(response.body().data);
                                                omMembershipListAdapter.notifyDataSetChanged();
                                                errorStatesVisibleGone(linear_membership_error);
                                                Log.d("onResponse", "DATA ON THERAPY FRAG");
                                                swipe_owner_membership.setRefreshing(false);
                                            } catch (NullPointerException e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            } catch (IllegalStateException e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            } catch (Exception e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            }
                                        } else {
                                            try {
                                                // The placeholder image is looked up by drawable
                                                // name. A Glide error is only logged and does not
                                                // stop the list from being cleared below.
                                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                            } catch (Exception e) {
                                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                            }
                                            omMembershipListModel.clear();
                                            omMembershipListAdapter.notifyDataSetChanged();
                                            thin_membership_error.setText("No data available for selected spa or selected date.");
                                            errorStatesVisible(linear_membership_error);
                                            Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                            swipe_owner_membership.setRefreshing(false);

                                            linear_page_left.setClickable(false);
                                            linear_page_right.setClickable(false);
                                            checkPageArrow();

                                            // The spinner is hidden here directly, because the
                                            // table was just emptied and the layout listener only
                                            // hides it when rows exist.
                                            if (linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                                                progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                                        }
                                    } else {
                                        // The status flag is not true: this branch does the same
                                        // reset and shows the same message as an empty result.
                                        try {
                                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                        }
                                        omMembershipListModel.clear();
                                        omMembershipListAdapter.notifyDataSetChanged();
                                        thin_membership_error.setText("No data available for selected spa or selected date.");
                                        Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                        errorStatesVisible(linear_membership_error);
                                        swipe_owner_membership.setRefreshing(false);

                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();

                                        if (linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                                            progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                                    }
                                } else {
                                    // On session loss, sessionExpire is set before the dialog
                                    // opens so that its OK button takes the logout path. The rows
                                    // already shown are left in place.
                                    sessionExpire = true;
                                    swipe_owner_membership.setRefreshing(false);
                                    if (linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                    Log.d("onResponse", "SESSION ON THERAPY FRAG");
                                }
                            } else {
                                // Non-2xx HTTP response: same reset and message as an empty
                                // result.
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                }
                                omMembershipListModel.clear();
                                omMembershipListAdapter.notifyDataSetChanged();
                                thin_membership_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_membership_error);
                                Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                                swipe_owner_membership.setRefreshing(false);

                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();

                                if (linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                            }
                        }

                        @Override
                        public void onFailure(Call<OMMembershipListModel> call, Throwable t) {
                            try {
                                Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_membership_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                            }
                            omMembershipListModel.clear();
                            omMembershipListAdapter.notifyDataSetChanged();
                            thin_membership_error.setText("Something went wrong, We are working on this issue.");
                            errorStatesVisible(linear_membership_error);
                            swipe_owner_membership.setRefreshing(false);

                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            checkPageArrow();

                            if (linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                                progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        }
                    });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OMAddMember");
        }
    }

    /**
     * Searches the spa's memberships for searchText, with no page or date, and replaces the table
     * with the matches. It uses the same response checks as getMembershipList but leaves pageno,
     * totalPage, the arrows and the preload spinner unchanged, so the pager still describes the
     * last paged load.
     */
    public void getMemberListSearch() {
        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity)
                    .create(OwnerDashboardApi.class)
                    .getMembershipListSearch(selected_spa_id, searchText)
                    .enqueue(new Callback<OMMembershipListModel>() {
                        @Override
                        public void onResponse(Call<OMMembershipListModel> call, Response<OMMembershipListModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getSession_W().equals("true")) {
                                    if (response.body().getStatus_W().equals("true")) {
                                        if (!response.body().data.isEmpty()) {

                                            // The header is refreshed from the stored range even
                                            // though the search request does not send dates.
                                            text_start_date.setText(startDate);
                                            if (!startDate.equals(endDate)) {
                                                text_date_to.setVisibility(View.VISIBLE);
                                                text_end_date.setText(endDate);
                                            }
                                            try {
                                                // The matches replace the current page's rows in the
                                                // shared list.
                                                omMembershipListModel.clear();
                                                omMembershipListModel.addAll(response.body().data);
                                                omMembershipListAdapter.notifyDataSetChanged();
                                                errorStatesVisibleGone(linear_membership_error);
                                                Log.d("onResponse", "DATA ON THERAPY FRAG");
                                                swipe_owner_membership.setRefreshing(false);
                                            } catch (NullPointerException e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            } catch (IllegalStateException e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            } catch (Exception e) {
                                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                                            }
                                        } else {
                                            // An empty result clears the table and shows the
                                            // no-data message. The arrows keep their earlier
                                            // state.
                                            try {
                                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                            } catch (Exception e) {
                                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                            }
                                            omMembershipListModel.clear();
                                            omMembershipListAdapter.notifyDataSetChanged();
                                            thin_membership_error.setText("No data available for selected spa or selected date.");
                                            errorStatesVisible(linear_membership_error);
                                            Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                            swipe_owner_membership.setRefreshing(false);
                                        }
                                    } else {
                                        try {
                                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                        }
                                        omMembershipListModel.clear();
                                        omMembershipListAdapter.notifyDataSetChanged();
                                        thin_membership_error.setText("No data available for selected spa or selected date.");
                                        Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                        errorStatesVisible(linear_membership_error);
                                        swipe_owner_membership.setRefreshing(false);
                                    }
                                } else {
                                    // Session loss during a search sets sessionExpire too, so OK
                                    // logs out. The spinner is not involved here.
                                    Log.d("onResponse", "SESSION ON THERAPY FRAG");
                                    sessionExpire = true;
                                    swipe_owner_membership.setRefreshing(false);
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                }
                            } else {
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                }
                                omMembershipListModel.clear();
                                omMembershipListAdapter.notifyDataSetChanged();
                                thin_membership_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_membership_error);
                                Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                                swipe_owner_membership.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<OMMembershipListModel> call, Throwable t) {
                            try {
                                Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_membership_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                            }
                            omMembershipListModel.clear();
                            omMembershipListAdapter.notifyDataSetChanged();
                            thin_membership_error.setText("Something went wrong, We are working on this issue.");
                            errorStatesVisible(linear_membership_error);
                            swipe_owner_membership.setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OMAddMemeber");
        }

    }

    /**
     * First step of a cancel: asks the server about membership_id and shows its message in the
     * confirm dialog, whose Yes button calls membershipAction. If the status is not true, the
     * server message appears in the same confirm dialog under an error title, so Yes is still
     * offered. Session loss, HTTP errors and network failures use the plain session dialog
     * instead.
     */
    public void membershipActionMessage() {
        CustomRetrofitAdapter.CustomRestAdapter(activity)
                .create(OwnerDashboardApi.class)
                .membershipActionDetails(selected_spa_id, membership_id)
                .enqueue(new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                        if (response.isSuccessful()) {
                            // This model's session getter is getSession_w, with a lowercase w,
                            // unlike the list model's getSession_W.
                            if (response.body().getSession_w().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm Membership Details", thin_session_dialog_message_confirm, response.body().getMessage_W());
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                } else {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Opps...!", thin_session_dialog_message_confirm, response.body().getMessage_W());
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                }
                            } else {
                                // Session loss here also routes OK to the logout path.
                                sessionExpire = true;
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                }
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                        }
                    }
                });
    }

    /**
     * Second step, run from the confirm dialog's Yes: performs the action on membership_id. On
     * success, therapyAdded is set before the server message is shown, so OK then reloads the
     * list. A false status shows the server message under an error title, and session loss sets
     * sessionExpire.
     */
    public void membershipAction() {
        CustomRetrofitAdapter.CustomRestAdapter(activity)
                .create(OwnerDashboardApi.class)
                .membershipAction(selected_spa_id, membership_id)
                .enqueue(new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSession_w().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    // Must be set before the dialog shows; the OK handler reads it
                                    // to decide on a reload.
                                    therapyAdded = true;
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                } else {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                    }
                                }
                            } else {
                                sessionExpire = true;
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                                }
                            }
                        } else {
                            // HTTP errors and network failures show the same generic message.
                            // therapyAdded is left unchanged, so OK does not reload.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");
                        }
                    }
                });

    }

    /**
     * Request code 4 comes from the new-membership screen started in clickEvent. RESULT_OK reloads
     * from page 1. The data Intent is read without a null check, so a RESULT_OK result must carry
     * one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (4): {
                if (resultCode == Activity.RESULT_OK) {

                    updateLay();

                    // The fragName extra is only logged; it does not affect what is reloaded.
                    String fragName = data.getStringExtra("fragName");
                    Log.d("MAROKURKURYO", fragName);
                }

                break;
            }
        }
    }

    /**
     * Wires the fragment's button and panel listeners. It is called once from onCreateView after
     * every view is bound.
     */
    public void clickEvent() {

        linear_new_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ManagerMemberActivity.class);
                // Started for result with code 4 so that onActivityResult can refresh the list
                // after a member is added.
                startActivityForResult(intent, 4);
            }
        });

        linear_search_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_search_page != null) {
                    // getListFromSearch checks again that the trimmed text is not blank and that
                    // the page is in range.
                    if (!edit_search_page.getText().equals("")) {
                        getListFromSearch();
                    }
                }
            }
        });

        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps that come before the preload views and handler exist. isClickable
                // reflects what checkPageArrow last set, so a disabled arrow does nothing.
                if (linear_membershiplist_preload != null && image_membershiplist_progress != null && membership_animationDrawable != null && handler != null) {
                    if (linear_page_left.isClickable()) {
                        arrowClicked = "LEFT";
                        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        omMembershipListModel.clear();
                        omMembershipListAdapter.notifyDataSetChanged();

                        // Moves back one page but not below 1: pageno 3 becomes 2, and pageno 1
                        // stays 1. The table is emptied and the spinner shown at once. The request
                        // runs 500 ms later with both arrows locked, and the response unlocks them
                        // through checkPageArrow.
                        if (pageno <= totalPage) {
                            if (pageno != 1)
                                pageno--;
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                getMembershipList();
                            }
                        }, 500);
                    }
                }
            }
        });

        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_membershiplist_preload != null && image_membershiplist_progress != null && membership_animationDrawable != null && handler != null) {
                    if (linear_page_right.isClickable()) {
                        arrowClicked = "RIGHT";
                        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        omMembershipListModel.clear();
                        omMembershipListAdapter.notifyDataSetChanged();


                        // Moves forward one page while pageno is at most totalPage, so pageno 2
                        // with totalPage 5 becomes 3. On the last page checkPageArrow has made
                        // this arrow unclickable, so the guard above stops the tap first.
                        if (pageno <= totalPage) {
                            pageno++;
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                getMembershipList();
                            }
                        }, 500);
                    }
                }
            }
        });

        // The same OK button serves every message in the plain session dialog. sessionExpire
        // chooses between closing the dialog, with a reload after a successful action, and logging
        // out.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sessionExpire)
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        if (therapyAdded)
                            updateLay();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    }
                else if (sessionExpire) {
                    try {
                        if (preferencesFile.getLogin())
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    }
                }
            }
        });

        // Tapping the download overlay hides it. This does not stop the download service.
        relative_pop_option_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_pop_option_download.setVisibility(View.GONE);
                relative_pop_option_download.startAnimation(animRightHide);
            }
        });

        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });

        // Starts the cancel flow for the stored membership_id by fetching the confirmation
        // message, then closes the option panel.
        linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                membershipActionMessage();
                therapy_action = "2";
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });

        linear_pop_option_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The option's label also serves as its state. It reads Please Wait right after
                // the start, Downloading... while progress is under 100, and VIEW FILE once the
                // receiver sees 100. Only VIEW FILE does anything on tap.
                if (thin_download_text.getText().toString().trim().equals("VIEW FILE")) {
                    File file=null;
                    Intent intent = null;
                    try {
                        // The PDF is opened from Walloon/<downloadfileName>.pdf under external
                        // storage, with the name taken from the receiver's fileOpen extra. It is
                        // shared through FileProvider using the package name plus .provider as the
                        // authority, which the app's provider configuration must match, or
                        // getUriForFile throws.
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Walloon/"+downloadfileName+".pdf");
                        Log.d("maropath",Environment.getExternalStorageDirectory().getAbsolutePath()+"/Walloon/"+downloadfileName+".pdf");

                        Intent target = new Intent(Intent.ACTION_VIEW);

                        Uri uri = FileProvider.getUriForFile(activity, getActivity().getPackageName() + ".provider", file);
                        target.setDataAndType(uri, "application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // A chooser wraps the view intent. If building it throws, the toast shows
                        // and intent stays null, so nothing is started.
                        intent = Intent.createChooser(target, "Open File");
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                    }catch (Exception e){
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                    }
                    if(intent != null)
                        try {
                            startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDMEMBER");
                        }

                    // Both panels close after the open attempt, whether or not a viewer was found.
                    relative_pop_option_download.setVisibility(View.GONE);
                    relative_pop_option.setVisibility(View.GONE);
                }else if (thin_download_text.getText().toString().trim().equals("Downloading...")) {

                }

            }
        });

        // Starts the invoice download for membership_id. It closes the option panel, registers the
        // progress receiver, and 500 ms later either shows the download panel and starts the
        // service or asks for storage permission.
        linear_pop_option_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
                // Registered before the service is started, so the receiver is listening before
                // the first progress broadcast can arrive.
                registerReceiver();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkPermission()) {

                            relative_pop_option_download.setVisibility(View.VISIBLE);
                            relative_pop_option_download.startAnimation(animRightShow);

                            // Please Wait is set right after the service starts, and the receiver
                            // later replaces it with Downloading... or VIEW FILE.
                            startDownload();
                            thin_download_text.setText("Please Wait");
                            thin_download_text.setVisibility(View.VISIBLE);
                            Log.d("ComesFrom", "startDownload");
                            thin_download_text.setClickable(false);
                        }else {
                            // If the user grants permission, onRequestPermissionsResult calls
                            // startDownload, but that path does not show the download panel or set
                            // its label.
                            requestPermission(); // Code for permission
                            Log.d("ComesFrom", "requestPermission");
                        }
                    }
                }, 500);
            }
        });

        // Tapping the search overlay hides the keyboard and the panel, then clears the text.
        // Clearing only resets the icon and does not reload the page.
        relative_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());
                relative_search.setVisibility(View.GONE);
                relative_search.startAnimation(animLeftHide);
                edit_search.setText("");
            }
        });

        linear_pop_option_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate membership search screen. It is not started for a result, so
                // nothing here reloads when it returns.
                Intent intent = new Intent(activity, SearchActivityForMembership.class);
                startActivity(intent);
            }
        });

        linear_session_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the action for membership_id and closes the confirm dialog. The outcome
                // appears in the plain session dialog.
                membershipAction();
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_session_cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with empty text, which resets the icon
                // without sending a request.
                if (edit_search.getText().toString().length() > 0 && edit_search != null)
                    edit_search.setText("");
            }
        });
    }

    /**
     * Pull-to-refresh goes through updateLay, which starts again from page 1 with the stored
     * range.
     */
    public void getSwipeLayout() {

        swipe_owner_membership.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });

    }

    /**
     * Resets paging to page 1, re-reads the spa and dates from preferences, shows the spinner and
     * requests the list. Pull-to-refresh, a successful action and the new-member result all use
     * it. The guard skips everything until onCreateView has created the list and adapter.
     */
    public void updateLay() {
        if (omMembershipListModel != null && omMembershipListAdapter != null) {
            try {
                totalPage = 1;
                pageno = 1;
                isLoading = false;
                arrowClicked = "RIGHT";
                getDataFromPreference();
                progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                // getMembershipList only builds and enqueues the request, so running it on a new
                // thread returns quickly. The results arrive through its Retrofit callback.
                new Thread() {
                    public void run() {
                        getMembershipList();
                    }
                }.start();
                // The pull spinner stops at once, and the preload spinner shown above marks the
                // loading instead.
                swipe_owner_membership.setRefreshing(false);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
            }
        }
    }

    /**
     * Shows the preload overlay and starts its frame animation; progressStateVisibleGone undoes
     * both. The views are passed in as parameters, and this class always passes the membership
     * preload trio.
     */
    public void progressStateVisible(final LinearLayout linear_therapy_preload, final ImageView image_therapy_progress, final AnimationDrawable animationDrawable) {
        linear_therapy_preload.setVisibility(View.VISIBLE);
        image_therapy_progress.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(final LinearLayout linear_therapy_preload, final ImageView image_therapy_progress, final AnimationDrawable animationDrawable) {
        linear_therapy_preload.setVisibility(View.GONE);
        image_therapy_progress.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linear_therapy_error) {
        linear_therapy_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_therapy_error) {
        linear_therapy_error.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable resource id by name at run time from the activity's package.
     * getIdentifier returns 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity ctx, String imageName) {
        return ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }

    /**
     * Sets each arrow's clickability, alpha and drawables from pageno and totalPage: right is
     * disabled on the last page and left on page 1. For example, page 1 of 3 disables left and
     * enables right, page 3 of 3 does the reverse, and a single page disables both. The arrow
     * handlers check isClickable, so this method is what actually controls paging.
     */
    public void checkPageArrow() {
        if (pageno == totalPage) {
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha((float) 0.5);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        } else {
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha((float) 1.0);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowrightcolor));
        }

        if (pageno == 1) {
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha((float) 0.5);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleft));
        } else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha((float) 1.0);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));
        }
    }

    /**
     * Hides the soft keyboard for the given view's window. A null view, which getCurrentFocus can
     * return, ends in the catch and is only logged.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null)
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
        }
    }

    /**
     * A field initialiser, so it exists before onCreateView attaches it to edit_search. Each
     * change that leaves non-empty text switches the icon to close and searches with the trimmed
     * text; typing ab sends a search for a and then one for ab. Empty text only restores the
     * search icon and leaves the current rows.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (edit_search.getText().toString().length() > 0) {
                image_search.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.close));
                searchText = "";
                searchText = edit_search.getText().toString().trim();
                getMemberListSearch();
            } else {
                image_search.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.search));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * registerReceiver subscribes broadcastReceiver to this action name.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * File name without the .pdf suffix, set by the receiver when a download reaches 100. The VIEW
     * FILE option builds the file path from it.
     */
    private String downloadfileName;

    /**
     * Handles progress broadcasts by reading a Download parcel from the download extra. Progress
     * 100 stores a non-empty fileOpen name and switches the label to VIEW FILE with a toast; any
     * other value shows Downloading.... A missing parcel causes a NullPointerException that is
     * caught and logged.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {
                try {
                    Download download = intent.getParcelableExtra("download");
                    if (download.getProgress() == 100) {
                        String filePath = intent.getStringExtra("fileOpen");
                        // The previous file name is kept when fileOpen is null or empty.
                        if (intent.getStringExtra("fileOpen") != null && !filePath.equals(""))
                            downloadfileName = filePath;

                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("VIEW FILE");
                        Toast.makeText(getActivity(), "File Download Complete", Toast.LENGTH_LONG).show();
                    } else {
                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("Downloading...");
                    }
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM HOME FROM DOWNLOAD COMPLETE");
                }
            }
        }

    };

    /**
     * Starts DownloadFileService for a single membership invoice. membership_id is sent as
     * invoice_id with service type SINGLE MEMBERSHIP, and the date and type extras are sent empty.
     */
    private void startDownload() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("spa_id", selected_spa_id);
        intent.putExtra("sDate", "");
        intent.putExtra("eDate", "");
        intent.putExtra("dType", "");
        intent.putExtra("serviceType", "SINGLE MEMBERSHIP");
        intent.putExtra("invoice_id", membership_id);
        getActivity().startService(intent);
    }

    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        // Unregistering first means repeated invoice taps still leave exactly one registration.
        bManager.unregisterReceiver(broadcastReceiver);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver only while the activity is still reachable, since
        // LocalBroadcastManager is looked up from it.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * True only when write access to external storage is granted at the time of the call.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Request code 1 links the answer back to requestPermission. A grant starts the download at
     * once, while a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            }
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Jumps to the page typed in edit_search_page. With totalPage 5, typing 4 loads page 4, while
     * 0, 6 or text that is not a number is ignored, the last case silently in the catch. Unlike
     * the arrows, it neither clears the table nor shows the spinner before loading. The keyboard
     * closes whenever the field is not blank.
     */
    public void getListFromSearch() {
        if (edit_search_page != null) {
            if (!edit_search_page.getText().toString().trim().equals("")) {
                try {
                    getPageNo = Integer.valueOf(edit_search_page.getText().toString());

                    if (getPageNo > 0 && getPageNo <= totalPage) {
                        pageno = getPageNo;
                        getMembershipList();
                    }
                } catch (Exception e) {

                }
                closeKeyboard(edit_search_page);
            }
        }
    }

}
