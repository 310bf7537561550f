/*
 * Screen for composing an SMS and sending it to a comma-separated list of phone numbers on behalf
 * of the spa id stored in preferences. Numbers can be typed, handed back by FragmentSmsNumberList
 * through a callback, or built from the members of a server-side group. The message can be typed
 * or copied from a server template. Text watchers keep the number count and character count
 * current, and show the send bar only while both fields hold text. The group, template and
 * new-template panels are overlays inside this layout, shown and hidden by visibility, and
 * backPressed closes them in a fixed order. The send result appears in an in-layout dialog whose
 * OK button either removes this fragment or logs out, depending on flags set by the send callback.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.SmsGroupListAdapter;
import com.teldavex.walloon.Adapter.SmsTemplateListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.SmsGroupListModel;
import com.teldavex.walloon.Model.SmsNumberListModel;
import com.teldavex.walloon.Model.SmsTemplateListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the two child-fragment callback interfaces, so FragmentSmsNumberList can push a ready
 * number string into the contact field and FragmentEditGroup can clear it.
 */
public class FragmentSmsModule extends Fragment implements FragmentSmsNumberList.ForGetNumbersFromNumberList,
        FragmentEditGroup.ForEditGroupEmptyEdit{

    /**
     * Assigned from getActivity() in onCreateView. It serves as the Context for preferences,
     * toasts, adapters and Retrofit, and several methods check it for null before using it.
     */
    protected  Activity activity;
    private PreferencesFile preferencesFile;
    private ImageView image_progress_save;
    private LinearLayout linear_close,linear_custom,linear_group,linear_browse_template,linear_template_save;
    private LinearLayout linear_recycler_error;
    private LinearLayout linear_session_ok,linear_preload_save,linear_save_button,linear_save_master;
    protected EditText edit_contact_number;
    private EditText edit_sms,edit_template_name,edit_template;
    private ThineTextView thin_custom,thin_save_text;
    private ThineTextView thin_group,thin_sms_text_count,thin_sms_count;
    private ThineTextView thin_recycler_error,thin_template_error;
    private ThineTextView thin_session_dialog_message,thin_total_selected_numbers;
    private TextView text_session_dialog_title;
    private ProgressBar progress_select_group;
    private RelativeLayout relative_session_dialog,relative_select_template;
    protected RelativeLayout relative_select_group;
    private RelativeLayout relative_new_template;
    private RecyclerView recycler_select_template,recycler_group_list;
    private SmsTemplateListAdapter smsTemplateListAdapter;
    private SmsGroupListAdapter smsGroupListAdapter;
    /**
     * Holds the members of the last group fetched by getGroupMemberList.
     * BackgroundClassForSetNumbers reads it to build the comma-joined number string.
     */
    protected ArrayList<SmsNumberListModel.Data> smsNumberListModel;
    private ArrayList<SmsTemplateListModel.Data> smsTemplateListModel;
    private ArrayList<SmsGroupListModel.Data> smsGroupListModel;
    private LinearLayoutManager templatelayoutManager;
    private Handler handler;
    private FragmentManager fragmentManager;
    private FragmentSmsNumberList fragmentSmsNumberList;
    private FragmentEditGroup fragmentEditGroup;
    private AnimationDrawable save_animationDrawable;
    private Animation animShow, animHide;
    //for boolean
    private boolean sessionExpire = false;
    /**
     * Set only after a send whose status is "true". When it is set, the dialog's OK button also
     * removes this fragment.
     */
    private boolean SmsSneded = false;
    //for string manipulation
    private String selected_spa_id,selected_spa_name,selected_group_id;
    /**
     * Last raw text of the contact field. afterTextChanged splits it to count the entered numbers.
     */
    private String numbersStringForArray = "";

    private int count_total_selected_num = 0;
    public int lengthofSms =160;
    /**
     * Result of splitting the contact field on commas. Only its size is shown to the user.
     */
    private List<String> numberStringArray;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sms_module, container, false);

        //----------------Context----------------//
        activity = getActivity();
        // The spa id and name are read only for a logged-in user. Otherwise selected_spa_id stays
        // null and is sent that way in every request below.
        preferencesFile = new PreferencesFile(activity);
        // Created while onCreateView runs on the main thread, so the delayed runnables posted to
        // it touch views on the UI thread.
        handler = new Handler();
        if (preferencesFile.getLogin()){
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        //----------------For Creation Section----------------//
        linear_close = view.findViewById(R.id.linear_close);
        linear_custom = view.findViewById(R.id.linear_custom);
        linear_group = view.findViewById(R.id.linear_group);
        thin_custom = view.findViewById(R.id.thin_custom);
        thin_group = view.findViewById(R.id.thin_group);
        edit_contact_number = view.findViewById(R.id.edit_contact_number);
        thin_total_selected_numbers = view.findViewById(R.id.thin_total_selected_numbers);
        linear_browse_template = view.findViewById(R.id.linear_browse_template);
        edit_sms = view.findViewById(R.id.edit_sms);
        thin_sms_text_count = view.findViewById(R.id.thin_sms_text_count);
        thin_sms_count = view.findViewById(R.id.thin_sms_count);




        // Keeps the selected-number count and the send bar in step with the contact field.
        edit_contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_contact_number != null){
                    // An empty field first resets the visible count to zero. afterTextChanged runs
                    // next and sets the count again from the split result.
                    if (edit_contact_number.getText().length() <= 0){
                        thin_total_selected_numbers.setText("0");
                    }
                }

                // linear_save_master and animShow are bound near the end of onCreateView. A text
                // change that arrived before they were set would hit a null field, and the try
                // turns that into a log entry.
                try {
                    if (edit_contact_number.getText().toString().length() > 0 && edit_sms.getText().toString().length() > 0){
                        // The visibility test makes the show or hide animation play only when the
                        // state actually changes, not on every keystroke.
                        if (linear_save_master.getVisibility() != View.VISIBLE){
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    }else {
                        if (linear_save_master.getVisibility() != View.GONE){
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }
                    }
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM SMSMODUL FROM EDIT_NUMBERS TEXTCHANGELISTNER");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counting example: "111,222," splits into two entries, because String.split drops
                // trailing empty strings, so the comma-terminated list from a group shows the true
                // member count.
                numbersStringForArray = edit_contact_number.getText().toString();
                numberStringArray = Arrays.asList(numbersStringForArray.split(","));
                if (numberStringArray != null){
                    thin_total_selected_numbers.setText(String.valueOf(numberStringArray.size()));
                }
            }
        });

        // Uses the same show/hide rule for the send bar as the contact watcher, so editing either
        // field re-evaluates it.
        edit_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (edit_contact_number.getText().toString().length() > 0 && edit_sms.getText().toString().length() > 0){
                        if (linear_save_master.getVisibility() != View.VISIBLE){
                            linear_save_master.setVisibility(View.VISIBLE);
                            linear_save_master.startAnimation(animShow);
                        }
                    }else {
                        if (linear_save_master.getVisibility() != View.GONE){
                            linear_save_master.setVisibility(View.GONE);
                            linear_save_master.startAnimation(animHide);
                        }
                    }
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM SMSMODUL FROM EDIT_SMS TEXTCHANGELISTNER");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (edit_sms.getText().length() >= 0){
                        // Shows the raw character count of the message, spaces included.
                        int currentLength = edit_sms.getText().length();
                        thin_sms_text_count.setText(String.valueOf(currentLength));
                    }
                }catch (Exception e){
                    Log.d("EXCEPTION","FROM SMSMODULE");
                }

                try {
                    // Only lengths above 160 update the part count. Example: 161 characters gives
                    // 161 / 160.0 = 1.00625, ceil gives 2.0, and the label shows "2.0" because the
                    // double is converted directly.
                    if (edit_sms.getText().toString().length() > 160){
                        double result = Math.ceil(edit_sms.getText().toString().length() / 160.0);
                        thin_sms_count.setText(String.valueOf(Math.ceil(result)));
                    }

                } catch (Exception e){
                    Log.d("EXCEPTION","FROM SMSMODULE2");
                }




            }
        });
        //----------------Fragment Section----------------//
        fragmentSmsNumberList = new FragmentSmsNumberList();
        fragmentManager = getActivity().getSupportFragmentManager();
        // With a null name and POP_BACK_STACK_INCLUSIVE, every entry on the activity's back stack
        // is popped whenever this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //----------------Select Group Section----------------//
        relative_select_group = view.findViewById(R.id.relative_select_group);
        progress_select_group = view.findViewById(R.id.progress_select_group);
        smsGroupListModel = new ArrayList<>();
        smsNumberListModel = new ArrayList<>();
        linear_recycler_error = view.findViewById(R.id.linear_recycler_error);
        thin_recycler_error = view.findViewById(R.id.thin_recycler_error);
        recycler_group_list = view.findViewById(R.id.recycler_group_list);
        // The adapter's edit callback opens FragmentEditGroup for the tapped group, passing its id
        // under "group_edit_id".
        smsGroupListAdapter = new SmsGroupListAdapter(activity, smsGroupListModel, new SmsGroupListAdapter.OnItemCheckListener() {
            @Override
            public void onEditItemClick( SmsGroupListModel.Data data) {
               // The built-in MEMBER and GUEST groups are excluded from editing. Only other ids
               // reach the edit fragment.
               if (!data.getW_group_id().equals("MEMBER") && !data.getW_group_id().equals("GUEST")){
                   try {
                       fragmentEditGroup = new FragmentEditGroup();
                       Bundle bundle = new Bundle();
                       bundle.putString("group_edit_id", data.getW_group_id());
                       fragmentEditGroup.setArguments(bundle);
                       // Replaces into frame_sms_module under the tag "fragmentEditGroup" without
                       // adding to the back stack. backPressed finds it by that tag and removes it
                       // by hand.
                       fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                               R.anim.animation_hide).replace(R.id.frame_sms_module,fragmentEditGroup,"fragmentEditGroup").commit();
                   }catch (Exception e){
                       Log.d("EXCEPTION","COMES FROM SMS MODUL IN SMS GROUP LIST ADAPTER OnEditItemClick");
                   }
               }else {
                   Toast.makeText(activity, "Can Not Edit MEMBER And GUEST GROUP.", Toast.LENGTH_LONG).show();
               }

            }

        });
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        recycler_group_list.setLayoutManager(manager);
        recycler_group_list.setItemAnimator(new DefaultItemAnimator());
        recycler_group_list.setAdapter(smsGroupListAdapter);

        // Hides the error row as soon as the group list lays out at least one child, so a stale
        // message does not cover loaded rows.
        recycler_group_list.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (recycler_group_list.getChildCount() > 0){
                            linear_recycler_error.setVisibility(View.GONE);
                        }
                    }
                }
        );

        // A group tap loads that group's members into the contact field, unless the server reports
        // zero members.
        recycler_group_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_group_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getW_group_member is compared as the string "0". Any other value, including a
                // null-free non-numeric one, is treated as having members.
                if (!smsGroupListModel.get(position).getW_group_member().equals("0")){
                    // The field is cleared before the request so the count drops while the new
                    // members load.
                    edit_contact_number.setText("");
                    selected_group_id = smsGroupListModel.get(position).getW_group_id();
                    getGroupMemberList();
                }else {
                    relative_select_group.setVisibility(View.GONE);
                    Toast.makeText(activity, "Selected group not have enough contact number.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        //----------------New Template Section----------------//
        relative_new_template = view.findViewById(R.id.relative_new_template);
        edit_template_name = view.findViewById(R.id.edit_template_name);
        edit_template = view.findViewById(R.id.edit_template);
        // One shared watcher serves both template fields, so typing in either one re-checks
        // whether the save button is enabled.
        edit_template_name.addTextChangedListener(newTemplatecheck);
        edit_template.addTextChangedListener(newTemplatecheck);
        linear_template_save = view.findViewById(R.id.linear_template_save);
        //----------------Select Template Section----------------//
        smsTemplateListModel = new ArrayList<>();
        relative_select_template = view.findViewById(R.id.relative_select_template);
        thin_template_error = view.findViewById(R.id.thin_template_error);
        recycler_select_template = view.findViewById(R.id.recycler_select_template);
        smsTemplateListAdapter = new SmsTemplateListAdapter(activity, smsTemplateListModel);
        templatelayoutManager = new LinearLayoutManager(activity);
        recycler_select_template.setLayoutManager(templatelayoutManager);
        recycler_select_template.setItemAnimator(new DefaultItemAnimator());
        recycler_select_template.setAdapter(smsTemplateListAdapter);

        // Same rule as for the group list: the "no templates" text is hidden once any template row
        // is laid out.
        recycler_select_template.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (recycler_select_template.getChildCount() > 0){
                            thin_template_error.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // A template tap copies its text into the message field. That triggers the message
        // watcher, so the counters and send bar update, and the panel closes 300 ms later.
        recycler_select_template.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_select_template, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (edit_sms != null){
                        edit_sms.setText(smsTemplateListModel.get(position).getW_temp_sms());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                relative_select_template.setVisibility(View.GONE);
                            }
                        },300);
                    }
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM SMS MODUL IN TEMPLATE RECYCLER CLISK");
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        //----------------Session Expire Dialog Section----------------//
        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);
        //----------------Send Sms Progress Dialog Section----------------//
        linear_preload_save = view.findViewById(R.id.linear_preload_save);
        image_progress_save = view.findViewById(R.id.image_progress_save);
        // The loader frames come from the drawable set as the background. The cast needs that
        // background to be an animation-list, and the same drawable is started on send and stopped
        // in every send callback.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        linear_save_master = view.findViewById(R.id.linear_save_master);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        thin_save_text = view.findViewById(R.id.thin_save_text);
        // Loaded once and reused by both text watchers and the panel openers. One Animation
        // instance therefore serves several views.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);


        //for click
        clickEvent();


        return view;
    }



    /**
     * Returns true when a back press was consumed here and false when the host should handle it.
     * It checks, in order: the number-list child (which gets the press first), the edit-group
     * child, the group panel, the template panel, and the new-template panel.
     */
    public boolean backPressed(){

        if (fragmentSmsNumberList != null && fragmentSmsNumberList.isVisible()){
            // If the child consumes the press, nothing else happens. Otherwise the child is
            // removed using the tag it was added with.
            if (fragmentSmsNumberList.backPressed()){
                return true;
            }else {
                Fragment fragment = getFragmentManager().findFragmentByTag( "fragmentSmsNumberList" );
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                        R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        }else if (fragmentEditGroup != null && fragmentEditGroup.isVisible()){
            Fragment fragment = getFragmentManager().findFragmentByTag( "fragmentEditGroup" );
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                    R.anim.animation_hide).remove(fragment).commit();
            // Leaving the group editor also empties the contact field, so numbers from a group
            // that may have changed are not sent.
            if (edit_contact_number != null && edit_contact_number.getText().toString().length() > 0){
                edit_contact_number.setText("");
            }

            return true;
        }else if (relative_select_group != null && relative_select_group.getVisibility() == View.VISIBLE){
            relative_select_group.setVisibility(View.GONE);
            return true;
        }else if (relative_select_template != null && relative_select_template.getVisibility() == View.VISIBLE){
            relative_select_template.setVisibility(View.GONE);
            return true;
        }else if (relative_new_template != null && relative_new_template.getVisibility() == View.VISIBLE){
            relative_new_template.setVisibility(View.GONE);
            // The template form has text inputs, so the keyboard is hidden together with the
            // panel.
            closeKeyboard(activity.getCurrentFocus());
            return true;
        }else {
            return false;
        }




    }


    /**
     * Registers every click and editor-action listener. Called once from onCreateView after all
     * views are bound.
     */
    public void clickEvent(){

        // Removes the fragment tagged "fragmentSmsModule". This relies on the host adding this
        // screen under that tag, and findFragmentByTag returns null otherwise.
        linear_close.setOnClickListener(v -> {
            edit_sms.clearFocus();
            closeKeyboard(activity.getCurrentFocus());
            Fragment fragment = getFragmentManager().findFragmentByTag( "fragmentSmsModule" );
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                    R.anim.animation_hide).remove(fragment).commit();
        });

        // A new FragmentSmsNumberList is created each time, and the field is updated to it so
        // backPressed checks the one now shown. Its chosen numbers come back through
        // getNumbersFromNumberList.
        linear_custom.setOnClickListener(v -> {
            edit_sms.clearFocus();
            closeKeyboard(activity.getCurrentFocus());
            fragmentSmsNumberList = new FragmentSmsNumberList();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                    R.anim.animation_hide).replace(R.id.frame_sms_module,fragmentSmsNumberList,"fragmentSmsNumberList").commit();
        });

        // Shows the panel and spinner and clears the old groups first, so stale rows disappear.
        // The request itself is posted 500 ms later on the main handler.
        linear_group.setOnClickListener(v -> {
            edit_sms.clearFocus();
            closeKeyboard(activity.getCurrentFocus());
            relative_select_group.setVisibility(View.VISIBLE);
            relative_select_group.startAnimation(animShow);
            progress_select_group.setVisibility(View.VISIBLE);
            smsGroupListModel.clear();
            smsGroupListAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGrouplist();
                }
            }, 500);

        });

        // Unlike the group panel, the current template list stays in place while the delayed
        // request runs.
        linear_browse_template.setOnClickListener(v -> {
            edit_sms.clearFocus();
            closeKeyboard(activity.getCurrentFocus());
            relative_select_template.setVisibility(View.VISIBLE);
            relative_select_template.startAnimation(animShow);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTepmlateList();
                }
            }, 500);

        });

        // Enter or Done only drops focus and hides the keyboard. Returning false lets the default
        // editor handling continue.
        edit_contact_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    edit_contact_number.clearFocus();
                    closeKeyboard(activity.getCurrentFocus());
                }
                return false;
            }
        });

        edit_sms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    edit_sms.clearFocus();
                    closeKeyboard(activity.getCurrentFocus());
                }
                return false;
            }
        });

        // A click on the overlay itself hides the panel. Taps on list rows go to the recycler
        // touch listeners instead.
        relative_select_group.setOnClickListener(v -> {
            relative_select_group.setVisibility(View.GONE);
        });

        relative_select_template.setOnClickListener(v -> {
            relative_select_template.setVisibility(View.GONE);
        });

        relative_new_template.setOnClickListener(v -> {
            relative_new_template.setVisibility(View.GONE);
        });

        // Validates the template form and shows a toast when either field is empty.
        linear_template_save.setOnClickListener(v -> {
            edit_sms.clearFocus();
            closeKeyboard(activity.getCurrentFocus());
            try {
                if (edit_template_name != null && edit_template != null && activity != null){
                    if (edit_template_name.getText().toString().length() <= 0 || edit_template.getText().toString().length() <= 0){
                        Toast.makeText(activity,"Provide Template Name And Content.",Toast.LENGTH_LONG).show();
                    }
                }
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM SMS MODEL");
            }
        });

        linear_save_button.setOnClickListener(v -> {
            // The button is disabled at once so repeated taps cannot queue more than one send.
            // Each branch that does not send, and each failed send callback, enables it again.
            linear_save_button.setClickable(false);
            linear_save_button.setFocusable(false);
            if (activity != null){
                closeKeyboard(activity.getCurrentFocus());
            }
            try {
                if (edit_contact_number.getText().toString().length() > 0){
                    if (edit_sms.getText().toString().length() > 0){
                        // Both values are trimmed before sending. The emptiness checks above use
                        // the untrimmed text.
                        String numbers = edit_contact_number.getText().toString().trim();
                        String sms = edit_sms.getText().toString().trim();
                        // enqueue returns immediately, so the loader replaces the button label
                        // right after the request is queued and stays until a callback stops it.
                        sendSms(numbers,sms);
                        thin_save_text.setVisibility(View.GONE);
                        linear_preload_save.setVisibility(View.VISIBLE);
                        save_animationDrawable.start();
                    }else {
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                        Toast.makeText(activity,"Provide SMS Content First.",Toast.LENGTH_LONG).show();
                    }
                }else {
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                    Toast.makeText(activity,"Provide Contact Numbers First.",Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                linear_save_button.setClickable(true);
                linear_save_button.setFocusable(true);
                Log.d("EXCCEPTION","COMES FROM SMSMODUL FROM SAVE BUTTON CLICK");
            }

        });

        // OK on the result dialog. sessionExpire and SmsSneded come from the last sendSms callback
        // and choose what happens here.
        linear_session_ok.setOnClickListener(v -> {

            if (!sessionExpire){
                if (SmsSneded){
                    // After a successful send, this fragment is removed in addition to closing the
                    // dialog.
                    Fragment fragment = getFragmentManager().findFragmentByTag( "fragmentSmsModule" );
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,
                            R.anim.animation_hide).remove(fragment).commit();
                }

                try {
                    CustomGlide.sessionDialogGone(relative_session_dialog);

                } catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                } catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                } catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                }

            }else {
                try {
                    // With an ended session, a still-logged-in user is logged out through
                    // LogoutWithService before the dialog is hidden.
                    if (preferencesFile.getLogin()) {
                        LogoutWithService.LogoutFromService(activity, preferencesFile);
                    }
                    CustomGlide.sessionDialogGone(relative_session_dialog);

                } catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                } catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                } catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                }
            }



        });

    }



    /**
     * Fetches the groups for selected_spa_id and fills the list shared with smsGroupListAdapter.
     * Every path ends by hiding the spinner.
     */
    public void getGrouplist(){
        if (activity != null){
            try {
                CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class)
                        .getGroupList(selected_spa_id).enqueue(new Callback<SmsGroupListModel>() {
                    @Override
                    public void onResponse(Call<SmsGroupListModel> call, Response<SmsGroupListModel> response) {
                        if (response.isSuccessful()){

                            // Session and status arrive as strings and only the exact value "true"
                            // counts. The data is used only when both are "true".
                            if (response.body().getSession_W().equals("true")){

                                if (response.body().getStatus_W().equals("true")){

                                    try {

                                        // The list is cleared and refilled in place rather than
                                        // replaced, because the adapter holds this same ArrayList
                                        // instance.
                                        smsGroupListModel.clear();
                                        smsGroupListModel.addAll(response.body().data);
                                        smsGroupListAdapter.notifyDataSetChanged();
                                        progress_select_group.setVisibility(View.GONE);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }

                                }else {
                                    try {
                                        // Failure paths clear the list and set the error text.
                                        // They do not call notifyDataSetChanged, while the success
                                        // path does.
                                        smsGroupListModel.clear();
                                        thin_recycler_error.setText("Something went wrong.");
                                        progress_select_group.setVisibility(View.GONE);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }

                                }
                            }else {
                                try {
                                    smsGroupListModel.clear();
                                    thin_recycler_error.setText("Something went wrong.");
                                    progress_select_group.setVisibility(View.GONE);
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                }
                            }
                        }else {
                            try {
                                smsGroupListModel.clear();
                                thin_recycler_error.setText("Something went wrong.");
                                progress_select_group.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SmsGroupListModel> call, Throwable t) {
                        try {
                            smsGroupListModel.clear();
                            thin_recycler_error.setText("Something went wrong.");
                            progress_select_group.setVisibility(View.GONE);
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        }

                    }
                });
            }catch (Exception e){
                // Catches exceptions thrown while building or enqueuing the request, as distinct
                // from the callback branches above.
                smsGroupListModel.clear();
                thin_recycler_error.setText("Something went wrong.");
                progress_select_group.setVisibility(View.GONE);
                Log.d("EXCEPTION","COMES FROM fragmentSmsModule");
            }
        }
    }

    /**
     * Fetches the members of selected_group_id. On success it stores them in smsNumberListModel
     * and starts BackgroundClassForSetNumbers to turn them into the contact-field text.
     */
    public void getGroupMemberList(){
        if (activity != null){
            try {
                CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class)
                        .getGroupMemberList(selected_spa_id,selected_group_id).enqueue(new Callback<SmsNumberListModel>() {
                    @Override
                    public void onResponse(Call<SmsNumberListModel> call, Response<SmsNumberListModel> response) {
                        if (response.isSuccessful()){

                            if (response.body().getSession_W().equals("true")){

                                if (response.body().getStatus_W().equals("true")){

                                    try {

                                        // The members replace any earlier ones. The group rows are
                                        // cleared and "Please Wait..." is shown while the number
                                        // string is built.
                                        smsNumberListModel.clear();
                                        smsNumberListModel.addAll(response.body().data);
                                        progress_select_group.setVisibility(View.VISIBLE);
                                        smsGroupListModel.clear();
                                        smsGroupListAdapter.notifyDataSetChanged();
                                        linear_recycler_error.setVisibility(View.VISIBLE);
                                        thin_recycler_error.setText("Please Wait...");
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }
                                    // Started outside the try, so the numbers are built even if
                                    // one of the view updates above threw.
                                    BackgroundClassForSetNumbers backgroundClassForSetNumbers = new BackgroundClassForSetNumbers();
                                    backgroundClassForSetNumbers.execute();
                                }else {
                                    try {
                                        // Every failure path hides the spinner, empties the group
                                        // rows, and leaves the error row visible with an apology
                                        // text.
                                        progress_select_group.setVisibility(View.GONE);
                                        smsGroupListModel.clear();
                                        smsGroupListAdapter.notifyDataSetChanged();
                                        linear_recycler_error.setVisibility(View.VISIBLE);
                                        thin_recycler_error.setText("Something Went Wrong. Sorry For Trouble.");
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }

                                }
                            }else {
                                try {
                                    progress_select_group.setVisibility(View.GONE);
                                    smsGroupListModel.clear();
                                    smsGroupListAdapter.notifyDataSetChanged();
                                    linear_recycler_error.setVisibility(View.VISIBLE);
                                    thin_recycler_error.setText("Something Went Wrong. Sorry For Trouble.");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                }

                            }
                        }else {
                            try {
                                progress_select_group.setVisibility(View.GONE);
                                smsGroupListModel.clear();
                                smsGroupListAdapter.notifyDataSetChanged();
                                linear_recycler_error.setVisibility(View.VISIBLE);
                                thin_recycler_error.setText("Something Went Wrong. Sorry For Trouble.");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<SmsNumberListModel> call, Throwable t) {
                        try {
                            progress_select_group.setVisibility(View.GONE);
                            smsGroupListModel.clear();
                            smsGroupListAdapter.notifyDataSetChanged();
                            linear_recycler_error.setVisibility(View.VISIBLE);
                            thin_recycler_error.setText("Something Went Wrong. Sorry For Trouble.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        }
                    }
                });
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM fragmentSmsModule");
            }
        }
    }

    /**
     * Builds one comma-separated string from smsNumberListModel off the main thread, then writes
     * it into the contact field and closes the group panel.
     */
    public class  BackgroundClassForSetNumbers extends AsyncTask<Void, Void, Void>{

        /**
         * Accumulates the result. The empty initial value is what onPostExecute writes when there
         * are no members.
         */
        String stringForTotalNumber="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (smsNumberListModel != null && activity !=null){
                // Each phone is followed by a comma. For example, phones "111" and "222" give
                // "111,222,", and the contact watcher then counts 2.
                for (int i = 0; i < smsNumberListModel.size(); i++) {
                    if ( i == 0){
                        stringForTotalNumber = smsNumberListModel.get(i).getW_guest_phone()+",";
                    }else {
                        stringForTotalNumber = stringForTotalNumber+smsNumberListModel.get(i).getW_guest_phone()+",";
                    }
                }
            }else {
                Toast.makeText(activity,"Something Went Wrong.",Toast.LENGTH_LONG).show();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Setting the text here fires the contact watcher, which
            // updates the count and the send bar.
            relative_select_group.setVisibility(View.GONE);
            edit_contact_number.setText(stringForTotalNumber);


            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads the templates for selected_spa_id into the list shared with smsTemplateListAdapter, or
     * shows a message in thin_template_error.
     */
    public void getTepmlateList(){

        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class)
                    .getTemplateList(selected_spa_id).enqueue(new Callback<SmsTemplateListModel>() {
                @Override
                public void onResponse(Call<SmsTemplateListModel> call, Response<SmsTemplateListModel> response) {
                    if (response.isSuccessful()){

                        if (response.body().getSession_W().equals("true")){

                            if (response.body().getStatus_W().equals("true")){
                                // An empty but successful list shows a notice instead of clearing
                                // the adapter, so any earlier rows remain.
                                if (response.body().data.size() > 0){
                                    try {
                                        smsTemplateListModel.clear();
                                        smsTemplateListModel.addAll(response.body().data);
                                        smsTemplateListAdapter.notifyDataSetChanged();
                                        thin_template_error.setVisibility(View.GONE);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }
                                }else {
                                    try {
                                        thin_template_error.setVisibility(View.VISIBLE);
                                        thin_template_error.setText("SMS Templates Not Available Now, Your Send Message will be Save Automatically.");
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    } catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                    }
                                }
                            }else {
                                try {
                                    thin_template_error.setVisibility(View.VISIBLE);
                                    // Session failure, status failure, HTTP error and network
                                    // failure all show the same retry text.
                                    thin_template_error.setText("Something went wrong. Try after some time.");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                } catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                                }
                            }
                        }else {
                            try {
                                thin_template_error.setVisibility(View.VISIBLE);
                                thin_template_error.setText("Something went wrong. Try after some time.");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            } catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                            }
                        }
                    }else {
                        try {
                            thin_template_error.setVisibility(View.VISIBLE);
                            thin_template_error.setText("Something went wrong. Try after some time.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        } catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                        }
                    }
                }

                @Override
                public void onFailure(Call<SmsTemplateListModel> call, Throwable t) {
                    try {
                        thin_template_error.setVisibility(View.VISIBLE);
                        thin_template_error.setText("Something went wrong. Try after some time.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                    } catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                    } catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");

                    }
                }
            });

    }

    /**
     * Sends one request carrying the spa id, the comma-separated numbers and the message. Each
     * outcome stops the loader and shows the in-layout dialog.
     */
    public void sendSms(String numbers, String sms){
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class)
                .sendSMS(selected_spa_id,numbers,sms).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()){
                    // The session getter here is getSession_w, spelled differently from the other
                    // models' getSession_W. A session value other than "true" takes the expired
                    // branch.
                    if (response.body().getSession_w().equals("true")){

                        if (response.body().getStatus_W().equals("true")){
                            // Set before the dialog appears, so OK will remove this fragment. The
                            // send button stays disabled on this path.
                            SmsSneded = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title,
                                        "Success.",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W()
                                );
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                            }catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM SMSNUMBER");
                            }
                        }else {
                            // The server's own message is shown for a rejected send. The button is
                            // re-enabled outside the try, so this happens even if the dialog call
                            // throws.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog,
                                        text_session_dialog_title,
                                        "Opps...!",
                                        thin_session_dialog_message,
                                        response.body().getMessage_W()
                                );
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                            }
                            linear_save_button.setClickable(true);
                            linear_save_button.setFocusable(true);
                        }
                    }else {
                        // Marks the session as ended, so the dialog's OK button performs the
                        // logout branch.
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog,
                                    text_session_dialog_title,
                                    "Opps...!",
                                    thin_session_dialog_message,
                                    response.body().getMessage_W()
                            );
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                        }
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);

                    }
                }else {
                    try {
                        // A non-2xx HTTP response shows a fixed generic message, because there may
                        // be no parsed body to read a message from.
                        CustomGlide.sessionDialogVisible(relative_session_dialog,
                                text_session_dialog_title,
                                "Opps...!",
                                thin_session_dialog_message,
                                "Somethings went wrong, try again later."
                        );
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                    }catch (Exception e){
                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                    }
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog,
                            text_session_dialog_title,
                            "Opps...!",
                            thin_session_dialog_message,
                            "Somethings went wrong, try again later."
                    );
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    // Here the button is re-enabled inside the try, after the dialog and loader
                    // calls.
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                }catch (Exception e){
                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                }

            }
        });
    }

    //----------------Hide Keyboard----------------//
    public void closeKeyboard(View view) {
        // Callers pass activity.getCurrentFocus(), which is null when nothing has focus. That
        // case, and a null activity, throw inside the try and are only logged.
        try {
            InputMethodManager keyboard = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            if (activity != null){
                Log.d("EXCEPTION","EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }

    }
    //----------------Fragment Custom Default Text Watcher----------------//
    TextWatcher newTemplatecheck = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so a name or content made only of spaces counts as empty.
            String name = edit_template_name.getText().toString().trim();
            String content = edit_template.getText().toString().trim();

            // Enables the template save button at full opacity only when both fields are
            // non-blank. Otherwise it is disabled and drawn at half opacity.
            if (name.length() > 0  && content.length() > 0){
                linear_template_save.setClickable(true);
                linear_template_save.setAlpha(1.0f);
            }else {
                linear_template_save.setClickable(false);
                linear_template_save.setAlpha(0.5f);
            }
        }
    };


    /**
     * Called by FragmentSmsNumberList with its chosen numbers. Setting the text fires the contact
     * watcher, so the count and send bar follow.
     */
    @Override
    public void getNumbersFromNumberList(String numbers) {
        if (edit_contact_number != null){
            try {
                edit_contact_number.setText(numbers);
                closeKeyboard(edit_contact_number);
                edit_contact_number.clearFocus();
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM SMS MODUL FROM getNumbersFromNumberList");
            }
        }
    }

    /**
     * Called by FragmentEditGroup to clear the contact field. The watcher then resets the count
     * and hides the send bar.
     */
    @Override
    public void emptyEditnumber() {
        if (edit_contact_number != null){
            try {
                edit_contact_number.setText("");
            }catch (Exception e){
                Log.d("EXCEPTION","COMES FROM SMS MODUL FROM getNumbersFromNumberList");
            }
        }
    }
}
