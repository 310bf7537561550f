/*
 * Loads one contact group from the server so the user can rename it, remove members or add
 * contacts, then saves the result. One RecyclerView has two modes. In delete mode it shows the
 * group's members page by page, and tapping a member drops it. In add mode it shows all contacts
 * page by page, and checking one queues it in datafinalAddModel. clickedName holds the mode and
 * chooses the adapter, the loader the scroll listener calls and the action sent on save. Both
 * loaders share the counters group_edit_page, edit_total_page and isEditLoading, so each mode
 * switch resets them before loading page 1.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.SmsGroupEditAddListAdapter;
import com.teldavex.walloon.Adapter.SmsGroupEditDeleteListAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.SmsGroupEditListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects to be added under the tag "fragmentEditGroup", because every close path finds itself by
 * that tag, and to receive the group id in the "group_edit_id" argument.
 */
public class FragmentEditGroup extends Fragment
{
    protected Activity activity;
    private Handler handler;
    private PreferencesFile preferencesFile;
    /**
     * Read from preferences only when the login flag is set; otherwise it stays null and is passed
     * as it is to every request below.
     */
    private String selected_spa_id;
    private String selected_spa_name;
    private LinearLayoutManager layoutForNeGroup;
    private ThineTextView thin_edit_group_error,thin_edit_type,thin_edit_type_info;
    private LinearLayout progress_for_edit_group,linear_save;
    private ProgressBar progress_save;
    private ThineTextView thin_save_text;
    /**
     * Page count from the last successful response. It is 0 until then, so the scroll check
     * group_edit_page <= edit_total_page fails and no extra page is requested before the first
     * load returns.
     */
    private int edit_total_page=0;
    /**
     * Next page to request, counting from 1. A successful response bumps it only while it does not
     * exceed edit_total_page, so it ends one past the last page.
     */
    private int group_edit_page=1;
    /**
     * Set true just before a list request is queued and false in both of its callbacks. The scroll
     * listener skips loading while it is true, so a burst of scroll events queues only one page
     * request.
     */
    private boolean isEditLoading =false;
    private EditText edit_group_name;
    private LinearLayout linear_create_group_button,linear_close;
    private LinearLayout linear_delete_gmember,linear_add_gmember;
    /**
     * Members shown in delete mode. On save it also receives the queued additions and becomes the
     * list whose phones and names are sent.
     */
    private ArrayList<SmsGroupEditListModel.Data> smsGroupEditListModel;
    /**
     * Rows of the add-mode list of all contacts. It is cleared and refilled from page 1 each time
     * add mode is chosen.
     */
    private ArrayList<SmsGroupEditListModel.Data> forAddNadDelete;
    private RecyclerView recycler_EN_group;
    private SmsGroupEditDeleteListAdapter smsGroupEditDeleteListAdapter;
    private SmsGroupEditAddListAdapter smsGroupEditAddListAdapter;
    private String group_edit_id,selected_group_id;
    /**
     * Set in onAttach from the fragment tagged "fragmentSmsModule". It may be null, so both calls
     * to it sit inside try blocks.
     */
    private ForEditGroupEmptyEdit forEditGroupEmptyEdit;
    private List<String> numberStringArray;
    private String numbersStringForArray = "";
    private Animation animShow,animHide;
    private String group_name="";
    private FragmentEditGroup fragmentEditGroup;
    private FragmentManager fragmentManager;
    private int count_total_selected_num=0;
    /**
     * Current mode, "DELETE" or "ADD". It starts as "DELETE" to match the adapter set in
     * onCreateView, and editgroup sends it as the action for the save request.
     */
    private String clickedName="DELETE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_group, container, false);
        activity=getActivity();
        preferencesFile=new PreferencesFile(activity);
        handler=new Handler();
        // The ids are read only after a successful login check; a logged-out session leaves
        // selected_spa_id and selected_spa_name null.
        if (preferencesFile.getLogin())
        {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }
        linear_close=(LinearLayout)view.findViewById(R.id.linear_close);
        linear_save=(LinearLayout)view.findViewById(R.id.linear_save);
        thin_save_text=(ThineTextView)view.findViewById(R.id.thin_save_text);
        progress_save=(ProgressBar)view.findViewById(R.id.progress_save);
        progress_for_edit_group=(LinearLayout)view.findViewById(R.id.progress_for_edit_group);
        thin_edit_group_error=(ThineTextView)view.findViewById(R.id.thin_edit_group_error);
        thin_edit_type=(ThineTextView)view.findViewById(R.id.thin_edit_type);
        thin_edit_type_info=(ThineTextView)view.findViewById(R.id.thin_edit_type_info);
        // Starting hint for delete mode; the add button replaces it and the delete button and a
        // successful save set it back.
        thin_edit_type_info.setText("Click item for remove contact from group.");
        linear_delete_gmember=(LinearLayout)view.findViewById(R.id.linear_delete_gmember);
        linear_add_gmember=(LinearLayout)view.findViewById(R.id.linear_add_gmember);
        smsGroupEditListModel=new ArrayList<>();
        forAddNadDelete=new ArrayList<>();
        edit_group_name=(EditText)view.findViewById(R.id.edit_group_name);
        linear_create_group_button=(LinearLayout)view.findViewById(R.id.linear_create_group_button);
        recycler_EN_group=(RecyclerView)view.findViewById(R.id.recycler_EN_group);
        // Each tap in the member list goes to ItemCheckDelete, which drops the member from the
        // list at once. The server only learns of it when the group is saved.
        smsGroupEditDeleteListAdapter=new SmsGroupEditDeleteListAdapter(activity, smsGroupEditListModel,new SmsGroupEditDeleteListAdapter.OnItemCheckListenerForDelete()
        {
            @Override
            public void onItemCheckDeleteForDelete(SmsGroupEditListModel.Data item)
            {
                ItemCheckDelete(item);
            }
        });
        // Check and uncheck events go to datafinalAddModel, not to forAddNadDelete. The queued
        // contacts therefore outlive page reloads and mode switches, which clear forAddNadDelete.
        smsGroupEditAddListAdapter=new SmsGroupEditAddListAdapter(activity, forAddNadDelete, new SmsGroupEditAddListAdapter.OnItemCheckListenerForAdd()
        {
            @Override
            public void onItemCheckForAdd(SmsGroupEditListModel.Data item)
            {
                addItemsin(item);
            }

            @Override
            public void onItemUncheckForAdd(SmsGroupEditListModel.Data item)
            {
                addItemsinRemove(item);
            }
        });
        // Runs after every layout pass. Whenever the list has no child views, for example before
        // the first page arrives or after a mode switch clears it, the placeholder text is shown;
        // once rows exist it is hidden.
        recycler_EN_group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (recycler_EN_group.getChildCount() > 0)
                {
                    thin_edit_group_error.setVisibility(View.GONE);
                }
                else
                {
                    thin_edit_group_error.setVisibility(View.VISIBLE);
                    thin_edit_group_error.setText("Getting Contact List...");
                }
            }
        });
        // Kept in a field because the scroll listener reads its visible, total and first-visible
        // counts on every scroll.
        layoutForNeGroup = new LinearLayoutManager(activity);
        recycler_EN_group.setLayoutManager(layoutForNeGroup);
        recycler_EN_group.setItemAnimator(new DefaultItemAnimator());
        // The member-removal adapter comes first, so the fragment opens in delete mode, matching
        // clickedName.
        recycler_EN_group.setAdapter(smsGroupEditDeleteListAdapter);
        recycler_EN_group.addOnScrollListener(recyclerViewOnScrollListenerForEdit);
        fragmentEditGroup = new FragmentEditGroup();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Clear the whole back stack
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Without arguments there is no group id: the fragment shows a toast and commits its own
        // removal by tag. The commit is asynchronous, so the steps below still run.
        if (getArguments() != null)
        {
            group_edit_id=getArguments().getString("group_edit_id");
        }
        else
        {
            Toast.makeText(activity,"Something Went Wrong. Try Again Later.",Toast.LENGTH_LONG).show();
            Fragment fragmentEditGroup_forCancel = getFragmentManager().findFragmentByTag("fragmentEditGroup");
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                    .remove(fragmentEditGroup_forCancel)
                    .commit();
        }
        // animHide plays when the paging spinner is hidden after each load; animShow is only used
        // through the transaction animations.
        animShow= AnimationUtils.loadAnimation(activity,R.anim.animation_show);
        animHide= AnimationUtils.loadAnimation(activity,R.anim.animation_hide);
        // Listeners must be wired before the first load. getEditGroupList then fetches page 1 of
        // the group's members using group_edit_id.
        clickEvent();
        getEditGroupList();
        return view;
    }

    /**
     * Starts loading the next page when the end of the list scrolls into view. Example: with 10
     * items, first visible position 6 and 4 visible rows, 6 + 4 = 10 >= 10, so a load starts if
     * none is in flight and pages remain.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListenerForEdit =  new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final int visibleItemCount = layoutForNeGroup.getChildCount();
            final int totalItemCount = layoutForNeGroup.getItemCount();
            final int firstItemPosition = layoutForNeGroup.findFirstVisibleItemPosition();

            Log.d("visibleItemCount",String.valueOf(visibleItemCount));
            Log.d("totalItemCount",String.valueOf(totalItemCount));
            Log.d("firstItemPosition",String.valueOf(firstItemPosition));

            if (!isEditLoading)
            {
                // firstItemPosition >= 0 rules out RecyclerView.NO_POSITION (-1) when nothing is
                // laid out. totalItemCount >= 4 keeps lists shorter than four items from
                // triggering a load just because everything fits on screen.
                if ((visibleItemCount + firstItemPosition) >= totalItemCount && firstItemPosition >= 0 && totalItemCount >= 4)
                {
                    Log.d("PAGENO",String.valueOf(group_edit_page));
                    Log.d("TOTALPAGE",String.valueOf(edit_total_page));
                    // Example: the server reports 3 pages. After pages 1, 2 and 3 load,
                    // group_edit_page is 4, so 4 <= 3 fails and scrolling stops fetching.
                    if (group_edit_page<=edit_total_page)
                    {
                        progress_for_edit_group.setVisibility(View.VISIBLE);
                        // Mode decides which loader fetches the next page, so each list pages
                        // through its own source using the shared counters.
                        if (clickedName.equals("DELETE"))
                        {
                            getEditGroupList();
                        }
                        else if (clickedName.equals("ADD"))
                        {
                            getEditGroupListAll();
                        }
                        Log.d("asd","01");
                    }
                    Log.d("CALLTRUE","Load More");
                }
            }
        }
    };

    /**
     * Wires the close, save, delete-mode and add-mode buttons. It must run after the views are
     * bound in onCreateView.
     */
    public void clickEvent()
    {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The callback may be null, or the lookup may have failed in onAttach, so the
                    // call is guarded and the close still goes ahead.
                    forEditGroupEmptyEdit.emptyEditnumber();
                }catch (Exception e)
                {
                    Log.d("EXCEPTION","COMES FROM EDITGROUOP FROM linear_close");
                }
                // Removes itself by its tag, not by reference, so it needs to have been added
                // under "fragmentEditGroup".
                Fragment fragmentEditGroup_forCancel = getFragmentManager().findFragmentByTag("fragmentEditGroup");
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragmentEditGroup_forCancel)
                        .commit();
                closeKeyboard(activity.getCurrentFocus());
                edit_group_name.clearFocus();
            }
        });

        linear_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Save is disabled until the request answers, which blocks a second submission.
                // Every failure path and the empty-name branch turn it back on; success leaves it
                // off because the fragment is removed.
                linear_save.setClickable(false);
                linear_save.setFocusable(false);
                try {
                    forEditGroupEmptyEdit.emptyEditnumber();
                }catch (Exception e)
                {
                    Log.d("EXCEPTION","COMES FROM EDITGROUOP FROM linear_close");
                }
                if (edit_group_name.getText().toString().length()>0)
                {
                    // In delete mode this list holds the members from pages loaded so far, minus
                    // removals; in add mode it was cleared on the switch. The request therefore
                    // carries those rows plus every queued addition, and clickedName tells the
                    // server which mode was active.
                    smsGroupEditListModel.addAll(datafinalAddModel);
                    group_name = edit_group_name.getText().toString().trim();
                    String phno="";
                    String name="";
                    // Each value is preceded by a comma, so the strings start with one. Example:
                    // entries with phones 111 and 222 and names A and B give phno ",111,222" and
                    // name ",A,B".
                    for (int i=0;i<smsGroupEditListModel.size();i++)
                    {
                        phno = phno+","+smsGroupEditListModel.get(i).getW_guest_phone();
                        name = name+","+smsGroupEditListModel.get(i).getW_guest_name();
                    }
                    // The label is swapped for a spinner while the request runs; editgroup swaps
                    // it back on every outcome.
                    thin_save_text.setVisibility(View.GONE);
                    progress_save.setVisibility(View.VISIBLE);
                    editgroup(phno,name);
                } else
                {
                    linear_save.setClickable(true);
                    linear_save.setFocusable(true);
                    Toast.makeText(activity, "Provide Group Name.", Toast.LENGTH_LONG).show();
                }
                closeKeyboard(activity.getCurrentFocus());
                edit_group_name.clearFocus();
            }
        });
        // Switches to delete mode. Resetting the counters first makes getEditGroupList ask for
        // page 1, and group_edit_page == 1 makes its response replace the list. Both lists are
        // cleared and both adapters notified, so neither adapter keeps stale rows.
        linear_delete_gmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickedName="DELETE";
                thin_edit_type_info.setText("Click item for remove contact from group.");
                isEditLoading=false;
                edit_total_page=0;
                group_edit_page=1;
                smsGroupEditListModel.clear();
                forAddNadDelete.clear();
                smsGroupEditDeleteListAdapter.notifyDataSetChanged();
                smsGroupEditAddListAdapter.notifyDataSetChanged();
                getEditGroupList();
                setDeleteAdapter(recycler_EN_group,smsGroupEditDeleteListAdapter);
                closeKeyboard(activity.getCurrentFocus());
                edit_group_name.clearFocus();
            }
        });
        // Switches to add mode. The header shows how many contacts are already queued, e.g. with 2
        // queued it reads "<name> group have 2 new contact add.". The list of all contacts is then
        // reloaded from page 1 into forAddNadDelete.
        linear_add_gmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickedName="ADD";
                thin_edit_type.setText(group_name+" group have "+String.valueOf(datafinalAddModel.size())+" new contact add.");
                thin_edit_type_info.setText("Click to add contact for group.");
                isEditLoading=false;
                edit_total_page=0;
                group_edit_page=1;
                smsGroupEditListModel.clear();
                forAddNadDelete.clear();
                smsGroupEditDeleteListAdapter.notifyDataSetChanged();
                smsGroupEditAddListAdapter.notifyDataSetChanged();
                getEditGroupListAll();
                setAddAdapter(recycler_EN_group,smsGroupEditAddListAdapter);
                closeKeyboard(activity.getCurrentFocus());
                edit_group_name.clearFocus();
            }
        });
    }
    /**
     * Points the shared RecyclerView at the member-removal adapter. Callers clear the lists first,
     * so it shows empty until the load finishes.
     */
    public void setDeleteAdapter(RecyclerView recyclerView,SmsGroupEditDeleteListAdapter adapter)
    {
        recyclerView.setAdapter(adapter);
    }
    /**
     * Same as setDeleteAdapter but for the add adapter; the two adapter types have separate
     * methods.
     */
    public void setAddAdapter(RecyclerView recyclerView,SmsGroupEditAddListAdapter adapter)
    {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page of the group's members, using selected_spa_id, group_edit_id and
     * group_edit_page. The page is applied only when the HTTP call succeeds, both the session and
     * status flags equal "true", and the page count is neither null nor "null". Any other outcome
     * leaves the list unchanged but still clears isEditLoading and hides the spinner.
     */
    public void getEditGroupList()
    {
        isEditLoading=true;
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).getGroupEditList(selected_spa_id,group_edit_id,String.valueOf(group_edit_page)).enqueue(new Callback<SmsGroupEditListModel>()
        {
            @Override
            public void onResponse(Call<SmsGroupEditListModel> call, Response<SmsGroupEditListModel> response)
            {
                if (response.isSuccessful())
                {
                    if (response.body().getSession_W().equals("true"))
                    {
                        if(response.body().getStatus_W().equals("true"))
                        {
                            if((response.body().getPage() != null) && (!response.body().getPage().equals("null")))
                            {
                                try
                                {
                                    // The page count is parsed first. A non-numeric value throws
                                    // NumberFormatException, which is caught below, before any
                                    // list or counter changes.
                                    edit_total_page=Integer.parseInt(response.body().getPage());
                                    group_name = response.body().getGroup_name();
                                    // The header uses the server's total_record, not the number of
                                    // rows loaded so far.
                                    thin_edit_type.setText(group_name+" group have "+response.body().getTotal_record()+" numbers of contacts.");
                                    // Page 1 replaces the list, for example after a mode switch;
                                    // later pages append to it.
                                    if (group_edit_page==1)
                                        smsGroupEditListModel.clear();
                                    if (group_edit_page <= edit_total_page )
                                        group_edit_page++;
                                    // The group name is filled only while the field is empty, so a
                                    // name the user typed is not overwritten when later pages
                                    // arrive.
                                    if ((edit_group_name != null) && edit_group_name.getText().toString().length()<=0)
                                    {
                                        edit_group_name.setText(response.body().getGroup_name());
                                    }
                                    smsGroupEditListModel.addAll(response.body().data);
                                    smsGroupEditDeleteListAdapter.notifyDataSetChanged();
                                } catch (NumberFormatException e)
                                {
                                    Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                }catch (Exception e)
                                {
                                    Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                }

                            }
                        }
                    }
                }
                // The handler was created on the main thread in onCreateView, so the spinner hides
                // there 500 ms later. isEditLoading is cleared at once, which allows another page
                // request during that delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_for_edit_group.setVisibility(View.GONE);
                        progress_for_edit_group.startAnimation(animHide);
                    }
                },500);
                isEditLoading=false;
            }

            @Override
            public void onFailure(Call<SmsGroupEditListModel> call, Throwable t)
            {
                isEditLoading=false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_for_edit_group.setVisibility(View.GONE);
                        progress_for_edit_group.startAnimation(animHide);
                    }
                },500);
            }
        });
    }
    /**
     * Pages through all contacts rather than one group: it sends selected_spa_id, group_edit_page
     * and a fixed "3", with no group id. The response checks are the same as in getEditGroupList.
     * It shares the page counters with that method, which is why each mode switch resets them.
     */
    public void getEditGroupListAll()
    {
        isEditLoading=true;
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).getGroupEditListAll(selected_spa_id,String.valueOf(group_edit_page),"3").enqueue(new Callback<SmsGroupEditListModel>()
        {
            @Override
            public void onResponse(Call<SmsGroupEditListModel> call, Response<SmsGroupEditListModel> response)
            {
                if (response.isSuccessful())
                {
                    if (response.body().getSession_W().equals("true"))
                    {
                        if(response.body().getStatus_W().equals("true"))
                        {
                            if((response.body().getPage() != null) && (!response.body().getPage().equals("null")))
                            {
                                try
                                {
                                    // A bad page value is caught below before forAddNadDelete or
                                    // group_edit_page change.
                                    edit_total_page=Integer.parseInt(response.body().getPage());
                                    // Page 1 replaces the candidate list and later pages append,
                                    // as in the member loader.
                                    if (group_edit_page==1)
                                        forAddNadDelete.clear();
                                    if (group_edit_page <= edit_total_page )
                                        group_edit_page++;
                                    forAddNadDelete.addAll(response.body().data);
                                    smsGroupEditAddListAdapter.notifyDataSetChanged();
                                } catch (NumberFormatException e)
                                {
                                    Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                }catch (Exception e)
                                {
                                    Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                }
                            }
                        }
                    }
                }
                isEditLoading=false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_for_edit_group.setVisibility(View.GONE);
                        progress_for_edit_group.startAnimation(animHide);
                    }
                },500);
            }

            @Override
            public void onFailure(Call<SmsGroupEditListModel> call, Throwable t)
            {
                isEditLoading=false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_for_edit_group.setVisibility(View.GONE);
                        progress_for_edit_group.startAnimation(animHide);
                    }
                },500);
            }
        });
    }
    /**
     * Sends the save request: selected_spa_id, the joined phones and names, the trimmed group
     * name, group_edit_id and clickedName. Success needs an HTTP success plus session and status
     * flags equal to "true"; each other outcome, including a network failure, restores the save
     * label and button and shows a generic toast.
     */
    public void editgroup(String phno, String names)
    {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).EditGroup(selected_spa_id,phno,names,group_name,group_edit_id,clickedName).enqueue(new Callback<StatusSessionModel>()
        {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response)
            {
                if (response.isSuccessful())
                {
                    if (response.body().getSession_w().equals("true"))
                    {
                        if (response.body().getStatus_W().equals("true"))
                        {
                            try
                            {
                                // On success the mode is reset to delete and page 1 of members is
                                // requested, as the delete button does. The server's message is
                                // shown inside the same try, so an exception there is only logged
                                // and the close below still happens.
                                clickedName="DELETE";
                                thin_edit_type_info.setText("Click item for remove contact from group.");
                                isEditLoading=false;
                                edit_total_page=0;
                                group_edit_page=1;
                                smsGroupEditListModel.clear();
                                forAddNadDelete.clear();
                                smsGroupEditDeleteListAdapter.notifyDataSetChanged();
                                smsGroupEditAddListAdapter.notifyDataSetChanged();
                                getEditGroupList();
                                setDeleteAdapter(recycler_EN_group,smsGroupEditDeleteListAdapter);
                                Toast.makeText(activity,response.body().getMessage_W(),Toast.LENGTH_LONG).show();
                            }catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM EDITGROUP IN EDITGROUP SERVICE");
                            }
                            thin_save_text.setVisibility(View.VISIBLE);
                            progress_save.setVisibility(View.GONE);
                            // After a successful save the fragment removes itself by its tag and
                            // drops keyboard focus.
                            Fragment fragmentEditGroup_forCancel = getFragmentManager().findFragmentByTag("fragmentEditGroup");
                            fragmentManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                    .remove(fragmentEditGroup_forCancel)
                                    .commit();
                            closeKeyboard(activity.getCurrentFocus());
                            edit_group_name.clearFocus();
                        }else
                        {
                            // The server rejected the save: the label and spinner are restored and
                            // save is re-enabled so the user can retry.
                            thin_save_text.setVisibility(View.VISIBLE);
                            progress_save.setVisibility(View.GONE);
                            Toast.makeText(activity, "Something Went Wrong, Try After Some Time.", Toast.LENGTH_LONG).show();
                            linear_save.setClickable(true);
                            linear_save.setFocusable(true);
                        }
                    }else
                    {
                        // The session flag was not "true": same recovery as a rejected save.
                        thin_save_text.setVisibility(View.VISIBLE);
                        progress_save.setVisibility(View.GONE);
                        Toast.makeText(activity, "Something Went Wrong, Try After Some Time.", Toast.LENGTH_LONG).show();
                        linear_save.setClickable(true);
                        linear_save.setFocusable(true);
                    }
                }else
                {
                    // Non-2xx HTTP status: same recovery, since no body flags can be read.
                    thin_save_text.setVisibility(View.VISIBLE);
                    progress_save.setVisibility(View.GONE);
                    Toast.makeText(activity, "Something Went Wrong, Try After Some Time.", Toast.LENGTH_LONG).show();
                    linear_save.setClickable(true);
                    linear_save.setFocusable(true);
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t)
            {
                // Network or parsing failure: same recovery as the other failure branches.
                thin_save_text.setVisibility(View.VISIBLE);
                progress_save.setVisibility(View.GONE);
                Toast.makeText(activity, "Something Went Wrong, Try After Some Time.", Toast.LENGTH_LONG).show();
                linear_save.setClickable(true);
                linear_save.setFocusable(true);
            }
        });
    }
    /**
     * Contacts checked in add mode, queued for the next save. It is kept across mode switches and
     * appended to smsGroupEditListModel when save is pressed.
     */
    public ArrayList<SmsGroupEditListModel.Data> datafinalAddModel = new ArrayList<>();
    /**
     * Queues a checked contact and shows the new count in the header. Example: the third check
     * makes the header read "<name> group have 3 new contact add.".
     */
    public void addItemsin(SmsGroupEditListModel.Data add_data)
    {
        datafinalAddModel.add(add_data);
        thin_edit_type.setText(group_name+" group have "+String.valueOf(datafinalAddModel.size())+" new contact add.");
        Log.d("mydataaaadddd", add_data.getW_guest_phone().toString());
    }
    /**
     * Removes the first queued entry equal to the unchecked item, by equals, and updates the
     * header count.
     */
    public void addItemsinRemove(SmsGroupEditListModel.Data add_data)
    {
        datafinalAddModel.remove(add_data);
        thin_edit_type.setText(group_name+" group have "+String.valueOf(datafinalAddModel.size())+" new contact add.");
        Log.d("mydataaaarrrrr", add_data.getW_guest_phone().toString());
    }
    /**
     * Removes a tapped member from the list on screen only. The header then counts the rows still
     * loaded, not the server total. When the last loaded row goes, the error text prompts the user
     * to add contacts.
     */
    public void ItemCheckDelete(SmsGroupEditListModel.Data delete_data)
    {
        smsGroupEditListModel.remove(delete_data);
        smsGroupEditDeleteListAdapter.notifyDataSetChanged();
        thin_edit_type.setText(group_name+" group have "+String.valueOf(smsGroupEditListModel.size())+" numbers of contacts.");
        if (smsGroupEditListModel.size()==0)
        {
            thin_edit_group_error.setText("Please Select Contacts From ADD Contacts.");
        }
        Log.d("mydataaaarrrrr", delete_data.getW_guest_phone().toString());
    }
    /**
     * Hides the soft keyboard for the window of the given view. Callers pass getCurrentFocus(),
     * which can be null; the exception this causes is caught and logged.
     */
    public void closeKeyboard(View v)
    {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e)
        {
            if (activity!=null)
            Log.d("EXCEPTION","EXCEPTION FOR KEYBOARD HIDE"+activity);
        }
    }
    /**
     * Called when the editor closes or saves, on the fragment tagged "fragmentSmsModule".
     */
    public interface ForEditGroupEmptyEdit
    {
        void emptyEditnumber();
    }
    /**
     * Looks up the callback when the fragment is attached. If no fragment has that tag the field
     * stays null; if that fragment does not implement the interface, the ClassCastException is
     * caught and the field also stays null.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            forEditGroupEmptyEdit = (ForEditGroupEmptyEdit) getFragmentManager().findFragmentByTag("fragmentSmsModule");
        }catch (Exception e)
        {
            Log.d("EXCEPTION","COMES FROM EDITGROUOP FROM ONATTACH");
        }
    }
}
