/*
 * Shows a searchable list of therapy invoices for the spa stored in preferences, and lets the user
 * time out or cancel one or open its guest's details. Each edit of the search box sends the
 * trimmed text and the spa id to the server through getTherapyListSearch. The reply either refills
 * the list behind the recycler adapter or clears it and shows the error panel, and a session
 * failure sets sessionExpire and raises the session dialog. Tapping a row stores its invoice id
 * and opens an option panel, and picking cancel or time out stores an action code and raises a
 * confirm dialog whose YES button calls therapyListAction, which reloads the search on success.
 * The guest details fragment is put into a frame without a back stack, so onBackPressed removes it
 * by tag.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.teldavex.walloon.Adapter.OMTherapyListAdapter;
import com.teldavex.walloon.Fragments.FragmentGuestDetails;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OMTherapyListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivityForTherapy extends AppCompatActivity {

    private PreferencesFile preferencesFile;
    private Activity activity;
    private SharedPreferences.Editor editor;

    private Calendar calendar;
    private int myYear;
    private int myMonth;
    private int myDay;

    /**
     * Preferences file "SPA_DATE_STORE", from which getDataFromPreference reads the start date,
     * end date and date type saved by the spa listing.
     */
    private SharedPreferences sharedPreferencesSTOREDATE;

    /**
     * Spa id sent with both the search request and the action request; it stays null unless
     * preferences report a logged-in user.
     */
    private String selected_spa_id;
    private String selected_spa_name;
    private String selectDateType = "TODAY";
    private String startDate;
    private String endDate;

    private FragmentManager fragmentManager;
    private FragmentGuestDetails fragmentGuestDetails;

    private EditText edit_search;
    private ImageView image_search;
    private LinearLayout linear_clear_search;

    private Animation animShow, animHide, animLeftHide, animRightShow, animRightHide;

    private String rollType;

    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress;
    private ImageView image_therapy_image;
    private AnimationDrawable therapy_animationDrawable;
    private ThineTextView thin_therapy_error;
    private LinearLayout linear_therapy_error;
    private Handler handler;

    private RelativeLayout relative_session_dialog, relative_session_dialog_confirm;
    private TextView text_session_dialog_title, text_session_dialog_title_confirm;
    private ThineTextView thin_session_dialog_message, thin_session_dialog_message_confirm;
    private LinearLayout linear_session_ok, linear_session_cancel_confirm, linear_session_yes_confirm, linear_close;

    /**
     * Decides what the OK button of the session dialog does: when true it logs out through
     * LogoutWithService before hiding the dialog, and when false it only hides the dialog. It is
     * set to true by either request when the server reports a session value other than "true".
     */
    private boolean sessionExpire = false;
    /**
     * Set to true after a cancel or time-out action succeeds; it is read only inside the OK button
     * handler.
     */
    private boolean therapyAdded = false;

    /**
     * Rows shown by the recycler; the adapter is built with this list, and every update clears it,
     * or clears and refills it with addAll, in place and then calls notifyDataSetChanged.
     */
    private ArrayList<OMTherapyListModel.Data> omTherapyListModels;
    private OMTherapyListAdapter omTherapyListAdapter;
    private LinearLayoutManager linearLayoutManager;

    private FrameLayout frame_for_view_therapy;
    private RecyclerView recycler_therapy_table;

    private RelativeLayout relative_pop_option;
    private LinearLayout linear_pop_option_view, linear_pop_option_cancel, linear_pop_option_timeout, linear_pop_option_invoice;
    /**
     * therapy_id is filled by a row tap and therapy_action by the cancel or time-out option, and
     * therapyListAction sends whatever values they hold when YES is pressed.
     */
    private String therapy_id="", therapy_action="", updateAction="";
    private String therapist_id = "", room_id = "";
    /**
     * Trimmed search box text sent by getTherapyListSearch; therapyListAction reloads with the
     * same value, so a reload repeats the last search.
     */
    private String searchText = "";

    private boolean isLoading = false;
    private int pageno=1;
    private int totalPage = 1;

    private String arrowClicked = "RIGHT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_therapy);

        // The preferences helper must exist before the login check below and before
        // getDataFromPreference, which both read from it.
        preferencesFile = new PreferencesFile(getApplicationContext());
        activity = this;

        linear_close = findViewById(R.id.linear_close);
        edit_search = findViewById(R.id.edit_search);
        //SHARED PREFERENCES FOR DATE IF SELECTED FROM SPA LISTING
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        // The editor is committed with no pending changes, so this leaves the stored dates as they
        // are.
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();

        //get data from preference
        if (preferencesFile.getLogin()) {
            // The role type is kept only when the user is logged in and the stored value is
            // neither null nor the literal text "null"; otherwise rollType stays null.
            if (preferencesFile.getr_roll_type() != null && !preferencesFile.getr_roll_type().equals("null")) {
                rollType = preferencesFile.getr_roll_type();
            }
        }

        // Today's day, month and year have to be set before getDataFromPreference, which falls
        // back to them when no dates are stored. Calendar.MONTH is zero-based, so January gives 0
        // to CustomGlide.getMonthNumber.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        getDataFromPreference();

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);

        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        linear_therapy_error = findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = findViewById(R.id.image_therapy_image);
        image_therapylist_progress = findViewById(R.id.image_therapylist_progress);
        // The progress image's background is set to an animation drawable so the cast below can
        // start and stop it; the cast would throw ClassCastException if this resource were not an
        // animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // The loading state is shown from the start and is hidden either by the global layout
        // listener once rows appear or by errorStatesVisible when a request yields no data.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        relative_session_dialog = findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = findViewById(R.id.linear_session_ok);

        relative_session_dialog_confirm = findViewById(R.id.relative_session_dialog_confirm);
        text_session_dialog_title_confirm = findViewById(R.id.text_session_dialog_title_confirm);
        thin_session_dialog_message_confirm = findViewById(R.id.thin_session_dialog_message_confirm);
        linear_session_cancel_confirm = findViewById(R.id.linear_session_cancel_confirm);
        linear_session_yes_confirm = findViewById(R.id.linear_session_yes_confirm);

        omTherapyListModels = new ArrayList<OMTherapyListModel.Data>();
        recycler_therapy_table = findViewById(R.id.recycler_therapy_table);
        // The adapter receives the same list object that the request callbacks later clear and
        // refill.
        omTherapyListAdapter = new OMTherapyListAdapter(activity, omTherapyListModels);
        linearLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(linearLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(omTherapyListAdapter);
        recycler_therapy_table.setNestedScrollingEnabled(false);

        relative_pop_option = findViewById(R.id.relative_pop_option);
        linear_pop_option_view = findViewById(R.id.linear_pop_option_view);
        linear_pop_option_cancel = findViewById(R.id.linear_pop_option_cancel);
        linear_pop_option_timeout = findViewById(R.id.linear_pop_option_timeout);
        linear_pop_option_invoice = findViewById(R.id.linear_pop_option_invoice);

        edit_search = findViewById(R.id.edit_search);
        // The watcher is attached here, so each text change from now on starts a search.
        edit_search.addTextChangedListener(searchTextWatcher);
        linear_clear_search = findViewById(R.id.linear_clear_search);

        image_search = findViewById(R.id.image_search);

        frame_for_view_therapy = activity.findViewById(R.id.frame_for_view_therapy);

        fragmentGuestDetails = new FragmentGuestDetails();
        fragmentManager = getSupportFragmentManager();

        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the fragment back stack,
        // so the activity starts with no fragment transactions left on it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stores the tapped row's invoice id; therapyListAction later sends it as the
                // therapy to cancel or time out.
                therapy_id = omTherapyListModels.get(position).getInvoice_auto_id();

                // The time-out and cancel options are shown only for "YES" and hidden for "NO".
                // Any other value leaves the option as the previously tapped row left it, and a
                // null flag would throw on equals.
                if (omTherapyListModels.get(position).getInvoice_can_time().equals("YES")) {
                    linear_pop_option_timeout.setClickable(true);
                    linear_pop_option_timeout.setVisibility(View.VISIBLE);
                } else if (omTherapyListModels.get(position).getInvoice_can_time().equals("NO")) {
                    linear_pop_option_timeout.setClickable(false);
                    linear_pop_option_timeout.setVisibility(View.GONE);
                }

                if (omTherapyListModels.get(position).getInvoice_can_cancel().equals("YES")) {
                    linear_pop_option_cancel.setClickable(true);
                    linear_pop_option_cancel.setVisibility(View.VISIBLE);
                } else if (omTherapyListModels.get(position).getInvoice_can_cancel().equals("NO")) {
                    linear_pop_option_cancel.setClickable(false);
                    linear_pop_option_cancel.setVisibility(View.GONE);
                }

                relative_pop_option.setVisibility(View.VISIBLE);
                relative_pop_option.startAnimation(animRightShow);

                // The view listener is set again on every row tap and captures this row's
                // position, so it always opens the guest of the row tapped last.
                linear_pop_option_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relative_pop_option.setVisibility(View.GONE);
                        relative_pop_option.startAnimation(animRightHide);

                        Bundle bundle = new Bundle();

                        bundle.putString("w_guest_id", omTherapyListModels.get(position).getInvoice_guest_id());
                        fragmentGuestDetails.setArguments(bundle);

                        // replace without addToBackStack means the back key does not pop this
                        // fragment; onBackPressed removes it by the tag "fragmentGuestDetails"
                        // given here.
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .replace(R.id.frame_for_view_therapy, fragmentGuestDetails, "fragmentGuestDetails")
                                .commit();
                    }
                });
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Global layout callbacks run after every layout pass. The condition makes the progress
        // and error panels hide only when the recycler has at least one child while the preload
        // panel is still visible, so later layouts do nothing.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (recycler_therapy_table.getChildCount() > 0 && linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            errorStatesVisibleGone(linear_therapy_error);
                        }
                    }
                });

        clickEvent();
    }

    /**
     * Loads the spa id and name from the login preferences and the date range from the spa listing
     * store, falling back to today when a date is missing.
     */
    public void getDataFromPreference() {
        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        startDate = sharedPreferencesSTOREDATE.getString("start_date", null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date", null);
        // The date type is taken from the store with a null default, replacing the "TODAY" initial
        // value whenever the store has no entry.
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType", null);

        // Both dates must be present to keep the stored range; if either is missing both are
        // rebuilt as today.
        if (startDate != null && endDate != null) {
            Log.d("SPA LISTING DATE", "COME ON IF FRAG" + startDate + "  " + endDate);
        } else {
            try {
                // The day is appended as a plain integer, so day 5 gives a one-digit day at the
                // end; start and end get the same value, giving a one-day range.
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

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty box switches the icon to close and starts a search; emptying the box
            // only restores the search icon, and it neither clears the list nor sends a request.
            if (edit_search.getText().toString().length() > 0) {
                image_search.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.close));

                searchText = "";
                // trim removes outer spaces, so "  spa  " is sent as "spa" and a box holding only
                // spaces sends an empty string.
                searchText = edit_search.getText().toString().trim();

                // The new thread only builds the call and enqueues it; Retrofit runs the request
                // asynchronously and, on Android, delivers the callback on the main thread, where
                // the views below are updated.
                Thread mThread = new Thread() {
                    @Override
                    public void run() {
                        getTherapyListSearch();
                    }
                };
                mThread.start();
            } else {
                image_search.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.search));
            }

        }
    };
    /**
     * Requests the invoices matching searchText for selected_spa_id. A successful reply with
     * session and status both "true" and a non-empty data list replaces the rows. An empty list, a
     * status other than "true" or a failed HTTP reply clears the rows and shows the no-data
     * message, and a session other than "true" marks the session expired.
     */
    public void getTherapyListSearch() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class)
                .getTherapyListSearch(selected_spa_id, searchText)
                .enqueue(new Callback<OMTherapyListModel>() {

                    @Override
                    public void onResponse(Call<OMTherapyListModel> call, Response<OMTherapyListModel> response) {
                        if (response.isSuccessful()) {
                            // Session and status arrive as strings, so only the exact text "true"
                            // counts as success.
                            if (response.body().getSession_W().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    if (!response.body().data.isEmpty()) {
                                        try {
                                            // The list is cleared before addAll so the new reply
                                            // replaces earlier results instead of adding to them.
                                            omTherapyListModels.clear();
                                            omTherapyListModels.addAll(response.body().data);
                                            omTherapyListAdapter.notifyDataSetChanged();
                                            errorStatesVisibleGone(linear_therapy_error);
                                            Log.d("onResponse", "DATA ON THERAPY FRAG");
                                        } catch (NullPointerException e) {
                                            Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                                        } catch (IllegalStateException e) {
                                            Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                                        }
                                    } else {
                                        try {
                                            // The no-data image is looked up by resource name; a
                                            // Glide failure is caught and logged so the list and
                                            // message updates below still run.
                                            Glide.with(activity)
                                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                                    .into(image_therapy_image);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                                        }
                                        omTherapyListModels.clear();
                                        omTherapyListAdapter.notifyDataSetChanged();
                                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                                        // errorStatesVisible also hides the loading state, so the
                                        // spinner never stays behind the error panel.
                                        errorStatesVisible(linear_therapy_error);
                                        Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                    }
                                } else {
                                    try {
                                        Glide.with(activity)
                                                .load(getImageFromDrawable(activity, "no_data_available"))
                                                .into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                                    }
                                    omTherapyListModels.clear();
                                    omTherapyListAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);
                                }
                            } else {
                                Log.d("onResponse", "SESSION ON THERAPY FRAG");
                                // Recording the expiry here makes the OK button of the session
                                // dialog log the user out instead of only closing it.
                                sessionExpire = true;
                                // Only the progress panel is hidden here; the list and error panel
                                // are left unchanged while the session dialog is shown.
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                                }
                            }
                        } else {
                            try {
                                Glide.with(activity)
                                        .load(getImageFromDrawable(activity, "no_data_available"))
                                        .into(image_therapy_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                            }
                            omTherapyListModels.clear();
                            omTherapyListAdapter.notifyDataSetChanged();
                            Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                            thin_therapy_error.setText("No data available for selected spa or selected date.");
                            errorStatesVisible(linear_therapy_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<OMTherapyListModel> call, Throwable t) {
                        try {
                            Glide.with(activity)
                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                    .into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                        }
                        omTherapyListModels.clear();
                        omTherapyListAdapter.notifyDataSetChanged();
                        // onFailure covers network errors and replies that could not be parsed, so
                        // it shows a general error text instead of the no-data text.
                        thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                        errorStatesVisible(linear_therapy_error);
                    }
                });
    }

    /**
     * Wires every button of the screen. The confirm dialog's YES button is what finally sends the
     * stored therapy id and action code to the server.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the search box's window token before finishing,
                // while the view is still attached.
                closeKeyboard(edit_search);
                finish();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an active session the OK button only dismisses the dialog shown after an
                // action result.
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        if (therapyAdded) {

                        }
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddMember");
                    }
                } else if (sessionExpire) {
                    try {
                        // Logging out through the service happens only if preferences still report
                        // a login; the dialog is hidden in either case.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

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

        // Choosing cancel shows the confirm dialog and records the cancel code, and the request is
        // sent only when YES is pressed.
        linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm", thin_session_dialog_message_confirm, "Press YES to confirm cancel this therapy.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                }

                // action code sent with therapyListAction: "2" cancels the therapy
                therapy_action = "2";

                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });

        // Choosing time out works like cancel but records the time-out code for the same stored
        // therapy id.
        linear_pop_option_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm", thin_session_dialog_message_confirm, "Press YES to confirm time out for this therapy.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM " + "FragmentOMAddTherapy");
                }

                // action code sent with therapyListAction: "1" times out the therapy
                therapy_action = "1";

                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });

        // Tapping the backdrop outside the options closes the panel without the slide-out
        // animation the option buttons use.
        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_pop_option.setVisibility(View.GONE);
            }
        });

        linear_session_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (edit_search.getText().toString().length() > 0 && edit_search != null) {
                    edit_search.setText("");
                }
            }
        });

        // Sends the stored therapy id and action code first and then hides the confirm dialog; the
        // result arrives later in a separate dialog.
        linear_session_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                therapyListAction();
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        // Cancel hides the confirm dialog and sends nothing; therapy_action keeps its value until
        // another option is chosen.
        linear_session_cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });

        linear_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_search.getText().toString().length() > 0 && edit_search != null) {
                    edit_search.setText("");
                }
            }
        });
    }

    /**
     * Posts the stored spa id, therapy id and action code. On a "true" session and status it shows
     * the server's message, turns the loading state back on and reruns the current search so the
     * changed row is reloaded. A status other than "true" shows the server's message, a session
     * other than "true" marks the session expired, and HTTP or network failures show a general
     * error.
     */
    public void therapyListAction() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class)
                .therapyListAction(selected_spa_id, therapy_id, therapy_action)
                .enqueue(new Callback<StatusSessionModel>() {

                    @Override
                    public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSession_w().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    // Records that an action succeeded before the dialog is shown.
                                    therapyAdded = true;
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                        // The loading state is shown before the reload so the list
                                        // screen shows progress until the new reply arrives.
                                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                        getTherapyListSearch();
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                                    }

                                } else {
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                                    }
                                }
                            } else {
                                // With the flag set, pressing OK on the dialog below logs the user
                                // out.
                                sessionExpire = true;
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                                }
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM " + "fragmentOMAddTherapy");
                        }
                    }
                });
    }

    /**
     * A null view, such as a missing current focus passed from onBackPressed, throws on
     * getWindowToken; the exception is caught and only logged, so the keyboard then stays open.
     */
    public void closeKeyboard(View v) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Shows the preload panel and its image and starts the frame animation;
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout linear_preload, ImageView image_progress, AnimationDrawable therapy_animationDrawable) {
        linear_preload.setVisibility(View.VISIBLE);
        image_progress.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linear_preload, ImageView image_progress, AnimationDrawable therapy_animationDrawable) {
        linear_preload.setVisibility(View.GONE);
        image_progress.setVisibility(View.GONE);
        therapy_animationDrawable.stop();
    }

    /**
     * Hides the loading state before showing the error panel, so both are never visible together.
     */
    public void errorStatesVisible(LinearLayout linear_error) {
        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        linear_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_error) {
        linear_error.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable's resource id from its file name in this app's package; getIdentifier
     * returns 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String imageFileName) {
        return activity.getResources().getIdentifier(imageFileName, "drawable", activity.getPackageName());
    }

    @Override
    public void onBackPressed() {
        // The guest fragment was added without a back stack, so while it is visible the back key
        // removes it here instead of leaving the activity.
        if (fragmentGuestDetails != null && fragmentGuestDetails.isVisible()) {
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }

            // The fragment is found by the same tag used when it was added, so the removed
            // instance is the one placed in frame_for_view_therapy.
            Fragment fragmentOutput = getSupportFragmentManager().findFragmentByTag("fragmentGuestDetails");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).
                    remove(fragmentOutput).
                    commit();
        } else {
            // With no guest details on screen, the default back handling runs, which finishes this
            // activity.
            super.onBackPressed();
        }
    }

}
