/*
 * Implements a form for selling a membership package to a spa guest, built from one fragment whose
 * fields, lists and popups share state through the c_* and s_* string fields. Typing a guest name
 * starts a live server search that fills a list, and picking a row copies that guest's phone,
 * username and password into the form. Tapping the package field opens a popup list fetched from
 * the server; picking a package fills therapy, duration and price, pre-fills cash with the price
 * and loads that package's details. While cash, other and due are edited, a watcher and three
 * input filters compare them with the price. Save runs Saripaar validation, and on success the
 * confirmation popup is shown only when the amounts add up to the price; confirm then shows a
 * loader and calls saleMembership. A server answer whose session flag is not "true" sets
 * sessionExpire, so the dialog's OK button logs out instead of just closing.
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
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
 * Registers itself as the Saripaar listener, so a call to validator.validate() ends in either
 * onValidationSucceeded or onValidationFailed below.
 */
public class FragmentManagerMember extends Fragment implements Validator.ValidationListener {

    /**
     * Host activity captured in onCreateView; used as the Context for adapters, Retrofit, toasts
     * and every drawable lookup, so those calls need the view to have been created first.
     */
    private Activity activity;

    private ProgressBar pregress_live,pregress_username;
    /**
     * The linear_ava_* rows are per-field warning rows: they are made visible when a field fails a
     * check and hidden again by setDefaultTitleAndBorder.
     */
    private LinearLayout linear_close,linear_session_ok,linear_pop_for_details_close,linear_price
            ,linear_payment_method,linear_save_button,linear_pop_for_package
            ,linear_pop_for_details,linear_radio_cc,linear_radio_check,linear_radio_online
            ,linear_pop_confirm_dialog,linear_con_mem_packager,linear_con_price,linear_con_amount
            ,linear_confirm_button,linear_preload_save_in,linear_ava_date,linear_ava_name
            ,linear_ava_contact_number,linear_ava_username,linear_ava_password,linear_ava_package
            ,linear_ava_therapy,linear_ava_duration,linear_ava_price,linear_ava_cash
            ,linear_ava_other,linear_ava_due;
    /**
     * Payment parts; checkAllPayment compares their sum with edit_price on every edit.
     */
    private EditText edit_cash,edit_other,edit_due;
    private ImageView image_ava_username,image_progress_save_in;
    private ThineTextView thin_save_text_in;
    private RadioButton radio_cc,radio_check,radio_online;
    /**
     * Underline views, one per form field; their background colour is switched between the default
     * and the marked colour together with the matching linear_ava_* row.
     */
    private View view_date,view_name,view_contact_number,view_username,view_password,view_package
            ,view_therapy,view_duration,view_price,view_cash,view_other,view_due;
    /**
     * Read-only labels in the confirmation popup, filled by onValidationSucceeded just before the
     * popup is shown.
     */
    private ThineTextView thin_con_guestname,thin_con_contact_number
            ,thin_con_mam_package,thin_con_therapy,thin_con_duration
            ,thin_con_price,thin_con_cash,thin_con_other,thin_con_due;
    private RecyclerView recycler_guest,recycler_for_package_list,recycler_for_package_details;
    private ThineTextView thin_recycler_pop_package,thin_recycler_pop_details;
    private AnimationDrawable save_animationDrawable_in;
    /**
     * Backing list handed to GuestListLiveAdapter; it is cleared and refilled in place so the
     * adapter, which holds this same list, sees each new result after notifyDataSetChanged.
     */
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private GuestListLiveAdapter guestListLiveAdapter;
    /**
     * Backing list for the package popup, refilled in place by getPackageList and read by index
     * when a package row is tapped.
     */
    private ArrayList<PackageListForSaleMembershipModel.Data> packageListForSaleMembershipModel;
    private PackageListForSaleMembershipAdapter packageListForSaleMembershipAdapter;
    /**
     * Backing list for the package details popup, refilled in place by getPackageDetailsList.
     */
    private ArrayList<PackageDetailsForSaleMembershipModel.Data> packageDetailsForSaleMembershipModel;
    private PackageDetailForSaleMembershipAdapter packageDetailForSaleMembershipAdapter;
    private LinearLayoutManager layoutManager,packagelayoutManager,packageDetailslayoutManager;

    private Animation animShow,animHide,animRightShow,animRightHide,animLeftShow,animLeftHide
            ,animShowtop,animHidetop;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;

    /**
     * Callback into the host activity, set in onAttach; it stays null when the activity does not
     * implement the interface, which is why its use is null-checked.
     */
    public onManagerMembershipSale onManagerMembershipSale;
    private Handler handler;
    private Calendar calendar;
    private FragmentManager fragmentManager;
    /**
     * Result of the last validation run, written by the two Saripaar callbacks and returned by
     * validate().
     */
    protected boolean validated;
    protected Validator validator;
    private PreferencesFile preferencesFile;
    /**
     * Currently chosen date; myMonth is zero-based as Calendar and the date pickers use it, and is
     * turned into a two-digit month by getMonthNumber.
     */
    private int myDay,myMonth,myYear;
    /**
     * spa_id stays empty unless the stored login flag is true; look_for is passed unchanged as the
     * third argument of every guest search.
     */
    private String spa_id = "",guest_name = "",look_for= "3",mem_yes = "";
    private int otheramount = 0,duaAmount = 0;
    /**
     * Values gathered for the sale. c_pay_type is "0" when no other amount is used and becomes
     * "1", "2" or "3" for radio_cc, radio_check or radio_online in onValidationSucceeded.
     */
    private String c_date = "",c_name = "",c_package = "",c_price = "",c_cash = "",c_other = "",
            c_due = "",c_pay_type = "0";
    /**
     * The s_* strings are display values for the confirmation popup; isRealString is "NO" after a
     * listed guest is picked and "YES" once a name is typed.
     */
    private String s_number = "",s_package = "",s_therapy = "",s_duration = "",isRealString = "",
            s_name = "",c_number = "",c_username = "",c_password = "";
    /**
     * isReal is true only while the name field holds a guest picked from the live list;
     * sessionExpire switches the OK button to logout; shipAdded makes the OK button notify the
     * host and close this fragment.
     */
    private boolean isReal = false,sessionExpire = false,shipAdded = false;
    /**
     * Saripaar reads these annotations on validate(): the name must be 3 to 35 characters, counted
     * as characters rather than words.
     */
    @NotEmpty
    @Length(max = 35,min = 3,message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_guestselect;
    /**
     * Exactly 10 characters; the length rule counts any characters, digits or not.
     */
    @NotEmpty
    @Length(max = 10,min = 10,message = "Provide correct mobile number.")
    private EditText edit_contact_number;
    /**
     * Between 6 and 50 characters.
     */
    @NotEmpty
    @Length(max = 50,min = 6,message = "Provide correct password.")
    private EditText edit_password;
    /**
     * Each of these six fields only has to be non-empty; their content is checked elsewhere, if at
     * all.
     */
    @NotEmpty
    private EditText edit_username,edit_date,edit_package,edit_therapy,edit_duration
            ,edit_price;



    /**
     * Builds the form in a fixed order: read the login data, compute today's date, create the
     * backing lists, bind every view, wire the three lists and their adapters, clear the back
     * stack, load animations, create the validator, and only then attach click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_manager_member, parent, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // Without a stored login spa_id stays "", and that empty value is what every later request
        // sends.
        if (preferencesFile.getLogin() == true) {
            spa_id = preferencesFile.getsingle_spa_id();
        }


        // Seeds the picker fields from the device clock so the date picker opens on today.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DATE);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // Initial c_date is day-month-year with dashes and an unpadded day; for myDay 7 and
        // myMonth 2 it starts "7-03-" followed by the year. A date picked later is stored year
        // first, see getAndsetDate.
        c_date = String.valueOf(myDay)+ "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myYear);

        // initialize
        handler = new Handler();
        // The lists must exist before the adapters below are built, because each adapter is given
        // the list object itself.
        guestListLiveModel = new ArrayList<GuestListLiveModel.Data>();
        packageListForSaleMembershipModel = new ArrayList<PackageListForSaleMembershipModel.Data>();
        packageDetailsForSaleMembershipModel = new ArrayList<PackageDetailsForSaleMembershipModel.Data>();

        //EditText
        linear_close = (LinearLayout) v.findViewById(R.id.linear_close);
        edit_date = (EditText) v.findViewById(R.id.edit_date);
        // The visible date uses slashes in the same day, month, year order as the initial c_date.
        edit_date.setText(String.valueOf(myDay)+ "/" + getMonthNumber(myMonth) + "/" + String.valueOf(myYear));
        edit_guestselect = (EditText) v.findViewById(R.id.edit_guestselect);
        // Attached before any text is set, so every later setText on this field, including those
        // in the row click handler, also runs the watcher.
        edit_guestselect.addTextChangedListener(guestLiveWathcher);
        edit_contact_number = (EditText) v.findViewById(R.id.edit_contact_number);
        edit_username = (EditText) v.findViewById(R.id.edit_username);
        // Each change to the username, typed or set from a picked guest, triggers a server
        // availability check.
        edit_username.addTextChangedListener(usernameTextWatcher);
        edit_password = (EditText) v.findViewById(R.id.edit_password);
        edit_package = (EditText) v.findViewById(R.id.edit_package);
        edit_therapy = (EditText) v.findViewById(R.id.edit_therapy);
        edit_duration = (EditText) v.findViewById(R.id.edit_duration);
        edit_price = (EditText) v.findViewById(R.id.edit_price);
        edit_cash = (EditText) v.findViewById(R.id.edit_cash);
        // The same watcher serves cash, other and due; price has none, but picking a package sets
        // cash right after price, which triggers it.
        edit_cash.addTextChangedListener(checkAllPayment);
        edit_other = (EditText) v.findViewById(R.id.edit_other);
        edit_other.addTextChangedListener(checkAllPayment);
        edit_due = (EditText) v.findViewById(R.id.edit_due);
        edit_due.addTextChangedListener(checkAllPayment);
        //ImageView
        image_ava_username = (ImageView) v.findViewById(R.id.image_ava_username);
        //ProgressBar
        pregress_username = (ProgressBar) v.findViewById(R.id.pregress_username);
        //Linear
        linear_ava_date = (LinearLayout) v.findViewById(R.id.linear_ava_date);
        linear_ava_name = (LinearLayout) v.findViewById(R.id.linear_ava_name);
        linear_ava_contact_number = (LinearLayout) v.findViewById(R.id.linear_ava_contact_number);
        linear_ava_username = (LinearLayout) v.findViewById(R.id.linear_ava_username);
        linear_ava_password = (LinearLayout) v.findViewById(R.id.linear_ava_password);
        linear_ava_package = (LinearLayout) v.findViewById(R.id.linear_ava_package);
        linear_ava_therapy = (LinearLayout) v.findViewById(R.id.linear_ava_therapy);
        linear_ava_duration = (LinearLayout) v.findViewById(R.id.linear_ava_duration);
        linear_ava_price = (LinearLayout) v.findViewById(R.id.linear_ava_price);
        linear_ava_cash = (LinearLayout) v.findViewById(R.id.linear_ava_cash);
        linear_ava_other = (LinearLayout) v.findViewById(R.id.linear_ava_other);
        linear_ava_due = (LinearLayout) v.findViewById(R.id.linear_ava_due);
        //View
        view_date = (View) v.findViewById(R.id.view_date);
        view_name = (View) v.findViewById(R.id.view_name);
        view_contact_number = (View) v.findViewById(R.id.view_contact_number);
        view_username = (View) v.findViewById(R.id.view_username);
        view_password = (View) v.findViewById(R.id.view_password);
        view_package = (View) v.findViewById(R.id.view_package);
        view_therapy = (View) v.findViewById(R.id.view_therapy);
        view_duration = (View) v.findViewById(R.id.view_duration);
        view_price = (View) v.findViewById(R.id.view_price);
        view_cash = (View) v.findViewById(R.id.view_cash);
        view_other = (View) v.findViewById(R.id.view_other);
        view_due = (View) v.findViewById(R.id.view_due);
        //RadioButton
        linear_radio_cc = (LinearLayout) v.findViewById(R.id.linear_radio_cc);
        linear_radio_check = (LinearLayout) v.findViewById(R.id.linear_radio_check);
        linear_radio_online = (LinearLayout) v.findViewById(R.id.linear_radio_online);
        radio_cc = (RadioButton) v.findViewById(R.id.radio_cc);
        radio_check = (RadioButton) v.findViewById(R.id.radio_check);
        radio_online = (RadioButton) v.findViewById(R.id.radio_online);
        linear_price = (LinearLayout) v.findViewById(R.id.linear_price);
        linear_payment_method = (LinearLayout) v.findViewById(R.id.linear_payment_method);
        linear_save_button = (LinearLayout) v.findViewById(R.id.linear_save_button);
        //RecyclerView
        pregress_live = (ProgressBar) v.findViewById(R.id.pregress_live);
        recycler_guest = (RecyclerView) v.findViewById(R.id.recycler_guest);
        // The adapter shares guestListLiveModel, so refilling that list plus notifyDataSetChanged
        // is how search results reach the screen.
        guestListLiveAdapter = new GuestListLiveAdapter(activity,guestListLiveModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);
        // Scrolling is left to the enclosing layout instead of this list.
        recycler_guest.setNestedScrollingEnabled(false);

        //Guest selected from the live list
        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_guest, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View v, int position) {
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

                // Shows "name(master id)". This setText fires the watcher again with non-empty
                // text, which sets isReal to false and blanks contact, username and password; that
                // is why isReal and those fields are set only after this line.
                edit_guestselect.setText(guestListLiveModel.get(position).getW_guest_name() + "(" + guestListLiveModel.get(position).getW_guest_master_id() + ")");
                isRealString = "NO";
                isReal = true;
                // c_name holds the guest id, not the name; s_name holds the name for the
                // confirmation popup.
                c_name = guestListLiveModel.get(position).getW_guest_id();
                s_name = guestListLiveModel.get(position).getW_guest_name();
                c_number = guestListLiveModel.get(position).getW_guest_phone();
                s_number = guestListLiveModel.get(position).getW_guest_phone();
                c_username = guestListLiveModel.get(position).getW_guest_username();
                c_password = guestListLiveModel.get(position).getW_guest_password();
                // Filling username here fires usernameTextWatcher, so a server check also runs for
                // a picked guest.
                edit_contact_number.setText(guestListLiveModel.get(position).getW_guest_phone());
                edit_username.setText(guestListLiveModel.get(position).getW_guest_username());
                edit_password.setText(guestListLiveModel.get(position).getW_guest_password());
                // The result list is emptied after 500 ms instead of right away. The watcher fired
                // above has also started a new search for the "name(id)" text, whose response
                // refills the list whenever it arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guestListLiveModel.clear();
                        guestListLiveAdapter.notifyDataSetChanged();
                    }
                }, 500L);

                // Hides the soft keyboard using the window token of the tapped row's view.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Member flag "1" locks contact, username and password against editing; "0"
                // reopens them. Any other value leaves them as the watcher left them, which is
                // editable.
                if (guestListLiveModel.get(position).getW_is_guest_member().equals("1")) {
                    edit_contact_number.setFocusable(false);
                    edit_contact_number.setClickable(false);
                    edit_username.setFocusable(false);
                    edit_username.setClickable(false);
                    edit_password.setFocusable(false);
                    edit_password.setClickable(false);
                }else if (guestListLiveModel.get(position).getW_is_guest_member().equals("0")){
                    // setFocusable(false) also drops touch-mode focusability, so reopening has to
                    // set both back as well as clickability.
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
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // hide loader once guests are shown
        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int childCounts = recycler_guest.getChildCount();
                if (childCounts > 0) {
                    pregress_live.setVisibility(View.GONE);
                }
            }
        });

        linear_pop_for_package = (LinearLayout) v.findViewById(R.id.linear_pop_for_package);
        thin_recycler_pop_package = (ThineTextView) v.findViewById(R.id.thin_recycler_pop_package);
        linear_pop_for_details = (LinearLayout) v.findViewById(R.id.linear_pop_for_details);
        linear_pop_for_details_close = (LinearLayout) v.findViewById(R.id.linear_pop_for_details_close);
        thin_recycler_pop_details = (ThineTextView) v.findViewById(R.id.thin_recycler_pop_details);

        linear_pop_confirm_dialog = (LinearLayout) v.findViewById(R.id.linear_pop_confirm_dialog);
        linear_con_mem_packager = (LinearLayout) v.findViewById(R.id.linear_con_mem_packager);
        linear_con_price = (LinearLayout) v.findViewById(R.id.linear_con_price);
        linear_con_amount = (LinearLayout) v.findViewById(R.id.linear_con_amount);
        thin_con_guestname = (ThineTextView) v.findViewById(R.id.thin_con_guestname);
        thin_con_contact_number = (ThineTextView) v.findViewById(R.id.thin_con_contact_number);
        thin_con_mam_package = (ThineTextView) v.findViewById(R.id.thin_con_mam_package);
        thin_con_therapy = (ThineTextView) v.findViewById(R.id.thin_con_therapy);
        thin_con_duration = (ThineTextView) v.findViewById(R.id.thin_con_duration);
        thin_con_price = (ThineTextView) v.findViewById(R.id.thin_con_price);
        thin_con_cash = (ThineTextView) v.findViewById(R.id.thin_con_cash);
        thin_con_other = (ThineTextView) v.findViewById(R.id.thin_con_other);
        thin_con_due = (ThineTextView) v.findViewById(R.id.thin_con_due);

        linear_confirm_button = (LinearLayout) v.findViewById(R.id.linear_confirm_button);
        linear_preload_save_in = (LinearLayout) v.findViewById(R.id.linear_preload_save_in);
        image_progress_save_in = (ImageView) v.findViewById(R.id.image_progress_save_in);
        // The save loader's background is an AnimationDrawable; it is cast here and started when
        // the confirm button is pressed.
        image_progress_save_in.setBackgroundResource(R.drawable.prograss_color_animation);
        save_animationDrawable_in = (AnimationDrawable) image_progress_save_in.getBackground();
        thin_save_text_in = (ThineTextView) v.findViewById(R.id.thin_save_text_in);


        recycler_for_package_list = (RecyclerView) v.findViewById(R.id.recycler_for_package_list);
        // Shares packageListForSaleMembershipModel, which getPackageList refills.
        packageListForSaleMembershipAdapter = new PackageListForSaleMembershipAdapter(activity, packageListForSaleMembershipModel);
        packagelayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_list.setLayoutManager(packagelayoutManager);
        recycler_for_package_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_list.setAdapter(packageListForSaleMembershipAdapter);
        recycler_for_package_list.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recycler_for_package_list.getChildCount();
                    }
                });

        recycler_for_package_details = (RecyclerView) v.findViewById(R.id.recycler_for_package_details);
        // Shares packageDetailsForSaleMembershipModel, which getPackageDetailsList refills.
        packageDetailForSaleMembershipAdapter = new PackageDetailForSaleMembershipAdapter(activity, packageDetailsForSaleMembershipModel);
        packageDetailslayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_details.setLayoutManager(packageDetailslayoutManager);
        recycler_for_package_details.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_details.setAdapter(packageDetailForSaleMembershipAdapter);
        recycler_for_package_details.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recycler_for_package_list.getChildCount();
                    }
                });

        //session
        relative_session_dialog = (RelativeLayout) v.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) v.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) v.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) v.findViewById(R.id.linear_session_ok);

        //FragmentManager
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack each time the view is created, so back
        // navigation from here cannot return to previously stacked fragments; closing is done by
        // removing this fragment instead.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //Animation
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);
        animLeftShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animShowtop = AnimationUtils.loadAnimation(activity, R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_top);

        //Validation
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Must run last, since every handler it attaches refers to views bound above.
        clickEvent();
        return v;
    }

    /**
     * Lets the host consume a back press. It closes the confirmation popup first, then the package
     * popup, and while the session dialog is open it reports the press as handled without closing
     * it, so that dialog can only be left through its OK button. The details popup is not handled
     * here and false is returned.
     */
    public boolean backPressed() {
        if (linear_pop_confirm_dialog != null && linear_pop_confirm_dialog.getVisibility() == View.VISIBLE) {
            linear_pop_confirm_dialog.setVisibility(View.GONE);
            return true;
        }else if (linear_pop_for_package != null && linear_pop_for_package.getVisibility() == View.VISIBLE) {
            linear_pop_for_package.setVisibility(View.GONE);
            return true;
        }else if (relative_session_dialog != null && relative_session_dialog.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    //TextWatcher Live Guests
    TextWatcher guestLiveWathcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The spinner is hidden again either by the layout listener once rows appear or by
            // getGuestLive on an empty or failed result.
            pregress_live.setVisibility(View.VISIBLE);
            // guest_name is what getGuestLive sends, so it has to be set before the call.
            guest_name = edit_guestselect.getText().toString().trim();
            getGuestLive();
            // Any edit clears the name field's warning mark.
            setDefaultTitleAndBorder(linear_ava_name,view_name);
            if (edit_guestselect.getText().toString().length() <= 0) {
                edit_contact_number.setText("");
                edit_package.setText("");
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                edit_cash.setText("");
                edit_due.setText("");
                c_package = "";
                c_name = "";
                c_number = "";
                s_number = "";
                c_price = "";
                c_cash = "";
                c_other = "";
                c_due = "";
                s_name = "";
                s_package = "";
                s_therapy = "";
                s_duration = "";
                mem_yes = "0";
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
            }
            // Any typed text means a new guest until a list row is picked, so the picked guest's
            // contact, username and password are discarded.
            if (edit_guestselect.getText().toString().length() > 0) {
                isReal = false;
                isRealString = "YES";
                edit_contact_number.setText("");
                edit_username.setText("");
                edit_password.setText("");
            }
            // Always reopens the three fields, undoing the lock set when a member guest was
            // picked; a row click that follows can lock them again.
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
     * Recomputes the payment state after any edit to cash, other or due, marking the amount fields
     * whose sum differs from the price.
     */
    TextWatcher checkAllPayment = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or non-numeric text counts as 0, since a failed parse is only logged and the
            // variable keeps its default.
            int price_value = 0,cash_value = 0,other_value = 0,due_value = 0;
            if (edit_price.getText().toString().length() > 0) {
                try {
                    price_value = Integer.parseInt(edit_price.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_price COMES FOM MANAGER MEMBER");
                }
            }
            if (edit_cash.getText().toString().length() > 0) {
                try {
                    cash_value = Integer.parseInt(edit_cash.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_cash COMES FOM MANAGER MEMBER");
                }
            }else {
                setDefaultTitleAndBorder(linear_ava_cash,view_cash);
            }
            if (edit_other.getText().toString().length() > 0) {
                try {
                    other_value = Integer.parseInt(edit_other.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","edit_other COMES FROM MANAGER MEMBER");
                }
                // Entering any other amount selects radio_cc unless check or online is already
                // chosen, so a payment type is always set while other is in use.
                if (!radio_check.isChecked() && !radio_online.isChecked()) {
                    radio_cc.setChecked(true);
                    radio_check.setChecked(false);
                    radio_online.setChecked(false);
                    c_pay_type = "1";
                }
            }else {
                setDefaultTitleAndBorder(linear_ava_other,view_other);
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
                c_pay_type = "0";
            }
            if (edit_due.getText().toString().length() > 0) {
                try {
                    due_value = Integer.parseInt(edit_due.getText().toString().trim());
                }catch (Exception e){
                    Log.d("Exception","due_value COMES FROM MANAGERMEMBER");
                }
            }else{
                setDefaultTitleAndBorder(linear_ava_due,view_due);
            }

            // Each branch covers one set of non-zero parts and marks those parts when their sum
            // differs from price. For price 1000, cash 600 and other 400 the second branch finds
            // 1000 equal to 600 + 400 and clears both marks; with other 300 both are marked. Other
            // alone, due alone, or all zero fall through every branch and leave the marks as they
            // were.
            if (cash_value > 0 && other_value == 0 && due_value == 0) {
                if (price_value == cash_value){
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                }else {
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                }
            }else if (cash_value > 0 && other_value > 0 && due_value == 0) {
                if (price_value == cash_value + other_value){
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                }else {
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                }
            }else if (cash_value > 0 && other_value == 0 && due_value > 0) {
                if (price_value == cash_value + due_value){
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }else {
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                }
            }else if (cash_value == 0 && other_value > 0 && due_value > 0) {
                if (price_value == other_value + due_value){
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }else {
                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                }
            }else if (cash_value > 0 && other_value > 0 && due_value > 0) {
                if (price_value == cash_value + other_value + due_value){
                    setDefaultTitleAndBorder(linear_ava_cash,view_cash);
                    setDefaultTitleAndBorder(linear_ava_other,view_other);
                    setDefaultTitleAndBorder(linear_ava_due,view_due);
                }else {
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_ava_other.setVisibility(View.VISIBLE);
                    view_other.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_ava_due.setVisibility(View.VISIBLE);
                    view_due.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                }
            }

            // setFilters replaces each field's whole filter array, so these become the fields'
            // only filters; they are first installed by the first change to any of the three
            // fields, so that first change is never filtered.
            edit_cash.setFilters(new InputFilter[] { checkCashAmountFileter });
            edit_other.setFilters(new InputFilter[] { checkOtherAmountFileter });
            edit_due.setFilters(new InputFilter[] { checkDueAmountFileter });

        }
    };

    //Keep cash amount from going above the price
    private InputFilter checkCashAmountFileter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int price_value = 0,cash_value = 0;
                // Both values are parsed only when both fields have text; otherwise both stay 0
                // and only the length test below can reject.
                if (edit_price.getText().toString().length() > 0 && edit_cash.getText().toString().length() > 0) {
                    price_value = Integer.parseInt(edit_price.getText().toString().trim());
                    cash_value = Integer.parseInt(edit_cash.getText().toString().trim());
                }
                int price_length = edit_price.getText().toString().length();
                int cash_length = edit_cash.getText().toString().length();
                // For price "500" and cash "60", typing "0" passes (60 is below 500) and gives
                // 600; the next key is rejected because 600 exceeds 500. With an empty price, cash
                // takes one character and then rejects more, as its length passes 0. A deletion
                // passes empty source, so returning "" still leaves the deletion in place.
                if (price_length >= cash_length) {
                    if (source != null && price_value < cash_value) {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e) {
            }
            return null;
        }
    };
    //Keep other amount from going above the price
    private InputFilter checkOtherAmountFileter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int price_value = 0,other_value = 0;
                if (edit_price.getText().toString().length() > 0 && edit_other.getText().toString().length() > 0) {
                    price_value = Integer.parseInt(edit_price.getText().toString().trim());
                    other_value = Integer.parseInt(edit_other.getText().toString().trim());
                }
                int price_length = edit_price.getText().toString().length();
                int other_length = edit_other.getText().toString().length();
                if (price_length >= other_length) {
                    if (source != null && price_value < other_value) {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e) {
            }
            return null;
        }
    };
    //Keep due amount from going above the price
    private InputFilter checkDueAmountFileter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int price_value = 0,due_value = 0;
                if (edit_price.getText().toString().length() > 0 && edit_due.getText().toString().length() > 0) {
                    price_value = Integer.parseInt(edit_price.getText().toString().trim());
                    due_value = Integer.parseInt(edit_due.getText().toString().trim());
                }
                int price_length = edit_price.getText().toString().length();
                int due_length = edit_due.getText().toString().length();
                if (price_length >= due_length) {
                    if (source != null && price_value < due_value) {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e) {
            }
            return null;
        }
    };

    //TextWatcher for live username check
    TextWatcher usernameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            image_ava_username.setVisibility(View.GONE);
            pregress_username.setVisibility(View.VISIBLE);
            checkUsernameAvailable();
        }
    };

    /**
     * Sends the trimmed username to the server. A successful response with session "true" shows
     * the "open" drawable when status is "true" and the "available" drawable otherwise; an
     * unsuccessful response, an expired session or a failure leaves the icon hidden.
     */
    public void checkUsernameAvailable() {
        String username = edit_username.getText().toString().trim();
        UserNameCheckLiveApi userNameCheckLiveApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);
        userNameCheckLiveApi.checkUsernameAvailable(username).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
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
        // enqueue returns at once, so this runs before the response arrives and hides the spinner
        // as soon as the request is queued.
        pregress_username.setVisibility(View.GONE);
    }

    //Guest Live
    public void getGuestLive(){
        ManagerExpenseApi managerExpenseApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
        managerExpenseApi.getGuestLive(spa_id,guest_name,look_for).enqueue(new Callback<GuestListLiveModel>() {
            @Override
            public void onResponse(Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            guestListLiveModel.clear();
                            guestListLiveModel.addAll(response.body().data);
                            guestListLiveAdapter.notifyDataSetChanged();
                        }else {
                            guestListLiveModel.clear();
                            guestListLiveModel.addAll(response.body().data);
                            guestListLiveAdapter.notifyDataSetChanged();
                            pregress_live.setVisibility(View.GONE);
                        }
                    } else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        pregress_live.setVisibility(View.GONE);
                    }
                }else {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    pregress_live.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GuestListLiveModel> call, Throwable t) {
                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                pregress_live.setVisibility(View.GONE);
            }
        });
    }

    //Package List
    public void getPackageList(){
        ManagerAddTherapyAllApi managerAddTherapyAllApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class);
        managerAddTherapyAllApi.getPackageListForMembership(spa_id).enqueue(new Callback<PackageListForSaleMembershipModel>() {
            @Override
            public void onResponse(Call<PackageListForSaleMembershipModel> call, Response<PackageListForSaleMembershipModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_package);
                            packageListForSaleMembershipModel.clear();
                            packageListForSaleMembershipModel.addAll(response.body().data);
                            packageListForSaleMembershipAdapter.notifyDataSetChanged();
                        }else {
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,response.body().getMessage_W());
                        }
                    } else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,response.body().getMessage_W());
                    }
                }else {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,"Opps...! Somethings went wrong, try again later.");
                }
            }

            @Override
            public void onFailure(Call<PackageListForSaleMembershipModel> call, Throwable t) {
                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,"Opps...! Somethings went wrong, try again later.");
            }
        });
    }

    //Package Details List
    public void getPackageDetailsList(){
        ManagerAddTherapyAllApi managerAddTherapyAllApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class);
        managerAddTherapyAllApi.getPackageDetailsListForMembership(spa_id,c_package).enqueue(new Callback<PackageDetailsForSaleMembershipModel>() {
            @Override
            public void onResponse(Call<PackageDetailsForSaleMembershipModel> call, Response<PackageDetailsForSaleMembershipModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_details);
                            packageDetailsForSaleMembershipModel.clear();
                            packageDetailsForSaleMembershipModel.addAll(response.body().data);
                            packageDetailForSaleMembershipAdapter.notifyDataSetChanged();
                            if (linear_pop_for_details.getVisibility() == View.GONE) {
                                linear_pop_for_details.setVisibility(View.VISIBLE);
                                linear_pop_for_details.startAnimation(animLeftShow);
                            }else if (linear_pop_for_details.getVisibility() == View.VISIBLE) {
                                linear_pop_for_details.setVisibility(View.GONE);
                                linear_pop_for_details.startAnimation(animRightHide);
                                linear_pop_for_details.setVisibility(View.VISIBLE);
                                linear_pop_for_details.startAnimation(animLeftShow);
                            }
                        }else {
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,response.body().getMessage_W());
                        }
                    } else {
                        sessionExpire = true;
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_details,response.body().getMessage_W());
                    }
                }else {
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
     * Attaches every click handler; called once from onCreateView after all views are bound.
     */
    public void clickEvent(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is found by the tag "fragmentManagerMember", so it has to have been
                // added with that tag, and is removed with the show/hide animations.
                Fragment addMember = (Fragment) getFragmentManager().findFragmentByTag("fragmentManagerMember");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(addMember).commit();
            }
        });
        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultTitleAndBorder(linear_ava_date,view_date);
                // Opens the picker on the last chosen date, not always on today.
                getAndsetDate(myDay, myMonth, myYear);
            }
        });
        edit_guestselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setDefaultTitleAndBorder(linear_ava_name,view_name);
            }
        });
        edit_contact_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultTitleAndBorder(linear_ava_contact_number,view_contact_number);
            }
        });
        edit_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_ava_username.setVisibility(View.GONE);
                // Resets only the underline colour; the username warning row stays as validation
                // left it.
                view_username.setBackground(ContextCompat.getDrawable(activity, R.color.profiletextcol78));
            }
        });
        edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultTitleAndBorder(linear_ava_password,view_password);
            }
        });
        // Opening the package picker clears therapy, duration, price and the radios, and is
        // allowed only once a guest name has been entered.
        edit_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_therapy.setText("");
                edit_duration.setText("");
                edit_price.setText("");
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);
                if (edit_guestselect.getText().toString().length() > 0) {
                    setDefaultTitleAndBorder(linear_ava_package,view_package);
                    // Shows a loading message in the popup until getPackageList replaces it with
                    // the list or an error.
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package,"Getting package list...");
                    getPackageList();
                    recycler_for_package_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_package_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // c_package is the id that getPackageDetailsList sends, so it is set
                            // before that call at the end of this handler.
                            c_package = packageListForSaleMembershipModel.get(position).getW_package_id();
                            s_package = packageListForSaleMembershipModel.get(position).getW_package_name();
                            s_therapy = packageListForSaleMembershipModel.get(position).getW_package_therapy_no();
                            s_duration = packageListForSaleMembershipModel.get(position).getW_package_therapy_duration();
                            c_price = packageListForSaleMembershipModel.get(position).getW_package_rate();
                            edit_package.setText(packageListForSaleMembershipModel.get(position).getW_package_name());
                            edit_therapy.setText(packageListForSaleMembershipModel.get(position).getW_package_therapy_no());
                            // The displayed duration gets a " Minutes" suffix, and that text is
                            // what onValidationSucceeded later reads into s_duration.
                            edit_duration.setText(packageListForSaleMembershipModel.get(position).getW_package_therapy_duration()+" Minutes");
                            edit_price.setText(packageListForSaleMembershipModel.get(position).getW_package_rate());
                            // Cash is pre-filled with the full rate, so checkAllPayment finds
                            // price equal to cash and the form starts balanced.
                            edit_cash.setText(packageListForSaleMembershipModel.get(position).getW_package_rate());
                            linear_pop_for_package.setVisibility(View.GONE);
                            setDefaultTitleAndBorder(linear_ava_package,view_package);
                            setDefaultTitleAndBorder(linear_ava_therapy,view_therapy);
                            setDefaultTitleAndBorder(linear_ava_duration,view_duration);
                            setDefaultTitleAndBorder(linear_ava_price,view_price);
                            getPackageDetailsList();
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                    // Passing the package list itself hides it and then shows it again, so the net
                    // effect is a visible package list.
                    recyclerViewsHide(recycler_for_package_list);
                    linear_pop_for_package.setVisibility(View.VISIBLE);
                    linear_pop_for_package.startAnimation(animShow);
                }else {
                    Toast.makeText(activity, "Please Provide Guest Name.", Toast.LENGTH_LONG).show();
                }
            }
        });
        linear_radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_cc);
            }
        });
        linear_radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_check);
            }
        });
        linear_radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_online);
            }
        });
        radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_cc);
            }
        });
        radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_check);
            }
        });
        radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_online);
            }
        });
        // Tapping anywhere on the popup container closes it; a row tap is handled by the list's
        // touch listener first.
        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_package.setVisibility(View.GONE);
            }
        });
        linear_pop_for_details_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_details.setVisibility(View.GONE);
                linear_pop_for_details.startAnimation(animRightHide);
            }
        });
        // Hides the confirm text, shows and starts the save loader, then calls saleMembership with
        // the values gathered by onValidationSucceeded.
        linear_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Saving only validates; the confirmation popup appears from onValidationSucceeded when
        // the amounts also balance.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        // The session dialog's OK button has two roles, chosen by sessionExpire.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an expired session it closes the dialog and the confirmation popup. When
                // shipAdded is true it also tells the host "fragmentOMAddMember" and removes this
                // fragment by tag. Any exception is only logged.
                if (sessionExpire == false) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        if (shipAdded == true) {
                            if (onManagerMembershipSale != null) {
                                onManagerMembershipSale.managerMembershipSale("fragmentOMAddMember");
                            }
                            Fragment addMember = (Fragment) getFragmentManager().findFragmentByTag("fragmentManagerMember");
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(addMember).commit();
                        }
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }
                }else if(sessionExpire == true){
                    try {
                        if (preferencesFile.getLogin() == true) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentManagerMember");
                    }
                }
            }
        });
    }

    /**
     * Shows a date picker for the given day, zero-based month and year. On Lollipop and later the
     * platform dialog uses those parameters; on older releases the material picker is opened from
     * the fields myYear, myMonth and myDay instead and shown on the activity's platform
     * FragmentManager. Both listeners store the pick in the fields and in c_date.
     */
    public void getAndsetDate(int d, int m, int y) {
        // Set the callbacks and show the dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    myDay = day;
                    myMonth = month;
                    myYear = year;

                    // Picked dates are stored year first with slashes and an unpadded day; year Y,
                    // month index 10 and day 4 give "Y/11/4".
                    c_date = String.valueOf(myYear) + "/" + getMonthNumber(myMonth) + "/" + String.valueOf(myDay);
                    edit_date.setText(c_date);
                }
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, myDateListener,
                    y, m, d);
            datePickerDialog.show();

        } else {

            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialogMaterial = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                    .newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                                              int year, int monthOfYear, int dayOfMonth) {
                            myDay = dayOfMonth;
                            myMonth = monthOfYear;
                            myYear = year;

                            c_date = String.valueOf(myYear) + "/" + getMonthNumber(myMonth) + "/" + String.valueOf(myDay);
                            edit_date.setText(c_date);

                        }
                    }, myYear, myMonth, myDay);
            // Selects the material picker's second visual style.
            datePickerDialogMaterial.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);

            datePickerDialogMaterial.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }

    public void saleMembership(){
    }


    /**
     * Shows a status or error message in a popup's text view in place of its list content.
     */
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView thinText,String message){
        thinText.setText(message);
        thinText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and hides a popup's message once its data has loaded.
     */
    public void thinRecyclerPopSelectTextProgressHide(ThineTextView thinText){
        thinText.setText("");
        thinText.setVisibility(View.GONE);
    }

    /**
     * Hides the package list and then shows the given list, so only the last call's argument ends
     * up visible.
     */
    public void recyclerViewsHide(RecyclerView recyclerView){
        recycler_for_package_list.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a field back in its default state: warning row hidden and underline in the normal
     * colour. It is the counterpart of the marking done in onValidationFailed and checkAllPayment.
     */
    public void setDefaultTitleAndBorder(LinearLayout linearLayout,View view){
        linearLayout.setVisibility(View.GONE);
        view.setBackground(ContextCompat.getDrawable(activity, R.color.profiletextcol78));
    }

    //Validation
    protected boolean validate() {
        if (validator != null)
            validator.validate();
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        validated = true;

        int price_value = 0,cash_value = 0,other_value = 0,due_value = 0;
        // An empty contact field keeps the number taken from a picked guest.
        if (edit_contact_number.getText().toString().length() > 0) {
            c_number = edit_contact_number.getText().toString().trim();
            s_number = edit_contact_number.getText().toString().trim();
        }
        s_therapy = edit_therapy.getText().toString().trim();
        s_duration = edit_duration.getText().toString().trim();
        if (edit_price.getText().toString().length() > 0) {
            try {
                price_value = Integer.parseInt(edit_price.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","price_value COMES FROM MANAGER MEMBER");
            }
            c_price = edit_price.getText().toString().trim();
        }
        // Empty cash, other or due are sent as "0"; unparsable text keeps its string but counts as
        // 0 in the sum below.
        if (edit_cash.getText().toString().length() > 0) {
            try {
                cash_value = Integer.parseInt(edit_cash.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","cash_value COMES FROM MANAGER MEMBER");
            }
            c_cash = edit_cash.getText().toString().trim();
        }else{
            c_cash = "0";
        }
        if (edit_other.getText().toString().length() > 0) {
            try {
                other_value = Integer.parseInt(edit_other.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","other_value COMES FROM MANAGER MEMBER");
            }
            c_other = edit_other.getText().toString().trim();
        }else{
            c_other = "0";
            // With no other amount there is no payment type to send, so c_pay_type goes back to
            // "0".
            c_pay_type = "0";
        }
        if (edit_due.getText().toString().length() > 0) {
            try {
                due_value = Integer.parseInt(edit_due.getText().toString().trim());
            }catch (Exception e){
                Log.d("Exception","_value COMES FROM MANAGER MEMBER");
            }
            c_due = edit_due.getText().toString().trim();
        }else{
            c_due = "0";
        }

        // For a typed guest (isReal false) the name and number come from the fields; a picked
        // guest keeps the values copied from the list row.
        if (isReal == false && isReal == false) {
            s_name = edit_guestselect.getText().toString().trim();
            c_number = edit_contact_number.getText().toString().trim();
        }
        c_username = edit_username.getText().toString().trim();
        c_password = edit_password.getText().toString().trim();

        // For price 1000, cash 700 and other 300 the sum matches; other is above 0, so a radio is
        // required, and radio_check gives c_pay_type "2". With other 0 the radio check is skipped
        // entirely.
        if (price_value == cash_value + other_value + due_value){
            if (other_value > 0) {
                if (radio_cc.isChecked() || radio_check.isChecked() || radio_online.isChecked()) {
                    if (radio_cc.isChecked()) {
                        c_pay_type = "1";
                    }else if (radio_check.isChecked()) {
                        c_pay_type = "2";
                    }else if (radio_online.isChecked()) {
                        c_pay_type = "3";
                    }
                    thin_con_guestname.setText(s_name);
                    thin_con_contact_number.setText(c_number);
                    thin_con_mam_package.setText(s_package);
                    thin_con_therapy.setText(s_therapy);
                    thin_con_duration.setText(s_duration+" Minutes");
                    thin_con_price.setText(c_price);
                    thin_con_cash.setText(c_cash);
                    if (c_other.equals("")) {
                        thin_con_other.setText("");
                    }else {
                        thin_con_other.setText(c_other);
                    }
                    if (c_due.equals("")) {
                        thin_con_due.setText("");
                    }else {
                        thin_con_due.setText(c_due);
                    }
                    linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
                }else {
                    // The sum matches but no payment type is chosen for the other amount, so the
                    // popup is not shown.
                    Toast.makeText(activity,"Select Payment Type",Toast.LENGTH_LONG).show();
                }
            }else {
                thin_con_guestname.setText(s_name);
                thin_con_contact_number.setText(c_number);
                thin_con_mam_package.setText(s_package);
                thin_con_therapy.setText(s_therapy);
                thin_con_duration.setText(s_duration);
                thin_con_price.setText(c_price);
                thin_con_cash.setText(c_cash);
                if (c_other.equals("")) {
                    thin_con_other.setText("");
                }else {
                    thin_con_other.setText(c_other);
                }
                if (c_due.equals("")) {
                    thin_con_due.setText("");
                }else {
                    thin_con_due.setText(c_due);
                }
                linear_pop_confirm_dialog.setVisibility(View.VISIBLE);
            }
        }else {
            // Shown whenever the parts do not add up to the price, including when price text
            // cannot be parsed and counts as 0.
            Toast.makeText(activity,"Check Payment Methods",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getCollatedErrorMessage(activity);

            // Mark the failed field
            switch(view.getId()) {
                case R.id.edit_contact_number:
                    linear_ava_contact_number.setVisibility(View.VISIBLE);
                    view_contact_number.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_date:
                    linear_ava_date.setVisibility(View.VISIBLE);
                    view_date.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_duration:
                    linear_ava_duration.setVisibility(View.VISIBLE);
                    view_duration.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_guestselect:
                    linear_ava_name.setVisibility(View.VISIBLE);
                    view_name.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_package:
                    linear_ava_package.setVisibility(View.VISIBLE);
                    view_package.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_password:
                    linear_ava_password.setVisibility(View.VISIBLE);
                    view_password.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_price:
                    linear_ava_price.setVisibility(View.VISIBLE);
                    view_price.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_therapy:
                    linear_ava_therapy.setVisibility(View.VISIBLE);
                    view_therapy.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_username:
                    linear_ava_username.setVisibility(View.VISIBLE);
                    view_username.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
            }
        }
    }



    /**
     * Keeps exactly one of the three payment radios checked by clearing all of them and then
     * checking the given one. c_pay_type is not set here; onValidationSucceeded derives it from
     * whichever radio is checked.
     */
    public void checkRadio(RadioButton radioButton){
        radio_cc.setChecked(false);
        radio_check.setChecked(false);
        radio_online.setChecked(false);
        radioButton.setChecked(true);
    }

    /**
     * Host activities implement this to hear about a completed sale; the OK button passes
     * "fragmentOMAddMember".
     */
    public interface onManagerMembershipSale{
        void managerMembershipSale(String data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onManagerMembershipSale = (onManagerMembershipSale) getActivity();
        }catch (ClassCastException e){
            Log.d("Exception","FROM FragmentManagerMember");
        }

    }

    /**
     * Turns a zero-based Calendar month into a two-digit string, so 0 gives "01" and 8 gives "09".
     * Any value not matched, including negatives or values above 11, falls to the final branch and
     * gives "12".
     */
    public String getMonthNumber(int month){
        String finalMonth = "01";
        if (month == 0) {
            finalMonth = "01";
        }else if (month == 1) {
            finalMonth = "02";
        }else if (month == 2) {
            finalMonth = "03";
        }else if (month == 3) {
            finalMonth = "04";
        }else if (month == 4) {
            finalMonth = "05";
        }else if (month == 5) {
            finalMonth = "06";
        }else if (month == 6) {
            finalMonth = "07";
        }else if (month == 7) {
            finalMonth = "08";
        }else if (month == 8) {
            finalMonth = "09";
        }else if (month == 9) {
            finalMonth = "10";
        }else if (month == 10) {
            finalMonth = "11";
        }else {
            finalMonth = "12";
        }
        return finalMonth;
    }
}
