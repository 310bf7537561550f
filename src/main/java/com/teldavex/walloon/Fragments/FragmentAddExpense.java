/*
 * Lets the user create, edit or delete one expense entry on a server, using type, date, amount and
 * description inputs. onCreateView wires the views and, when arguments carry an existing entry,
 * prefills them and shows the delete control; a non-empty id then makes save update instead of
 * add. The save button runs Saripaar validation, whose success callback enqueues a Retrofit call,
 * and every response path reports through one shared message panel while setting the flags
 * expenceAdded, expUpdated, sessionExpire and conDelete. The panel's OK button reads those flags
 * to close this fragment, refresh the fragment tagged fragmentViewExpenses, send a delete or log
 * out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddExpense extends Fragment implements Validator.ValidationListener{


    /**
     * Cached in onCreateView and used as the Context for preferences, Retrofit, animations, the
     * platform date dialog and keyboard hiding; several handlers null-check it before asking for
     * the focused view.
     */
    private Activity activity;

    //Prefs
    private PreferencesFile preferencesFile;

    //RelativeLayout
    private RelativeLayout relatve_expenses;
    /**
     * Shared message panel: server results, the delete confirmation and the session-expiry notice
     * are all shown here through CustomGlide.sessionDialogVisible, so its single OK button
     * (linear_session_ok) must work out from the flags which of these it is closing.
     */
    private RelativeLayout relative_session_dialog;

    //LinearLayout
    private LinearLayout linear_click_expense;
    /**
     * Rows of the type chooser overlay (relatve_expenses); each row writes a label into edit_type,
     * stores the matching numeric code in type and hides the overlay.
     */
    private LinearLayout linear_click_handover;
    private LinearLayout linear_click_deposit;
    /**
     * Made unclickable and unfocusable as soon as it is tapped, and made clickable again by the
     * failure paths of add and update, so repeated taps cannot send a second request while one is
     * running.
     */
    private LinearLayout linear_save_button;
    private LinearLayout linear_session_ok;
    /**
     * Wrapper of the save button; textWatcher shows it only while date, amount and description all
     * hold non-blank text.
     */
    private LinearLayout linear_save_master;
    /**
     * Made visible and clickable only inside the argument block of onCreateView, so deletion is
     * offered only for an entry passed in for editing.
     */
    private LinearLayout linear_delete;
    /**
     * Spinner area shown in place of thin_save_text while a request is in flight; every response
     * path swaps the two back.
     */
    private LinearLayout linear_preload_save;
    private LinearLayout linear_close;

    //ImageView
    private ImageView image_progress_save;

    //Bool
    private boolean sessionExpire=false;
    /**
     * Set true when the server confirms an add, update or delete; the OK handler then closes this
     * fragment. sessionExpire beside it is true only after a response reported the session as not
     * valid, which turns OK into a logout.
     */
    private boolean expenceAdded=false;
    /**
     * Set true only inside the delayed success runnable of deleteExpense; the OK handler then
     * refreshes the list fragment and closes this one.
     */
    private boolean expUpdated=false;
    /**
     * True from a tap on the delete control until deleteExpense starts, so it marks the open panel
     * as a delete confirmation and makes OK send the delete request.
     */
    private boolean conDelete=false;

    // String
    private String date="";
    /**
     * Request values: date, amount and des are rebuilt from the current inputs on each save tap,
     * not tracked while the user types.
     */
    private String amount="";
    private String des="";
    /**
     * Server code of the entry type, "1" Expense, "2" Handover, "3" Deposit; set by the chooser
     * rows and again from the edit_type label on save, and starts as the exp_type argument in edit
     * mode.
     */
    private String type="";
    /**
     * Taken from preferences only when a login is recorded; otherwise it stays empty and is still
     * sent with add and update requests.
     */
    private String spa_id="";
    /**
     * Empty means add mode; the exp_id argument fills it, which makes onValidationSucceeded call
     * updateExpense and gives deleteExpense the entry to remove.
     */
    private String id = "";

    //TextView
    private TextView text_date;
    /**
     * Error labels under the inputs: all four are cleared on each save tap and onValidationFailed
     * writes the Saripaar message for the matching input into one of them.
     */
    private TextView text_type;
    private TextView text_amount;
    private TextView text_des;
    /**
     * Screen heading; replaced with UPDATE EXPENSES when the fragment opens on an existing entry.
     */
    private TextView text_username;
    /**
     * Title line of the shared panel, set by each sessionDialogVisible call, e.g. Success, Confirm
     * or Session Expire.
     */
    private TextView text_session_dialog_title;

    //EditText
    @NotEmpty
    private EditText edit_date;
    @NotEmpty
    private EditText edit_type;
    @NotEmpty
    private EditText edit_amount;
    @NotEmpty
    private EditText edit_des;

    //ThineTextView
    private ThineTextView thin_save_text;
    /**
     * Body line of the shared panel; on server replies it shows the message field of the response,
     * otherwise a fixed text.
     */
    private ThineTextView thin_session_dialog_message;

    //Interface
    public onUpdateExpensesUpdate onUpdateExpensesUpdate;

    //Validator
    protected Validator validator;
    /**
     * Result of the most recent validation callback, true after onValidationSucceeded and false
     * after onValidationFailed; returned by validate().
     */
    protected boolean validated;

    //Calendar
    private Calendar calendar;
    /**
     * Selected date as day, zero-based month and year, the convention of Calendar and both date
     * dialogs; starts at today, is overwritten by the exp_date argument and by each pick, and is
     * the only source for the date string that save sends.
     */
    private int myDay, myMonth, myYear;

    //Animation
    private Animation animShow;
    /**
     * Played when textWatcher hides the save bar, as animShow is when it shows it; both are loaded
     * before the argument block because prefilled text already fires the watcher.
     */
    private Animation animHide;

    //Manager
    private FragmentManager fragmentManager;

    //Handler
    private Handler handler;

    //Animations
    private AnimationDrawable save_animationDrawable;


    /**
     * Builds all screen state: every view is found before clickEvent attaches listeners, because
     * clickEvent dereferences them, and the argument block runs only after linear_save_master and
     * animShow exist, because the setText calls there fire textWatcher, which uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate Add_Expence Layout
        View view = inflater.inflate(R.layout.fragment_add_expense, container, false);

        //Create Activity Reference
        activity  = getActivity();

        // preferencesFile refrence
        preferencesFile = new PreferencesFile(activity);

        //Validator
        validator = new Validator(this);
        // Registers this fragment for the validation callbacks; without it validate() would have
        // no listener to report to.
        validator.setValidationListener(this);

        //get id from pref
        if (preferencesFile.getLogin()){
            // Only a recorded login supplies an id; the value stays an empty string otherwise.
            spa_id = preferencesFile.getsingle_spa_id();
        }

        // linear_close instance
        linear_close = view.findViewById(R.id.linear_close);

        // linear_delete instance
        linear_delete = view.findViewById(R.id.linear_delete);

        // text_username text
        text_username = view.findViewById(R.id.text_username);

        edit_date = view.findViewById(R.id.edit_date);
        // textWatcher is a field initializer, so it already exists when onCreateView runs; the
        // same watcher instance serves all four inputs and always re-reads all of them.
        edit_date.addTextChangedListener(textWatcher);

        edit_type = view.findViewById(R.id.edit_type);
        edit_type.addTextChangedListener(textWatcher);

        edit_amount = view.findViewById(R.id.edit_amount);
        edit_amount.addTextChangedListener(textWatcher);

        edit_des = view.findViewById(R.id.edit_des);
        // A change to the description, like one to date or amount, can show or hide the save bar;
        // edit_type also has the watcher but its text plays no part in that decision.
        edit_des .addTextChangedListener(textWatcher);

        // Error labels are looked up here so the save handler can clear them and
        // onValidationFailed can fill them.
        text_date = view.findViewById(R.id.text_date);
        text_type = view.findViewById(R.id.text_type);
        text_amount = view.findViewById(R.id.text_amount);
        text_des = view.findViewById(R.id.text_des);

        //Calendar instants
        calendar = Calendar.getInstance();
        // Today's date as the default pick; Calendar.MONTH is zero-based, so March gives myMonth
        // 2.
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        //FragmentManager
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, since a null name with
        // POP_BACK_STACK_INCLUSIVE matches all of them; the pop is scheduled and runs later, not
        // inside this call.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //RelativeLayout Expense instance
        relatve_expenses = view.findViewById(R.id.relatve_expenses);

        //LinearLayout instances
        linear_click_expense = view.findViewById(R.id.linear_click_expense);
        linear_click_handover = view.findViewById(R.id.linear_click_handover);
        linear_click_deposit = view.findViewById(R.id.linear_click_deposit);
        linear_preload_save = view.findViewById(R.id.linear_preload_save);


        //ImageView instants
        image_progress_save = view.findViewById(R.id.image_progress_save);
        // The progress image's background must be an animation-list drawable, because the next
        // line casts it to AnimationDrawable, which is started in onValidationSucceeded and
        // stopped by every response path.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        //LinearLayout instants
        linear_save_master = view.findViewById(R.id.linear_save_master);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        thin_save_text = view.findViewById(R.id.thin_save_text);
        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        //Animation instants
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        // Both animations are played on linear_save_master by textWatcher and passed as the custom
        // animations of the removal transactions.
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);


        // Arguments mean edit mode: they carry an existing entry whose values fill the inputs and
        // the request fields.
        if (getArguments() != null){
            date = getArguments().getString("exp_date");
            type = getArguments().getString("exp_type");
            amount = getArguments().getString("exp_amount");
            des = getArguments().getString("exp_des");
            id = getArguments().getString("exp_id");

            // The date text is shown exactly as received; only the parsed numbers below feed the
            // picker and the saved date.
            edit_date.setText(date);
            // The argument date is read as day-month-year separated by hyphens, e.g. "05-03-2024"
            // gives myDay 5, myMonth 2 and myYear 2024; a value with fewer parts or non-numeric
            // parts throws here, and nothing in onCreateView catches it.
            String[] day = date.split("-");
            myDay = Integer.parseInt(day[0]);
            // Converts the one-based month of the text to the zero-based month used by Calendar
            // and the date dialogs: "03" becomes 2.
            myMonth = Integer.parseInt(day[1]) - 1;
            myYear = Integer.parseInt(day[2]);
            edit_type.setText(type);
            edit_amount.setText(amount);
            edit_des.setText(des);

            // Switches the heading and exposes the delete control; id, set a few lines up, is what
            // makes save update instead of add.
            text_username.setText("UPDATE EXPENSES");
            linear_delete.setVisibility(View.VISIBLE);
            linear_delete.setClickable(true);
        }


        // A Handler built with no arguments uses the looper of the thread running onCreateView,
        // the main thread, so the delayed success runnables touch views on that thread.
        handler = new Handler();


        // Must run after every findViewById above, since each listener it attaches is set on a
        // view found here.
        clickEvent();

        return view;
    }

    /**
     * Lets the caller consume a back press: hides the keyboard, then closes the type chooser
     * overlay and returns true if it was open; false means this fragment did nothing and the
     * caller should handle the press.
     */
    public boolean backPressed(){
        if (activity != null){
            closeKeyboard(activity.getCurrentFocus());
        }

        // The null check covers a call that arrives before onCreateView has found the overlay.
        if (relatve_expenses != null && relatve_expenses.getVisibility()==View.VISIBLE){
            relatve_expenses.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Shows the save bar only while date, amount and description are all non-blank, so save cannot
     * be reached with those inputs empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // These locals shadow the date, amount and des fields, so typing never changes the
            // values that are sent; those are rebuilt on the save tap.
            String date = edit_date.getText().toString().trim();
            String amount = edit_amount.getText().toString().trim();
            String des = edit_des.getText().toString().trim();

            // The type input is not part of this test; e.g. date and amount filled but description
            // blank keeps the bar hidden whatever the type shows.
            if (!date.equals("") && !amount.equals("") && !des.equals("")){
                // Checking the current visibility first keeps the show animation from restarting
                // on every keystroke while the bar is already visible.
                if (linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }

            }
            else{

                // Likewise the hide animation runs only on the change from shown to hidden, not on
                // each further edit.
                if (linear_save_master.getVisibility() != View.GONE){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Sends a new entry built from the fields the save handler filled; called only from
     * onValidationSucceeded when id is empty, and returns at once because the request is enqueued.
     */
    public void addExpense(){

        // A fresh Retrofit service is built on each call through CustomRetrofitAdapter with the
        // cached activity as its Context.
        ManagerExpenseApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);

        // Arguments are positional and go in the order of ManagerExpenseApi.addExpense: spa_id,
        // date, des, amount, type.
        Call<StatusSessionModel> addExpensePojoCall = service.addExpense(
                spa_id,
                date,
                des,
                amount,
                type
        );

        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks may touch views directly.
        addExpensePojoCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {

                // isSuccessful is true for HTTP 2xx codes; any other code skips the body and shows
                // the generic error.
                if (response.isSuccessful()) {
                    // Two string flags in the body are checked in order: session_w first, then
                    // status_W, each against the exact text "true".
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // The flag is set before the delay, so a tap on OK during the
                                // second before the success panel appears already counts the entry
                                // as saved.
                                expenceAdded = true;
                                // Shows the success panel and restores the save label one second
                                // after the reply; the save button stays disabled on this path.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // response is final so this later runnable can still read
                                        // the server message from it.
                                        CustomGlide.sessionDialogVisible(
                                                relative_session_dialog,
                                                text_session_dialog_title,
                                                "Success",
                                                thin_session_dialog_message,
                                                response.body().getMessage_W()
                                        );
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        save_animationDrawable.stop();
                                    }
                                },1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        } else {
                            try {
                                // Cleared so that OK on this panel only closes it instead of
                                // logging out.
                                sessionExpire = false;
                                CustomGlide.sessionDialogVisible(
                                        relative_session_dialog,
                                        text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W()
                                );
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                // Re-enabled so the user can correct the input and save again
                                // after the server refused it.
                                linear_save_button.setClickable(true);
                                linear_save_button.setFocusable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        }
                    } else {
                        try {
                            // Marks the session as expired; the next OK tap on the panel calls
                            // LogoutWithService when a login is still recorded.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(
                                    relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message,
                                    "Current Session Expire, Log out."
                            );
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            linear_save_button.setClickable(true);
                            linear_save_button.setFocusable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        }
                    }
                }
                else{
                    // Non-2xx reply: a fixed message replaces the server text, and the button is
                    // re-enabled for another try.
                    try {
                        CustomGlide.sessionDialogVisible(
                                relative_session_dialog,
                                text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later."
                        );
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                // Reached when no HTTP response was received or the reply could not be converted;
                // handled like the non-2xx case with the generic message.
                try {
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(
                            relative_session_dialog,
                            text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later."
                    );
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                }
            }
        });
    }

    /**
     * Same flow and response handling as addExpense, but sends id as the last argument so the
     * server changes the existing entry; called from onValidationSucceeded when id is non-empty.
     */
    public void updateExpense(){
        ManagerExpenseApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        Call<StatusSessionModel> updateExpensePojoCall = service.updateExpense(
                spa_id,
                date,
                des,
                amount,
                type,
                id
        );

        updateExpensePojoCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Setting expenceAdded here, with id non-empty, makes the OK
                                // handler notify the list fragment before removing this one.
                                expenceAdded = true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomGlide.sessionDialogVisible(
                                                relative_session_dialog,
                                                text_session_dialog_title,
                                                "Success",
                                                thin_session_dialog_message,
                                                response.body().getMessage_W()
                                        );
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        save_animationDrawable.stop();
                                    }
                                },1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        } else {
                            try {
                                sessionExpire = false;
                                CustomGlide.sessionDialogVisible(
                                        relative_session_dialog,
                                        text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W()
                                );
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                linear_save_button.setClickable(true);
                                linear_save_button.setFocusable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(
                                    relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message,
                                    "Current Session Expire, Log out."
                            );
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            linear_save_button.setClickable(true);
                            linear_save_button.setFocusable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        }
                    }
                }
                else{
                    try {
                        CustomGlide.sessionDialogVisible(
                                relative_session_dialog,
                                text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later."
                        );
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(
                            relative_session_dialog,
                            text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later."
                    );
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                }
            }
        });
    }

    /**
     * Sends the removal of the entry named by id; called only from the OK handler while conDelete
     * is true, i.e. after the confirm panel.
     */
    public void deleteExpense(){

        // Cleared first so that OK on the result panel, which reaches the same handler, does not
        // send the delete again.
        conDelete = false;

        ManagerExpenseApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        // Only id goes to the server; the input values play no part in deletion.
        Call<StatusSessionModel> deleteExpensePojoCall = service.deleteExpense(id);

        deleteExpensePojoCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Both this flag and expUpdated in the runnable are needed for the
                                // OK handler to refresh the list and close this fragment.
                                expenceAdded = true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Set inside the delayed runnable, so expUpdated becomes
                                        // true together with the success panel rather than at
                                        // reply time.
                                        expUpdated = true;
                                        CustomGlide.sessionDialogVisible(
                                                relative_session_dialog,
                                                text_session_dialog_title,
                                                "Success",
                                                thin_session_dialog_message,
                                                response.body().getMessage_W()
                                        );
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        save_animationDrawable.stop();
                                    }
                                },1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        } else {
                            try {
                                // The delete paths leave the save button alone, since tapping
                                // delete never disabled it.
                                sessionExpire = false;
                                CustomGlide.sessionDialogVisible(
                                        relative_session_dialog,
                                        text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W()
                                );
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                            }
                        }
                    } else {
                        try {
                            // As with add and update, an invalid session turns the next OK tap
                            // into a logout.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(
                                    relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message,
                                    "Current Session Expire, Log out."
                            );
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                        }
                    }
                }
                else{
                    try {
                        // Generic message for a non-2xx reply to the delete request.
                        CustomGlide.sessionDialogVisible(
                                relative_session_dialog,
                                text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later."
                        );
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    // String.valueOf keeps the log call working when the Throwable has no message.
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(
                            relative_session_dialog,
                            text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later."
                    );
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                }
            }
        });
    }

    /**
     * Attaches every click listener; it reads the view fields, so it must run after onCreateView
     * has found them.
     */
    public void clickEvent(){
        // Closes the form without saving by removing this fragment with the show and hide
        // animations.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                // The lookup relies on this fragment having been added with the tag
                // fragmentAddExpense; the removal uses fragmentManager, the activity's support
                // manager stored in onCreateView.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddExpense");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });

        // Does not delete yet: it only sets conDelete and opens the confirm panel; the request is
        // sent when OK is tapped on that panel.
        linear_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the panel about to open as a delete confirmation for the OK handler.
                conDelete = true;

                if (activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                try {
                    CustomGlide.sessionDialogVisible(
                            relative_session_dialog,
                            text_session_dialog_title,
                            "Confirm",
                            thin_session_dialog_message,
                            "Are you sure you want to delete expense."
                    );
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                }

            }
        });


        // The date input opens a picker instead of typing; the keyboard is hidden first so it does
        // not cover the dialog.
        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Passes the current selection so the picker opens on it, e.g. today or the date
                // parsed from the arguments.
                getAndsetDate(myDay, myMonth, myYear, 0);
            }
        });

        // Tapping the dimmed overlay area closes the type chooser without changing the type.
        relatve_expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relatve_expenses.setVisibility(View.GONE);
            }
        });

        // Opens the type chooser overlay; the keyboard is closed first so the overlay is fully
        // visible.
        edit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                relatve_expenses.setVisibility(View.VISIBLE);
            }
        });

        relatve_expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relatve_expenses.setVisibility(View.GONE);
            }
        });

        // Each chooser row sets both the label the user sees and the code sent to the server, then
        // closes the overlay.
        linear_click_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_type.setText("Expense");
                type = "1";
                relatve_expenses.setVisibility(View.GONE);
            }
        });

        linear_click_handover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_type.setText("Handover");
                type = "2";
                relatve_expenses.setVisibility(View.GONE);

            }
        });

        linear_click_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_type.setText("Deposit");
                type = "3";
                relatve_expenses.setVisibility(View.GONE);
            }
        });


        // Collects the inputs into the request fields and starts validation; the request itself is
        // sent from onValidationSucceeded.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled before anything else so a second tap cannot start a second validation
                // and request.
                linear_save_button.setClickable(false);
                linear_save_button.setFocusable(false);

                if (activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }

                // The type code is derived again from the visible label, so a label filled from
                // the arguments also maps to a code.
                String type_str = edit_type.getText().toString().trim();

                //text reset
                text_date.setText("");
                // Clears old error texts so only the messages from this validation run remain
                // visible.
                text_amount.setText("");
                text_des.setText("");
                text_type.setText("");

                // type seletc to 1 , 2 , 3
                if (type_str.equals("Expense")){
                    // Labels map to codes Expense "1", Handover "2", Deposit "3"; a label matching
                    // none of them leaves type at its previous value.
                    type = "1";
                }

                else if (type_str.equals("Handover")){
                    type = "2";
                }

                else if (type_str.equals("Deposit")){
                    type = "3";
                }

                // The sent date is year/month/day from the selection, with the month padded and
                // the day not: year 2024, myMonth 2, day 5 gives "2024/03/5".
                date = myYear +"/"+ getMonthNumber(myMonth) + "/" + myDay;
                // Amount and description are trimmed, so surrounding spaces never reach the
                // server.
                amount = edit_amount.getText().toString().trim();
                des = edit_des.getText().toString().trim();

                if (date.equals("") && amount.equals("") && des.equals("") && spa_id.equals("")){
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                }
                else{
                    // Runs the @NotEmpty checks; the result arrives through onValidationSucceeded,
                    // which sends the request, or onValidationFailed, which re-enables the button.
                    validator.validate();
                }



            }
        });

        // Single OK handler for the shared panel: the flags set by the click handlers and response
        // paths decide whether to close the fragment, refresh the list, send a delete or log out.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the session is valid, OK acts on the saved and delete flags and then hides
                // the panel.
                if (!sessionExpire) {


                    // Set after a confirmed add, update or delete; the fragment is closed in every
                    // case.
                    if (expenceAdded){

                        // Only an entry with an id, i.e. an update or delete, notifies the list
                        // fragment here; a new entry just closes the form.
                        if (!id.equals("")) {

                            if (onUpdateExpensesUpdate != null){

                                //Update List After addexpense
                                onUpdateExpensesUpdate.expensesListUpdateFromAddExpeses();
                            }

                        }

                        // Removes this fragment by its tag through the activity's support manager,
                        // with the show and hide animations.
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddExpense");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();

                    }

                    // Set only after a confirmed delete; notifies the list fragment when one was
                    // found in onAttach and closes the form.
                    if (expUpdated){
                        if (onUpdateExpensesUpdate != null){
                            //Update List After addexpense
                            onUpdateExpensesUpdate.expensesListUpdateFromAddExpeses();
                        }
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddExpense");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }

                    // True only while the confirm panel from the delete control is open;
                    // deleteExpense clears it before sending.
                    if (conDelete){
                        deleteExpense();
                    }
                    // The panel is hidden on every valid-session tap, including the delete
                    // confirmation, whose result then opens it again.
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    }

                } else {
                    try {
                        // Logs out through LogoutWithService only when a login is still recorded,
                        // then hides the panel.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddExpense");
                    }
                }
            }
        });

    }

    /**
     * Runs the validator when one exists and returns the flag the callbacks left, true after the
     * latest success and false after the latest failure.
     */
    protected boolean validate(){
        if (validator!= null){
            validator.validate();
        }


        return validated;
    }

    /**
     * Validation passed: chooses update when id is set and add otherwise, then swaps the save
     * label for the running spinner.
     */
    @Override
    public void onValidationSucceeded() {

        // Kept disabled while the request runs; only failure paths of add and update re-enable it.
        linear_save_button.setClickable(false);
        linear_save_button.setFocusable(false);

        validated = true;

        // id is empty for a new entry and filled from the exp_id argument in edit mode.
        if (!id.equals("")){
            updateExpense();
        }
        else{
            addExpense();
        }

        // These lines run right after the request is enqueued and before any callback, since
        // callbacks are delivered on the main thread after this method returns.
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        save_animationDrawable.start();
    }

    /**
     * Re-enables saving and writes each error message into the label of its input.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        linear_save_button.setClickable(true);
        linear_save_button.setFocusable(true);

        validated = false;
        // One error per failing view; a collated message joins all failed rules of that view into
        // one text.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            // The view id selects the label: e.g. a blank amount writes its message into
            // text_amount; ids without a case are ignored.
            switch (view.getId()) {
                case R.id.edit_date:
                    text_date.setText(message);
                    break;
                case R.id.edit_type:
                    text_type.setText(message);
                    break;
                case R.id.edit_amount:
                    text_amount.setText(message);
                    break;
                case R.id.edit_des:
                    text_des.setText(message);
                    break;
            }
        }

    }

    /**
     * Opens a date picker preset to the given day, zero-based month and year; the picked values
     * replace the fields and are shown in edit_date. The type argument is not read.
     */
    public void getAndsetDate(int myDay, int myMonth, int myYear, int type){

        // Below API 21 the material picker library dialog is used, otherwise the platform
        // DatePickerDialog; both deliver a zero-based month.
        if (Build.VERSION.SDK_INT < 21) {

            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener dpd = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The parameters shadow the fields, hence the explicit FragmentAddExpense.this
                    // to store the pick on the fragment.
                    FragmentAddExpense.this.myDay = dayOfMonth;
                    FragmentAddExpense.this.myMonth = monthOfYear;
                    FragmentAddExpense.this.myYear = year;

                    // Shows day/month/year with a padded month: 5, 2, 2024 gives "5/03/2024";
                    // setting the text also fires textWatcher.
                    edit_date.setText(FragmentAddExpense.this.myDay + "/" + getMonthNumber(FragmentAddExpense.this.myMonth) + "/" + FragmentAddExpense.this.myYear);


                }
            };
            // newInstance takes year, month, day in that order, which is the reverse of this
            // method's parameters.
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(dpd, myYear, myMonth, myDay);
            datePickerDialog.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
            // This dialog is shown through the activity's platform fragment manager, not the
            // support manager used elsewhere in this class.
            datePickerDialog.show(activity.getFragmentManager(), "datePickerDialogMaterial");

        }
        else{

            // Platform listener with the same effect as the library one above: store the pick and
            // show it as day/month/year.
            DatePickerDialog.OnDateSetListener listener  = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    FragmentAddExpense.this.myDay = dayOfMonth;
                    FragmentAddExpense.this.myMonth = monthOfYear;
                    FragmentAddExpense.this.myYear = year;
                    edit_date.setText(FragmentAddExpense.this.myDay + "/" + getMonthNumber(FragmentAddExpense.this.myMonth) + "/" + FragmentAddExpense.this.myYear);
                }
            };

            // The constructor also takes year, month, day in that order, and opens on the
            // selection passed in.
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, myYear, myMonth, myDay);
            datePickerDialog.show();

        }

    }

    /**
     * Finds the fragment tagged fragmentViewExpenses to notify after a save or delete; the
     * listener stays null when none exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getFragmentManager returns the manager this fragment was added to, so the list fragment
        // must sit in that same manager.
        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewExpenses");
        try {
            // Casting null succeeds and gives null; a fragment that does not implement
            // onUpdateExpensesUpdate throws ClassCastException, which is caught and logged.
            onUpdateExpensesUpdate = (onUpdateExpensesUpdate) fragment;
        } catch (Exception e) {

            Log.d("From AddExepses", e.toString());
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view; errors are caught and only logged.
     */
    public void closeKeyboard(View View){
        try{
            InputMethodManager inputMethodManager =(InputMethodManager)activity. getSystemService(Activity.INPUT_METHOD_SERVICE);
            // With no focused view the argument is null and getWindowToken throws, which lands in
            // the catch below.
            inputMethodManager.hideSoftInputFromWindow(View.getWindowToken(), 0);
        }
        catch (Exception e){
            // The log message includes the activity, so it is written only when one exists.
            if (activity != null){
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Turns a zero-based month into a two-digit, one-based month string: 0 gives "01", 2 gives
     * "03".
     */
    public String getMonthNumber(int month){
        String month_number;
        if (month == 0){
            month_number = "01";
        }
        else if (month == 1){
            month_number = "02";
        }
        else if (month == 2){
            month_number = "03";
        }
        else if (month == 3){
            month_number = "04";
        }
        else if (month == 4){
            month_number = "05";
        }
        else if (month == 5){
            month_number = "06";
        }
        else if (month == 6){
            month_number = "07";
        }
        else if (month == 7){
            month_number = "08";
        }
        else if (month == 8){
            month_number = "09";
        }
        else if (month == 9){
            month_number = "10";
        }
        else if (month == 10){
            month_number = "11";
        }
        else{
            // Any value not matched above, including values below 0 or above 11, gives "12".
            month_number = "12";
        }

        return month_number;
    }

    /**
     * Turns a zero-based month into its English name: 0 gives January; any value outside 0 to 10
     * gives December.
     */
    public String getMonthName(int month){
        String month_name;
        if (month == 0){
            month_name = "January";
        }
        else if (month == 1){
            month_name = "February";
        }
        else if (month == 2){
            month_name = "March";
        }
        else if (month == 3){
            month_name = "April";
        }
        else if (month == 4){
            month_name = "May";
        }
        else if (month == 5){
            month_name = "June";
        }
        else if (month == 6){
            month_name = "July";
        }
        else if (month == 7){
            month_name = "August";
        }
        else if (month == 8){
            month_name = "September";
        }
        else if (month == 9){
            month_name = "October";
        }
        else if (month == 10){
            month_name = "November";
        }
        else{
            month_name = "December";
        }

        return month_name;
    }

    /**
     * Callback the fragment tagged fragmentViewExpenses can implement; the OK handler calls it
     * after a confirmed update or delete.
     */
    public interface onUpdateExpensesUpdate{
        public void expensesListUpdateFromAddExpeses();
    }

}
