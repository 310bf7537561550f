/*
 * Shows a paged list of phone numbers fetched from the server for the spa saved in preferences,
 * filtered by one of three contact types. The user ticks numbers and then either hands them as one
 * comma-joined string to the fragment tagged "fragmentSmsModule" or posts them as a new named
 * group. onCreateView wires the views and two adapters and loads page 1; the scroll listener loads
 * later pages, and isLoading keeps requests from overlapping. Ticks flow from adapter callbacks
 * into foradd, which drives the selected count and the save bar. The sessionExpire and
 * groupCreated flags, set by server responses, decide what the dialog's OK button does.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.SmsNuberListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.SmsNumberListModel;
import com.teldavex.walloon.Model.SmsTemplateListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lives in the fragment manager under the tag "fragmentSmsNumberList"; the close, save and
 * group-success paths each find this instance by that tag to remove it.
 */
public class FragmentSmsNumberList extends Fragment{

    private Activity activity;
    private LinearLayout linear_close,linear_error_profile,linear_preload_profile,linear_create_group_button,linear_create_group_save,linear_save_master,linear_save_button,linear_preload_save,linear_member_cotact,linear_guest_contact,linear_all_contact,linear_progress,linear_session_ok;
    private ImageView image_error_profile,image_progress_profile,image_progress_save;
    private ThineTextView thin_error_profile,thin_member_contact,thin_guest_contact,thin_all_contact,thin_total_numbers,thin_selected_numbers,thin_session_dialog_message,thin_save_text;
    private RadioButton radio_member_contact,radio_guest_contact,radio_all_contact;
    private EditText edit_group_name;
    private TextView text_group_name_error,text_session_dialog_title;
    private Animation animShow,animHide;
    /**
     * Both flags are set only by response callbacks and read only by the session dialog's OK
     * button, which chooses between logging out, closing this screen or just hiding the dialog.
     */
    private boolean sessionExpire=false,groupCreated=false;
    private RelativeLayout relative_create_group,relative_session_dialog;
    private AnimationDrawable profile_animationDrawable,save_animationDrawable;
    private RecyclerView recycler_number_list,recycler_EN_group;
    /**
     * Two instances of the same adapter class over separate lists: the first shows every loaded
     * page, the second shows only the contacts copied into the create group panel.
     */
    private SmsNuberListAdapter smsNuberListAdapter,sdapterForNEGroup;
    /**
     * smsNumberListModel grows by one page per successful response; modelForNEGroup is refilled
     * from foradd each time the group panel opens.
     */
    private ArrayList<SmsNumberListModel.Data> smsNumberListModel,modelForNEGroup;
    private PreferencesFile preferencesFile;
    private Handler handler;
    private FragmentManager fragmentManager;
    private FragmentSmsModule fragmentSmsModule;
    private boolean SmsSneded=false;
    /**
     * Filled from preferences only when a login is stored; otherwise it keeps its initial value
     * and is sent as is with every request.
     */
    private String selected_spa_ID ="",spa_name="";
    private ProgressBar progress_bar;

    private LinearLayoutManager layoutForNeGroup;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onAttach by looking up the sibling fragment; the save button's delayed task passes
     * the selected numbers to it.
     */
    private ForGetNumbersFromNumberList forGetNumbersFromNumberList;
    /*PAGINATION CODE HERE*/
    private boolean isLoading=false;
    /**
     * pageno is the next page to ask for, totalPage the page count the server last reported;
     * numberType is 2, 1 or 3 as set by the member, guest and all handlers, and starts at 2 to
     * match the default load.
     */
    private int totalPage,pageno=1,numberType=2;
    private boolean checkSelectAll=false;
    /**
     * Triggers the next page load when the user scrolls to the bottom of the loaded rows.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            Log.d("visibleItemCount", String.valueOf(visibleItemCount));
            Log.d("totalItemCount",String.valueOf(totalItemCount));
            Log.d("firstItemPosition", String.valueOf(firstItemPosition));
            // The last visible row is the last loaded one when visible plus first reaches total,
            // e.g. 6 visible from position 14 of 20 gives 20 >= 20. firstItemPosition is -1 when
            // no row is visible, and lists under 4 rows never trigger a load.
            final boolean callTrue = !isLoading && (visibleItemCount + firstItemPosition) >= totalItemCount && firstItemPosition >= 0 && totalItemCount >= 4;
            if (callTrue) {
                Log.d("PAGENO", String.valueOf(pageno));
                Log.d("TOTALPAGE", String.valueOf(totalPage));
                // pageno has already moved past the last page received, so with totalPage 3,
                // loading page 3 leaves pageno at 4 and this test stops further requests.
                if(pageno<=totalPage){
                    // Set before the delay so scroll events during the next 500 ms see a load in
                    // progress.
                    isLoading=true;
                    linear_progress.setVisibility(View.VISIBLE);
                    linear_progress.startAnimation(animShow);
                    // The footer spinner is shown and animated in first; the request starts half a
                    // second later on the main thread handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNumberList();
                        }
                    },500);
                    Log.d("asd", "01");
                }
                Log.d("CALLTRUE", "Load More");
            }

        }
    };

    /**
     * Kept empty and public because the framework re-creates fragments through a no-argument
     * constructor.
     */
    public FragmentSmsNumberList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_number_list,container,false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // The spa id and name come from preferences only when a login is stored.
        if(preferencesFile.getLogin()){
            selected_spa_ID = preferencesFile.getsingle_spa_id();
            spa_name=preferencesFile.getsingle_spa_name();
        }
        handler=new Handler();
        linear_close=(LinearLayout)view.findViewById(R.id.linear_close);
        linear_error_profile=(LinearLayout)view.findViewById(R.id.linear_error_profile);
        linear_preload_profile=(LinearLayout)view.findViewById(R.id.linear_preload_profile);
        image_error_profile=(ImageView) view.findViewById(R.id.image_error_profile);
        image_progress_profile=(ImageView) view.findViewById(R.id.image_progress_profile);
        image_progress_profile.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_error_profile=(ThineTextView)view.findViewById(R.id.thin_error_profile);
        profile_animationDrawable=(AnimationDrawable) image_progress_profile.getBackground();
        // The full-screen loader runs until the list has rows on screen or a response shows the
        // error panel.
        progressStateVisible(linear_preload_profile,image_progress_profile,profile_animationDrawable);
        linear_progress=(LinearLayout) view.findViewById(R.id.linear_progress);
        progress_bar=(ProgressBar) view.findViewById(R.id.progress_bar);
        linear_member_cotact=(LinearLayout) view.findViewById(R.id.linear_member_cotact);
        linear_guest_contact=(LinearLayout) view.findViewById(R.id.linear_guest_contact);
        linear_all_contact=(LinearLayout) view.findViewById(R.id.linear_all_contact);
        thin_member_contact=(ThineTextView)view.findViewById(R.id.thin_member_contact);
        thin_guest_contact=(ThineTextView)view.findViewById(R.id.thin_guest_contact);
        thin_all_contact=(ThineTextView)view.findViewById(R.id.thin_all_contact);
        radio_member_contact=(RadioButton) view.findViewById(R.id.radio_member_contact);
        radio_guest_contact=(RadioButton) view.findViewById(R.id.radio_guest_contact);
        radio_all_contact=(RadioButton) view.findViewById(R.id.radio_all_contact);
        thin_total_numbers=(ThineTextView)view.findViewById(R.id.thin_total_numbers);
        thin_selected_numbers=(ThineTextView)view.findViewById(R.id.thin_selected_numbers);
        smsNumberListModel=new ArrayList<>();
        recycler_number_list=(RecyclerView) view.findViewById(R.id.recycler_number_list);
        // Each tick or untick in the main list adds to or removes from foradd, which also updates
        // the selected count and the save bar.
        smsNuberListAdapter=new SmsNuberListAdapter(activity, smsNumberListModel, new SmsNuberListAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(SmsNumberListModel.Data item) {
                addItemsin(item);
            }

            @Override
            public void onItemUncheck(SmsNumberListModel.Data item) {
                addItemsinRemove(item);
            }
        });
        layoutManager=new LinearLayoutManager(activity);
        recycler_number_list.setLayoutManager(layoutManager);
        recycler_number_list.setItemAnimator(new DefaultItemAnimator());
        recycler_number_list.setAdapter(smsNuberListAdapter);
        recycler_number_list.addOnScrollListener(recyclerViewOnScrollListener);
        // Runs on every layout pass. It hides the loader and error panel only while the loader is
        // visible, which happens after the first page's rows are drawn.
        recycler_number_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_number_list.getChildCount() > 0) {
                    if (linear_preload_profile.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                        errorStatesVisibleGone(linear_error_profile);
                    }
                }
            }
        });

        fragmentManager=getActivity().getSupportFragmentManager();
        fragmentSmsModule=new FragmentSmsModule();
        // Pops every entry on the activity's back stack, so back navigation no longer returns to
        // earlier screens from here.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        modelForNEGroup=new ArrayList<>();
        relative_create_group=(RelativeLayout)view.findViewById(R.id.relative_create_group);
        edit_group_name=(EditText) view.findViewById(R.id.edit_group_name);
        // Any edit to the group name clears a shown error. The watcher reads
        // text_group_name_error, which is assigned a few lines below; it first runs on a later
        // edit, by which time the field is set.
        edit_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(text_group_name_error.getText().length()>0){
                    text_group_name_error.setText("");
                }

            }
        });
        text_group_name_error=(TextView) view.findViewById(R.id.text_group_name_error);
        linear_create_group_save=(LinearLayout)view.findViewById(R.id.linear_create_group_save);
        linear_create_group_button=(LinearLayout)view.findViewById(R.id.linear_create_group_button);
        recycler_EN_group=(RecyclerView) view.findViewById(R.id.recycler_EN_group);
        // Ticks in the group panel change only modelForNEGroup, so unticking a contact here leaves
        // the main list's selection and foradd unchanged.
        sdapterForNEGroup=new SmsNuberListAdapter(activity, modelForNEGroup, new SmsNuberListAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(SmsNumberListModel.Data item) {
                if(text_group_name_error.getText().length()>0){
                    text_group_name_error.setText("");
                }
                addItemsinForCreateGroup(item);
            }

            @Override
            public void onItemUncheck(SmsNumberListModel.Data item) {
                if(text_group_name_error.getText().length()>0){
                    text_group_name_error.setText("");
                }
                text_group_name_error.setText("");
                addItemsinRemoveForCreateGroup(item);
            }
        });
        layoutForNeGroup=new LinearLayoutManager(activity);
        recycler_EN_group.setLayoutManager(layoutForNeGroup);
        recycler_EN_group.setItemAnimator(new DefaultItemAnimator());
        recycler_EN_group.setAdapter(sdapterForNEGroup);

        relative_session_dialog=(RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title=(TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message=(ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok=(LinearLayout) view.findViewById(R.id.linear_session_ok);

        linear_preload_save=(LinearLayout)view.findViewById(R.id.linear_preload_save);
        image_progress_save=(ImageView)view.findViewById(R.id.image_progress_save);
        // Frame animation shown in place of the save label while the delayed hand-off runs.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable=(AnimationDrawable)image_progress_save.getBackground();
        linear_save_master=(LinearLayout)view.findViewById(R.id.linear_save_master);
        linear_save_button=(LinearLayout)view.findViewById(R.id.linear_save_button);
        thin_save_text=(ThineTextView)view.findViewById(R.id.thin_save_text);
        animShow= AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide= AnimationUtils.loadAnimation(activity, R.anim.animation_hide);
        // Must run after every view above has been found, since it registers listeners on them;
        // the load that follows fetches page 1 for member contacts.
        clickEvent();
        getNumberList();
        return view;
    }

    /*CLOSES THE CREATE GROUP PANEL ON BACK PRESS*/
    public boolean backPressed(){
        if(relative_create_group!=null&&relative_create_group.getVisibility()==View.VISIBLE){
            relative_create_group.setVisibility(View.GONE);
            closeKeyboard(activity.getCurrentFocus());
            return true;
        }
        return false;
    }

    /**
     * Registers every click handler; onCreateView calls it once, after all views are bound.
     */
    public void clickEvent(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Finds this fragment by its tag and removes it with the show and hide animations.
               Fragment fragment=getFragmentManager().findFragmentByTag("fragmentSmsNumberList");
               fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
            }
        });

        linear_create_group_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only when at least one contact is selected. modelForNEGroup is
                // rebuilt from foradd on each opening, so edits made in an earlier opening are
                // dropped and the name field starts empty.
                if(foradd!=null&&foradd.size()>0){
                    edit_group_name.setText("");
                    modelForNEGroup.clear();
                    modelForNEGroup.addAll(foradd);
                    sdapterForNEGroup.notifyDataSetChanged();
                    relative_create_group.setVisibility(View.VISIBLE);
                    relative_create_group.startAnimation(animShow);
                }else{
                    Toast.makeText(activity,"Please Select Contacts For Your New Group.",Toast.LENGTH_LONG).show();
                }

            }
        });

        // Switching the filter resets paging to page 1, clears the loaded rows and the selection,
        // restyles the three tabs and loads the first page of the new type; the guest and all
        // handlers below do the same with numberType 1 and 3.
        linear_member_cotact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thin_selected_numbers.setText("0");
                numberType=2;
                totalPage=0;
                pageno=1;
                isLoading=false;
                smsNumberListModel.clear();
                foradd.clear();
                smsNuberListAdapter.notifyDataSetChanged();
                radio_member_contact.setChecked(true);
                radio_guest_contact.setChecked(false);
                radio_all_contact.setChecked(false);
                checkNumberType();
                getNumberList();
            }
        });

        linear_guest_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thin_selected_numbers.setText("0");
                numberType=1;
                totalPage=0;
                pageno=1;
                isLoading=false;
                smsNumberListModel.clear();
                foradd.clear();
                smsNuberListAdapter.notifyDataSetChanged();
                radio_member_contact.setChecked(false);
                radio_guest_contact.setChecked(true);
                radio_all_contact.setChecked(false);
                checkNumberType();
                getNumberList();
            }
        });

        linear_all_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thin_selected_numbers.setText("0");
                numberType=3;
                totalPage=0;
                pageno=1;
                isLoading=false;
                smsNumberListModel.clear();
                foradd.clear();
                smsNuberListAdapter.notifyDataSetChanged();
                radio_member_contact.setChecked(false);
                radio_guest_contact.setChecked(false);
                radio_all_contact.setChecked(true);
                checkNumberType();
                getNumberList();
            }
        });

        // Taps on the panel's root that no child view consumes close the panel and the keyboard.
        relative_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_create_group.setVisibility(View.GONE);
                closeKeyboard(activity.getCurrentFocus());
            }
        });

        // The button is disabled first so a second tap cannot send a duplicate request; it is
        // enabled again here on a validation error or in createNewGroup's callbacks.
        linear_create_group_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_create_group_save.setEnabled(false);
                linear_create_group_save.setClickable(false);
                if(edit_group_name.getText().toString().length()>0){
                    if(modelForNEGroup.size()>0){
                        try {
                            String groupName=edit_group_name.getText().toString().trim();
                            String numbers="";
                            String names="";
                            // Each contact adds a leading comma, so phones 111 and 222 give
                            // ",111,222", and the names are joined the same way in the same order.
                            for(int i=0;i<modelForNEGroup.size();i++){
                                numbers=numbers+","+modelForNEGroup.get(i).getW_guest_phone();
                                names=names+","+modelForNEGroup.get(i).getW_guest_name();
                            }
                            // The request is asynchronous; the result appears in the session
                            // dialog and the button stays disabled until a callback runs.
                            createNewGroup(numbers,names,groupName);
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM SMSNUBERLIST FROM GROUP SAVE BUTTON");
                        }

                        if(text_group_name_error.getText().length()>0){
                            text_group_name_error.setText("");
                        }
                    }else{
                        linear_create_group_save.setEnabled(true);
                        linear_create_group_save.setClickable(true);
                        text_group_name_error.setText("Please Select Contacts For Your Group.");
                    }
                }else{
                    linear_create_group_save.setEnabled(true);
                    linear_create_group_save.setClickable(true);
                    text_group_name_error.setText("Provide Group Name.");
                }

                closeKeyboard(activity.getCurrentFocus());

            }
        });

        // Sends the ticked numbers to the sibling fragment and closes this screen; the button
        // stays disabled, since this instance is removed afterwards.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                thin_save_text.setVisibility(View.GONE);
                linear_preload_save.setVisibility(View.VISIBLE);
                save_animationDrawable.start();

                String numbers="";
                for(int i=0;i<foradd.size();i++){
                    // Numbers follow tick order, each followed by a comma, so 111 then 222 give
                    // "111,222,".
                    numbers=numbers+foradd.get(i).getW_guest_phone().toString()+",";
                    Log.d("mydataaaadddddindonnn",foradd.get(i).getW_guest_phone().toString());
                }

                    try {
                        final String finalNumbers = numbers;
                        // The one-second delay keeps the save loader visible before the hand-off
                        // and removal.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                forGetNumbersFromNumberList.getNumbersFromNumberList(finalNumbers);
                                // The numbers are delivered first; if this fragment was detached
                                // during the delay, the removal and view updates are skipped.
                                if(!isAdded()){
                                    return;
                                }
                                Fragment fragment=getFragmentManager().findFragmentByTag("fragmentSmsNumberList");
                                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                            }
                        },1000);
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM NUMBERLIST SAVE BUTTON");
                    }


            }
        });

        // Three cases: no expired session and a group created removes this screen and hides the
        // dialog; no expired session otherwise just hides it; an expired session logs out when a
        // login is stored and then hides the dialog.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sessionExpire) {
                    if(groupCreated){
                       Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSmsNumberList");
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e)

                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (IllegalStateException e)

                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (Exception e)
                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    }
                }else{
                    try {
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity,preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e)

                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (IllegalStateException e)

                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (Exception e)
                    {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    }


                }
            }
        });
    }

    /**
     * Posts the spa id, joined numbers, joined names and group name. A session value of "true"
     * with status "true" shows a success dialog and sets groupCreated; status not "true" shows the
     * server's message; session not "true" sets sessionExpire. Every path enables the save button
     * again.
     */
    public void createNewGroup(String numbers,String names,String groupName){
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).createGroup(selected_spa_ID,numbers,names,groupName)
                .enqueue(new Callback<SmsTemplateListModel>() {
                    @Override
                    public void onResponse(Call<SmsTemplateListModel> call, Response<SmsTemplateListModel> response) {
                        if(response.isSuccessful()){
                            if(response.body().getSession_W().equals("true")){
                                if(response.body().getStatus_W().equals("true")){
                                    groupCreated=true;
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success.", thin_session_dialog_message, response.body().getMessage_W());

                                    } catch (Exception e)
                                    {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                    }
                                    linear_create_group_save.setEnabled(true);
                                    linear_create_group_save.setClickable(true);
                                }else{
                                    try {
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                                    } catch (Exception e)
                                    {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                    }
                                    linear_create_group_save.setEnabled(true);
                                    linear_create_group_save.setClickable(true);
                                }
                            }else{
                                sessionExpire=true;
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());

                                } catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                }
                                linear_create_group_save.setEnabled(true);
                                linear_create_group_save.setClickable(true);
                            }

                        }else{
                            // An HTTP error status is handled like a network failure; onFailure
                            // does not read the throwable, so passing null is harmless there.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsTemplateListModel> call, Throwable t) {
                        try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message,"Somethings went wrong, try again later.");

                            } catch (Exception e)
                            {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                            }
                            linear_create_group_save.setEnabled(true);
                            linear_create_group_save.setClickable(true);
                    }
                });

    }

    /**
     * Shows a loader container and its image and starts the frame animation; the next method
     * undoes all three.
     */
    public void progressStateVisible(LinearLayout linearLayout,ImageView imageView,AnimationDrawable animDraw){
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animDraw.start();
    }
    public void progressStateVisibleGone(LinearLayout linearLayout,ImageView imageView,AnimationDrawable animDraw){
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animDraw.stop();
    }

    public void errorStatesVisible(LinearLayout linearLayout){
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearLayout){
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable's resource id from its name in this app's package; getIdentifier returns
     * 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity,String imageName){
        return  activity.getResources().getIdentifier(imageName,"drawable",activity.getPackageName());
    }
    /**
     * Gives the tab whose radio is checked the highlighted background and white text and the other
     * two the bordered style. The handlers set the radios before calling this, and if none is
     * checked nothing changes.
     */
    public void checkNumberType(){
        if(radio_member_contact!=null&&radio_member_contact.isChecked()){
            linear_member_cotact.setBackground(ContextCompat.getDrawable(activity,R.drawable.validatesavebutton));
            thin_member_contact.setTextColor(ContextCompat.getColor(activity,R.color.white));
            linear_guest_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_guest_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
            linear_all_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_all_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
        }else if(radio_guest_contact!=null&&radio_guest_contact.isChecked()){
            linear_guest_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.validatesavebutton));
            thin_guest_contact.setTextColor(ContextCompat.getColor(activity,R.color.white));
            linear_member_cotact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_member_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
            linear_all_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_all_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
        }else if(radio_all_contact!=null&&radio_all_contact.isChecked()){
            linear_all_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.validatesavebutton));
            thin_all_contact.setTextColor(ContextCompat.getColor(activity,R.color.white));
            linear_guest_contact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_guest_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
            linear_member_cotact.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderfortable));
            thin_member_contact.setTextColor(ContextCompat.getColor(activity,R.color.profiletextcol78));
        }
    }

    /**
     * Requests page pageno of type numberType. On success it appends the rows and advances pageno;
     * a missing page count, a false status, an expired session, an HTTP error or a network failure
     * each clear the list and show the error panel.
     */
    public void getNumberList(){
        try{
            // Set before the request is queued; every onResponse branch and onFailure clear it
            // again.
            isLoading=true;
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).getNumberList(selected_spa_ID,String.valueOf(pageno),String.valueOf(numberType))
                    .enqueue(new Callback<SmsNumberListModel>() {
                        @Override
                        public void onResponse(Call<SmsNumberListModel> call, Response<SmsNumberListModel> response) {
                            if(response.isSuccessful()){
                                if(response.body().getSession_W().equals("true")){
                                    if(response.body().getStatus_W().equals("true")){
                                        // A page value that is null or the literal text "null" is
                                        // treated as no data.
                                        if(response.body().getPage()!=null&&!response.body().getPage().equals("null")){
                                            try {
                                                thin_total_numbers.setText(response.body().getTotal_record());
                                                // A page value that is not a number goes to the
                                                // catch below, before the list changes.
                                                totalPage= Integer.parseInt(response.body().getPage());
                                                // Page 1 replaces whatever is loaded, as after a
                                                // filter switch; later pages are appended.
                                                if(pageno==1){
                                                    smsNumberListModel.clear();
                                                }
                                                // pageno advances only while within range: with
                                                // totalPage 2, page 1 moves it to 2 and page 2 moves
                                                // it to 3, which the scroll check then rejects.
                                                if(pageno<=totalPage){
                                                    pageno++;
                                                }
                                                // Rows are appended in the order the response lists
                                                // them, and the whole adapter is refreshed.
                                                smsNumberListModel.addAll(response.body().data);
                                                smsNuberListAdapter.notifyDataSetChanged();
                                                errorStatesVisibleGone(linear_error_profile);
                                                linear_progress.setVisibility(View.GONE);
                                                linear_progress.startAnimation(animHide);
                                            }catch (Exception e){
                                                Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                            }

                                        }else{
                                            // No page count: the list is emptied, and the no-data
                                            // image, its message and the error panel replace both
                                            // loaders.
                                            smsNumberListModel.clear();
                                            smsNuberListAdapter.notifyDataSetChanged();
                                            try {
                                                Glide.with((Activity)activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                            }catch (Exception e){
                                                Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMMBER LIST");
                                            }
                                        thin_error_profile.setText("No data available for selected profile.");
                                        errorStatesVisible(linear_error_profile);
                                        progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                                        Log.d("onResponse","IS EMPTY ON PROFILE FRAG");
                                        Log.d("onResponse","DATA NOT AVAILABE FOR PROFILE FRAG");
                                        linear_progress.setVisibility(View.GONE);
                                            linear_progress.startAnimation(animHide);
                                        }
                                    }else{
                                        // Status not "true" gets the same no-data display as a
                                        // missing page count.
                                        smsNumberListModel.clear();
                                        smsNuberListAdapter.notifyDataSetChanged();
                                        try {
                                            Glide.with((Activity)activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                        }catch (Exception e){
                                            Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMMBER LIST");
                                        }
                                        thin_error_profile.setText("No data available for selected profile.");
                                        errorStatesVisible(linear_error_profile);
                                        progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                                        Log.d("onResponse","IS EMPTY ON PROFILE FRAG");
                                        Log.d("onResponse","DATA NOT AVAILABE FOR PROFILE FRAG");
                                        linear_progress.setVisibility(View.GONE);
                                        linear_progress.startAnimation(animHide);

                                    }
                                }else{
                                    // An expired session also sets sessionExpire, so a later tap
                                    // on the session dialog's OK button logs out.
                                    smsNumberListModel.clear();
                                    smsNuberListAdapter.notifyDataSetChanged();
                                    sessionExpire=true;
                                    try {
                                        Glide.with((Activity)activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                    }catch (Exception e){
                                        Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMMBER LIST");
                                    }
                                    thin_error_profile.setText("No data available for selected profile.");
                                    errorStatesVisible(linear_error_profile);
                                    progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                                    Log.d("onResponse","IS EMPTY ON PROFILE FRAG");
                                    Log.d("onResponse","DATA NOT AVAILABE FOR PROFILE FRAG");

                                    linear_progress.setVisibility(View.GONE);
                                    linear_progress.startAnimation(animHide);
                                }

                            }else{
                                // HTTP error status: shown with the same no-data display as the
                                // other failure branches.
                                smsNumberListModel.clear();
                                smsNuberListAdapter.notifyDataSetChanged();
                                try {
                                    Glide.with((Activity)activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                }catch (Exception e){
                                    Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMMBER LIST");
                                }
                                thin_error_profile.setText("No data available for selected profile.");
                                errorStatesVisible(linear_error_profile);
                                progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                                Log.d("onResponse","IS EMPTY ON PROFILE FRAG");
                                Log.d("onResponse","DATA NOT AVAILABE FOR PROFILE FRAG");
                                linear_progress.setVisibility(View.GONE);
                                linear_progress.startAnimation(animHide);
                            }
                            // Reached after every branch above, so the next scroll can load again.
                            isLoading=false;
                        }

                        @Override
                        public void onFailure(Call<SmsNumberListModel> call, Throwable t) {
                            // Network or parsing failure: shows a different image and message but
                            // resets the same state as the error branches in onResponse.
                            isLoading=false;
                            smsNumberListModel.clear();
                            smsNuberListAdapter.notifyDataSetChanged();
                            try {
                                Glide.with((Activity)activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_error_profile);
                            }catch (Exception e){
                                Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMMBER LIST");
                            }
                            Log.d("onResponse","onFailure For Owner");
                            thin_error_profile.setText("Something went wrong, We are working on this issue.");
                            errorStatesVisible(linear_error_profile);
                            progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
                            Log.d("onResponse","STATUS FALSE FOR OWNER");
                            linear_progress.setVisibility(View.GONE);
                            linear_progress.startAnimation(animHide);
                        }
                    });

        }catch (Exception e){
            Log.d("ExceptionFrom","NUMBER EXCEPTION FROM SMSNUMBERLIST");
        }

    }



    /**
     * Selected rows from the main list in tick order; the filter switches empty it, and the save
     * and create group buttons read it.
     */
    ArrayList<SmsNumberListModel.Data> foradd=new ArrayList<>();
    /**
     * Shows the save bar while anything is selected and hides it otherwise; the visibility checks
     * keep the animation from replaying on every tick.
     */
    public void checkForSaveButtonVisible(){
        if(foradd!=null&&foradd.size()>0){
            if(linear_save_master.getVisibility()!=View.VISIBLE) {
                linear_save_master.setVisibility(View.VISIBLE);
                linear_save_master.startAnimation(animShow);
            }
        }else{

            if(linear_save_master.getVisibility()!=View.GONE) {
                linear_save_master.setVisibility(View.GONE);
                linear_save_master.startAnimation(animHide);
            }
        }
    }
    /**
     * Appends without checking for duplicates; the selected count shown is the list's size.
     */
    public void addItemsin(SmsNumberListModel.Data model){
        foradd.add(model);
        Log.d("mydataaaadddd",model.getW_guest_phone().toString());
        thin_selected_numbers.setText(String.valueOf(foradd.size()));
        checkForSaveButtonVisible();
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to model, then the count and
     * save bar are refreshed.
     */
    public void addItemsinRemove(SmsNumberListModel.Data model){
        foradd.remove(model);
        Log.d("mydataaaarrrrr",model.getW_guest_phone().toString());
        thin_selected_numbers.setText(String.valueOf(foradd.size()));
        checkForSaveButtonVisible();
    }

    /**
     * Adds to the group panel's list and refreshes the whole panel adapter.
     */
    public void addItemsinForCreateGroup(SmsNumberListModel.Data model){
        modelForNEGroup.add(model);
        sdapterForNEGroup.notifyDataSetChanged();
        Log.d("mydataaaaddddmodelFor",model.getW_guest_phone().toString());
    }

    public void addItemsinRemoveForCreateGroup(SmsNumberListModel.Data model){
        modelForNEGroup.remove(model);
        sdapterForNEGroup.notifyDataSetChanged();
        Log.d("mydataaaarrrrrmodelFor",model.getW_guest_phone().toString());
    }


    /**
     * The view may be null when nothing has focus; the resulting exception is caught and logged,
     * and the keyboard is left as it is.
     */
    public void closeKeyboard(View view)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) activity).getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);


        } catch (Exception e)
        {

            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            forGetNumbersFromNumberList = (ForGetNumbersFromNumberList) (Fragment) getFragmentManager().findFragmentByTag("fragmentSmsModule");
        }catch (Exception e){
            Log.d("EXCEPTION","COMES FROM SMSNUMBERLIST FROM ONATTACH");
        }
    }

    /**
     * Implemented by the receiving fragment; it gets the comma-joined numbers built by the save
     * button, one trailing comma after each number.
     */
    public interface ForGetNumbersFromNumberList{
        public void getNumbersFromNumberList(String numbers);
    }
}
