/*
 * Shows a paged list of expenses for one spa over a date range, fetched from a Retrofit API and
 * drawn in a RecyclerView. onCreateView restores the spa id and the stored date range, falling
 * back to today, builds the list, and schedules the first fetch. getExpenses appends each reply to
 * the list shared with the adapter, updates the page counter and arrows through checkPageArrow,
 * and swaps between the list, a loading animation and an error panel. Refresh, date changes and
 * saved edits all go through updateLay, which resets paging and clears the list before fetching
 * again. The paging arrows move pageno and refetch.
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
import com.teldavex.walloon.Adapter.ManageExpensesAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.ManageExpensesModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both callback interfaces so the date picker and the add-expense screen can make this
 * fragment reload through updateLay once the user picks a range or saves an expense.
 */
public class FragmentViewExpenses extends Fragment implements FragmentDateSetting.onDateSettinfForExpenses, FragmentAddExpense.onUpdateExpensesUpdate {
    private SwipeRefreshLayout swipe_owner_therapy;
    private ImageView image_page_left, image_page_right;
    private TextView text_page_out_of;
    private LinearLayout linear_page_left, linear_page_right, linear_session_ok;
    private LinearLayout linear_close, linear_callender;
    private LinearLayout linear_progress, linear_therapylist_preload, linear_therapy_error;
    private Activity activity;
    private PreferencesFile preferencesFile;
    private boolean sessionExpire = false;
    private boolean passwordChange = false;
    private boolean currentDeviceLogout = false;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title,text_start_date, text_date_to, text_end_date;
    private ThineTextView thin_session_dialog_message, thin_therapy_error;
    private FragmentAddExpense fragmentAddExpense;
    private FragmentDateSetting fragmentDateSetting;
    private FragmentManager fragmentManager;
    private Animation animShow, animHide;
    private boolean checkLoggedDelete = false;
    private ImageView image_therapy_image, image_therapylist_progress;
    private AnimationDrawable pre_animationDrawable ;
    private Handler handler;
    private Calendar calendar;
    private int myDay;
    private  int myMonth;
    private  int myYear;
    /**
     * Only "TODAY" until onCreateView runs; a logged-in user gets the stored value instead, which
     * is null when none was saved.
     */
    private String selectDateType = "TODAY";
    private String startdate;
    private String enddate;
    private String spa_id,openedTab = "null";
    private RecyclerView recycler_membership_list;
    private LinearLayoutManager layoutManager;
    private boolean isLoading = false;
    /**
     * Counts the fetches started; each callback compares its own number with this so that only the
     * newest request updates the screen.
     */
    private int expensesRequest = 0;
    /**
     * One-based page sent to the API; the arrows change it and updateLay resets it to 1.
     */
    private int pageno = 1;
    /**
     * Page count taken from the last reply's page field; it stays at its old value when that field
     * is null, "null" or not a number.
     */
    private int totalPage = 1;
    private String arrowClicked = "RIGHT";
    /**
     * Holds the chosen date range and date type under the keys start_date, end_date and
     * selectDateType.
     */
    private SharedPreferences sharedPreferencesSTOREDATE;
    /**
     * The same list object is handed to the adapter, so every clear or addAll here must be
     * followed by notifyDataSetChanged to keep the RecyclerView in step.
     */
    private ArrayList<ManageExpensesModel.Data> manageExpensesModel;
    private ManageExpensesAdapter manageExpensesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen: reads saved state, binds the views, wires the list and click
        // handlers, and starts the first fetch half a second later.
        View rootView = inflater.inflate(R.layout.fragment_view_expenses, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(getActivity());
        sharedPreferencesSTOREDATE=activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so myMonth goes through CustomGlide.getMonthNumber before
        // it is used in a date string.
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // Saved dates are read only for a logged-in user; otherwise startdate and enddate stay
        // null and the today fallback below is used.
        if(preferencesFile.getLogin()){
            spa_id = preferencesFile.getsingle_spa_id();
            startdate = sharedPreferencesSTOREDATE.getString("start_date",null);
            enddate = sharedPreferencesSTOREDATE.getString("end_date",null);
            selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);
        }
        // Both ends must be present to use the saved range; if either is missing both are rebuilt
        // as today.
        if(startdate != null && enddate != null){
            Log.d("SPA LISTING DATE","COME ON IF FRAG" +startdate+"  "+enddate);
        }else {
            // Builds "year-month-day" with the day not zero-padded, so on day 5 of the month the
            // day part is "5". Start and end are both set to today, so the end-date label stays
            // hidden.
            startdate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            enddate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            Log.d("SPA LISTING DATE","COME ON ELSE FRAG" +startdate+"  "+enddate);
        }
        swipe_owner_therapy = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_owner_therapy);
        linear_close = (LinearLayout) rootView.findViewById(R.id.linear_close);
        linear_callender = (LinearLayout) rootView.findViewById(R.id.linear_callender);
        linear_progress = (LinearLayout) rootView.findViewById(R.id.linear_progress);
        text_start_date = rootView.findViewById(R.id.text_start_date);
        text_date_to = rootView.findViewById(R.id.text_date_to);
        text_end_date = rootView.findViewById(R.id.text_end_date);
        text_page_out_of = (TextView)rootView.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout)rootView.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout)rootView.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView)rootView.findViewById(R.id.image_page_left);
        image_page_right = (ImageView)rootView.findViewById(R.id.image_page_right);
        linear_therapy_error = (LinearLayout) rootView.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) rootView.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) rootView.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) rootView.findViewById(R.id.image_therapylist_progress);
        // The progress image's background must be the animation resource before it is cast to
        // AnimationDrawable on the next lines.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) rootView.findViewById(R.id.thin_therapy_error);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // Starts the loading animation right away, so it runs during the 500 ms delay before the
        // first fetch.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
        manageExpensesModel = new ArrayList<>();
        recycler_membership_list = (RecyclerView) rootView.findViewById(R.id.recycler_membership_list);
        manageExpensesAdapter = new ManageExpensesAdapter(activity,manageExpensesModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_membership_list.setLayoutManager(layoutManager);
        recycler_membership_list.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_list.setAdapter(manageExpensesAdapter);
        // Nested scrolling is turned off, so the list leaves scrolling to its parent.
        recycler_membership_list.setNestedScrollingEnabled(false);
        // Tapping a row opens FragmentAddExpense filled with that row's date, type, amount,
        // description and id, so the screen edits the expense instead of adding a new one.
        recycler_membership_list.addOnItemTouchListener(new RecyclerTouchListener(activity,recycler_membership_list,new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                fragmentAddExpense = new FragmentAddExpense();
                Bundle bundle  = new Bundle();
                bundle.putString("exp_date",manageExpensesModel.get(position).getW_exp_date());
                bundle.putString("exp_type",manageExpensesModel.get(position).getW_exp_type());
                bundle.putString("exp_amount",manageExpensesModel.get(position).getW_exp_amount());
                bundle.putString("exp_des",manageExpensesModel.get(position).getW_exp_info());
                bundle.putString("exp_id",manageExpensesModel.get(position).getW_exp_id());
                fragmentAddExpense.setArguments(bundle);
                // Replacing inside frame_expenses with the tag "fragmentAddExpense" is what lets
                // backPressed find and remove it later.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .replace(R.id.frame_expenses, fragmentAddExpense,"fragmentAddExpense")
                        .commit() ;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs after every layout pass; once the list has drawn at least one row while the loader
        // is visible, the loader and error panel are hidden, so the loader stays up until rows are
        // on screen.
        recycler_membership_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if (recycler_membership_list.getChildCount()>0&&
                        linear_therapylist_preload.getVisibility()==android.view.View.VISIBLE){
                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                    errorStatesVisibleGone(linear_therapy_error);
                }
            }
        });
        // Placeholder instances, so backPressed can call isVisible on them before the user has
        // opened either screen.
        fragmentAddExpense = new FragmentAddExpense();
        fragmentDateSetting = new FragmentDateSetting();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, so a back press can't return to a screen
        // that was stacked earlier.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        relative_session_dialog = (RelativeLayout) rootView.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)rootView.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) rootView.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)rootView.findViewById(R.id.linear_session_ok);
        animShow = AnimationUtils.loadAnimation(activity,R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity,R.anim.animation_hide);
        clickEvents();
        // The first request is delayed 500 ms; paging uses the same delay before its fetches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getExpenses();
            }
        },500);
        getSwipeLayout();
        return rootView;
    }

    /**
     * Removes whichever overlay is showing, the add-expense screen first and then the date picker,
     * and returns true; it returns false when neither is visible so the caller can handle the back
     * press itself.
     */
    public boolean backPressed() {
        if(fragmentAddExpense!=null && fragmentAddExpense.isVisible())
        {
            // The overlay is found again by the tag it was added with, so the removal hits the
            // instance in the manager, even if the field points to a different object.
            Fragment page =getFragmentManager().findFragmentByTag("fragmentAddExpense");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                    .remove(page)
                    .commit() ;
            return true;
        }
        else if(fragmentDateSetting!=null && fragmentDateSetting.isVisible())
        {
            Fragment page =getFragmentManager().findFragmentByTag("fragmentDateSetting");
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                    .remove(page)
                    .commit() ;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Sends one request for the current spa, date range, date type and page. The reply is handled
     * in four ways: rows are appended; an empty list, a false status or an HTTP error each show
     * the no-data panel; a session that is not "true" shows the session dialog; a network failure
     * shows a generic error.
     */
    public void getExpenses() {
        isLoading = true;
        // Example: a refresh fires request 2 while request 1 is still pending; when request 1
        // returns, expensesRequest is 2, so its callback returns at once and can't add old rows.
        final int thisRequest = ++expensesRequest;
        ManagerExpenseApi managerExpenseApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        Log.d("ExceptionFromMIIIII",spa_id+startdate+enddate+selectDateType);
        // The page number is sent as a string, matching the other query parameters.
        Call<ManageExpensesModel> call = managerExpenseApi.getExpenses(spa_id,startdate,enddate,selectDateType,String.valueOf(pageno));
        call.enqueue(new Callback<ManageExpensesModel>() {
            @Override
            public void onResponse(Call<ManageExpensesModel> call, Response<ManageExpensesModel> response) {
                if(thisRequest != expensesRequest) return;
                if(response.isSuccessful()){
                    // The server reports session and status as the strings "true" or otherwise, so
                    // they are compared as text, not parsed as booleans.
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            if(response.body().data!=null && response.body().data.size() > 0){
                                // The "to" label and end date are shown only when the range covers
                                // more than one day; this branch never hides them again.
                                text_start_date.setText(startdate);
                                if(!startdate.equals(enddate)){
                                    text_date_to.setVisibility(View.VISIBLE);
                                    text_end_date.setText(enddate);
                                }
                                sessionExpire = true;
                                // The page field is trusted only when it is present and not the
                                // text "null"; a failed parse is logged and the previous totalPage
                                // is kept.
                                if (response.body().getPage()!=null && !response.body().getPage().equals("null")){
                                    try {
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    }catch( NumberFormatException exception ){
                                        Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                    }
                                    catch( Exception exception ){
                                        Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                    }
                                }
                                try {
                                    // Shows "current - total", for example "2 - 5". Both arrows
                                    // are disabled first and then checkPageArrow enables only the
                                    // ones that have a page to move to.
                                    text_page_out_of.setText(String.valueOf(pageno)+ " - "+String.valueOf(totalPage));
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    // Rows are appended, not replaced. Every caller clears the
                                    // list before fetching, so the list ends up holding just this
                                    // page.
                                    manageExpensesModel.addAll(response.body().data);
                                    manageExpensesAdapter.notifyDataSetChanged();
                                    linear_close.setVisibility(View.VISIBLE);
                                    errorStatesVisibleGone(linear_therapy_error);
                                    swipe_owner_therapy.setRefreshing(false);
                                    linear_progress.setVisibility(View.GONE);
                                }catch(NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                                }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                                catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                            }else {
                                passwordChange = false;
                                currentDeviceLogout = false;
                                Log.d("onResponse","DAATA FALSE MANAGER LIST");
                                try{
                                    // The placeholder is looked up by drawable name at run time;
                                    // Glide errors are caught so the error text below is still
                                    // shown.
                                    Glide.with(activity)
                                            .load(getImageFromDrawable(activity,"no_data_available"))
                                            .into(image_therapy_image);
                                }catch(Exception e){
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM ffragmentViewExpenses");
                                }
                                try{
                                    // An empty data array is shown as "no data" for the chosen spa
                                    // or date, not as a failure.
                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);
                                    Log.d("onResponse","IS EMPTY ON THERAPY FRAG");
                                    swipe_owner_therapy.setRefreshing(false);
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    // The arrows are rechecked even with no rows, so a page
                                    // reached by the arrows can still be left.
                                    checkPageArrow();
                                    // The loader is hidden here directly, because the layout
                                    // listener only hides it once rows are drawn.
                                    if (linear_therapylist_preload.getVisibility()== android.view.View.VISIBLE){
                                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                                    }
                                }catch(NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                                }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                                catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                            }
                        }else {
                            // A status other than "true" gets the same no-data message and the
                            // same arrow and loader handling as an empty list.
                            try{
                                Glide.with(activity)
                                        .load(getImageFromDrawable(activity,"no_data_available"))
                                        .into(image_therapy_image);
                            }catch(Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewExpenses");
                            }
                            try {
                                Log.d("onResponse","STATUS ON THERAPY FRAG");
                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);
                                swipe_owner_therapy.setRefreshing(false);
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();
                                if (linear_therapylist_preload.getVisibility()== android.view.View.VISIBLE){
                                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                                }
                            }catch(NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                            }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                            catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                        }
                    }else {
                        sessionExpire =  true;
                        try{
                            // An expired session shows the session dialog and hides the top
                            // progress bar, but leaves the list, the error panel and the refresh
                            // indicator as they are.
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                        }catch(Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewExpenses");
                        }
                        Log.d("onResponse","SESSION FALSE MANAGER LIST");
                        linear_progress.setVisibility(View.GONE);
                    }
                }else {
                    // A non-2xx HTTP reply is shown as no data, the same as an empty result.
                    try{
                        Glide.with(activity)
                                .load(getImageFromDrawable(activity,"no_data_available"))
                                .into(image_therapy_image);
                    }catch(Exception e){
                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewExpenses");
                    }
                    try{
                        Log.d("onResponse","NOT SUCCESS ON THERAPY FRAG");
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_therapy.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if (linear_therapylist_preload.getVisibility()== android.view.View.VISIBLE){
                            progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                        }
                    }catch(NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                    }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                    catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                }
                try{
                    // Runs after every branch of onResponse, so isLoading is cleared and the
                    // refresh spinner stopped whatever the reply was.
                    isLoading = false;
                    swipe_owner_therapy.setRefreshing(false);
                }catch(NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
            }
            @Override
            public void onFailure(Call<ManageExpensesModel> call, Throwable t) {
                if(thisRequest != expensesRequest) return;
                Log.d("onResponse","onFailure MANAGER LIST");
                isLoading = false;
                try{
                    Glide.with(activity)
                            .load(getImageFromDrawable(activity,"no_data_available"))
                            .into(image_therapy_image);
                }catch(Exception e){
                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewExpenses");
                }
                try{
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    swipe_owner_therapy.setRefreshing(false);
                    isLoading = false;
                    linear_page_left.setClickable(false);
                    linear_page_right.setClickable(false);
                    checkPageArrow();
                    if (linear_therapylist_preload.getVisibility()== android.view.View.VISIBLE){
                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                    }
                }catch(NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
                }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
                catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
            }
        });
    }

    /**
     * Shows the loader layout and its image and starts the frame animation;
     * progressStateVisibleGone below undoes all three steps.
     */
    public void progressStateVisible(LinearLayout layout,ImageView background,AnimationDrawable animationDrawable){
        layout.setVisibility(android.view.View.VISIBLE);
        background.setVisibility(android.view.View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout layout,ImageView background,AnimationDrawable animationDrawable){
        layout.setVisibility(android.view.View.GONE);
        background.setVisibility(android.view.View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout layout){
        layout.setVisibility(android.view.View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout layout){
        layout.setVisibility(android.view.View.GONE);
    }

    /**
     * Pull-to-refresh reloads from page 1 of the current date range.
     */
    public void getSwipeLayout(){
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Resets paging to page 1 of 1, shows "0 - 0" and empties the list, then starts a new fetch.
     * Refresh, a new date range and a saved expense all come here.
     */
    public void updateLay(){
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
        // Does nothing when the list or adapter has not been created, which happens only before
        // onCreateView.
        if(manageExpensesModel!=null && manageExpensesAdapter != null)      {
            try{
                text_start_date.setText(startdate);
                if(!startdate.equals(enddate)){
                    text_date_to.setVisibility(View.VISIBLE);
                    text_end_date.setText(enddate);
                }
                // "0 - 0" stays on screen until the reply sets the real page and total.
                text_page_out_of.setText(String.valueOf(0)+ " - "+String.valueOf(0));
                totalPage = 1;
                pageno = 1;
                isLoading = false;
                arrowClicked = "RIGHT";
                manageExpensesModel.clear();
                manageExpensesAdapter.notifyDataSetChanged();
                progressStateVisible(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
            }catch(NullPointerException e){
                Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");
            }catch (IllegalStateException e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
            catch (Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
            try{
                // getExpenses is started from a new thread here, unlike the handler posts used
                // elsewhere. The refresh spinner is stopped right away and stopped again in the
                // reply callbacks.
                new Thread(){
                    @Override
                    public void run() {
                        getExpenses();
                    }
                }.start();
                swipe_owner_therapy.setRefreshing(false);
            }catch(Exception e){Log.d("EXCEPTION","COMES FROM FragmentViewExpenses");}
        }
    }

    // Resolves a drawable resource id by its name.
    public static int getImageFromDrawable(Activity activity, String name) {
        // Resources.getIdentifier returns 0 when no drawable has that name; callers pass the
        // result straight to Glide.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /**
     * Wires the close, calendar and the two paging buttons. The paging buttons share one pattern:
     * clear the list, move pageno, then fetch after 500 ms.
     */
    public void clickEvents(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the fragment tagged "fragmentViewExpenses", which is expected to
                // be this screen as added by its host.
                Fragment page =getFragmentManager().findFragmentByTag("fragmentViewExpenses");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .remove(page)
                        .commit() ;
            }
        });
        linear_callender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab name goes to the date picker in its arguments; it is sent back through
                // selectedDateSettingForExepenses.
                openedTab = "fragmentViewExpenses";
                fragmentDateSetting = new FragmentDateSetting();
                Bundle bundle = new Bundle();
                bundle.putString("openedTab",openedTab);
                fragmentDateSetting.setArguments(bundle);
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .replace(R.id.frame_expenses, fragmentDateSetting,"fragmentDateSetting")
                        .commit();
            }
        });

        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickable is used as the enabled flag: checkPageArrow sets it, and the fetch
                // runnable clears it until the reply comes back, so repeated taps during a load do
                // nothing.
                if (linear_therapylist_preload != null && image_therapylist_progress != null && pre_animationDrawable != null && handler != null && linear_page_left.isClickable()) {
                    arrowClicked = "LEFT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    manageExpensesModel.clear();
                    manageExpensesAdapter.notifyDataSetChanged();
                    // Steps back one page but never below 1; for example pageno 2 of 3 becomes 1,
                    // while pageno 1 stays 1.
                    if(pageno <= totalPage){
                        if (pageno != 1){
                            pageno--;
                        }
                        Log.d("PAGENUMBER",String.valueOf(pageno));
                    }
                    // Both arrows are disabled just before the fetch, so no second page change can
                    // start until the reply reaches checkPageArrow.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getExpenses();
                        }
                    }, 500);
                }
            }
        });

        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the left arrow: taps are ignored unless checkPageArrow left this
                // arrow enabled.
                if (linear_therapylist_preload != null && image_therapylist_progress != null && pre_animationDrawable != null && handler != null && linear_page_right.isClickable()) {
                    arrowClicked = "RIGHT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    manageExpensesModel.clear();
                    manageExpensesAdapter.notifyDataSetChanged();
                    // Moves forward one page while pageno is at most totalPage; for example pageno
                    // 2 of 3 becomes 3, after which checkPageArrow disables this arrow.
                    if (pageno <= totalPage) {
                        pageno++;
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getExpenses();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Enables or disables each arrow, along with its alpha, border and icon. With a single page,
     * pageno and totalPage are both 1, so both arrows are dimmed and can't be clicked.
     */
    public void checkPageArrow() {
        // The right arrow is disabled only on an exact match with the last page.
        if (pageno == totalPage) {
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowright));
        }else{
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowrightcolor));
        }

        // The left arrow is disabled only on page 1.
        if (pageno == 1) {
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowleft));
        } else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowleftcolor));
        }
    }

    /**
     * Called by FragmentDateSetting with the new range and date type. The labels are updated at
     * once, and only this path hides the "to" label again for a single day, before updateLay
     * reloads from page 1.
     */
    @Override
    public void selectedDateSettingForExepenses(String startDateString, String endDateString, String openedTab,String selectDateType) {
        startdate = startDateString;
        enddate = endDateString;
        this.selectDateType = selectDateType;
        text_start_date.setText(startdate);
        // Equal start and end dates mean a single day, so the end-date text is cleared rather than
        // left showing the previous range.
        if(!startdate.equals(enddate)){
            text_date_to.setVisibility(View.VISIBLE);
            text_end_date.setText(enddate);
        }else {
            text_date_to.setVisibility(View.GONE);
            text_end_date.setText("");
        }
        text_page_out_of.setText(String.valueOf(0)+ " - "+String.valueOf(0));
        updateLay();
    }

    @Override
    public void expensesListUpdateFromAddExpeses() {
        updateLay();
    }
}
