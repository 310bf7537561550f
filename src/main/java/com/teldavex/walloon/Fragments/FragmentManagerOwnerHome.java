/*
 * A dashboard fragment that, once its view exists, reads the chosen spa and date range from
 * preferences and fires independent Retrofit requests for a sale summary, staff hours, rooms, a
 * paged appointment list and a used-by-member list. Each callback fills text fields or a
 * RecyclerView's backing list and switches its section between a preloader, data and an error
 * panel. Every request reads the shared fields selected_spa_id, startDate, endDate and
 * selectDateType, so getDataFromPreference has to run before any of them. updateLay re-reads those
 * fields and refires every request; swipe-to-refresh, attendance saves and a child-fragment
 * callback all use it. Tapping a staff-hours row opens an attendance form, long-pressing opens a
 * per-therapist child fragment, and the sale figures can be shared as text or fetched as a PDF
 * through a service that reports back by local broadcast.
 */
package com.teldavex.walloon.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.AppointmentListAdapter;
import com.teldavex.walloon.Adapter.OwnerDashboardHourAdapter;
import com.teldavex.walloon.Adapter.OwnerDashboardRoomAdapter;
import com.teldavex.walloon.Adapter.UsedByMemberAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.DownloadFileService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Interface.ModularAppointmentsApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.AppointmentListModel;
import com.teldavex.walloon.Model.Download;
import com.teldavex.walloon.Model.OwnerDashboardHoursModel;
import com.teldavex.walloon.Model.OwnerDashboardRoomModel;
import com.teldavex.walloon.Model.OwnerDashboardSaleModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.UsedByMemberModel;
import com.teldavex.walloon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both home-change callbacks so child appointment fragments can make it reload, and the
 * two differ in scope: appointmentChangedForHome refetches only the current appointment page,
 * while modulerappointmentChangedForHome runs the full updateLay reload of every section.
 */
public class FragmentManagerOwnerHome extends Fragment implements FragmentAppointment.onAppointmentChangedForHome, FragmentAppointmentModuler.onModulerAppointmentChangedForHome {
    private FragmentAppointment fragmentAppointment;
    private FragmentViewTherapistTherapys fragmentViewTherapistTherapys;
    private FragmentAppointmentModuler fragmentAppointmentModuler;
    private FragmentManager fragmentManager;
    private Activity activity;
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;
    private NestedScrollView nested_scroll;
    /**
     * Display fields for the sale summary. getSale writes them, and the share button reads their
     * current text back, so a shared report always matches what is on screen, including blank or
     * old values if the last sale request failed or is still pending.
     */
    private ThineTextView thin_spa_title_name, thin_value_total_sale, thin_value_total_expense, thin_value_date, thin_value_sale, thin_value_cash, thin_value_cc,
            thin_value_therapy_sale, thin_value_therapy_sale_count, thin_value_used_by_members, thin_value_mem_sale, thin_value_mem_sale_count, thin_value_dueamount,
            thin_value_check, thin_value_online, thin_value_expense, thin_value_deposit, thin_value_handover, thin_value_total_cash, thin_value_total_cc, thin_value_total_cashonhand,
            thin_value_total_due, thin_total_hours, thin_hours_error, thin_room_error, thin_sale_error, thin_therapy_error, thin_loding_used_by_member, thin_download_text;
    private ImageView image_hours_image, image_room_image, image_salevalue_progress, image_spalist_progress,
            image_spa_room_progress, image_sale_image, image_therapy_image, image_therapylist_progress, image_share, image_download;
    private RecyclerView recycler_therapy_table;
    /**
     * The same ArrayList instance handed to appointmentListAdapter is always cleared and refilled
     * in place, never reassigned, so each notifyDataSetChanged call refers to the list the adapter
     * was built with.
     */
    private ArrayList<AppointmentListModel.Data> appointmentListModel;
    private AppointmentListAdapter appointmentListAdapter;
    private LinearLayoutManager appointLayoutManager;
    private SwipeRefreshLayout swipe_owner_home;
    /**
     * selected_spa_id and selected_spa_name are taken from PreferencesFile only when the user is
     * logged in; otherwise they keep their empty-string defaults and those empty strings are sent
     * as the spa id in every request.
     */
    private String selected_spa_name = "", selected_spa_id = "", selectDateType = "TODAY";
    private String startDate, endDate;
    private TextView text_page_out_of;
    private ImageView image_page_left, image_page_right;
    /**
     * Date parts read from the Calendar at view creation, with the month zero-based as Calendar
     * returns it; they feed only the default range built in getDataFromPreference when no stored
     * range exists.
     */
    private int  myDay, myMonth, myYear;
    private boolean isLoading = false;
    /**
     * One-based page number of the appointment list and the page count reported by the server.
     * checkPageArrow compares the two: pageno equal to 1 disables the left arrow, and pageno equal
     * to totalPage disables the right arrow.
     */
    private int pageno = 1, totalPage = 1;
    /**
     * arrowClicked records the last arrow pressed and is reset to RIGHT by updateLay.
     * downloadfileName keeps the file name from the most recent completed download broadcast and
     * is used to build the path that the VIEW FILE action opens.
     */
    private String arrowClicked = "RIGHT", downloadfileName = "";
    /**
     * Only local broadcasts carrying this action reach broadcastReceiver, which is what changes
     * the download button label between its states.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * arriving with any other code fall through the switch and are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private LinearLayout linear_used_by_member, linear_therapylist_preload, linear_salevalue_preload, linear_spalist_preload, linear_spa_room_preload, linear_therapy_error, linear_loding_used_by_member, linear_sale_error, linear_hours_error, linear_room_error, linear_download;
    /**
     * One frame animation per section, each taken from its progress image's background;
     * progressStateVisible starts and progressStateVisibleGone stops the matching one.
     */
    private AnimationDrawable therapy_animationDrawable, sale_animationDrawable, hours_animationDrawable, room_animationDrawable;
    private Calendar calendar;
    private LinearLayout linear_page_left, linear_page_right;
    private RecyclerView recycler_owner_hours, recycler_used_by_member;
    /**
     * Main-thread Handler used for every 500 ms delayed post in this class; it is created in
     * onCreateView, so it is null before the view exists, which the arrow click handlers test
     * before posting.
     */
    private Handler handler;
    private ArrayList<UsedByMemberModel.Data> usedByMemberModel;
    private UsedByMemberAdapter usedByMemberAdapter;
    private RelativeLayout relative_pop_option, relative_pop_used_by_member;
    private LinearLayout linear_pop_option_cancel, linear_save_attendance;
    private RecyclerView recycler_owner_room;
    private RadioButton radio_morning, radio_afternoon, radio_present, radio_absent;
    private TextView text_emp_name;
    private LinearLayout linear_morning_shift, linear_afternoon_shift, linear_present, linear_absent;
    private RelativeLayout relative_pop_attendance;
    private LinearLayoutManager layoutManagerRoom, layoutManagerHour;
    private OwnerDashboardHourAdapter ownerDashboardHourAdapter;
    private OwnerDashboardRoomAdapter ownerDashboardRoomAdapter;

    private ArrayList<OwnerDashboardHoursModel.Data> ownerDashboardHoursModel;
    private PreferencesFile preferencesFile;
    /**
     * Pending attendance form state. A row tap fills it, the shift and presence rows change it,
     * and setAttendance or updateAttendance sends it. An empty att_id means no record exists yet
     * and selects setAttendance. Shift is '1' for the morning row and '2' for the afternoon row;
     * presence is '1' for present and '0' for absent.
     */
    private String current_date = "", att_user_id = "", present_status = "", job_shift = "", att_for = "", att_id = "";
    private String c_master_id = "", c_membership_no = "", c_username = "", c_password = "", c_guestName = "", c_number = "", c_apt_id = "", s_guestName = "", s_number = "", mem_yes = "";
    private String package_is_mem = "NO";
    /**
     * Slide animations for the option popup: animRightShow runs when a row tap opens it, and
     * animRightHide runs when it is closed by cancel or by tapping its outer layout.
     */
    private Animation animLeftHide, animRightHide, animRightShow;
    private ArrayList<OwnerDashboardRoomModel.Data> ownerDashboardRoomModel;


    /**
     * PreferencesFile is built here because onCreateView reads it at once, both through
     * getDataFromPreference and in the roll-type check for the download button; building it later
     * would leave it null during view setup.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferencesFile = new PreferencesFile(getActivity());
    }

    public FragmentManagerOwnerHome() {
        // Required empty public constructor
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_owner_home, container, false);
        activity = getActivity();
        // The date range chosen elsewhere in the app is read from this private preferences file.
        // The field must be assigned before getDataFromPreference runs below, since that method
        // reads start_date, end_date and selectDateType from it.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();
        // The Calendar is captured once per view creation. The default range and every attendance
        // date built later use this moment, not the time of the tap or save, so a view kept open
        // past midnight still uses the earlier day.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // Has to run after myDay, myMonth and myYear are set, because when no stored range exists
        // it builds today's range from those three fields.
        getDataFromPreference();

        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);
        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);


        swipe_owner_home = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_home);
        nested_scroll = (NestedScrollView) view.findViewById(R.id.nested_scroll);

        image_share = (ImageView) view.findViewById(R.id.image_share);
        image_download = (ImageView) view.findViewById(R.id.image_download);
        linear_download = (LinearLayout) view.findViewById(R.id.linear_download);
        // Users whose roll type is '2' never see the PDF download button. The same value also
        // decides, in the appointment row tap, who gets the delete option popup.
        if (preferencesFile.getr_roll_type().equals("2")) {
            linear_download.setVisibility(View.GONE);
        }
        thin_download_text = (ThineTextView) view.findViewById(R.id.thin_download_text);

        thin_spa_title_name = (ThineTextView) view.findViewById(R.id.thin_spa_title_name);
        thin_value_total_sale = (ThineTextView) view.findViewById(R.id.thin_value_total_sale);
        thin_value_total_expense = (ThineTextView) view.findViewById(R.id.thin_value_total_expense);
        thin_value_date = (ThineTextView) view.findViewById(R.id.thin_value_date);
        thin_value_sale = (ThineTextView) view.findViewById(R.id.thin_value_sale);
        thin_value_cash = (ThineTextView) view.findViewById(R.id.thin_value_cash);
        thin_value_cc = (ThineTextView) view.findViewById(R.id.thin_value_cc);
        thin_value_therapy_sale = (ThineTextView) view.findViewById(R.id.thin_value_therapy_sale);
        thin_value_therapy_sale_count = (ThineTextView) view.findViewById(R.id.thin_value_therapy_sale_count);
        thin_value_used_by_members = (ThineTextView) view.findViewById(R.id.thin_value_used_by_members);
        thin_value_mem_sale = (ThineTextView) view.findViewById(R.id.thin_value_mem_sale);
        thin_value_mem_sale_count = (ThineTextView) view.findViewById(R.id.thin_value_mem_sale_count);
        thin_value_dueamount = (ThineTextView) view.findViewById(R.id.thin_value_dueamount);
        thin_value_check = (ThineTextView) view.findViewById(R.id.thin_value_check);
        thin_value_online = (ThineTextView) view.findViewById(R.id.thin_value_online);
        thin_value_expense = (ThineTextView) view.findViewById(R.id.thin_value_expense);
        thin_value_deposit = (ThineTextView) view.findViewById(R.id.thin_value_deposit);
        thin_value_handover = (ThineTextView) view.findViewById(R.id.thin_value_handover);
        thin_value_total_cash = (ThineTextView) view.findViewById(R.id.thin_value_total_cash);
        thin_value_total_cc = (ThineTextView) view.findViewById(R.id.thin_value_total_cc);
        thin_value_total_cashonhand = (ThineTextView) view.findViewById(R.id.thin_value_total_cashonhand);
        thin_value_total_due = (ThineTextView) view.findViewById(R.id.thin_value_total_due);

        thin_total_hours = (ThineTextView) view.findViewById(R.id.thin_total_hours);

        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // The progress image's background is set to an animation resource and then read back and
        // cast to AnimationDrawable; the cast only succeeds while prograss_color_animation is an
        // animation-list drawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // The appointment preloader starts first; the sale, hours and room preloaders start
        // further down, once their views have been looked up.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        // sale
        linear_sale_error = (LinearLayout) view.findViewById(R.id.linear_sale_error);
        linear_salevalue_preload = (LinearLayout) view.findViewById(R.id.linear_salevalue_preload);
        image_sale_image = (ImageView) view.findViewById(R.id.image_sale_image);
        image_salevalue_progress = (ImageView) view.findViewById(R.id.image_salevalue_progress);
        image_salevalue_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_sale_error = (ThineTextView) view.findViewById(R.id.thin_sale_error);
        sale_animationDrawable = (AnimationDrawable) image_salevalue_progress.getBackground();

        linear_hours_error = (LinearLayout) view.findViewById(R.id.linear_hours_error);
        linear_spalist_preload = (LinearLayout) view.findViewById(R.id.linear_spalist_preload);
        image_hours_image = (ImageView) view.findViewById(R.id.image_hours_image);
        image_spalist_progress = (ImageView) view.findViewById(R.id.image_spalist_progress);
        image_spalist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_hours_error = (ThineTextView) view.findViewById(R.id.thin_hours_error);
        hours_animationDrawable = (AnimationDrawable) image_spalist_progress.getBackground();

        linear_room_error = (LinearLayout) view.findViewById(R.id.linear_room_error);
        linear_spa_room_preload = (LinearLayout) view.findViewById(R.id.linear_spa_room_preload);
        image_room_image = (ImageView) view.findViewById(R.id.image_room_image);
        image_spa_room_progress = (ImageView) view.findViewById(R.id.image_spa_room_progress);
        image_spa_room_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_room_error = (ThineTextView) view.findViewById(R.id.thin_room_error);
        room_animationDrawable = (AnimationDrawable) image_spa_room_progress.getBackground();


        relative_pop_option = (RelativeLayout) view.findViewById(R.id.relative_pop_option);
        linear_pop_option_cancel = (LinearLayout) view.findViewById(R.id.linear_pop_option_cancel);
        linear_used_by_member = (LinearLayout) view.findViewById(R.id.linear_used_by_member);
        relative_pop_used_by_member = (RelativeLayout) view.findViewById(R.id.relative_pop_used_by_member);
        linear_loding_used_by_member = (LinearLayout) view.findViewById(R.id.linear_loding_used_by_member);
        thin_loding_used_by_member = (ThineTextView) view.findViewById(R.id.thin_loding_used_by_member);

        usedByMemberModel = new ArrayList<>();
        recycler_used_by_member = (RecyclerView) view.findViewById(R.id.recycler_used_by_member);
        // Used-by-member rows live in a popup that starts hidden; the list is filled by
        // getUsedByMemberdata at the end of onCreateView, whether or not the popup has ever been
        // opened.
        usedByMemberAdapter = new UsedByMemberAdapter(activity, usedByMemberModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_used_by_member.setLayoutManager(layoutManager);
        recycler_used_by_member.setItemAnimator(new DefaultItemAnimator());
        recycler_used_by_member.setAdapter(usedByMemberAdapter);

        relative_pop_attendance = (RelativeLayout) view.findViewById(R.id.relative_pop_attendance);
        text_emp_name = (TextView) view.findViewById(R.id.text_emp_name);
        linear_morning_shift = (LinearLayout) view.findViewById(R.id.linear_morning_shift);
        linear_afternoon_shift = (LinearLayout) view.findViewById(R.id.linear_afternoon_shift);
        linear_present = (LinearLayout) view.findViewById(R.id.linear_present);
        linear_absent = (LinearLayout) view.findViewById(R.id.linear_absent);

        radio_morning = (RadioButton) view.findViewById(R.id.radio_morning);
        radio_afternoon = (RadioButton) view.findViewById(R.id.radio_afternoon);
        radio_present = (RadioButton) view.findViewById(R.id.radio_present);
        radio_absent = (RadioButton) view.findViewById(R.id.radio_absent);
        linear_save_attendance = (LinearLayout) view.findViewById(R.id.linear_save_attendance);

        handler = new Handler();

        // Each section shows its spinner from here until a response handler or that section's
        // layout listener hides it.
        progressStateVisible(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
        progressStateVisible(linear_spalist_preload, image_spalist_progress, hours_animationDrawable);
        progressStateVisible(linear_spa_room_preload, image_spa_room_progress, room_animationDrawable);

        // Child fragments are created up front, so backPressed can test isVisible on a non-null
        // instance even before any of them has been shown.
        fragmentAppointment = new FragmentAppointment();
        fragmentViewTherapistTherapys = new FragmentViewTherapistTherapys();

        fragmentAppointmentModuler = new FragmentAppointmentModuler();

        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry off the activity's back stack so this dashboard starts as the root.
        // Child fragments are later shown with replace and no addToBackStack, so closing them goes
        // through backPressed rather than the back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        ownerDashboardHoursModel = new ArrayList<>();
        ownerDashboardRoomModel = new ArrayList<>();

        //------------------ SPA Hours -----------------------//

        recycler_owner_hours = (RecyclerView) view.findViewById(R.id.recycler_owner_hours);
        ownerDashboardHourAdapter = new OwnerDashboardHourAdapter(activity, ownerDashboardHoursModel);
        layoutManagerHour = new LinearLayoutManager(activity);
        recycler_owner_hours.setLayoutManager(layoutManagerHour);
        recycler_owner_hours.setItemAnimator(new DefaultItemAnimator());
        recycler_owner_hours.setAdapter(ownerDashboardHourAdapter);
        recycler_owner_hours.setNestedScrollingEnabled(false);
        // This listener stays registered for the view's lifetime and runs on every layout pass.
        // Once the list has at least one child it hides the hours spinner and error panel, and
        // that is the only place the hours preloader is dismissed after a successful load.
        recycler_owner_hours.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_owner_hours.getChildCount() > 0) {
                    try {
                        progressStateVisibleGone(linear_spalist_preload, image_spalist_progress, hours_animationDrawable);
                        errorStatesVisibleGone(linear_hours_error);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    }
                }
            }


        });


        recycler_owner_hours.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_owner_hours, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Cleared first so a record id from a previously tapped row can never be carried
                // into this row's save.
                att_id = "";

                if (relative_pop_attendance != null) {
                    if (linear_save_attendance != null) {
                        // Re-enabled on each row tap because the save handler disables it after
                        // sending, which blocks a second submit until another row is opened.
                        linear_save_attendance.setClickable(true);
                    }
                    // An attendance id of '0' means no record exists for this therapist, so all
                    // four radio buttons and both form values are cleared. Otherwise the stored
                    // presence and shift are preselected. A stored value other than the listed
                    // codes leaves that radio pair and its form value as they were from the
                    // previous tap.
                    if (ownerDashboardHoursModel.get(position).getAttendance_auto_id().equals("0")) {
                        radio_absent.setChecked(false);
                        radio_present.setChecked(false);

                        radio_morning.setChecked(false);
                        radio_afternoon.setChecked(false);

                        present_status = "";
                        job_shift = "";
                    } else {
                        if (ownerDashboardHoursModel.get(position).getAttendance_present_status().equals("1")) {
                            radio_present.setChecked(true);
                            radio_absent.setChecked(false);

                            present_status = "1";
                        } else if (ownerDashboardHoursModel.get(position).getAttendance_present_status().equals("0")) {
                            radio_absent.setChecked(true);
                            radio_present.setChecked(false);

                            present_status = "0";
                        }
                        if (ownerDashboardHoursModel.get(position).getAttendance_shift().equals("1")) {
                            radio_morning.setChecked(true);
                            radio_afternoon.setChecked(false);

                            job_shift = "1";
                        } else if (ownerDashboardHoursModel.get(position).getAttendance_shift().equals("2")) {
                            radio_afternoon.setChecked(true);
                            radio_morning.setChecked(false);

                            job_shift = "2";
                        }

                    }
                    text_emp_name.setText(ownerDashboardHoursModel.get(position).getName());
                    att_user_id = ownerDashboardHoursModel.get(position).getTherapist_id();
                    // Built from the Calendar captured in onCreateView, as day-month-year with no
                    // zero padding: day 7 with month index 0 becomes '7-1-' followed by the year.
                    current_date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "-" + getMonthNumber(calendar.get(Calendar.MONTH)) + "-" + String.valueOf(calendar.get(Calendar.YEAR));
                    att_for = "2";
                    // The row's attendance id is copied only when it is not '0', so att_id stays
                    // empty for a new record and clickEvent's save then chooses setAttendance.
                    if (ownerDashboardHoursModel.get(position).getAttendance_auto_id().equals("0")) {
                        att_id = "";
                    } else {
                        att_id = ownerDashboardHoursModel.get(position).getAttendance_auto_id();
                    }
                    relative_pop_attendance.setVisibility(View.VISIBLE);


                }


            }

            // A long press opens the per-therapist view with the current range, date type, spa id
            // and therapist id. A fresh fragment is built each time so no arguments from an
            // earlier therapist remain, and the field is reassigned so backPressed checks the
            // instance now on screen.
            @Override
            public void onLongClick(View view, int position) {
                fragmentViewTherapistTherapys = new FragmentViewTherapistTherapys();

                Log.d("therapist_idfromnew", ownerDashboardHoursModel.get(position).getTherapist_id());


                Bundle args = new Bundle();
                args.putString("startDate", startDate);
                args.putString("endDate", endDate);
                args.putString("selectDateType", selectDateType);
                args.putString("therapist_id", ownerDashboardHoursModel.get(position).getTherapist_id());
                args.putString("spa_id", selected_spa_id);
                fragmentViewTherapistTherapys.setArguments(args);

                // Replaces the content of frame_sub_container_owner under the tag that backPressed
                // later looks up; no back-stack entry is added.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentViewTherapistTherapys, "fragmentViewTherapistTherapys").commit();
            }
        }));


        //------------------ SPA Room -----------------------//

        recycler_owner_room = (RecyclerView) view.findViewById(R.id.recycler_owner_room);
        ownerDashboardRoomAdapter = new OwnerDashboardRoomAdapter(activity, ownerDashboardRoomModel);
        layoutManagerRoom = new LinearLayoutManager(activity);
        recycler_owner_room.setLayoutManager(layoutManagerRoom);
        recycler_owner_room.setItemAnimator(new DefaultItemAnimator());
        recycler_owner_room.setAdapter(ownerDashboardRoomAdapter);
        recycler_owner_room.setNestedScrollingEnabled(false);
        // Same role as the hours listener: once any room row has been laid out, the room spinner
        // and error panel are hidden, on this and every later layout pass.
        recycler_owner_room.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_owner_room.getChildCount() > 0) {
                    try {
                        progressStateVisibleGone(linear_spa_room_preload, image_spa_room_progress, room_animationDrawable);
                        errorStatesVisibleGone(linear_room_error);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    }
                }
            }
        });

//-----------------------------------------------------------//

        text_page_out_of = (TextView) view.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout) view.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout) view.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView) view.findViewById(R.id.image_page_left);
        image_page_right = (ImageView) view.findViewById(R.id.image_page_right);


        appointmentListModel = new ArrayList<>();
        recycler_therapy_table = (RecyclerView) view.findViewById(R.id.recycler_therapy_table);
        appointmentListAdapter = new AppointmentListAdapter(activity, appointmentListModel);
        appointLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(appointLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(appointmentListAdapter);
        recycler_therapy_table.setNestedScrollingEnabled(false);
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (linear_pop_option_cancel != null) {
                    // The cancel button's listener is replaced on every row tap and captures that
                    // tap's position. The list is read at the moment cancel is pressed, so the
                    // appointment deleted is whichever row sits at the last tapped index then.
                    linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                deleteAppo(appointmentListModel.get(position).getW_apt_id());
                                // The popup is hidden right after the delete request is enqueued;
                                // the request's outcome is reported later by toast from
                                // deleteAppo's callbacks.
                                relative_pop_option.setVisibility(View.GONE);
                                relative_pop_option.startAnimation(animRightHide);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            }

                        }
                    });
                }
                // Only roll type '2' sees the option popup. For every other user the tap still
                // rebinds the cancel button, but nothing opens.
                if (preferencesFile.getr_roll_type().equals("2")) {
                    relative_pop_option.setVisibility(View.VISIBLE);
                    relative_pop_option.startAnimation(animRightShow);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unlike the hours and room listeners, this one also requires the preloader to be
                // visible, so the hide work runs once per page load and not on every later layout
                // pass.
                if (recycler_therapy_table.getChildCount() > 0 && linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                    try {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    }
                }
            }
        });

//-----------------------------------------------------------//

        thin_value_date.setText(startDate + " To " + endDate);

        // The four main requests run 500 ms after view creation on the main-thread Handler;
        // getUsedByMemberdata below is called right away instead of being delayed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSale();
                getSpaHours();
                getSpaRooms();
                getAppointList();
            }
        }, 500);

        // Must follow all the findViewById calls above, because clickEvent dereferences those
        // views as soon as it attaches their listeners.
        clickEvent();

        getSwipeLayout();

        getUsedByMemberdata();

        return view;
    }

    /**
     * Sends the edited attendance with att_id so the existing record is changed rather than a new
     * one created. Status is checked before session. On success the popup is hidden and updateLay
     * reloads every section, so the hours list reflects the change. Every failure only shows a
     * toast; the save click has already closed the popup.
     */
    public void updateAttendance() {
        ModularAppointmentsApi modularAppointmentsApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ModularAppointmentsApi.class);
        Call<StatusSessionModel> call = modularAppointmentsApi.updateAttendance(selected_spa_id, current_date, att_user_id, present_status, job_shift, att_for, att_id);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus_W().equals("true")) {

                        if (response.body().getSession_w().equals("true")) {
                            relative_pop_attendance.setVisibility(View.GONE);
                            updateLay();
                            Toast.makeText(activity, "Attendance Update Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Same flow as updateAttendance but without an attendance id. The save handler uses it when
     * the tapped row had id '0', so the server creates a new record for this therapist and date.
     */
    public void setAttendance() {
        ModularAppointmentsApi modularAppointmentsApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ModularAppointmentsApi.class);
        Call<StatusSessionModel> call = modularAppointmentsApi.setAttendance(selected_spa_id, current_date, att_user_id, present_status, job_shift, att_for);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus_W().equals("true")) {

                        if (response.body().getSession_w().equals("true")) {
                            relative_pop_attendance.setVisibility(View.GONE);
                            updateLay();
                            Toast.makeText(activity, "Attendance Filled Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Requests the sale summary for the current spa, range and date type and writes each figure
     * into its field. Session is checked before status. On any failure the server message, the
     * HTTP reason phrase or a fixed text goes to the sale error panel with a no-data image. The
     * sale preloader is hidden right after enqueueing, not when the answer arrives.
     */
    public void getSale() {
        try {
            OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<OwnerDashboardSaleModel> call = ownerDashboardApi.getSale(selected_spa_id, startDate, endDate, selectDateType);
            call.enqueue(new Callback<OwnerDashboardSaleModel>() {
                @Override
                public void onResponse(Call<OwnerDashboardSaleModel> call, Response<OwnerDashboardSaleModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    thin_spa_title_name.setText(selected_spa_name);
                                    // Total expense and the expense row are both filled from
                                    // getW_EXPENSE, so they always show the same value.
                                    thin_value_total_sale.setText(response.body().getW_TILL_DATE());
                                    thin_value_total_expense.setText(response.body().getW_EXPENSE());
                                    thin_value_sale.setText(response.body().getW_SALE());
                                    thin_value_cash.setText(response.body().getW_CASH());
                                    thin_value_cc.setText(response.body().getW_CC());
                                    thin_value_therapy_sale.setText(response.body().getW_TOTAL_NO_OF_THERAPY_AMOUNT());
                                    thin_value_therapy_sale_count.setText(response.body().getW_TOTAL_NO_OF_THERAPY_WITHOUT_MEMBERSHIP());
                                    thin_value_used_by_members.setText(response.body().getW_TOTAL_NO_OF_THERAPY_WITH_MEMBERSHIP());
                                    thin_value_mem_sale.setText(response.body().getW_TOTAL_NO_OF_MEMBERSHIP_AMOUNT());
                                    thin_value_mem_sale_count.setText(response.body().getW_TOTAL_NO_OF_MEMBERSHIP());
                                    thin_value_dueamount.setText(response.body().getW_DUE());
                                    thin_value_check.setText(response.body().getW_CHEQUE());
                                    thin_value_online.setText(response.body().getW_ONLINE());
                                    thin_value_expense.setText(response.body().getW_EXPENSE());
                                    thin_value_deposit.setText(response.body().getW_DEPOSIT());
                                    thin_value_handover.setText(response.body().getW_HANDOVER());
                                    thin_value_total_cash.setText(response.body().getW_TOTAL_CASH());
                                    thin_value_total_cc.setText(response.body().getW_TOTAL_CC());
                                    thin_value_total_cashonhand.setText(response.body().getW_CASH_ON_HAND());
                                    thin_value_total_due.setText(response.body().getW_TOTAL_DUE());

                                    // On success only the error panel is hidden; the sale
                                    // preloader was already hidden when the call was enqueued.
                                    errorStatesVisibleGone(linear_sale_error);
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                }
                            } else {
                                thin_sale_error.setText(response.body().getMessage_W());
                                try {
                                    image_hours_image.setBackground(ContextCompat.getDrawable(activity, R.drawable.no_data_available));
                                    // getImageFromDrawable turns the resource name into a drawable
                                    // id at run time, and Glide loads that image into the sale
                                    // section's error image.
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_sale_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                }
                                errorStatesVisible(linear_sale_error);

                            }
                        } else {
                            thin_sale_error.setText(response.body().getMessage_W());
                            try {
                                image_hours_image.setBackground(ContextCompat.getDrawable(activity, R.drawable.no_data_available));
                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_sale_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                            }
                            errorStatesVisible(linear_sale_error);

                        }
                    } else {
                        thin_sale_error.setText(response.message());
                        try {
                            image_hours_image.setBackground(ContextCompat.getDrawable(activity, R.drawable.no_data_available));
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_sale_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                        }
                        errorStatesVisible(linear_sale_error);


                    }
                }

                @Override
                public void onFailure(Call<OwnerDashboardSaleModel> call, Throwable t) {
                    thin_sale_error.setText("Something went wrong, We are working on this issue.");
                    try {
                        image_hours_image.setBackground(ContextCompat.getDrawable(activity, R.drawable.no_data_available));
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_sale_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                    }
                    errorStatesVisible(linear_sale_error);

                }
            });
            // Runs synchronously right after enqueue. None of this method's callbacks touch the
            // sale preloader, so the section can show empty fields while the request is still
            // pending. getAppointList's callbacks also hide this same preloader.
            progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerOwnerHome");
        }

    }

    /**
     * Loads the list shown in the used-by-member popup. It sends the spa and the start and end
     * dates but not the date type. On success the rows are swapped and the loading panel hidden.
     * Session false, status false, an HTTP error or a network failure all show the panel with a
     * retry message instead.
     */
    public void getUsedByMemberdata() {
        OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
        Call<UsedByMemberModel> call = ownerDashboardApi.getUsedByMember(selected_spa_id, startDate, endDate);
        call.enqueue(new Callback<UsedByMemberModel>() {
            @Override
            public void onResponse(Call<UsedByMemberModel> call, Response<UsedByMemberModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            try {
                                // Clearing before addAll replaces the rows rather than appending
                                // them, so repeated refreshes never duplicate entries.
                                usedByMemberModel.clear();
                                usedByMemberModel.addAll(response.body().data);
                                usedByMemberAdapter.notifyDataSetChanged();

                                linear_loding_used_by_member.setVisibility(View.GONE);

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            }

                        } else {
                            try {
                                linear_loding_used_by_member.setVisibility(View.VISIBLE);
                                thin_loding_used_by_member.setText("Something Went Wrong Try Again.");

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            }

                        }
                    } else {
                        try {
                            linear_loding_used_by_member.setVisibility(View.VISIBLE);
                            thin_loding_used_by_member.setText("Something Went Wrong Try Again.");

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        }

                    }
                } else {
                    try {
                        linear_loding_used_by_member.setVisibility(View.VISIBLE);
                        thin_loding_used_by_member.setText("Something Went Wrong Try Again.");

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    }

                }

            }

            @Override
            public void onFailure(Call<UsedByMemberModel> call, Throwable t) {
                try {
                    linear_loding_used_by_member.setVisibility(View.VISIBLE);
                    thin_loding_used_by_member.setText("Something Went Wrong Try Again.");

                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                }

            }
        });
    }

    /**
     * Fetches page pageno of appointments for the spa, range and date type, passing an empty
     * string as the fourth argument. Every outcome stops the swipe spinner and hides the sale
     * preloader; every outcome except a session failure also recalculates the arrows. For a page
     * with rows, the list preloader is left to the recycler's layout listener.
     */
    public void getAppointList() {

        try {
            // Set here and reset to false by whichever callback, or the catch block below,
            // finishes this request.
            isLoading = true;
            OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<AppointmentListModel> call = ownerDashboardApi.getAppoList(selected_spa_id, startDate, endDate, "", selectDateType, String.valueOf(pageno));
            call.enqueue(new Callback<AppointmentListModel>() {
                @Override
                public void onResponse(Call<AppointmentListModel> call, Response<AppointmentListModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {

                                    try {
                                        // The page count arrives as a string. If it does not
                                        // parse, totalPage keeps its previous value, which is 0
                                        // right after updateLay.
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    } catch (Exception e) {
                                        Log.d("Exception", "COMES FROM FIND SPA ACTIVITY");
                                    }

                                    // Shows the current page and the total, for example '2 - 5'
                                    // for the second of five pages.
                                    text_page_out_of.setText(String.valueOf(pageno) + " - " + String.valueOf(totalPage));
                                    // Both arrows are locked first, and checkPageArrow then
                                    // unlocks only those that lead to an existing page: on page 2
                                    // of 5 both unlock, on page 5 of 5 only the left one does.
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();

                                    // Rows are replaced, not appended, so each page shows only its
                                    // own appointments.
                                    appointmentListModel.clear();
                                    appointmentListModel.addAll(response.body().data);
                                    appointmentListAdapter.notifyDataSetChanged();

                                    errorStatesVisibleGone(linear_therapy_error);
                                    Log.d("onResponse", "DATA ON THERAPY FRAG");
                                    swipe_owner_home.setRefreshing(false);
                                    progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
                                } else {
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                    }
                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);
                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                    swipe_owner_home.setRefreshing(false);
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    // The list preloader is hidden here because, with no rows, the
                                    // layout listener never fires its hide step, since that step
                                    // needs at least one child.
                                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                    progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);

                                }

                            } else {
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                }
                                Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);
                                swipe_owner_home.setRefreshing(false);
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();
                                if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                }
                                progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
                            }
                        } else {
                            // A session failure shows the server message but skips checkPageArrow,
                            // so both arrows keep whatever clickable state they already had.
                            Log.d("onResponse", "SESSION ON THERAPY FRAG");
                            thin_therapy_error.setText(response.body().getMessage_W());
                            errorStatesVisible(linear_therapy_error);
                            swipe_owner_home.setRefreshing(false);
                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }
                            progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
                        }
                    } else {
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                        }
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_home.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }
                        progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);

                    }
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<AppointmentListModel> call, Throwable t) {
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                    }
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    isLoading = false;
                    swipe_owner_home.setRefreshing(false);
                    linear_page_left.setClickable(false);
                    linear_page_right.setClickable(false);
                    checkPageArrow();
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    }
                    progressStateVisibleGone(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerOwnerHome");
            isLoading = false;
            swipe_owner_home.setRefreshing(false);
        }

    }

    /**
     * Deletes one appointment by id for the selected spa. Session is checked before status. Only a
     * confirmed success reloads the list, at the current pageno and without resetting paging;
     * every other outcome shows the same failure toast.
     */
    public void deleteAppo(String apt_id) {
        GetSpaPublicApi myApiEndpointInterface = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetSpaPublicApi.class);
        Call<StatusSessionModel> call = myApiEndpointInterface.deleteAppoForBoth(selected_spa_id, apt_id);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {

                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            Toast.makeText(activity, "DELETE SUCCESSFULLY", Toast.LENGTH_LONG).show();
                            getAppointList();
                        } else {
                            Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                            Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();
                    }
                    Log.d("UPDATEDMANAGER", "SUCCESS");
                } else {
                    Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("UPDATEDMANAGER", t.toString());
                Toast.makeText(activity, "Couldn't delete appointment", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Loads per-therapist hours plus an overall total. No rows, status false, an HTTP error and a
     * network failure all clear the list, set the total to '00:00' and show the error panel; the
     * network case uses a different image and message. A session failure only logs, leaving the
     * old list and total.
     */
    public void getSpaHours() {
        try {
            OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<OwnerDashboardHoursModel> call = ownerDashboardApi.getHours(selected_spa_id, startDate, endDate, selectDateType);
            call.enqueue(new Callback<OwnerDashboardHoursModel>() {
                @Override
                public void onResponse(Call<OwnerDashboardHoursModel> call, Response<OwnerDashboardHoursModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Nothing in this method hides the hours preloader; that happens
                                // only in the layout listener once rows are laid out, so in the
                                // no-data and error paths the spinner and error panel can both be
                                // visible.
                                if (!response.body().data.isEmpty()) {
                                    try {
                                        thin_total_hours.setText(response.body().getOverall_hours());
                                        ownerDashboardHoursModel.clear();
                                        ownerDashboardHoursModel.addAll(response.body().data);
                                        ownerDashboardHourAdapter.notifyDataSetChanged();

                                        errorStatesVisibleGone(linear_hours_error);
                                        Log.d("onResponse", "COMPLETE ON HOME FRAG");
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                    }

                                } else {
                                    thin_total_hours.setText("00:00");
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_hours_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                    }

                                    // The list is cleared here so rows from an earlier spa or
                                    // range don't stay under the no-data message.
                                    ownerDashboardHoursModel.clear();
                                    ownerDashboardHourAdapter.notifyDataSetChanged();
                                    thin_hours_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_hours_error);
                                    Log.d("onResponse", "STATUS FAIL ON HOME FRAG");

                                }
                            } else {
                                thin_total_hours.setText("00:00");

                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_hours_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                }

                                ownerDashboardHoursModel.clear();
                                ownerDashboardHourAdapter.notifyDataSetChanged();
                                thin_hours_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_hours_error);
                                Log.d("onResponse", "STATUS FAIL ON HOME FRAG");
                            }

                        } else {
                            Log.d("onResponse", "SESSION FAIL ON HOME FRAG");
                        }
                    } else {
                        thin_total_hours.setText("00:00");
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_hours_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                        }

                        ownerDashboardHoursModel.clear();
                        ownerDashboardHourAdapter.notifyDataSetChanged();
                        thin_hours_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_hours_error);
                        Log.d("onResponse", "NOT SUCCESS ON HOME FRAG");
                    }
                }

                @Override
                public void onFailure(Call<OwnerDashboardHoursModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure ON HOME FRAG");
                    thin_total_hours.setText("00:00");
                    ownerDashboardHoursModel.clear();
                    ownerDashboardHourAdapter.notifyDataSetChanged();
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_hours_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                    }

                    thin_hours_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_hours_error);

                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManagerOwnerHome");
        }

    }

    /**
     * Loads rooms for the spa only. Unlike the other requests it sends no date range, so changing
     * dates does not change this section. Failure handling mirrors getSpaHours without a total
     * field, and a session failure likewise only logs.
     */
    public void getSpaRooms() {
        OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
        Call<OwnerDashboardRoomModel> call = ownerDashboardApi.getRoom(selected_spa_id);
        call.enqueue(new Callback<OwnerDashboardRoomModel>() {
            @Override
            public void onResponse(Call<OwnerDashboardRoomModel> call, Response<OwnerDashboardRoomModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            if (!response.body().data.isEmpty()) {
                                try {
                                    Log.d("onResponse", "COMPLETE ON HOME ROOM FRAG");
                                    ownerDashboardRoomModel.clear();
                                    ownerDashboardRoomModel.addAll(response.body().data);
                                    ownerDashboardRoomAdapter.notifyDataSetChanged();
                                    errorStatesVisibleGone(linear_room_error);

                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                                }
                            } else {
                                try {
                                    CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_room_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                                }

                                ownerDashboardRoomModel.clear();
                                ownerDashboardRoomAdapter.notifyDataSetChanged();
                                thin_room_error.setText("No data available for selected spa or selected date.");
                                Log.d("onResponse", "ELSE COMPLETE ON HOME ROOM FRAG");
                                errorStatesVisible(linear_room_error);

                            }

                        } else {
                            try {
                                CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_room_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                            }
                            ownerDashboardRoomModel.clear();
                            ownerDashboardRoomAdapter.notifyDataSetChanged();
                            thin_room_error.setText("No data available for selected spa or selected date.");
                            Log.d("onResponse", "STATUS FALSE ON HOME ROOM FRAG");
                            errorStatesVisible(linear_room_error);
                        }

                    } else {
                        Log.d("onResponse", "SESSION FALSE ON HOME ROOM FRAG");
                    }
                } else {
                    try {
                        CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_room_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                    }

                    ownerDashboardRoomModel.clear();
                    ownerDashboardRoomAdapter.notifyDataSetChanged();
                    thin_room_error.setText("No data available for selected spa or selected date.");
                    Log.d("onResponse", "NOT SUCCESS ON HOME ROOM FRAG");
                    errorStatesVisible(linear_room_error);
                }

            }

            @Override
            public void onFailure(Call<OwnerDashboardRoomModel> call, Throwable t) {
                Log.d("onResponse", "onFailure ON HOME ROOM FRAG");
                ownerDashboardRoomModel.clear();
                ownerDashboardRoomAdapter.notifyDataSetChanged();
                try {
                    CustomGlide.glideimageViewDrawable(activity, "somthing_went_wrong", image_room_image);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentManegerOwnerHome");
                }
                thin_room_error.setText("Something went wrong, We are working on this issue.");
                errorStatesVisible(linear_room_error);
            }
        });
    }

    /**
     * Attaches every click handler once per view creation. These handlers read and write the
     * attendance, paging and download fields that the request methods also use.
     */
    public void clickEvent() {
        // Tapping the popup's outer layout closes the attendance form without saving. The form
        // values stay set until the next row tap resets them.
        relative_pop_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_pop_attendance.setVisibility(View.GONE);
            }
        });
        // Each shift or presence row sets its form value and checks its own radio button while
        // unchecking the other, so the two buttons of a pair always show a single choice.
        linear_morning_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                job_shift = "1";
                radio_afternoon.setChecked(false);
                radio_morning.setChecked(true);
            }
        });
        linear_afternoon_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                job_shift = "2";
                radio_morning.setChecked(false);
                radio_afternoon.setChecked(true);
            }
        });
        linear_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                present_status = "1";
                radio_absent.setChecked(false);
                radio_present.setChecked(true);
            }
        });
        linear_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                present_status = "0";
                radio_present.setChecked(false);
                radio_absent.setChecked(true);
            }
        });
        // A missing date or att_for is filled with defaults; a missing therapist, presence or
        // shift only shows a toast. The combined check below then either sends or shows a generic
        // toast, so one incomplete form can raise two toasts. att_id decides create versus update.
        linear_save_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_date.equals("")) {
                    current_date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "-" + getMonthNumber(calendar.get(Calendar.MONTH)) + "-" + String.valueOf(calendar.get(Calendar.YEAR));
                }
                if (att_user_id.equals("")) {
                    Toast.makeText(activity, "Something Went Wrong. Try again.", Toast.LENGTH_LONG).show();
                }
                if (att_for.equals("")) {
                    att_for = "2";
                }

                if (present_status.equals("")) {
                    Toast.makeText(activity, "Please Select Attendance Presence.", Toast.LENGTH_LONG).show();
                }
                if (job_shift.equals("")) {
                    Toast.makeText(activity, "Please Select Job Shift.", Toast.LENGTH_LONG).show();
                }
                if (!current_date.equals("") && !att_user_id.equals("") && !present_status.equals("") && !job_shift.equals("") && !att_for.equals("")) {
                    // Disabled until the next row tap re-enables it, so a second press while the
                    // request is pending sends nothing.
                    linear_save_attendance.setClickable(false);
                    if (att_id.equals("")) {
                        setAttendance();
                    } else {
                        updateAttendance();
                    }

                    // Hidden immediately. The request callbacks hide it again on success and only
                    // toast on failure, so a failed save still closes the form.
                    relative_pop_attendance.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Builds a plain-text report from what the sale fields currently show and hands it to any
        // app that accepts ACTION_SEND text. The header range comes from startDate and endDate,
        // and the DATE line repeats the date label's text.
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share_total_sale = thin_value_total_sale.getText().toString().trim();
                String share_total_expense = thin_value_total_expense.getText().toString().trim();
                String share_date = thin_value_date.getText().toString().trim();
                String share_sale = thin_value_sale.getText().toString().trim();
                String share_cash = thin_value_cash.getText().toString().trim();
                String share_cc = thin_value_cc.getText().toString().trim();
                String share_therapy_sale = thin_value_therapy_sale.getText().toString().trim();
                String share_therapy_sale_count = thin_value_therapy_sale_count.getText().toString().trim();
                String share_used_by_members = thin_value_used_by_members.getText().toString().trim();
                String share_mem_sale = thin_value_mem_sale.getText().toString().trim();
                String share_mem_sale_count = thin_value_mem_sale_count.getText().toString().trim();
                String share_dueamount = thin_value_dueamount.getText().toString().trim();
                String share_check = thin_value_check.getText().toString().trim();
                String share_online = thin_value_online.getText().toString().trim();
                String share_expense = thin_value_expense.getText().toString().trim();
                String share_deposit = thin_value_deposit.getText().toString().trim();
                String share_handover = thin_value_handover.getText().toString().trim();
                String share_total_cash = thin_value_total_cash.getText().toString().trim();
                String share_total_cc = thin_value_total_cc.getText().toString().trim();
                String share_total_cashonhand = thin_value_total_cashonhand.getText().toString().trim();
                String share_total_due = thin_value_total_due.getText().toString().trim();


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, selected_spa_name + "\nREPORT OF "+startDate+" TO "+endDate+"\nTOTAL SALE - " + share_total_sale
                        + "\nTOTAL EXPENSE - " + share_total_expense + "\nDATE - " + share_date
                        + "\nSALE - " + share_sale + "\nCASH - " + share_cash + "\nCC - " + share_cc
                        + "\nDUE AMOUNT - " + share_dueamount + "\nCHEQUE - " + share_check
                        + "\nONLINE TRANSFER - " + share_online + "\nEXPENSE - " + share_expense
                        + "\nDEPOSITS - " + share_deposit + "\nHANDOVER - " + share_handover
                        + "\nTOTAL CASH - " + share_total_cash + "\nTOTAL CC - " + share_total_cc
                        + "\nCASH ON HAND - " + share_total_cashonhand + "\nTOTAL DUE - " + share_total_due);

                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        linear_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the progress receiver on every click. registerReceiver unregisters it
                // before registering again, so repeated clicks keep a single registration.
                registerReceiver();

                // The label text is the button's state: 'VIEW FILE' opens the downloaded PDF,
                // 'Downloading...' ignores the click, and any other text starts a download.
                if (thin_download_text.getText().toString().trim().equals("VIEW FILE")) {


                    Intent target = null;
                    try {

                        // The PDF is looked up in the Walloon folder of external storage, under
                        // the name taken from the last completion broadcast.
                        File reportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + downloadfileName + ".pdf");
                        Log.d("maropath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + downloadfileName + ".pdf");


                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // FileProvider, with authority set to the package name plus '.provider',
                        // turns the file into a content URI another app can read. getUriForFile
                        // throws when the path lies outside the provider's configured roots; the
                        // catch blocks then leave target null and nothing opens.
                        Uri apkURI = FileProvider.getUriForFile(activity, getActivity().getPackageName() + ".provider", reportFile);
                        intent.setDataAndType(apkURI, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        target = Intent.createChooser(intent, "Open File");

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                    }

                    // Reached only when a chooser was built. If no installed app can show PDFs,
                    // the user gets a toast instead of a crash.
                    if (target != null) {
                        try {
                            startActivity(target);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        } catch (NullPointerException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        } catch (IllegalStateException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        } catch (Exception e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                        }

                    }

                } else if (!thin_download_text.getText().toString().trim().equals("Downloading...")) {

                    // The download starts after a 500 ms delay. Without the storage permission the
                    // method asks for it instead, and onRequestPermissionsResult starts the
                    // download once it is granted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (checkPermission()) {
                                    startDownload();
                                    // 'Please Wait' stays until the first progress broadcast
                                    // switches the label to 'Downloading...' or, at 100, to 'VIEW
                                    // FILE'.
                                    thin_download_text.setText("Please Wait");
                                    image_download.setVisibility(View.GONE);
                                    thin_download_text.setVisibility(View.VISIBLE);
                                    Log.d("ComesFrom", "startDownload");
                                    thin_download_text.setClickable(false);

                                } else {
                                    requestPermission();
                                    Log.d("ComesFrom", "requestPermission");
                                }
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
                            }
                        }
                    }, 500);

                }
            }
        });


        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only while the arrow is clickable. The arrows are locked during a load
                // and, at the first page, by checkPageArrow. The list is emptied and the spinner
                // started before the delayed request, so old rows never show under the spinner.
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_left.isClickable()) {

                    arrowClicked = "LEFT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    appointmentListModel.clear();
                    appointmentListAdapter.notifyDataSetChanged();

                    // pageno never drops below 1: on page 1 it stays 1 and the same page is
                    // fetched again. From page 3 of 5 the next request asks for page 2.
                    if (pageno <= totalPage) {
                        if (pageno == 1) {

                        } else {
                            pageno--;
                        }
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    handler.postDelayed(new Runnable() { //this is used for preLoading
                        @Override
                        public void run() {
                            // Both arrows are locked again just before the request, so no further
                            // click can change pageno while the page is loading.
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getAppointList();
                        }
                    }, 500);
                }
            }
        });

        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_right.isClickable()) {

                    arrowClicked = "RIGHT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    appointmentListModel.clear();
                    appointmentListAdapter.notifyDataSetChanged();

                    // Increments only while pageno is at most totalPage. From page 4 of 5 the
                    // request asks for page 5, and checkPageArrow then disables the right arrow
                    // because pageno equals totalPage.
                    if (pageno <= totalPage) {
                        pageno++;
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    handler.postDelayed(new Runnable() { //this is used for preLoading
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getAppointList();
                        }
                    }, 500);
                }
            }
        });


        // Tapping the option popup's outer layout closes it with the slide-out animation, without
        // deleting anything.
        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });

        // Opening the popup does not fetch anything; it shows whatever getUsedByMemberdata last
        // loaded, or its loading panel.
        linear_used_by_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relative_pop_used_by_member.setVisibility(View.VISIBLE);
            }
        });

        relative_pop_used_by_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                relative_pop_used_by_member.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Pull-to-refresh runs the full updateLay reload of every section.
     */
    public void getSwipeLayout() {
        swipe_owner_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });

    }

    /**
     * Refreshes the spa id and name from PreferencesFile when logged in, and the range from
     * SPA_DATE_STORE. If either stored date is missing, both become today and the type becomes
     * 'TODAY'. If both dates exist, the stored type is used as is, and is null when the key is
     * absent.
     */
    public void getDataFromPreference(){

        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        startDate = sharedPreferencesSTOREDATE.getString("start_date", null);
        endDate = sharedPreferencesSTOREDATE.getString("end_date", null);
        selectDateType = sharedPreferencesSTOREDATE.getString("selectDateType", null);
        if (startDate != null && endDate != null) {
            Log.d("SPA LISTING DATE", "COME ON IF FRAG" + startDate + "  " + endDate);
        } else {
            // Start and end are the same day, so the default range covers only the day captured in
            // onCreateView.
            startDate = String.valueOf(myDay) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myYear);
            endDate = String.valueOf(myDay) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myYear);
            selectDateType = "TODAY";
            Log.d("SPA LISTING DATE", "COME ON ELSE FRAG" + startDate + "  " + endDate);
        }

    }
    /**
     * Shows a section's preloader container and image and starts its frame animation.
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout linearProgressMain, ImageView progressImage, AnimationDrawable animationDrawable) {
        linearProgressMain.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linearProgressMain, ImageView progressImage, AnimationDrawable animationDrawable) {
        linearProgressMain.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linearError) {
        linearError.setVisibility(View.VISIBLE);

    }

    public void errorStatesVisibleGone(LinearLayout linearError) {
        linearError.setVisibility(View.GONE);

    }

    /**
     * Full reload, run only once the hours and room lists and adapters exist. It re-reads the spa
     * and range, restarts three preloaders, resets paging to page 1 and clears the appointment
     * rows, then fires all five requests. Any exception is logged and ends the reload early.
     */
    public void updateLay() {
        if (ownerDashboardHoursModel!=null && ownerDashboardHourAdapter!=null && ownerDashboardRoomModel!=null && ownerDashboardRoomAdapter!=null){
            try {
                getDataFromPreference();
                progressStateVisible(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
                progressStateVisible(linear_spalist_preload, image_spalist_progress, hours_animationDrawable);
                progressStateVisible(linear_spa_room_preload, image_spa_room_progress, room_animationDrawable);
                // totalPage becomes 0 and pageno 1, so the next appointment response sets both
                // before the arrows are recalculated.
                totalPage = 0;
                pageno = 1;
                isLoading = false;
                arrowClicked = "RIGHT";
                appointmentListModel.clear();
                appointmentListAdapter.notifyDataSetChanged();
                getSale();
                // Shows the used-by-member loading panel again until getUsedByMemberdata hides it
                // on success.
                if (linear_loding_used_by_member.getVisibility() != View.VISIBLE) {
                    linear_loding_used_by_member.setVisibility(View.VISIBLE);
                }
                getUsedByMemberdata();
                getSpaHours();
                getSpaRooms();
                getAppointList();
                // Stops the swipe spinner at once; the five requests are still running when this
                // method returns.
                swipe_owner_home.setRefreshing(false);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
            }
        }

    }

    /**
     * Looks up a drawable id by resource name in this app's package; getIdentifier returns 0 when
     * no drawable has that name.
     */
    public static int getImageFromDrawable(Activity a, String fn) {
        return a.getResources().getIdentifier(fn, "drawable", a.getPackageName());
    }

    /**
     * Closes the topmost open layer in a fixed order: appointment fragment, used-by-member popup,
     * therapist fragment, the modular appointment fragment, then the attendance popup. Returns
     * true when it handled the back press and false when none of these is open.
     */
    public boolean backPressed() {
        if (fragmentAppointment != null && fragmentAppointment.isVisible()) {

            if (activity != null) {
                // Hides the soft keyboard for whichever view has focus before the appointment
                // fragment is removed.
                closeKeyboard(activity.getCurrentFocus());
            }
            // The fragment is found by tag rather than through the field, so the instance removed
            // is the one actually attached under that tag.
            Fragment fragmentAppointment = getFragmentManager().findFragmentByTag("fragmentAppointment");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentAppointment).commit();
            return true;
        } else if (relative_pop_used_by_member != null && relative_pop_used_by_member.getVisibility() == View.VISIBLE) {
            relative_pop_used_by_member.setVisibility(View.GONE);
            return true;

        } else if (fragmentViewTherapistTherapys != null && fragmentViewTherapistTherapys.isVisible()) {
            Fragment fragmentViewTherapistTherapys = getFragmentManager().findFragmentByTag("fragmentViewTherapistTherapys");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentViewTherapistTherapys).commit();
            return true;
        }else if (fragmentAppointmentModuler != null && fragmentAppointmentModuler.isVisible()) {
            // If the child's own backpress returns true, the child handled the press and stays
            // attached; either way the press counts as handled here.
            if (!fragmentAppointmentModuler.backpress()){
                Fragment fragmentAppointmentModuler = getFragmentManager().findFragmentByTag("fragmentAppointmentModuler");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentAppointmentModuler).commit();
            }
            return true;
        }else if (relative_pop_attendance != null && relative_pop_attendance.getVisibility() == View.VISIBLE) {
            relative_pop_attendance.setVisibility(View.GONE);

            return true;
        } else {
            return false;
        }
    }

    //Interface Listener
    @Override
    public void appointmentChangedForHome() {
        // Reloads only the current appointment page; sale figures, hours and rooms keep their
        // values.
        getAppointList();
    }

    /**
     * The parameter shadows the activity field, so the field is reached through this.activity. A
     * null focused view makes getWindowToken throw, and that exception is caught and logged.
     */
    public void closeKeyboard(View activity) {
        try {
            InputMethodManager im = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.getWindowToken(), 0);
        } catch (Exception e) {
            if (this.activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + this.activity);
            }
        }
    }

    /**
     * Sets both arrows from pageno and totalPage, dimming and locking the one that would leave the
     * valid range. With 3 pages, page 3 locks right and unlocks left, while page 1 of 1 locks
     * both. The alpha and background change together with clickability.
     */
    public void checkPageArrow() {
        if (pageno == totalPage) {
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        } else {
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowrightcolor));
        }

        if (pageno == 1) {
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleft));
        } else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));
        }
    }

    /**
     * Starts DownloadFileService with the current spa, range and date type and 'SALE REPORT' as
     * the service type; progress comes back as MESSAGE_PROGRESS local broadcasts.
     */
    private void startDownload() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("spa_id", selected_spa_id);
        intent.putExtra("sDate", startDate);
        intent.putExtra("eDate", endDate);
        intent.putExtra("dType", selectDateType);
        intent.putExtra("serviceType", "SALE REPORT");
        getActivity().startService(intent);
    }

    private void registerReceiver() {
        try {
            LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MESSAGE_PROGRESS);
            // Unregistering before registering keeps exactly one registration of the same
            // receiver, however many times the download button is pressed.
            bManager.unregisterReceiver(broadcastReceiver);
            bManager.registerReceiver(broadcastReceiver, intentFilter);
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
        } catch (IllegalStateException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FragmentManagerOwnerHome");
        }

    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Removes the receiver when the fragment is destroyed, so no progress broadcast
            // reaches views that no longer exist.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                try {
                    Download download = intent.getParcelableExtra("download");

                    // A progress of 100 counts as finished. The name from the 'fileOpen' extra is
                    // kept only when it is present and non-empty, so a completion without a name
                    // reuses the previous downloadfileName.
                    if (download.getProgress() == 100) {
                        String fileName = intent.getStringExtra("fileOpen");
                        if (intent.getStringExtra("fileOpen") != null && !fileName.equals("")) {
                            downloadfileName = fileName;
                        }
                        image_download.setVisibility(View.GONE);
                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("VIEW FILE");

                        Toast.makeText(getActivity(), "File Download Complete", Toast.LENGTH_LONG).show();

                    } else {

                        // Any progress below 100 just shows 'Downloading...'; the number itself is
                        // never displayed.
                        image_download.setVisibility(View.GONE);
                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("Downloading...");


                    }
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM HOME FROM DOWNLOAD COMPLETE");
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, the permission the download flow requests before
     * starting the service.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0] is checked because exactly one permission is requested. An
                // empty array, as when the dialog is cancelled, counts as denied and brings the
                // download icon back.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                    image_download.setVisibility(View.GONE);
                    thin_download_text.setVisibility(View.VISIBLE);
                    thin_download_text.setText("Downloading...");


                } else {

                    image_download.setVisibility(View.VISIBLE);
                    thin_download_text.setVisibility(View.GONE);

                }
        }
    }

    /**
     * Converts a zero-based Calendar.MONTH index to a one-based month string without padding: 0
     * gives '1' and 10 gives '11'. 11, and any value outside 0 to 10, gives '12'.
     */
    public String getMonthNumber(int number) {
        if (number==0){
            return "1";
        }else if (number==1){
            return "2";
        }else if (number==2){
            return "3";
        }else if (number==3){
            return "4";
        }else if (number==4){
            return "5";
        }else if (number==5){
            return "6";
        }else if (number==6){
            return "7";
        }else if (number==7){
            return "8";
        }else if (number==8){
            return "9";
        }else if (number==9){
            return "10";
        }else if (number==10){
            return "11";
        }else
            return "12";
    }

    /**
     * Runs a full reload. The sale preloader is started here even though updateLay starts it
     * again.
     */
    @Override
    public void modulerappointmentChangedForHome() {
        Log.d("modulerid", "checkinterface");
        progressStateVisible(linear_salevalue_preload, image_salevalue_progress, sale_animationDrawable);
        updateLay();
    }
}
