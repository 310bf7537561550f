/*
 * Drives a form for booking a new spa appointment or editing an existing one: it gathers spa,
 * time, guest name and number, therapist and duration, then posts them through Retrofit.
 * onCreateView reads defaults from preferences and fragment arguments, formats the current time,
 * wires the two popup lists and starts the therapist and duration requests, and clickEvents then
 * binds every control. Fields such as spa_id, date, time, therapist_id and duration are shared
 * state. Pickers, list taps, the member lookup result and the spa listing callbacks write them,
 * and the save handler reads them. The flags isServiceRunning, uploaded and sessionExpire decide
 * what the close and dialog OK buttons do.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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

import com.teldavex.walloon.Activity.GetMemberDataForAddActivity;
import com.teldavex.walloon.Adapter.DurationForAddTherapyAdapter;
import com.teldavex.walloon.Adapter.TherapistNameAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Model.DurationModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TherapistNameModel;
import com.teldavex.walloon.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives spa choices from FragmentSpaListing through its listener interface. The close paths
 * look this fragment up by the tag "fragmentAppointmentModuler", so it must be added under that
 * tag.
 */
public class FragmentAppointmentModuler extends Fragment implements FragmentSpaListing.onSpaListingApmodulerListener{

    public FragmentAppointmentModuler() {
        // Required empty public constructor
    }


    /**
     * linear_save_master is the bar that checkvalidateforsave shows or hides, and
     * linear_save_button is the tap target disabled during a save. linear_preload_save replaces
     * the save text with a progress animation while a request runs.
     */
    private LinearLayout linear_close, linear_pop_for_therapistName, linear_pop_for_duration,linear_session_ok,linear_save_master,
            linear_preload_save, linear_save_button;
    /**
     * Each input has a TextView with the same suffix that holds its error message;
     * checkvalidateforsave clears all of them at once.
     */
    private EditText edit_time, edit_select_spa, edit_name, edit_number, edit_therapist, edit_duration;
    private TextView text_time, text_select_spa, text_name, text_number, text_therapist, text_duration;

    private FragmentManager fragmentManager;
    /**
     * Replaced by a new instance on every spa field tap; backpress checks the latest instance to
     * decide whether back closes the spa list.
     */
    private FragmentSpaListing fragmentSpaListing;

    private Activity activity;

    /**
     * hour holds the 12-hour value from getSetTime and hour24 the 24-hour one; both are
     * overwritten whenever a time is picked.
     */
    private int myDay, myMonth, myYear, hour, minut, hour24;

    /**
     * Captured once in onCreateView, so the time picker opens at this snapshot's hour and minute
     * rather than at the moment of the tap.
     */
    private Calendar calendar;

    private Handler handler;

    /**
     * sessionExpire starts true and is set false whenever any list or save response reports a
     * session that is not "true"; the dialog OK handler then logs out if still logged in. uploaded
     * becomes true only after a successful book or edit, which lets OK close the form.
     */
    private boolean sessionExpire = true, apppublicUpload = false, uploaded = false;

    private Animation animShow, animHide;

    private ThineTextView thin_recycler_pop_therapistName, thin_recycler_pop_duration,
    thin_save_text, thin_session_dialog_message;
    private ArrayList<TherapistNameModel.Data> therapistNameModel;
    private ArrayList<DurationModel.Data> durationModel;
    private LinearLayoutManager therapistlayoutManager, durationlayoutManager;
    private TherapistNameAdapter therapistNameAdapter;
    private DurationForAddTherapyAdapter durationForAddTherapyAdapter;
    private RecyclerView recycler_for_therapist_list, recycler_for_duration_list;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private PreferencesFile preferencesFile;
    private AnimationDrawable save_animationDrawable;
    private ImageView image_progress_save;

    // DATA VARIABLE FOR SAVE DATE INTO DATABASE

    private String spa_id = "", select_spa = "", app_id = "", date = "", time = "", displaytime = "", name = "",
    number = "", therapist_id = "", therapist_name = "", duration = "";

    /**
     * The c_ fields describe the guest from the member lookup or from arguments, and are sent
     * unchanged with both book and edit requests.
     */
    private String c_master_id = "", c_membership_no = "", c_username = "", c_password = "";

    /**
     * Written as a side effect by both getSetTime and getSetTime24, so whichever of the two ran
     * last decides its value.
     */
    private String ampm = "";

    /**
     * isServiceRunning is true from the start of a save request until a callback branch resets it,
     * and the close button does nothing meanwhile.
     */
    private boolean is24Hours = false, isServiceRunning = false;
    /**
     * Request code for the member lookup activity; onActivityResult acts only on results that
     * carry it.
     */
    private int RESULT_CODE_FOR_GET = 897;

    /**
     * mem_yes is "1" or "0" after a member lookup, or the argument value in edit mode, and is the
     * last form field of both save requests.
     */
    private String c_guestName = "", c_number = "", s_guestName = "", s_number = "", mem_yes = "";

    private String package_is_mem = "NO";

    /**
     * Set in onAttach from the fragment tagged "fragmentManagerOwnerHome"; it can stay null, so
     * callers check it first.
     */
    public onModulerAppointmentChangedForHome onModulerAppointmentChangedForHome;

    // DATA VARIABLE FOR SAVE DATE INTO DATABASE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_appointment_moduler, container, false);

        // Kept in a field because click handlers and network callbacks all use it for context,
        // keyboard handling and dialogs.
        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        // Preference values are only defaults; when arguments exist they overwrite these, with
        // null if a key is missing, since Bundle.getString returns null for absent keys.
        spa_id = preferencesFile.getsingle_spa_id();
        select_spa = preferencesFile.getsingle_spa_name();

        // GET ALL DATA WHICH COMES FROM ARGUMENTS

        if (getArguments() != null) {

            spa_id = getArguments().getString("spa_id");
            select_spa = getArguments().getString("spa_name");

            // DATA WHC COMES FOR EDIT CLASS

            app_id = getArguments().getString("cus_app_id");
            // The cus_ keys preload an existing appointment for editing; date keeps whatever text
            // was sent, and save later keeps only its part before the first space.
            date = getArguments().getString("cus_date");
            name = getArguments().getString("cus_name");
            number = getArguments().getString("cus_contact");
            therapist_id= getArguments().getString("cus_therapist");
            therapist_name= getArguments().getString("cus_therapist_name");
            duration= getArguments().getString("cus_duration");
            time = getArguments().getString("cus_time");


            // The w_guest_ keys seed the same guest fields a member lookup would fill, so an edit
            // can be saved again without picking the guest a second time.
            c_guestName = getArguments().getString("w_guest_id");
            s_guestName = getArguments().getString("w_guest_name");
            c_master_id = getArguments().getString("w_guest_master_id");
            c_membership_no = getArguments().getString("w_guest_membership_no");
            c_number = getArguments().getString("w_guest_phone");
            c_username = getArguments().getString("w_guest_username");
            c_password = getArguments().getString("w_guest_password");

            mem_yes = getArguments().getString("w_is_guest_member");

        }

        // GET ALL DATA WHICH COMES FROM ARGUMENTS


        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);


        // MONTH is zero based here, so it goes through getMonthNumber to become a two-digit,
        // one-based string.
        calendar = Calendar.getInstance();

        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);


        try {
            // Only a missing or empty date gets today's date, built as day-month-year with an
            // unpadded day: day 5 in month index 2 gives "5-03-" followed by the year.
            if (date == null || date.equals("")) {
                date = String.valueOf(myDay + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myYear));
            }
        }catch (Exception e){
            // A failure while building the default date is only logged, and date keeps its
            // previous value.
            Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
        }



        // Both start from the 24-hour clock; getSetTime then maps hour to 1 through 12, while
        // getSetTime24 keeps hour24 as it is.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        minut = calendar.get(Calendar.MINUTE);

        handler = new Handler();

        // Both lists start empty and are handed to the adapters created below, then filled by the
        // network callbacks.
        therapistNameModel = new ArrayList<>();
        durationModel = new ArrayList<>();

        edit_time = (EditText) view.findViewById(R.id.edit_time);
        edit_select_spa = (EditText) view.findViewById(R.id.edit_select_spa);

        hour = getSetTime(hour);
        hour24 = getSetTime24(hour24);

        String hournew = "";
        String newhour24 = "";
        // The strings gain a leading zero only when both values are 9 or less, which is 1 to 9 in
        // the morning: 9:xx gives "09" for both. At 21:xx hour is 9 but hour24 is 21, so the else
        // branch leaves hournew as "9". Parsing back to int drops the zero, so only the strings
        // carry it.
        if (hour <= 9 && hour24 <= 9) {
            try {
                hournew = String.valueOf(hour);
                newhour24 = String.valueOf(hour24);

                hournew = "0" + hournew;

                newhour24 = "0" + newhour24;

                hour = Integer.parseInt(hournew.trim());

                hour24 = Integer.parseInt(newhour24.trim());

            } catch (NumberFormatException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        } else {
            try {
                hournew = String.valueOf(hour);
                newhour24 = String.valueOf(hour24);
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        }

        String minunew = "";
        minut = minut;

        // Every minute from 0 to 9 is padded with a zero, so minunew always has two characters
        // from "00" to "59"; 5 becomes "05".
        if (minut <= 9) {
            if (minut != 0) {
                try {

                    minunew = String.valueOf(minut);

                    minunew = "0" + minunew;



                    minut = Integer.parseInt(minunew.trim());


                } catch (NumberFormatException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            } else if (minut == 0) {
                try {

                    minunew = String.valueOf(minut);

                    minunew = "0" + minunew;



                    minut = Integer.parseInt(minunew.trim());


                } catch (NumberFormatException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            } else {
                try {
                    minunew = String.valueOf(minut);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                }
            }
        } else {
            try {
                minunew = String.valueOf(minut);
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
            }
        }

        Log.d("HOURSTIME", String.valueOf(hour));
        Log.d("HOURSTIMEMINUT", String.valueOf(minut));



        // edit_time shows the 12-hour hour string, while time keeps the 24-hour form that save
        // sends; at 14:05 hournew is "2" and time becomes "14:05".
        edit_time.setText(hournew + ":" + minunew + " " + ampm);

        // A time preloaded for an edit is kept; only a missing or empty one takes the current
        // time.
        if (time == null || time.equals("")) {
            time = newhour24 + ":" + minunew;
        }



        // VALUE SET ON FIELD

        edit_name = (EditText) view.findViewById(R.id.edit_name);
        edit_number = (EditText) view.findViewById(R.id.edit_number);

        text_time = (TextView) view.findViewById(R.id.text_time);
        text_select_spa = (TextView) view.findViewById(R.id.text_select_spa);
        text_name = (TextView) view.findViewById(R.id.text_name);
        text_number = (TextView) view.findViewById(R.id.text_number);

        edit_therapist = (EditText) view.findViewById(R.id.edit_therapist);
        edit_duration = (EditText) view.findViewById(R.id.edit_duration);

        text_therapist = (TextView) view.findViewById(R.id.text_therapist);
        text_duration = (TextView) view.findViewById(R.id.text_duration);

        // Needs an "app_edit" entry whenever arguments are set, because its value is compared with
        // equals and no null check.
        if(getArguments() != null) {

            if (getArguments().get("app_edit").equals("EDIT")) {

                // The text watcher on edit_number is added further down, so these preloads do not
                // run checkvalidateforsave.
                edit_time.setText(time);
                edit_name.setText(name);
                edit_number.setText(number);

                edit_therapist.setText(therapist_name);
                edit_duration.setText(duration);

            }
        }

        // The spa name is shown in both add and edit modes, from preferences, arguments or later
        // the spa listing callback.
        edit_select_spa.setText(select_spa);


        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);

        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The progress frames are set as the image background and the AnimationDrawable is read
        // back from it, so the save paths can start and stop it.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);

        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);

        // An instance exists from the start so backpress can test it, with isVisible false, before
        // the spa field has ever been tapped.
        fragmentSpaListing = new FragmentSpaListing();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops the activity's whole back stack, including the bottom entry, every time this view
        // is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_pop_for_therapistName = (LinearLayout) view.findViewById(R.id.linear_pop_for_therapistName);
        thin_recycler_pop_therapistName = (ThineTextView) view.findViewById(R.id.thin_recycler_pop_therapistName);

        linear_pop_for_duration = (LinearLayout) view.findViewById(R.id.linear_pop_for_duration);
        thin_recycler_pop_duration = (ThineTextView) view.findViewById(R.id.thin_recycler_pop_duration);

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);

        // RECYCLER VIEW FOR THAPROST LIST

        recycler_for_therapist_list = (RecyclerView) view.findViewById(R.id.recycler_for_therapist_list);
        // The adapter is given the same list object that getTherapistList later clears and
        // refills.
        therapistNameAdapter = new TherapistNameAdapter(activity,therapistNameModel);
        therapistlayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapist_list.setLayoutManager(therapistlayoutManager);
        recycler_for_therapist_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapist_list.setAdapter(therapistNameAdapter);
        ViewTreeObserver vto = recycler_for_therapist_list.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_therapist_list.getChildCount();
            }
        });

        // A tap stores the therapist id used by save and the name shown in the field; position is
        // used as an index into therapistNameModel. checkvalidateforsave runs because
        // edit_therapist has no text watcher of its own.
        recycler_for_therapist_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_for_therapist_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                therapist_id = "";

                therapist_id = therapistNameModel.get(position).getW_therapist_id();

                edit_therapist.setText(therapistNameModel.get(position).getW_therapist_name());

                linear_pop_for_therapistName.setVisibility(View.GONE);

                checkvalidateforsave();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        // DURATION RECYCLER VIEW

        recycler_for_duration_list = (RecyclerView) view.findViewById(R.id.recycler_for_duration_list);
        durationForAddTherapyAdapter = new DurationForAddTherapyAdapter(activity,durationModel);
        durationlayoutManager = new LinearLayoutManager(activity);
        recycler_for_duration_list.setLayoutManager(durationlayoutManager);
        recycler_for_duration_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_duration_list.setAdapter(durationForAddTherapyAdapter);
        ViewTreeObserver vto2 = recycler_for_duration_list.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_duration_list.getChildCount();
            }
        });

        // The duration string is both shown and sent as it is, with no conversion to a number; the
        // save bar is rechecked because edit_duration has no text watcher.
        recycler_for_duration_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_for_duration_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                duration = "";

                duration = durationModel.get(position).getW_duration();

                edit_duration.setText(durationModel.get(position).getW_duration());

                linear_pop_for_duration.setVisibility(View.GONE);

                checkvalidateforsave();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // edit_number is the only field with a text watcher; the other fields call
        // checkvalidateforsave from their own handlers.
        edit_number.addTextChangedListener(textwathcerforvalidateandsave);

        // clickEvents runs after every view lookup above because its listeners use these fields;
        // the two list requests start last, once the popup message views have been found.
        clickEvents();

        getTherapistList();
        getDurationList();

        return view;
    }

    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a save is in flight the close tap is ignored, so the form stays until a
                // callback resets the flag.
                if(!isServiceRunning) {

                    if (activity != null) {
                        closeKeyboard(activity.getCurrentFocus());
                    }

                    // The fragment finds itself by the tag it was added with and removes itself
                    // with the same animations used for the spa listing.
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointmentModuler");

                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                }

            }
        });

        edit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // The picker opens at the hour and minute of the calendar captured in
                // onCreateView.
                getTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hours);

            }
        });

        edit_select_spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh FragmentSpaListing replaces the contents of frame_app_moduler under the
                // tag "fragmentSpaListing". The transaction is not added to the back stack, so
                // backpress removes it by that tag. The choice comes back through
                // spaListingApmodulerName and spaListingApmodulerID.
                Bundle bundle = new Bundle();
                bundle.putString("openedTab", "fragmentAppointmentModuler");
                fragmentSpaListing = new FragmentSpaListing();
                fragmentSpaListing.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_app_moduler, fragmentSpaListing, "fragmentSpaListing").commit();

            }
        });

        edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lookup result arrives in onActivityResult with request code
                // RESULT_CODE_FOR_GET.
                Intent nextIntent = new Intent(activity, GetMemberDataForAddActivity.class);
                startActivityForResult(nextIntent, RESULT_CODE_FOR_GET);

            }
        });


        edit_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // Opens the therapist popup; its list is already loaded, or it shows the message
                // set by getTherapistList.
                linear_pop_for_therapistName.setVisibility(View.VISIBLE);
                linear_pop_for_therapistName.startAnimation(animShow);

                checkvalidateforsave();

            }
        });


        edit_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                linear_pop_for_duration.setVisibility(View.VISIBLE);
                linear_pop_for_duration.startAnimation(animShow);

                checkvalidateforsave();

            }
        });


        // Tapping the popup layout itself hides it without changing the selection; item taps go
        // through the RecyclerView touch listener instead.
        linear_pop_for_therapistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_therapistName.setVisibility(View.GONE);
            }
        });


        linear_pop_for_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linear_pop_for_duration.setVisibility(View.GONE);

            }
        });


        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled before anything else so a second tap cannot start a second request. The
                // validation and failure branches enable it again, while a successful save leaves
                // it disabled.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if(activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

                // These checks only set error text; whether to send is decided further down from
                // the stored fields, not from these messages.
                if (!(edit_time.getText().toString().length() > 0) || edit_time == null
                        ||edit_time.getText().toString().equals("")){
                    text_time.setText("Provide correct time.");
                }

                // A name shorter than 3 characters clears name, which stops the request below.
                if (!(edit_name.getText().toString().length() >= 3) || edit_name == null
                        ||edit_name.getText().toString().equals("")){
                    text_name.setText("Provide your correct Name.");
                    name = "";
                }else{
                    name = edit_name.getText().toString().trim();
                }

                // The number must be exactly 10 characters long; any other length clears number.
                if (!(edit_number.getText().toString().length() == 10) || edit_number == null
                        ||edit_number.getText().toString().equals("")){
                    text_number.setText("Provide your correct number.");
                    number = "";
                }else{
                    number = edit_number.getText().toString().trim();
                }

                // Therapist and duration are sent from therapist_id and duration, which only the
                // popup taps set; the text length here only chooses whether to show the message.
                if (edit_therapist.getText().toString().length() == 0){
                    text_therapist.setText("Provide Therapist Name");
                }

                if (edit_duration.getText().toString().length() == 0){
                    text_duration.setText("Provide Therapy Duration");
                }


                // All seven values must be non-empty. spa_id comes from preferences, arguments or
                // the spa listing callback, and the other values come from the form.
                if (!spa_id.equals("") && !date.equals("") && !time.equals("") &&
                        !name.equals("") && !number.equals("") && !therapist_id.equals("") &&
                        !duration.equals("")) {

                    // Keeps the date part before the first space and appends the 24-hour time, so
                    // a date that already carries a time has it replaced: "d-MM-yyyy 09:30" with
                    // time "14:05" becomes "d-MM-yyyy 14:05".
                    date = date.split(" ")[0] + " " + time;

                    Log.d("MYALLDATA", "DATE " + String.valueOf(date));
                    Log.d("MYALLDATA", String.valueOf(time));
                    Log.d("MYALLDATA", "SPA_ID " + String.valueOf(spa_id));
                    Log.d("MYALLDATA", "NAME " + String.valueOf(name));
                    Log.d("MYALLDATA", "NUMBER " + String.valueOf(number));
                    Log.d("MYALLDATA", "THERAPIST_ID" + String.valueOf(therapist_id));
                    Log.d("MYALLDATA", "DURATION" + String.valueOf(duration));

                    // The save text gives way to the progress animation until a callback restores
                    // it.
                    thin_save_text.setVisibility(View.GONE);
                    linear_preload_save.setVisibility(View.VISIBLE);
                    save_animationDrawable.start();

                    // "EDIT" in the "app_edit" argument sends setMoAppEdit with app_id; any other
                    // value, or no arguments at all, books a new appointment.
                    if (getArguments() != null) {

                        if (getArguments().get("app_edit").equals("EDIT")) {

                            Log.d("MYALLDATA", "APP_ID " + String.valueOf(app_id));
                            Log.d("MYALLDATA", "DATE " + String.valueOf(date));
                            Log.d("MYALLDATA", String.valueOf(time));
                            Log.d("MYALLDATA", "SPA_ID " + String.valueOf(spa_id));
                            Log.d("MYALLDATA", "NAME " + String.valueOf(name));
                            Log.d("MYALLDATA", "NUMBER " + String.valueOf(number));
                            Log.d("MYALLDATA", "THERAPIST_ID" + String.valueOf(therapist_id));
                            Log.d("MYALLDATA", "DURATION" + String.valueOf(duration));


                            Log.d("MYALLDATA", "COMEFROMEDIT");

                            setMoAppEdit();

                        } else {

                            Log.d("MYALLDATA", "COMEFROMBOOK");

                            setMoAppoBook();

                        }
                    }else{
                        Log.d("MYALLDATA", "COMEFROMBOOK");

                        setMoAppoBook();
                    }

                }else{
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    Toast.makeText(activity, "Something went wrong, try after sometime.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The home fragment is notified first, whatever outcome the dialog showed.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onModulerAppointmentChangedForHome != null) {
                    onModulerAppointmentChangedForHome.modulerappointmentChangedForHome();
                }

                // sessionExpire still true means no response reported an expired session. The form
                // closes only when a save succeeded; otherwise the dialog just hides and the user
                // can try again.
                if (sessionExpire) {

                    if(uploaded) {

                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointmentModuler");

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

                } else if (!sessionExpire) {

                    // After an expired session, OK logs out through LogoutWithService when
                    // preferences still say the user is logged in, then hides the dialog.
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
        });

    }

    // THIS METHOD CAN USE FOR CHECK VALIDATION AND ON THEN SHOW THE HIDDEN SAVE BUTTON

    private TextWatcher textwathcerforvalidateandsave = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Runs on every change to edit_number, including setText calls made from
            // onActivityResult.
            checkvalidateforsave();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Clears every error line first, so messages from the last save attempt vanish at the next
     * edit. It then shows the save bar only when all five visible fields have text. It checks the
     * visible text, not the stored ids, so the save handler checks the stored values again.
     */
    public void checkvalidateforsave() {

        text_time.setText("");
        text_name.setText("");
        text_number.setText("");
        text_therapist.setText("");
        text_duration.setText("");

        if (edit_time.getText().toString().length() > 0 && edit_name.getText().toString().length() > 0
                && edit_number.getText().toString().length() > 0 && edit_therapist.getText().toString().length() > 0 &&
                edit_duration.getText().toString().length() > 0) {

            if (linear_save_master != null) {
                linear_save_master.setVisibility(View.VISIBLE);
            }

        } else {

            if (linear_save_master != null) {
                linear_save_master.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Loads therapists for the spa_id current at view creation; choosing another spa later does
     * not reload this list. Success needs HTTP success, session "true" and status "true". A false
     * status shows the server's message over the list, and an expired session also opens the
     * session dialog. HTTP errors and network failure show a fixed message.
     */
    public void getTherapistList() {

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class)
                .getMoAppTherapistName(
                        spa_id
                ).enqueue(new Callback<TherapistNameModel>() {
            @Override
            public void onResponse(Call<TherapistNameModel> call, Response<TherapistNameModel> response) {

                if (response.isSuccessful()) {

                    if (response.body().getSession_W().equals("true")) {

                        if (response.body().getStatus_W().equals("true")) {

                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_therapistName);

                                // Cleared and refilled in place so the field keeps the object
                                // handed to the adapter; notifyDataSetChanged then redraws the
                                // rows.
                                therapistNameModel.clear();

                                therapistNameModel.addAll(response.body().data);
                                therapistNameAdapter.notifyDataSetChanged();

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }

                        } else {

                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }

                        }

                    } else {

                        try {

                            // From here on the dialog OK button logs out instead of closing the
                            // dialog.
                            sessionExpire = false;

                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title, "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");

                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        }

                    }

                }  else {

                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    }

                }

            }

            @Override
            public void onFailure(Call<TherapistNameModel> call, Throwable t) {

                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                }

            }
        });

    }


    /**
     * Same flow as getTherapistList, for the duration popup and its message view.
     */
    public void getDurationList() {

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class)
                .getDurationList(
                        spa_id
                ).enqueue(new Callback<DurationModel>() {
            @Override
            public void onResponse(Call<DurationModel> call, Response<DurationModel> response) {

                if (response.isSuccessful()) {

                    if (response.body().getSession_W().equals("true")) {

                        if (response.body().getStatus_W().equals("true")) {

                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_duration);

                                // Refilled in place for the same reason as the therapist list, so
                                // the adapter keeps the same object.
                                durationModel.clear();

                                durationModel.addAll(response.body().data);
                                durationForAddTherapyAdapter.notifyDataSetChanged();

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }

                        } else {

                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }

                        }

                    } else {

                        try {

                            sessionExpire = false;

                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title, "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");

                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        }

                    }

                }  else {

                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                    }

                }

            }

            @Override
            public void onFailure(Call<DurationModel> call, Throwable t) {

                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                }

            }
        });

    }


    // UPLOAD DATA FOR BOOK

    public void setMoAppoBook() {

        // Sends a new appointment with the spa, the combined date and time, name, number,
        // therapist id, duration and the guest fields. The flag set here is reset by each callback
        // branch, and every branch except success enables the save button again.
        isServiceRunning = true;

        Log.d("checkservicedata", spa_id + " " + date + " " + name + " "+ number + " " + therapist_id +" "+
        duration + " " + c_guestName + " "+ s_guestName + " " + c_master_id + " "+ c_membership_no + " "+ c_number + " "+
        c_username + " "+ mem_yes);

        try {
            // The arguments are positional, so their order must match the setMoApp declaration in
            // GetSpaPublicApi.
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class)
                    .setMoApp(
                            spa_id,
                            date,
                            name,
                            number,
                            therapist_id,
                            duration,
                            c_guestName,
                            s_guestName,
                            c_master_id,
                            c_membership_no,
                            c_number,
                            c_username,
                            c_password,
                            mem_yes
                    ).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                    if (response.isSuccessful()) {

                        if (response.body().getSession_w().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                try {

                                    // uploaded lets the dialog OK handler remove the form; the
                                    // save button is left disabled.
                                    uploaded = true;

                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title, "Success",
                                            thin_session_dialog_message, response.body().getMessage_W());

                                    // Restores the save text and stops the animation; these three
                                    // lines recur in each outcome that ends the wait.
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

                                    // A false status keeps the form open with its data and shows
                                    // the server's message, so the user can retry.
                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title, "Opps...!",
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

                                // Marks the session as expired so the dialog OK handler logs out.
                                sessionExpire = false;

                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title, "Session Expire",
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

                        try {
                            // An unsuccessful HTTP code shows a fixed message and does not read
                            // the body.
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title, "Opps...!",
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

                        CustomGlide.sessionDialogVisible(relative_session_dialog,
                                text_session_dialog_title, "Opps...!",
                                thin_session_dialog_message, call.toString());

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


    // UPLOAD DATA FOR EDIT

    public void setMoAppEdit() {

        // Same request and callback handling as setMoAppoBook, with app_id right after spa_id to
        // name the appointment being changed; network failure shows a fixed message.
        isServiceRunning = true;

        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class)
                    .setMoAppEdit(
                            spa_id,
                            app_id,
                            date,
                            name,
                            number,
                            therapist_id,
                            duration,
                            c_guestName,
                            s_guestName,
                            c_master_id,
                            c_membership_no,
                            c_number,
                            c_username,
                            c_password,
                            mem_yes
                    ).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                    if (response.isSuccessful()) {

                        if (response.body().getSession_w().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                try {

                                    // As with booking, uploaded lets the dialog OK close the form.
                                    uploaded = true;

                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title, "Success",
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

                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title, "Opps...!",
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

                                sessionExpire = false;

                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title, "Session Expire",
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

                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title, "Opps...!",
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

                        CustomGlide.sessionDialogVisible(relative_session_dialog,
                                text_session_dialog_title, "Opps...!",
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
     * Shows a message in place of a popup list, used when a list request fails or returns a false
     * status.
     */
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties and hides the message once a list has loaded.
     */
    public void thinRecyclerPopSelectTextProgressHide(ThineTextView textView) {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    /**
     * Shows the layout and image together and starts the animation; progressStateVisibleGone
     * reverses all three.
     */
    public void progressStateVisible(LinearLayout linear, ImageView image, AnimationDrawable animationDrawable) {
        linear.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linear, ImageView image, AnimationDrawable animationDrawable) {
        linear.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * Show or hide an error layout without changing its contents.
     */
    public void errorStatesVisible(LinearLayout linear) {
        linear.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear) {
        linear.setVisibility(View.GONE);
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public static int getImageFromDrawable(Activity activity, String drawableName) {

        return activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
    }


    /**
     * Converts a 0 to 23 hour to the 12-hour clock and writes AM or PM to ampm: 0 becomes 12 AM,
     * 12 stays 12 PM, 13 becomes 1 PM. Any value outside 0 to 23 falls to the last branch and
     * gives 12 PM.
     */
    public int getSetTime(int hour) {

        int newHour = 0;

        if (hour == 0 || hour == 0) {
            newHour = 12;
            ampm = "AM";
        } else if (hour == 1) {
            newHour = 1;
            ampm = "AM";
        } else if (hour == 2) {
            newHour = 2;
            ampm = "AM";
        } else if (hour == 3) {
            newHour = 3;
            ampm = "AM";
        } else if (hour == 4) {
            newHour = 4;
            ampm = "AM";
        } else if (hour == 5) {
            newHour = 5;
            ampm = "AM";
        } else if (hour == 6) {
            newHour = 6;
            ampm = "AM";
        } else if (hour == 7) {
            newHour = 7;
            ampm = "AM";
        } else if (hour == 8) {
            newHour = 8;
            ampm = "AM";
        } else if (hour == 9) {
            newHour = 9;
            ampm = "AM";
        } else if (hour == 10) {
            newHour = 10;
            ampm = "AM";
        } else if (hour == 11) {
            newHour = 11;
            ampm = "AM";
        } else if (hour == 12) {
            newHour = 12;
            ampm = "PM";
        } else if (hour == 13) {
            newHour = 1;
            ampm = "PM";
        } else if (hour == 14) {
            newHour = 2;
            ampm = "PM";
        } else if (hour == 15) {
            newHour = 3;
            ampm = "PM";
        } else if (hour == 16) {
            newHour = 4;
            ampm = "PM";
        } else if (hour == 17) {
            newHour = 5;
            ampm = "PM";
        } else if (hour == 18) {
            newHour = 6;
            ampm = "PM";
        } else if (hour == 19) {
            newHour = 7;
            ampm = "PM";
        } else if (hour == 20) {
            newHour = 8;
            ampm = "PM";
        } else if (hour == 21) {
            newHour = 9;
            ampm = "PM";
        } else if (hour == 22) {
            newHour = 10;
            ampm = "PM";
        } else if (hour == 23) {
            newHour = 11;
            ampm = "PM";
        } else {
            newHour = 12;
            ampm = "PM";
        }


        return newHour;
    }


    /**
     * Returns the hour unchanged for 0 to 23 and 24 for any other value. Every branch sets ampm to
     * the empty string, so the order of this call and getSetTime decides what ampm holds.
     */
    public int getSetTime24(int hour) {

        int newHour = 0;

        if (hour == 0 || hour == 0) {
            newHour = 0;
            ampm = "";
        } else if (hour == 1) {
            newHour = 1;
            ampm = "";
        } else if (hour == 2) {
            newHour = 2;
            ampm = "";
        } else if (hour == 3) {
            newHour = 3;
            ampm = "";
        } else if (hour == 4) {
            newHour = 4;
            ampm = "";
        } else if (hour == 5) {
            newHour = 5;
            ampm = "";
        } else if (hour == 6) {
            newHour = 6;
            ampm = "";
        } else if (hour == 7) {
            newHour = 7;
            ampm = "";
        } else if (hour == 8) {
            newHour = 8;
            ampm = "";
        } else if (hour == 9) {
            newHour = 9;
            ampm = "";
        } else if (hour == 10) {
            newHour = 10;
            ampm = "";
        } else if (hour == 11) {
            newHour = 11;
            ampm = "";
        } else if (hour == 12) {
            newHour = 12;
            ampm = "";
        } else if (hour == 13) {
            newHour = 13;
            ampm = "";
        } else if (hour == 14) {
            newHour = 14;
            ampm = "";
        } else if (hour == 15) {
            newHour = 15;
            ampm = "";
        } else if (hour == 16) {
            newHour = 16;
            ampm = "";
        } else if (hour == 17) {
            newHour = 17;
            ampm = "";
        } else if (hour == 18) {
            newHour = 18;
            ampm = "";
        } else if (hour == 19) {
            newHour = 19;
            ampm = "";
        } else if (hour == 20) {
            newHour = 20;
            ampm = "";
        } else if (hour == 21) {
            newHour = 21;
            ampm = "";
        } else if (hour == 22) {
            newHour = 22;
            ampm = "";
        } else if (hour == 23) {
            newHour = 23;
            ampm = "";
        } else {
            newHour = 24;
            ampm = "";
        }


        return newHour;
    }


    /**
     * Opens a date picker at the given day, month and year. On API 21 and above the platform
     * dialog writes the chosen date in the same day-month-year shape as onCreateView; below that
     * the material library dialog is used.
     */
    public void getAndsetDate(int currentDay, int currentMonth, int currentYear) {

        if (Build.VERSION.SDK_INT >= 21) {

            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero based like Calendar months, so getMonthNumber applies
                    // directly: day 7 in month index 11 gives "7-12-" and the year.
                    date = String.valueOf(dayOfMonth + "-" + getMonthNumber(monthOfYear) + "-" + String.valueOf(year));

                }
            };

            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateSetListener, currentYear, currentMonth, currentDay);
            datePickerDialog.show();

        } else {

            com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener dateSetListenerMaterial =
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                                              int year, int monthOfYear, int dayOfMonth) {
                            date = String.valueOf(currentDay + "-" + getMonthNumber(currentMonth) + "-" + String.valueOf(currentYear));
                        }
                    };

            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    dateSetListenerMaterial, myYear, myMonth, myDay);

            datePickerDialog.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);

            datePickerDialog.show(activity.getFragmentManager(), "datePickerDialogMaterial");

        }
    }


    /**
     * Opens the material TimePickerDialog in 12-hour mode at the given hour and minute. onTimeSet
     * repeats the formatting done in onCreateView, writes both the shown text and the 24-hour time
     * field, then rechecks the save bar because edit_time has no text watcher.
     */
    public void getTime(int currentHour, int minute, boolean is24HourView) {

        TimePickerDialog.OnTimeSetListener onTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int min, int sec) {
                        // The 12-hour conversion runs first and the 24-hour one second, so ampm
                        // ends as getSetTime24 sets it.
                        hour = getSetTime(hourOfDay);
                        hour24 = getSetTime24(hourOfDay);

                        String newstring = "";

                        String newhour24 = "";
                        if (hour <= 9 && hour24 <= 9) {
                            try {
                                newstring = String.valueOf(hour);
                                newhour24 = String.valueOf(hour24);

                                newstring = "0" + newstring;

                                newhour24 = "0" + newhour24;

                                hour = Integer.parseInt(newstring.trim());

                                hour24 = Integer.parseInt(newhour24.trim());

                            } catch (NumberFormatException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        } else {
                            try {
                                newstring = String.valueOf(hour);
                                newhour24 = String.valueOf(hour24);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }

                        String minunew = "";
                        minut = min;

                        if (minut <= 9) {
                            if (minut != 0) {
                                try {

                                    minunew = String.valueOf(minut);

                                    minunew = "0" + minunew;



                                    minut = Integer.parseInt(minunew.trim());


                                } catch (NumberFormatException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }
                            } else if (minut == 0) {
                                try {

                                    minunew = String.valueOf(minut);

                                    minunew = "0" + minunew;



                                    minut = Integer.parseInt(minunew.trim());


                                } catch (NumberFormatException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }
                            } else {
                                try {
                                    minunew = String.valueOf(minut);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                                }
                            }
                        } else {
                            try {
                                minunew = String.valueOf(minut);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAppointment.");
                            }
                        }

                        Log.d("HOURSTIME", String.valueOf(hour));
                        Log.d("HOURSTIMEMINUT", String.valueOf(minut));



                        edit_time.setText(newstring + ":" + minunew + " " + ampm);

                        // time is what save appends to the date; hour 14 and minute 5 give
                        // "14:05".
                        time = newhour24 + ":" + minunew;

                        checkvalidateforsave();

                    }
                };

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(onTimeSetListener, currentHour, minute, false);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_2);
        timePickerDialog.show(activity.getFragmentManager(),
                "timePickerDialog");

    }


    /**
     * Implemented by the home fragment and called whenever the dialog OK button is tapped.
     */
    public interface onModulerAppointmentChangedForHome {
        void modulerappointmentChangedForHome();
    }

    // BIND THE HOME FRAGMENT AS LISTENER FOR APPOINTMENT CHANGES

    @Override
    public void onAttach(Context activity) {

        // Runs before super.onAttach. Casting null gives null without an exception; a fragment of
        // another type throws ClassCastException, which is caught and leaves the listener
        // unchanged.
        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerOwnerHome");

        try {
            onModulerAppointmentChangedForHome = (onModulerAppointmentChangedForHome) fragment;
        } catch (Exception e) {
            Log.d("Exception", "Exception Come From FragmentAppointment");
        }

        super.onAttach(activity);

    }

    /**
     * getCurrentFocus can return null; the resulting exception is caught and only logged, and the
     * keyboard stays as it was.
     */
    public void closeKeyboard(View v) {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Returns true when it closed something, and closes only one layer per call in this order: the
     * spa listing, the therapist popup, then the duration popup. False means nothing was open and
     * the caller should handle back itself.
     */
    public boolean backpress() {
        if (fragmentSpaListing != null && fragmentSpaListing.isVisible()) {

            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }

            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSpaListing");

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

            return true;

        } else if (linear_pop_for_therapistName != null && linear_pop_for_therapistName.getVisibility() == View.VISIBLE) {

            linear_pop_for_therapistName.setVisibility(View.GONE);

            return true;

        } else if (linear_pop_for_duration != null && linear_pop_for_duration.getVisibility() == View.VISIBLE) {

            linear_pop_for_duration.setVisibility(View.GONE);

            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only member lookup results that come back with RESULT_OK are read.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_FOR_GET) {

            // A non-empty W_guest_name means a registered guest was picked.
            if (data != null && !(data.getExtras().get("W_guest_name").equals(""))) {

                // Number, therapist and duration are cleared before the guest is filled in.
                // Because edit_number carries the text watcher, setting the number below rechecks
                // the save bar while therapist and duration are still empty, so the bar stays
                // hidden until both are picked again.
                edit_number.setText("");
                edit_therapist.setText("");
                edit_duration.setText("");

                // The field shows the name followed by the master id in parentheses, while
                // s_guestName keeps the bare name for the request.
                edit_name.setText(data.getExtras().getString("W_guest_name") + "(" +
                        data.getExtras().getString("W_guest_master_id") + ")");

                c_master_id = data.getExtras().getString("W_guest_master_id");
                c_membership_no = data.getExtras().getString("w_guest_membership_no");

                c_guestName = data.getExtras().getString("W_guest_id");
                s_guestName = data.getExtras().getString("W_guest_name");

                edit_number.setText(data.getExtras().getString("W_guest_phone"));

                c_number = data.getExtras().getString("W_guest_phone");
                s_number = data.getExtras().getString("W_guest_phone");

                c_username = data.getExtras().getString("w_guest_username");
                c_password = data.getExtras().getString("W_guest_password");


                // The number from the member record cannot be edited here; the name-only branch
                // below turns editing back on.
                edit_number.setFocusable(false);
                edit_number.setClickable(false);

                // Any value other than "1" marks the guest as not a member.
                if (data.getExtras().getString("W_is_guest_member").equals("1")) {

                    mem_yes = "1";

                } else {

                    mem_yes = "0";

                    package_is_mem = "NO";

                }

                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }

            } else if(!(data.getExtras().get("W_guest_name_only").equals(""))){

                // A name typed in the lookup without a matching member fills only the name and
                // leaves the stored guest fields as they were.
                edit_name.setText(data.getExtras().getString("W_guest_name_only"));
                edit_number.setFocusableInTouchMode(true);
                edit_number.setClickable(true);

            }else{

                Toast.makeText(getActivity(), "Not Getting Customer Name Try Again.", Toast.LENGTH_LONG).show();

            }

        }

    }

    @Override
    public void spaListingApmodulerName(String select_spa, String from) {

        // Called by FragmentSpaListing with the chosen spa. The name is shown at once if the view
        // exists, spa_id arrives separately through spaListingApmodulerID, and from is not used
        // here.
        this.select_spa = select_spa;

        if(edit_select_spa != null) {
            edit_select_spa.setText(select_spa);
        }

    }

    @Override
    public void spaListingApmodulerID(String spa_id, String from) {
        // The new id is used by the next save; the therapist and duration lists are not reloaded
        // for it.
        this.spa_id = spa_id;
    }

    /**
     * Maps Calendar's zero-based month to a two-digit, one-based string: 0 gives "01" and 9 gives
     * "10". Any value other than 0 to 10 falls through to "12".
     */
    public String getMonthNumber(int currentMonth) {

        String newString = "";

        if(currentMonth == 0) {
            newString = "01";
        }else if(currentMonth == 1){
            newString = "02";
        }else if(currentMonth == 2){
            newString = "03";
        }else if(currentMonth == 3){
            newString = "04";
        }else if(currentMonth == 4){
            newString = "05";
        }else if(currentMonth == 5){
            newString = "06";
        }else if(currentMonth == 6){
            newString = "07";
        }else if(currentMonth == 7){
            newString = "08";
        }else if(currentMonth == 8){
            newString = "09";
        }else if(currentMonth == 9){
            newString = "10";
        }else if(currentMonth == 10){
            newString = "11";
        }else{
            newString = "12";
        }

        return newString;
    }
}
