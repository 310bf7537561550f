/*
 * Shows a paged list of due-amount records for the spa and date range held in shared preferences,
 * and lets the user delete one record after a confirmation dialog. onCreateView binds the views,
 * reads the login role, spa and dates, shows a loader and starts getTherapyList 500 ms later. Each
 * response fills the list that backs the adapter, updates the page label and sets the arrows
 * through checkPageArrow. Tapping a row stores due_id and opens an option panel, which leads to a
 * confirm dialog and then therapyListAction. The fields pageno, totalPage, sessionExpire and
 * therapyAdded carry state between the requests, the arrows and the dialog OK button, which
 * reloads or logs out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OwnerDueAmountListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerDueAmountListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The close button looks this fragment up by the tag "fragmentOwnerDueAmount", so it must be added
 * to the activity under that tag.
 */
public class FragmentOwnerDueAmount extends Fragment{


    /**
     * Gives the login state, role type and selected spa id and name; it is created in onAttach and
     * again in onCreateView from the activity.
     */
    private PreferencesFile preferencesFile;
    /**
     * Stays null unless the user is logged in and a role is stored; only "2" shows the new-entry
     * button.
     */
    private  String rollType;
    private Activity activity;
    /**
     * Backed by the "SPA_DATE_STORE" preferences file, from which start_date, end_date and
     * selectDateType are read on every load and refresh.
     */
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;
    private FragmentManager fragmentManager;
    /**
     * This is the frame animation set as the progress image's background; it is started when the
     * loader is shown and stopped when the loader is hidden.
     */
    private AnimationDrawable therapy_animationDrawable;
    /**
     * Created in onCreateView on the main thread, so the delayed list requests it posts run on the
     * UI thread and may touch views.
     */
    private Handler handler;
    private Calendar calendar;
    private String selected_spa_id;
    private String selected_spa_name;
    private String startDate;
    private String endDate;
    /**
     * The "TODAY" default is replaced by getDataFromPreference with the stored value, or with null
     * when the key is absent.
     */
    private String selectDateType = "TODAY";
    /**
     * Today's date, captured in onCreateView; the month is zero-based, as Calendar.MONTH returns
     * it.
     */
    private int myDay,myMonth,myYear;
    /**
     * sessionExpire is set when the server reports an ended session and makes the dialog OK log
     * out. therapyAdded is set after a successful delete and makes OK reload the list. clicked is
     * raised when the confirm dialog opens and lowered on every dismissal.
     */
    private boolean sessionExpire = false, therapyAdded = false,clicked = false;
    /**
     * The id of the last tapped row; therapyListAction sends it as the record to delete.
     */
    private String due_id = "";
    private String therapy_action = "";
    private String updateAction = "";
    private String therapist_id = "";
    private String room_id = "";
    private String searchText = "";
    /**
     * Set true when a list request starts and cleared at the end of onResponse and in updateLay.
     */
    private boolean isLoading = false;
    /**
     * The 1-based page sent with each list request; it is compared with totalPage, which comes
     * from the server's page field, to enable or disable the arrows.
     */
    private int pageno = 1;
    private int totalPage = 1;
    /**
     * Records "LEFT" or "RIGHT" for the last arrow tapped and is reset to "RIGHT" on refresh.
     */
    private String arrowClicked = "RIGHT";


    private SwipeRefreshLayout swipe_owner_therapy;
    private RecyclerView recycler_therapy_table;
    /**
     * The same list instance is handed to the adapter, so its rows are always changed in place
     * (clear/addAll) and then notifyDataSetChanged is called. Assigning a new list here would
     * leave the adapter showing the old one.
     */
    private ArrayList<OwnerDueAmountListModel.Data> ownerDueAmountListModel;

    private LinearLayout linear_close,linear_new_therapy, linear_pop_option_cancel;
    /**
     * relative_pop_option is the option panel shown after a row tap, relative_session_dialog is
     * the one-button result dialog, and relative_session_dialog_confirm is the yes/no delete
     * prompt.
     */
    private RelativeLayout relative_session_dialog,relative_session_dialog_confirm,relative_pop_option;
    private ThineTextView thin_session_dialog_message,thin_session_dialog_message_confirm,thin_therapy_error;
    private TextView text_session_dialog_title,text_session_dialog_title_confirm,text_start_date,text_date_to,text_end_date
            ,text_page_out_of;
    private LinearLayout linear_session_ok,linear_session_ok_confirm,linear_session_cancel_confirm
            ,linear_page_left, linear_page_right, linear_therapy_error,linear_therapylist_preload;
    private ImageView image_therapy_image, image_page_left, image_page_right,image_therapylist_progress;
    /**
     * Looked up in the activity's layout rather than this fragment's view.
     */
    private FrameLayout frame_sub_container;

    /**
     * animRightShow plays when the option panel opens and animRightHide when it is dismissed.
     */
    private Animation animLeftHide;
    private Animation animRightShow;
    private Animation animRightHide;

    private OwnerDueAmountListAdapter ownerDueAmountListAdapter;



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentOwnerDueAmount()
    {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        preferencesFile = new PreferencesFile(getActivity());
    }

    /**
     * The order matters. Preferences and today's date are read before the dates are derived. Views
     * are bound before clickEvent attaches listeners. The first list request is posted last, so
     * every handler it touches already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_due_amount,container,false);
        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);
        // An editor is opened on the date store and committed with no pending edits, which leaves
        // the stored values unchanged.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();



        // If the user is logged out or no role is stored, rollType stays null and the role check
        // below falls to its hiding branch.
        if(preferencesFile.getLogin() && preferencesFile.getr_roll_type()!= null)
        {
            rollType = preferencesFile.getr_roll_type();
        }


        // Today must be captured before getDataFromPreference, because its fallback range is built
        // from myYear, myMonth and myDay.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        getDataFromPreference();

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);

        animLeftHide =  AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);

        animRightHide =  AnimationUtils.loadAnimation(activity,R.anim.animation_hide_right);

        swipe_owner_therapy = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_therapy);
        linear_new_therapy = (LinearLayout) view.findViewById(R.id.linear_new_therapy);
        text_start_date = (TextView) view.findViewById(R.id.text_start_date);
        text_date_to = (TextView) view.findViewById(R.id.text_date_to);
        text_end_date = (TextView) view.findViewById(R.id.text_end_date);
        text_page_out_of = (TextView) view.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout) view.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout) view.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView) view.findViewById(R.id.image_page_left);
        image_page_right = (ImageView) view.findViewById(R.id.image_page_right);

        // Only role "2" sees and can tap the new-entry button; role "1", a null role or any other
        // value hides it and makes it unclickable.
        if("1".equals(rollType))
        {
            linear_new_therapy.setVisibility(View.GONE);
            linear_new_therapy.setClickable(false);
        }
        else if("2".equals(rollType)){
            linear_new_therapy.setVisibility(View.VISIBLE);
            linear_new_therapy.setClickable(true);
        }
        else {
            linear_new_therapy.setVisibility(View.GONE);
            linear_new_therapy.setClickable(false);
        }

        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // The background must be set before the getBackground cast below, which assumes the
        // drawable is an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();

        // The loader stays up while the first request is pending. It is hidden either by the
        // layout listener once rows appear or by the response branches when no rows come back.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);

        relative_pop_option = (RelativeLayout) view.findViewById(R.id.relative_pop_option);
        linear_pop_option_cancel = (LinearLayout) view.findViewById(R.id.linear_pop_option_cancel);

        // The list is created before the adapter so the adapter receives this exact instance.
        ownerDueAmountListModel = new ArrayList<>();

        recycler_therapy_table = (RecyclerView) view.findViewById(R.id.recycler_therapy_table);
        ownerDueAmountListAdapter = new OwnerDueAmountListAdapter(activity,ownerDueAmountListModel);
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(layoutmanager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(ownerDueAmountListAdapter);
        recycler_therapy_table.setNestedScrollingEnabled(false);

        // A row tap hides the keyboard, remembers that row's due id and slides in the option
        // panel. The panel's cancel option is rebound on every tap and opens the delete
        // confirmation.
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if(activity != null)
                closeKeyboard(activity.getCurrentFocus());

                // The position indexes the same list the adapter draws from, so it matches the
                // tapped row only while the list and the adapter agree.
                due_id = ownerDueAmountListModel.get(position).getW_due_pay_id();
                relative_pop_option.setVisibility(View.VISIBLE);

                relative_pop_option.startAnimation(animRightShow);
                linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relative_pop_option.setVisibility(View.GONE);

                        // The YES button of this dialog (linear_session_ok_confirm) runs
                        // therapyListAction with the due_id stored above.
                        CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm", thin_session_dialog_message_confirm, "Are you sure you want to delete due amount record, Press YES to confirm cancel this therapy.");
                        clicked = true;
                    }
                });
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));

        // This listener fires on every layout pass. The child-count and visibility checks make it
        // hide the loader and error panel only once rows have actually been drawn; empty results
        // are handled in the response branches instead.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hide the loader once rows have been laid out
                if(recycler_therapy_table.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                        errorStatesVisibleGone(linear_therapy_error);
                    }

                }
            }
        });

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        relative_session_dialog_confirm = (RelativeLayout) view.findViewById(R.id.relative_session_dialog_confirm);
        text_session_dialog_title_confirm = (TextView) view.findViewById(R.id.text_session_dialog_title_confirm);
        thin_session_dialog_message_confirm = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message_confirm);
        linear_session_ok_confirm = (LinearLayout) view.findViewById(R.id.linear_session_ok_confirm);
        linear_session_cancel_confirm = (LinearLayout) view.findViewById(R.id.linear_session_cancel_confirm);

        frame_sub_container = (FrameLayout) activity.findViewById(R.id.frame_sub_container_owner);
        // Popping with a null name and INCLUSIVE clears every entry on the activity's back stack
        // each time this view is created.
        fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Listeners are wired before the delayed first request, and the 500 ms delay lets the view
        // finish attaching before the data arrives.
        clickEvent();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTherapyList();
            }
        },500);


        getSwipeLayout();


        return view;
    }

    /**
     * Shows the loader container and image and starts the frame animation;
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout preload,ImageView progress, AnimationDrawable animationDrawable)
    {
        preload.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);

        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout preload,ImageView progress, AnimationDrawable animationDrawable)
    {
        preload.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    public void errorStatesVisible(LinearLayout error)
    {
        error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout error)
    {
        error.setVisibility(View.GONE);
    }


    /**
     * The spa id and name are refreshed only while logged in; otherwise they keep their earlier
     * values, which start as null. Both stored dates must be present, or both are replaced with
     * today. For example, if only start_date is stored, the request is sent for today to today.
     */
    public void getDataFromPreference()
    {
        if(preferencesFile.getLogin())
        {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }


        startDate = sharedPreferencesSTOREDATE.getString("start_date", null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date",null);
        // A missing key yields null here, which overwrites the "TODAY" default.
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);

        if(startDate != null && endDate != null)
        {
            Log.d("SPA LISTING DATE", "COME ON IF FRAG"+ startDate+"  "+endDate);
        }
        else
        {

            // The fallback is year, month and day joined by dashes. The day comes from
            // String.valueOf and is not zero-padded, so the 5th gives "5". The zero-based month
            // goes through CustomGlide.getMonthNumber.
            startDate = String.valueOf(myYear)+"-"+ CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
            endDate = String.valueOf(myYear)+"-"+ CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
            Log.d("SPA LISTING DATE", "COME ON ELSE FRAG"+ startDate+"  "+endDate);
        }

    }


    /**
     * Resolves a drawable by its name at runtime through getIdentifier, which returns 0 when no
     * drawable has that name; it is static, so the caller passes the activity.
     */
    public static int getImageFromDrawable(Activity activity, String file) {
        return activity.getResources().getIdentifier(file, "drawable", activity.getPackageName());
    }


    /**
     * Builds the API service and asynchronously requests page pageno for the selected spa and
     * dates. A successful response with session and status "true" and rows fills the list. Empty
     * data or a false status clears the list and shows the server's message. A false session opens
     * the session dialog. A non-2xx code or a failure shows a fixed message. Every branch stops
     * the swipe spinner.
     */
    public void getTherapyList()
    {

        try {
            isLoading = true;


            OwnerDashboardApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            // The page number is sent as a string, so page 2 goes out as "2".
            Call<OwnerDueAmountListModel> call = service.ownerDueList(selected_spa_id, startDate, endDate, String.valueOf(pageno));

            call.enqueue(new Callback<OwnerDueAmountListModel>() {
                @Override
                public void onResponse(Call<OwnerDueAmountListModel> call, Response<OwnerDueAmountListModel> response) {
                    if (response.isSuccessful()) {

                        // Session and status are compared as the exact string "true"; any other
                        // value takes the else branch.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {

                                if (!response.body().data.isEmpty()) {


                                    text_start_date.setText(startDate);

                                    // The "to" label and end date are shown only for a range of
                                    // more than one day; a single day shows just the start date.
                                    if (!startDate.equals(endDate)) {

                                        text_date_to.setVisibility(View.VISIBLE);
                                        text_end_date.setText(endDate);
                                    }

                                    try {
                                        // The server's page field is parsed as the total page
                                        // count; if parsing fails, totalPage keeps its previous
                                        // value. For example, "4" gives 4.
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    } catch (Exception e) {
                                        Log.d("Exception", "COMES FROM FIND SPA ACTIVITY");
                                    }


                                    try {
                                        // Produces labels such as "2 - 4" for page 2 of 4.
                                        text_page_out_of.setText(String.valueOf(pageno) + " - " + String.valueOf(totalPage));
                                        // Both arrows are disabled first, and checkPageArrow then
                                        // re-enables each one that has a page beyond it. For
                                        // example, with 1 of 1 both stay disabled.
                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();

                                        // The rows are replaced in place so the adapter's list
                                        // reference stays valid, and the notify call redraws every
                                        // row.
                                        ownerDueAmountListModel.clear();
                                        ownerDueAmountListModel.addAll(response.body().data);
                                        ownerDueAmountListAdapter.notifyDataSetChanged();

                                        errorStatesVisibleGone(linear_therapy_error);
                                        Log.d("onResponse", "DATA ON THERAPY FRAG");
                                        swipe_owner_therapy.setRefreshing(false);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerDueAmount");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerDueAmount");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerDueAmount");
                                    }


                                } else {

                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                                    }

                                    // The list is cleared so rows from an earlier page do not
                                    // remain beside the error message.
                                    ownerDueAmountListModel.clear();
                                    ownerDueAmountListAdapter.notifyDataSetChanged();

                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_therapy_error);
                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                    swipe_owner_therapy.setRefreshing(false);

                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();

                                    // The loader must be hidden here, because the layout listener
                                    // only hides it when rows exist.
                                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                                    }

                                }

                            } else {

                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                                }

                                ownerDueAmountListModel.clear();
                                ownerDueAmountListAdapter.notifyDataSetChanged();

                                Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                swipe_owner_therapy.setRefreshing(false);

                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();

                                if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                                }

                            }
                        } else {
                            // The list and error panel are left unchanged; the session dialog's OK
                            // then logs out because sessionExpire is set.
                            Log.d("onResponse", "SESSION ON THERAPY FRAG");
                            sessionExpire = true;
                            swipe_owner_therapy.setRefreshing(false);

                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                            }
                        }
                    } else {
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                        }

                        ownerDueAmountListModel.clear();
                        ownerDueAmountListAdapter.notifyDataSetChanged();

                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                        // Non-2xx responses show this fixed text rather than a server message.
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_therapy.setRefreshing(false);

                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();

                        if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }
                    }

                    // isLoading is cleared here for every response branch.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<OwnerDueAmountListModel> call, Throwable t) {
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                    }

                    ownerDueAmountListModel.clear();
                    ownerDueAmountListAdapter.notifyDataSetChanged();

                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    swipe_owner_therapy.setRefreshing(false);

                    linear_page_left.setClickable(false);
                    linear_page_right.setClickable(false);
                    checkPageArrow();

                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    }
                }
            });
        }catch (Exception e)
        {
            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment OWNERDUEAMOUNT");
        }

    }


    /**
     * Asks the server to delete the due record due_id for the selected spa, and shows the result
     * in the one-button dialog. Success sets therapyAdded so that OK reloads the list. A false
     * session sets sessionExpire so that OK logs out. Errors and failures show a retry message.
     */
    public void therapyListAction()
    {
        OwnerDashboardApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
        Call<StatusSessionModel> call = service.ownerDueListDELETE(selected_spa_id,due_id);

        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if (response.isSuccessful())
                {
                    // This model's session getter is spelled getSession_w, unlike the list model's
                    // getSession_W.
                    if(response.body().getSession_w().equals("true"))
                    {
                        if(response.body().getStatus_W().equals("true"))
                        {
                            therapyAdded = true;
                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Success",thin_session_dialog_message,response.body().getMessage_W());

                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                            }
                        }
                        else
                        {
                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",thin_session_dialog_message,response.body().getMessage_W());

                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                            }
                        }

                    }
                    else
                    {
                        sessionExpire = true;

                        try {

                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");

                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                        }
                    }
                }
                else {
                    try {

                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");

                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {

                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");

                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerDueAmount");
                }
            }
        });
    }



    /**
     * Pull-to-refresh reloads from page 1 through updateLay.
     */
    public void getSwipeLayout()
    {
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }


    /**
     * Resets paging to page 1, re-reads the spa and dates from preferences so changes to the store
     * take effect, shows the loader and requests the list. It runs on pull-to-refresh and after a
     * successful delete.
     */
    public void updateLay()
    {
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);

        if(ownerDueAmountListModel != null && ownerDueAmountListAdapter != null)
        {
            totalPage = 1;
            pageno = 1;
            isLoading = false;
            arrowClicked = "RIGHT";

            getDataFromPreference();
            progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
            getTherapyList();
            // The swipe spinner is stopped at once while the request is still pending; the
            // fragment's own loader shows progress until the response arrives.
            swipe_owner_therapy.setRefreshing(false);



        }
    }


    /**
     * Attaches every button and dialog listener. It must run after the views are bound in
     * onCreateView, because each listener is set on a field assigned there.
     */
    public void clickEvent()
    {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null)
                closeKeyboard(activity.getCurrentFocus());

                // The fragment is found by its tag through getFragmentManager but removed through
                // the activity's support manager with show and hide animations.
                Fragment frag = getFragmentManager().findFragmentByTag("fragmentOwnerDueAmount");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(frag).commit();

            }
        });


        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null) {

                    // The clickable flag serves as the arrow's enabled state: checkPageArrow sets
                    // it from the page position, and it is cleared before each page request.
                    if(linear_page_left.isClickable()) {
                        arrowClicked = "LEFT";


                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        // Old rows are removed at once so only the loader shows during the 500 ms
                        // wait and the request.
                        ownerDueAmountListModel.clear();
                        ownerDueAmountListAdapter.notifyDataSetChanged();

                        // The page is decremented only when it is within the total and above 1.
                        // For example, page 3 of 5 goes to 2, while page 1 stays 1.
                        if (pageno <= totalPage) {

                            if (pageno != 1) {
                                pageno = pageno - 1;
                            }
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }

                        // Both arrows are disabled just before the request; the response's
                        // checkPageArrow call re-enables them.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                getTherapyList();
                            }
                        }, 500);
                    }
                }
            }
        });


        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null) {

                    if(linear_page_right.isClickable()) {
                        arrowClicked = "RIGHT";


                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        ownerDueAmountListModel.clear();
                        ownerDueAmountListAdapter.notifyDataSetChanged();

                        // While pageno is within totalPage it is incremented, so page 2 of 5
                        // requests page 3.
                        if (pageno <= totalPage) {

                            pageno = pageno + 1;
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                getTherapyList();
                            }
                        }, 500);
                    }
                }
            }
        });

        // With a live session, OK hides the dialog, lowers clicked and reloads when a delete
        // succeeded. With an expired session, it first logs out through the service if still
        // logged in, then hides the dialog.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null)
                closeKeyboard(activity.getCurrentFocus());

                if(sessionExpire == false)
                {

                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }catch (IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }

                    if(clicked)
                    {
                        clicked = false;
                    }


                    if(therapyAdded)
                    {
                        updateLay();
                    }

                }
                else if(sessionExpire == true)
                {
                    try {

                        if(preferencesFile.getLogin())
                        {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }catch (IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerDueAmount");
                    }
                }
            }
        });

        // Tapping the panel's backdrop dismisses it with the right-hide animation and without
        // starting a delete.
        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicked = false;
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });


        // Tapping outside the confirm buttons dismisses the prompt without deleting.
        relative_session_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked = false;
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_session_ok_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is hidden before the delete request so its result dialog is the only
                // one shown.
                relative_session_dialog_confirm.setVisibility(View.GONE);
                therapyListAction();
            }
        });

        linear_session_cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked = false;
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Hides the soft keyboard for v's window. v is null when nothing has focus, and that
     * exception, like any other, is caught and only logged.
     */
    public void closeKeyboard(View v)
    {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        catch(Exception e)
        {
            if(activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Sets each arrow's clickable state, alpha and drawables from the page position. The right
     * arrow is disabled when pageno equals totalPage, and the left one when pageno is 1. For
     * example, page 1 of 3 dims the left arrow at 0.5 alpha and leaves the right one active.
     */
    public void checkPageArrow()
    {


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




}
