/*
 * Shows the owner's therapy list in a RecyclerView, filled by an asynchronous Retrofit call to
 * OwnerTherapyApi half a second after the view is built and again on swipe-to-refresh or when
 * either child fragment calls back. A preload animation covers the list until a response arrives
 * or rows are laid out. Depending on the response, the list is refilled or an error panel shows a
 * message and image, or a session dialog appears. Tapping a row opens FragmentTherapyDetails, the
 * add button opens a fresh FragmentOwnerNETherapy, and BackPressed lets the host route back
 * presses to whichever child is showing. The data list is shared with the adapter, so every change
 * mutates it in place and then calls notifyDataSetChanged.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OwnerTherapyListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerTherapyApi;
import com.teldavex.walloon.Model.OwnerTherapyListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both implemented callback interfaces lead to the same result: a full reload of the list through
 * updateLay.
 */
public class FragmentOwnerTherapy extends Fragment implements FragmentTherapyDetails.onOwnerTherapyUiUpdate,FragmentOwnerNETherapy.onTherapysListUpdateFromNETHERAPY{

    private PreferencesFile preferencesFile;
    private LinearLayout linear_close;
    private RecyclerView recycler_therapy_list;
    private SwipeRefreshLayout swipe_owner_therapy;
    private FragmentManager fragmentManager;
    private FragmentTherapyDetails fragmentTherapyDetails;
    private FragmentOwnerNETherapy fragmentOwnerNETherapy;
    private LinearLayout linear_new_therapist;

    /**
     * This exact list instance is handed to the adapter in onCreateView, so it must only be
     * cleared and refilled, never reassigned, or the adapter would keep showing the old object.
     */
    private ArrayList<OwnerTherapyListModel.Data> ownerTherapyListModel;
    private OwnerTherapyListAdapter ownerTherapyListAdapter;
    private Activity activity;
    private ImageView image_therapy_image, image_therapylist_progress;
    private LinearLayout linear_therapy_error;
    private ThineTextView thin_therapy_error;
    private LinearLayout linear_therapylist_preload;
    private AnimationDrawable therapy_animationDrawable;
    private Handler handler;
    private LinearLayoutManager layoutManager;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set to true only by a session-false response in getTherapyList; the session dialog's OK
     * button reads it to choose between simply hiding the dialog and logging out.
     */
    private boolean sessionExpire = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_therapy, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);

        swipe_owner_therapy = (SwipeRefreshLayout)view.findViewById(R.id.swipe_owner_therapy);

        linear_close = (LinearLayout)view.findViewById(R.id.linear_close);
        linear_new_therapist = (LinearLayout)view.findViewById(R.id.linear_new_therapist);
        linear_therapy_error = (LinearLayout)view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload =(LinearLayout)view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView)view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView)view.findViewById(R.id.image_therapylist_progress);
        // The background must be assigned before the cast below, and the cast only succeeds if
        // this drawable resource is an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);

        thin_therapy_error = (ThineTextView)view.findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable =(AnimationDrawable)image_therapylist_progress.getBackground();

        handler = new Handler();

        // The preload is started before the list exists so it covers the empty area during the 500
        // ms delay and the network round trip.
        progressStateVisible( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        ownerTherapyListModel = new ArrayList<>();
        recycler_therapy_list = (RecyclerView)view.findViewById(R.id.recycler_therapy_list);

        ownerTherapyListAdapter = new OwnerTherapyListAdapter(activity, ownerTherapyListModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_therapy_list.setLayoutManager(layoutManager);
        recycler_therapy_list.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_list.setAdapter(ownerTherapyListAdapter);
        recycler_therapy_list.setNestedScrollingEnabled(false);
        // The clicked position indexes ownerTherapyListModel directly; this is valid because the
        // adapter renders that same list, so row and element positions match.
        recycler_therapy_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("therapy_id",ownerTherapyListModel.get(position).getW_therapy_id());
                bundle.putString("spa_id",ownerTherapyListModel.get(position).getW_spa_id());

                // Reuses the single details instance created further down; no click can arrive
                // before onCreateView returns, so the field is already set by then.
                fragmentTherapyDetails.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .replace(R.id.frame_owner_therapy,fragmentTherapyDetails, "fragmentTherapyDetails").commit();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Runs on every layout pass and is never removed, but it only does work while rows exist
        // and the preload is still visible. It acts as a fallback that hides the loader and error
        // panel as soon as rows appear.
        recycler_therapy_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_therapy_list.getChildCount()>0){
                    if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                        progressStateVisibleGone( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });

        fragmentTherapyDetails = new FragmentTherapyDetails();
        fragmentOwnerNETherapy = new FragmentOwnerNETherapy();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
        // support back stack, so this screen starts with an empty stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        relative_session_dialog = (RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);

        // The listeners need the session dialog views, so this call must stay after the
        // findViewById calls just above.
        clickEvents();

        // The first fetch waits 500 ms; the preload started earlier is already animating during
        // this wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTherapyList();
            }
        },500);

        // Only registers the refresh listener; the first load comes from the delayed runnable
        // above.
        getSwipeLayout();

        return view;
    }

    /**
     * Returns true when a visible child consumed the press. A child first gets its own
     * backPressed; if it declines, it is removed by its tag. Returns false when neither child is
     * visible, leaving the press to the caller.
     */
    public boolean BackPressed(){

        // The details child is checked first, so if both were visible, only the details child
        // would handle the press.
        if(fragmentTherapyDetails != null && fragmentTherapyDetails.isVisible()){

            if(fragmentTherapyDetails.backPressed()){
                return true;
            }else {

                // The tag must match the one used when the details fragment was added in the row
                // click handler.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentTherapyDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }

        }
        else if(fragmentOwnerNETherapy != null && fragmentOwnerNETherapy.isVisible()){

            if(fragmentOwnerNETherapy.backPressed()){
                return true;
            }else {

                // The tag must match the one given when the new-therapy fragment is added in
                // clickEvents.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapy");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        }
        return  false;
    }

    /**
     * The views are passed as parameters, but every caller in this class passes the list preload
     * layout, image and animation.
     */
    public void progressStateVisible(LinearLayout linear, ImageView image, AnimationDrawable animationDrawable) {
        linear.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Stopping the animation, not just hiding the views, ends the frame cycling while the loader
     * is gone.
     */
    public void progressStateVisibleGone(LinearLayout linear, ImageView image, AnimationDrawable animationDrawable) {
        linear.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    //----------------- Swipe To Refresh lay-------------------

    public void getSwipeLayout(){

        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Empties the visible list at once, shows the loader and starts a new fetch; the fetched rows
     * replace the cleared list when the response arrives. Does nothing beyond showing the loader
     * if the list or adapter is still null.
     */
    public void updateLay(){

        progressStateVisible( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        if(ownerTherapyListModel != null && ownerTherapyListAdapter != null) {

            try{
                ownerTherapyListModel.clear();
                ownerTherapyListAdapter.notifyDataSetChanged();
                progressStateVisible( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                getTherapyList();
                // Runs right after the call is enqueued, so the swipe spinner stops before any
                // response; the preload animation shows the loading instead.
                swipe_owner_therapy.setRefreshing(false);
            }catch (NullPointerException e){
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
            }catch (IllegalStateException illegalState){
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
            }catch (Exception exe){
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
            }

        }
    }

    /**
     * Looks up a drawable resource id by its name at runtime; Resources.getIdentifier returns 0
     * when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String file_name){
        int imageid = activity.getResources().getIdentifier(file_name, "drawable", activity.getPackageName());
        return imageid;
    }

    // -------------------------LOAD ALL THERAPY LIST ---------------------------------

    public void getTherapyList(){
        try {
         // enqueue returns immediately and the response or failure arrives later in one of the two
         // callbacks below.
         CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class)
                    .getTherapyList().enqueue(new Callback<OwnerTherapyListModel>() {
                @Override
                public void onResponse(Call<OwnerTherapyListModel> call, Response<OwnerTherapyListModel> response) {
                    // Each response branch starts by hiding the loader, so the loader never stays
                    // up after a reply.
                    progressStateVisibleGone( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    if(response.isSuccessful()){
                        // Both flags are strings compared to "true" exactly. Session true and
                        // status true with non-empty data fills the list. Empty data or status not
                        // "true" shows the server message. Session not "true" shows the logout
                        // dialog.
                        if(response.body().getSession_W().equals("true")){
                            if(response.body().getStatus_W().equals("true")){

                                if(response.body().data != null && response.body().data.size()>0){
                                    try{
                                        // Clearing before addAll replaces rather than appends, so
                                        // a refresh that overlaps an earlier fetch does not
                                        // duplicate rows.
                                        ownerTherapyListModel.clear();
                                        ownerTherapyListModel.addAll(response.body().data);
                                        ownerTherapyListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        errorStatesVisibleGone(linear_therapy_error);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                                    }catch (IllegalStateException illegalState){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                                    }catch (Exception exe){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                                    }
                                }else {

                                    // Status is true but the data is null or empty, so the list is
                                    // cleared and the server's own message is shown in the error
                                    // panel.
                                    Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                    try{
                                        // x1x SHOW NO DATA AVAILABLE
                                        Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapy");
                                    }
                                    ownerTherapyListModel.clear();
                                    ownerTherapyListAdapter.notifyDataSetChanged();
                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_therapy_error);
                                }
                            }else {

                                // x1x SHOW NO DATA AVAILABLE
                                try{
                                    // Status not "true": the same empty state as above, again with
                                    // the server's message.
                                    Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapy");
                                }
                                ownerTherapyListModel.clear();
                                ownerTherapyListAdapter.notifyDataSetChanged();

                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                            }

                        }else {
                            //------------- Current session expire,So Pls login again -----------------

                            sessionExpire = true;
                            // sessionExpire is set just before the dialog is shown, so pressing OK
                            // on it takes the logout path. The list is left unchanged in this
                            // branch.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title ,"Session Expire", thin_session_dialog_message,"Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapy");
                            }
                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }

                    }else {

                        // x1x SHOW NO DATA AVAILABLE
                        try{
                            // A non-2xx HTTP reply gets a fixed message instead of a server
                            // message, since no parsed body is read here.
                            Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapy");
                        }
                        ownerTherapyListModel.clear();
                        ownerTherapyListAdapter.notifyDataSetChanged();

                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }
                @Override
                public void onFailure(Call<OwnerTherapyListModel> call, Throwable t) {
                    // Reached when the request could not complete or the body could not be
                    // converted. The loader is hidden and the list is emptied, like the other
                    // error paths.
                    progressStateVisibleGone( linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                    Log.d("onResponse", "onFailure MANAGER LIST");
                    // x1x SHOW SOMTHING WENT WRONG
                    try{
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_therapy_image);
                    }catch (Exception e){
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapy");
                    }
                    ownerTherapyListModel.clear();
                        ownerTherapyListAdapter.notifyDataSetChanged();

                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                }
            });

        }catch (Exception e){
            // This catch only covers building the service and enqueueing the call; exceptions
            // thrown later inside the callbacks are not routed here.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OWNERTHERAPY");
        }

    }


    /**
     * Wires the close, add-therapist and session-OK buttons; it must run after the views they use
     * have been found.
     */
    public void clickEvents(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes this fragment by the tag "fragmentOwnerTherapy", so the host has to add
                // it under exactly that tag for the lookup to find it.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapy");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();

            }
        });

        linear_new_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new instance is created on every press and stored in the field, so BackPressed
                // always checks the instance currently shown.
                fragmentOwnerNETherapy= new FragmentOwnerNETherapy();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .replace(R.id.frame_owner_therapy,fragmentOwnerNETherapy, "fragmentOwnerNETherapy").commit();
            }
        });


        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the session is still valid, OK only hides the dialog. After an expired
                // session, it logs out, but only if the preferences report a login, and then hides
                // the dialog.
                if(!sessionExpire){
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }catch (IllegalStateException illegalState){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }catch (Exception exe){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }
                }else {
                    try{
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }catch (IllegalStateException illegalState){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }catch (Exception exe){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapy");
                    }
                }
            }
        });
    }


    /**
     * The string argument is ignored; any update from the details child triggers a full reload.
     */
    @Override
    public void onTherapyListUIupdate(String therapy_list_update) {
        updateLay();
    }

    /**
     * The string argument is ignored here too; a change reported by the new-therapy child reloads
     * the whole list.
     */
    @Override
    public void therapyListupdate(String therapy_list) {
        updateLay();
    }


}
