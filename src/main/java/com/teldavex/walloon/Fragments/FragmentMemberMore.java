/*
 * Shows two lists for one member, whose id comes from the fragment arguments: a payment
 * transaction list and a paged appointment list, both fetched with Retrofit for the spa id stored
 * in PreferencesFile. onCreateView reads the date range from the "SPA_DATE_STORE" preferences,
 * binds every view and attaches the click listeners. Only when arguments exist does it start both
 * requests and pull-to-refresh. Paging shares pageno and totalPage between the arrow listeners,
 * getAppointList and checkPageArrow, and the arrows' clickable flag gates repeat taps. A response
 * whose session flag is not "true" sets sessionExpire, which turns the dialog's OK button into a
 * logout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.AppointmentListAdapter;
import com.teldavex.walloon.Adapter.TransectionInfoAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.AppointmentListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TransectionInfoModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps views, adapters and paging counters in fields so that listeners and Retrofit callbacks,
 * which run after onCreateView returns, read and change the same state.
 */
public class FragmentMemberMore extends Fragment {

    private Activity activity;
    /**
     * Replaced in getDataFromPreference by the stored "selectDateType" value, which is null when
     * that key was never saved; getAppointList sends whatever value is here.
     */
    private String selectDateType = "TODAY";
    private String selected_spa_name = "";
    private String selected_spa_id = "";
    private Calendar calendar;
    /**
     * Today's day, zero-based month (Calendar.MONTH) and year, captured in onCreateView and used
     * only to build the fallback start and end dates.
     */
    private int myDay;
    private int myMonth;
    private int myYear;
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;
    /**
     * Date range sent to getAppoList; taken from the store, or built from today when either stored
     * value is missing.
     */
    private String startDate;
    private String endDate;

    /**
     * Both lists are handed to their adapters by reference and are only changed in place with
     * clear and addAll, so each adapter keeps seeing the same list object.
     */
    private ArrayList<TransectionInfoModel.Data> transectionInfoModel;
    private ArrayList<AppointmentListModel.Data> appointmentListModel;
    private TransectionInfoAdapter transectionInfoAdapter;
    private LinearLayoutManager transectionlayoutManager;
    /**
     * Set to true when getAppointList starts and back to false in every callback path and in its
     * outer catch.
     */
    private boolean isLoading = false;
    /**
     * One-based page being shown; totalPage is parsed from the server's page field and compared
     * with pageno in checkPageArrow.
     */
    private int pageno = 1;
    private int totalPage = 1;
    /**
     * Records which arrow was tapped last; updateLay resets it to "RIGHT".
     */
    private String arrowClicked = "RIGHT";
    private String member_id;
    private ImageView image_therapylist_progress;
    private LinearLayout linear_therapylist_preload;
    private ImageView image_page_left;
    private ImageView image_page_right;
    private LinearLayout linear_page_left;
    private LinearLayout linear_page_right;
    private Handler handler;
    private LinearLayout linear_therapy_error;
    private FragmentManager fragmentManager;
    private ThineTextView thin_therapy_error;
    private ThineTextView thin_session_dialog_message;
    private AnimationDrawable therapy_animationDrawable;
    private LinearLayout linear_close;
    private ThineTextView thin_transection_error;
    /**
     * Set to true by any list response whose session flag is not "true"; decides whether the
     * session dialog's OK button only hides the dialog or logs out first.
     */
    private boolean sessionExpire = false;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private LinearLayout linear_session_ok;
    private ImageView image_therapy_image;
    private TextView text_page_out_of;
    /**
     * New instance whose visibility backPressed checks; the fragment it removes is looked up by
     * the tag "fragmentAppointment" instead.
     */
    private FragmentAppointment fragmentAppointment;
    private RelativeLayout relative_pop_option;
    private LinearLayout linear_pop_option_cancel;
    private Animation animLeftHide;
    private Animation animRightHide;

    private PermissionHelper permissionHelper;
    private RecyclerView recycler_tansection;
    private RecyclerView recycler_therapy_table;
    private AppointmentListAdapter appointmentListAdapter;
    private LinearLayoutManager appointLayoutManager;
    private SwipeRefreshLayout swipe_membership_detail;
    private Animation animRightShow;

    private PreferencesFile preferencesFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =inflater.inflate(R.layout.fragment_member_more, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // The date range and date type are read from this preferences file, so it must be opened
        // before getDataFromPreference runs.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();


        // Must be set before getDataFromPreference, which formats these fields into the fallback
        // dates.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        // With no arguments member_id stays null, and the requests further down are skipped as
        // well.
        if (getArguments() != null) {
            member_id = getArguments().getString("member_id");
        }

        // Depends on preferencesFile, sharedPreferencesSTOREDATE and the calendar fields assigned
        // above.
        getDataFromPreference();

        linear_close = view.findViewById(R.id.linear_close);
        swipe_membership_detail = view.findViewById(R.id.swipe_membership_detail);

        text_page_out_of = view.findViewById(R.id.text_page_out_of);
        linear_page_left = view.findViewById(R.id.linear_page_left);
        linear_page_right = view.findViewById(R.id.linear_page_right);

        image_page_left = view.findViewById(R.id.image_page_left);
        image_page_right = view.findViewById(R.id.image_page_right);

        linear_therapy_error = view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = view.findViewById(R.id.image_therapylist_progress);
        // The background is set before getBackground is read, because the cast to
        // AnimationDrawable needs that drawable to be an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = view.findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        handler = new Handler();

        // The loader is shown at once; it is hidden by the layout listener once rows are laid out,
        // or by the getAppointList branches that end without rows.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        // Loaded once and reused each time the option panel is shown or hidden.
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        relative_pop_option = (RelativeLayout)view.findViewById(R.id.relative_pop_option);
        linear_pop_option_cancel = (LinearLayout)view.findViewById(R.id.linear_pop_option_cancel);

        // Starts empty; getAppointList fills it, and the paging listeners and updateLay clear it
        // before reloading.
        appointmentListModel = new ArrayList<>();

        recycler_therapy_table = (RecyclerView) view.findViewById(R.id.recycler_therapy_table);
        appointmentListAdapter = new AppointmentListAdapter(activity, appointmentListModel);
        appointLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(appointLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(appointmentListAdapter);
        // Turns off nested scrolling for this list.
        recycler_therapy_table.setNestedScrollingEnabled(false);

        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The option panel opens only when the stored role value equals "4"; for any other
                // role a row tap does nothing.
                if (preferencesFile.getr_roll_type().equals("4")) {
                    relative_pop_option.setVisibility(View.VISIBLE);
                    relative_pop_option.startAnimation(animRightShow);

                    if (linear_pop_option_cancel != null) {
                        // A new cancel listener replaces the previous one on every row tap, so
                        // cancel acts on the row tapped last. The position is captured at tap time
                        // but read from the list only when cancel is pressed.
                        linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On success deleteAppo reloads the current page through
                                // getAppointList.
                                deleteAppo(appointmentListModel.get(position).getW_apt_id());
                                relative_pop_option.setVisibility(View.GONE);
                                relative_pop_option.startAnimation(animRightHide);
                            }
                        });
                    }

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs after every layout pass. Once the list has at least one child view and the loader
        // is still visible, it hides the loader and the error block. The visibility check makes
        // later passes do nothing.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (recycler_therapy_table.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });

        thin_transection_error = view.findViewById(R.id.thin_transection_error);

        // Same list-by-reference setup as the appointment list; getTransectionList replaces the
        // contents in place.
        transectionInfoModel = new ArrayList<>();
        recycler_tansection = (RecyclerView) view.findViewById(R.id.recycler_tansection);
        transectionInfoAdapter = new TransectionInfoAdapter(activity, transectionInfoModel);
        transectionlayoutManager = new LinearLayoutManager(activity);
        recycler_tansection.setLayoutManager(transectionlayoutManager);
        recycler_tansection.setItemAnimator(new DefaultItemAnimator());
        recycler_tansection.setAdapter(transectionInfoAdapter);
        recycler_tansection.setNestedScrollingEnabled(false);

        // Both handlers are empty, so tapping a transaction row does nothing.
        recycler_tansection.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_tansection, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Hides the transaction error text as soon as rows are laid out. getTransectionList shows
        // it again on any branch that clears the list.
        recycler_tansection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (recycler_tansection.getChildCount() > 0) {
                    thin_transection_error.setVisibility(View.GONE);
                }
            }
        });

        fragmentAppointment = new FragmentAppointment();
        // The activity's fragment manager, used for the remove transactions in backPressed and the
        // close button.
        fragmentManager = getActivity().getSupportFragmentManager();

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack
        // each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Session dialog views, handed to the CustomGlide dialog helpers by the response handlers
        // and the OK button.
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        // Must run after every view above is found, because clickEvent dereferences linear_close,
        // both arrows and linear_session_ok.
        clickEvent();

        // Without arguments neither list is requested and the pull-to-refresh listener is not
        // attached.
        if (getArguments() != null) {
            getTransectionList();
            getAppointList();
            getSwipeLayout();
        }

        return view;
    }

    /**
     * Hides the soft keyboard for the given view's window. A null view, for example when nothing
     * has focus, throws on getWindowToken; the catch logs it instead.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Returns true when it handled back by removing the fragment tagged "fragmentAppointment", and
     * false to let the caller handle back.
     */
    public boolean backPressed() {
        if (fragmentAppointment != null && fragmentAppointment.isVisible()) {
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }

            // findFragmentByTag looks the fragment up by tag; the fragmentAppointment field is
            // used only for the visibility check above.
            Fragment fragmentToHide = getFragmentManager().findFragmentByTag("fragmentAppointment");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentToHide).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the member's transactions for the selected spa and replaces the list on success.
     * Each other outcome clears the list: a status other than "true" shows the server's message,
     * an expired session shows the session dialog, an HTTP error or a network failure shows a
     * fixed message. Exceptions inside each update block are logged and skipped.
     */
    public void getTransectionList(){


        GetSpaPublicApi api= CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class);

        Call<TransectionInfoModel> call=api.getTransectionList(selected_spa_id,member_id);
        call.enqueue(new Callback<TransectionInfoModel>() {
            @Override
            public void onResponse(Call<TransectionInfoModel> call, Response<TransectionInfoModel> response) {
                if (response.isSuccessful()){
                    // Session and status flags are compared with the string "true"; any other
                    // value goes to the else branches.
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try {

                                // Clearing before addAll replaces rows instead of appending them,
                                // so a refresh does not duplicate transactions.
                                transectionInfoModel.clear();
                                transectionInfoModel.addAll(response.body().data);
                                transectionInfoAdapter.notifyDataSetChanged();

                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }
                        }
                        else{
                            try {
                                thin_transection_error.setText(response.body().getMessage_W());
                                thin_transection_error.setVisibility(View.VISIBLE);
                                transectionInfoModel.clear();
                                transectionInfoAdapter.notifyDataSetChanged();
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                            }
                        }
                    }
                    else{
                        try {
                            // The flag is set before the dialog is shown so that the OK button
                            // takes the logout path.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            transectionInfoModel.clear();
                            transectionInfoAdapter.notifyDataSetChanged();
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                        }
                    }
                }else{
                    // Covers non-2xx HTTP responses, which carry no parsed body here, so a fixed
                    // message is shown.
                    try {
                        thin_transection_error.setText("No data available on your payment transaction list.");
                        thin_transection_error.setVisibility(View.VISIBLE);
                        transectionInfoModel.clear();
                        transectionInfoAdapter.notifyDataSetChanged();
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }
                }

            }

            @Override
            public void onFailure(Call<TransectionInfoModel> call, Throwable t) {
                // Network errors and unreadable responses land here.
                try {
                    thin_transection_error.setText("Something went wrong, We are working on this issue.");
                    thin_transection_error.setVisibility(View.VISIBLE);
                    transectionInfoModel.clear();
                    transectionInfoAdapter.notifyDataSetChanged();
                }catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                }
            }
        });

    }


    /**
     * Deletes one appointment for the selected spa. Success shows a toast and reloads the current
     * page with the unchanged pageno. Every other outcome shows the same "Couldn't delete" toast.
     * An expired session here does not set sessionExpire, unlike the list requests.
     */
    public void deleteAppo(String appId) {

        GetSpaPublicApi api = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class);

        Call<StatusSessionModel> call = api.deleteAppoForBoth(selected_spa_id, appId);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            Toast.makeText(activity, "DELETE SUCCESSFULLY", Toast.LENGTH_LONG).show();
                            // Reloads the same page; if the delete left that page empty,
                            // getAppointList takes its empty-data branch and shows the error
                            // block.
                            getAppointList();
                        } else {
                            Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                            Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();
                    }
                    Log.d("UPDATEDMANAGER", "SUCCESS");

                } else {
                    Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("UPDATEDMANAGER", t.toString());
                Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();

            }
        });
    }
    //----FOR GET MEMBER APPOINTMENT LIST (PAGED)---//
    public void getAppointList(){
        // Set before the request is built so that it is true for the whole time the call is in
        // flight.
        isLoading = true;
        try{

            OwnerDashboardApi apiService = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            // The page argument is pageno at call time, turned into a string, so the arrow
            // listeners must change pageno before calling this.
            Call<AppointmentListModel> call = apiService.getAppoList(selected_spa_id,startDate,endDate,member_id,selectDateType,String.valueOf(pageno));

            call.enqueue(new Callback<AppointmentListModel>() {
                @Override
                public void onResponse(Call<AppointmentListModel> call, Response<AppointmentListModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")){
                            if (response.body().getStatus_W().equals("true")) {
                                // Only a non-empty page updates totalPage. If the page field is
                                // not a number the exception is logged and totalPage keeps its
                                // previous value.
                                if (!response.body().data.isEmpty()){
                                    try{
                                        totalPage = Integer.parseInt(response.body().getPage());

                                    }catch (NumberFormatException e){
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }
                                    catch (Exception e){
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }

                                    // Label is "current - total"; for example, page 2 of 5 gives
                                    // "2 - 5".
                                    text_page_out_of.setText(String.valueOf(pageno)+" - "+String.valueOf(totalPage));
                                    // Both arrows are disabled first, and checkPageArrow then sets
                                    // the final clickable state of each from pageno and totalPage.
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);

                                    checkPageArrow();

                                    // Replaces the rows with this page's rows, which the layout
                                    // listener then uses to hide the loader.
                                    appointmentListModel.clear();
                                    appointmentListModel.addAll(response.body().data);
                                    appointmentListAdapter.notifyDataSetChanged();
                                    errorStatesVisibleGone(linear_therapy_error);
                                    Log.d("onResponse", "DATA ON THERAPY FRAG");
                                    // Stops the pull-to-refresh spinner once the page has arrived.
                                    swipe_membership_detail.setRefreshing(false);

                                }else {
                                    // Empty page: the image is looked up by drawable name, and a
                                    // Glide failure is only logged. The page label is left
                                    // unchanged in this branch.
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentMemberMore");
                                    }
                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);
                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                    swipe_membership_detail.setRefreshing(false);
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    // Hidden here explicitly because the layout listener only
                                    // hides the loader when rows exist.
                                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }

                                }
                            }
                            else {
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                }catch (Exception e){
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentMemberMore");
                                }
                                Log.d("onResponse", "STATUS ON THERAPY FRAG");

                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);
                                swipe_membership_detail.setRefreshing(false);
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();
                                if (linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                }
                            }
                        }else {
                            // Marks the session as expired so the dialog's OK button logs out; the
                            // paging and loader cleanup below matches the other error branches.
                            sessionExpire = true;

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentMemberMore");
                            }
                            Log.d("onResponse", "SESSION ON THERAPY FRAG");
                            swipe_membership_detail.setRefreshing(false);
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            checkPageArrow();
                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }
                        }
                    }
                    else {
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentMemberMore");
                        }
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_membership_detail.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if (linear_therapylist_preload.getVisibility() == View.VISIBLE){
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }
                    }
                    // Reached after every onResponse branch, so loading always ends once a
                    // response arrives.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<AppointmentListModel> call, Throwable t) {
                    // A network failure shows a different message from the empty-data branches but
                    // does the same arrow, spinner and loader cleanup.
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    }catch (Exception e){
                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentMemberMore");
                    }
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    swipe_membership_detail.setRefreshing(false);
                    isLoading = false;
                    linear_page_left.setClickable(false);
                    linear_page_right.setClickable(false);
                    checkPageArrow();
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE){
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    }
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown while building or enqueueing the call. Exceptions
            // inside the callbacks happen later and are not caught here.
            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment MEMBERMORE");
            isLoading = false;
            swipe_membership_detail.setRefreshing(false);
        }


    }

    /**
     * The spa id and name are read only when logged in, and otherwise keep their initial empty
     * values. The date range comes from the store, with a fallback to today.
     */
    public void getDataFromPreference(){
        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }
        startDate = sharedPreferencesSTOREDATE.getString("start_date",null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date",null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);
        // Both dates must be stored; if either one is missing, both are replaced with today's
        // date.
        if (startDate != null && endDate != null){
            Log.d("SPA LISTING DATE", "COME ON IF FRAG"+ startDate + "  " + endDate);

        }else{
            try {
                // Builds year, month text from CustomGlide.getMonthNumber and unpadded day, joined
                // with dashes; for example, day 7 ends in "-7". Start and end are the same day.
                startDate = String.valueOf(myYear)+"-"+CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
                endDate = String.valueOf(myYear)+"-"+CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
                Log.d("SPA LISTING DATE", "COME ON ELSE FRAG"+ startDate + "  " + endDate);

            }catch (NullPointerException e){
                Log.d("EXCEPTION","COMES FROM FragemtnMemberMore");
            }catch (IllegalStateException e){
                Log.d("EXCEPTION","COMES FROM FragemtnMemberMore");
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM FragemtnMemberMore");
            }
        }
    }

    //------FOR MAKE PROGESS VISIBLE START------//
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animation) {
        // Shows the container and the image and starts the frame animation;
        // progressStateVisibleGone reverses all three.
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animation.start();
    }

    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animation) {
        // Stops the animation as well as hiding it, so frames do not keep cycling while the loader
        // is gone.
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animation.stop();
    }
    //------FOR MAKE PROGESS VISIBLE END------//

    //------FOR MAKE ERROR VISIBLE START------//
    public void errorStatesVisible(LinearLayout linearLayout) {
        // Shows or hides the error block only; its text and image are set by the caller
        // beforehand.
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }
    //------FOR MAKE ERROR VISIBLE END------//

    public void clickEvent(){

        // Removes the fragment tagged "fragmentMemberMore" with the show and hide animations, so
        // it relies on this fragment having been added under that tag.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragmentToHide = getFragmentManager().findFragmentByTag("fragmentMemberMore");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentToHide).commit();
            }
        });

        // setOnClickListener makes the arrows clickable, so both arrows accept taps until the
        // first response runs checkPageArrow.
        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isClickable check is the gate against repeat taps: the delayed runnable
                // disables both arrows, and only checkPageArrow, after the next response, enables
                // them again.
                if (linear_therapylist_preload != null &&
                                image_therapylist_progress != null &&
                                therapy_animationDrawable != null &&
                                handler != null &&
                                linear_page_left.isClickable()){

                    arrowClicked = "LEFT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    appointmentListModel.clear();
                    appointmentListAdapter.notifyDataSetChanged();

                    // Decrements only above page 1; for example, page 3 of 5 goes to 2, while page
                    // 1 stays 1 and the same page is reloaded.
                    if (pageno <= totalPage){
                        if (pageno != 1){
                            pageno -= 1;
                        }
                        Log.d("PAGENUMBER",String.valueOf(pageno));
                    }
                    // The request starts 500 ms later, after the loader is shown and the rows are
                    // cleared; both arrows are disabled at that moment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getAppointList();
                        }
                    }, 500);
                }
            }
        });

        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_therapylist_preload != null &&
                                image_therapylist_progress != null &&
                                therapy_animationDrawable != null &&
                                handler != null &&
                                linear_page_right.isClickable()){

                    arrowClicked = "RIGHT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    appointmentListModel.clear();
                    appointmentListAdapter.notifyDataSetChanged();

                    // Increments while pageno does not exceed totalPage; for example, page 2 of 5
                    // goes to 3.
                    if (pageno <= totalPage){
                        pageno += 1;
                        Log.d("PAGENUMBER",String.valueOf(pageno));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getAppointList();
                        }
                    }, 500);
                }
            }
        });

        // If the session is still valid, OK only hides the dialog. If it expired, OK logs out
        // through LogoutWithService when still logged in, then hides the dialog. sessionExpire is
        // never set back to false, so every later tap takes the logout path.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionExpire == false) {
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }
                }else if (sessionExpire == true) {
                    try{
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
                    }
                }
            }
        });

    }

    //---SWIPE REFREASH LAYOUT---//
    public void getSwipeLayout(){
        // A pull gesture reloads both lists through updateLay.
        swipe_membership_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Resets paging to page 1 with totalPage 0 until the new response sets it, clears the rows and
     * refetches both lists. The spinner is turned off right after the requests are enqueued,
     * before any data arrives.
     */
    public void updateLay() {
        if (appointmentListModel != null && appointmentListAdapter != null) {
            try{
                totalPage = 0;
                pageno = 1;
                isLoading = false;
                arrowClicked = "RIGHT";

                appointmentListModel.clear();
                appointmentListAdapter.notifyDataSetChanged();

                getAppointList();
                getTransectionList();
                swipe_membership_detail.setRefreshing(false);
            }catch (NullPointerException e){
                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
            }catch (IllegalStateException e){
                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM FragmentMemberMore");
            }
        }
        // Runs even when the lists or the adapter are null, so the spinner never stays on after a
        // pull.
        swipe_membership_detail.setRefreshing(false);
    }

    //--------FOR GET IMAGE FROM DRAWABLE START--------//
    public static int getImageFromDrawable(Activity activity, String driverImage) {
        // getIdentifier looks a drawable up by its name in this app's package and returns 0 when
        // no drawable has that name.
        return activity.getResources().getIdentifier(driverImage, "drawable", activity.getPackageName());
    }
    //--------FOR GET IMAGE FROM DRAWABLE END--------//

    public void checkPageArrow(){
        // Each arrow is disabled and drawn at half opacity on its boundary page and enabled
        // otherwise. For example, with totalPage 1 and pageno 1 both are disabled; with page 2 of
        // 3 both are enabled. The right arrow uses equality, so it is enabled whenever pageno
        // differs from totalPage.
        if (pageno == totalPage){
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        }else {
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowrightcolor));
        }

        if (pageno == 1){
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleft));
        }
        else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));
        }
    }
}
