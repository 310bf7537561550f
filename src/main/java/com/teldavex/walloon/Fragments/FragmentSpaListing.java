/*
 * Loads the owner's spa list from the server, shows it, and when a row is tapped passes that spa's
 * id and name to whichever screen opened the list, then removes itself. onAttach looks up as many
 * as three receivers: the host activity and two fragments found by tag. onCreateView reads the
 * "openedTab" argument, starts a progress animation, sets up the row tap handler and schedules the
 * first fetch 500 ms later. getSpaList either adds the result to the shared list and installs a
 * new adapter, shows the error panel, or shows the session dialog. The flag it sets there decides
 * what the dialog's OK button does.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The close, back and tap paths all find this fragment by the tag "fragmentSpaListing", so it has
 * to be added under that tag for them to remove it.
 */
public class FragmentSpaListing extends Fragment {



    //     Spa Listing Layout
    private RelativeLayout relative_session_dialog;
    /**
     * Title, message and OK button of the session dialog inside this layout; getSpaList fills and
     * shows it, and the OK handler in clickEvents reads sessionExpire to choose between only
     * hiding it and logging out.
     */
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;

    private Activity activity;
    private RecyclerView recycler_spa_list;
    /**
     * Shared with the adapter, which wraps this same list. getSpaList only appends to it, so the
     * refresh listener has to clear it first: four spas plus one refresh without clearing would
     * give eight rows.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    /**
     * Replaced on every non-empty response and null until the first one; the refresh listener
     * checks for that null before notifying.
     */
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created on the UI thread in onCreateView and used only to delay the first fetch.
     */
    private Handler handler;
    private LinearLayout linear_close;

    private PreferencesFile preferencesFile;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private FragmentManager fragmentManager;
    private FragmentSpaListing fragmentSpaListing;

    /**
     * Filled only when none of the three stored values is the text "null"; if any one is, all
     * three stay null.
     */
    private String user_auto_id_str;
    private String user_id_str;
    private String roll_type_str;

    private SwipeRefreshLayout swipe_spa_listing;
    private ImageView image_spalist_progress;
    private LinearLayout linear_spalist_preload;
    /**
     * Every empty, failed or rejected response shows this panel. Those paths set the image and
     * text only while the panel is hidden, so once it is visible a later failure keeps the first
     * message: a network failure followed by an empty result still reads "Something went wrong".
     */
    private LinearLayout linear_spalist_error;
    private ImageView image_spalist_image;
    private ThineTextView thin_spalist_error;
    /**
     * Taken from the background of image_spalist_progress, so that drawable resource has to be an
     * animation list or the cast in onCreateView throws.
     */
    private AnimationDrawable spaList_animationDrawable;

    /**
     * Computed in the default tap branch and saved with addSecureKey.
     */
    private String sequreKey;
    /**
     * Set to true by getSpaList when the server's session flag is not "true". Nothing in this
     * class sets it back, so after that every OK tap on the dialog takes the logout path.
     */
    private boolean sessionExpire = false;

    /**
     * The three receivers for a tapped spa. Each is null when the host activity does not implement
     * the interface or when no fragment carries the looked-up tag.
     */
    public onSpaListingListener spaListingListener;
    public onSpaListingBillingsListener spaListingBillingsListener;
    public onSpaListingApmodulerListener spaListingApmodulerListener;

    /**
     * Chooses which receiver gets a tapped spa. The default text "null", and any value other than
     * the two tags the tap handler checks, leads to the branch that saves the spa to preferences
     * and tells the activity.
     */
    private String openedTab = "null";


    /**
     * For the host activity; fragmentName receives the current openedTab value.
     */
    public interface onSpaListingListener{
        void spaListingID(String DashSpaId, String fragmentName);
        void spaListingName(String DashSpaName, String fragmentName);
    }

    /**
     * For the fragment tagged "fragmentBilling"; gets the id first, then the name.
     */
    public interface onSpaListingBillingsListener{
        void spaListingBillingsID(String BillingsSpaId, String fragmentName);
        void spaListingBillingsName(String BillingsSpaName, String fragmentName);
    }

    /**
     * For the fragment tagged "fragmentAppointmentModuler"; gets the id first, then the name.
     */
    public interface onSpaListingApmodulerListener{
        void spaListingApmodulerID(String ApmodulerSpaId, String fragmentName);
        void spaListingApmodulerName(String ApmodulerSpaName, String fragmentName);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // If the activity does not implement the interface, the cast throws, the exception is
            // caught and the field stays null; the default tap branch checks for that null.
            spaListingListener=(onSpaListingListener)getActivity();
        }catch (ClassCastException e){
            Log.d("Exception","FROM FragmentSpaListing");
        }

        try{
            // findFragmentByTag returns null when no fragment has this tag. Casting null succeeds,
            // so the field is left null with no exception and the log line still runs. The lookup
            // happens only at attach time, so a fragment added later under this tag is not seen.
            spaListingBillingsListener=(onSpaListingBillingsListener)getFragmentManager().findFragmentByTag("fragmentBilling");
            Log.d("COMESMYLOG","IN TRY");
        }catch (ClassCastException e){
            Log.d("Exception","FROM FragmentSpaListing");
        }

        try{
            spaListingApmodulerListener=(onSpaListingApmodulerListener)getFragmentManager().findFragmentByTag("fragmentAppointmentModuler");
            Log.d("COMESMYLOG","IN TRY");
        }catch (ClassCastException e){
            Log.d("Exception","FROM FragmentSpaListing");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the container lay out the view without attaching it twice; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_spa_listing,container,false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        sharedPreferences = activity.getSharedPreferences("OWNER_SPA_LISTING",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        if (getArguments() != null){
            // The tap handler compares this value with "fragmentSpaListing" and
            // "fragmentAppointmentModuler" to pick a receiver.
            openedTab = getArguments().getString("openedTab");
            Log.d("FromDate",openedTab);
        }

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);

        // The empty branches skip the copy, so the three id fields are set only when every stored
        // value is present.
        if(preferencesFile.getr_user_auto_id().equals("null")){

        }else if(preferencesFile.getr_user_id().equals("null")){

        }else if(preferencesFile.getr_roll_type().equals("null")){

        }else {
            user_auto_id_str=preferencesFile.getr_user_auto_id();
            user_id_str=preferencesFile.getr_user_id();
            roll_type_str=preferencesFile.getr_roll_type();
        }

        swipe_spa_listing = (SwipeRefreshLayout)view.findViewById(R.id.swipe_spa_listing);
        linear_spalist_preload = (LinearLayout)view.findViewById(R.id.linear_spalist_preload);
        image_spalist_progress=(ImageView) view.findViewById(R.id.image_spalist_progress);
        linear_spalist_error = (LinearLayout)view.findViewById(R.id.linear_spalist_error);
        image_spalist_image = (ImageView)view.findViewById(R.id.image_spalist_image);
        thin_spalist_error = (ThineTextView)view.findViewById(R.id.thin_spalist_error);

        // Started before the request so the preload panel animates while waiting. It is stopped
        // either by getSpaList or by the layout listener once rows appear.
        image_spalist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        spaList_animationDrawable=(AnimationDrawable)image_spalist_progress.getBackground();
        image_spalist_progress.setVisibility(View.VISIBLE);
        spaList_animationDrawable.start();

        recycler_spa_list =(RecyclerView)view.findViewById(R.id.recycler_spa_list);

        // Created empty before the touch listener is attached. The tap position indexes this list,
        // and that matches the rows on screen because the adapter wraps the same list.
        ownerSpaListingModel=new ArrayList<>();

        recycler_spa_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(openedTab.equals("fragmentSpaListing")){
//                    Billings
                    spaListingBillingsListener.spaListingBillingsID(ownerSpaListingModel.get(position).getSpa_id(),openedTab);
                    spaListingBillingsListener.spaListingBillingsName(ownerSpaListingModel.get(position).getSpa_name(),openedTab);
                    Log.d("COMESMYLOG",openedTab);
                    Log.d("COMESMYLOG",ownerSpaListingModel.get(position).getSpa_id()+" "+ownerSpaListingModel.get(position).getSpa_name());

                    Fragment actions= getFragmentManager().findFragmentByTag(openedTab);

                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                            .remove(actions)
                            .commit();

                    Log.d("COMESMYLOG",openedTab);
                    Log.d("COMESMYLOG",ownerSpaListingModel.get(position).getSpa_id()+" "+ownerSpaListingModel.get(position).getSpa_name());

                }else if(openedTab.equals("fragmentAppointmentModuler")){
//                    ApointMent Moduler
                    spaListingApmodulerListener.spaListingApmodulerID(ownerSpaListingModel.get(position).getSpa_id(),openedTab);
                    spaListingApmodulerListener.spaListingApmodulerName(ownerSpaListingModel.get(position).getSpa_name(),openedTab);
                    Log.d("COMESMYLOG",openedTab);
                    Log.d("COMESMYLOG",ownerSpaListingModel.get(position).getSpa_id()+" "+ownerSpaListingModel.get(position).getSpa_name());

                    Fragment actions= getFragmentManager().findFragmentByTag("fragmentSpaListing");

                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                            .remove(actions)
                            .commit();

                    Log.d("COMESMYLOG",openedTab);
                    Log.d("COMESMYLOG",ownerSpaListingModel.get(position).getSpa_id()+" "+ownerSpaListingModel.get(position).getSpa_name());

                }else {
                    // Default branch. The key is the md5 of the stored token followed by the role
                    // type. The key, spa id and spa name are all written before the activity is
                    // notified, so when spaListingID runs the preferences already hold the new
                    // spa.
                    sequreKey  = md5(preferencesFile.getr_token_key()+preferencesFile.getr_roll_type());
                    preferencesFile.addSecureKey(sequreKey);

                    preferencesFile.setsingle_spa_id(ownerSpaListingModel.get(position).getSpa_id());
                    preferencesFile.setsingle_spa_name(ownerSpaListingModel.get(position).getSpa_name());

                    Log.d("SPA LISTING","COME FROM MODEL FRAG"+ownerSpaListingModel.get(position).getSpa_id());
                    Log.d("SPA LISTING","COME FROM MODEL FRAG"+ownerSpaListingModel.get(position).getSpa_name());

                    // The activity receiver is the only one checked for null before it is called.
                    if(spaListingListener != null){
                        spaListingListener.spaListingID(ownerSpaListingModel.get(position).getSpa_id(),openedTab);
                        spaListingListener.spaListingName(ownerSpaListingModel.get(position).getSpa_name(),openedTab);
                    }

                    // commit only schedules the removal; the fragment goes away after this handler
                    // returns.
                    Fragment actions= getFragmentManager().findFragmentByTag("fragmentSpaListing");

                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                            .remove(actions)
                            .commit();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Runs after every layout pass. Once the recycler has rows it hides the preload and error
        // panels and stops the animation. It also calls getSwipeLayout each time;
        // setOnRefreshListener replaces the earlier listener, so only one is ever active, but pull
        // to refresh does nothing until the first layout pass.
        recycler_spa_list.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The child count becomes positive only after a non-empty response sets
                        // the adapter. An empty response leaves it at zero, so the error panel
                        // shown by getSpaList stays.
                        if(recycler_spa_list.getChildCount() > 0){
                            if (linear_spalist_preload.getVisibility() == View.VISIBLE)
                            {
                                linear_spalist_preload.setVisibility(View.GONE);
                                linear_spalist_error.setVisibility(View.GONE);

                                image_spalist_progress.setVisibility(View.GONE);
                                spaList_animationDrawable.stop();
                            }

                            if(linear_spalist_error.getVisibility() == View.VISIBLE){
                                linear_spalist_error.setVisibility(View.GONE);
                            }
                        }


                        getSwipeLayout();
                    }
                }
        );


        fragmentSpaListing = new FragmentSpaListing();
        // The activity's manager commits every removal in this class; getFragmentManager in the
        // handlers is used only to find the fragment to remove.
        fragmentManager = getActivity().getSupportFragmentManager();

        // A null name with the INCLUSIVE flag pops every back-stack entry. The pop is queued
        // rather than run at once.
        getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog=(RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok =(LinearLayout)view.findViewById(R.id.linear_session_ok);



        handler = new Handler();

        // The first request goes out 500 ms after the view is built. Because the handler was
        // created on the UI thread, getSpaList starts there as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSpaList();
            }
        },500);

        // Called after the session dialog views are found, because the OK listener needs
        // linear_session_ok.
        clickEvents();

        return view;
    }

    /**
     * Installs the pull-to-refresh handler; the layout listener calls it on every pass.
     */
    public void getSwipeLayout(){

        swipe_spa_listing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before the first non-empty response the adapter is null and the list is still
                // empty, so skipping the clear loses nothing.
                if(ownerSpaListingModel!=null && ownerSpaListingAdapter!=null){
                    ownerSpaListingModel.clear();
                    ownerSpaListingAdapter.notifyDataSetChanged();
                }

                // The new response installs a fresh adapter over the cleared list, so the list
                // holds only the latest result.
                getSpaList();

                // Ends the spinner right away instead of waiting for the response.
                swipe_spa_listing.setRefreshing(false);
            }
        });

    }

    /**
     * The response is tested in order: HTTP success, then a session flag equal to "true", then a
     * status flag equal to "true", then non-empty data. The flags are compared as exact strings,
     * so a value of "True" or "1" counts as false; a session value of "1" would therefore show the
     * session-expired dialog.
     */
    public void getSpaList(){
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class).getSpaListing().enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            // Session and status are fine but the list is empty, so the no-data
                            // panel is shown and the recycler keeps its earlier rows, if any.
                            if(response.body().data.isEmpty())
                            {
                                try{
                                    if (linear_spalist_preload.getVisibility() == View.VISIBLE)
                                    {
                                        linear_spalist_preload.setVisibility(View.GONE);
                                        image_spalist_progress.setVisibility(View.GONE);
                                        spaList_animationDrawable.stop();
                                    }
                                    // The image and text are set only when the panel is hidden, so
                                    // a panel that is already showing keeps its first message.
                                    if(linear_spalist_error.getVisibility() != View.VISIBLE){
                                        linear_spalist_error.setVisibility(View.VISIBLE);

                                        try{
                                            CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_spalist_image);
                                        }catch (Exception e){
                                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaListing");
                                        }

                                        thin_spalist_error.setText("No data available for current operation.");
                                    }
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }
                                Log.d("onResponse","STATUS ON FRAG SPA LISTING");
                            }else
                            {
                                try{
                                    // Appends the rows, then builds a new adapter and layout
                                    // manager on every non-empty response; these replace whatever
                                    // was set before.
                                    ownerSpaListingModel.addAll(response.body().data);
                                    Log.d("onResponse","SESSION ON FRAG SPA LISTING ADD");
                                    ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity,ownerSpaListingModel);
                                    linearLayoutManager = new LinearLayoutManager(activity);
                                    recycler_spa_list.setLayoutManager(linearLayoutManager);
                                    recycler_spa_list.setItemAnimator(new DefaultItemAnimator());
                                    recycler_spa_list.setAdapter(ownerSpaListingAdapter);

                                    spaList_animationDrawable.stop();
                                    linear_spalist_preload.setVisibility(View.GONE);
                                    linear_spalist_error.setVisibility(View.GONE);
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                                }
                            }

                        }else {
                            // A status flag other than "true" gets the same no-data panel as an
                            // empty list.
                            try{
                                if (linear_spalist_preload.getVisibility() == View.VISIBLE)
                                {
                                    linear_spalist_preload.setVisibility(View.GONE);
                                    image_spalist_progress.setVisibility(View.GONE);
                                    spaList_animationDrawable.stop();
                                }
                                if(linear_spalist_error.getVisibility() != View.VISIBLE){
                                    linear_spalist_error.setVisibility(View.VISIBLE);

                                    try{
                                        CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_spalist_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaListing");
                                    }

                                    thin_spalist_error.setText("No data available for current operation.");

                                }
                                Log.d("onResponse","STATUS ON FRAG SPA LISTING");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                            }
                        }
                    }else {
                        try{
                            // Set before the dialog is shown so that a tap on OK takes the logout
                            // path.
                            sessionExpire = true;
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",thin_session_dialog_message,"Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaListing");
                            }
                            Log.d("onResponse","SESSION ON FRAG SPA LISTING");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                        }
                    }
                }else {
                    try{
                        // Any non-2xx HTTP reply also gets the no-data panel, not the failure
                        // message.
                        Log.d("onResponse","isSUCCESS ON FRAG SPA LISTING");
                        if (linear_spalist_preload.getVisibility() == View.VISIBLE)
                        {
                            linear_spalist_preload.setVisibility(View.GONE);
                            image_spalist_progress.setVisibility(View.GONE);
                            spaList_animationDrawable.stop();
                        }
                        if(linear_spalist_error.getVisibility() != View.VISIBLE){
                            linear_spalist_error.setVisibility(View.VISIBLE);

                            try{
                                CustomGlide.glideimageViewDrawable(activity, "no_data_available", image_spalist_image);
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaListing");
                            }

                            thin_spalist_error.setText("No data available for current operation.");
                        }
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                // Reached when the call does not complete, for example on a network or parsing
                // error. It uses a different image and message from the no-data panel.
                Log.d("onResponse","onFailure ON FRAG SPA LISTING");

                try{
                    if (linear_spalist_preload.getVisibility() == View.VISIBLE)
                    {
                        linear_spalist_preload.setVisibility(View.GONE);
                        image_spalist_progress.setVisibility(View.GONE);
                        spaList_animationDrawable.stop();
                    }
                    if(linear_spalist_error.getVisibility() != View.VISIBLE){
                        linear_spalist_error.setVisibility(View.VISIBLE);

                        try{
                            CustomGlide.glideimageViewDrawable(activity, "somthing_went_wrong", image_spalist_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaListing");
                        }

                        thin_spalist_error.setText("Something went wrong, We are working on this issue.");
                    }
                }catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                }
            }
        });

        // Runs straight after the request is queued, before any callback arrives.
        swipe_spa_listing.setRefreshing(false);
    }

    /**
     * Public so the host can close the list on back; it removes the same tagged fragment, with the
     * same animations, as the close button.
     */
    public void backButtonPressed(){


                Log.d("FrafmentViewGet","TRUE");

                Fragment actions= getFragmentManager().findFragmentByTag("fragmentSpaListing");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .remove(actions)
                        .commit();
    }


    public void clickEvents(){

        // The close button removes this list by its fixed tag without notifying any receiver.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment actions= getFragmentManager().findFragmentByTag("fragmentSpaListing");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .remove(actions)
                        .commit();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without an expired session the OK button only hides the dialog.
                if(!sessionExpire){
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }
                }else if (sessionExpire){
                    try{
                        // Logs out only when preferences show a logged-in user; the dialog is
                        // hidden either way.
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity,preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentSpaListing");
                    }
                }
            }
        });



    }

    // Hex digits are appended without zero padding, so the key format stays as the server expects it.
    private static String md5(String in) {
        // Each signed byte is masked with 0xff before conversion: the byte -1 becomes 255 and
        // prints "ff", where the unmasked value would print "ffffffff". getBytes uses the
        // platform's default charset, and the method returns an empty string if MD5 is not
        // available.
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                sb.append(Integer.toHexString(hash[i] & 0xff));}
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";}
}
