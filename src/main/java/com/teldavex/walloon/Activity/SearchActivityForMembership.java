/*
 * Lets the user search the memberships of the spa stored in preferences and open one member's
 * details. Each edit that leaves text in the search box sends the trimmed query through
 * getMemberListSearch. Its callback replaces the shared list and shows or hides the preload, error
 * and session-expiry views. Tapping a row records its membership id and shows a pop-up whose
 * option view puts a details fragment, carrying that row's ids, into a frame. onBackPressed
 * removes that fragment before it lets the activity close. The sessionExpire flag is set by any
 * response whose session field is not "true", and it makes the dialog's OK button log out instead
 * of just closing.
 */
package com.teldavex.walloon.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OMMembershipListAdapter;
import com.teldavex.walloon.Fragments.FragmentMemberDetails;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OMMembershipListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps every view reference and the list state in fields so the anonymous Retrofit callbacks,
 * click listeners and text watcher can all share them.
 */
public class SearchActivityForMembership extends AppCompatActivity {

    private LinearLayout linear_close,linear_membership_error,linear_membershiplist_preload,linear_clear_search;
    private ImageView image_membership_image,image_membershiplist_progress,image_search;
    private EditText edit_search;

    // SESSION DIALOG
    private RelativeLayout relative_session_dialog,relative_session_dialog_confirm,relative_pop_option;
    private TextView text_session_dialog_title,text_session_dialog_title_confirm;
    private ThineTextView thin_session_dialog_message,thin_session_dialog_message_confirm;
    private LinearLayout linear_session_ok,linear_session_yes_confirm,linear_session_cancel_confirm,linear_pop_option_view;

    private ThineTextView thin_membership_error;

    private AnimationDrawable membership_animationDrawable;

    // PREFERENCE FILE
    private PreferencesFile preferencesFile;
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;

    /**
     * startDate and endDate come from the SPA_DATE_STORE preferences or fall back to today;
     * selectDateType starts as TODAY, but getDataFromPreference replaces it with the stored value,
     * which is null when none was saved.
     */
    private String startDate,endDate, selected_spa_id, selected_spa_name,selectDateType = "TODAY";

    private Calendar calendar;

    private String rollType;

    // ACTIVITY
    private Activity activity;

    // HANDLER
    private Handler handler;

    /**
     * sessionExpire is set to true by any response whose session field is not "true"; it decides
     * whether OK on the session dialog logs out or only closes the dialog.
     */
    private boolean sessionExpire = false,therapyAdded = false;

    /**
     * membership_id holds the id of the row tapped last; membershipActionMessage sends it together
     * with the spa id.
     */
    private String membership_id= "",therapy_action = "";

    // CALENDAR DATE
    private int myYear ,myMonth, myDay;

    /**
     * The adapter owns this list. It is cleared and refilled in place and never reassigned, so
     * after notifyDataSetChanged the adapter still reads the same list.
     */
    private ArrayList<OMMembershipListModel.Data> omMembershipListModel;
    private OMMembershipListAdapter omMembershipListAdapter;
    private RecyclerView recycler_membership_table;

    /**
     * searchText is the trimmed copy of the search box, read by getMemberListSearch when it builds
     * the request.
     */
    private String searchText = "";
    private boolean isLoading = false;
    private int pageno=1,totalPage=1;
    private String arrowClicked = "RIGHT";

    private FrameLayout frame_sub_container;
    /**
     * One fragment instance is created in onCreate and reused for every opened row, receiving new
     * arguments each time.
     */
    private FragmentMemberDetails fragmentMemberDetails;
    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_mem_and_guest);

        preferencesFile  = new PreferencesFile(getApplicationContext());
        activity         = this;
        linear_close     = findViewById(R.id.linear_close);

        edit_search     = findViewById(R.id.edit_search);
        // SHARED PREFERENCE FOR START DATE AND END DATE
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", MODE_PRIVATE);
        // The editor is committed with no changes; this activity only reads the dates and the date
        // type from this preference file.
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();

        // GET ROLL TYPE FROM PREFERENCE
        if (preferencesFile.getLogin())
        {
            if (preferencesFile.getr_roll_type() != null && !preferencesFile.getr_roll_type().equals("null"))
            {
                rollType = preferencesFile.getr_roll_type();
            }
        }
        // CALENDAR
        calendar = Calendar.getInstance();
        // Today's fields are captured before getDataFromPreference, which needs them for its
        // fallback; myMonth is zero-based like Calendar.MONTH, so March gives 2.
        myDay   = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear  = calendar.get(Calendar.YEAR);
        getDataFromPreference();


        linear_membership_error            = findViewById(R.id.linear_membership_error);
        linear_membershiplist_preload      = findViewById(R.id.linear_membershiplist_preload);
        image_membership_image             = findViewById(R.id.image_membership_image);
        image_membershiplist_progress      = findViewById(R.id.image_membershiplist_progress);
        // The animation list is set as the background first so getBackground can return it as the
        // AnimationDrawable cast below.
        image_membershiplist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_membership_error              = findViewById(R.id.thin_membership_error);
        membership_animationDrawable       = (AnimationDrawable) image_membershiplist_progress.getBackground();
        handler                            =  new Handler();
        // The preload spinner shows from the start, before any search has run; the first
        // getMemberListSearch answer or the layout listener below hides it again.
        progressStateVisible(linear_membershiplist_preload,image_membershiplist_progress,membership_animationDrawable);


        // SESSION DIALOG
        relative_session_dialog  = findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = findViewById(R.id.thin_session_dialog_message);
        linear_session_ok  = findViewById(R.id.linear_session_ok);


        // SESSION CONFIRM DIALOG
        relative_session_dialog_confirm = findViewById(R.id.relative_session_dialog_confirm);
        text_session_dialog_title_confirm = findViewById(R.id.text_session_dialog_title_confirm);
        thin_session_dialog_message_confirm = findViewById(R.id.thin_session_dialog_message_confirm);
        linear_session_cancel_confirm = findViewById(R.id.linear_session_cancel_confirm);
        linear_session_yes_confirm = findViewById(R.id.linear_session_yes_confirm);

        omMembershipListModel                   = new ArrayList<>();
        recycler_membership_table               = findViewById(R.id.recycler_membership_table);
        omMembershipListAdapter                 = new OMMembershipListAdapter(activity,omMembershipListModel);
        LinearLayoutManager mLayoutManager      = new LinearLayoutManager(activity);
        recycler_membership_table.setLayoutManager(mLayoutManager);
        recycler_membership_table.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_table.setAdapter(omMembershipListAdapter);
        // With nested scrolling off, the list does not hand its scroll off to an enclosing
        // scrolling parent.
        recycler_membership_table.setNestedScrollingEnabled(false);

        // POP UP OPTION
        relative_pop_option = findViewById(R.id.relative_pop_option);
        linear_pop_option_view = findViewById(R.id.linear_pop_option_view);

        edit_search = findViewById(R.id.edit_search);
        // searchTextWatcher is a field initializer, so it already exists by the time onCreate
        // attaches it here.
        edit_search.addTextChangedListener(searchTextWatcher);
        linear_clear_search = findViewById(R.id.linear_clear_search);
        image_search        = findViewById(R.id.image_search);


        // For Fragment
        frame_sub_container = findViewById(R.id.frame_for_view_membership);
        fragmentMemberDetails   = new FragmentMemberDetails();
        fragmentManager     = getSupportFragmentManager();

        // Clears the back stack inclusively; the transactions in this class never add to the back
        // stack, so onBackPressed removes the details fragment by its tag.
        this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);




        // A row tap only arms and shows the pop-up; the details fragment opens later, from the
        // pop-up's option view.
        recycler_membership_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_membership_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Each row tap replaces the option view's earlier listener, so the pop-up always
                // acts on the row tapped last, whose position this closure captures.
                linear_pop_option_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is hidden before the details fragment covers the search
                        // box.
                        closeKeyboard(activity.getCurrentFocus());

                        Bundle bundle = new Bundle();

                        // membership_package_id carries the row's membership id, and member_id
                        // carries its membership number.
                        bundle.putString("membership_package_id",omMembershipListModel.get(position).getMembership_id());
                        bundle.putString("member_id",omMembershipListModel.get(position).getMembership_no());
                        fragmentMemberDetails.setArguments(bundle);
                        // The fragment is tagged fragmentMemberDetails so that onBackPressed can
                        // find and remove it.
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .replace(R.id.frame_for_view_membership,fragmentMemberDetails,"fragmentMemberDetails")
                                .commit();

                    }
                });

                membership_id = omMembershipListModel.get(position).getMembership_id();
                relative_pop_option.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs after every layout pass of the list, not just once; when at least one row view
        // exists and the preload is still visible, it hides the preload and the error panel.
        recycler_membership_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_membership_table.getChildCount() > 0){
                    if(linear_membershiplist_preload.getVisibility() == View.VISIBLE)
                    {
                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,membership_animationDrawable);
                        errorStatesVisibleGone(linear_membership_error);
                    }
                }
            }
        });


        // clickEvent dereferences the views found above, so it must run after them.
        clickEvent();



    }


    // GET ALL KEYS FOR START DATE AND END DATE FROM PREFERENCE
    public void getDataFromPreference()
    {
        // GET SINGLE SPA DETAILS
        if(preferencesFile.getLogin())
        {
            // SINGLE SPA DETAILS
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name   = preferencesFile.getsingle_spa_name();
        }

        // Reads the range saved under start_date and end_date; only when both keys are present is
        // the range used, otherwise today's date is used for both ends.
        startDate = sharedPreferencesSTOREDATE.getString("start_date",null);
        endDate   = sharedPreferencesSTOREDATE.getString("end_date",null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType",null);

        if (startDate != null && endDate != null)
        {
            Log.d("SPA LISTING DATE","COME ON IF FRAG" + startDate+"  "+endDate);
        }
        else
        {
            try {
                // Builds year-month-day from the fields set in onCreate;
                // CustomGlide.getMonthNumber produces the month part from the zero-based month,
                // and the day stays unpadded, so the ninth day gives 9.
                startDate = String.valueOf(myYear)+"-"+CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);
                endDate = String.valueOf(myYear)+"-"+CustomGlide.getMonthNumber(myMonth)+"-"+String.valueOf(myDay);

                Log.d("SPA LISTING DATE","COME ON ELSE FRAG" + startDate+"  "+endDate);

            }
            catch (NullPointerException e) {Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");}
            catch (IllegalStateException e) {Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");}
            catch (Exception e) {Log.d("EXCEPTION", "COMES FROM FragemtnOMAddMember");}

        }
    }


    // MEMBERSHIP LIST ON SEARCHING
    public void getMemberListSearch(){
        try
        {
            // Sends the spa id from preferences and the current searchText; Retrofit on Android
            // runs the request off the main thread and delivers onResponse and onFailure back on
            // it, so these callbacks can update views.
            Call<OMMembershipListModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class)
                    .getMembershipListSearch(selected_spa_id,searchText);
            call.enqueue(new Callback<OMMembershipListModel>() {
                @Override
                public void onResponse(Call<OMMembershipListModel> call, Response<OMMembershipListModel> response) {
                    // The spinner is hidden for every server answer, before any branch is chosen.
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,membership_animationDrawable);
                    if(response.isSuccessful())
                    {
                        // Checks run in this order: HTTP success, then the session field equal to
                        // "true", then the status field, then a non-empty data list; only the last
                        // case fills the list.
                        if(response.body().getSession_W().equals("true"))
                        {
                            if(response.body().getStatus_W().equals("true"))
                            {
                                if(!response.body().data.isEmpty())
                                {
                                    try
                                    {
                                        // The list is cleared and refilled rather than replaced,
                                        // so the adapter keeps its reference.
                                        omMembershipListModel.clear();
                                        omMembershipListModel.addAll(response.body().data);
                                        omMembershipListAdapter.notifyDataSetChanged();
                                        errorStatesVisibleGone(linear_membership_error);
                                        Log.d("onResponse","DATA ON THERAPY FRAG");
                                    }
                                    catch (NullPointerException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                                    catch (IllegalStateException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                                    catch (Exception e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                                }
                                else
                                {
                                    // On empty data the list is emptied and the error panel shows
                                    // the no_data_available drawable; the Glide call has its own
                                    // try, so a failure there still lets the rest of the branch
                                    // run.
                                    int errorImage = 0;
                                    try { errorImage  = getImageFromDrawable(activity, "no_data_available"); Glide.with(activity).load(errorImage).into(image_membership_image);} catch (Exception e) {Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}
                                    omMembershipListModel.clear();
                                    omMembershipListAdapter.notifyDataSetChanged();
                                    thin_membership_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_membership_error);
                                    Log.d("onResponse","IS EMPTY ON THERAPY FRAG");
                                }

                            }
                            else
                            {
                                // A false status gets the same empty-list screen and message as
                                // empty data.
                                int errorImage = 0;
                                try {  errorImage  = getImageFromDrawable(activity, "no_data_available"); Glide.with(activity).load(errorImage).into(image_membership_image);} catch (Exception e) {Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}
                                omMembershipListModel.clear();
                                omMembershipListAdapter.notifyDataSetChanged();
                                thin_membership_error.setText("No data available for selected spa or selected date.");
                                Log.d("onResponse","STATUS ON THERAPY FRAG");
                                errorStatesVisible(linear_membership_error);
                            }
                        }
                        else
                        {
                            Log.d("onResponse","SESSION ON THERAPY FRAG");
                            // An expired session leaves the list as it was and shows the session
                            // dialog, whose OK then takes the logout path.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                            } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}

                        }
                    }
                    else
                    {
                        // A non-2xx HTTP answer also falls back to the empty-list screen.
                        int errorImage = 0;
                        try {  errorImage  = getImageFromDrawable(activity, "no_data_available"); Glide.with(activity).load(errorImage).into(image_membership_image);} catch (Exception e) {Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}
                        omMembershipListModel.clear();
                        omMembershipListAdapter.notifyDataSetChanged();
                        thin_membership_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_membership_error);
                        Log.d("onResponse","NOT SUCCESS ON THERAPY FRAG");

                    }
                }

                @Override
                public void onFailure(Call<OMMembershipListModel> call, Throwable t) {
                    // A network or parsing failure shows the somthing_went_wrong drawable and a
                    // different message than the empty cases.
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,membership_animationDrawable);
                    int errorImage = 0;
                    try {  errorImage  = getImageFromDrawable(activity, "somthing_went_wrong"); Glide.with(activity).load(errorImage).into(image_membership_image);} catch (Exception e) {Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}
                    omMembershipListModel.clear();
                    omMembershipListAdapter.notifyDataSetChanged();
                    thin_membership_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_membership_error);

                }
            });

        }
        catch (Exception e){Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment OMAddMemeber");}

    }


    // GET MEMBERSHIP ACTION DETAILS
    public void membershipActionMessage()
    {
        // Asks the server about the membership tapped last in the selected spa; with a valid
        // session, success and failure both show the server's message in the confirm dialog, and
        // only the title differs.
        Call<StatusSessionModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).membershipActionDetails(selected_spa_id,membership_id);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if(response.isSuccessful())
                {
                    if(response.body().getSession_w().equals("true"))
                    {
                        if(response.body().getStatus_W().equals("true"))
                        {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog_confirm,text_session_dialog_title_confirm,"Confirm Membership Details",thin_session_dialog_message_confirm,response.body().getMessage_W());

                            } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}
                        }
                        else
                        {

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog_confirm,text_session_dialog_title_confirm,"Opps...!",thin_session_dialog_message_confirm,response.body().getMessage_W());
                            } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}

                        }
                    }
                    else
                    {
                        // Same expiry handling as the list search: the flag is set and the plain
                        // session dialog is shown.
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                        } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}

                    }
                }
                else
                {
                    // HTTP errors and network failures use the plain session dialog without
                    // setting sessionExpire, so its OK button only closes it.
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                    } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}

                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                } catch (Exception e) {Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOMAddMember");}

            }
        });


    }




    public void clickEvent()
    {
        // CLOSE BUTTON
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // DIALOG CLICK EVENTS
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // With sessionExpire false, OK only hides the dialog; with it true, OK logs out
                // through LogoutWithService while the login flag is set and then hides the dialog.
                // Nothing in this class resets the flag, so once it is set every later OK takes
                // the logout path.
                if(sessionExpire == false)
                {
                    try
                    {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        if(therapyAdded == true)
                        {

                        }
                    }
                    catch (NullPointerException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                    catch (IllegalStateException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                    catch (Exception e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                }
                else if(sessionExpire == true)
                {
                    try {
                        if(preferencesFile.getLogin())
                        {
                            LogoutWithService.LogoutFromService(activity,preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (IllegalStateException e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (Exception e) {Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");}
                }

            }
        });


        // CUSTOM POP MENU
        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the pop-up's backdrop dismisses it without opening anything.
                relative_pop_option.setVisibility(View.GONE);
            }
        });


        linear_session_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Yes and Cancel both only hide the confirm dialog.
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_session_cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emptying the box fires afterTextChanged with no text, which only restores the
                // search icon; the list keeps its last results.
                if (edit_search.getText().toString().length()>0 && edit_search != null)
                {
                    edit_search.setText("");
                }

            }
        });
    }

    // CLOSE KEYBOARD
    public void closeKeyboard(View v)
    {
        try {
            // getCurrentFocus returns null when no view has focus; the NullPointerException that
            // getWindowToken then throws lands in the catch and is only logged.
            InputMethodManager imm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
        catch (Exception e)
        {
            if(activity != null)
            {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE"+ activity);
            }
        }
    }

    // PROGRESS BAR STATES
    public void progressStateVisible(LinearLayout linearLayout, ImageView image, AnimationDrawable animationDrawable)
    {
        linearLayout.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        // The frames play only while the animation is started; progressStateVisibleGone stops it
        // again when it hides the views.
        animationDrawable.start();
    }

    // PROGRESS BAR STATES
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView image, AnimationDrawable animationDrawable)
    {
        linearLayout.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    // ERROR STATES
    public void errorStatesVisible(LinearLayout linearLayout)
    {
        linearLayout.setVisibility(View.VISIBLE);
    }

    // ERROR STATES
    public void errorStatesVisibleGone(LinearLayout linearLayout)
    {
        linearLayout.setVisibility(View.GONE);
    }

    // GET IMAGE FROM DRAWABLE
    public static int getImageFromDrawable(Activity activity, String image_name)
    {
        // Looks up a drawable by name in this app's package; getIdentifier returns 0 when no
        // drawable has that name, and callers pass that 0 straight to Glide.
        return activity.getResources().getIdentifier(image_name, "drawable", activity.getPackageName());
    }

    // BACK BUTTON PRESSED
    @Override
    public void onBackPressed() {

        // While the details fragment is showing, back removes it and keeps the activity open.
        if (fragmentMemberDetails != null && fragmentMemberDetails.isVisible())
        {
            if(activity != null)
            {
                closeKeyboard(activity.getCurrentFocus());
            }
            // Finds the fragment by the tag given in the row-tap transaction.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragmentMemberDetails");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
        }
        else
        {
            // With no details showing, back behaves as usual and closes the activity.
            super.onBackPressed();
        }
    }


    // SEARCH TEXT WATCHER
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Every edit that leaves text starts a new search, so typing "ab" sends one request
            // for "a" and one for "ab", and the response handled last fills the list; while there
            // is text, the icon shows close.
            if (edit_search.getText().toString().length()>0)
            {
                image_search.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.close));
                searchText = "";

                // Trimming turns "  ab " into "ab"; a box holding only spaces passes the length
                // check above and sends an empty query.
                searchText = edit_search.getText().toString().trim();
                getMemberListSearch();

            }
            else
            {
                // An empty box only switches the icon back to search and sends no request.
                image_search.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.search));
            }
        }
    };


}
