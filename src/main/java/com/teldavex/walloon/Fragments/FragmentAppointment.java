/*
 * Collects a date, time, name and ten-digit phone number for an appointment at the spa whose id
 * arrives in the fragment arguments, then sends it with one of three Retrofit calls chosen by the
 * argument "user_type". onCreateView reads the arguments and prefills the date and a 12-hour time
 * from the current Calendar, using getMonthNumber and getSetTime. It also attaches watchers that
 * show the save bar only while the name has at least 3 characters and the number exactly 10, plus,
 * for manager types, a live guest search on every name edit. The save click copies the fields into
 * shared string fields, joins date and time into dateAtime and dispatches to setAppopublic,
 * setAppoFoMEM or updateAppo. Their callbacks show the dialog through CustomGlide, reset the
 * progress view and set the flags uploaded, apppublicUpload and sessionExpire, which the dialog's
 * OK button reads to decide between closing the fragment and logging out.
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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.GuestListLiveAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single-screen form fragment; it must be added under the tag "fragmentAppointment", because the
 * close and OK handlers find themselves by that tag in order to remove themselves.
 */
public class FragmentAppointment extends Fragment {

    /**
     * Host activity captured in onCreateView; used as the Context for preferences, adapters,
     * system services, toasts and the picker dialogs' fragment manager, so it is only set once the
     * view has been created.
     */
    private Activity activity;
    /**
     * linear_save_master is the bar shown or hidden by the validity rule, and linear_save_button
     * is its click target, disabled while a save request is pending. linear_preload_save holds the
     * progress animation shown in place of thin_save_text, and linear_session_ok is the OK button
     * inside the result dialog.
     */
    private LinearLayout linear_close,
            linear_preload_save, linear_session_ok, linear_save_button, linear_save_master;
    /**
     * Loaded once in onCreateView and played only when the save bar changes visibility; the
     * fragment remove transactions pass the same animation resources by id rather than these
     * objects.
     */
    private Animation animShow, animHide;
    /**
     * Activity-level support fragment manager used for the remove transactions when the fragment
     * closes itself.
     */
    private FragmentManager fragmentManager;
    private EditText edit_name, edit_number, edit_date, edit_time;
    /**
     * Labels that receive a validation message on save when the matching input fails its check;
     * nothing in this class clears them again.
     */
    private TextView text_date, text_time, text_name, text_number, text_session_dialog_title;
    /**
     * thin_save_text is the save button caption, hidden while the progress animation plays;
     * thin_session_dialog_message carries the server or fallback message in the result dialog.
     */
    private ThineTextView thin_save_text, thin_session_dialog_message;
    /**
     * Consulted only by the OK button, which asks it whether a login is stored before calling the
     * logout service.
     */
    private PreferencesFile preferencesFile;
    /**
     * Stays true until a response reports a session value other than "true"; once false, the OK
     * button logs out instead of closing the form, and nothing here sets it back to true.
     */
    private boolean sessionExpire = true;
    private RelativeLayout relative_session_dialog;
    /**
     * Progress image whose background frame animation is started when a save is dispatched and
     * stopped in the save callbacks.
     */
    private ImageView image_progress_save;
    private AnimationDrawable save_animationDrawable;
    /**
     * Captured once when the view is created; the time picker always opens at this instant's hour
     * and minute, not at the last time chosen.
     */
    private Calendar calendar;
    /**
     * myDay, myMonth and myYear hold the creation date, with the month 0-based as Calendar reports
     * it. hour and minut hold the 12-hour values last produced for display and are overwritten by
     * the time picker.
     */
    private int myDay, myMonth, myYear, hour, minut;
    /**
     * apppublicUpload is set only by a successful PUBLIC save and uploaded only by a successful
     * member, manager or update save; the OK button removes the fragment only when the flag for
     * the current user type is true.
     */
    private boolean apppublicUpload = false, uploaded = false;
    /**
     * String state shared by the watchers, the save click and the network calls. date has the form
     * day-MM-year and time the form hh:mm AM/PM, and dateAtime joins them with one space. lookfor
     * is sent unchanged with every guest search, and app_id is needed only by the update types.
     */
    private String spa_id = "", userType = "", member_name = "", member_contact = "", member_id = "",
            date = "", time = "", name = "", number = "", dateAtime = "", lookfor = "3", app_id = "";
    /**
     * Suggestion list for manager types; its adapter shares the guestListLiveModel list, which
     * getGuestLive clears and refills in place, so the adapter must be notified after each change.
     */
    private RecyclerView recycler_guest;
    private GuestListLiveAdapter guestListLiveAdapter;
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private LinearLayoutManager layoutManager;
    /**
     * Created on the UI thread in onCreateView, so posted runnables run on the main thread; it is
     * used to empty the suggestions 500 ms after a row tap.
     */
    private Handler handler;
    /**
     * Passed by the time field click to getTime.
     */
    private boolean is24Hours = false;

    /**
     * Set to true at the start of each request and back to false in most of its callbacks; while
     * it is true the close button ignores taps, so a pending save or search keeps the form open.
     */
    private boolean isServiceRunning = false;

    /**
     * Written by getSetTime as a side effect and read right after it when the time text is built,
     * so getSetTime must run before any string that uses ampm is assembled.
     */
    private String ampm = "";

    /**
     * Filled in onAttach with the fragment tagged "fragmentManagerOwnerHome" when that fragment
     * implements the interface; it stays null otherwise.
     */
    public onAppointmentChangedForHome onAppointmentChangedForHome;

    /**
     * Callback contract that lets a home fragment hear that appointments changed.
     */
    public interface onAppointmentChangedForHome {
        public void appointmentChangedForHome();
    }

    /**
     * Builds the form in a fixed order: arguments, then the default date and time, then the views.
     * Watchers are attached only after the prefills, and the final setText calls fire them so the
     * save bar and suggestions match the prefilled values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_appointment, container, false);

        // Must be set before PreferencesFile and any adapter or listener that uses activity is
        // created below.
        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        // Each user type reads a different set of argument keys. MEMBER carries member_id, while
        // the two UPDATE types carry app_id, which updateAppo needs. PUBLIC and MANAGER take only
        // spa_id and the type, and an unrecognised type leaves every field at its empty default.
        if (getArguments() != null) {
            if (getArguments().getString("user_type").equals("PUBLIC")) {
                spa_id = getArguments().getString("spa_id");
                userType = getArguments().getString("user_type");
            } else if (getArguments().getString("user_type").equals("MEMBER")) {
                spa_id = getArguments().getString("spa_id");
                userType = getArguments().getString("user_type");
                member_name = getArguments().getString("member_name");
                member_contact = getArguments().getString("member_contact");
                member_id = getArguments().getString("member_id");
            } else if (getArguments().getString("user_type").equals("MANAGER")) {
                spa_id = getArguments().getString("spa_id");
                userType = getArguments().getString("user_type");
            } else if (getArguments().getString("user_type").equals("MANAGER+UPDATE")) {
                spa_id = getArguments().getString("spa_id");
                userType = getArguments().getString("user_type");
                member_name = getArguments().getString("member_name");
                member_contact = getArguments().getString("member_contact");
                app_id = getArguments().getString("app_id");
            } else if (getArguments().getString("user_type").equals("MEMBER+UPDATE")) {
                spa_id = getArguments().getString("spa_id");
                userType = getArguments().getString("user_type");
                member_name = getArguments().getString("member_name");
                member_contact = getArguments().getString("member_contact");
                app_id = getArguments().getString("app_id");
            }
        }

        //THE PREVIOUS FRAGMENT PAGE CLOSE LINEAR
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);

        //TO CALCULATE THE DATE AND TIME
        calendar = Calendar.getInstance();

        // Calendar.MONTH is 0-based, which is why the month is passed through getMonthNumber
        // instead of being printed directly.
        myDay = calendar.get(Calendar.DATE);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        try {
            // Example: day 5 with month index 2 gives "5-03-" followed by the year. The month is
            // padded to two digits, but the day is not.
            date = String.valueOf(myDay) + "-"
                    + getMonthNumber(myMonth) + "-"
                    + String.valueOf(myYear);
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
        }


        // HOUR_OF_DAY ranges from 0 to 23; getSetTime below folds it onto a 12-hour clock.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minut = calendar.get(Calendar.MINUTE);

        handler = new Handler();

        guestListLiveModel = new ArrayList<>();
        //FOR DATE SET AND QUICK ACCESS
        edit_date = (EditText) view.findViewById(R.id.edit_date);
        // Shows the default date so the date check in the save click passes even if the picker is
        // never opened.
        edit_date.setText(date);

        //FOR TIME SET AND QUICK ACCESS
        edit_time = (EditText) view.findViewById(R.id.edit_time);

        // Converts to 12-hour form and sets ampm. For example, 14 becomes 2 with "PM", and 0
        // becomes 12 with "AM".
        int setHour = getSetTime(hour);
        hour = setHour;
        String mHour = "", mMinut = "";

        // For hours 1 to 9 the displayed text gets a leading zero, so 2 shows as "02". Parsing the
        // padded text back gives 2 again, so the int field keeps its numeric value.
        if (setHour <= 9) {
            try {
                mHour = String.valueOf(setHour);
                mHour = "0" + mHour;
                hour = Integer.parseInt(mHour);
            } catch (NumberFormatException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        } else {
            try {
                mHour = String.valueOf(setHour);
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        }

        // Minutes 0 to 9 are padded to two characters, so 7 shows as "07" and 0 as "00"; minutes
        // from 10 up are shown as they are.
        if (minut <= 9) {
            if (minut != 0) {
                try {
                    mMinut = String.valueOf(minut);
                    mMinut = "0" + mMinut;
                    minut = Integer.parseInt(mMinut);
                } catch (NumberFormatException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            } else if (minut == 0) {
                try {
                    mMinut = String.valueOf(minut);
                    mMinut = "0" + mMinut;
                    minut = Integer.parseInt(mMinut);
                } catch (NumberFormatException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            } else {
                try {
                    mMinut = String.valueOf(minut);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            }
        } else {
            try {
                mMinut = String.valueOf(minut);
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        }

        Log.d("HOURSTIME", String.valueOf(hour));
        Log.d("HOURSTIMEMINUT", String.valueOf(minut));

        // Example: at 14:07 the field reads "02:07 PM", and the same string is stored in time for
        // the save check.
        edit_time.setText(mHour + ":" + mMinut + " " + ampm);
        time = mHour + ":" + mMinut + " " + ampm;

        edit_name = (EditText)
                view.findViewById(R.id.edit_name);
        // Empty for PUBLIC and MANAGER, whose arguments carry no member name or contact.
        edit_name.setText(member_name);

        edit_number = (EditText)
                view.findViewById(R.id.edit_number);
        edit_number.setText(member_contact);

        text_date = (TextView)
                view.findViewById(R.id.text_date);

        text_time = (TextView)
                view.findViewById(R.id.text_time);

        text_name = (TextView)
                view.findViewById(R.id.text_name);

        text_number = (TextView)
                view.findViewById(R.id.text_number);

        // Vertical list backed by the shared guestListLiveModel list, so getGuestLive can refresh
        // it by mutating the list and notifying the adapter.
        recycler_guest = (RecyclerView) view.findViewById(R.id.recycler_guest);
        guestListLiveAdapter = new GuestListLiveAdapter(activity, guestListLiveModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);

        // Tapping a suggestion fills the name and number fields from that guest.
        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_guest, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Setting edit_name fires the name watchers, and for MANAGER afterTextChanged
                // resets member_id. The guest id must therefore be assigned after both setText
                // calls, or the watcher would wipe it.
                name = guestListLiveModel.get(position).getW_guest_name();
                edit_name.setText(name);

                number = guestListLiveModel.get(position).getW_guest_phone();
                edit_number.setText(number);

                member_id = guestListLiveModel.get(position).getW_guest_id();

                // Empties the suggestions half a second after the tap. The setText above has
                // already started a new search through guestLiveWathcher, so a response that
                // arrives later can refill the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guestListLiveModel.clear();
                        guestListLiveAdapter.notifyDataSetChanged();
                    }
                }, 500);

                // Hides the keyboard using the window token of the tapped row view.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass and makes the list visible whenever it has at least one child;
        // nothing here hides it again when it empties.
        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_guest.getChildCount() > 0) {
                    recycler_guest.setVisibility(View.VISIBLE);
                }
            }
        });
        //THIS IS IMAGE SHOW WHEN SAVE BUTTON WILL BE CLICK
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);

        // The animation resource is set as the background first, so getBackground returns the
        // AnimationDrawable that the save flow starts and stops.
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);

        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);

        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);

        // Field copy of the activity's fragment manager, kept for the remove transactions in the
        // click handlers.
        fragmentManager = getActivity().getSupportFragmentManager();

        // A separate local manager pops every back stack entry of the activity each time this view
        // is created, because a null name with POP_BACK_STACK_INCLUSIVE clears the whole stack.
        FragmentManager fragmentManager;
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack(null, fragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Only manager types get the live guest search. It is attached before the validity
        // watcher, so on each name edit the search is started first.
        if (userType.equals("MANAGER") || userType.equals("MANAGER+UPDATE")) {

            edit_name.addTextChangedListener(guestLiveWathcher);
            recycler_guest.setVisibility(View.VISIBLE);
        }

        // One watcher instance serves both fields, because the save bar depends on both lengths
        // together.
        edit_name.addTextChangedListener(nameAndpasswordTextWatcher);
        edit_number.addTextChangedListener(nameAndpasswordTextWatcher);

        // Must run after every view above has been found, since it attaches listeners to them.
        clickEvents();

        // For MEMBER the name and number arrive prefilled before any watcher existed, so the
        // validity rule is applied once here to show the save bar straight away.
        if (userType.equals("MEMBER")) {

            // Example: a 3-letter name with a 10-digit number shows the bar; a 2-letter name or a
            // 9-digit number hides it.
            if (edit_name.getText().toString().length() >= 3
                    && edit_number.getText().toString().length() == 10) {

                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            } else {

                if (linear_save_master.getVisibility() != View.GONE) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }

        }

        // Setting the texts again now that the watchers are attached fires them. This re-applies
        // the save bar rule for every type and, for manager types, starts a guest search with the
        // prefilled name.
        if(getArguments() != null){
            edit_name.setText(member_name);
            edit_number.setText(member_contact);
        }

        return view;
    }

    /**
     * Shared validity watcher for the name and number fields.
     */
    TextWatcher nameAndpasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // For a plain MANAGER, any edit to name or number detaches the previously tapped
            // guest, so a typed entry is saved with an empty member_id. A row tap sets the id
            // again after its own edits.
            if (userType.equals("MANAGER")) {
                member_id = "";
            }

            // Lengths are measured on the raw text, so surrounding spaces count toward the
            // 3-character and 10-character limits even though the save click trims the values
            // later.
            if (edit_name.getText().toString().length() >= 3
                    && edit_number.getText().toString().length() == 10) {

                // The visibility checks stop the show or hide animation from replaying on every
                // keystroke that keeps the same state.
                if (linear_save_master.getVisibility() != View.VISIBLE) {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            } else {

                if (linear_save_master.getVisibility() != View.GONE) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }
    };

    /**
     * Live guest search used only for manager types.
     */
    TextWatcher guestLiveWathcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            // Fires once per text change with the trimmed name, so each keystroke sends its own
            // request. Each response replaces the whole list, so the response that arrives last
            // decides what is shown.
            name = edit_name.getText().toString().trim();
            getGuestLive();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Attaches the listeners for close, date, time, save and the dialog's OK button; it relies on
     * the fields found in onCreateView.
     */
    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing is refused while any request is pending, so a save or search callback
                // never runs after the form has been removed by this button.
                if (isServiceRunning == false) {

                    if (activity != null) {
                        closeKeyboard(activity.getCurrentFocus());
                    }

                    // Looks itself up by the tag "fragmentAppointment"; if the fragment was added
                    // under another tag, the lookup returns null and the remove cannot work.
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                }
            }
        });

        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // Opens the picker at the creation date held in myDay, myMonth and myYear, not at
                // the last date picked.
                getAndsetDate(myDay, myMonth, myYear);
            }
        });

        edit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // Opens the picker at the hour and minute captured when the view was created.
                getTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hours);
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled straight away to stop a second submission. It is re-enabled on a failed
                // check, on a failed or rejected response, or on a session expiry, but never after
                // a successful save.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                //FOR DATE TEXT
                if (edit_date.getText().toString().length() > 0 &&
                        edit_date != null && !edit_date.getText().toString().equals("")) {

                    date = edit_date.getText().toString().trim();

                } else {
                    text_date.setText("Provide correct date.");
                }

                //FOR TIME TEXT
                if (edit_time.getText().toString().length() > 0 &&
                        edit_time != null && !edit_time.getText().toString().equals("")) {

                    time = edit_time.getText().toString().trim();

                } else {
                    text_time.setText("Provide correct time.");
                }

                //FOR NAME TEXT
                if (edit_name.getText().toString().length() >= 3 &&
                        edit_name != null && !edit_name.getText().toString().equals("")) {

                    name = edit_name.getText().toString().trim();

                } else {
                    text_name.setText("Provide your correct Name.");
                }

                //FOR NUMBER TEXT
                if (edit_number.getText().toString().length() == 10 &&
                        edit_number != null && !edit_number.getText().toString().equals("")) {

                    number = edit_number.getText().toString().trim();

                } else {
                    text_number.setText("Provide your correct number.");
                }

                // All six strings must be non-empty. spa_id and userType come only from the
                // arguments, so a form opened without arguments always ends here.
                if (!spa_id.equals("")
                        && !userType.equals("")
                        && !date.equals("")
                        && !time.equals("")
                        && !name.equals("")
                        && !number.equals("")) {

                    Log.d("MYDATECHECK", String.valueOf(date));
                    Log.d("MYDATECHECK", String.valueOf(time));

                    // Example: "5-03-" plus the year, then a space and "02:07 PM", gives the
                    // dateAtime value sent to the server.
                    dateAtime = date + " " + time;

                    Log.d("MYDATECHECK", String.valueOf(dateAtime));

                    // PUBLIC uses the public endpoint. MEMBER and MANAGER both create through
                    // setAppoFoMEM, and the two UPDATE types edit the existing appointment
                    // identified by app_id.
                    if (userType.equals("PUBLIC")) {

                        setAppopublic();

                    } else if (userType.equals("MEMBER")) {

                        Log.d("MYDATAAAAAA", "MEMBER");
                        setAppoFoMEM();

                    } else if (userType.equals("MANAGER")) {

                        Log.d("MYDATAAAAAA", "MANAGER");
                        setAppoFoMEM();

                    } else if (userType.equals("MANAGER+UPDATE") || userType.equals("MEMBER+UPDATE")) {

                        // Without an app_id there is nothing to update, so the button is
                        // re-enabled and a toast is shown instead of a request.
                        if (!app_id.equals("")) {
                            updateAppo();
                        } else {
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                            Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_LONG).show();


                        }
                    }

                    // Swaps the caption for the running progress animation; the response callbacks
                    // swap them back.
                    thin_save_text.setVisibility(View.GONE);
                    linear_preload_save.setVisibility(View.VISIBLE);
                    save_animationDrawable.start();

                } else {

                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);

                    Toast.makeText(activity, "Something went wrong, try after sometime.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Dismiss handler for the result dialog. For each user type, the flags set by the
        // callbacks decide whether the form closes, stays open for another attempt, or triggers a
        // logout.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PUBLIC responses carry no session check, so only apppublicUpload matters: the
                // form closes after a success, and the dialog always hides.
                if (userType.equals("PUBLIC")) {

                    if (apppublicUpload) {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                    }

                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                    }

                } else if (userType.equals("MEMBER")) {

                    // While the session is still valid the form closes only after a successful
                    // save. After a failed save the dialog just hides, so the user can correct the
                    // form and try again.
                    if (sessionExpire) {

                        if (uploaded) {
                            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                        }

                        try {
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }

                    } else if (sessionExpire == false) {

                        // A session reported as expired logs out through LogoutWithService, but
                        // only if the preferences still record a login; the dialog then hides
                        // either way.
                        try {
                            if (preferencesFile.getLogin()) {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            }
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }

                    }

                } else if (userType.equals("MANAGER")) {

                    // MANAGER follows the same rules as MEMBER: close after a success, stay open
                    // after a failure, and log out once the session has been reported expired.
                    if (sessionExpire) {

                        if (uploaded) {
                            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                        }

                        try {
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }

                    } else if (sessionExpire == false) {

                        try {
                            if (preferencesFile.getLogin()) {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            }
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }
                    }

                } else if (userType.equals("MANAGER+UPDATE") || userType.equals("MEMBER+UPDATE")) {

                    // The UPDATE types use the same rules, with the remove and the hide sharing
                    // one try block, so a failed remove also skips hiding the dialog.
                    if (sessionExpire) {

                        try {
                            if (uploaded) {
                                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                            }

                            CustomGlide.sessionDialogGone(relative_session_dialog);

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }

                    } else if (sessionExpire == false) {

                        try {
                            if (preferencesFile.getLogin()) {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            }
                            CustomGlide.sessionDialogGone(relative_session_dialog);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment");
                        }

                    }
                }
            }
        });

    }

    /**
     * Sends the edited appointment for either UPDATE type. It uses the adapter built with the
     * activity, as the member and manager calls do.
     */
    public void updateAppo() {

        isServiceRunning = true;

        // The server receives the spa id, the combined date and time, the name, the number and the
        // appointment id, in that order.
        Call<StatusSessionModel> callUpdateAppo = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class)
                .updateAppoForBoth(spa_id, dateAtime, name, number, app_id);
        callUpdateAppo.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                // Responses are checked at three levels: HTTP success, then a session value of
                // "true", then a status value of "true". Each failing level shows its own dialog
                // title.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                try {
                                    // Set before the dialog is shown, so that the OK button closes
                                    // the form after this success.
                                    uploaded = true;

                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Success",
                                            thin_session_dialog_message, response.body().getMessage_W());

                                    // On success the button stays disabled; the form is expected
                                    // to close through the OK button.
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    save_animationDrawable.stop();

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");

                                    isServiceRunning = false;
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Opps...!",
                                            thin_session_dialog_message, response.body().getMessage_W());

                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");

                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    save_animationDrawable.stop();

                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");

                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);

                                    isServiceRunning = false;

                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }

                            }

                        } else {

                            try {
                                // Marks the session as expired so that the OK button logs out; the
                                // button is re-enabled for that path.
                                sessionExpire = false;

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Session Expire",
                                        thin_session_dialog_message, response.body().getMessage_W());

                                Log.d("onResponse", "SESSION FALSE MANAGER LIST");

                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);

                                isServiceRunning = false;
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }

                        Log.d("UPDATEDMANAGER", "SUCCESS");

                    } else {

                        // A non-2xx HTTP response shows a fixed message, resets the progress view
                        // and allows another attempt.
                        try {

                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",
                                    thin_session_dialog_message, "Somethings went wrong, try again later.");

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();

                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");

                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                            isServiceRunning = false;
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    }
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
                }

            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable e) {

                // Network or conversion failure: the same fixed message and reset as a non-2xx
                // response, with the throwable written to the log.
                try {

                    Log.d("UPDATEDMANAGER", e.toString());

                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message, "Somethings went wrong, try again later.");

                    Log.d("onResponse", "onFailure EDIT PROFILE");

                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();

                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);

                    isServiceRunning = false;
                } catch (NullPointerException e1) {
                    Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
                } catch (Exception e1) {
                    Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
                }

            }
        });
    }

    /**
     * Queries guests of this spa whose names match the current name text and shares its results
     * with the suggestion list through guestListLiveModel.
     */
    public void getGuestLive() {

        isServiceRunning = true;

        try {
            Call<GuestListLiveModel> callGuestLive = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class)
                    .getGuestLive(spa_id, name, lookfor);
            callGuestLive.enqueue(new Callback<GuestListLiveModel>() {
                @Override
                public void onResponse(Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                    if (response.isSuccessful()) {

                        // The session field must be "true" before the status is read; any other
                        // session value shows the expiry dialog instead.
                        if (response.body().getSession_W().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                try {
                                    // Clears and refills the shared list in place, so the adapter,
                                    // which holds the same list, only needs notifying.
                                    guestListLiveModel.clear();
                                    guestListLiveModel.addAll(response.body().data);
                                    guestListLiveAdapter.notifyDataSetChanged();

                                    isServiceRunning = false;
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }

                            } else {

                                // When the status is not "true", the list is still cleared and
                                // then refilled only if data is present, so an empty result
                                // removes the old suggestions.
                                try {
                                    guestListLiveModel.clear();
                                    if (response.body().data != null) {
                                        guestListLiveModel.addAll(response.body().data);
                                    }
                                    guestListLiveAdapter.notifyDataSetChanged();

                                    isServiceRunning = false;
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }
                            }

                        } else {

                            try {
                                // Marks the session as expired, so the dialog's OK button logs
                                // out; the dialog text here is fixed rather than taken from the
                                // server.
                                sessionExpire = false;

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Session Expire",
                                        thin_session_dialog_message, "Current Session Expire, Log out.");

                                Log.d("onResponse", "SESSION ON FRAG SPA LISTING");

                                isServiceRunning = false;
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }
                    } else {

                        // A non-2xx response or a failed call shows the generic dialog but leaves
                        // the current suggestions as they were.
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",
                                    thin_session_dialog_message, "Somethings went wrong, try again later.");
                            isServiceRunning = false;
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GuestListLiveModel> call, Throwable t) {

                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message, "Somethings went wrong, try again later.");
                        isServiceRunning = false;
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }

                }
            });
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        }
    }

    /**
     * Creates an appointment for a PUBLIC user through CustomAdapter, which takes no activity, and
     * sends no member id.
     */
    public void setAppopublic() {

        isServiceRunning = true;

        try {
            Call<StatusSessionModel> callSetAppo = CustomRetrofitAdapter.CustomAdapter().create(GetSpaPublicApi.class)
                    .setAppoPublic(spa_id, dateAtime, name, number);
            callSetAppo.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {

                        // The public endpoint's response is not checked for a session value; only
                        // the status decides between success and the "Opps...!" dialog.
                        if (response.body().getStatus_W().equals("true")) {

                            try {

                                // Lets the OK button close the form after this success.
                                apppublicUpload = true;

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Success",
                                        thin_session_dialog_message, response.body().getMessage_W());

                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();

                                Log.d("UPDATEDMANAGER", "STATUS TRUE");

                                isServiceRunning = false;
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }

                        } else {

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message, response.body().getMessage_W());

                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");

                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();

                                Log.d("UPDATEDMANAGER", "STATUS FALSE");

                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);

                                isServiceRunning = false;
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }
                    } else {
                        // A non-2xx response: fixed message, progress view reset, and the button
                        // re-enabled for another try.
                        try {

                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",
                                    thin_session_dialog_message, "Somethings went wrong, try again later.");

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");

                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                            isServiceRunning = false;
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    }


                }

                // Transport failure: the throwable's message is logged, and the user sees the same
                // reset as for a non-2xx response.
                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message, "Somethings went wrong, try again later.");

                        Log.d("onResponse", "onFailure EDIT PROFILE");

                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();

                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                        isServiceRunning = false;
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }

                }
            });
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        }
    }

    /**
     * Creates an appointment for MEMBER and MANAGER. member_id comes from the arguments for
     * MEMBER, from a tapped suggestion for MANAGER, or is empty when a manager typed a new guest
     * by hand.
     */
    public void setAppoFoMEM() {

        isServiceRunning = true;

        try {
            Call<StatusSessionModel> callSetAppo = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class)
                    .setAppoForBoth(spa_id, dateAtime,
                            name, number,
                            member_id);
            callSetAppo.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        // The same three-level check as updateAppo: HTTP success, then session,
                        // then status.
                        if (response.body().getSession_w().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Set before the dialog so that the OK button closes the form.
                                    uploaded = true;

                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Success",
                                            thin_session_dialog_message, response.body().getMessage_W());

                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    save_animationDrawable.stop();

                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");

                                    isServiceRunning = false;
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }

                            } else {

                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Opps...!",
                                            thin_session_dialog_message, response.body().getMessage_W());

                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");

                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    save_animationDrawable.stop();

                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");

                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);

                                    isServiceRunning = false;
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }
                            }

                        } else {

                            try {
                                // Marks the session as expired, so the OK button logs out, and
                                // re-enables the save button.
                                sessionExpire = false;

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Session Expire",
                                        thin_session_dialog_message, response.body().getMessage_W());

                                Log.d("onResponse", "SESSION FALSE MANAGER LIST");

                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);

                                isServiceRunning = false;
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }

                        Log.d("UPDATEDMANAGER", "SUCCESS");

                    } else {

                        // Fallback for non-2xx responses, with the same reset as the transport
                        // failure below.
                        try {

                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",
                                    thin_session_dialog_message, "Somethings went wrong, try again later.");

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();

                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");

                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);

                            isServiceRunning = false;
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                    try {

                        Log.d("UPDATEDMANAGER", t.toString());

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message, "Somethings went wrong, try again later.");

                        Log.d("onResponse", "onFailure EDIT PROFILE");

                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();

                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                        isServiceRunning = false;
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }

                }
            });
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FOR FRAGMENT APPOINTMENT");
        }

        // These log lines run right after enqueue returns, before any response arrives, so they
        // show the values that were sent.
        Log.d("MYDATAAAAAA", spa_id);
        Log.d("MYDATAAAAAA", dateAtime);
        Log.d("MYDATAAAAAA", name);
        Log.d("MYDATAAAAAA", number);
        Log.d("MYDATAAAAAA", member_id);

    }

    //SHOWS THE PROGRESS LAYOUT AND STARTS ITS ANIMATION.
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    //HIDES THE PROGRESS LAYOUT AND STOPS ITS ANIMATION.
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    //SHOWS THE ERROR LAYOUT.
    public void errorStatesVisible(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    //HIDES THE ERROR LAYOUT.
    public void errorStatesVisibleGone(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable resource id from its name in this app's package; the Resources lookup
     * returns 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String drawableName) {

        return activity.getResources().getIdentifier(drawableName,
                "drawable", activity.getPackageName());
    }

    /**
     * Maps a 0 to 23 hour onto a 12-hour clock and sets ampm as a side effect. 0 gives 12 AM, 1 to
     * 11 keep their value with AM, 12 gives 12 PM, and 13 to 23 drop 12 with PM, so 18 gives 6 PM.
     * Any other input falls through to 12 PM.
     */
    public int getSetTime(int mHour) {

        int myHour = mHour;

        if (myHour == 0) {
            myHour = 12;
            ampm = "AM";
            return myHour;
        } else if (myHour == 1) {
            myHour = 1;
            ampm = "AM";
            return myHour;
        } else if (myHour == 2) {
            myHour = 2;
            ampm = "AM";
            return myHour;
        } else if (myHour == 3) {
            myHour = 3;
            ampm = "AM";
            return myHour;
        } else if (myHour == 4) {
            myHour = 4;
            ampm = "AM";
            return myHour;
        } else if (myHour == 5) {
            myHour = 5;
            ampm = "AM";
            return myHour;
        } else if (myHour == 6) {
            myHour = 6;
            ampm = "AM";
            return myHour;
        } else if (myHour == 7) {
            myHour = 7;
            ampm = "AM";
            return myHour;
        } else if (myHour == 8) {
            myHour = 8;
            ampm = "AM";
            return myHour;
        } else if (myHour == 9) {
            myHour = 9;
            ampm = "AM";
            return myHour;
        } else if (myHour == 10) {
            myHour = 10;
            ampm = "AM";
            return myHour;
        } else if (myHour == 11) {
            myHour = 11;
            ampm = "AM";
            return myHour;
        } else if (myHour == 12) {
            myHour = 12;
            ampm = "PM";
            return myHour;
        } else if (myHour == 13) {
            myHour = 1;
            ampm = "PM";
            return myHour;
        } else if (myHour == 14) {
            myHour = 2;
            ampm = "PM";
            return myHour;
        } else if (myHour == 15) {
            myHour = 3;
            ampm = "PM";
            return myHour;
        } else if (myHour == 16) {
            myHour = 4;
            ampm = "PM";
            return myHour;
        } else if (myHour == 17) {
            myHour = 5;
            ampm = "PM";
            return myHour;
        } else if (myHour == 18) {
            myHour = 6;
            ampm = "PM";
            return myHour;
        } else if (myHour == 19) {
            myHour = 7;
            ampm = "PM";
            return myHour;
        } else if (myHour == 20) {
            myHour = 8;
            ampm = "PM";
            return myHour;
        } else if (myHour == 21) {
            myHour = 9;
            ampm = "PM";
            return myHour;
        } else if (myHour == 22) {
            myHour = 10;
            ampm = "PM";
            return myHour;
        } else if (myHour == 23) {
            myHour = 11;
            ampm = "PM";
            return myHour;
        } else {
            myHour = 12;
            ampm = "PM";
            return myHour;
        }
    }

    /**
     * Shows a date picker and writes the chosen date, as day-MM-year, both into date and onto the
     * field. API level 21 and above uses the platform dialog; older versions use the material
     * library dialog.
     */
    public void getAndsetDate(final int currentday, final int currentmonth, final int currentyear) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    // The listener receives the year, the 0-based month and the day in that order.
                    // For example, year Y with month 11 and day 3 gives "3-12-" followed by Y.
                    date = String.valueOf(i2) + "-"
                            + getMonthNumber(i1) + "-"
                            + String.valueOf(i);

                    edit_date.setText(date);
                }
            };

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    activity, dateSetListener, currentyear, currentmonth, currentday);

            datePickerDialog.show();

        } else {

            // The fallback dialog is opened from the myYear, myMonth and myDay fields, which hold
            // the same values the click handler passes in as parameters.
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialogMaterial =
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                            new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int i, int i1, int i2) {

                                    date = String.valueOf(i2) + "-"
                                            + getMonthNumber(i1) + "-"
                                            + String.valueOf(i);

                                    edit_date.setText(date);
                                }
                            }, myYear, myMonth, myDay);

            datePickerDialogMaterial.setVersion(
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);

            // The library dialog is shown through the activity's framework fragment manager, not
            // through the support manager this fragment uses.
            datePickerDialogMaterial.show(
                    activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }

    /**
     * Opens the library time picker in 12-hour mode and formats the picked time exactly as
     * onCreateView formats the default one.
     */
    public void getTime(int mHour, int mMinut, boolean is24Hours) {

        final TimePickerDialog timePickerDialogMaterial = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {

                // getSetTime has to run first, because it sets the ampm value used in the text
                // below. For example, a pick of 21:05 displays as "09:05 PM".
                hour = getSetTime(hourOfDay);
                String mHour = "", mMinut = "";

                if (hour <= 9) {

                    try {
                        mHour = String.valueOf(hour);
                        mHour = "0" + mHour;
                        hour = Integer.parseInt(mHour);
                    } catch (NumberFormatException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }

                } else {
                    try {
                        mHour = String.valueOf(hour);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }
                }

                // The raw picked minute is stored before padding; for example, 5 displays as "05"
                // and 30 as "30".
                minut = minute;

                if (minut <= 9) {
                    if (minut != 0) {
                        try {
                            mMinut = String.valueOf(minut);
                            mMinut = "0" + mMinut;
                            minut = Integer.parseInt(mMinut);
                        } catch (NumberFormatException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    } else if (minut == 0) {
                        try {
                            mMinut = String.valueOf(minut);
                            mMinut = "0" + mMinut;
                            minut = Integer.parseInt(mMinut);
                        } catch (NumberFormatException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    } else {
                        try {
                            mMinut = String.valueOf(minut);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                        }
                    }
                } else {
                    try {
                        mMinut = String.valueOf(minut);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                    }
                }

                Log.d("HOURSTIME", String.valueOf(hour));
                Log.d("HOURSTIMEMINUT", String.valueOf(minut));


                // The field text and the time string are built the same way, so the save click's
                // trimmed copy of the field matches this value.
                edit_time.setText(mHour + ":" + mMinut + " " + ampm);
                time = mHour + ":" + mMinut + " " + ampm;
            }
        }, mHour, mMinut, false);

        timePickerDialogMaterial.setVersion(com.wdullaer.materialdatetimepicker.time.TimePickerDialog.Version.VERSION_2);
        timePickerDialogMaterial.show(activity.getFragmentManager(), "timePickerDialog");

    }

    /**
     * Looks up the fragment tagged "fragmentManagerOwnerHome" and keeps it as the change listener.
     * A lookup that finds nothing gives null, and a fragment that does not implement the interface
     * throws a ClassCastException, which is caught and logged.
     */
    @Override
    public void onAttach(Context context) {

        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerOwnerHome");

        try {
            onAppointmentChangedForHome = (onAppointmentChangedForHome) fragment;
        } catch (Exception e) {
            Log.d("Exception", "Exception Come From FragmentAppointment");
        }

        super.onAttach(context);
    }

    /**
     * Hides the soft keyboard for the given view's window. Callers pass the activity's focused
     * view, which can be null when nothing has focus; the resulting exception is caught and only
     * logged.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Turns a 0-based Calendar month into a two-digit month string. JANUARY gives "01", SEPTEMBER
     * gives "09" and OCTOBER gives "10". Every value not matched earlier, DECEMBER included, falls
     * to the last branch and gives "12".
     */
    public String getMonthNumber(int month) {

        if (month == Calendar.JANUARY) {
            // The first nine months get a "0" prefix to keep the month at two characters; months
            // from October on are already two digits.
            month = 1;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.FEBRUARY) {
            month = 2;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.MARCH) {
            month = 3;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.APRIL) {
            month = 4;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.MAY) {
            month = 5;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.JUNE) {
            month = 6;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.JULY) {
            month = 7;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.AUGUST) {
            month = 8;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.SEPTEMBER) {
            month = 9;
            int dMonth = Integer.valueOf(month);
            return String.valueOf(0) + String.valueOf(dMonth);

        } else if (month == Calendar.OCTOBER) {
            month = 10;
            return String.valueOf(month);

        } else if (month == Calendar.NOVEMBER) {
            month = 11;
            return String.valueOf(month);

        } else {
            month = 12;
            return String.valueOf(month);
        }
    }

}
