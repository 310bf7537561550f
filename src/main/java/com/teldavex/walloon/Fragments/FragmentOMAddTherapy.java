/*
 * Shows a paged list of therapy invoices for one spa and lets the user act on a single invoice.
 * The spa comes from PreferencesFile and the date range from the "SPA_DATE_STORE" preferences;
 * getTherapyList fetches one page with Retrofit and fills a RecyclerView. Tapping a row records
 * its invoice id in therapy_id and opens an option panel: view guest, edit room or therapist,
 * cancel, time out, invoice download, or search. Each action sends its own Retrofit call, and all
 * of them report through one shared dialog whose OK button reads the sessionExpire and
 * therapyAdded flags, then either logs out or reloads the list. onCreateView must find every view
 * before clickEvent attaches the listeners, and the first fetch is posted 500 ms after that.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.teldavex.walloon.Activity.ManagerTherapyActivity;
import com.teldavex.walloon.Activity.SearchActivityForTherapy;
import com.teldavex.walloon.Adapter.OMTherapyListAdapter;
import com.teldavex.walloon.Adapter.RoomsAdapter;
import com.teldavex.walloon.Adapter.TherapistNameAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.DownloadFileService;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.Download;
import com.teldavex.walloon.Model.OMTherapyListModel;
import com.teldavex.walloon.Model.RoomsAvailableModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TherapistNameModel;
import com.teldavex.walloon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must contain frame_sub_container_owner, because the guest details fragment is
 * placed in it. backPressed is public and returns true when it closed one of this fragment's
 * layers, so a host can pass back presses to it first.
 */
public class FragmentOMAddTherapy extends Fragment {


    private NestedScrollView nested_scroll_addTherapy;
    private SwipeRefreshLayout swipe_owner_therapy;
    private FragmentManager fragmentManager;
    /**
     * One instance is created in onCreateView and reused for every "view" tap. Its arguments are
     * replaced on each tap, and backPressed finds it again through the tag "fragmentGuestDetails".
     */
    @SuppressLint("StaticFieldLeak")
    private FragmentGuestDetails fragmentGuestDetails;
    private FrameLayout frame_sub_container;

    /**
     * This is the background of image_therapylist_progress. progressStateVisible starts it and
     * progressStateVisibleGone stops it, so the preload spinner only animates while it is shown.
     */
    private AnimationDrawable therapy_animationDrawable;

    private LinearLayout linear_new_therapy, linear_page_left, linear_page_right, linear_therapy_error, linear_therapylist_preload, linear_search_page;
    private Calendar calendar;

    /**
     * These are filled only when preferencesFile reports a login. Otherwise selected_spa_id stays
     * null, and null is what every API call in this fragment then sends as the spa id.
     */
    private String selected_spa_id, selected_spa_name;
    private Handler handler;

    private RelativeLayout relative_pop_option, relative_session_dialog, relative_session_dialog_confirm, relative_pop_option_download, relative_search;
    private LinearLayout linear_pop_option_view, linear_pop_option_edit, linear_pop_option_cancel, linear_pop_option_timeout, linear_pop_option_invoice, linear_pop_option_search, linear_pop_option_download, linear_session_ok, linear_session_cancel_confirm, linear_session_yes_confirm, linear_clear_search, linear_pop_confirm_dialog,
            linear_therapist_click, linear_room_click, linear_confirm_button, linear_room_list_dialog, linear_room_list_error, linear_therapist_list_dialog, linear_therapist_list_error;

    private TextView text_start_date, text_date_to, text_end_date, text_page_out_of, text_session_dialog_title, text_session_dialog_title_confirm;

    private ThineTextView thin_download_text, thin_therapy_error, thin_session_dialog_message, thin_session_dialog_message_confirm,

            thin_con_room, thin_con_date, thin_con_taken_by, thin_con_contact_number, thin_con_therapistName, thin_con_therapy, thin_con_duration, thin_con_price, thin_con_cash, thin_con_other,
            thin_room_list_error, thin_therapist_list_error;


    private ImageView image_page_left, image_page_right, image_therapy_image, image_therapylist_progress, image_search;
    /**
     * Holds the page number parsed from the page jump box, kept only until getListFromSearch
     * range-checks it against totalPage.
     */
    private Integer getPageNo = 0;

    private Animation animShow, animHide, animRightShow, animRightHide, animLeftHide;

    /**
     * Today's date, read once from Calendar in onCreateView. getDataFromPreference uses it as the
     * default range when no dates are stored. myMonth is zero-based, as Calendar.MONTH is.
     */
    private int myDay, myMonth, myYear;

    private Activity activity;
    private PreferencesFile preferencesFile;

    /**
     * This fragment only reads "start_date", "end_date" and "selectDateType" from this store; it
     * writes nothing to it.
     */
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;

    private EditText edit_search, edit_search_page;
    /**
     * The "TODAY" start value does not last: getDataFromPreference replaces it with the stored
     * value, or with null when the key is absent.
     */
    private String selectDateType = "TODAY";

    private LinearLayoutManager linearLayoutManager;

    private LinearLayoutManager therapistlayoutManager;
    private LinearLayoutManager roomlayoutManager;

    /**
     * Both flags are only ever set to true in this fragment and never reset to false. After the
     * first session expiry, every OK press logs out; after the first successful action or update,
     * every OK press reloads the list.
     */
    private boolean sessionExpire = false, therapyAdded = false;

    private RecyclerView recycler_therapy_table, recycler_therapist_list, recycler_room_list;
    private ArrayList<OMTherapyListModel.Data> omTherapyListModels;
    private OMTherapyListAdapter omTherapyListAdapter;
    /**
     * therapy_id is set by a row tap and then read by the action, room and therapist updates and
     * the invoice download. therapy_action is "2" after the cancel option and "1" after the
     * time-out option, and it is sent only once YES is pressed.
     */
    private String therapy_id = "", therapy_action = "";
    /**
     * An empty room_id or therapist_id means nothing was picked in the edit dialog. The confirm
     * button sends an update only for ids that are non-empty.
     */
    private String updateAction = "", therapist_id = "", room_id = "", searchText = "";

    /**
     * downloadfileName is filled by the broadcast receiver when a download reaches 100 and is then
     * used to build the PDF path. startDate and endDate are strings in year-month-day form.
     */
    private String downloadfileName, rollType, startDate, endDate;

    /**
     * True while a getTherapyList call is in flight; the response and failure callbacks set it
     * back to false.
     */
    private boolean isLoading = false;
    /**
     * pageno is 1-based and is sent to the server as a string. totalPage is parsed from the
     * response's page field, and checkPageArrow compares the two to enable the arrows.
     */
    private int pageno = 1, totalPage = 1;
    /**
     * Records which arrow was pressed last; updateLay resets it to "RIGHT".
     */
    private String arrowClicked = "RIGHT";

    private ArrayList<RoomsAvailableModel.Data> roomsAvailableModel;
    private RoomsAdapter roomsAdapter;
    private ArrayList<TherapistNameModel.Data> therapistNameModel;
    private TherapistNameAdapter therapistNameAdapter;

    /**
     * A PreferencesFile is built here, and onCreateView builds another one from getActivity, so
     * both lifecycle steps leave it set.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        preferencesFile = new PreferencesFile(getActivity());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_add_therapy, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(getActivity());
        // The editor is obtained and committed with no pending changes, so the stored dates are
        // not altered here.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();

        // rollType stays null unless the user is logged in and the preference is non-null. A null
        // value falls into the final else below, which hides the new-therapy button.
        if (preferencesFile.getLogin()) {
            if (preferencesFile.getr_roll_type() != null) {
                rollType = preferencesFile.getr_roll_type();
            }
        }

        // The calendar fields are read before getDataFromPreference, because its fallback date is
        // built from myDay, myMonth and myYear.
        calendar = Calendar.getInstance(); // creating a new <code>Calendar</code> object
        myDay = calendar.get(Calendar.DATE);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        getDataFromPreference();


        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);

        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        swipe_owner_therapy = view.findViewById(R.id.swipe_owner_therapy);
        nested_scroll_addTherapy = view.findViewById(R.id.nested_scroll_addTherapy);
        linear_new_therapy = view.findViewById(R.id.linear_new_therapy);

        text_start_date = view.findViewById(R.id.text_start_date);
        text_date_to = view.findViewById(R.id.text_date_to);
        text_end_date = view.findViewById(R.id.text_end_date);

        text_page_out_of = view.findViewById(R.id.text_page_out_of);

        linear_page_left = view.findViewById(R.id.linear_page_left);
        linear_page_right = view.findViewById(R.id.linear_page_right);

        image_page_left = view.findViewById(R.id.image_page_left);
        image_page_right = view.findViewById(R.id.image_page_right);

        // Only roll type "2" shows the new-therapy button and makes it clickable. clickEvent also
        // attaches its listener only for "2", so the two checks must stay in step.
        if ("1".equals(rollType)) {
            linear_new_therapy.setVisibility(View.GONE);
            linear_new_therapy.setClickable(false);
        } else if ("2".equals(rollType)) {
            linear_new_therapy.setVisibility(View.VISIBLE);
            linear_new_therapy.setClickable(true);

        } else {
            linear_new_therapy.setVisibility(View.GONE);
            linear_new_therapy.setClickable(false);
        }

        linear_therapy_error = view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = view.findViewById(R.id.image_therapylist_progress);
        // The animation resource is set as the background before the cast on the line below.
        // getBackground then returns that drawable, and the cast to AnimationDrawable works only
        // while the resource is an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();

        handler = new Handler();

        // The preloader is shown at once. The first response, or the first layout that has rows,
        // hides it.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        relative_pop_option = view.findViewById(R.id.relative_pop_option);

        linear_pop_option_view = view.findViewById(R.id.linear_pop_option_view);
        linear_pop_option_edit = view.findViewById(R.id.linear_pop_option_edit);
        linear_pop_option_cancel = view.findViewById(R.id.linear_pop_option_cancel);
        linear_pop_option_timeout = view.findViewById(R.id.linear_pop_option_timeout);
        linear_pop_option_invoice = view.findViewById(R.id.linear_pop_option_invoice);
        linear_pop_option_search = view.findViewById(R.id.linear_pop_option_search);


        relative_pop_option_download = view.findViewById(R.id.relative_pop_option_download);

        linear_pop_option_download = view.findViewById(R.id.linear_pop_option_download);
        thin_download_text = view.findViewById(R.id.thin_download_text);

        omTherapyListModels = new ArrayList<>();
        recycler_therapy_table = view.findViewById(R.id.recycler_therapy_table);
        omTherapyListAdapter = new OMTherapyListAdapter(activity, omTherapyListModels);
        linearLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(linearLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(omTherapyListAdapter);
        recycler_therapy_table.setNestedScrollingEnabled(false);
        // Row taps are read through RecyclerTouchListener, which hands back the adapter position.
        // That position indexes omTherapyListModels directly, so the list must not be replaced
        // between the tap and the reads below.
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Every later action on the option panel (cancel, time out, invoice, edit) works
                // on the invoice id stored here.
                therapy_id = omTherapyListModels.get(position).getInvoice_auto_id();

                // Tapping a row closes the search panel and empties its text. An empty text makes
                // searchTextWatcher swap the icon back to the search drawable without sending a
                // new search.
                if (relative_search.getVisibility() == View.VISIBLE && relative_search != null) {
                    relative_search.setVisibility(View.GONE);
                    relative_search.startAnimation(animLeftHide);
                    edit_search.setText("");
                }

                // Each of the three flags changes visibility only for "YES" or "NO". Any other
                // value leaves that option as the previously tapped row left it.
                if (omTherapyListModels.get(position).getInvoice_can_time().equals("YES")) {
                    linear_pop_option_timeout.setClickable(true);
                    linear_pop_option_timeout.setVisibility(View.VISIBLE);
                } else if (omTherapyListModels.get(position).getInvoice_can_time().equals("NO")) {
                    linear_pop_option_timeout.setClickable(false);
                    linear_pop_option_timeout.setVisibility(View.GONE);
                }

                if (omTherapyListModels.get(position).getInvoice_can_change().equals("YES")) {
                    linear_pop_option_edit.setClickable(true);
                    linear_pop_option_edit.setVisibility(View.VISIBLE);
                } else if (omTherapyListModels.get(position).getInvoice_can_change().equals("NO")) {
                    linear_pop_option_edit.setClickable(false);
                    linear_pop_option_edit.setVisibility(View.GONE);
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


                // The view and edit listeners are attached again on every row tap, so they capture
                // the current position. The listener from the previous tap is replaced.
                linear_pop_option_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relative_pop_option.setVisibility(View.GONE);
                        relative_pop_option.startAnimation(animRightHide);

                        // The guest id is passed under the key "w_guest_id" in a new Bundle each
                        // time, which replaces the arguments of the reused fragmentGuestDetails.
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("w_guest_id", omTherapyListModels.get(position).getInvoice_guest_id());
                        fragmentGuestDetails.setArguments(bundle1);

                        // The fragment is replaced into the activity's container with the tag
                        // "fragmentGuestDetails", the same tag backPressed uses to remove it.
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_sub_container_owner, fragmentGuestDetails, "fragmentGuestDetails").commit();
                    }
                });


                linear_pop_option_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both picked ids are cleared first, so the confirm button sends only the
                        // room or therapist chosen in this dialog session. The dialog is prefilled
                        // with the row's current values.
                        therapy_id = omTherapyListModels.get(position).getInvoice_auto_id();
                        room_id = "";
                        therapist_id = "";
                        relative_pop_option.setVisibility(View.GONE);
                        relative_pop_option.startAnimation(animRightHide);
                        thin_con_room.setText(omTherapyListModels.get(position).getInvoice_room());
                        thin_con_date.setText(omTherapyListModels.get(position).getInvoice_date());
                        thin_con_taken_by.setText(omTherapyListModels.get(position).getInvoice_guest());
                        thin_con_contact_number.setText(omTherapyListModels.get(position).getInvoice_phone());
                        thin_con_therapistName.setText(omTherapyListModels.get(position).getInvoice_therapist());
                        thin_con_therapy.setText(omTherapyListModels.get(position).getInvoice_therapy());
                        thin_con_duration.setText(omTherapyListModels.get(position).getInvoice_duration());
                        thin_con_price.setText(omTherapyListModels.get(position).getInvoice_rate());
                        thin_con_cash.setText(omTherapyListModels.get(position).getInvoice_cash());
                        thin_con_other.setText(omTherapyListModels.get(position).getInvoice_cc());

                        linear_pop_confirm_dialog.setVisibility(View.VISIBLE);


                    }
                });

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // This listener runs on every layout pass but acts only while the preloader is visible and
        // the list has at least one child. Rows appearing on screen then hide the spinner and the
        // error panel.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_therapy_table.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });


        linear_search_page = view.findViewById(R.id.linear_search_page);
        edit_search_page = view.findViewById(R.id.edit_search_page);
        // The page jump fires on a hardware Enter key or the IME Done action. Returning false lets
        // the default editor handling go on as well.
        edit_search_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    getListFromSearch();
                }
                return false;
            }
        });

        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);


        relative_session_dialog_confirm = view.findViewById(R.id.relative_session_dialog_confirm);
        text_session_dialog_title_confirm = view.findViewById(R.id.text_session_dialog_title_confirm);
        thin_session_dialog_message_confirm = view.findViewById(R.id.thin_session_dialog_message_confirm);
        linear_session_cancel_confirm = view.findViewById(R.id.linear_session_cancel_confirm);
        linear_session_yes_confirm = view.findViewById(R.id.linear_session_yes_confirm);

        relative_search = view.findViewById(R.id.relative_search);
        edit_search = view.findViewById(R.id.edit_search);
        // Every edit of the search box goes through searchTextWatcher, which starts a server
        // search whenever the text is non-empty.
        edit_search.addTextChangedListener(searchTextWatcher);
        linear_clear_search = view.findViewById(R.id.linear_clear_search);
        image_search = view.findViewById(R.id.image_search);

        linear_pop_confirm_dialog = view.findViewById(R.id.linear_pop_confirm_dialog);
        thin_con_room = view.findViewById(R.id.thin_con_room);
        thin_con_date = view.findViewById(R.id.thin_con_date);
        thin_con_taken_by = view.findViewById(R.id.thin_con_taken_by);
        thin_con_contact_number = view.findViewById(R.id.thin_con_contact_number);
        thin_con_therapistName = view.findViewById(R.id.thin_con_therapistName);
        thin_con_therapy = view.findViewById(R.id.thin_con_therapy);
        thin_con_duration = view.findViewById(R.id.thin_con_duration);
        thin_con_price = view.findViewById(R.id.thin_con_price);
        thin_con_cash = view.findViewById(R.id.thin_con_cash);
        thin_con_other = view.findViewById(R.id.thin_con_other);
        linear_therapist_click = view.findViewById(R.id.linear_therapist_click);
        linear_room_click = view.findViewById(R.id.linear_room_click);
        linear_confirm_button = view.findViewById(R.id.linear_confirm_button);

        // The room picker list. getRoomsList clears and refills roomsAvailableModel in place, and
        // roomsAdapter keeps a reference to this same list.
        roomsAvailableModel = new ArrayList<>();
        linear_room_list_dialog = view.findViewById(R.id.linear_room_list_dialog);
        linear_room_list_error = view.findViewById(R.id.linear_room_list_error);
        thin_room_list_error = view.findViewById(R.id.thin_room_list_error);
        recycler_room_list = view.findViewById(R.id.recycler_room_list);
        roomsAdapter = new RoomsAdapter(activity, roomsAvailableModel);
        roomlayoutManager = new LinearLayoutManager(activity);
        recycler_room_list.setLayoutManager(roomlayoutManager);
        recycler_room_list.setItemAnimator(new DefaultItemAnimator());
        recycler_room_list.setAdapter(roomsAdapter);

        // The room error panel hides as soon as the picker has any rows laid out.
        recycler_room_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_room_list.getChildCount() > 0) {
                    linear_room_list_error.setVisibility(View.GONE);
                }
            }
        });
        // Picking a room only stores its id and shows its name in the edit dialog. Nothing is sent
        // until the confirm button is pressed.
        recycler_room_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_room_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                room_id = roomsAvailableModel.get(position).getW_room_id();
                thin_con_room.setText(roomsAvailableModel.get(position).getW_room_name());
                linear_room_list_dialog.setVisibility(View.GONE);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The therapist picker works the same way as the room picker: therapistNameModel is shared
        // with its adapter and refilled in place by getTherapistList.
        therapistNameModel = new ArrayList<>();
        linear_therapist_list_dialog = view.findViewById(R.id.linear_therapist_list_dialog);
        linear_therapist_list_error = view.findViewById(R.id.linear_therapist_list_error);
        thin_therapist_list_error = view.findViewById(R.id.thin_therapist_list_error);
        recycler_therapist_list = view.findViewById(R.id.recycler_therapist_list);
        therapistNameAdapter = new TherapistNameAdapter(activity, therapistNameModel);
        therapistlayoutManager = new LinearLayoutManager(activity);
        recycler_therapist_list.setLayoutManager(therapistlayoutManager);
        recycler_therapist_list.setItemAnimator(new DefaultItemAnimator());
        recycler_therapist_list.setAdapter(therapistNameAdapter);

        recycler_therapist_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_therapist_list.getChildCount() > 0) {
                    linear_therapist_list_error.setVisibility(View.GONE);
                }
            }
        });
        // Picking a therapist stores its id and shows its name in the edit dialog;
        // updateTherapyTherapist sends it only on confirm.
        recycler_therapist_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapist_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                therapist_id = therapistNameModel.get(position).getW_therapist_id();
                thin_con_therapistName.setText(therapistNameModel.get(position).getW_therapist_name());
                linear_therapist_list_dialog.setVisibility(View.GONE);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The container is looked up in the activity's view tree, not in this fragment's layout.
        frame_sub_container = activity.findViewById(R.id.frame_sub_container_owner);
        fragmentGuestDetails = new FragmentGuestDetails();
        fragmentManager = getActivity().getSupportFragmentManager();
        // The whole back stack of the activity's fragment manager is popped each time this view is
        // created, so earlier fragment entries there do not remain.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // clickEvent dereferences most of the views found above, so it must run after all the
        // findViewById calls.
        clickEvent();


        // The first fetch starts 500 ms after the view is built. getTherapyList only enqueues the
        // Retrofit call, so the new thread ends right after it has done so.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        getTherapyList();
                    }
                }.start();
            }
        }, 500);


        getSwipeLayout();
        return view;
    }

    /**
     * Loads the rooms for selected_spa_id into the picker. Three cases are handled: session and
     * status both "true" replace the list; status not "true" shows the server's message; session
     * not "true" raises the session-expired dialog. A non-2xx response or a network failure shows
     * a generic error in the picker.
     */
    public void getRoomsList() {

        final Call<RoomsAvailableModel> callselectedrooms = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getRoomList(selected_spa_id);
        callselectedrooms.enqueue(new Callback<RoomsAvailableModel>() {
            @Override
            public void onResponse(Call<RoomsAvailableModel> call, Response<RoomsAvailableModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Clearing before addAll keeps repeated openings of the picker
                                // from duplicating rooms.
                                roomsAvailableModel.clear();

                                roomsAvailableModel.addAll(response.body().data);
                                roomsAdapter.notifyDataSetChanged();

                                linear_room_list_error.setVisibility(View.GONE);

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }
                        } else {

                            try {
                                linear_room_list_error.setVisibility(View.VISIBLE);
                                thin_room_list_error.setText(response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }

                        }
                    } else {

                        //Sucess with session false so that show Session Expire ..Please Login again

                        try {
                            // sessionExpire is set before the dialog is shown, so the dialog's OK
                            // button takes the logout path.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            linear_room_list_error.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        }


                    }

                } else {

                    try {
                        linear_room_list_error.setVisibility(View.VISIBLE);
                        thin_room_list_error.setText("Something went Wrong please try again later.");

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }

                }
            }

            @Override
            public void onFailure(Call<RoomsAvailableModel> call, Throwable t) {

                try {
                    linear_room_list_error.setVisibility(View.VISIBLE);
                    thin_room_list_error.setText("Something went Wrong please try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }
            }
        });
    }


    /**
     * Loads the therapists for selected_spa_id into the picker, with the same three-way handling
     * of session, status and failure as getRoomsList.
     */
    public void getTherapistList() {

        final Call<TherapistNameModel> calltherapistname = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).getTherapistNameList(selected_spa_id);
        calltherapistname.enqueue(new Callback<TherapistNameModel>() {
            @Override
            public void onResponse(Call<TherapistNameModel> call, Response<TherapistNameModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // The list is cleared and refilled in place, so
                                // therapistNameAdapter, which holds this same list, only needs
                                // notifyDataSetChanged.
                                therapistNameModel.clear();
                                therapistNameModel.addAll(response.body().data);
                                therapistNameAdapter.notifyDataSetChanged();
                                linear_therapist_list_error.setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }
                        } else {

                            try {
                                linear_therapist_list_error.setVisibility(View.VISIBLE);
                                thin_therapist_list_error.setText(response.body().getMessage_W());
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }

                        }
                    } else {

                        //Sucess with session false so that show Session Expire ..Please Login again

                        try {
                            // As for the room list, an expired session sets sessionExpire and
                            // hides this picker's error so only the session dialog shows.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            linear_therapist_list_error.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        }


                    }

                } else {

                    try {
                        linear_therapist_list_error.setVisibility(View.VISIBLE);
                        thin_therapist_list_error.setText("Something went Wrong please try again later.");

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }

                }
            }

            @Override
            public void onFailure(Call<TherapistNameModel> call, Throwable t) {

                try {
                    linear_therapist_list_error.setVisibility(View.VISIBLE);
                    thin_therapist_list_error.setText("Something went Wrong please try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }
            }
        });


    }


    /**
     * Closes one layer per back press, checked in this order: guest details, room list, therapist
     * list, edit dialog. For example, with the room list open over the edit dialog, the first
     * press closes the room list and the second closes the dialog. Returns false when nothing is
     * open, so the caller can handle the press itself.
     */
    public boolean backPressed() {
        if (fragmentGuestDetails != null) {
            if (fragmentGuestDetails.isVisible()) {
                // The fragment is found again by the tag used when it was added, then removed with
                // the same custom animations.
                Fragment f = getFragmentManager().findFragmentByTag("fragmentGuestDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(f).commit();
                return true;
            }
        }

        if (linear_room_list_dialog != null) {
            if (linear_room_list_dialog.getVisibility() == View.VISIBLE) {
                linear_room_list_dialog.setVisibility(View.GONE);
                return true;
            }
        }

        if (linear_therapist_list_dialog != null) {
            if (linear_therapist_list_dialog.getVisibility() == View.VISIBLE) {
                linear_therapist_list_dialog.setVisibility(View.GONE);
                return true;
            }
        }

        if (linear_pop_confirm_dialog != null) {
            if (linear_pop_confirm_dialog.getVisibility() == View.VISIBLE) {
                linear_pop_confirm_dialog.setVisibility(View.GONE);
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the preload container and spinner image and starts the frame animation. Every loading
     * path goes through this helper.
     */
    public void progressStateVisible(LinearLayout linear_progress_home, ImageView image_progress_home, AnimationDrawable animationDrawable) {
        linear_progress_home.setVisibility(View.VISIBLE);
        image_progress_home.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * The counterpart of progressStateVisible: it hides both views and stops the animation, so the
     * drawable does not keep running while off screen.
     */
    public void progressStateVisibleGone(LinearLayout linear_progress_home, ImageView image_progress_home, AnimationDrawable animationDrawable) {
        linear_progress_home.setVisibility(View.GONE);
        image_progress_home.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * Only toggles visibility. Callers set the message text and image before calling it.
     */
    public void errorStatesVisible(LinearLayout linear_error_view) {
        linear_error_view.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_error_view) {
        linear_error_view.setVisibility(View.GONE);
    }

    /**
     * Reads the spa and the date range for the list. The spa fields change only when logged in.
     * Missing keys in SPA_DATE_STORE give null, and if either date is null both dates fall back to
     * today. updateLay calls this again before each reload, so changes to the stored range take
     * effect then.
     */
    public void getDataFromPreference() {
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
            // Day and year come from String.valueOf, so they are not zero-padded; day 7 gives
            // "…-7". The month text comes from CustomGlide.getMonthNumber applied to the
            // zero-based Calendar month. Start and end get the same value, so the list covers a
            // single day.
            startDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            endDate = String.valueOf(myYear) + "-" + CustomGlide.getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            Log.d("SPA LISTING DATE", "COME ON ELSE FRAG" + startDate + "  " + endDate);

        }

    }

    /**
     * Resolves a drawable by name at run time through Resources.getIdentifier, which returns 0
     * when no drawable of that name exists in the app package.
     */
    public static int getImageFromDrawable(Activity activity, String imageName) {
        int id = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
        return id;
    }


    /**
     * Fetches page pageno for the spa, date range and date type. Rows are replaced only when the
     * body has data. An empty list, a status that is not "true", a non-2xx response or a failure
     * all leave the old rows, show the no-data image and a message, and re-run checkPageArrow. An
     * expired session shows the shared dialog instead. Every callback path stops the swipe spinner
     * and hides the preloader.
     */
    public void getTherapyList() {
        try {

            isLoading = true;


            final Call<OMTherapyListModel> callnearbyspa = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getTherapyList(selected_spa_id, startDate, endDate, selectDateType, String.valueOf(pageno));
            callnearbyspa.enqueue(new Callback<OMTherapyListModel>() {
                @Override
                public void onResponse(Call<OMTherapyListModel> call, Response<OMTherapyListModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                if (!response.body().data.isEmpty()) {

                                    // The header always shows the start date. The "to" label and
                                    // end date appear only when the range spans more than one day;
                                    // this method never hides them again.
                                    text_start_date.setText(startDate);

                                    if (!startDate.equals(endDate)) {
                                        text_date_to.setVisibility(View.VISIBLE);
                                        text_end_date.setText(endDate);
                                    }

                                    try {
                                        // If the page field cannot be parsed, totalPage keeps its
                                        // previous value and the arrows are computed from that
                                        // value.
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    } catch (Exception e) {
                                        Log.d("Exception", "COMES FROM FIND SPA ACTIVITY");
                                    }

                                    try {
                                        Log.d("PAGENUMBER", String.valueOf(pageno));

                                        // Shows the current page and the total as "pageno -
                                        // totalPage"; page 2 of 5 reads "2 - 5".
                                        text_page_out_of.setText(String.valueOf(pageno) + " - " + String.valueOf(totalPage));

                                        // Both arrows are disabled first, and checkPageArrow then
                                        // re-enables only those that have a page to move to.
                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);

                                        checkPageArrow();


                                        // The shared list is cleared and refilled in place,
                                        // because omTherapyListAdapter was built on this same
                                        // list.
                                        omTherapyListModels.clear();

                                        omTherapyListModels.addAll(response.body().data);


                                        omTherapyListAdapter.notifyDataSetChanged();


                                        errorStatesVisibleGone(linear_therapy_error);

                                        Log.d("onResponse", "DATA ON THERAPY FRAG");

                                        swipe_owner_therapy.setRefreshing(false);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                    }


                                } else {


                                    try {

                                        // The same "no_data_available" drawable is used for empty,
                                        // failed and error responses; only the message text
                                        // differs.
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                                    }

                                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                                    errorStatesVisible(linear_therapy_error);


                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");

                                    swipe_owner_therapy.setRefreshing(false);

                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);

                                    checkPageArrow();

                                    // The preloader is hidden here explicitly, because with no
                                    // rows the global layout listener never finds children to hide
                                    // it.
                                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {

                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                }

                            } else {

                                try {

                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                                }

                                Log.d("onResponse", "STATUS ON THERAPY FRAG");

                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);

                                swipe_owner_therapy.setRefreshing(false);

                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);


                                checkPageArrow();

                                if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                }

                            }

                        } else {

                            Log.d("onResponse", "SESSION ON THERAPY FRAG");

                            // sessionExpire is set outside the try, so it holds even if showing
                            // the dialog throws.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }

                            swipe_owner_therapy.setRefreshing(false);

                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }

                        }

                    } else {

                        try {

                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                        }
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");

                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);

                        swipe_owner_therapy.setRefreshing(false);

                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);

                        checkPageArrow();


                        if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }

                    }

                    // isLoading is reset after every onResponse branch has run.
                    isLoading = false;


                }

                @Override
                public void onFailure(Call<OMTherapyListModel> call, Throwable t) {

                    try {

                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                    }


                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);

                    swipe_owner_therapy.setRefreshing(false);

                    isLoading = false;

                    linear_page_left.setClickable(false);
                    linear_page_right.setClickable(false);

                    checkPageArrow();


                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


                    }


                }
            });
        } catch (Exception e) {
            // Reached only if building or enqueueing the call throws. The swipe spinner is
            // stopped, but the preloader is left as it was.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");

            isLoading = false;

            swipe_owner_therapy.setRefreshing(false);
        }


    }


    /**
     * Runs a free-text search for searchText within the spa, with no date range or page number.
     * Unlike getTherapyList, every outcome except success and an expired session clears the rows.
     * It does not touch the arrows, the swipe spinner or the preloader.
     */
    public void getTherapyListSearch() {

        final Call<OMTherapyListModel> callnearbyspa = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getTherapyListSearch(selected_spa_id, searchText);
        callnearbyspa.enqueue(new Callback<OMTherapyListModel>() {
            @Override
            public void onResponse(Call<OMTherapyListModel> call, Response<OMTherapyListModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            if (!response.body().data.isEmpty()) {

                                try {
                                    // The header still shows the stored date range, although the
                                    // search request does not send it.
                                    text_start_date.setText(startDate);

                                    if (!startDate.equals(endDate)) {
                                        text_date_to.setVisibility(View.VISIBLE);
                                        text_end_date.setText(endDate);
                                    }


                                    omTherapyListModels.clear();


                                    omTherapyListModels.addAll(response.body().data);


                                    omTherapyListAdapter.notifyDataSetChanged();


                                    errorStatesVisibleGone(linear_therapy_error);

                                    Log.d("onResponse", "DATA ON THERAPY FRAG");

                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                }


                            } else {


                                try {

                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                                }

                                // Clearing here keeps rows from an earlier search from showing
                                // next to the no-data message.
                                omTherapyListModels.clear();

                                omTherapyListAdapter.notifyDataSetChanged();

                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                errorStatesVisible(linear_therapy_error);


                                Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");

                            }

                        } else {
                            try {
                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                            }

                            omTherapyListModels.clear();

                            omTherapyListAdapter.notifyDataSetChanged();

                            Log.d("onResponse", "STATUS ON THERAPY FRAG");

                            thin_therapy_error.setText("No data available for selected spa or selected date.");
                            errorStatesVisible(linear_therapy_error);

                        }

                    } else {

                        Log.d("onResponse", "SESSION ON THERAPY FRAG");
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                        }

                    }

                } else {
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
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
                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                }


                omTherapyListModels.clear();

                omTherapyListAdapter.notifyDataSetChanged();

                thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                errorStatesVisible(linear_therapy_error);

            }
        });
    }


    /**
     * Sends therapy_action ("1" from the time-out option, "2" from the cancel option) for the
     * invoice in therapy_id. It runs only from the YES button of the confirm dialog. On success it
     * sets therapyAdded, so the OK button of the result dialog reloads the list.
     */
    public void therapyListAction() {

        final Call<StatusSessionModel> statusSessionModelCall = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).therapyListAction(selected_spa_id, therapy_id, therapy_action);
        statusSessionModelCall.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            therapyAdded = true;

                            try {
                                // The server's own message is shown under the title "Success"; a
                                // status that is not "true" shows it under "Opps...!".
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                            }


                        } else {

                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                            }

                        }
                    } else {


                        // Uses getSession_w, with a lowercase w, on StatusSessionModel, as the
                        // room and therapist updates also do.
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                        }


                    }

                } else {

                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOMAddTherapy");
                }


            }
        });
    }


    /**
     * A pull to refresh reloads from page 1 through updateLay.
     */
    public void getSwipeLayout() {
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updateLay();


            }
        });
    }

    /**
     * Restarts the list from page 1. It resets the paging state, re-reads the spa and date range
     * from preferences, shows the preloader and starts getTherapyList. The swipe spinner is
     * stopped right after the fetch starts, so only the preloader shows progress. It is called
     * from swipe refresh, from a RESULT_OK of the new-therapy activity, and from the dialog OK
     * button after a successful change.
     */
    public void updateLay() {

        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        if (omTherapyListModels != null && omTherapyListAdapter != null) {

            try {
                // totalPage is set back to 1 until the response supplies the real count, so
                // checkPageArrow sees page 1 of 1 if the fetch fails.
                totalPage = 1;
                pageno = 1;

                isLoading = false;

                arrowClicked = "RIGHT";
                getDataFromPreference();
                progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                new Thread() {
                    public void run() {
                        getTherapyList();
                    }
                }.start();


                swipe_owner_therapy.setRefreshing(false);

                Log.d("MAROKURKURYO", "fragName");
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
            }
        }else{
            Log.d("MAROKURKURYO", "fragName2");

        }
    }

    /**
     * Request code 3 matches the new-therapy activity started from clickEvent. Only RESULT_OK
     * triggers a reload, which then logs the "fragName" extra from the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {

                updateLay();
                Log.d("MAROKURKURYO", data.getStringExtra("fragName"));
            }


        }

    }

    /**
     * Attaches every listener that does not depend on a row position. It assumes onCreateView has
     * already found all the views it uses.
     */
    public void clickEvent() {


        // The new-therapy listener is attached only for roll type "2", the same roll that makes
        // the button visible.
        if ("2".equals(rollType)) {
            linear_new_therapy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ManagerTherapyActivity.class);
                    startActivityForResult(intent, 3);
                }
            });
        }


        // Starts a page jump when the page box is present; getListFromSearch checks the text
        // itself.
        linear_search_page.setOnClickListener(new
                                                      View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              if (edit_search_page != null) {
                                                                  if (!edit_search_page.getText().equals("")) {
                                                                      getListFromSearch();
                                                                  }

                                                              }


                                                          }
                                                      });


        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickable serves as the arrow's enabled state, set by checkPageArrow and
                // cleared after each fetch. This keeps a tap from counting while a page is
                // loading.
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_left.isClickable()) {
                    arrowClicked = "LEFT";

                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


                    // Rows are cleared at once, so the preloader shows in an empty list until the
                    // next page arrives.
                    omTherapyListModels.clear();
                    omTherapyListAdapter.notifyDataSetChanged();

                    if (pageno <= totalPage) {


                        // At page 1 the number stays 1 and page 1 is fetched again; otherwise it
                        // drops by one, for example from 3 to 2.
                        if (pageno == 1) {

                        } else {
                            pageno = pageno - 1;
                        }
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    // The fetch runs 500 ms later through the handler. Both arrows are disabled at
                    // that point and stay disabled until the response calls checkPageArrow.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);

                            getTherapyList();
                        }
                    }, 500);

                }

            }
        });

        // Moves to the next page. For example, at page 2 of 5 pageno becomes 3. Once pageno equals
        // totalPage, checkPageArrow makes this arrow unclickable, so the guard stops further taps.
        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_right.isClickable()) {

                    arrowClicked = "RIGHT";

                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


                    omTherapyListModels.clear();
                    omTherapyListAdapter.notifyDataSetChanged();

                    if (pageno <= totalPage) {
                        pageno = pageno + 1;

                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);

                            getTherapyList();
                        }
                    }, 500);

                }


            }
        });


        // The shared dialog's OK button has two outcomes. If the session is still valid it closes
        // the dialog and, after a successful change, reloads and clears the picked room and
        // therapist. If the session has expired it logs out through LogoutWithService when a login
        // is recorded, then closes the dialog.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }

                    // Because therapyAdded is never reset, every OK press after the first success
                    // reloads the list, including presses on error messages.
                    if (therapyAdded) {


                        updateLay();
                        room_id = "";
                        therapist_id = "";

                    }
                } else if (sessionExpire) {

                    try {

                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }


                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }

                }


            }
        });


        // A tap on the panel area outside its option rows closes the panel with the slide-out
        // animation.
        relative_pop_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });


        // A tap on the download panel's background closes it; the download service is not stopped.
        relative_pop_option_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_pop_option_download.setVisibility(View.GONE);
                relative_pop_option_download.startAnimation(animRightHide);
            }
        });

        // Only shows the confirm dialog and records action "2". The cancel request is sent by the
        // YES button through therapyListAction.
        linear_pop_option_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm", thin_session_dialog_message_confirm, "Press YES to confirm cancel this therapy.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }
                therapy_action = "2";

                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });


        // Same flow as cancel, but with action "1"; the request waits for YES.
        linear_pop_option_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog_confirm, text_session_dialog_title_confirm, "Confirm", thin_session_dialog_message_confirm, "Press YES to confirm time out for this therapy.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }
                therapy_action = "1";

                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);
            }
        });


        // The label text serves as the download state. "VIEW FILE" opens the PDF, "Downloading..."
        // is ignored, and any other label, such as "Please Wait", does nothing.
        linear_pop_option_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thin_download_text.getText().toString().trim().equals("VIEW FILE")) {
                    File file;

                    Uri outputUri;

                    Intent intent = null;

                    try {
                        // The path is built from the external storage root plus "/Walloon/" plus
                        // the name received in the download broadcast plus ".pdf". With no
                        // broadcast received yet, downloadfileName is null and the name becomes
                        // "null.pdf".
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + downloadfileName + ".pdf");

                        Log.d("maropath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + downloadfileName + ".pdf");

                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        // FileProvider requires the authority to match a provider declared for the
                        // app, here the package name plus ".provider". getUriForFile throws when
                        // the file lies outside that provider's configured paths, and the generic
                        // catch below turns that into the toast.
                        outputUri = FileProvider.getUriForFile(activity, getActivity().getPackageName() + ".provider", file);
                        viewIntent.setDataAndType(outputUri, "application/pdf");
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lets the user pick among the apps that can open
                        // application/pdf.
                        intent = Intent.createChooser(viewIntent, "Open File");
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHERAPY");
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHEAPY");
                    }
                    // intent stays null when building the URI failed. In that case the toast has
                    // already been shown and no activity is started.
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHEAPY");
                        } catch (NullPointerException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHEAPY");
                        } catch (IllegalStateException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHEAPY");
                        } catch (Exception e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT OMADDTHEAPY");
                        }
                    }
                    // Both the download panel and the option panel are hidden after any attempt to
                    // open the file.
                    relative_pop_option_download.setVisibility(View.GONE);
                    relative_pop_option.setVisibility(View.GONE);
                } else if (thin_download_text.getText().toString().trim().equals("Downloading...")) {

                }


            }
        });


        // The receiver is registered before the download starts, so the first progress broadcast
        // has a listener. If permission is missing, it is requested instead;
        // onRequestPermissionsResult then starts the download without showing the download panel.
        linear_pop_option_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_pop_option.setVisibility(View.GONE);
                relative_pop_option.startAnimation(animRightHide);

                registerReceiver();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkPermission()) {
                            relative_pop_option_download.setVisibility(View.VISIBLE);
                            relative_pop_option_download.startAnimation(animRightShow);

                            startDownload();
                            // The label is set to "Please Wait" after the service start, and the
                            // first broadcast changes it to "Downloading..." or "VIEW FILE".
                            thin_download_text.setText("Please Wait");
                            thin_download_text.setVisibility(View.VISIBLE);
                            Log.d("ComesFrom", "startDownload");
                            thin_download_text.setClickable(false);
                        } else {
                            requestPermission();
                            Log.d("ComesFrom", "requestPermission");
                        }
                    }
                }, 500);


            }
        });

        // The empty listener makes the search panel clickable, so taps on it are handled by the
        // panel instead of reaching the list behind it.
        relative_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The search activity is started without a result code, so returning from it does not
        // reload this list.
        linear_pop_option_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchActivityForTherapy.class);
                startActivity(intent);
            }
        });

        // YES sends the action recorded by the cancel or time-out option for therapy_id, then
        // closes only the confirm dialog. The shared dialog shows the result.
        linear_session_yes_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                therapyListAction();

                relative_session_dialog_confirm.setVisibility(View.GONE);


            }
        });


        linear_session_cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative_session_dialog_confirm.setVisibility(View.GONE);
            }
        });


        // Clearing the text makes searchTextWatcher swap the icon back; the rows from the last
        // search stay on screen.
        linear_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edit_search.getText().toString().length() > 0 && edit_search != null) {

                    edit_search.setText("");

                }

            }
        });
        // A tap on the edit dialog outside its clickable children closes it and drops any picked
        // room or therapist, so nothing is sent.
        linear_pop_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAction = "";
                room_id = "";
                therapist_id = "";
                linear_pop_confirm_dialog.setVisibility(View.GONE);


            }
        });

        // Closing the room picker this way clears room_id, so any room picked earlier in this edit
        // is dropped as well.
        linear_room_list_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                room_id = "";
                updateAction = "";
                linear_room_list_dialog.setVisibility(View.GONE);


            }
        });

        // Closing the therapist picker this way clears therapist_id in the same way.
        linear_therapist_list_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                therapist_id = "";
                updateAction = "";
                linear_therapist_list_dialog.setVisibility(View.GONE);


            }
        });

        // room_id is cleared before the list opens, so closing the picker without a pick sends no
        // room update. The list opens at once and shows the previous rows until the response
        // replaces them.
        linear_room_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                room_id = "";
                getRoomsList();
                linear_room_list_dialog.setVisibility(View.VISIBLE);


            }
        });

        // Same sequence as the room picker: clear the id, fetch the therapists, open the list.
        linear_therapist_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                therapist_id = "";
                getTherapistList();
                linear_therapist_list_dialog.setVisibility(View.VISIBLE);


            }
        });


        // Sends only what was picked; both updates can run at once. For example, with both picked,
        // the room update shows no message and the therapist update shows "Therapist and room has
        // been changed.". With neither picked, nothing is sent and the dialog stays open.
        linear_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!room_id.equals("")) {
                    updateTherapyRoom();
                }
                if (!therapist_id.equals("")) {
                    updateTherapyTherapist();
                }


            }
        });


    }


    /**
     * Sends one server search per edit while the box is non-empty. Emptying the box only restores
     * the search icon, and the last results stay in the list.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (edit_search.getText().toString().length() > 0) {

                image_search.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.close));
                // searchText is replaced by the trimmed text, so leading and trailing spaces are
                // not sent.
                searchText = "";

                searchText = edit_search.getText().toString().trim();

                new Thread() {
                    public void run() {
                        getTherapyListSearch();
                    }
                }.start();

            } else {

                image_search.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.search));
            }

        }
    };


    /**
     * Moves the invoice in therapy_id to room_id. On success it closes the edit dialog and sets
     * therapyAdded, and it shows the server message only when no therapist was picked. When a
     * therapist was also picked, the message is left to updateTherapyTherapist.
     */
    public void updateTherapyRoom() {

        final Call<StatusSessionModel> call_updateTherapyRoom = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).updateTherapyRoom(selected_spa_id, therapy_id, room_id);
        call_updateTherapyRoom.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if (response.isSuccessful()) {

                    if (response.body().getSession_w().equals("true")) {


                        if (response.body().getStatus_W().equals("true")) {

                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            therapyAdded = true;

                            Log.d("FullValid", response.body().getMessage_W());

                            // The empty branch after this one is the both-picked case, in which
                            // the therapist call reports success.
                            if (therapist_id.equals("")) {

                                try {

                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                                }


                            } else if (!room_id.equals("") && !therapist_id.equals("")) {

                            }
                        } else {

                            try {
                                linear_pop_confirm_dialog.setVisibility(View.GONE);
                                Log.d("FullValid", response.body().getMessage_W());

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }
                        }
                    } else {

                        try {

                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            Log.d("FullValid", response.body().getMessage_W());

                            // As in the other calls, an expired session sets sessionExpire so the
                            // dialog's OK button logs out.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        }


                    }

                } else {

                    try {

                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        Log.d("FullValid", "NOT SUCCESS");

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }
                }

            }


            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                try {
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    Log.d("STATUSBYTHERAPY", "ON FAILURE");

                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }

            }
        });
    }


    /**
     * Assigns therapist_id to the invoice in therapy_id. Session, status and failure are handled
     * as in updateTherapyRoom, except that this call also reports a combined success when a room
     * was picked as well.
     */
    public void updateTherapyTherapist() {

        final Call<StatusSessionModel> call_updateTherapyTherapist = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerAddTherapyAllApi.class).updateTherapyTherapist(selected_spa_id, therapy_id, therapist_id);
        call_updateTherapyTherapist.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {

                if (response.isSuccessful()) {

                    if (response.body().getSession_w().equals("true")) {


                        if (response.body().getStatus_W().equals("true")) {

                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            therapyAdded = true;

                            Log.d("FullValid", response.body().getMessage_W());


                            try {
                                // With no room picked it shows the server message. With both
                                // picked it shows a fixed combined message, without checking the
                                // room call's own result.
                                if (room_id.equals("")) {

                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                                } else if (!room_id.equals("") && !therapist_id.equals("")) {

                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, "Therapist and room has been changed.");
                                }


                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }


                        } else {

                            try {

                                linear_pop_confirm_dialog.setVisibility(View.GONE);
                                Log.d("FullValid", response.body().getMessage_W());

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                            }
                        }
                    } else {

                        try {

                            linear_pop_confirm_dialog.setVisibility(View.GONE);
                            Log.d("FullValid", response.body().getMessage_W());

                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                        }


                    }

                } else {

                    try {

                        linear_pop_confirm_dialog.setVisibility(View.GONE);
                        Log.d("FullValid", "NOT SUCCESS");

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                    }
                }

            }


            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                try {
                    linear_pop_confirm_dialog.setVisibility(View.GONE);
                    Log.d("STATUSBYTHERAPY", "ON FAILURE");

                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentOMAddTherapy");
                }

            }
        });
    }


    /**
     * Sets each arrow's clickability, alpha and drawables from pageno and totalPage. For page 3 of
     * 5 both arrows are active. For page 1 of 1 both are dimmed to 0.5 and unclickable. For page 5
     * of 5 only the left arrow is active.
     */
    public void checkPageArrow() {

        if (pageno == totalPage) {
            linear_page_right.setClickable(false);

            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        } else {
            linear_page_right.setClickable(true);

            linear_page_right.setAlpha(1f);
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

            linear_page_left.setAlpha(1f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));

        }
    }


    /**
     * Hides the soft keyboard using the window token of the given view. Failures, such as a
     * missing activity, are only logged.
     */
    public void closeKeyboard(View view) {

        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }


    /**
     * Starts DownloadFileService for one invoice. The date and type extras are sent empty,
     * serviceType is "SINGLE THERAPY", and invoice_id is therapy_id from the last tapped row.
     * Progress comes back through broadcastReceiver.
     */
    private void startDownload() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("spa_id", selected_spa_id);
        intent.putExtra("sDate", "");
        intent.putExtra("eDate", "");
        intent.putExtra("dType", "");
        intent.putExtra("serviceType", "SINGLE THERAPY");
        intent.putExtra("invoice_id", therapy_id);
        getActivity().startService(intent);
    }

    /**
     * Unregistering before registering keeps at most one registration of this receiver, however
     * many times the invoice option is tapped.
     */
    private void registerReceiver() {

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);

        bManager.unregisterReceiver(broadcastReceiver);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * The receiver is removed here as well, so broadcasts after the fragment is destroyed do not
     * reach views that no longer exist.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * The action string the receiver filters on; a broadcast must carry exactly this action to be
     * handled.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * Reads the "download" parcel from each progress broadcast. At progress 100 it keeps the
     * "fileOpen" name if non-empty, sets the label to "VIEW FILE" and shows a toast. Any other
     * progress sets the label to "Downloading...". A missing "download" extra causes a
     * NullPointerException, which is caught and logged.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                try {
                    Download download = intent.getParcelableExtra("download");

                    if (download.getProgress() == 100) {

                        String s1 = intent.getStringExtra("fileOpen");

                        // A null or empty "fileOpen" keeps the previous downloadfileName, so "VIEW
                        // FILE" would then open the file from an earlier download.
                        if (!(intent.getStringExtra("fileOpen") == null)) {
                            if (!s1.equals("")) {
                                downloadfileName = s1;
                            }
                        }
                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("VIEW FILE");


                        Toast.makeText(getActivity(), "File Download Complete", Toast.LENGTH_LONG).show();


                    } else {
                        thin_download_text.setVisibility(View.VISIBLE);
                        thin_download_text.setText("Downloading...");

                    }


                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM HOME FROM DOWNLOAD COMPLETE");
                }

            }
        }
    };

    /*
     * checkPermission() requestPermission() -> request and check the
     * permission to write the downloaded file on the device
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * True only when WRITE_EXTERNAL_STORAGE has been granted to the app.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // Requesting through the fragment delivers the answer to this fragment's
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Only one permission is requested, so grantResults[0] holds its outcome. An empty array, as
     * when the request is interrupted, starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean readExternalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (readExternalFile) {
                        startDownload();
                    }
                }
                break;
        }
    }

    /**
     * Jumps to the page typed in the page box. For example, with totalPage 5, "3" sets pageno to 3
     * and fetches, while "0", "7" or non-numeric text is ignored. The keyboard is closed in every
     * case with non-blank text.
     */
    public void getListFromSearch() {
        if (edit_search_page != null && !edit_search_page.getText().toString().trim().equals("")) {
            try {
                // Integer.valueOf throws on non-numeric text, and the empty catch then skips the
                // jump.
                getPageNo = Integer.valueOf(edit_search_page.getText().toString());

                if (getPageNo > 0 && getPageNo <= totalPage) {
                    pageno = getPageNo;
                    getTherapyList();
                }


            } catch (Exception e) {

            }


            // Runs after the try, so the keyboard closes even when the page number was rejected.
            closeKeyboard(edit_search_page);
        }
    }
}
