/*
 * Shows a list of co-owner entries fetched from a remote API in a RecyclerView, with a loading
 * animation, an error panel, swipe-to-refresh and a session-expiry dialog. onCreateView wires the
 * views and adapter, then posts the first getManagerList call 500 ms later; each response either
 * refills the shared list or clears it and shows the error panel. Tapping a row swaps a details
 * fragment into frame_owner_coowner, and the new-coowner button swaps in an entry fragment the
 * same way; BackPressed removes whichever of the two is visible. The sessionExpire flag is written
 * by the network callback and read by the dialog's OK button. The three listener callbacks all
 * reload through updateLay.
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
import com.teldavex.walloon.Adapter.OwnerManagerListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerManagerListingModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the listener interfaces of other fragments so that each of their update callbacks
 * triggers a full reload of this list.
 */
public class FragmentOwnerCoowner extends Fragment implements FragmentManagerDetails.onOwnerManagerUiUpdate,
        FragmentOwnerNEManager.onManagersListUpdateFromNEMANAGER, FragmentOwnerNECoowner.onCoownersListUpdateFromNEMANAGER,
        FragmentCoownerDetails.onOwnerCoownerUiUpdate{

    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * Created once in onCreateView and reused for every row tap; its arguments are overwritten on
     * each tap before it is shown.
     */
    private FragmentCoownerDetails fragmentCoownerDetails;
    /**
     * Replaced with a fresh instance on each new-coowner click, so BackPressed always checks the
     * instance currently shown.
     */
    private FragmentOwnerNECoowner fragmentOwnerNECoowner;
    private Handler handler;
    private SwipeRefreshLayout swipe_owner_therapy;
    private RelativeLayout relative_session_dialog;
    private ThineTextView thin_session_dialog_message,thin_therapy_error;
    private LinearLayout linear_session_ok,linear_new_coowner,linear_close;
    private LinearLayout linear_therapylist_preload,linear_therapy_error;
    private ImageView image_therapylist_progress, image_therapy_image;
    private RecyclerView recycler_coowner_list;
    private LinearLayoutManager layoutManager;
    private OwnerManagerListAdapter ownerManagerListAdapter;
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<OwnerManagerListingModel.Data> ownerManagerListingModel;
    private AnimationDrawable therapy_animationDrawable;

    private TextView text_session_dialog_title;

    private PreferencesFile preferencesFile;
    /**
     * Set to true only when a response reports the session as not "true"; once set it stays true
     * for this instance, so every later OK tap takes the logout path.
     */
    private boolean sessionExpire = false;



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view =  inflater.inflate(R.layout.fragment_owner_coowner, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        swipe_owner_therapy = view.findViewById(R.id.swipe_owner_therapy);
        linear_close = view.findViewById(R.id.linear_close);
        linear_new_coowner = view.findViewById(R.id.linear_new_coowner);
        linear_therapy_error = view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = view.findViewById(R.id.image_therapylist_progress);
        // The background must be set before it is read back at the cast below, which only succeeds
        // if this drawable resource is an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable)image_therapylist_progress.getBackground();
        handler = new Handler();
        // The loader is shown at once; it is hidden either by the layout listener once rows appear
        // or by an error branch of getManagerList.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);

        // The list must exist before the adapter is built, since the adapter keeps this reference.
        ownerManagerListingModel = new ArrayList<>();
        recycler_coowner_list = view.findViewById(R.id.recycler_coowner_list);
        ownerManagerListAdapter = new OwnerManagerListAdapter(activity,ownerManagerListingModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_coowner_list.setLayoutManager(layoutManager);
        recycler_coowner_list.setItemAnimator(new DefaultItemAnimator());
        recycler_coowner_list.setAdapter(ownerManagerListAdapter);
        // Turning off nested scrolling lets the RecyclerView scroll together with its parent
        // instead of on its own.
        recycler_coowner_list.setNestedScrollingEnabled(false);

        recycler_coowner_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_coowner_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                    // The position from the touch listener indexes the shared list, so the row
                    // tapped maps to the same entry the adapter drew; its manager id is passed
                    // under the key "coowner_id".
                    bundle.putString("coowner_id",ownerManagerListingModel.get(position).getW_manager_id());
                    bundle.putString("spa_id",ownerManagerListingModel.get(position).getW_spa_id());
                    fragmentCoownerDetails.setArguments(bundle);

                // The tag "fragmentCoownerDetails" is what BackPressed uses to find and remove
                // this fragment.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .replace(R.id.frame_owner_coowner,fragmentCoownerDetails,"fragmentCoownerDetails")
                        .commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass, but only acts while the preload panel is visible and at least
        // one row is laid out, so the loader disappears once the first real rows are drawn, not
        // when the data arrives.
        recycler_coowner_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_coowner_list.getChildCount() > 0){
                    if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });


        fragmentCoownerDetails = new FragmentCoownerDetails();
        fragmentOwnerNECoowner = new FragmentOwnerNECoowner();
        // The activity's support fragment manager hosts the child screens; popping with a null
        // name and POP_BACK_STACK_INCLUSIVE clears its whole back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        // Listeners are attached before the fetch is posted, so the session dialog's OK button is
        // already wired by the time a response can show it.
        clickEvents();
        // The first fetch is delayed 500 ms on the main-thread handler; the preload animation is
        // already running during that wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getManagerList();
            }
        },500);
        getSwipeLayout();

        return view;
    }


    /**
     * Returns true when the back press was consumed. The details fragment is checked before the
     * entry fragment; a visible child first gets its own backPressed, and only if that returns
     * false is the child removed by tag. Returns false when neither child is visible, leaving the
     * press to the caller.
     */
    public boolean BackPressed(){
        if(fragmentCoownerDetails != null){
            if(fragmentCoownerDetails.isVisible()){

                if(fragmentCoownerDetails.backPressed()){
                    return true;
                }
                // The lookup uses the tag given when the fragment was shown on row tap.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentCoownerDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        }

        if(fragmentOwnerNECoowner != null){
            if(fragmentOwnerNECoowner.isVisible()){

                if(fragmentOwnerNECoowner.backPressed()){
                    return true;
                }
                // Same tag lookup for the entry screen, matching the tag used in the new-coowner
                // click handler.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNECoowner");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        }

        return false;
    }


    /**
     * Shared by the initial load, refresh and all result branches; showing the panel and starting
     * the animation go together, as do hiding and stopping in the method below.
     */
    public void progressStateVisible(LinearLayout type,ImageView progressImg,AnimationDrawable animationDrawable){
        type.setVisibility(View.VISIBLE);
        progressImg.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout type,ImageView progressImg,AnimationDrawable animationDrawable){
        type.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * The error panel helpers only toggle visibility; the text and image are set by the caller
     * beforehand.
     */
    public void errorStatesVisible(LinearLayout type){
        type.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout type){
        type.setVisibility(View.GONE);
    }

    /**
     * Pulling down on the swipe layout reloads through updateLay.
     */
    public void getSwipeLayout(){
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Clearing the list first drops the child count to zero, so the layout listener keeps the
     * loader up until new rows are drawn. The swipe spinner is turned off right after the request
     * is queued, because the call is asynchronous and the preload animation takes over as the
     * progress indicator.
     */
    public void updateLay(){
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
        if(ownerManagerListingModel!=null && ownerManagerListAdapter!= null) {
            ownerManagerListingModel.clear();
            ownerManagerListAdapter.notifyDataSetChanged();
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
            getManagerList();
            swipe_owner_therapy.setRefreshing(false);
        }
    }


    /**
     * Resolves a drawable by its resource name in the app's package; Resources.getIdentifier
     * returns 0 when no such drawable exists, so "no_data_available" yields that drawable's id
     * only if the resource is present.
     */
    public static int getImageFromDrawable(Activity active, String str){
        return active.getResources().getIdentifier(str, "drawable", active.getPackageName());
    }

    /**
     * Builds the API client and queues the request; Retrofit on Android delivers both callbacks on
     * the main thread, which is why they can touch views and the adapter directly.
     */
    public void getManagerList() {
        try {
            OwnerDashboardApi ownerDashboardApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<OwnerManagerListingModel> getListingModelCall = ownerDashboardApi.getManagerList();
            getListingModelCall.enqueue(new Callback<OwnerManagerListingModel>() {
                @Override
                public void onResponse(Call<OwnerManagerListingModel> call, Response<OwnerManagerListingModel> response) {
                    // A non-2xx HTTP status goes to the final else branch and shows a fixed
                    // message instead of the server's text.
                    if (response.isSuccessful()) {
                        // Only the exact string "true" counts as a live session; any other value
                        // opens the session-expired dialog and leaves the list as it was.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // A non-empty data list replaces the current rows; the loader is
                                // not hidden here but by the layout listener once the rows render.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    try {
                                        ownerManagerListingModel.clear();
                                        ownerManagerListingModel.addAll(response.body().data);
                                        ownerManagerListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        errorStatesVisibleGone(linear_therapy_error);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                                    }catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                                    }
                                }else{
                                    // Successful status with null or empty data: the no-data image
                                    // and the server's own message are shown in the error panel.
                                    Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                                    }
                                    // Clearing and notifying ensures old rows from an earlier load
                                    // do not remain beside the error panel.
                                    ownerManagerListingModel.clear();
                                    ownerManagerListAdapter.notifyDataSetChanged();
                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                                    errorStatesVisible(linear_therapy_error);
                                }
                            } else {
                                // Status not "true": same handling as empty data, using the server
                                // message text.
                                try {
                                    //Add image Not Found
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                }catch (Exception e){
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                                }
                                ownerManagerListingModel.clear();
                                ownerManagerListAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                                errorStatesVisible(linear_therapy_error);
                            }

                        } else {
                            // Recorded so the OK button logs out instead of just closing the
                            // dialog.
                            sessionExpire = true;
                            try {
                                //Session Expire
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message,
                                        "Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                            }
                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }

                    }else{
                        // Non-successful HTTP response: the no-data image is shown with a fixed
                        // message, since the body is not read here.
                        try {
                            //Not Success
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                        }
                        ownerManagerListingModel.clear();
                        ownerManagerListAdapter.notifyDataSetChanged();
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                        errorStatesVisible(linear_therapy_error);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerListingModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MANAGER LIST");

                    try {
                        //OnFailure
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_therapy_image);
                    }catch (Exception e){
                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                    }
                    ownerManagerListingModel.clear();
                    ownerManagerListAdapter.notifyDataSetChanged();
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                    errorStatesVisible(linear_therapy_error);
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
        }
    }


    /**
     * Wires the close button, the new-coowner button and the session dialog's OK button; called
     * once from onCreateView.
     */
    public void clickEvents(){


        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes whatever fragment carries the tag "fragmentOwnerCoowner", looked up in
                // the fragment manager holding this one.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerCoowner");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide)
                        .remove(fragment).commit();
            }
        });

        linear_new_coowner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance each time so the entry screen starts empty and BackPressed tracks
                // the shown instance.
                fragmentOwnerNECoowner = new FragmentOwnerNECoowner();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).
                        replace(R.id.frame_owner_coowner,fragmentOwnerNECoowner,"fragmentOwnerNECoowner").commit();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an expired session the button only hides the dialog; with one, it logs
                // out through the service first when the preferences still mark the user as logged
                // in, then hides the dialog.
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                    }
                } else {
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity,preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerManager");
                    }
                }
            }
        });

    }

    /**
     * Any update reported by the manager details screen reloads the whole list; the string
     * argument is not used.
     */
    @Override
    public void onManagerListUIupdate(String managerListUpdate) {
        updateLay();
    }

    /**
     * A manager list change from the entry screen triggers the same full reload.
     */
    @Override
    public void managerListupdate(String managerListupdate) {
        updateLay();
    }

    /**
     * A co-owner change from the details screen reloads the list the same way.
     */
    @Override
    public void onCoownerListUIupdate(String update) {
        updateLay();
    }
}
