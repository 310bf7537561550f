/*
 * Collects a booking and posts it with ManagerAddTherapyAllApi.coplimentaryTherapy. Rooms,
 * therapists, therapies and durations are fetched by Retrofit into popup lists, and a tap stores
 * the chosen id in a c_ field and its label in an s_ field. The picks form a chain: the
 * therapist's country code feeds the therapy and duration requests, and the therapy id feeds the
 * duration request, so reopening an earlier picker clears the later ones. Save runs Saripaar
 * validation, success fills a confirmation popup, and confirming sends the c_ fields. Each reply
 * ends in a shared dialog whose OK button reads sessionExpire and therapyAdded to close and notify
 * the host, or to log out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.DurationForAddTherapyAdapter;
import com.teldavex.walloon.Adapter.RoomsAdapter;
import com.teldavex.walloon.Adapter.TherapistNameAdapter;
import com.teldavex.walloon.Adapter.TherapyAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Model.DurationModel;
import com.teldavex.walloon.Model.RoomsAvailableModel;
import com.teldavex.walloon.Model.StatusSessionModelForTherapy;
import com.teldavex.walloon.Model.TherapistNameModel;
import com.teldavex.walloon.Model.TherapyNameModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that implements Saripaar's ValidationListener, so the Validator built in onCreateView
 * reports back through onValidationSucceeded and onValidationFailed. All state lives in fields.
 * onCreateView sets the fields up and clickEvent wires them, and clickEvent must run after every
 * view is found because its listeners use those views.
 */
public class FragmentManagerTherapyComply extends Fragment implements Validator.ValidationListener {

    /**
     * Host callback, assigned in onAttach when the activity implements the interface and left null
     * otherwise. The session OK handler checks it for null before calling it after a successful
     * save.
     */
    public onManagerTherapyComplyAdded onManagerTherapyComplyAdded;

    private Activity activity;
    /**
     * Read for the login flag and the spa id in onCreateView, and read again by the session OK
     * handler before it logs out.
     */
    private PreferencesFile preferencesFile;

    /**
     * spa_id stays empty unless the stored login flag is set, and it is the first argument of
     * every request. therapy_id holds the same value as c_therapy and is the id that
     * getDurationList sends.
     */
    private String spa_id = "", guest_name = "", look_for = "3", therapy_id = "";
    /**
     * Set by server replies and read only by the session OK handler. sessionExpire turns OK into a
     * logout, and therapyAdded makes OK notify the host and remove this fragment. Neither flag is
     * reset once set.
     */
    private boolean sessionExpire = false, therapyAdded = false;

    //TODAYS DATE, MONTH, AND YEAR VARIABLES
    private int myDay, myMonth, myYear, otheramount = 0;
    /**
     * Today's date seeds myDay, myMonth and myYear. The date picker writes its result back into
     * those fields, so the next time it opens it starts at the last picked date. myMonth is zero
     * based, as Calendar and both pickers use it.
     */
    private Calendar calendar;
    /**
     * Values sent to the server: ids for room, therapist and therapy, the therapist's country
     * code, the duration value, the date string and the typed member name. The confirm button
     * requires every one of them to be non-empty.
     */
    private String c_room = "", c_date = "", c_guestName = "", c_therapistName = "",
            c_therapy = "", c_duration = "", c_country;
    /**
     * Labels for the confirmation popup. onValidationSucceeded overwrites them with the trimmed
     * texts of the EditTexts, so s_duration then carries the " MINUTES" suffix shown in the field.
     */
    private String s_room = "", s_date = "", s_guestName = "", s_therapistName = "",
            s_therapy = "", s_duration = "";

    /**
     * linear_pop_for_* are the four list popups. linear_ava_* are the per-field error markers,
     * which onValidationFailed shows and setDefaultTitleAndBorder hides. linear_pop_confirm_dialog
     * is the confirmation popup that holds the confirm button.
     */
    private LinearLayout linear_close, linear_save_button, linear_pop_for_room, linear_pop_for_therapistName, linear_pop_for_therapy,
            linear_pop_for_duration, linear_ava_room, linear_ava_date, linear_ava_name, linear_ava_therapistName, linear_ava_therapy,
            linear_ava_duration, linear_con_mem_packager, linear_con_price, linear_con_amount, linear_pop_confirm_dialog,
            linear_preload_save_in, linear_confirm_button, linear_session_ok;
    /**
     * Progress image whose background becomes an AnimationDrawable in onCreateView. It is started
     * when the confirm button sends the request and stopped in every reply branch.
     */
    private ImageView image_progress_save_in;
    private AnimationDrawable save_animationDrawable_in;
    private RecyclerView recycler_for_room_list, recycler_for_therapist_list, recycler_for_therapy_list, recycler_for_duration_list;
    private LinearLayoutManager roomslayoutManager, therapistlayoutManager, therapylayoutManager, durationlayoutManager;
    /**
     * Backing lists handed to the four adapters by reference. The fetch callbacks clear and refill
     * them in place and then call notifyDataSetChanged, and the tap listeners index into them by
     * the tapped position, so they must stay the same list objects.
     */
    private ArrayList<RoomsAvailableModel.Data> roomsAvailableModel;
    private ArrayList<TherapistNameModel.Data> therapistNameModel;
    private ArrayList<TherapyNameModel.Data> therapyNameModel;
    private ArrayList<DurationModel.Data> durationModel;
    private RoomsAdapter roomsAdapter;
    private TherapistNameAdapter therapistNameAdapter;
    private TherapyAdapter therapyAdapter;
    private DurationForAddTherapyAdapter durationForAddTherapyAdapter;
    /**
     * thin_recycler_pop_* show a loading or error message above each list, thin_con_* hold the
     * confirmation values, and thin_save_text_in is the save label that swaps places with the
     * progress view.
     */
    private ThineTextView thin_save_text_in, thin_recycler_pop_room, thin_recycler_pop_therapistName,
            thin_recycler_pop_therapy, thin_recycler_pop_duration, thin_con_room, thin_con_date, thin_con_name,
            thin_con_therapistName, thin_con_therapy, thin_con_duration, thin_session_dialog_message;
    private TextView text_session_dialog_title;
    private RelativeLayout relative_session_dialog;
    /**
     * Created in onCreateView. backPressed removes the fragment tagged "fragmentAddOrSelectGuest"
     * only while this instance reports itself visible.
     */
    private FragmentAddOrSelectGuest fragmentAddOrSelectGuest;
    private FragmentManager fragmentManager;

    /**
     * Underline views. A field's underline is recoloured with startcolor when the field fails
     * validation and reset to profiletextcol78 once the field is touched again.
     */
    private View view_room, view_date, view_name, view_therapistName, view_therapy, view_duration;
    /**
     * Loaded once in onCreateView. animShow is the animation started whenever a list popup opens.
     */
    private Animation animShow, animHide, animRightShow, animRightHide, animLeftShow, animLeftHide, animShowtop, animHidetop;

    //EDIT TEXT
    @NotEmpty
    private EditText edit_rooms, edit_date, edit_therapistName, edit_therapy, edit_duration;
    /**
     * Saripaar reads these annotations. The five EditTexts declared above must be non-empty, and
     * edit_name must also be 3 to 35 characters long, so a two-letter name fails with this message
     * even though it is not empty.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    @NotEmpty
    private EditText edit_name;


    //VALIDATION
    protected boolean validated;
    /**
     * Built with this fragment as its target so it can find the annotated fields. Its listener is
     * this fragment as well.
     */
    protected Validator validator;


    /**
     * Inflates the form, finds every view, wires the four list popups to their adapters, loads the
     * animations, builds the validator and finally calls clickEvent. It also computes today's date
     * and empties the activity's back stack.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_manager_therapy_comply, container, false);
        activity = getActivity();
        // The activity is cached here and used by every later callback, dialog and toast.
        preferencesFile = new PreferencesFile(activity);

        // Without a stored login, spa_id stays the empty string and is still sent with each
        // request.
        if (preferencesFile.getLogin()) {
            spa_id = preferencesFile.getsingle_spa_id();
        }

        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // The first c_date uses day-MM-year with an unpadded day: day 5 of month index 2 gives
        // "5-03-" followed by the year. The field shows the same parts separated by slashes. A
        // picked date later replaces both with year/MM/day.
        c_date = myDay + "-" + getMonthNumber(myMonth) + "-" + myYear;

        roomsAvailableModel = new ArrayList<>();
        therapistNameModel = new ArrayList<>();
        therapyNameModel = new ArrayList<>();
        durationModel = new ArrayList<>();

        linear_close = view.findViewById(R.id.linear_close);
        edit_rooms = view.findViewById(R.id.edit_rooms);
        edit_date = view.findViewById(R.id.edit_date);
        c_date = myDay + "-" + getMonthNumber(myMonth) + "-" + myYear;
        edit_date.setText(myDay + "/" + getMonthNumber(myMonth) + "/" + myYear);

        edit_name = view.findViewById(R.id.edit_name);
        // The watcher only clears the name's error marker; it does not run validation.
        edit_name.addTextChangedListener(checkNameValidate);
        edit_therapistName = view.findViewById(R.id.edit_therapistName);
        edit_therapy = view.findViewById(R.id.edit_therapy);
        edit_duration = view.findViewById(R.id.edit_duration);

        // LINEAR LAYOUT
        linear_ava_room = view.findViewById(R.id.linear_ava_room);
        linear_ava_date = view.findViewById(R.id.linear_ava_date);
        linear_ava_name = view.findViewById(R.id.linear_ava_name);
        linear_ava_therapistName = view.findViewById(R.id.linear_ava_therapistName);
        linear_ava_therapy = view.findViewById(R.id.linear_ava_therapy);
        linear_ava_duration = view.findViewById(R.id.linear_ava_duration);

        // VIEW
        view_room = view.findViewById(R.id.view_room);
        view_date = view.findViewById(R.id.view_date);
        view_name = view.findViewById(R.id.view_name);
        view_therapistName = view.findViewById(R.id.view_therapistName);
        view_therapy = view.findViewById(R.id.view_therapy);
        view_duration = view.findViewById(R.id.view_duration);

        linear_save_button = view.findViewById(R.id.linear_save_button);
        linear_pop_for_room = view.findViewById(R.id.linear_pop_for_room);
        thin_recycler_pop_room = view.findViewById(R.id.thin_recycler_pop_room);
        linear_pop_for_therapistName = view.findViewById(R.id.linear_pop_for_therapistName);
        thin_recycler_pop_therapistName = view.findViewById(R.id.thin_recycler_pop_therapistName);
        linear_pop_for_therapy = view.findViewById(R.id.linear_pop_for_therapy);
        thin_recycler_pop_therapy = view.findViewById(R.id.thin_recycler_pop_therapy);
        linear_pop_for_duration = view.findViewById(R.id.linear_pop_for_duration);
        thin_recycler_pop_duration = view.findViewById(R.id.thin_recycler_pop_duration);

        // CONFIREMATION
        linear_pop_confirm_dialog = view.findViewById(R.id.linear_pop_confirm_dialog);
        linear_con_mem_packager = view.findViewById(R.id.linear_con_mem_packager);

        linear_con_price = view.findViewById(R.id.linear_con_price);
        linear_con_amount = view.findViewById(R.id.linear_con_amount);

        thin_con_room = view.findViewById(R.id.thin_con_room);
        thin_con_date = view.findViewById(R.id.thin_con_date);
        thin_con_name = view.findViewById(R.id.thin_con_name);
        thin_con_therapistName = view.findViewById(R.id.thin_con_therapistName);
        thin_con_therapy = view.findViewById(R.id.thin_con_therapy);
        thin_con_duration = view.findViewById(R.id.thin_con_duration);
        linear_confirm_button = view.findViewById(R.id.linear_confirm_button);

        // PRELOAD
        linear_preload_save_in = view.findViewById(R.id.linear_preload_save_in);
        image_progress_save_in = view.findViewById(R.id.image_progress_save_in);
        // The resource is set as the background so that getBackground returns it. The cast on the
        // next line relies on that drawable being an animation list.
        image_progress_save_in.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_in = (AnimationDrawable) image_progress_save_in.getBackground();
        thin_save_text_in = view.findViewById(R.id.thin_save_text_in);

        //RECYCLERVIEW ROOMS LIST
        recycler_for_room_list = view.findViewById(R.id.recycler_for_room_list);
        // Each adapter gets the list object created above, so later clear and addAll calls on that
        // same list are what the adapter displays.
        roomsAdapter = new RoomsAdapter(activity, roomsAvailableModel);
        roomslayoutManager = new LinearLayoutManager(activity);
        recycler_for_room_list.setLayoutManager(roomslayoutManager);
        recycler_for_room_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_room_list.setAdapter(roomsAdapter);
        recycler_for_room_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_room_list.getChildCount();
            }
        });

        //RECYCLERVIEW THERAPIST NAME LIST
        recycler_for_therapist_list = view.findViewById(R.id.recycler_for_therapist_list);
        therapistNameAdapter = new TherapistNameAdapter(activity, therapistNameModel);
        therapistlayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapist_list.setLayoutManager(therapistlayoutManager);
        recycler_for_therapist_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapist_list.setAdapter(therapistNameAdapter);
        recycler_for_therapist_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_therapist_list.getChildCount();
            }
        });

        //RECYCLERVIEW THERAPY LIST
        recycler_for_therapy_list = view.findViewById(R.id.recycler_for_therapy_list);
        therapyAdapter = new TherapyAdapter(activity, therapyNameModel);
        therapylayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapy_list.setLayoutManager(therapylayoutManager);
        recycler_for_therapy_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapy_list.setAdapter(therapyAdapter);
        recycler_for_therapy_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_therapy_list.getChildCount();
            }
        });

        //RECYCLERVIEW DURATION LIST
        recycler_for_duration_list = view.findViewById(R.id.recycler_for_duration_list);
        durationForAddTherapyAdapter = new DurationForAddTherapyAdapter(activity, durationModel);
        durationlayoutManager = new LinearLayoutManager(activity);
        recycler_for_duration_list.setLayoutManager(durationlayoutManager);
        recycler_for_duration_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_duration_list.setAdapter(durationForAddTherapyAdapter);
        recycler_for_duration_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_duration_list.getChildCount();
            }
        });

        // A fresh instance is made each time the view is created, so backPressed only acts on a
        // guest fragment if this very instance has been shown.
        fragmentAddOrSelectGuest = new FragmentAddOrSelectGuest();
        fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack.
        // This fragment is itself closed by remove transactions that find it by tag, not by
        // popping.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        //ANIMATION
        animShow = AnimationUtils.loadAnimation(activity,
                R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity,
                R.anim.animation_hide);

        animRightShow = AnimationUtils.loadAnimation(activity,
                R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity,
                R.anim.animation_hide_right);

        animLeftShow = AnimationUtils.loadAnimation(activity,
                R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(activity,
                R.anim.animation_hide_left);

        animShowtop = AnimationUtils.loadAnimation(activity,
                R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(activity,
                R.anim.animation_hide_top);

        //VALIDATION
        validator = new Validator(this);
        // Validation results come back through onValidationSucceeded and onValidationFailed on
        // this fragment.
        validator.setValidationListener(this);

        // Must come last, after every view and the validator exist, because the listeners it
        // installs use them.
        clickEvent();

        return view;
    }

    /**
     * Lets the host activity route the back key here. It closes the topmost overlay in a fixed
     * order: the guest fragment, then the confirmation popup, then the room, therapist, therapy
     * and duration lists. It returns true if it handled the press. A visible session dialog
     * consumes the press without closing, so only its OK button dismisses it. false means nothing
     * was open and the host should handle back itself.
     */
    public boolean backPressed() {
        // Hides the keyboard first, then removes the fragment found by its tag with the same show
        // and hide animations used elsewhere.
        if (fragmentAddOrSelectGuest != null && fragmentAddOrSelectGuest.isVisible()) {
            if (activity != null) {
                closeKeyboard(activity.getCurrentFocus());
            }
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddOrSelectGuest");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                    R.anim.animation_hide).remove(fragment).commit();
            return true;
        }

        if (linear_pop_confirm_dialog != null && linear_pop_confirm_dialog.getVisibility() == View.VISIBLE) {
            linear_pop_confirm_dialog.setVisibility(View.GONE);
            return true;
        }

        if (linear_pop_for_room != null && linear_pop_for_room.getVisibility() == View.VISIBLE) {
            linear_pop_for_room.setVisibility(View.GONE);
            return true;
        }

        if (linear_pop_for_therapistName != null && linear_pop_for_therapistName.getVisibility() == View.VISIBLE) {
            linear_pop_for_therapistName.setVisibility(View.GONE);
            return true;
        }
        if (linear_pop_for_therapy != null && linear_pop_for_therapy.getVisibility() == View.VISIBLE) {
            linear_pop_for_therapy.setVisibility(View.GONE);
            return true;
        }
        if (linear_pop_for_duration != null && linear_pop_for_duration.getVisibility() == View.VISIBLE) {
            linear_pop_for_duration.setVisibility(View.GONE);
            return true;
        }
        // The dialog stays up. Returning true only stops the host from acting on the back press.
        if (relative_session_dialog != null && relative_session_dialog.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Clears the name error marker as soon as the name has any text. Emptying the field again does
     * not bring the marker back; only a failed validation does.
     */
    TextWatcher checkNameValidate = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (edit_name.getText().toString().length() > 0) {
                setDefaultTitleAndBorder(linear_ava_name, view_name);
            }
        }
    };

    /**
     * Installs every click handler. The pickers follow one pattern: hide the keyboard, clear the
     * field's error marker, show a loading message, start the fetch, register a tap listener that
     * copies the tapped row into the field and its c_ and s_ fields, then show the popup. Fetches
     * are asynchronous, so the popup opens on the old list and the loading message until the reply
     * arrives.
     */
    public void clickEvent() {
        // Removes this fragment by its tag "fragmentManagerTherapyComply" without notifying the
        // host.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerTherapyComply");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                        R.anim.animation_hide).remove(fragment).commit();
            }
        });

        // Room picker. Rooms do not depend on any other pick, so unlike the therapist and therapy
        // pickers it clears nothing and needs no earlier choice.
        edit_rooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());

                setDefaultTitleAndBorder(linear_ava_room, view_room);

                // The loading text stays until a successful reply hides it; error replies replace
                // it with their own message.
                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room, "Getting rooms list...");

                getRoomsList();
                // The position indexes roomsAvailableModel, which the fetch callback has refilled
                // by the time its rows can be tapped. c_room gets the room id for the request and
                // s_room gets the room name.
                recycler_for_room_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                        recycler_for_room_list, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        edit_rooms.setText(roomsAvailableModel.get(position).getW_room_name());
                        linear_pop_for_room.setVisibility(View.GONE);
                        c_room = roomsAvailableModel.get(position).getW_room_id();
                        s_room = roomsAvailableModel.get(position).getW_room_name();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

                recyclerViewsHide(recycler_for_room_list);
                linear_pop_for_room.setVisibility(View.VISIBLE);
                linear_pop_for_room.startAnimation(animShow);
            }
        });

        // Tapping the date field clears its error marker before the picker even opens.
        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());

                setDefaultTitleAndBorder(linear_ava_date, view_date);

                // The current fields are passed in, so the picker opens on today's date the first
                // time and on the last picked date after that.
                getAndsetDate(myDay, myMonth, myYear);
            }
        });

        // Reopening the therapist picker wipes the therapist, therapy and duration, because the
        // therapy list depends on the therapist's country code and the duration list depends on
        // the therapy. c_country becomes empty here, so the confirm check cannot pass until a
        // therapist is tapped again.
        edit_therapistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());
                edit_therapistName.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");

                c_therapistName = "";
                s_therapistName = "";
                c_therapy = "";
                s_therapy = "";
                c_duration = "";
                s_duration = "";
                c_country = "";

                // A member name must be typed before therapists are fetched. Otherwise only a
                // toast is shown and the picker stays closed.
                if (edit_name.getText().toString().length() > 0) {
                    setDefaultTitleAndBorder(linear_ava_therapistName, view_therapistName);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Getting Therapist list...");

                    getTherapistList();
                    recycler_for_therapist_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                            recycler_for_therapist_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // The therapist id goes into c_therapistName, which unlocks the
                            // therapy picker. The country code goes into c_country, which
                            // getTherapyList and getDurationList send.
                            c_therapistName = therapistNameModel.get(position).getW_therapist_id();
                            s_therapistName = therapistNameModel.get(position).getW_therapist_name();
                            c_country = therapistNameModel.get(position).getW_country_code();

                            edit_therapistName.setText(therapistNameModel.get(position).getW_therapist_name());
                            linear_pop_for_therapistName.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));

                    recyclerViewsHide(recycler_for_therapist_list);
                    linear_pop_for_therapistName.setVisibility(View.VISIBLE);
                    linear_pop_for_therapistName.startAnimation(animShow);
                } else {
                    Toast.makeText(activity,
                            "Please Provide Member Name.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Opening the therapy picker clears the duration because durations are fetched per
        // therapy. It requires a tapped therapist, checked through c_therapistName being
        // non-empty.
        edit_therapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());
                edit_duration.setText("");
                c_duration = "";
                s_duration = "";
                if (!c_therapistName.equals("")) {
                    setDefaultTitleAndBorder(linear_ava_therapy, view_therapy);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, "Getting Therapy list...");

                    getTherapyList();
                    recycler_for_therapy_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                            recycler_for_therapy_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Tapping a therapy clears any duration again, covering a duration
                            // chosen between opening this list and tapping a row.
                            if (edit_duration.getText().toString().length() > 0) {
                                edit_duration.setText("");
                                c_duration = "";
                                s_duration = "";
                            }
                            // therapy_id and c_therapy get the same id. therapy_id is what
                            // getDurationList sends; c_therapy is what the request and the
                            // duration picker's check use.
                            therapy_id = therapyNameModel.get(position).getW_therapy_id();
                            c_therapy = therapyNameModel.get(position).getW_therapy_id();
                            s_therapy = therapyNameModel.get(position).getW_therapy_name();
                            edit_therapy.setText(therapyNameModel.get(position).getW_therapy_name());
                            linear_pop_for_therapy.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));

                    recyclerViewsHide(recycler_for_therapy_list);
                    linear_pop_for_therapy.setVisibility(View.VISIBLE);
                    linear_pop_for_therapy.startAnimation(animShow);
                } else {
                    Toast.makeText(activity,
                            "Please Select Therapist First.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Requires a tapped therapy, checked through c_therapy. It fetches durations for the
        // stored therapy id and country code.
        edit_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(activity.getCurrentFocus());
                if (!c_therapy.equals("")) {
                    setDefaultTitleAndBorder(linear_ava_duration, view_duration);

                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Getting Duration list...");

                    getDurationList();
                    recycler_for_duration_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                            recycler_for_duration_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // s_duration holds the display value and c_duration the value that is
                            // sent. The field shows the display value with " MINUTES" appended, so
                            // a display value of "60" shows as "60 MINUTES".
                            s_duration = durationModel.get(position).getW_duration();
                            c_duration = durationModel.get(position).getW_duration_value();
                            edit_duration.setText(durationModel.get(position).getW_duration() + " MINUTES");
                            linear_pop_for_duration.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));
                    recyclerViewsHide(recycler_for_duration_list);
                    linear_pop_for_duration.setVisibility(View.VISIBLE);
                    linear_pop_for_duration.startAnimation(animShow);
                } else {
                    Toast.makeText(activity,
                            "Please Select Therapy First.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tapping a popup's backdrop closes it. The other three lists and the confirmation popup
        // below behave the same way.
        linear_pop_for_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_room.setVisibility(View.GONE);
            }
        });

        linear_pop_for_therapistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_therapistName.setVisibility(View.GONE);
            }
        });

        linear_pop_for_therapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_therapy.setVisibility(View.GONE);
            }
        });

        linear_pop_for_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_duration.setVisibility(View.GONE);
            }
        });

        // The button is disabled before validating so repeated taps do nothing; both validation
        // callbacks enable it again.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                // Saripaar checks the annotated EditTexts and reports either to
                // onValidationSucceeded, which opens the confirmation popup, or to
                // onValidationFailed, which marks the failing fields.
                validator.validate();
                closeKeyboard(activity.getCurrentFocus());
            }
        });

        linear_pop_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_confirm_dialog.setVisibility(View.GONE);
            }
        });

        // Disabled while the request runs. Validation only checks that the fields hold text, so
        // this second check requires every c_ value the request sends to be non-empty. If any is
        // empty, it re-enables the button and shows a toast instead of sending.
        linear_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_confirm_button.setEnabled(false);
                linear_confirm_button.setClickable(false);
                if ((!c_room.equals("")) && (!c_date.equals("")) && (!c_guestName.equals("")) &&
                        (!c_therapistName.equals("")) && (!c_therapy.equals(""))
                        && (!c_country.equals("")) && (!c_duration.equals(""))) {

                    // Swaps the save label for the running progress animation; every reply branch
                    // of addcoplimentaryTherapy swaps them back.
                    thin_save_text_in.setVisibility(View.GONE);
                    linear_preload_save_in.setVisibility(View.VISIBLE);
                    save_animationDrawable_in.start();

                    addcoplimentaryTherapy();
                } else {
                    linear_confirm_button.setEnabled(true);
                    linear_confirm_button.setClickable(true);
                    Toast.makeText(activity,
                            "Something went wrong, try after some time.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The shared result dialog's OK button. Without an expired session, it hides the dialog
        // and the confirmation popup. After a successful save it also notifies the host with
        // "fragmentOMAddTherapy" and removes this fragment. After an expired session, it logs out
        // through LogoutWithService if the stored login flag is still set, then hides the dialog.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        if (therapyAdded) {
                            if (onManagerTherapyComplyAdded != null) {
                                onManagerTherapyComplyAdded.managerTherapyComplyAdded("fragmentOMAddTherapy");
                            }

                            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerTherapyComply");
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                                    R.anim.animation_hide).remove(fragment).commit();
                        }
                    } catch (NullPointerException e) {
                        // Any exception raised while hiding the views or removing the fragment is
                        // logged and dropped, so the OK tap does not propagate it.
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    }
                } else if (sessionExpire) {
                    try {
                        // The logout call runs only while the stored login flag is set; the dialog
                        // is hidden either way.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    }
                }
            }
        });
    }

    /**
     * Sends the c_ values in this order: spa id, room id, date string, member name, therapist id,
     * therapy id, country code and duration value. Every reply branch hides the confirmation popup
     * and stops the progress. Only full success sets therapyAdded and leaves the save and confirm
     * buttons disabled, so the OK button can close the fragment. Every other branch enables both
     * buttons so the user can try again.
     */
    public void addcoplimentaryTherapy() {
        // The logged duration is s_duration, the displayed text, while the request itself sends
        // c_duration.
        Log.d("Fullselected_spa_ID", spa_id);
        Log.d("Fullw_invoice_room", c_room);
        Log.d("Fullw_invoice_date", c_date);
        Log.d("Fullcustomer_id", c_guestName);
        Log.d("w_invoice_therapist_id", c_therapistName);
        Log.d("Fullw_invoice_therapy", c_therapy);
        Log.d("Fullc_country", c_country);
        Log.d("Full_duration", s_duration);
        // Builds the Retrofit service from the activity and enqueues the call. The callbacks below
        // run after the reply or the failure arrives.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).coplimentaryTherapy(spa_id,
                c_room, c_date, c_guestName, c_therapistName, c_therapy, c_country, c_duration).enqueue(new Callback<StatusSessionModelForTherapy>() {
            @Override
            public void onResponse(Call<StatusSessionModelForTherapy> call, Response<StatusSessionModelForTherapy> response) {
                // Three checks in order: an HTTP success code, then the session flag "true", then
                // the status flag "true". Each level has its own outcome in the branches below.
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                linear_pop_confirm_dialog.setVisibility(View.GONE);
                                // Marks the save as done, so the OK handler notifies the host and
                                // removes this fragment.
                                therapyAdded = true;
                                Log.d("FullValid", response.body().getMessage_W());
                                thin_save_text_in.setVisibility(View.VISIBLE);
                                linear_preload_save_in.setVisibility(View.GONE);
                                save_animationDrawable_in.stop();
                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title,
                                        "Success",
                                        thin_session_dialog_message, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        } else {
                            // The server rejected the booking with a message. It is shown under
                            // "Opps...!" and both buttons are enabled again, so the user can
                            // change a field and resend.
                            try {
                                linear_pop_confirm_dialog.setVisibility(View.GONE);
                                Log.d("FullValid", response.body().getMessage_W());
                                thin_save_text_in.setVisibility(View.VISIBLE);
                                linear_preload_save_in.setVisibility(View.GONE);
                                save_animationDrawable_in.stop();
                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message, response.body().getMessage_W());
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                                linear_confirm_button.setEnabled(true);
                                linear_confirm_button.setClickable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        }
                    } else {
                        try {
                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            Log.d("FullValid", response.body().getMessage_W());
                            thin_save_text_in.setVisibility(View.VISIBLE);
                            linear_preload_save_in.setVisibility(View.GONE);
                            save_animationDrawable_in.stop();
                            // The session flag was not "true", so OK will log out instead of
                            // closing. The server message is only logged here, and the dialog
                            // shows a fixed text.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            linear_confirm_button.setEnabled(true);
                            linear_confirm_button.setClickable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        }
                    }
                } else {
                    // Non-2xx reply: the body is not read, a generic message is shown and both
                    // buttons become usable again.
                    try {
                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        Log.d("FullValid", "NOT SUCCESS");
                        thin_save_text_in.setVisibility(View.VISIBLE);
                        linear_preload_save_in.setVisibility(View.GONE);
                        save_animationDrawable_in.stop();
                        CustomGlide.sessionDialogVisible(relative_session_dialog,
                                text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later.");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        linear_confirm_button.setEnabled(true);
                        linear_confirm_button.setClickable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModelForTherapy> call, Throwable t) {
                // Network or conversion failure. It is handled like an HTTP error, with the same
                // generic message and both buttons enabled.
                try {
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    thin_save_text_in.setVisibility(View.VISIBLE);
                    linear_preload_save_in.setVisibility(View.GONE);
                    save_animationDrawable_in.stop();
                    Log.d("STATUSBYTHERAPY", "ON FAILURE");
                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                            text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later.");
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    linear_confirm_button.setEnabled(true);
                    linear_confirm_button.setClickable(true);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                }
            }
        });
    }

    /**
     * Fetches the rooms for spa_id and fills roomsAvailableModel. The room popup's message line
     * shows the outcome: hidden on success, the server message when the status is not "true", and
     * a generic text on HTTP errors or failure. A session flag other than "true" also sets
     * sessionExpire and opens the session dialog.
     */
    public void getRoomsList() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getRoomList(spa_id)
                .enqueue(new Callback<RoomsAvailableModel>() {
                    @Override
                    public void onResponse(Call<RoomsAvailableModel> call, Response<RoomsAvailableModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSession_W().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    try {
                                        thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_room);
                                        // Clearing and refilling the same list keeps the adapter
                                        // and the tap listener working on one object. On every
                                        // error branch the old entries stay in the list.
                                        roomsAvailableModel.clear();
                                        roomsAvailableModel.addAll(response.body().data);
                                        roomsAdapter.notifyDataSetChanged();
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    }
                                } else {
                                    // Status not "true": the server message replaces the loading
                                    // text, and the list keeps its previous entries.
                                    try {
                                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room,
                                                response.body().getMessage_W());
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    }
                                }
                            } else {
                                try {
                                    // From here on, the next OK tap on the session dialog logs out
                                    // instead of closing it.
                                    sessionExpire = true;
                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title,
                                            "Session Expire",
                                            thin_session_dialog_message, "Current Session Expire, Log out.");
                                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room,
                                            response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                }
                            }
                        } else {
                            // HTTP error: a generic text replaces the loading message and the list
                            // is left as it was.
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room,
                                        "Opps...! Somethings went wrong, try again later.");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        }
                    }

                    // Network or parse failure, reported the same way as an HTTP error.
                    @Override
                    public void onFailure(Call<RoomsAvailableModel> call, Throwable t) {
                        try {
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room,
                                    "Opps...! Somethings went wrong, try again later.");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        }
                    }
                });
    }

    /**
     * Same flow as getRoomsList, for the therapists of spa_id. It fills therapistNameModel and
     * reports in the therapist popup's message line.
     */
    public void getTherapistList() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getTherapistNameList(spa_id)
                .enqueue(new Callback<TherapistNameModel>() {
                    @Override
                    public void onResponse(Call<TherapistNameModel> call, Response<TherapistNameModel> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getSession_W().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    try {
                                        thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_therapistName);
                                        therapistNameModel.clear();
                                        therapistNameModel.addAll(response.body().data);
                                        therapistNameAdapter.notifyDataSetChanged();
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    }
                                } else {
                                    try {
                                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName,
                                                response.body().getMessage_W());
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                    }
                                }
                            } else {
                                try {
                                    sessionExpire = true;
                                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                                            text_session_dialog_title,
                                            "Session Expire",
                                            thin_session_dialog_message, "Current Session Expire, Log out.");
                                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName,
                                            response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                                }
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName,
                                        "Opps...! Somethings went wrong, try again later.");
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TherapistNameModel> call, Throwable t) {
                        try {
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName,
                                    "Opps...! Somethings went wrong, try again later.");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        }
                    }
                });
    }

    /**
     * Same flow for therapies, sent with spa_id and c_country, so the list depends on the tapped
     * therapist's country code. It fills therapyNameModel.
     */
    public void getTherapyList() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getTherapyNameList(spa_id,
                c_country).enqueue(new Callback<TherapyNameModel>() {
            @Override
            public void onResponse(Call<TherapyNameModel> call, Response<TherapyNameModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_therapy);
                                therapyNameModel.clear();
                                therapyNameModel.addAll(response.body().data);
                                therapyAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy,
                                        response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy,
                                    response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy,
                                "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    }
                }
            }

            @Override
            public void onFailure(Call<TherapyNameModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy,
                            "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                }
            }
        });
    }

    /**
     * Same flow for durations, sent with spa_id, therapy_id and c_country, so the list depends on
     * both the therapist and the therapy. It fills durationModel.
     */
    public void getDurationList() {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getDurationList(spa_id,
                therapy_id, c_country).enqueue(new retrofit2.Callback<DurationModel>() {
            @Override
            public void onResponse(Call<DurationModel> call, Response<DurationModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_duration);
                                durationModel.clear();
                                durationModel.addAll(response.body().data);
                                durationForAddTherapyAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration,
                                        response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title,
                                    "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration,
                                    response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration,
                                "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                    }
                }
            }

            @Override
            public void onFailure(Call<DurationModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration,
                            "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerTherapyComply");
                }
            }
        });
    }

    //IF MESSAGE AVAILABLE IN THE THIN RECYCLERVIEW POP THEN IT WILL SHOW
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView textView, String message) {
        // Shows a message line above a list popup; the fetches use it for the loading text and for
        // their error messages.
        textView.setText(message);
        textView.setVisibility(View.VISIBLE);
    }

    //IF MESSAGE AVAILABLE IN THE THIN RECYCLERVIEW POP THEN IT WILL HIDE
    public void thinRecyclerPopSelectTextProgressHide(ThineTextView textView) {
        // Empties and hides the message line once a list has loaded.
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    //HIDES THE ROOMS RECYCLERVIEW AND SHOWS THE CLICKED ONE
    public void recyclerViewsHide(RecyclerView recycler_for_selected) {
        // Always hides the room list, then shows the list passed in. When the room picker calls it
        // with the room list, that list ends up visible.
        recycler_for_room_list.setVisibility(View.GONE);
        recycler_for_selected.setVisibility(View.VISIBLE);
    }

    //AFTER SELECT AND GET THE VALUE IT SET THE EVERYTHING TO NOT SELECTED MODE
    public void setDefaultTitleAndBorder(LinearLayout linearLayout, View viewborder) {
        // Clears a field's error state: it hides the marker row and paints the underline with
        // profiletextcol78. onValidationFailed does the opposite.
        linearLayout.setVisibility(View.GONE);
        viewborder.setBackground(ContextCompat.getDrawable(activity, R.color.profiletextcol78));
    }

    /**
     * Runs the validator if it exists and returns the validated flag. The flag changes only in the
     * listener callbacks, so it holds the last result those callbacks recorded.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    /**
     * Validation passed. The save button is usable again, the field texts are copied into the s_
     * fields and c_guestName, the confirmation views are filled and the confirmation popup is
     * shown. Nothing is sent until its confirm button is tapped.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = true;

        // SET VALUE TO THE VARIABLE FOR CONFIRMATION
        s_room = edit_rooms.getText().toString().trim();
        s_date = edit_date.getText().toString().trim();
        s_guestName = edit_name.getText().toString().trim();
        s_therapistName = edit_therapistName.getText().toString().trim();
        s_therapy = edit_therapy.getText().toString().trim();
        s_duration = edit_duration.getText().toString().trim();

        // SET VALUE TO THE CONFIRMATION FIELD
        thin_con_room.setText(s_room);
        // The confirmation shows c_date rather than s_date. Both hold the same text once a date
        // has been picked; before that they differ only in their separators.
        thin_con_date.setText(c_date);
        // The trimmed name becomes c_guestName, which is the value the request sends for the
        // member.
        c_guestName = edit_name.getText().toString().trim();
        thin_con_name.setText(c_guestName);
        thin_con_therapistName.setText(s_therapistName);
        thin_con_therapy.setText(s_therapy);
        thin_con_duration.setText(s_duration);

        // Only this popup's confirm button sends the request.
        linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
    }

    /**
     * Validation failed. The save button is usable again, validated becomes false, and every
     * failing field shows its marker row and gets a startcolor underline.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;

        for (ValidationError error : errors) {
            View failededittext = error.getView();
            error.getCollatedErrorMessage(activity);

            // Each ValidationError names its view, and the view id picks which of the six
            // EditTexts gets marked; any other id marks nothing.
            switch (failededittext.getId()) {
                case R.id.edit_rooms:
                    linear_ava_room.setVisibility(View.VISIBLE);
                    view_room.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_date:
                    linear_ava_date.setVisibility(View.VISIBLE);
                    view_date.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_name:
                    linear_ava_name.setVisibility(View.VISIBLE);
                    view_name.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_therapistName:
                    linear_ava_therapistName.setVisibility(View.VISIBLE);
                    view_therapistName.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_therapy:
                    linear_ava_therapy.setVisibility(View.VISIBLE);
                    view_therapy.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_duration:
                    linear_ava_duration.setVisibility(View.VISIBLE);
                    view_duration.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
            }
        }
    }

    //DATE CHOOSING
    public void getAndsetDate(int day, int month, int year) {
        // API 21 and above use the platform DatePickerDialog, seeded with the arguments. Older
        // versions use the wdullaer material picker in its VERSION_2 style, seeded from the
        // fields. Both listeners store the pick the same way.
        if (Build.VERSION.SDK_INT >= 21) {
            DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    myDay = dayOfMonth;
                    myMonth = month;
                    myYear = year;
                    // The picked month is zero based, so getMonthNumber adds one and pads it:
                    // picking day 7 of month index 11 gives the year followed by "/12/7". The
                    // field shows exactly this c_date.
                    c_date = myYear + "/" + getMonthNumber(myMonth) + "/" + myDay;
                    edit_date.setText(c_date);
                }
            };

            // The platform picker takes year, month and day in that order, with the month zero
            // based like myMonth.
            DatePickerDialog dd = new DatePickerDialog(activity, datePickerDialog, year, month, day);
            dd.show();
        } else {
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialogMaterial =
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                                              int year, int month, int dayOfMonth) {
                            myDay = dayOfMonth;
                            myMonth = month;
                            myYear = year;
                            c_date = myYear + "/" + getMonthNumber(myMonth) + "/" + myDay;
                            edit_date.setText(c_date);
                        }
                    },
                    myYear, myMonth, myDay
            );

            datePickerDialogMaterial.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);

            // Shown through the activity's platform fragment manager, which this picker's show
            // method takes, under its own tag.
            datePickerDialogMaterial.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }

    }

    //ON ATTACHED
    @Override
    public void onAttach(Context context) {
        // Casts the host activity to the callback interface. A host that does not implement it
        // leaves onManagerTherapyComplyAdded null after the ClassCastException is logged.
        super.onAttach(context);
        try {
            onManagerTherapyComplyAdded = (onManagerTherapyComplyAdded) getActivity();
        } catch (ClassCastException e) {
            Log.d("Exception", "FROM FragmentManagerTherapyCopmly");
        }
    }

    /**
     * Implemented by the host activity. It is called when OK is tapped after a successful save,
     * with the text "fragmentOMAddTherapy".
     */
    public interface onManagerTherapyComplyAdded {
        public void managerTherapyComplyAdded(String message);
    }

    //CLOHING KEYBOARD
    public void closeKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the given view. getCurrentFocus can
        // return null when nothing has focus; the resulting exception is caught and logged, so
        // callers may pass null.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FRO HIDE KEYBOARD");
        }

    }

    //GETTING MONTH NUMBER STRING FROM MONTH NUMBER INT
    public String getMonthNumber(int month) {
        // Turns a zero-based month into a two-digit, one-based string: 0 gives "01", 8 gives "09"
        // and 9 gives "10". For 0 to 11 this matches String.format("%02d", month + 1).
        if (month == 0) {
            return "01";
        } else if (month == 1) {
            return "02";
        } else if (month == 2) {
            return "03";
        } else if (month == 3) {
            return "04";
        } else if (month == 4) {
            return "05";
        } else if (month == 5) {
            return "06";
        } else if (month == 6) {
            return "07";
        } else if (month == 7) {
            return "08";
        } else if (month == 8) {
            return "09";
        } else if (month == 9) {
            return "10";
        } else if (month == 10) {
            return "11";
        } else {
            // 11 lands here, and so does any value outside 0 to 10, including negatives; all of
            // them give "12".
            return "12";
        }
    }
}
