/*
 * Collects and submits the sale of a package to a guest on one form. The guest is either picked in
 * a separate activity or typed in as a new name. The form also takes login details, a package
 * fetched from the server, and a price split into cash, other and due parts. Watchers, click
 * handlers, onActivityResult and onValidationSucceeded copy the form into string fields, and
 * saleMembership sends only those fields, so all of them must have run before the confirm button
 * is pressed. Saripaar validation runs on save; if it passes, the payment total is checked and an
 * in-layout confirm panel is filled. Retrofit replies report through an in-layout message dialog,
 * and its OK button closes the screen, logs out or only dismisses itself, depending on two shared
 * flags.
 */
package com.teldavex.walloon.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.GuestListLiveAdapter;
import com.teldavex.walloon.Adapter.PackageDetailForSaleMembershipAdapter;
import com.teldavex.walloon.Adapter.PackageListForSaleMembershipAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.Model.PackageDetailsForSaleMembershipModel;
import com.teldavex.walloon.Model.PackageListForSaleMembershipModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Saripaar's ValidationListener so that validator.validate() reports to
 * onValidationSucceeded or onValidationFailed. The confirm panel, package list, package details
 * and message dialog are views in this activity's own layout, shown and hidden by changing their
 * visibility; only the date pickers are real dialogs.
 */
public class ManagerMemberActivity extends AppCompatActivity implements Validator.ValidationListener{
    private Activity activity;

    //Layout....
    private LinearLayout linear_ava_date,linear_ava_name,linear_ava_contact_number;
    /**
     * Each linear_ava_* row is a warning line for one input, and each view_* is the underline of
     * that input. On an error the row becomes visible and the underline is recoloured to
     * startcolor; setDefaultTitleAndBorder undoes both for one row and underline pair.
     */
    private LinearLayout linear_ava_username,linear_ava_password,linear_ava_package;
    private LinearLayout linear_ava_therapy,linear_ava_duration,linear_ava_price;
    private LinearLayout linear_ava_cash,linear_ava_other,linear_ava_due;
    private View view_date,view_name,view_contact_number;
    private View view_username,view_password,view_package;
    private View view_therapy,view_duration,view_price;
    private View view_cash,view_other,view_due;

    /**
     * Three payment choices, each with a clickable row and its own button. Every tap on a row or a
     * button goes through checkRadio, which clears all three and checks one, so a tap leaves
     * exactly one choice selected.
     */
    private LinearLayout linear_radio_cc,linear_radio_check,linear_radio_online;
    private RadioButton radio_cc,radio_check,radio_online;
    private LinearLayout linear_price,linear_payment_method,linear_save_button,linear_close;

    //Handler....
    private Handler handler;

    //PreFenecs....
    private PreferencesFile preferencesFile;

    //Image
    private ImageView image_ava_username;


    //Progress...
    private ProgressBar pregress_live,pregress_username;

    //Edittext....
    @NotEmpty
    private EditText edit_date;
    /**
     * Saripaar reads these annotations by reflection when validator.validate() runs, and it
     * reports each failing field by its view to onValidationFailed. The guest box must hold 3 to
     * 35 characters, the contact number exactly 10 and the password 6 to 50; the other annotated
     * fields only need to be non-empty.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    @NotEmpty
    private EditText edit_guestselect;
    @Length(min = 10, max = 10,message = "Provide correct mobile number.")
    @NotEmpty
    private EditText edit_contact_number;
    @NotEmpty
    private EditText edit_username;
    @Length(min = 6, max = 50,message = "Provide correct password.")
    @NotEmpty
    private EditText edit_password;
    @NotEmpty
    private EditText edit_package;
    @NotEmpty
    private EditText edit_therapy;
    @NotEmpty
    private EditText edit_duration;
    @NotEmpty
    private EditText edit_price;
    /**
     * The payment parts carry no annotations. Their sum against the price is highlighted live by
     * checkAllPayment and enforced by hand in onValidationSucceeded.
     */
    private EditText edit_cash, edit_other,edit_due;

    // Animations
    private Animation animShow, animHide,animRightShow,animRightHide, animLeftShow, animLeftHide,animShowtop,animHidetop;
    private FragmentManager fragmentManager;

    //Recycler..Guest
    private RecyclerView recycler_guest;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with guestListLiveAdapter. getGuestLive clears and refills this same
     * instance, and the 500 ms runnable after a pick clears it; the list is never reassigned, so
     * the adapter keeps seeing it.
     */
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private GuestListLiveAdapter guestListLiveAdapter;

    //Recycler......Package
    private RecyclerView recycler_for_package_list,recycler_for_package_details;
    /**
     * Backing list for the package popup, refilled in place by getPackageList; row taps index into
     * it by the adapter position.
     */
    private ArrayList<PackageListForSaleMembershipModel.Data> packageListForSaleMembershipModel;
    private LinearLayoutManager packagelayoutManager,packageDetailslayoutManager;
    private PackageListForSaleMembershipAdapter packageListForSaleMembershipAdapter;

    /**
     * Backing list for the package details panel, refilled in place by getPackageDetailsList for
     * the package held in c_package.
     */
    private ArrayList<PackageDetailsForSaleMembershipModel.Data> packageDetailsForSaleMembershipModel;
    private PackageDetailForSaleMembershipAdapter packageDetailForSaleMembershipAdapter;

    //LinearLayout....package...In Dialog
    private LinearLayout linear_pop_for_package;
    private ThineTextView thin_recycler_pop_package;

    private LinearLayout linear_pop_for_details,linear_pop_for_details_close;
    private ThineTextView thin_recycler_pop_details;

    //Con Dialog..Variable...With Linear Layout..
    private LinearLayout linear_pop_confirm_dialog;
    private LinearLayout linear_con_mem_packager,linear_con_price,linear_con_amount;
    private ThineTextView thin_con_guestname,thin_con_contact_number,thin_con_mam_package;
    private ThineTextView thin_con_therapy,thin_con_duration,thin_con_price;
    private ThineTextView thin_con_cash,thin_con_other,thin_con_due,thin_save_text_in;

    private LinearLayout linear_confirm_button,linear_preload_save_in;
    private ImageView image_progress_save_in;
    private AnimationDrawable save_animationDrawable_in;

    //Session Dialog...var..
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;

    //Validations
    protected Validator validator;
    /**
     * Set to true by onValidationSucceeded and to false by onValidationFailed; validate() returns
     * whatever the last callback stored.
     */
    protected boolean validated;

    //Calendar
    private Calendar calendar;
    /**
     * The currently chosen date. The month is zero-based, as Calendar and both date pickers give
     * it, and getMonthNumber turns it into two digits for display and for c_date.
     */
    private int myYear,myDay,myMonth;

    //String For Get Spa ID...
    private String spa_id="";

    /**
     * Query arguments for getGuestLive: guest_name is the trimmed guest box text, and look_for
     * stays "3" because nothing in this class reassigns it.
     */
    private String guest_name="";
    private String look_for="3";
    private String mem_yes="";
    private int otheramount=0;


    private int duaAmount=0;
    /**
     * Values sent by saleMembership, in the API's argument order. c_pay_type stays "0" while the
     * other field is empty, and becomes "1", "2" or "3" for the cc, check or online choice.
     */
    private String c_date="",c_name="",c_package="",c_price="",c_cash="",c_other="",c_due="",c_pay_type="0";
    /**
     * The s_* values fill the confirm panel. isRealString is "NO" after a guest is picked in the
     * picker activity and "YES" after a name-only result or when the guest box is typed into, and
     * it is sent as is.
     */
    private String s_number="",s_package="",s_therapy="",s_duration="",isRealString="";
    private String  s_name="",c_number="",c_username="",c_password="";

    /**
     * True only after a full guest record comes back from the picker activity. While it is false,
     * onValidationSucceeded takes the guest name and number from the form instead.
     */
    private boolean isReal=false;

    /**
     * Both flags are read by the message dialog's OK button. sessionExpire makes OK log out;
     * shipAdded makes OK finish the screen with RESULT_OK after a successful sale.
     */
    private boolean sessionExpire=false,shipAdded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_member);

        activity=ManagerMemberActivity.this;

        preferencesFile=new PreferencesFile(activity);
        // spa_id stays empty when no login is stored, and every request below still sends it
        // unchanged.
        if(preferencesFile.getLogin()){
            spa_id=preferencesFile.getsingle_spa_id();
        }


        // Current Date Define Here....
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        // Builds the starting c_date as day-month-year with a two-digit month; for example, day 5
        // with month index 2 gives "5-03-" followed by the year. A date chosen in getAndsetDate
        // later replaces c_date in year/month/day order.
        c_date=String.valueOf(myDay)+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myYear);

        // Created on the main thread, so the delayed clear posted in
        // callectdatafromanotheravtivity runs on the UI thread and can touch the adapter.
        handler=new Handler();
        guestListLiveModel= new ArrayList<GuestListLiveModel.Data>();
        packageListForSaleMembershipModel= new ArrayList<PackageListForSaleMembershipModel.Data>();
        packageDetailsForSaleMembershipModel= new ArrayList<PackageDetailsForSaleMembershipModel.Data>();


        linear_close=(LinearLayout)findViewById(R.id.linear_close);
        edit_date=(EditText) findViewById(R.id.edit_date);
        edit_date.setText(String.valueOf(myDay)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myYear));

        edit_guestselect=(EditText)findViewById(R.id.edit_guestselect);
        // Not focusable, so tapping the guest box raises no keyboard and only fires the click
        // handler that opens the picker activity.
        edit_guestselect.setFocusable(false);
        edit_contact_number=(EditText) findViewById(R.id.edit_contact_number);
        edit_username=(EditText) findViewById(R.id.edit_username);
        // afterTextChanged fires on every change, including the setText calls in
        // callectdatafromanotheravtivity, so each keystroke or programmatic fill sends one
        // availability request.
        edit_username.addTextChangedListener(usernameTextWatcher);
        edit_password=(EditText) findViewById(R.id.edit_password);
        edit_package=(EditText) findViewById(R.id.edit_package);
        edit_therapy=(EditText) findViewById(R.id.edit_therapy);
        edit_duration=(EditText) findViewById(R.id.edit_duration);
        edit_price=(EditText) findViewById(R.id.edit_price);
        edit_cash=(EditText) findViewById(R.id.edit_cash);
        // Cash, other and due share one watcher. The price field has no watcher, so editing only
        // the price does not rerun the payment check.
        edit_cash.addTextChangedListener(checkAllPayment);
        edit_other=(EditText) findViewById(R.id.edit_other);
        edit_other.addTextChangedListener(checkAllPayment);

        edit_due=(EditText) findViewById(R.id.edit_due);
        edit_due.addTextChangedListener(checkAllPayment);

        image_ava_username=(ImageView)findViewById(R.id.image_ava_username);
        pregress_username=(ProgressBar)findViewById(R.id.pregress_username);


        linear_ava_date=(LinearLayout)findViewById(R.id.linear_ava_date);
        linear_ava_name=(LinearLayout)findViewById(R.id.linear_ava_name);
        linear_ava_contact_number=(LinearLayout)findViewById(R.id.linear_ava_contact_number);
        linear_ava_username=(LinearLayout)findViewById(R.id.linear_ava_username);
        linear_ava_password=(LinearLayout)findViewById(R.id.linear_ava_password);
        linear_ava_package=(LinearLayout)findViewById(R.id.linear_ava_package);

        linear_ava_therapy=(LinearLayout)findViewById(R.id.linear_ava_therapy);
        linear_ava_duration=(LinearLayout)findViewById(R.id.linear_ava_duration);
        linear_ava_price=(LinearLayout)findViewById(R.id.linear_ava_price);
        linear_ava_cash=(LinearLayout)findViewById(R.id.linear_ava_cash);
        linear_ava_other=(LinearLayout)findViewById(R.id.linear_ava_other);
        linear_ava_due=(LinearLayout)findViewById(R.id.linear_ava_due);

        view_date=(View) findViewById(R.id.view_date);
        view_name=(View)findViewById(R.id.view_name);
        view_contact_number=(View)findViewById(R.id.view_contact_number);
        view_username=(View)findViewById(R.id.view_username);
        view_password=(View)findViewById(R.id.view_password);
        view_package=(View)findViewById(R.id.view_package);

        view_therapy=(View)findViewById(R.id.view_therapy);
        view_duration=(View)findViewById(R.id.view_duration);
        view_price=(View)findViewById(R.id.view_price);
        view_cash=(View)findViewById(R.id.view_cash);
        view_other=(View)findViewById(R.id.view_other);
        view_due=(View)findViewById(R.id.view_due);

        linear_radio_cc=(LinearLayout)findViewById(R.id.linear_radio_cc);
        linear_radio_check=(LinearLayout)findViewById(R.id.linear_radio_check);
        linear_radio_online=(LinearLayout)findViewById(R.id.linear_radio_online);

        radio_cc=(RadioButton) findViewById(R.id.radio_cc);
        radio_check=(RadioButton)findViewById(R.id.radio_check);
        radio_online=(RadioButton)findViewById(R.id.radio_online);

        linear_price=(LinearLayout)findViewById(R.id.linear_price);
        linear_payment_method=(LinearLayout)findViewById(R.id.linear_payment_method);
        linear_save_button=(LinearLayout)findViewById(R.id.linear_save_button);

        pregress_live=(ProgressBar)findViewById(R.id.pregress_live);

        recycler_guest=(RecyclerView)findViewById(R.id.recycler_guest);
        guestListLiveAdapter=new GuestListLiveAdapter(activity,guestListLiveModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);
        recycler_guest.setNestedScrollingEnabled(false);
        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_guest, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position){
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs on every layout pass of the guest list and hides the search spinner once at least
        // one row has been laid out. The success branch of getGuestLive relies on this, because it
        // does not hide the spinner itself.
        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_guest.getChildCount()>0){
                    pregress_live.setVisibility(View.GONE);
                }
            }
        });


        linear_pop_for_package=(LinearLayout)findViewById(R.id.linear_pop_for_package);
        thin_recycler_pop_package=(ThineTextView)findViewById(R.id.thin_recycler_pop_package);

        linear_pop_for_details=(LinearLayout)findViewById(R.id.linear_pop_for_details);
        linear_pop_for_details_close=(LinearLayout)findViewById(R.id.linear_pop_for_details_close);
        thin_recycler_pop_details=(ThineTextView)findViewById(R.id.thin_recycler_pop_details);



        //Findview By iD Here
        linear_pop_confirm_dialog=(LinearLayout)findViewById(R.id.linear_pop_confirm_dialog);

        linear_con_mem_packager=(LinearLayout)findViewById(R.id.linear_con_mem_packager);
        linear_con_price=(LinearLayout)findViewById(R.id.linear_con_price);
        linear_con_amount=(LinearLayout)findViewById(R.id.linear_con_amount);

        thin_con_guestname=(ThineTextView)findViewById(R.id.thin_con_guestname);
        thin_con_contact_number=(ThineTextView)findViewById(R.id.thin_con_contact_number);
        thin_con_mam_package=(ThineTextView)findViewById(R.id.thin_con_mam_package);
        thin_con_therapy=(ThineTextView)findViewById(R.id.thin_con_therapy);
        thin_con_duration=(ThineTextView)findViewById(R.id.thin_con_duration);
        thin_con_price=(ThineTextView)findViewById(R.id.thin_con_price);
        thin_con_cash=(ThineTextView)findViewById(R.id.thin_con_cash);
        thin_con_other=(ThineTextView)findViewById(R.id.thin_con_other);
        thin_con_due=(ThineTextView)findViewById(R.id.thin_con_due);

        linear_confirm_button=(LinearLayout)findViewById(R.id.linear_confirm_button);

        linear_preload_save_in=(LinearLayout)findViewById(R.id.linear_preload_save_in);
        image_progress_save_in=(ImageView)findViewById(R.id.image_progress_save_in);
        // The background is set first and then read back, so the cast to AnimationDrawable holds
        // only if prograss_color_animation is an animation-list drawable; start and stop are
        // called on it around saleMembership.
        image_progress_save_in.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_in = (AnimationDrawable) image_progress_save_in.getBackground();
        thin_save_text_in=(ThineTextView)findViewById(R.id.thin_save_text_in);



        //Recycler Package
        recycler_for_package_list=(RecyclerView)findViewById(R.id.recycler_for_package_list);
        packageListForSaleMembershipAdapter=new PackageListForSaleMembershipAdapter(activity,packageListForSaleMembershipModel);
        packagelayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_list.setLayoutManager(packagelayoutManager);
        recycler_for_package_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_list.setAdapter(packageListForSaleMembershipAdapter);
        recycler_for_package_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_for_package_list.getChildCount()>0){
                }
            }
        });




        recycler_for_package_details=(RecyclerView)findViewById(R.id.recycler_for_package_details);
        packageDetailForSaleMembershipAdapter=new PackageDetailForSaleMembershipAdapter(activity,packageDetailsForSaleMembershipModel);
        packageDetailslayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_details.setLayoutManager(packageDetailslayoutManager);
        recycler_for_package_details.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_details.setAdapter(packageDetailForSaleMembershipAdapter);
        recycler_for_package_details.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_for_package_list.getChildCount()>0){
                }
            }
        });


        //Findview By Id For Session Dialoge....
        relative_session_dialog=(RelativeLayout)findViewById(R.id.relative_session_dialog);
        text_session_dialog_title=(TextView)findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message=(ThineTextView)findViewById(R.id.thin_session_dialog_message);
        linear_session_ok=(LinearLayout)findViewById(R.id.linear_session_ok);


        fragmentManager =  getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties this activity's whole
        // fragment back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        //LOAD Aniamtion.....
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        animLeftShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);

        animShowtop = AnimationUtils.loadAnimation(activity, R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_top);

        // The Validator scans this activity's annotated EditText fields. The listener has to be
        // set before the save button calls validate(), or the results have nowhere to go.
        validator=new Validator(this);
        validator.setValidationListener(this);

        // Called last because every handler it attaches uses views and adapters found above.
        clickEvent();
    }

    /**
     * Closes the topmost in-layout popup. It checks the confirm panel first and then the package
     * list, hiding whichever is visible and returning true. While the message dialog is visible it
     * also returns true but leaves the dialog shown, so only its OK button can dismiss it. False
     * means nothing was consumed.
     */
    public boolean backPressed(){
        if(linear_pop_confirm_dialog!=null && linear_pop_confirm_dialog.getVisibility()==View.VISIBLE){
            linear_pop_confirm_dialog.setVisibility(View.GONE);
            return true;
        }else if(linear_pop_for_package!=null && linear_pop_for_package.getVisibility()==View.VISIBLE){
            linear_pop_for_package.setVisibility(View.GONE);
            return true;
        }else if(relative_session_dialog!=null && relative_session_dialog.getVisibility()==View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    TextWatcher usernameTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the previous result icon and shows the spinner before the new request goes
            // out.
            image_ava_username.setVisibility(View.GONE);
            pregress_username.setVisibility(View.VISIBLE);
            checkUsernameAvailable();
        }
    };

    /**
     * Sends the trimmed username to the availability endpoint. After an HTTP success with session
     * "true", status "true" shows the open drawable and any other status shows the available
     * drawable. Any other session value, an HTTP error or a failure leaves the icon hidden. Each
     * keystroke starts its own independent call, so the reply that arrives last decides the icon.
     */
    public void checkUsernameAvailable(){
        String username=edit_username.getText().toString().trim();
        UserNameCheckLiveApi getSingleTheapyApi=CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);
        Call<StatusSessionModel> call=getSingleTheapyApi.checkUsernameAvailable(username);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            image_ava_username.setVisibility(View.VISIBLE);
                            image_ava_username.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                        } else {
                            image_ava_username.setVisibility(View.VISIBLE);
                            image_ava_username.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
            }
        });
        pregress_username.setVisibility(View.GONE);
    }
    /**
     * Searches guests by spa_id, guest_name and look_for and refills guestListLiveModel in place.
     * A session other than "true" sets sessionExpire so the dialog's OK logs out. HTTP errors and
     * network failures show a generic message instead, and both of these paths hide the spinner.
     */
    public void getGuestLive(){
        ManagerExpenseApi getSingleTheapyApi=CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        Call<GuestListLiveModel> call=getSingleTheapyApi.getGuestLive(spa_id,guest_name,look_for);
        call.enqueue(new Callback<GuestListLiveModel>() {
            @Override
            public void onResponse(Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // Status "true" replaces the whole list; the spinner is hidden later
                            // by the global layout listener once rows appear. Any other status
                            // clears the list, adds data only when it is non-null and hides the
                            // spinner directly.
                            guestListLiveModel.clear();
                            guestListLiveModel.addAll(response.body().data);
                            guestListLiveAdapter.notifyDataSetChanged();
                        } else {
                            guestListLiveModel.clear();
                            if (response.body().data != null) {
                                guestListLiveModel.addAll(response.body().data);
                            }
                            guestListLiveAdapter.notifyDataSetChanged();
                            pregress_live.setVisibility(View.GONE);
                        }
                    }else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        pregress_live.setVisibility(View.GONE);
                    }
                }else{
                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                            "Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                    pregress_live.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GuestListLiveModel> call, Throwable t) {
                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                        "Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                pregress_live.setVisibility(View.GONE);
            }
        });
    }


    TextWatcher guestLiveWathcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            pregress_live.setVisibility(View.VISIBLE);
            guest_name=edit_guestselect.getText().toString().trim();
            getGuestLive();
            setDefaultTitleAndBorder(linear_ava_name,view_name);
            if( edit_guestselect.getText().toString().length()<=0){
                edit_contact_number.setText("");
                edit_package.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                edit_cash.setText("");
                edit_due.setText("");

                c_package="";
                c_name="";
                c_number="";
                s_number="";
                c_price="";
                c_cash="";
                c_other="";
                c_due="";
                s_name="";
                s_package="";
                s_therapy="";
                s_duration="";

                mem_yes="0";

                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
            }

            if(edit_guestselect.getText().toString().length()>0){
                isReal=false;
                isRealString="YES";
                edit_contact_number.setText("");
                edit_username.setText("");
                edit_password.setText("");
            }

            edit_contact_number.setFocusable(true);
            edit_contact_number.setFocusableInTouchMode(true);
            edit_contact_number.setClickable(true);

            edit_username.setFocusable(true);
            edit_username.setFocusableInTouchMode(true);
            edit_username.setClickable(true);

            edit_password.setFocusable(true);
            edit_password.setFocusableInTouchMode(true);
            edit_password.setClickable(true);

        }
    };



    /**
     * Shows a status line in place of a popup's list, such as "Getting package list..." or a
     * server message.
     */
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView thine_view, String Message){
        thine_view.setText(Message);
        thine_view.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and hides the status line so that the list under it is visible again.
     */
    public void thinRecyclerPopSelectTextProgressHide(ThineTextView thine_view){
        thine_view.setText("");
        thine_view.setVisibility(View.GONE);
    }


    /**
     * Rechecks the price against the payment parts after every edit of cash, other or due, and
     * highlights the parts that do not add up. Empty or unparsable fields count as 0. Five
     * combinations of non-zero parts are checked; for other alone, due alone, or no parts at all,
     * nothing is highlighted. Example: with price 1000 and cash 600, the cash row turns red;
     * typing 400 into other moves to the cash-plus-other case, where 600 + 400 = 1000 resets both
     * rows.
     */
    TextWatcher checkAllPayment=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All four values start at 0, so a field that is empty or fails to parse drops out of
            // the sums below.
            int pricevalue = 0, cashvalue = 0, othervalue = 0, duevalue = 0;

            if( edit_price.getText().toString().length()>0){
                try {
                    pricevalue = Integer.parseInt(edit_price.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_price COMES FOM MANAGER MEMBER");
                }
            }

            if( edit_cash.getText().toString().length()>0){
                try {
                    cashvalue = Integer.parseInt(edit_cash.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_cash COMES FOM MANAGER MEMBER");
                }
            }else{
                setDefaultTitleAndBorder(linear_ava_cash,view_cash);
            }

            if( edit_other.getText().toString().length()>0){
                try {
                    othervalue = Integer.parseInt(edit_other.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_other COMES FROM MANAGER MEMBER");
                }

                // A non-empty other amount needs a payment choice. If neither check nor online is
                // selected, cc is chosen and c_pay_type becomes "1"; an existing check or online
                // choice is kept.
                if(!radio_check.isChecked() && !radio_online.isChecked()){
                    radio_cc.setChecked(true);
                    radio_check.setChecked(false);
                    radio_online.setChecked(false);
                    c_pay_type="1";
                }
            }else{
                // Emptying the other field clears all three choices and resets c_pay_type to "0",
                // which matches what onValidationSucceeded sends when other is empty.
                setDefaultTitleAndBorder(linear_ava_other,view_other);
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
                c_pay_type="0";
            }

            if( edit_due.getText().toString().length()>0){
                 try {
                     duevalue = Integer.parseInt(edit_due.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","due_value COMES FROM MANAGERMEMBER");
                }
            }else{
                setDefaultTitleAndBorder(linear_ava_due,view_due);
            }

            // Only parts greater than 0 take part in each case. For example, price 1000 with cash
            // 1000 and nothing else lands here and resets the cash row, while cash 900 shows its
            // warning.
            if(cashvalue>0 && othervalue==0 && duevalue==0){

                if(pricevalue!=cashvalue){
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                }else{
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                }
            }else if(cashvalue>0 && othervalue>0 && duevalue==0){
                if(pricevalue!=cashvalue+othervalue){
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));

                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                }else{
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                }
            }else if(cashvalue>0 && othervalue==0 && duevalue>0){
                if(pricevalue!=cashvalue+duevalue){
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));

                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                }else{
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }
            }else if(cashvalue==0 && othervalue>0 && duevalue>0){
                if(pricevalue!=othervalue+duevalue){
                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));

                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                }else{
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }
            }else if(cashvalue>0 && othervalue>0 && duevalue>0){
                if(pricevalue!=cashvalue+othervalue+duevalue){
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));

                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));

                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                }else{
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }
            }

            // Installs the filters after the first payment edit. setFilters replaces any filter
            // array already on these fields, and from then on every keystroke and setText in them
            // passes through the matching filter below.
            edit_cash.setFilters(new InputFilter[]{checkCashAmountFileter});
            edit_other.setFilters(new InputFilter[]{checkOtherAmountFileter});
            edit_due.setFilters(new InputFilter[]{checkDueAmountFileter});
        }

    };

    /**
     * Returns "" to refuse the incoming text and null to accept it, reading the field as it was
     * before this keystroke. Input is refused when cash already has more digits than price, or the
     * same or fewer digits but a larger value; a parse error accepts. Example: with price "500",
     * typing "0" after "60" checks 500 against 60 and is accepted as "600", and later keys are
     * refused because 500 < 600.
     */
    private InputFilter checkCashAmountFileter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int pricevalue=0,cashvalue=0;
            int pricelenght=0,cashlenght=0;

            try{
                pricelenght=edit_price.getText().toString().length();
                cashlenght=edit_cash.getText().toString().length();

                if( pricelenght>0 && cashlenght>0){
                    pricevalue=Integer.parseInt(edit_price.getText().toString().trim());
                    cashvalue=Integer.parseInt(edit_cash.getText().toString().trim());
                }
            }catch (Exception e){
                return null;
            }
            // For a deletion the source is already empty, so returning "" still lets the selected
            // range be removed, and the amount can always be shortened.
            if(pricelenght>=cashlenght){
                if (source != null && pricevalue < cashvalue) {
                    return "";
                }
            }else{
                return "";
            }
            return null;
        }
    };

    /**
     * Applies the same rule as the cash filter, comparing the other field against the price.
     */
    private InputFilter checkOtherAmountFileter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int pricevalue=0,othervalue=0;
            int pricelenght=0,otherlenght=0;

            try{
                pricelenght=edit_price.getText().toString().length();
                otherlenght=edit_other.getText().toString().length();

                if( pricelenght>0 && otherlenght>0){
                    pricevalue=Integer.parseInt(edit_price.getText().toString().trim());
                    othervalue=Integer.parseInt(edit_other.getText().toString().trim());
                }
            }catch (Exception e){
                return null;
            }
            if(pricelenght>=otherlenght){
                if (source != null && pricevalue < othervalue) {
                    return "";
                }
            }else{
                return "";
            }
            return null;
        }
    };

    /**
     * Applies the same rule as the cash filter, comparing the due field against the price.
     */
    private InputFilter checkDueAmountFileter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int pricevalue=0,duevalue=0;
            int pricelenght=0,duelenght=0;

            try{
                pricelenght=edit_price.getText().toString().length();
                duelenght=edit_due.getText().toString().length();

                if( pricelenght>0 && duelenght>0){
                    pricevalue=Integer.parseInt(edit_price.getText().toString().trim());
                    duevalue=Integer.parseInt(edit_due.getText().toString().trim());
                }
            }catch (Exception e){
                return null;
            }
            if(pricelenght>=duelenght){
                if (source != null && pricevalue < duevalue) {
                    return "";
                }
            }else{
                return "";
            }
            return null;
        }
    };

    /**
     * Fetches the packages for spa_id into the package popup. On status "true" the status line is
     * hidden and the list is refilled in place. Any other status, an HTTP error or a failure
     * leaves the list as it was and shows a message in the status line. An expired session also
     * sets sessionExpire and opens the message dialog.
     */
    public void getPackageList(){
        ManagerAddTherapyAllApi managerAddTheapyApi= CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class);
        Call<PackageListForSaleMembershipModel> call=managerAddTheapyApi.getPackageListForMembership(spa_id);
        call.enqueue(new Callback<PackageListForSaleMembershipModel>() {
            @Override
            public void onResponse(Call<PackageListForSaleMembershipModel> call, Response<PackageListForSaleMembershipModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_package);
                            packageListForSaleMembershipModel.clear();
                            packageListForSaleMembershipModel.addAll(response.body().data);
                            packageListForSaleMembershipAdapter.notifyDataSetChanged();
                        }else{
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,response.body().getMessage_W());
                        }
                    }else{
                        sessionExpire=true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                                "Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,response.body().getMessage_W());
                    }
                }else{
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,"Opps...! Somethings went wrong, try again later.");
                }
            }

            @Override
            public void onFailure(Call<PackageListForSaleMembershipModel> call, Throwable t) {
                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,"Opps...! Somethings went wrong, try again later.");
            }
        });

    }

    /**
     * Fetches the details of the package in c_package, so it must run only after a row tap has set
     * that field. Its outcomes match getPackageList, except that a successful reply also opens the
     * details panel.
     */
    public void getPackageDetailsList(){
        ManagerAddTherapyAllApi managerAddTheapyApi= CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class);
        Call<PackageDetailsForSaleMembershipModel> call=managerAddTheapyApi.getPackageDetailsListForMembership(spa_id,c_package);
        call.enqueue(new Callback<PackageDetailsForSaleMembershipModel>() {
            @Override
            public void onResponse(Call<PackageDetailsForSaleMembershipModel> call, Response<PackageDetailsForSaleMembershipModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_details);
                            packageDetailsForSaleMembershipModel.clear();
                            packageDetailsForSaleMembershipModel.addAll(response.body().data);
                            packageDetailForSaleMembershipAdapter.notifyDataSetChanged();
                            // A hidden panel slides in from the left. A visible one is hidden and
                            // shown again within the same call, so the slide-in replays for the
                            // newly chosen package.
                            if (linear_pop_for_details.getVisibility() == View.GONE) {
                                linear_pop_for_details.setVisibility(View.VISIBLE);
                                linear_pop_for_details.startAnimation(animLeftShow);
                            } else if (linear_pop_for_details.getVisibility() == View.VISIBLE) {
                                linear_pop_for_details.setVisibility(View.GONE);
                                linear_pop_for_details.startAnimation(animRightHide);
                                linear_pop_for_details.setVisibility(View.VISIBLE);
                                linear_pop_for_details.startAnimation(animLeftShow);
                            }

                        }else{
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,response.body().getMessage_W());
                        }
                    }else{
                        sessionExpire=true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                                "Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,response.body().getMessage_W());
                    }
                }else{
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,"Opps...! Somethings went wrong, try again later.");
                }
            }

            @Override
            public void onFailure(Call<PackageDetailsForSaleMembershipModel> call, Throwable t) {
                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,"Opps...! Somethings went wrong, try again later.");
            }
        });

    }


    /**
     * Posts the sale using only the stored c_*, s_* and isRealString fields, not the current text
     * of the form. Every outcome hides the confirm panel, stops the save animation and brings back
     * the save text. Success sets shipAdded so that the dialog's OK finishes the screen. Every
     * other outcome re-enables the save and confirm buttons for a retry, and an expired session
     * also sets sessionExpire.
     */
    public void saleMembership(){
        if(!isReal){
            Log.d("Fullis_REAL","FALASE");
            Log.d("Fullspa_id",spa_id);
            Log.d("Fullc_date",c_date);
            Log.d("Fullc_name",c_name);
            Log.d("Fullc_package",c_package);
            Log.d("Fullc_price",c_price);
            Log.d("Fullc_pay_type",c_pay_type);
            Log.d("Fullc_cash",c_cash);
            Log.d("Fullc_other",c_other);
            Log.d("Fullc_due",c_due);
            Log.d("FullisRealString",isRealString);
            Log.d("Fulls_name",s_name);
            Log.d("Fullc_number",c_number);
            Log.d("Fullc_username",c_username);
        }else if(isReal){
            Log.d("Fullis_REAL","TRUE");
            Log.d("Fullspa_id",spa_id);
            Log.d("Fullc_date",c_date);
            Log.d("Fullc_name",c_name);
            Log.d("Fullc_package",c_package);
            Log.d("Fullc_price",c_price);
            Log.d("Fullc_pay_type",c_pay_type);
            Log.d("Fullc_cash",c_cash);
            Log.d("Fullc_other",c_other);
            Log.d("Fullc_due",c_due);
            Log.d("FullisRealString",isRealString);
            Log.d("Fulls_name",s_name);
            Log.d("Fullc_number",c_number);
            Log.d("Fullc_username",c_username);
        }

        // Argument order follows the API method: spa id, date, guest id or typed flag data,
        // package, price, payment type, the three amounts, isRealString, name, number, username
        // and password.
        ManagerAddTherapyAllApi managerAddTheapyApi= CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class);
        Call<StatusSessionModel> call=managerAddTheapyApi.saleMembership(spa_id,c_date,c_name,c_package,c_price,c_pay_type,c_cash,c_other,c_due,isRealString,s_name,c_number,c_username,c_password);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_w().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            // On success the buttons stay disabled, because OK on the success
                            // dialog finishes the activity.
                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            shipAdded=true;
                            Log.d("FullValid",response.body().getMessage_W());
                            thin_save_text_in.setVisibility(View.VISIBLE);
                            linear_preload_save_in.setVisibility(View.GONE);
                            save_animationDrawable_in.stop();
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                                    "Success",thin_session_dialog_message,response.body().getMessage_W());
                        }else{
                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            Log.d("FullValid",response.body().getMessage_W());
                            thin_save_text_in.setVisibility(View.VISIBLE);
                            linear_preload_save_in.setVisibility(View.GONE);
                            save_animationDrawable_in.stop();
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                                    "Opps...!",thin_session_dialog_message,response.body().getMessage_W());

                            // Re-enabled here because both buttons were disabled on the way in:
                            // save in its click handler and in onValidationSucceeded, confirm in
                            // its click handler.
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                            linear_confirm_button.setEnabled(true);
                            linear_confirm_button.setClickable(true);
                        }
                    }else{
                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        Log.d("FullValid",response.body().getMessage_W());
                        thin_save_text_in.setVisibility(View.VISIBLE);
                        linear_preload_save_in.setVisibility(View.GONE);
                        save_animationDrawable_in.stop();
                        sessionExpire=true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                                "Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                        linear_confirm_button.setEnabled(true);
                        linear_confirm_button.setClickable(true);
                    }
                }else{
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    Log.d("FullValid","NOT SUCCESS");
                    thin_save_text_in.setVisibility(View.VISIBLE);
                    linear_preload_save_in.setVisibility(View.GONE);
                    save_animationDrawable_in.stop();
                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                            "Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    linear_confirm_button.setEnabled(true);
                    linear_confirm_button.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                linear_pop_confirm_dialog.setVisibility(View.GONE);
                Log.d("STATUSBYTHERAPY","ON FAILURE");
                thin_save_text_in.setVisibility(View.VISIBLE);
                linear_preload_save_in.setVisibility(View.GONE);
                save_animationDrawable_in.stop();
                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,
                        "Opps...!",thin_session_dialog_message,"Somethings went wrong, try again later.");
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
                linear_confirm_button.setEnabled(true);
                linear_confirm_button.setClickable(true);
            }
        });
    }

    /**
     * Attaches every click handler once, from onCreate, after all views are found.
     */
    public void clickEvent(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns RESULT_OK with the extra "fragName" set to
                // "fragmentOMAddMember", the same result a successful sale returns through the
                // message dialog.
                closeKeyboard(activity.getCurrentFocus());
                Intent intent=new Intent();
                intent.putExtra("fragName","fragmentOMAddMember");
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });


        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                setDefaultTitleAndBorder(linear_ava_date,view_date);
                // Passes the last chosen date so that the picker opens on it rather than on today.
                getAndsetDate(myDay,myMonth,myYear);
            }
        });
        // The guest box is not focusable, so this click is the only way to fill it: it opens the
        // picker, whose answer arrives in onActivityResult.
        edit_guestselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(edit_guestselect);
                setDefaultTitleAndBorder(linear_ava_name,view_name);
                Intent intent=new Intent(ManagerMemberActivity.this,GetMemberDataForAddActivity.class);
                // RESULT_CODE_FOR_GET is declared further down but is set when the object is
                // constructed, so it already holds its value here and is matched again in
                // onActivityResult.
                startActivityForResult(intent,RESULT_CODE_FOR_GET);
                setDefaultTitleAndBorder(linear_ava_name,view_name);
            }
        });
        edit_contact_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefaultTitleAndBorder(linear_ava_contact_number,view_contact_number);
            }
        });

        edit_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the availability icon and resets only the underline colour; the username
                // warning row stays as it was.
                image_ava_username.setVisibility(View.GONE);
                view_username.setBackground(ContextCompat.getDrawable(activity,R.color.profiletextcol78));
            }
        });
        edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefaultTitleAndBorder(linear_ava_password,view_password);
            }
        });
        //Now For Packages Details
        edit_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the package popup clears therapy, duration, price and the payment
                // choice, so a new pick starts from a blank price.
                closeKeyboard(activity.getCurrentFocus());
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // Packages can be chosen only after a guest name is present; otherwise a toast
                // asks for one and the popup stays closed.
                if(edit_guestselect.getText().toString().length()>0) {

                    setDefaultTitleAndBorder(linear_ava_package, view_package);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, "Getting package list...");
                    getPackageList();

                    recycler_for_package_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_package_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(final View view, final int position) {
                            // A row tap copies the package id, name, therapy count, duration and
                            // rate into the fields the confirm panel and saleMembership read.
                            c_package = packageListForSaleMembershipModel.get(position).getW_package_id();
                            s_package = packageListForSaleMembershipModel.get(position).getW_package_name();
                            s_therapy = packageListForSaleMembershipModel.get(position).getW_package_therapy_no();
                            s_duration = packageListForSaleMembershipModel.get(position).getW_package_therapy_duration();
                            c_price = packageListForSaleMembershipModel.get(position).getW_package_rate();

                            edit_package.setText(packageListForSaleMembershipModel.get(position).getW_package_name());
                            edit_therapy.setText(packageListForSaleMembershipModel.get(position).getW_package_therapy_no());
                            edit_duration.setText(packageListForSaleMembershipModel.get(position).getW_package_therapy_duration()+" Minutes");
                            // Price is set before cash, so when the cash setText fires
                            // checkAllPayment, cash already equals the price and no warning
                            // appears; the full rate becomes the default cash amount.
                            edit_price.setText(packageListForSaleMembershipModel.get(position).getW_package_rate());
                            edit_cash.setText(packageListForSaleMembershipModel.get(position).getW_package_rate());
                            linear_pop_for_package.setVisibility(View.GONE);
                            setDefaultTitleAndBorder(linear_ava_package,view_package);
                            setDefaultTitleAndBorder(linear_ava_therapy,view_therapy);
                            setDefaultTitleAndBorder(linear_ava_duration,view_duration);
                            setDefaultTitleAndBorder(linear_ava_price,view_price);

                            // Runs after c_package is assigned, because the details request sends
                            // that id.
                            getPackageDetailsList();
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));

                    // Passed the package list itself, so the list first goes GONE and then ends up
                    // VISIBLE before the popup slides in.
                    recyclerViewsHide(recycler_for_package_list);
                    linear_pop_for_package.setVisibility(View.VISIBLE);
                    linear_pop_for_package.startAnimation(animShow);
                }else{
                    Toast.makeText(activity,"Please Provide Guest Name.",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Rows and buttons both go through checkRadio, so tapping either part of a choice has the
        // same effect.
        linear_radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                checkRadio(radio_cc);
            }
        });
        linear_radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                checkRadio(radio_check);
            }
        });
        linear_radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });
        //radio...with..check...

        radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                checkRadio(radio_cc);
            }
        });
        radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRadio(radio_check);
            }
        });
        radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });


        // Tapping anywhere on the package panel closes it at once, without an animation.
        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                linear_pop_for_package.setVisibility(View.GONE);
            }
        });

        // Hides the details panel and plays the slide-out to the right.
        linear_pop_for_details_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity !=null){
                    closeKeyboard (activity.getCurrentFocus());
                }
                linear_pop_for_details.setVisibility(View.GONE);
                linear_pop_for_details.startAnimation(animRightHide);
            }
        });

        linear_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until saleMembership gets a reply, which blocks a second submission;
                // the failure paths re-enable it.
                linear_confirm_button.setEnabled(false);
                linear_confirm_button.setClickable(false);

                thin_save_text_in.setVisibility(View.GONE);
                linear_preload_save_in.setVisibility(View.VISIBLE);
                save_animationDrawable_in.start();
                saleMembership();

                Log.d("ConDiaspa_id",spa_id);
                Log.d("ConDiaspa_idc_date",c_date);
                Log.d("ConDic_name",c_name);
                Log.d("ConDiac_package",c_package);
                Log.d("ConDiac_price",c_price);
                Log.d("ConDiac_pay_type",c_pay_type);
                Log.d("ConDiac_cash",c_cash);
                Log.d("ConDiac_other",c_other);
                Log.d("ConDiac_due",c_due);
            }
        });
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before validating so that repeated taps cannot queue several
                // validations; onValidationFailed or a failed check in onValidationSucceeded turns
                // it back on.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                closeKeyboard (activity.getCurrentFocus());
                validator.validate();
            }
        });

        // With no expired session, OK hides the dialog and confirm panel and, after a successful
        // sale, finishes with RESULT_OK. With an expired session it logs out instead.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sessionExpire) {
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    if(shipAdded==true){
                        Intent intent=new Intent();
                        intent.putExtra("fragName","fragmentOMAddMember");
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }else if(sessionExpire){
                        // Logout runs only while a login is stored; the dialog is hidden either
                        // way.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                }
            }
        });
    }

    /**
     * Opens a date picker on the given date. On API 21 and above it uses the platform dialog;
     * below that it uses the material date picker library. Both write the chosen day, month and
     * year back into the fields and rebuild c_date.
     */
    public void getAndsetDate(int day, int month, int year){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    Toast.makeText(activity, String.valueOf(dayOfMonth + " " + monthOfYear + " " + year), Toast.LENGTH_LONG).show();
                    myDay = dayOfMonth;
                    myMonth = monthOfYear;
                    myYear = year;
                    // Builds year/month/day with only the month zero-padded; for example, month
                    // index 0 and day 7 give the year followed by "/01/7". The toast above shows
                    // the raw zero-based month.
                    c_date=String.valueOf(myYear)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myDay);
                    edit_date.setText(c_date);
                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, myDateListener, year, month, day);
            datePickerDialog.show();
        } else {
            // This branch opens on the myYear, myMonth and myDay fields rather than the
            // parameters, uses the VERSION_2 look, and is shown through the platform fragment
            // manager.
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                    sDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Toast.makeText(activity, String.valueOf(dayOfMonth + " " + monthOfYear + " " + year), Toast.LENGTH_LONG).show();
                            myDay = dayOfMonth;
                            myMonth = monthOfYear;
                            myYear = year;
                            c_date=String.valueOf(myYear)+"/"+getMonthNumber(myMonth)+"/"+String.valueOf(myDay);
                            edit_date.setText(c_date);
                        }
                    }, myYear, myMonth, myDay);
            sDialog.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
            sDialog.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }

    /**
     * Hides the package list and then shows the given recycler; when the package list itself is
     * passed, it ends up visible.
     */
    public void recyclerViewsHide(RecyclerView first_recycler){
        recycler_for_package_list.setVisibility(View.GONE);
        first_recycler.setVisibility(View.VISIBLE);
    }

    /**
     * Hides a warning row and restores the normal underline colour. The parameter named View
     * shadows the class, so View.GONE is read as a static field through that parameter, which Java
     * allows.
     */
    public void setDefaultTitleAndBorder(LinearLayout Linear, View View) {
        Linear.setVisibility(View.GONE);
        View.setBackground(ContextCompat.getDrawable(activity, R.color.profiletextcol78));
    }

    /**
     * Runs validation and returns the flag set by the listener callbacks; with no validator it
     * returns the previous value.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    /*
     *  On Valiadtion Succeed...//Call According To Dialog....
     * */
    @Override
    public void onValidationSucceeded() {
        // Runs only after every annotated field passes. It copies the form into the fields to be
        // sent, then requires price = cash + other + due, and requires a payment choice when other
        // is above 0. If both hold, it fills the confirm panel and keeps the save button disabled;
        // otherwise it shows a toast and re-enables save.
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;

        // An empty contact box keeps whatever c_number and s_number already hold, such as values
        // from a picked guest.
        if(edit_contact_number.getText().toString().length()>0){
            c_number= edit_contact_number.getText().toString().trim();
            s_number= edit_contact_number.getText().toString().trim();
        }

        s_therapy=edit_therapy.getText().toString().trim();
        s_duration=edit_duration.getText().toString().trim();

        // An amount that fails to parse stays 0 in the sum, while its raw text is still copied
        // into the matching c_* string below.
        int pricevalue=0,cashvalue=0,othervalue=0,duevalue=0;

        if( edit_price.getText().toString().length()>0){
            try {
                pricevalue = Integer.parseInt(edit_price.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","price_value COMES FROM MANAGER MEMBER");
            }
            c_price=edit_price.getText().toString().trim();
        }

        if( edit_cash.getText().toString().length()>0){
            try {
                cashvalue = Integer.parseInt(edit_cash.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","cash_value COMES FROM MANAGER MEMBER");
            }
            c_cash=edit_cash.getText().toString().trim();
        }else{
            // Empty payment parts are sent as "0" rather than as empty strings.
            c_cash="0";
        }

        if( edit_other.getText().toString().length()>0){
            try {
                othervalue = Integer.parseInt(edit_other.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","other_value COMES FROM MANAGER MEMBER");
            }
            c_other=edit_other.getText().toString().trim();
        }else{
            c_other="0";
            // An empty other part also resets c_pay_type to "0", whatever choice is selected.
            c_pay_type="0";
        }

        if( edit_due.getText().toString().length()>0){
            try {
                duevalue = Integer.parseInt(edit_due.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","_value COMES FROM MANAGER MEMBER");
            }
            c_due=edit_due.getText().toString().trim();
        }else{
            c_due="0";
        }

        // For a typed new guest, the name and number come from the form; a picked guest keeps the
        // id, name and number set in callectdatafromanotheravtivity.
        if(!isReal){
            s_name=edit_guestselect.getText().toString().trim();
            c_number= edit_contact_number.getText().toString().trim();
        }

        c_username=edit_username.getText().toString().trim();
        c_password=edit_password.getText().toString().trim();


        // Example: price 1000 with cash 600 and other 400 balances, and since other is above 0 a
        // payment choice is required. Price 1000 with cash 600 alone fails and shows "Check
        // Payment Methods".
        if(pricevalue==cashvalue+othervalue+duevalue){
            if(othervalue>0){
                if(!radio_cc.isChecked() && !radio_check.isChecked() && !radio_online.isChecked()){
                    Toast.makeText(activity,"Select Payment Type",Toast.LENGTH_LONG).show();
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }else{
                    // Maps the selected choice to the sent code: cc gives "1", check gives "2" and
                    // online gives "3".
                    if(radio_cc.isChecked()){
                        c_pay_type="1";
                    }else if(radio_check.isChecked()){
                        c_pay_type="2";
                    } else if(radio_online.isChecked()){
                        c_pay_type="3";
                    }

                    thin_con_guestname.setText(s_name);
                    thin_con_contact_number.setText(c_number);
                    thin_con_mam_package.setText(s_package);
                    thin_con_therapy.setText(s_therapy);
                    // This branch appends " Minutes" to the duration text; the branch without an
                    // other amount shows s_duration unchanged.
                    thin_con_duration.setText(s_duration+" Minutes");
                    thin_con_price.setText(c_price);
                    thin_con_cash.setText(c_cash);

                    if(c_other.equals("")){
                        thin_con_other.setText("");
                    }else {
                        thin_con_other.setText(c_other);
                    }

                    if(c_due.equals("")){
                        thin_con_due.setText("");
                    }else {
                        thin_con_due.setText(c_due);
                    }

                    // The confirm panel is now visible, and its confirm button sends the values
                    // fixed above through saleMembership.
                    linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
                    Toast.makeText(activity,"Validate With Checked",Toast.LENGTH_LONG).show();
                    Toast.makeText(activity,c_other,Toast.LENGTH_LONG).show();
                }
            }else{
                // With no other amount, no payment choice is required and the panel is filled
                // straight away.
                thin_con_guestname.setText(s_name);
                thin_con_contact_number.setText(c_number);
                thin_con_mam_package.setText(s_package);
                thin_con_therapy.setText(s_therapy);
                thin_con_duration.setText(s_duration);
                thin_con_price.setText(c_price);
                thin_con_cash.setText(c_cash);
                if(c_other.equals("")){
                    thin_con_other.setText("");
                }else {
                    thin_con_other.setText(c_other);
                }

                if(c_due.equals("")){
                    thin_con_due.setText("");
                }else {
                    thin_con_due.setText(c_due);
                }
                linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
            }
        }else{
            // The parts do not add up to the price, so save is re-enabled for another try.
            Toast.makeText(activity,"Check Payment Methods",Toast.LENGTH_LONG).show();
            linear_save_button.setEnabled(true);
            linear_save_button.setClickable(true);
        }
    }
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Re-enables save, clears validated and highlights every failing field by the id of its
        // view. All nine annotated fields have a case, so each Saripaar error shows a warning row
        // and a red underline.
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getCollatedErrorMessage(activity);
            // Only the view id decides which row is highlighted; the collated message is not shown
            // anywhere.
            switch (view.getId()) {
                case R.id.edit_date:
                    linear_ava_date.setVisibility(View.VISIBLE);
                    view_date.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_guestselect:
                    linear_ava_name.setVisibility(View.VISIBLE);
                    view_name.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_contact_number:
                    linear_ava_contact_number.setVisibility(View.VISIBLE);
                    view_contact_number.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_username:
                    linear_ava_username.setVisibility(View.VISIBLE);
                    view_username.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_password:
                    linear_ava_password.setVisibility(View.VISIBLE);
                    view_password.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_package:
                    linear_ava_package.setVisibility(View.VISIBLE);
                    view_package.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_therapy:
                    linear_ava_therapy.setVisibility(View.VISIBLE);
                    view_therapy.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_duration:
                    linear_ava_duration.setVisibility(View.VISIBLE);
                    view_duration.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;
                case R.id.edit_price:
                    linear_ava_price.setVisibility(View.VISIBLE);
                    view_price.setBackground(ContextCompat.getDrawable(activity,R.color.startcolor));
                    break;

            }
        }
    }

    /**
     * Clears all three choices and then checks the given one, so exactly one stays selected after
     * any tap.
     */
    public void checkRadio(RadioButton radiocheck){
        radio_cc.setChecked(false);
        radio_check.setChecked(false);
        radio_online.setChecked(false);
        radiocheck.setChecked(true);
    }

    /**
     * Hides the soft keyboard for the given view's window. A null view, such as an empty
     * getCurrentFocus(), throws inside the try and is only logged.
     */
    public void closeKeyboard(final View ediitext){
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            IBinder windowToken = ediitext.getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, 0);
        }catch (Exception e){
            Log.d("EXCEPTION","EXCEPTION FRO HIDE KEYBOARD");
        }
    }


    /**
     * The request code sent with the picker intent and matched in onActivityResult.
     */
    private int RESULT_CODE_FOR_GET=897;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the picker request with non-null data is handled; anything
        // else leaves the form as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CODE_FOR_GET) {
                if (data != null) {
                    callectdatafromanotheravtivity(data);
                }
            }
        }
    }


    /**
     * Applies the picker's answer. A non-empty "W_guest_name" means an existing guest: the form is
     * filled from the extras, isReal is set to true, and the login fields are locked or unlocked
     * by "W_is_guest_member". Otherwise a non-empty "W_guest_name_only" means a new name: the form
     * is reset and isReal is set to false. If neither holds, a toast asks the user to try again.
     */
    public void callectdatafromanotheravtivity(Intent data){
        if(data!=null && !data.getExtras().get("W_guest_name").equals("")){

            edit_guestselect.setText("");
            edit_contact_number.setText("");
            edit_username.setText("");
            edit_password.setText("");
            edit_therapy.setText("");
            edit_duration.setText("");
            edit_price.setText("");
            radio_cc.setChecked(false);
            radio_check.setChecked(false);
            radio_online.setChecked(false);

            // Shows the name followed by the "W_guest_master_id" extra in brackets, such as
            // "Guest(12)".
            edit_guestselect.setText(data.getExtras().getString("W_guest_name")+"("+data.getExtras().getString("W_guest_master_id")+")");

            // The isReal and isRealString pair is flipped together here and in the name-only
            // branch, and saleMembership sends the string.
            isRealString="NO";
            isReal=true;
            c_name=data.getExtras().getString("W_guest_id");
            s_name=data.getExtras().getString("W_guest_name");

            c_number=data.getExtras().getString("W_guest_phone");
            s_number=data.getExtras().getString("W_guest_phone");

            c_username=data.getExtras().getString("w_guest_username");
            c_password=data.getExtras().getString("W_guest_password");


            edit_contact_number.setText(data.getExtras().getString("W_guest_phone"));
            // Setting the username fires usernameTextWatcher, so a picked guest's username is
            // checked for availability right away.
            edit_username.setText(data.getExtras().getString("w_guest_username"));
            edit_password.setText(data.getExtras().getString("W_guest_password"));

            // Clears the guest search list half a second after the pick.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guestListLiveModel.clear();
                    guestListLiveAdapter.notifyDataSetChanged();
                }
            },500);


            // "1" locks contact number, username and password against editing; "0" unlocks them;
            // any other value leaves their state unchanged.
            if(data.getExtras().getString("W_is_guest_member").equals("1")){
                edit_contact_number.setFocusable(false);
                edit_contact_number.setClickable(false);

                edit_username.setFocusable(false);
                edit_username.setClickable(false);

                edit_password.setFocusable(false);
                edit_password.setClickable(false);

            }else if(data.getExtras().getString("W_is_guest_member").equals("0")){
                edit_contact_number.setFocusable(true);
                edit_contact_number.setFocusableInTouchMode(true);
                edit_contact_number.setClickable(true);

                edit_username.setFocusable(true);
                edit_username.setFocusableInTouchMode(true);
                edit_username.setClickable(true);

                edit_password.setFocusable(true);
                edit_password.setFocusableInTouchMode(true);
                edit_password.setClickable(true);
            }


        }else if(!data.getExtras().get("W_guest_name_only").equals("")){
            edit_guestselect.setText(data.getExtras().getString("W_guest_name_only"));
            edit_contact_number.setText("");
            edit_package.setText("");
            edit_therapy.setText("");
            edit_duration.setText("");
            edit_price.setText("");
            edit_cash.setText("");
            edit_due.setText("");

            c_package="";
            c_name="";
            c_number="";
            s_number="";
            c_price="";
            c_cash="";
            c_other="";
            c_due="";
            s_name="";
            s_package="";
            s_therapy="";
            s_duration="";

            mem_yes="0";

            radio_cc.setChecked(false);
            radio_check.setChecked(false);
            radio_online.setChecked(false);

            isReal=false;
            isRealString="YES";
            edit_contact_number.setText("");
            edit_username.setText("");
            edit_password.setText("");

            edit_contact_number.setFocusable(true);
            edit_contact_number.setFocusableInTouchMode(true);
            edit_contact_number.setClickable(true);

            edit_username.setFocusable(true);
            edit_username.setFocusableInTouchMode(true);
            edit_username.setClickable(true);

            edit_password.setFocusable(true);
            edit_password.setFocusableInTouchMode(true);
            edit_password.setClickable(true);

        }else{
            // Neither extra held a name, so only a toast is shown and the form stays as it was.
            Toast.makeText(this,"Not Getting Customer Name Try Again.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a zero-based month to a two-digit string: 0 gives "01" and 3 gives "04". 11 and any
     * value outside 0 to 10, such as -1 or 12, give "12".
     */
    public String getMonthNumber(int Month){
        String getMonthNumber="12";
        if(Month==0){
            getMonthNumber="01";
        } else if(Month==1){
            getMonthNumber="02";
        } else if(Month==2){
            getMonthNumber="03";
        } else if(Month==3){
            getMonthNumber="04";
        } else if(Month==4){
            getMonthNumber="05";
        } else if(Month==5){
            getMonthNumber="06";
        } else if(Month==6){
            getMonthNumber="07";
        } else if(Month==7){
            getMonthNumber="08";
        } else if(Month==8){
            getMonthNumber="09";
        } else if(Month==9){
            getMonthNumber="10";
        } else if(Month==10){
            getMonthNumber="11";
        }
        return getMonthNumber;
    }
}
