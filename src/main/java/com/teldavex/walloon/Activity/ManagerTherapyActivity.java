/*
 * Runs the manager's form for booking a therapy session. The guest comes from a picker activity or
 * is typed in. Room, date, membership package, therapist, therapy and duration are then chosen in
 * turn from server-loaded popups, and the price fetched for that combination feeds a cash and
 * other-amount split. Choices land in paired fields: c_ values are sent to the server and s_
 * values are shown in the confirm panel, and each selector clears every choice made after it.
 * Saving runs annotation validation, then the amount checks, then the confirm panel, whose button
 * calls addTherapy.
 */
package com.teldavex.walloon.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.DurationForAddTherapyAdapter;
import com.teldavex.walloon.Adapter.GuestListLiveAdapter;
import com.teldavex.walloon.Adapter.GuestMemshipForTherapyAddAdapter;
import com.teldavex.walloon.Adapter.RoomsAdapter;
import com.teldavex.walloon.Adapter.TherapistNameAdapter;
import com.teldavex.walloon.Adapter.TherapyAdapter;
import com.teldavex.walloon.Fragments.FragmentAddOrSelectGuest;
import com.teldavex.walloon.Fragments.FragmentManagerTherapyComply;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.DurationModel;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.Model.GuestMemshipForTherapyAddModel;
import com.teldavex.walloon.Model.PriceForAddTherapyModel;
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
 * All form state lives in fields shared by the text watchers, click handlers and Retrofit
 * callbacks. Retrofit delivers enqueue callbacks on the Android main thread, so these handlers
 * never run concurrently. The class also receives the validator's two callbacks and the comply
 * fragment's completion callback.
 */
public class ManagerTherapyActivity extends AppCompatActivity implements Validator.ValidationListener, FragmentManagerTherapyComply.onManagerTherapyComplyAdded{
    private static final String TAG = ManagerTherapyActivity.class.getSimpleName();
    private Activity activity;
    private PreferencesFile preferencesFile;
    /**
     * Spa id sent with every request. It stays empty unless the stored login flag is set when
     * onCreate runs, and in that case every request carries an empty spa id.
     */
    private String spa_id = "";

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private LinearLayout linear_close,linear_add_comply,linear_mem_select,linear_ava_room,linear_ava_date,
            linear_ava_contact_number,linear_ava_mem_select,linear_ava_therapistName,linear_ava_therapy,
            linear_ava_duration,linear_ava_price,linear_ava_cash,linear_ava_other,
            linear_radio_cc,linear_radio_check,linear_radio_online,linear_price,linear_payment_method,
            linear_save, linear_save_button,linear_pop_for_room,linear_pop_for_package,linear_pop_for_therapistName,
            linear_pop_for_therapy,linear_pop_for_duration,linear_mem_paid,linear_pop_confirm_dialog,
            linear_con_guestName,linear_con_contactNumber,linear_con_mem_packager,linear_con_price,linear_con_amount,
            linear_confirm_button,linear_preload_save_in, linear_ava_name,linear_dis_in_per,linear_dis_in_amo,
            linear_ava_dis,linear_ava_dis_sel,linear_otamo_nearby,linear_otamo_paytm,linear_otamo_card,
            linear_pop_for_otamo,linear_taken_by,linear_ava_taken_by;


    /**
     * Fields without validation annotations. The cash and other amounts are checked by hand, in
     * the cash watcher and in onValidationSucceeded, rather than by the validator.
     */
    private EditText edit_contact_number,edit_membership_select,edit_cash,edit_other,edit_discount,
            edit_select_discount,edit_amo_type;
    @NotEmpty
    private EditText edit_therapy,edit_date,edit_duration,edit_price,edit_therapistName,edit_rooms,edit_taken_by;
    /**
     * After a picker selection this field holds the name followed by the master id in parentheses,
     * so the length rule is checked against that combined text rather than the bare name.
     */
    @Length(min = 3, max = 1000, message = "Profile name must be between 3 and 1000 characters long.")
    @NotEmpty
    private EditText edit_guestselect;

    private View view_room,view_date,view_name,view_contact_number,view_mem_select,view_therapistName,view_therapy, view_duration,
            view_price,view_cash,view_other,view_dis_select,view_discount,view_amo_type,view_taken_by;

    private RadioButton radio_cc,radio_check,radio_online;

    private TextView text_error_price,text_session_dialog_title;

    private ThineTextView thin_recycler_pop_room,thin_recycler_pop_package,thin_recycler_pop_therapistName,
            thin_recycler_pop_therapy,thin_recycler_pop_duration,thin_con_room,thin_con_date,thin_con_guestname,
            thin_save_text_in,thin_con_contact_number,thin_con_mam_package,thin_con_therapistName,thin_con_therapy,
            thin_con_duration,thin_con_price,thin_con_cash,thin_con_other,thin_session_dialog_message,thin_con_taken_by;

    private String s_country = "";
    private RecyclerView recycler_for_room_list,recycler_for_package_list,recycler_for_therapist_list,
            recycler_for_therapy_list,recycler_for_duration_list,recycler_guest;
    private RoomsAdapter roomsAdapter;
    private ArrayList<RoomsAvailableModel.Data> roomsAvailableModel;
    private LinearLayoutManager roomslayoutManager,layoutManager;

    private GuestMemshipForTherapyAddAdapter guestMemshipForTherapyAddAdapter;
    private ArrayList<GuestMemshipForTherapyAddModel.Date> guestMemshipForTherapyAddModel;
    private LinearLayoutManager packagelayoutManager;

    private TherapistNameAdapter therapistNameAdapter;
    private ArrayList<TherapistNameModel.Data> therapistNameModel;
    private LinearLayoutManager therapistlayoutManager;

    private TherapyAdapter therapyAdapter;
    private ArrayList<TherapyNameModel.Data> therapyNameModel;
    private LinearLayoutManager therapylayoutManager;

    private DurationForAddTherapyAdapter durationForAddTherapyAdapter;
    private ArrayList<DurationModel.Data> durationModel;
    private LinearLayoutManager durationlayoutManager;

    /**
     * look_for is passed unchanged to the guest search. mem_yes is "1" for a member guest, "0" for
     * a non-member or typed name, and empty when no guest is set. package_is_mem is "YES" when a
     * membership package pays and "NO" for a paid visit; it decides whether price and payment are
     * checked on save. therapy_id mirrors c_therapy and feeds the duration and price lookups.
     */
    private String guest_name = "",look_for = "3",guest_id = "",mem_yes = "",therapy_id = "",package_is_mem = "NO";
    private GuestListLiveAdapter guestListLiveAdapter;
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private ProgressBar pregress_live;
    /**
     * sessionExpire is set by any reply reporting an ended session and makes the dialog's OK
     * button log out. therapyAdded is set only on a successful save and makes OK close the screen
     * with a result.
     */
    private boolean sessionExpire = false,therapyAdded = false;
    private Handler handler;

    private RelativeLayout relative_session_dialog;
    private Animation animShow,animHide,animRightShow,animRightHide,animLeftShow,animLeftHide,animHidetop,animShowtop;
    private LinearLayout linear_session_ok;
    // animationDrawable
    private AnimationDrawable save_animationDrawable_in;
    private ImageView image_progress_save_in;

    // validator
    protected Validator validator;
    /**
     * Outcome of the last validation, written by onValidationSucceeded and onValidationFailed and
     * returned by validate().
     */
    protected boolean validated = false;
    private FragmentManager fragmentManager;
    private FragmentAddOrSelectGuest fragmentAddOrSelectGuest;
    private FragmentManagerTherapyComply fragmentManagerTherapyComply;

    /**
     * Price minus cash, computed by the cash watcher and written into the other field.
     */
    private int otheramount = 0;
    private Calendar calendar;
    /**
     * Date last chosen. myMonth is 0-based, as Calendar and both pickers give it. These values
     * seed the pickers and build c_date.
     */
    private int myDay,myMonth,myYear;

    /**
     * c_ values are what addTherapy sends. They are ids for the room, therapist, therapy and
     * package, the duration value, and amounts as digit strings. c_guestName holds the picked
     * guest's id, not the name. c_pay_type is "1" for radio_cc, "2" for radio_check and "3" for
     * radio_online.
     */
    private String c_room = "",c_date = "",c_guestName = "",c_number = "",c_mem = "",c_therapistName = "",
            c_therapy = "",c_country = "",c_duration = "",c_price = "",c_cash = "",c_pay_type = "",c_other = "" ;

    // for session data
    private String s_room = "",s_guestName = "",s_number = "",s_mem = "",s_therapistName = "",s_therapy = "",
    s_duration = "",s_pay_type = "";

    /**
     * taken_by_name is sent as the person taking the therapy. taken_by is "1" when that name
     * equals the guest field text, "0" when it differs, and empty after a reset.
     */
    private String taken_by_name = "",taken_by ="";

    /**
     * Appointment id from the picker result. A missing extra, an empty string and the text "null"
     * all become empty here.
     */
    private String c_apt_id = "";
    /**
     * isReal is true only after a guest is picked from the member picker. isRealName is the bare
     * guest name sent with the save; for a typed guest, finalDataForConfirm copies the typed text
     * into it.
     */
    private boolean isReal = false;
    private String isRealName = "";
    /**
     * Watcher that refreshes the live guest search and resets guest-dependent state whenever the
     * guest text changes.
     */
    TextWatcher guestLiveWathcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The spinner is shown here. It is hidden by the guest list's layout listener once
            // rows appear, or by getGuestLive's non-success branches.
            pregress_live.setVisibility(View.VISIBLE);
            guest_name = edit_guestselect.getText().toString().trim();
            // getGuestLive sends guest_name, so the trimmed text is stored before the call.
            getGuestLive();
            // Any change clears the guest error row. The catches only log, so a failing view call
            // does not stop the resets that follow.
            try {
                setDefaultTitleAndBorder(linear_ava_name,view_name);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
            } catch (Exception e) {
                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
            }

            // An emptied guest field returns the form to its blank state. The membership and
            // payment rows are shown again, and the contact field becomes editable. Every guest,
            // package, therapist, therapy, duration, amount and pay-type value is cleared so none
            // of them carries over to the next guest.
            if(edit_guestselect.getText().toString().length() <= 0){

                linear_mem_select.setVisibility(View.VISIBLE);
                edit_membership_select.setText("");
                linear_price.setVisibility(View.VISIBLE);
                linear_payment_method.setVisibility(View.VISIBLE);
                edit_contact_number.setText("");
                edit_contact_number.setFocusable(true);
                edit_contact_number.setClickable(true);
                edit_therapistName.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");
                // Price is cleared before cash. When the cash watcher fires on the next line, it
                // therefore copies an empty price into other rather than a stale amount.
                edit_price.setText("");
                edit_cash.setText("");
                edit_other.setText("");

                guest_id = "";
                c_guestName = "";
                s_guestName = "";
                c_number = "";
                s_number = "";
                mem_yes = "";
                package_is_mem = "NO";
                c_pay_type = "";
                s_pay_type = "";
                c_mem = "";
                s_mem = "";

                c_therapistName = "";
                s_therapistName = "";

                c_therapy = "";
                s_therapy = "";


                c_country = "";
                s_country = "";

                c_duration = "";
                s_duration = "";

                c_price = "";
                c_cash = "";
                c_other = "";
            }

            // Text that differs from the picked guest's bare name marks the guest as typed: isReal
            // is off, the guest counts as a non-member, and no package is set. A picked guest's
            // field text is "name(id)" while isRealName is only the name, so a fire of this
            // watcher right after a pick also takes this branch.
            if(edit_guestselect.getText().toString().length() > 0 && !isRealName.equals(edit_guestselect.getText().toString().trim())){
                isReal = false;
                mem_yes = "0";

                c_mem = "";
                s_mem = "";
                package_is_mem = "NO";
            }

            // Any guest change drops the taken-by name. Clearing edit_taken_by fires its own
            // watcher, which writes taken_by; these lines run after that and leave all three
            // values empty.
            if(edit_taken_by.getText().toString().length() > 0){
                edit_taken_by.setText("");
                taken_by_name = "";
                taken_by = "";
            }

            if(linear_taken_by.getVisibility() == View.VISIBLE){
                linear_taken_by.setVisibility(View.GONE);
            }

            edit_contact_number.setFocusableInTouchMode(true);
            edit_contact_number.setClickable(true);
        }
    };

    /**
     * Hides the membership selector whenever the guest text is empty.
     */
    TextWatcher memberPackageShowHide = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(edit_guestselect.getText().toString().length() < 1){
                linear_mem_select.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Watcher on the cash field. It keeps other equal to price minus cash, picks a default payment
     * mode when part of the price is not cash, and reinstalls the over-price input filter.
     */
    TextWatcher checkcashAmount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When both price and cash hold text, the split is recomputed. When either is empty,
            // other simply takes the price text.
            if(edit_cash.getText().toString().length() > 0 && edit_price.getText().toString().length() > 0){
                int price = Integer.parseInt(edit_price.getText().toString().trim());
                int cash = Integer.parseInt(edit_cash.getText().toString().trim());
                // Cash above price shows the cash error row with a red underline and empties
                // other. Example: price 1000 and cash 1200 show the error.
                if(price < cash){
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    edit_other.setText("");
                }else {
                    // Example: price 1000 and cash 600 give otheramount 400, which is written to
                    // other. If neither radio_check nor radio_online is already on, radio_cc is
                    // checked and the pay type becomes "1". Price 1000 and cash 1000 give 0: other
                    // is emptied, all radios are unchecked and the pay type is reset, meaning the
                    // whole price is cash.
                    otheramount = price - cash;
                    if(otheramount == 0){
                        edit_other.setText("");
                        radio_cc.setChecked(false);
                        radio_check.setChecked(false);
                        radio_online.setChecked(false);
                        c_pay_type = "";
                        s_pay_type = "";
                    }else {
                        if(!radio_check.isChecked() && !radio_online.isChecked()){
                            radio_cc.setChecked(true);
                            radio_check.setChecked(false);
                            radio_online.setChecked(false);
                            c_pay_type = "1";
                            s_pay_type = "1";
                        }
                        edit_other.setText(String.valueOf(otheramount));
                    }
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                }
            }else {
                // With cash empty, other takes the full price text. With price empty, other
                // becomes empty too. Example: price 800 with cash cleared gives other 800.
                edit_other.setText(edit_price.getText().toString().trim());
                setDefaultTitleAndBorder(linear_ava_cash,view_cash);
            }

            // Runs on every change. setFilters replaces the field's whole filter array with the
            // over-price filter, so that filter is the only one left on the cash field.
            edit_cash.setFilters(new InputFilter[] { checkOtherAmountFileter });

        }
    };

    /**
     * Filter that rejects new input while the contact field already holds more than ten
     * characters. It checks the text before the edit, not the result after it.
     */
    private InputFilter checkMobileNumberValidation = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try{
                if(source != null) {
                    if (edit_contact_number.getText().toString().length() > 10) {
                        return "";
                    }
                }
            }catch (Exception e){
            }
            return null;
        }
    };

    /**
     * Filter for the cash field. It reads price and the current cash text before the edit, and
     * when cash is already above price it replaces incoming text with nothing. Deletions arrive
     * with an empty source, so they still go through and cash can be brought back down. Empty
     * fields count as 0, and a parse failure falls into the catch, which accepts the edit.
     */
    private InputFilter checkOtherAmountFileter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try{
                int price = 0,cash = 0;
                if(edit_price.getText().toString().length() > 0){
                    price = Integer.parseInt(edit_price.getText().toString().trim());
                }
                if(edit_cash.getText().toString().length() > 0){
                    cash = Integer.parseInt(edit_cash.getText().toString().trim());
                }
                if(source != null) {
                    if (price < cash) {
                        return "";
                    }
                }
            }catch (Exception e){
            }
            return null;
        }
    };


    /**
     * Watcher on the taken-by field. It records the name and whether it matches the guest text
     * exactly.
     */
    TextWatcher takenByTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any edit clears the taken-by error row.
            setDefaultTitleAndBorder(linear_ava_taken_by,view_taken_by);

            String name= "";
            if(edit_guestselect.getText().toString().length() > 0){
                name = edit_guestselect.getText().toString().trim();
            }else{
                name = "";
            }
            String takenName = "";
            if(edit_taken_by.getText().toString().length() > 0){
                takenName = edit_taken_by.getText().toString().trim();
            }else{
                takenName = "";
            }

            // The comparison is exact after trimming. A guest field of "Name(12)" against a
            // taken-by of "Name" gives "0". For this reason callectdatafromanotheravtivity sets
            // "1" itself after filling this field.
            if(takenName.equals(name)){
                taken_by = "1";
            }else{
                taken_by = "0";
            }

            // The name stored is always the trimmed field text, whether or not it matches the
            // guest.
            taken_by_name = edit_taken_by.getText().toString().trim();
        }
    };

    /**
     * Request code for the guest picker. onActivityResult applies only results that carry this
     * code.
     */
    private int RESULT_CODE_FOR_GET = 897;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_therapy);
        activity = ManagerTherapyActivity.this;

        // Receiver for local broadcasts. A registration-complete broadcast subscribes to the
        // "global" messaging topic and logs the stored token. A push message is turned into a
        // system notification. It is registered in onResume and unregistered in onPause and
        // onDestroy.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String t = intent.getStringExtra("title");
                    String m = intent.getStringExtra("message");
                    intent.getStringExtra("imageUrl");
                    String ts = intent.getStringExtra("timestamp");

                    NotificationUtilsFirebase notificationUtilsFirebase = new NotificationUtilsFirebase(ManagerTherapyActivity.this);
                    // The flags are set on the received broadcast intent, which is then handed on
                    // as the notification's intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtilsFirebase.showNotificationMessage(t,m,ts,intent);

                }
            }
        };

        // Logs the stored token once at start, before any broadcast can arrive.
        displayFirebaseRegId();

        preferencesFile = new PreferencesFile(activity);
        // Without a stored login, spa_id stays empty and every request is sent with an empty spa
        // id.
        if (preferencesFile.getLogin()) {
            spa_id = preferencesFile.getsingle_spa_id();
        }

        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // The default booking date is today as day-month-year with dashes. The month is padded but
        // the day is not: day 7 with month index 10 gives "7-11-" followed by the year. The date
        // field shows the same parts with slashes.
        c_date = String.valueOf(myDay)+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myYear);

        // The handler and lists are created before the views and before any intent data is
        // applied. callectdatafromanotheravtivity posts to this handler, and each adapter is built
        // around one of these list instances.
        handler = new Handler();
        roomsAvailableModel = new ArrayList<>();
        guestListLiveModel = new ArrayList<>();
        guestMemshipForTherapyAddModel = new ArrayList<>();
        therapistNameModel = new ArrayList<>();
        therapyNameModel = new ArrayList<>();
        durationModel = new ArrayList<>();

        linear_close = (LinearLayout) findViewById(R.id.linear_close);
        linear_add_comply = (LinearLayout) findViewById(R.id.linear_add_comply);
        linear_mem_select = (LinearLayout) findViewById(R.id.linear_mem_select);

        edit_rooms = (EditText) findViewById(R.id.edit_rooms);
        edit_date = (EditText) findViewById(R.id.edit_date);
        c_date = String.valueOf(myDay)+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myYear);
        edit_date.setText(String.valueOf(myDay)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myYear));

        edit_guestselect = (EditText) findViewById(R.id.edit_guestselect);
        // Not focusable, so a tap opens the guest picker instead of the keyboard.
        edit_guestselect.setFocusable(false);
        edit_contact_number = (EditText) findViewById(R.id.edit_contact_number);
        edit_membership_select = (EditText) findViewById(R.id.edit_membership_select);
        edit_therapistName = (EditText) findViewById(R.id.edit_therapistName);
        edit_therapy = (EditText) findViewById(R.id.edit_therapy);
        edit_duration = (EditText) findViewById(R.id.edit_duration);
        edit_price = (EditText) findViewById(R.id.edit_price);

        edit_cash = (EditText) findViewById(R.id.edit_cash);
        // checkcashAmount is attached to edit_cash here, and takenByTextWatcher is attached to
        // edit_taken_by just below. Any programmatic setText on these two fields fires them.
        edit_cash.addTextChangedListener(checkcashAmount);
        edit_other = (EditText) findViewById(R.id.edit_other);
        edit_taken_by = (EditText) findViewById(R.id.edit_taken_by);
        edit_taken_by.addTextChangedListener(takenByTextWatcher);
        linear_taken_by = (LinearLayout) findViewById(R.id.linear_taken_by);

        // Each linear_ava_ row is a field's error line and each view_ is the field's underline.
        // onValidationFailed shows the row and colours the line, and setDefaultTitleAndBorder
        // undoes both.
        linear_ava_room = (LinearLayout) findViewById(R.id.linear_ava_room);
        linear_ava_date = (LinearLayout) findViewById(R.id.linear_ava_date);
        linear_ava_name = (LinearLayout) findViewById(R.id.linear_ava_name);
        linear_ava_contact_number = (LinearLayout) findViewById(R.id.linear_ava_contact_number);
        linear_ava_mem_select = (LinearLayout) findViewById(R.id.linear_ava_mem_select);
        linear_ava_therapistName = (LinearLayout) findViewById(R.id.linear_ava_therapistName);
        linear_ava_therapy = (LinearLayout) findViewById(R.id.linear_ava_therapy);
        linear_ava_duration = (LinearLayout) findViewById(R.id.linear_ava_duration);
        linear_ava_price = (LinearLayout) findViewById(R.id.linear_ava_price);
        linear_ava_cash = (LinearLayout) findViewById(R.id.linear_ava_cash);
        linear_ava_other = (LinearLayout) findViewById(R.id.linear_ava_other);
        linear_ava_taken_by = (LinearLayout) findViewById(R.id.linear_ava_taken_by);

        view_room= (View) findViewById(R.id.view_room);
        view_date= (View) findViewById(R.id.view_date);
        view_name= (View) findViewById(R.id.view_name);
        view_contact_number= (View) findViewById(R.id.view_contact_number);
        view_mem_select= (View) findViewById(R.id.view_mem_select);
        view_therapistName= (View) findViewById(R.id.view_therapistName);
        view_therapy= (View) findViewById(R.id.view_therapy);
        view_duration= (View) findViewById(R.id.view_duration);
        view_price= (View) findViewById(R.id.view_price);
        view_cash= (View) findViewById(R.id.view_cash);
        view_other= (View) findViewById(R.id.view_other);
        view_taken_by= (View) findViewById(R.id.view_taken_by);

        text_error_price = (TextView) findViewById(R.id.text_error_price);

        // Payment-mode rows and their radio buttons. A tap on either the row or the radio goes
        // through checkRadio.
        linear_radio_cc = (LinearLayout) findViewById(R.id.linear_radio_cc);
        linear_radio_check = (LinearLayout) findViewById(R.id.linear_radio_check);
        linear_radio_online = (LinearLayout) findViewById(R.id.linear_radio_online);
        radio_cc = (RadioButton) findViewById(R.id.radio_cc);
        radio_check = (RadioButton) findViewById(R.id.radio_check);
        radio_online = (RadioButton) findViewById(R.id.radio_online);
        linear_price = (LinearLayout) findViewById(R.id.linear_price);
        linear_payment_method = (LinearLayout) findViewById(R.id.linear_payment_method);
        linear_save = (LinearLayout) findViewById(R.id.linear_save);
        linear_save_button = (LinearLayout) findViewById(R.id.linear_save_button);

        // One popup per picker. Each popup has a status line that shows loading text, server
        // messages or errors until rows arrive.
        linear_pop_for_room = (LinearLayout) findViewById(R.id.linear_pop_for_room);
        thin_recycler_pop_room = (ThineTextView) findViewById(R.id.thin_recycler_pop_room);
        linear_pop_for_package = (LinearLayout) findViewById(R.id.linear_pop_for_package);
        thin_recycler_pop_package = (ThineTextView) findViewById(R.id.thin_recycler_pop_package);
        linear_pop_for_therapistName = (LinearLayout) findViewById(R.id.linear_pop_for_therapistName);
        thin_recycler_pop_therapistName = (ThineTextView) findViewById(R.id.thin_recycler_pop_therapistName);
        linear_pop_for_therapy = (LinearLayout) findViewById(R.id.linear_pop_for_therapy);
        thin_recycler_pop_therapy = (ThineTextView) findViewById(R.id.thin_recycler_pop_therapy);
        linear_pop_for_duration = (LinearLayout) findViewById(R.id.linear_pop_for_duration);
        thin_recycler_pop_duration = (ThineTextView) findViewById(R.id.thin_recycler_pop_duration);

        linear_mem_paid = (LinearLayout) findViewById(R.id.linear_mem_paid);

        // Confirm panel. finalDataForConfirm fills its thin_con_ texts and toggles these rows by
        // guest type and payment type.
        linear_pop_confirm_dialog = (LinearLayout) findViewById(R.id.linear_pop_confirm_dialog);
        linear_con_guestName = (LinearLayout) findViewById(R.id.linear_con_guestName);
        linear_con_contactNumber = (LinearLayout) findViewById(R.id.linear_con_contactNumber);
        linear_con_mem_packager = (LinearLayout) findViewById(R.id.linear_con_mem_packager);
        linear_con_price = (LinearLayout) findViewById(R.id.linear_con_price);
        linear_con_amount = (LinearLayout) findViewById(R.id.linear_con_amount);

        thin_con_room = (ThineTextView) findViewById(R.id.thin_con_room);
        thin_con_date = (ThineTextView) findViewById(R.id.thin_con_date);
        thin_con_guestname = (ThineTextView) findViewById(R.id.thin_con_guestname);
        thin_con_contact_number = (ThineTextView) findViewById(R.id.thin_con_contact_number);
        thin_con_mam_package = (ThineTextView) findViewById(R.id.thin_con_mam_package);
        thin_con_therapistName = (ThineTextView) findViewById(R.id.thin_con_therapistName);
        thin_con_therapy = (ThineTextView) findViewById(R.id.thin_con_therapy);
        thin_con_duration = (ThineTextView) findViewById(R.id.thin_con_duration);
        thin_con_price = (ThineTextView) findViewById(R.id.thin_con_price);
        thin_con_cash = (ThineTextView) findViewById(R.id.thin_con_cash);
        thin_con_other = (ThineTextView) findViewById(R.id.thin_con_other);
        thin_con_taken_by = (ThineTextView) findViewById(R.id.thin_con_taken_by);

        linear_confirm_button = (LinearLayout) findViewById(R.id.linear_confirm_button);
        linear_preload_save_in = (LinearLayout) findViewById(R.id.linear_preload_save_in);
        image_progress_save_in = (ImageView) findViewById(R.id.image_progress_save_in);
        // The save animation is the background drawable set here. It is started when confirm is
        // tapped and stopped in every addTherapy outcome.
        image_progress_save_in.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_in = (AnimationDrawable) image_progress_save_in.getBackground();
        thin_save_text_in = (ThineTextView) findViewById(R.id.thin_save_text_in);

        // Each list's ArrayList is the one its adapter was built with. Responses therefore clear
        // and refill that list and call notifyDataSetChanged, rather than creating a new adapter.
        recycler_for_room_list = (RecyclerView) findViewById(R.id.recycler_for_room_list);
        roomsAdapter = new RoomsAdapter(activity,roomsAvailableModel);
        roomslayoutManager = new LinearLayoutManager(activity);
        recycler_for_room_list.setLayoutManager(roomslayoutManager);
        recycler_for_room_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_room_list.setAdapter(roomsAdapter);
        recycler_for_room_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalSessionList = recycler_for_room_list.getChildCount();
            }
        });

        recycler_for_package_list = (RecyclerView) findViewById(R.id.recycler_for_package_list);
        guestMemshipForTherapyAddAdapter = new GuestMemshipForTherapyAddAdapter(activity,guestMemshipForTherapyAddModel);
        packagelayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_list.setLayoutManager(packagelayoutManager);
        recycler_for_package_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_list.setAdapter(guestMemshipForTherapyAddAdapter);
        recycler_for_package_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalSessionList = recycler_for_package_list.getChildCount();
            }
        });

        pregress_live = (ProgressBar) findViewById(R.id.pregress_live);
        recycler_guest = (RecyclerView) findViewById(R.id.recycler_guest);
        guestListLiveAdapter = new GuestListLiveAdapter(activity,guestListLiveModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);
        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_guest, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {



            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));
        // Hides the search spinner as soon as the guest list has laid out at least one row.
        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalLiveList = recycler_guest.getChildCount();
                if(totalLiveList > 0){
                    pregress_live.setVisibility(View.GONE);
                }
            }
        });

        recycler_for_therapist_list = (RecyclerView) findViewById(R.id.recycler_for_therapist_list);
        therapistNameAdapter = new TherapistNameAdapter(activity,therapistNameModel);
        therapistlayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapist_list.setLayoutManager(therapistlayoutManager);
        recycler_for_therapist_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapist_list.setAdapter(therapistNameAdapter);
        recycler_for_therapist_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalSessionList = recycler_for_therapist_list.getChildCount();
            }
        });

        recycler_for_therapy_list = (RecyclerView) findViewById(R.id.recycler_for_therapy_list);
        therapyAdapter = new TherapyAdapter(activity,therapyNameModel);
        therapylayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapy_list.setLayoutManager(therapylayoutManager);
        recycler_for_therapy_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapy_list.setAdapter(therapyAdapter);
        recycler_for_therapy_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalSessionList = recycler_for_therapy_list.getChildCount();
            }
        });

        recycler_for_duration_list = (RecyclerView) findViewById(R.id.recycler_for_duration_list);
        durationForAddTherapyAdapter = new DurationForAddTherapyAdapter(activity,durationModel);
        durationlayoutManager = new LinearLayoutManager(activity);
        recycler_for_duration_list.setLayoutManager(durationlayoutManager);
        recycler_for_duration_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_duration_list.setAdapter(durationForAddTherapyAdapter);
        recycler_for_duration_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalSessionList = recycler_for_duration_list.getChildCount();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry, including the first, so no earlier fragment transaction
        // remains on the stack.
        getSupportFragmentManager().popBackStack (null, FragmentManager. POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = (RelativeLayout) findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) findViewById(R.id.linear_session_ok);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);
        animLeftShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animShowtop = AnimationUtils.loadAnimation(activity, R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_top);

        /// call bundle data
        if (getIntent().getExtras() != null) {
            // Extras from the launching intent are applied like a picker result and pre-fill the
            // guest. This runs after every view and the handler exist, but before the validator
            // and the click listeners are set up.
            callectdatafromanotheravtivity(getIntent());
            Log.d("callectiondatafrom","YES");
        } else {
            Log.d("callectiondatafrom","YES");
        }

        // Saripaar reads this activity's annotated fields and reports to onValidationSucceeded or
        // onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        clickEvent();
    }

    /**
     * Reads the token stored under "regId" in the "ah_firebase" preferences. It only logs the
     * token, or logs that none was found.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.d("FirebaseRegId",regId);
        else
            Log.d("FirebaseRegId","not get");
    }

    /**
     * Back closes the topmost overlay first, in this order: guest fragment, comply fragment
     * (unless it handles back itself), confirm panel, then each picker popup. While the session
     * dialog is shown, back is swallowed. Only when nothing is open does the activity handle back
     * normally.
     */
    @Override
    public void onBackPressed() {
        if(fragmentAddOrSelectGuest != null && fragmentAddOrSelectGuest.isVisible()){
            Fragment fragmentAddOrSelectGuest = getSupportFragmentManager().findFragmentByTag ( "fragmentAddOrSelectGuest" );
            fragmentManager.beginTransaction ().setCustomAnimations (R.anim.animation_show, R.anim.animation_hide ).remove (fragmentAddOrSelectGuest).commit ();
        }else if(fragmentManagerTherapyComply != null && fragmentManagerTherapyComply.isVisible()){
            // backPressed() returning true means the fragment consumed the press, so the fragment
            // is left in place.
            if(!fragmentManagerTherapyComply.backPressed()) {
                // Looked up by the tag given when it was added in clickEvent, so the two tag
                // strings must stay identical.
                Fragment fragmentManagerTherapyComply = getSupportFragmentManager().findFragmentByTag("fragmentManagerTherapyComply");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentManagerTherapyComply).commit();
            }
        }else if(linear_pop_confirm_dialog != null && linear_pop_confirm_dialog.getVisibility() == View.VISIBLE){
            linear_pop_confirm_dialog.setVisibility(View.GONE);
        }else if(linear_pop_for_room != null && linear_pop_for_room.getVisibility() == View.VISIBLE){
            linear_pop_for_room.setVisibility(View.GONE);
        }else if(linear_pop_for_package != null && linear_pop_for_package.getVisibility() == View.VISIBLE){
            linear_pop_for_package.setVisibility(View.GONE);
        }else if(linear_pop_for_therapistName != null && linear_pop_for_therapistName.getVisibility() == View.VISIBLE){
            linear_pop_for_therapistName.setVisibility(View.GONE);
        }else if(linear_pop_for_therapy != null && linear_pop_for_therapy.getVisibility() == View.VISIBLE){
            linear_pop_for_therapy.setVisibility(View.GONE);
        }
        else if(linear_pop_for_duration != null && linear_pop_for_duration.getVisibility() == View.VISIBLE){
            linear_pop_for_duration.setVisibility(View.GONE);
        }else if(relative_session_dialog != null && relative_session_dialog.getVisibility() == View.VISIBLE){
            // back is ignored while the session dialog is shown
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Searches guests by the current guest_name for this spa and refills the shared live list. A
     * session-ended reply sets sessionExpire and opens the session dialog. HTTP errors and network
     * failures open a generic error dialog.
     */
    public void getGuestLive(){
        Call<GuestListLiveModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class).getGuestLiveForSharingMembership(spa_id,guest_name,look_for);
        call.enqueue(new Callback<GuestListLiveModel>() {
            @Override
            public void onResponse(Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                if (response.isSuccessful()) {
                    // Replies carry string flags. The session flag is checked first and the status
                    // flag second, and each must be exactly "true".
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Clearing and then adding keeps the adapter's list instance. The
                                // spinner is left for the layout listener to hide.
                                guestListLiveModel.clear();
                                guestListLiveModel.addAll(response.body().data);
                                guestListLiveAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                guestListLiveModel.clear();
                                // A failed status may still carry rows. They are shown when
                                // present; otherwise the list is emptied and the spinner hidden.
                                if (response.body().data != null) {
                                    guestListLiveModel.addAll(response.body().data);
                                }
                                guestListLiveAdapter.notifyDataSetChanged();
                                pregress_live.setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            // Sets sessionExpire so that the dialog's OK button logs out.
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                            Log.d("onResponse","SESSION ON FRAG SPA LISTING");
                            pregress_live.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        // An HTTP error shows a generic dialog. sessionExpire is left untouched,
                        // so OK only hides the dialog.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        pregress_live.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<GuestListLiveModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    pregress_live.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }


    /**
     * Wires every tap on the screen. It is called once at the end of onCreate, after the views,
     * adapters and validator exist.
     */
    public void clickEvent(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns RESULT_OK (-1) with fragName set. This is the same result sent
                // after a successful save or a comply entry.
                Intent intent = new Intent();
                intent.putExtra("fragName","fragmentOMAddTherapy");
                setResult(-1, intent);
                ManagerTherapyActivity.this.finish();
            }
        });

        linear_add_comply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(v);
                // A fresh fragment replaces whatever is in frame_select_guest. onBackPressed finds
                // it by this tag.
                fragmentManagerTherapyComply = new FragmentManagerTherapyComply();
                fragmentManager.beginTransaction ().setCustomAnimations (R.anim.animation_show, R.anim.animation_hide ).replace (R.id.frame_select_guest,fragmentManagerTherapyComply ,"fragmentManagerTherapyComply").commit ();
            }
        });

        edit_rooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }

                // Opening the room picker clears the room error, shows loading text, requests
                // rooms, and registers the tap handler before showing the popup.
                setDefaultTitleAndBorder(linear_ava_room,view_room);
                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room,"Getting rooms list...");
                getRoomsList();
                recycler_for_room_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_room_list, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        // position indexes the shared rooms list, so a tap reads the row as last
                        // loaded. The id goes to c_room for the server and the name to s_room for
                        // the confirm panel.
                        edit_rooms.setText(roomsAvailableModel.get(position).getW_room_name());
                        linear_pop_for_room.setVisibility(View.GONE);

                        c_room = roomsAvailableModel.get(position).getW_room_id();
                        s_room = roomsAvailableModel.get(position).getW_room_name();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }

                }));


                recyclerViewsHide (recycler_for_room_list);
                linear_pop_for_room.setVisibility(View.VISIBLE);
                linear_pop_for_room.startAnimation(animShow);
            }
        });


        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeKeyboard(activity.getCurrentFocus());
                setDefaultTitleAndBorder(linear_ava_date,view_date);
                // Seeds the picker with the date last chosen, or today at first.
                getAndsetDate(myDay, myMonth, myYear);

            }
        });

        // The picker's result comes back through onActivityResult under RESULT_CODE_FOR_GET.
        edit_guestselect.setOnClickListener(v -> {
            closeKeyboard(edit_guestselect);
            setDefaultTitleAndBorder(linear_ava_name,view_name);
            Intent i = new Intent(ManagerTherapyActivity.this,GetMemberDataForAddActivity.class);
            startActivityForResult(i,RESULT_CODE_FOR_GET);
        });

        // Choosing a package restarts everything from the therapist onward. Price is cleared
        // before cash so the cash watcher empties other. The price error is removed and all three
        // radios are unchecked.
        edit_membership_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                edit_therapistName.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                text_error_price.setText("");
                text_error_price.setVisibility(View.GONE);
                edit_cash.setText("");
                edit_other.setText("");
                c_therapistName = "";
                s_therapistName = "";

                c_therapy = "";
                s_therapy = "";


                c_country = "";
                s_country = "";

                c_duration = "";
                s_duration = "";

                c_price = "";
                c_cash = "";
                c_other = "";

                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // Packages are offered only once the guest field has text. getPackageList sends
                // guest_id, which is empty for a typed guest.
                if(edit_guestselect.getText().toString().length() > 0) {

                    setDefaultTitleAndBorder(linear_ava_mem_select, view_mem_select);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, "Getting package list...");
                    getPackageList();
                    recycler_for_package_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_package_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                            // A package pays for the session, so the price and payment rows are
                            // hidden. package_is_mem becomes "YES", which lets
                            // onValidationSucceeded skip the amount checks.
                            c_mem = guestMemshipForTherapyAddModel.get(position).getW_package_id();
                            s_mem = guestMemshipForTherapyAddModel.get(position).getW_package_name();
                            edit_membership_select.setText(guestMemshipForTherapyAddModel.get(position).getW_package_name());
                            linear_pop_for_package.setVisibility(View.GONE);
                            linear_price.setVisibility(View.GONE);
                            linear_payment_method.setVisibility(View.GONE);
                            package_is_mem = "YES";
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));

                    recyclerViewsHide (recycler_for_package_list);
                    linear_pop_for_package.setVisibility(View.VISIBLE);
                    linear_pop_for_package.startAnimation(animShow);
                }else {
                    Toast.makeText(activity,"Please Provide Guest Name.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // The PAID row chooses paying instead of a package. The package id is cleared, "PAID" is
        // shown, and the price and payment rows return. package_is_mem becomes "NO", so the
        // amounts are checked on save.
        linear_mem_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeKeyboard(activity.getCurrentFocus());
                package_is_mem= "NO";
                s_mem = "PAID";
                c_mem = "";
                edit_membership_select.setText("PAID");
                linear_pop_for_package.setVisibility(View.GONE);
                linear_price.setVisibility(View.VISIBLE);
                linear_payment_method.setVisibility(View.VISIBLE);
            }
        });


        // Picking a therapist resets therapy, duration, price, amounts and payment mode, since all
        // of them depend on the therapist.
        edit_therapistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                text_error_price.setText("");
                text_error_price.setVisibility(View.GONE);
                edit_cash.setText("");
                edit_other.setText("");
                c_therapy = "";
                s_therapy = "";


                c_duration = "";
                s_duration = "";

                c_price = "";
                c_cash = "";
                c_other = "";

                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // The therapist list is loaded only once the guest field has text.
                if(edit_guestselect.getText().toString().length() > 0) {

                    setDefaultTitleAndBorder(linear_ava_therapistName, view_therapistName);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Getting Therapist list...");
                    getTherapistList();
                    recycler_for_therapist_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_therapist_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                            // The therapist's country code goes into c_country. The therapy,
                            // duration and price lookups all send it, and the duration picker is
                            // gated on it.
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

                    recyclerViewsHide (recycler_for_therapist_list);
                    linear_pop_for_therapistName.setVisibility(View.VISIBLE);
                    linear_pop_for_therapistName.startAnimation(animShow);
                }else{
                    Toast.makeText(activity,"Please Provide Member Name.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Picking a therapy resets duration, price, amounts and payment mode. Price is cleared
        // before cash, as in the other selectors.
        edit_therapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeKeyboard(activity.getCurrentFocus());
                edit_duration.setText("");
                edit_price.setText("");
                text_error_price.setText("");
                text_error_price.setVisibility(View.GONE);
                edit_cash.setText("");
                edit_other.setText("");


                c_duration = "";
                s_duration = "";

                c_price = "";
                c_cash = "";
                c_other = "";

                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // The therapy list is loaded only after a therapist has been tapped, which sets
                // c_therapistName.
                if(!c_therapistName.equals("")) {
                    setDefaultTitleAndBorder(linear_ava_therapy, view_therapy);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, "Getting Therapy list...");
                    getTherapyList();
                    recycler_for_therapy_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_therapy_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // A new therapy makes any shown duration stale, so the duration is
                            // cleared at tap time.
                            if (edit_duration.getText().toString().length() > 0) {
                                edit_duration.setText("");
                                c_duration = "";
                                s_duration = "";
                            }
                            // therapy_id and c_therapy receive the same id. The lookups read
                            // therapy_id and the save sends c_therapy.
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
                }else{
                    Toast.makeText(activity,"Please Select Therapist First.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Picking a duration resets price, amounts and payment mode before a new price is fetched.
        edit_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                edit_price.setText("");
                text_error_price.setText("");
                text_error_price.setVisibility(View.GONE);
                edit_cash.setText("");
                edit_other.setText("");
                c_price = "";
                c_cash = "";
                c_other = "";

                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // Gated on c_country, which is set when a therapist is tapped.
                if(!c_country.equals("")) {

                    setDefaultTitleAndBorder(linear_ava_duration, view_duration);
                    // Both the duration and price errors are cleared, because this choice also
                    // refills the price.
                    setDefaultTitleAndBorder(linear_ava_price, view_price);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Getting Duration list...");
                    getDurationList();
                    recycler_for_duration_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_duration_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                            // s_duration is the label shown, with " MINUTES" appended in the
                            // field. c_duration is the value sent to the price lookup and to the
                            // save.
                            s_duration = durationModel.get(position).getW_duration();
                            c_duration = durationModel.get(position).getW_duration_value();
                            Log.d("Fullc_duration",c_duration);
                            Log.d("Fulls_duration",s_duration);

                            edit_duration.setText(durationModel.get(position).getW_duration() + " MINUTES");
                            linear_pop_for_duration.setVisibility(View.GONE);

                            // Fetches the rate for the chosen therapy, country and duration. The
                            // row tap triggers it, not the opening of the popup.
                            getPrice();

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));

                    recyclerViewsHide(recycler_for_duration_list);
                    linear_pop_for_duration.setVisibility(View.VISIBLE);
                    linear_pop_for_duration.startAnimation(animShow);
                }else{
                    Toast.makeText(activity,"Please Select Therapy First.",Toast.LENGTH_LONG).show();
                }
            }
        });


        // Row taps and radio taps for each mode go through checkRadio. The pay type itself is read
        // from the radios only when saving.
        linear_radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_cc);
            }
        });

        linear_radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_check);

            }
        });

        linear_radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });

        radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_cc);
            }
        });

        radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_check);
            }
        });

        radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });

        // Tapping a popup's backdrop closes it without changing any selection.
        linear_pop_for_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_room.setVisibility(View.GONE);
            }
        });

        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_package.setVisibility(View.GONE);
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

        // The button is disabled during validation and re-enabled by either validation callback,
        // so taps are ignored until one of them runs.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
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

        // Stays disabled until one of addTherapy's failure branches re-enables it. After a success
        // it stays disabled, and the session dialog's OK then closes the screen.
        linear_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_confirm_button.setEnabled(false);
                linear_confirm_button.setClickable(false);
                thin_save_text_in.setVisibility(View.GONE);
                linear_preload_save_in.setVisibility(View.VISIBLE);
                // Starts the progress animation, which runs until an addTherapy callback stops it.
                save_animationDrawable_in.start();
                addTherapy();
            }
        });


        // OK button of the shared dialog. Normally it hides the dialog and the confirm panel and,
        // after a successful save, returns RESULT_OK and finishes. Once a session has ended it
        // logs out instead.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!sessionExpire){
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    if(therapyAdded) {
                        Intent intent = new Intent();
                        intent.putExtra("fragName","fragmentOMAddTherapy");
                        setResult(-1, intent);
                        ManagerTherapyActivity.this.finish();
                    }
                }else if(sessionExpire) {
                    try {
                        // Logout runs only while the stored login flag is set. The dialog is
                        // hidden afterwards unless the logout call throws.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }
        });
    }


    /**
     * Sends the booking with the values collected by the pickers and finalDataForConfirm. The two
     * log blocks differ only in the first tag.
     */
    public void addTherapy(){

            if(!isReal){
                Log.d("Fullis_REAL","FALASE");
                Log.d("Fullselected_spa_ID",spa_id);
                Log.d("Fullw_is_membership_pay",package_is_mem);
                Log.d("Fullw_invoice_room",c_room);
                Log.d("Fullw_invoice_date",c_date);
                Log.d("Fullcustomer_id",c_guestName);
                Log.d("Fullc_number",c_number);
                Log.d("w_invoice_therapist_id",c_therapistName);
                Log.d("Fullw_invoice_therapy",c_therapy);
                Log.d("Fulltherapy_country",c_country);
                Log.d("Full_duration",c_duration);
                Log.d("Fulltherapy_rate",c_price);
                Log.d("Fulltaken_other_guest",taken_by_name);
                Log.d("Fullw_pay_mode",c_pay_type);
                Log.d("Fullw_pay_cc",c_other);
                Log.d("Fullw_pay_cash",c_cash);
                Log.d("Fullw_selected_package",c_mem);
                Log.d("Fullw_is_self_taken",taken_by);
                Log.d("Fullw_is_Real",isRealName);
                Log.d("Fullw_is_number",c_number);
            }else if(isReal){
                Log.d("Fullis_REAL","TRUE");
                Log.d("Fullselected_spa_ID",spa_id);
                Log.d("Fullw_is_membership_pay",package_is_mem);
                Log.d("Fullw_invoice_room",c_room);
                Log.d("Fullw_invoice_date",c_date);
                Log.d("Fullcustomer_id",c_guestName);
                Log.d("Fullc_number",c_number);
                Log.d("w_invoice_therapist_id",c_therapistName);
                Log.d("Fullw_invoice_therapy",c_therapy);
                Log.d("Fulltherapy_country",c_country);
                Log.d("Full_duration",c_duration);
                Log.d("Fulltherapy_rate",c_price);
                Log.d("Fulltaken_other_guest",taken_by_name);
                Log.d("Fullw_pay_mode",c_pay_type);
                Log.d("Fullw_pay_cc",c_other);
                Log.d("Fullw_pay_cash",c_cash);
                Log.d("Fullw_selected_package",c_mem);
                Log.d("Fullw_is_self_taken",taken_by);
                Log.d("Fullw_is_Real",isRealName);
                Log.d("Fullw_is_number",c_number);
            }

            // The 18 arguments are positional, so the interface method must list them in this same
            // order. c_guestName carries the picked guest's id and isRealName the name. c_other is
            // the non-cash amount and c_cash the cash amount.
            Call<StatusSessionModelForTherapy> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class)
                    .addTherapy(spa_id,package_is_mem,c_room,c_date,c_guestName,
                            c_therapistName,c_therapy,c_country,c_duration,c_price,taken_by_name,c_pay_type,
                            c_other,c_cash,c_mem,taken_by,isRealName,c_number);
            call.enqueue(new Callback<StatusSessionModelForTherapy>() {
                @Override
                public void onResponse(Call<StatusSessionModelForTherapy> call, Response<StatusSessionModelForTherapy> response) {
                    // Every outcome hides the confirm panel, restores the save label and stops the
                    // animation. Only success sets therapyAdded and leaves the buttons disabled. A
                    // failed status, an ended session, an HTTP error or a network failure
                    // re-enables both buttons for another try.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                                    // Read by the session dialog's OK button, which then closes
                                    // the screen with a result.
                                    therapyAdded = true;
                                    Log.d("FullValid",response.body().getMessage_W());
                                    thin_save_text_in.setVisibility(View.VISIBLE);
                                    linear_preload_save_in.setVisibility(View.GONE);
                                    save_animationDrawable_in.stop();
                                    // The server's message is shown as the success text.
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                }
                            } else {
                                try {
                                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                                    Log.d("FullValid",response.body().getMessage_W());
                                    thin_save_text_in.setVisibility(View.VISIBLE);
                                    linear_preload_save_in.setVisibility(View.GONE);
                                    save_animationDrawable_in.stop();
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                    linear_confirm_button.setEnabled(true);
                                    linear_confirm_button.setClickable(true);
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                                }
                            }
                        } else {
                            try {
                                linear_pop_confirm_dialog.setVisibility(View.GONE);
                                Log.d("FullValid",response.body().getMessage_W());
                                thin_save_text_in.setVisibility(View.VISIBLE);
                                linear_preload_save_in.setVisibility(View.GONE);
                                save_animationDrawable_in.stop();
                                // From now on, the next OK tap logs out instead of closing the
                                // dialog.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                                linear_confirm_button.setEnabled(true);
                                linear_confirm_button.setClickable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            Log.d("FullValid","NOT SUCCESS");
                            thin_save_text_in.setVisibility(View.VISIBLE);
                            linear_preload_save_in.setVisibility(View.GONE);
                            save_animationDrawable_in.stop();
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            linear_confirm_button.setEnabled(true);
                            linear_confirm_button.setClickable(true);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModelForTherapy> call, Throwable t) {
                    try {
                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        Log.d("STATUSBYTHERAPY","ON FAILURE");
                        thin_save_text_in.setVisibility(View.VISIBLE);
                        linear_preload_save_in.setVisibility(View.GONE);
                        save_animationDrawable_in.stop();
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        linear_confirm_button.setEnabled(true);
                        linear_confirm_button.setClickable(true);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            });

    }


    /**
     * Loads the spa's rooms into the shared list behind the room popup. On a failed status, the
     * server's message replaces the loading text. An ended session also opens the session dialog.
     * HTTP errors and network failures show a fixed message in the popup.
     */
    public void getRoomsList(){

        Call<RoomsAvailableModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getRoomList(spa_id);
        call.enqueue(new Callback<RoomsAvailableModel>() {
            @Override
            public void onResponse(Call<RoomsAvailableModel> call, Response<RoomsAvailableModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_room);
                                roomsAvailableModel.clear();
                                roomsAvailableModel.addAll(response.body().data);
                                roomsAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                // A failed status keeps the previous rows and shows the server's
                                // message where the loading text was.
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_room, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow (thin_recycler_pop_room, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<RoomsAvailableModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow (thin_recycler_pop_room, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }


    /**
     * Loads the packages for guest_id into the popup list. If the membership field is still empty,
     * it then selects the first package automatically. Failures are reported in the popup's status
     * line, as for rooms.
     */
    public void getPackageList(){

        Call<GuestMemshipForTherapyAddModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getPackageList(spa_id,guest_id);
        call.enqueue(new Callback<GuestMemshipForTherapyAddModel>() {
            @Override
            public void onResponse(Call<GuestMemshipForTherapyAddModel> call, Response<GuestMemshipForTherapyAddModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_package);
                                guestMemshipForTherapyAddModel.clear();
                                guestMemshipForTherapyAddModel.addAll(response.body().data);
                                guestMemshipForTherapyAddAdapter.notifyDataSetChanged();
                                // An empty data list makes get(0) throw. The catch only logs, and
                                // by then the list and adapter have already been updated.
                                if(guestMemshipForTherapyAddModel.get(0).getW_package_name() != null){
                                    // Only an empty field is filled, so a manual pick is kept. A
                                    // newly picked member's field has just been cleared, so the
                                    // first package becomes the default.
                                    if(edit_membership_select.getText().toString().length() == 0){
                                        edit_membership_select.setText(guestMemshipForTherapyAddModel.get(0).getW_package_name());
                                        s_mem = guestMemshipForTherapyAddModel.get(0).getW_package_name();
                                        c_mem = guestMemshipForTherapyAddModel.get(0).getW_package_id();
                                    }
                                }
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow (thin_recycler_pop_package, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<GuestMemshipForTherapyAddModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow (thin_recycler_pop_package, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }


    /**
     * Loads all therapists for the spa into the popup list. Status, session and failure handling
     * match the room list.
     */
    public void getTherapistList(){

        Call<TherapistNameModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getTherapistNameList(spa_id);
        call.enqueue(new Callback<TherapistNameModel>() {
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
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, response.body().getMessage_W());

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<TherapistNameModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapistName, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }

    /**
     * Loads therapies for the spa, filtered by the therapist's country code in c_country.
     */
    public void getTherapyList(){

        Call<TherapyNameModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getTherapyNameList(spa_id,c_country);
        call.enqueue(new Callback<TherapyNameModel>() {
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
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<TherapyNameModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_therapy, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }

    /**
     * Loads the durations offered for therapy_id and c_country into the popup list.
     */
    public void getDurationList(){

        Call<DurationModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getDurationList(spa_id,therapy_id,c_country);
        call.enqueue(new Callback<DurationModel>() {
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
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, response.body().getMessage_W());
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<DurationModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_duration, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }
    /**
     * Fetches the rate for therapy_id, c_country and c_duration. On success, price and cash both
     * get the rate, so the cash watcher sees equal values, empties other and clears the payment
     * mode; by default the whole price is cash. Failures appear in text_error_price instead of a
     * popup.
     */
    public void getPrice(){

        Call<PriceForAddTherapyModel> call = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getPrice(spa_id,therapy_id,c_country,c_duration);
        call.enqueue(new Callback<PriceForAddTherapyModel>() {
            @Override
            public void onResponse(Call<PriceForAddTherapyModel> call, Response<PriceForAddTherapyModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Example: rate "1500" sets price 1500 and cash 1500, so
                                // otheramount is 0 and no radio is checked.
                                c_price = response.body().getW_rate();
                                edit_price.setText(c_price);
                                edit_cash.setText(c_price);
                                edit_cash.setFocusable(true);
                                edit_cash.setClickable(true);
                                edit_other.setFocusable(true);
                                edit_other.setClickable(true);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            try {
                                text_error_price.setText(response.body().getMessage_W());
                                text_error_price.setVisibility(View.VISIBLE);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            text_error_price.setText(response.body().getMessage_W());
                            text_error_price.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                        }
                    }
                } else {
                    try {
                        text_error_price.setText("Opps...! Somethings went wrong, try again later.");
                        text_error_price.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    } catch (Exception e) {
                        Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceForAddTherapyModel> call, Throwable t) {
                try {
                    text_error_price.setText("Opps...! Somethings went wrong, try again later.");
                    text_error_price.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }
            }
        });
    }

    /**
     * Shows a loading or status line in a popup.
     */
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView thineTextView, String msg){
        thineTextView.setText(msg);
        thineTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and hides a popup's status line once rows have loaded.
     */
    public void thinRecyclerPopSelectTextProgressHide(ThineTextView thineTextView){
        thineTextView.setText("");
        thineTextView.setVisibility(View.GONE);
    }

    /**
     * Makes the given list visible and hides the room and package lists. The therapist, therapy
     * and duration lists keep their own visibility.
     */
    public void recyclerViewsHide(RecyclerView visiber){
        recycler_for_room_list.setVisibility(View.GONE);
        recycler_for_package_list.setVisibility(View.GONE);
        visiber.setVisibility(View.VISIBLE);
    }

    /**
     * Clears a field's error state by hiding its error row and resetting its underline colour. It
     * is the reverse of onValidationFailed's cases.
     */
    public void setDefaultTitleAndBorder(LinearLayout linearLayout, View borderChange){
        linearLayout.setVisibility (View.GONE);
        borderChange.setBackground (ContextCompat.getDrawable( activity, R.color.profiletextcol78));
    }


    /**
     * Starts validation and returns the flag as last set by the listener callbacks.
     */
    protected boolean validate() {
        if(validator != null) {
            validator.validate();
        }
        Log.d("MYACTIVITYFORVALID","FAIL");

        return validated;
    }


    /**
     * Runs after the annotated fields pass. A package booking goes straight to the confirm panel.
     * A paid booking must also balance; when it does not, nothing happens and the panel stays
     * closed.
     */
    @Override
    public void onValidationSucceeded() {

        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        Log.d("MYACTIVITYFORVALID","SUCCESS");
        this.validated = true;

        // package_is_mem is "YES" only after a package is chosen or set for a member guest, and
        // "NO" otherwise.
        if(package_is_mem.equals("YES")){
            finalDataForConfirm();
        }else if(package_is_mem.equals("NO")){

            // With cash entered, price below cash is dropped. Price above cash needs other to
            // equal the difference and a mode to be chosen. Equal price and cash needs nothing
            // else. Text that fails to parse counts as 0.
            if(edit_cash.getText().toString().length() > 0 && edit_price.getText().toString().length() > 0){
                int price = 0,cash = 0,other = 0;
                try{
                    price = Integer.parseInt(edit_price.getText().toString().trim());
                    cash = Integer.parseInt(edit_cash.getText().toString().trim());
                }catch (NumberFormatException e){
                    Log.d("Exception","COMES FROM MANAGERTHERAPY");
                }catch (Exception e){
                    Log.d("Exception","COMES FROM MANAGERTHERAPY");
                }
                if(price >= cash){
                    if(price > cash){
                        if(edit_other.getText().toString().length() > 0){
                            try{
                                other = Integer.parseInt(edit_other.getText().toString().trim());
                            }catch (NumberFormatException e){
                                Log.d("Exception","COMES FROM MANAGERTHERAPY");
                            }catch (Exception e){
                                Log.d("Exception","edit_other COMES FROM MANAGERTHERAPY");
                            }
                            // Example: price 1000, cash 600 and other 400 with radio_online on
                            // give c_cash "600", c_other "400" and pay type "3". An other of 300
                            // fails the check, and no panel opens.
                            if(other == (price - cash) && (radio_cc.isChecked() || radio_check.isChecked() || radio_online.isChecked())){
                                c_price = edit_price.getText().toString().trim();
                                // A zero cash amount, however it was typed, is sent as "0".
                                if(cash == 0){
                                    c_cash = "0";
                                }else {
                                    c_cash = edit_cash.getText().toString().trim();
                                }
                                c_other = edit_other.getText().toString().trim();
                                if(radio_cc.isChecked()){
                                    c_pay_type = "1";
                                    s_pay_type = "1";
                                }
                                else if(radio_check.isChecked()){
                                    c_pay_type = "2";
                                    s_pay_type = "2";
                                }
                                else if(radio_online.isChecked()){
                                    c_pay_type = "3";
                                    s_pay_type = "3";
                                }
                                finalDataForConfirm();
                            }
                        }
                    }else if(price == cash){
                        // Full cash: other is sent as "0", and the pay type stays as the cash
                        // watcher left it, which is empty after an equal split.
                        c_price = edit_price.getText().toString().trim();
                        c_cash = edit_cash.getText().toString().trim();
                        c_other = "0";
                        finalDataForConfirm();
                    }
                }
            }else {
                // Without cash, the whole price must be in other. Example: price 800 and other 800
                // give c_cash "0". The pay type is not read from the radios in this branch.
                int price = 0,other = 0;
                if(edit_price.getText().toString().length() > 0){
                    try{
                        price = Integer.parseInt(edit_price.getText().toString().trim());
                    }catch (NumberFormatException e){
                        Log.d("Exception","COMES FROM MANAGERTHERAPY");
                    }catch (Exception e){
                        Log.d("Exception","edit_price COMES FOM MANAGER THERAPY");
                    }
                }
                if(edit_other.getText().toString().length() > 0){
                    try{
                        other = Integer.parseInt(edit_other.getText().toString().trim());
                    }catch (NumberFormatException e){
                        Log.d("Exception","COMES FROM MANAGERTHERAPY");
                    }catch (Exception e){
                        Log.d("Exception","edit_other COMES FOM MANAGER THERAPY");
                    }
                }
                if(price == other){
                    c_price = edit_price.getText().toString().trim();
                    c_cash = "0";
                    c_other = edit_other.getText().toString().trim();
                    finalDataForConfirm();
                }
            }
        }
    }

    /**
     * Fills the confirm panel from the collected values and opens it. It reads the contact number
     * and guest text again, so edits made since the pick are included.
     */
    public void finalDataForConfirm(){
        c_number = edit_contact_number.getText().toString().trim();
        s_guestName = edit_guestselect.getText().toString().trim();
        // For a typed guest, the id is dropped and the typed text becomes the name sent with the
        // save.
        if(!isReal) {
            if(!isReal) {
                guest_id = "";
                isRealName = edit_guestselect.getText().toString().trim();
            }
        }

        // mem_yes selects the layout. A member shows the package row and, when paying by package,
        // hides price and amounts. A member paying, or a non-member, shows price and amounts and
        // hides the guest name and contact rows. When mem_yes is empty, neither branch runs and
        // the panel stays closed.
        if(mem_yes.equals("1")){
            thin_con_mam_package.setText(s_mem);
            linear_con_mem_packager.setVisibility(View.VISIBLE);
            if(package_is_mem.equals("YES")){
                linear_con_price.setVisibility(View.GONE);
                linear_con_amount.setVisibility(View.GONE);

                thin_con_room.setText(s_room);
                thin_con_date.setText(c_date);
                thin_con_guestname.setText(s_guestName);
                thin_con_contact_number.setText(c_number);
                thin_con_mam_package.setText(s_mem);
                thin_con_therapistName.setText(s_therapistName);
                thin_con_therapy.setText(s_therapy);
                thin_con_duration.setText(s_duration);
                thin_con_taken_by.setText(taken_by_name);

                Log.d("FullValidc_room",c_room);
                Log.d("FullValidc_date",c_date);
                Log.d("FullValidc_guestName",c_guestName);
                Log.d("FullValidc_mem",c_mem);
                Log.d("FullValidc_therapist",c_therapistName);
                Log.d("FullValidc_therapy",c_therapy);
                Log.d("FullValidc_country",c_country);
                Log.d("FullValidc_duration",s_duration);
                Log.d("FullValidtaken_by_name",taken_by_name);

            }else if(package_is_mem.equals("NO")){
                linear_con_price.setVisibility(View.VISIBLE);
                linear_con_amount.setVisibility(View.VISIBLE);

                thin_con_room.setText(s_room);
                thin_con_date.setText(c_date);
                thin_con_guestname.setText(s_guestName);
                linear_con_contactNumber.setVisibility(View.GONE);
                thin_con_contact_number.setText(c_number);
                thin_con_mam_package.setText(s_mem);
                thin_con_therapistName.setText(s_therapistName);
                thin_con_therapy.setText(s_therapy);
                thin_con_duration.setText(s_duration);
                thin_con_price.setText(c_price);
                linear_con_guestName.setVisibility(View.GONE);
                thin_con_taken_by.setText(taken_by_name);

                // Cash and other texts are replaced only when non-empty, so an empty value leaves
                // the previous text in place.
                if(!c_cash.equals("")){
                    thin_con_cash.setText(c_cash);
                }

                if(!c_other.equals("")){
                    thin_con_other.setText(c_other);
                }

                Log.d("FullValidc_room",c_room);
                Log.d("FullValidc_date",c_date);
                Log.d("FullValidc_guestName",c_guestName);
                Log.d("FullValidc_mem",c_mem);
                Log.d("FullValidc_therapist",c_therapistName);
                Log.d("FullValidc_therapy",c_therapy);
                Log.d("FullValidc_country",c_country);
                Log.d("FullValidc_duration",s_duration);
                Log.d("FullValidc_price",c_price);
                Log.d("FullValidc_cash",c_cash);
                Log.d("FullValidc_pay_type",c_pay_type);
                Log.d("FullValidc_other",c_other);
                Log.d("FullValidtaken_by_name",taken_by_name);
            }
            // The panel opens only from these two branches.
            linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
        }else if(mem_yes.equals("0")){
            linear_con_mem_packager.setVisibility(View.GONE);
            linear_con_price.setVisibility(View.VISIBLE);
            linear_con_amount.setVisibility(View.VISIBLE);

            thin_con_room.setText(s_room);
            thin_con_date.setText(c_date);
            thin_con_guestname.setText(s_guestName);
            linear_con_contactNumber.setVisibility(View.GONE);
            thin_con_contact_number.setText(c_number);
            thin_con_mam_package.setText(s_mem);
            thin_con_therapistName.setText(s_therapistName);
            thin_con_therapy.setText(s_therapy);
            thin_con_duration.setText(s_duration);
            thin_con_price.setText(c_price);
            linear_con_guestName.setVisibility(View.GONE);
            thin_con_taken_by.setText(taken_by_name);

            if(!c_cash.equals("")){
                thin_con_cash.setText(c_cash);
            }

            if(!c_other.equals("")){
                thin_con_other.setText(c_other);
            }

            Log.d("FullValidc_room",c_room);
            Log.d("FullValidc_date",c_date);
            Log.d("FullValidc_guestName",c_guestName);
            Log.d("FullValidc_mem",c_mem);
            Log.d("FullValidc_therapist",c_therapistName);
            Log.d("FullValidc_therapy",c_therapy);
            Log.d("FullValidc_country",c_country);
            Log.d("FullValidc_duration",s_duration);
            Log.d("FullValidc_price",c_price);
            Log.d("FullValidc_cash",c_cash);
            Log.d("FullValidc_pay_type",c_pay_type);
            Log.d("FullValidc_other",c_other);
            Log.d("FullValidtaken_by_name",taken_by_name);
            linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
        }

        Log.d("FullValidc_room",c_room);
        Log.d("FullValidc_room","sdsdfsdfdsf");
        Log.d("FullValidc_date",c_date);
        Log.d("FullValidc_guestName",c_guestName);
        Log.d("FullValidc_mem",c_mem);
        Log.d("FullValidc_therapist",c_therapistName);
        Log.d("FullValidc_therapy",c_therapy);
        Log.d("FullValidc_country",c_country);
        Log.d("FullValidc_duration",s_duration);
        Log.d("FullValidc_price",c_price);
        Log.d("FullValidc_cash",c_cash);
        Log.d("FullValidc_pay_type",c_pay_type);
        Log.d("FullValidc_other",c_other);
        Log.d("FullValidtaken_by_name",taken_by_name);

    }


    /**
     * Marks each failing field by showing its error row and colouring its underline. The save
     * button is re-enabled first so the user can retry.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        this.validated = false;
        for (ValidationError error : errors) {
            // Get the view associated with error
            View view = error.getView();

            // Get error message(s)
            String message = error.getCollatedErrorMessage(activity);

            // EditText validation
            switch (view.getId()) {
                case R.id.edit_rooms:
                    linear_ava_room.setVisibility(View.VISIBLE);
                    view_room.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;

                case R.id.edit_date:
                    linear_ava_date.setVisibility(View.VISIBLE);
                    view_date.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_guestselect:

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
                case R.id.edit_price:

                    linear_ava_price.setVisibility(View.VISIBLE);
                    view_price.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_taken_by:

                    linear_ava_taken_by.setVisibility(View.VISIBLE);
                    view_taken_by.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
            }
        }
    }

    /**
     * Opens a date picker. On API 21 and up, the platform dialog is seeded from the parameters;
     * below that, the wdullaer Material dialog is seeded from the fields. Either way, the pick is
     * stored and c_date becomes year/month/day with slashes, the month padded and the day not.
     * Month index 2 with day 5 gives the year followed by "/03/5".
     */
    public void getAndsetDate(int day, int month,int year){

        if(Build.VERSION.SDK_INT >= 21) {
            DatePickerDialog.OnDateSetListener datePicker= new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    myDay = dayOfMonth;
                    myMonth = month;
                    myYear= year;

                    c_date = String.valueOf(myYear)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myDay);
                    edit_date.setText(c_date);
                }
            };
            new DatePickerDialog(activity, datePicker,year, month,day).show();

        }else {
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int month, int dayOfMonth) {

                            // The older-device path also toasts the raw day, the 0-based month and
                            // the year.
                            Toast.makeText(activity,String.valueOf(dayOfMonth+" "+month+" "+year),Toast.LENGTH_LONG).show();

                            myDay = dayOfMonth;
                            myMonth = month;
                            myYear= year;

                            c_date = String.valueOf(myYear)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myDay);
                            edit_date.setText(c_date);

                        }
                    },
                    myYear,
                    myMonth,
                    myDay
            );

            datePickerDialog.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
            datePickerDialog.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }


    /**
     * Keeps the three payment radios exclusive by unchecking all and then checking the given one.
     * It does not set c_pay_type.
     */
    public void checkRadio(RadioButton radioButton){

        radio_cc.setChecked(false);
        radio_check.setChecked(false);
        radio_online.setChecked(false);
        radioButton.setChecked(true);
    }

    /**
     * Called by the comply fragment once its entry is added. It closes the screen with the same
     * RESULT_OK result as the close button.
     */
    @Override
    public void managerTherapyComplyAdded(String from) {

        Intent intent = new Intent();
        intent.putExtra("fragName","fragmentOMAddTherapy");
        setResult(-1, intent);
        ManagerTherapyActivity.this.finish();
    }


    /**
     * Hides the soft keyboard for the view's window. A null view, which getCurrentFocus returns
     * when nothing has focus, fails inside the try and is only logged.
     */
    public void closeKeyboard(View v){
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            Log.d("EXCEPTION","EXCEPTION FRO HIDE KEYBOARD");
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // One unregister call removes the receiver for both actions added in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Registers the same receiver for both actions each time the screen comes to the front, and
     * clears notifications already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }

    /**
     * Only an OK result for the guest picker's request code that carries data is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CODE_FOR_GET) {
                if (data != null) {
                    callectdatafromanotheravtivity(data);
                }
            }
        }
    }



    /**
     * Applies a guest chosen in the picker or passed at launch. The extras are expected to hold
     * W_guest_name, and also W_guest_name_only when the first is empty.
     */
    public void callectdatafromanotheravtivity(Intent data){

            // A named guest resets every later choice, with price cleared before cash as
            // elsewhere. The guest id, name, phone and apt id are then filled from the extras.
            if(data != null && !data.getExtras().get("W_guest_name").equals("")) {
                edit_membership_select.setText("");
                edit_therapistName.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                text_error_price.setText("");
                text_error_price.setVisibility(View.GONE);
                edit_cash.setText("");
                edit_other.setText("");
                c_mem = "";
                s_mem = "";

                c_therapistName = "";
                s_therapistName = "";
                c_therapy = "";
                s_therapy = "";


                c_country = "";
                s_country = "";

                c_duration = "";
                s_duration = "";

                c_price = "";
                c_cash = "";
                c_other = "";


                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
                // The field shows the name with the master id in parentheses, while isRealName and
                // s_guestName keep only the bare name.
                edit_guestselect.setText(data.getExtras().getString("W_guest_name") + "(" + data.getExtras().getString("W_guest_master_id") + ")");
                isReal = true;
                isRealName = data.getExtras().getString("W_guest_name");
                guest_id = data.getExtras().getString("W_guest_id");

                c_guestName = data.getExtras().getString("W_guest_id");
                s_guestName = data.getExtras().getString("W_guest_name");

                edit_contact_number.setText(data.getExtras().getString("W_guest_phone"));
                c_number = data.getExtras().getString("W_guest_phone");
                s_number = data.getExtras().getString("W_guest_phone");

                if(data.getExtras().getString("c_apt_id") != null && !data.getExtras().getString("c_apt_id").equals("") && !data.getExtras().getString("c_apt_id").equals("null")){
                    c_apt_id = data.getExtras().getString("c_apt_id");
                }else {
                    c_apt_id = "";
                }

                // The contact number comes from the guest record, so the field is locked.
                edit_contact_number.setFocusable(false);
                edit_contact_number.setClickable(false);
                try {
                    setDefaultTitleAndBorder(linear_ava_contact_number, view_contact_number);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                } catch (Exception e) {
                    Log.d("EXCEPTION","COMES FROM ManagerTherapyActivity");
                }

                // W_is_guest_member "1" marks a member. Packages are loaded and the first one
                // auto-selected, and the price and payment rows are hidden. The confirm panel's
                // guest and contact rows are shown again, since an earlier non-member booking may
                // have hidden them.
                if (data.getExtras().getString("W_is_guest_member").equals("1")) {
                    mem_yes = "1";
                    linear_mem_select.setVisibility(View.VISIBLE);
                    getPackageList();
                    package_is_mem = "YES";
                    linear_price.setVisibility(View.GONE);
                    linear_payment_method.setVisibility(View.GONE);
                    if(linear_con_guestName.getVisibility() != View.VISIBLE){
                        linear_con_guestName.setVisibility(View.VISIBLE);
                    }
                    if(linear_con_contactNumber.getVisibility() != View.VISIBLE){
                        linear_con_contactNumber.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise the guest is a non-member and the package selector is hidden. Only
                    // the contact row is restored.
                    mem_yes = "0";
                    package_is_mem = "NO";
                    linear_mem_select.setVisibility(View.GONE);
                    if(linear_con_contactNumber.getVisibility() != View.VISIBLE){
                        linear_con_contactNumber.setVisibility(View.VISIBLE);
                    }
                }


                linear_taken_by.setVisibility(View.VISIBLE);
                // Setting this text fires takenByTextWatcher, which sets taken_by "0" because the
                // guest field also holds the id suffix. The next lines then set "1" and the bare
                // name.
                edit_taken_by.setText(data.getExtras().getString("W_guest_name"));
                taken_by = "1";
                taken_by_name = data.getExtras().getString("W_guest_name");
                // Clears the live guest results 500 ms later on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guestListLiveModel.clear();
                        guestListLiveAdapter.notifyDataSetChanged();
                    }
                },500);

                if(edit_guestselect != null && activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
            }else if(!data.getExtras().get("W_guest_name_only").equals("")){


                // A typed-only name is shown as given. The same resets then follow as for typing a
                // new name: not a picked guest, non-member, no package, taken-by cleared and
                // contact editable.
                edit_guestselect.setText(data.getExtras().getString("W_guest_name_only"));



                if(data.getExtras().getString("c_apt_id") != null && !data.getExtras().getString("c_apt_id").equals("") && !data.getExtras().getString("c_apt_id").equals("null")){
                    c_apt_id = data.getExtras().getString("c_apt_id");
                }else {
                    c_apt_id = "";
                }

                if(edit_guestselect.getText().toString().length() > 0 && !isRealName.equals(edit_guestselect.getText().toString().trim())){
                    isReal = false;
                    mem_yes = "0";

                    c_mem = "";
                    s_mem = "";
                    package_is_mem = "NO";
                }

                // Clearing edit_taken_by fires its watcher first. These assignments run afterwards
                // and leave taken_by empty.
                if(edit_taken_by.getText().toString().length() > 0){
                    edit_taken_by.setText("");
                    taken_by_name = "";
                    taken_by = "";
                }

                if(linear_taken_by.getVisibility() == View.VISIBLE){
                    linear_taken_by.setVisibility(View.GONE);
                }

                edit_contact_number.setFocusableInTouchMode(true);
                edit_contact_number.setClickable(true);
            }else {
                // With both name extras empty, nothing changes and a toast asks the user to try
                // again.
                Toast.makeText(this,"Not Getting Customer Name Try Again.",Toast.LENGTH_LONG).show();
            }

    }


    /**
     * Turns a 0-based Calendar month into a two-digit month: 0 gives "01" and 9 gives "10". Any
     * value other than 0 to 10, including negatives, gives "12".
     */
    public String getMonthNumber(int month) {
        if(month == 0){
            return "01";
        }else if(month == 1){
            return "02";
        }if(month == 2){
            return "03";
        }if(month == 3){
            return "04";
        }if(month == 4){
            return "05";
        }if(month == 5){
            return "06";
        }if(month == 6){
            return "07";
        }if(month == 7){
            return "08";
        }if(month == 8){
            return "09";
        }if(month == 9){
            return "10";
        }if(month == 10){
            return "11";
        } else {
            return "12";
        }
    }

}
