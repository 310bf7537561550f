/*
 * Shows one therapy's details to the owner and lets them edit it, activate or deactivate it, or
 * delete it. The therapy and spa ids come from the fragment arguments. getTherapyView uses them to
 * fetch the status, spa name, therapy name and pricing rows, then fills the header texts and the
 * RecyclerView. The action menu calls acdeTherapy with a code, and the edit button opens
 * FragmentOwnerNETherapy, which calls back DetailsTherapyUpdateUi to trigger a fresh fetch. Both
 * network callbacks set the shared flags sessionExpire and checkUserDelete. When the session
 * dialog's OK button is pressed, those flags decide whether this fragment closes (after telling
 * the parent list through onOwnerTherapyUiUpdate) or the user is logged out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.OwnerTherapyPricingDetailsAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerTherapyApi;
import com.teldavex.walloon.Model.OwnerTherapyPricingDetailsModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the edit fragment's callback so that a saved edit leads back to getTherapyView and
 * the screen shows the new values.
 */
public class FragmentTherapyDetails extends Fragment implements FragmentOwnerNETherapy.onTherapyDetailsUpdateUi{

    private LinearLayout linear_close;
    private LinearLayout linear_edit_manager;
    private LinearLayout linear_delete_manager;
    private ProgressBar progress_delete;
    private ImageView image_delete;
    private ThineTextView thin_therapy_status;
    private ThineTextView thin_therapy_of;
    private ThineTextView thin_therapy_name;
    private RecyclerView recycler_therapy_table;
    private OwnerTherapyPricingDetailsAdapter ownerTherapyPricingDetailsAdapter;
    private FragmentManager fragmentManager;
    private Activity activity;
    /**
     * Created once in onCreateView and reused for every tap on the edit button, each time with a
     * new arguments bundle.
     */
    private FragmentOwnerNETherapy fragmentOwnerNETherapy;
    /**
     * Assigned in onAttach from the fragment tagged fragmentOwnerTherapy. It stays null when that
     * lookup finds nothing, and each of the three call sites checks for null before using it.
     */
    public onOwnerTherapyUiUpdate onOwnerTherapyUiUpdate;

    private PreferencesFile preferencesFile;
    /**
     * Read from the arguments in onCreateView and passed as they are to both API calls and to the
     * edit fragment; both stay null when no arguments were supplied.
     */
    private String spa_id;
    private String therapy_id;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set to true by either network callback when the reply's session flag is not "true". Once
     * true, the dialog's OK button takes the logout path instead of closing this screen; nothing
     * sets it back to false.
     */
    private boolean sessionExpire = false;

    private Animation animShow, animHide;

    private LinearLayout linear_select_delete;
    private LinearLayout linear_select_active;
    private LinearLayout linear_pop_therapy_action;
    private ThineTextView thin_acde_text;
    /**
     * Holds "1" after a fetch reports ACTIVE and "2" after one reports DEACTIVE. It stays null for
     * any other status, and then the activate/deactivate choice sends no request.
     */
    private String acdeTherapy;

    /**
     * Set only after a status change or delete succeeds, so that pressing OK on the dialog also
     * tells the parent list to refresh before this screen closes.
     */
    private boolean checkUserDelete = false;

    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress;
    /**
     * Frame animation taken from the loader image's background. It runs while the therapy loads
     * and stops once rows appear or the fetch succeeds.
     */
    private AnimationDrawable therapy_animationDrawable;

    //on total therapy is edited
    public interface onOwnerTherapyUiUpdate{
        /**
         * The argument is always "update" here. It is sent on close, on back when no edit screen
         * is showing, and on OK after a successful action, so the parent can reload its list.
         */
        void onTherapyListUIupdate(String updateUi);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup containerView,Bundle savedInstance){
        // Views, the adapter and the listeners are set up before getTherapyView runs, because its
        // asynchronous callback writes to all of them.
        View view = layoutInflater.inflate(R.layout.fragment_therapy_details, containerView, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);

        // Without arguments both ids stay null and are still sent to the API unchanged.
        if(getArguments()!=null){
            therapy_id = getArguments().getString("therapy_id");
            spa_id = getArguments().getString("spa_id");
        }

        linear_close = (LinearLayout)view.findViewById(R.id.linear_close);
        linear_edit_manager = (LinearLayout)view.findViewById(R.id.linear_edit_manager);
        linear_delete_manager = (LinearLayout)view.findViewById(R.id.linear_delete_manager);
        progress_delete = (ProgressBar)view.findViewById(R.id.progress_delete);
        image_delete = (ImageView)view.findViewById(R.id.image_delete);
        thin_therapy_status = (ThineTextView)view.findViewById(R.id.thin_therapy_status);
        thin_therapy_of = (ThineTextView)view.findViewById(R.id.thin_therapy_of);
        thin_therapy_name = (ThineTextView)view.findViewById(R.id.thin_therapy_name);

        // The list is created before the adapter that receives it. getTherapyView later clears and
        // refills this same object rather than assigning a new list.
        ownerTherapyPricingDetailsModel = new ArrayList<>();
        recycler_therapy_table = (RecyclerView)view.findViewById(R.id.recycler_therapy_table);
        ownerTherapyPricingDetailsAdapter = new OwnerTherapyPricingDetailsAdapter(activity,ownerTherapyPricingDetailsModel);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(mLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(ownerTherapyPricingDetailsAdapter);
        // Nested scrolling is turned off so the table does not scroll by itself inside its parent
        // layout.
        recycler_therapy_table.setNestedScrollingEnabled(false);
        // Both the click and long-click handlers are empty, so touching a pricing row does
        // nothing.
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        //on list is completely loaded this method will call
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hides the loading overlay as soon as at least one row has been laid out. The
                // visibility check keeps this from repeating on every later layout pass. The
                // listener reads linear_therapylist_preload, which is assigned further down;
                // layout callbacks only run on a later pass, after onCreateView has returned.
                if(recycler_therapy_table.getChildCount() > 0){
                    if(linear_therapylist_preload.getVisibility()==View.VISIBLE){
                        //hide progress bar
                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress, therapy_animationDrawable);
                    }
                }
            }
        });

        //initialization for the fragment edit therapy
        fragmentOwnerNETherapy = new FragmentOwnerNETherapy();
        // The activity's fragment manager is kept so that this fragment and the edit fragment can
        // later be added or removed by tag.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry off the activity's back stack, including the bottom one, each time this
        // view is built.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_pop_therapy_action = (LinearLayout)view.findViewById(R.id.linear_pop_therapy_action);
        linear_select_delete = (LinearLayout)view.findViewById(R.id.linear_select_delete);
        linear_select_active = (LinearLayout)view.findViewById(R.id.linear_select_active);
        thin_acde_text = (ThineTextView)view.findViewById(R.id.thin_acde_text);

        linear_therapylist_preload = (LinearLayout)view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView)view.findViewById(R.id.image_therapylist_progress);
        // The background resource is set first so that getBackground returns the AnimationDrawable
        // the next line casts to.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        // The loader starts out visible and animating. Either the layout listener or a successful
        // fetch hides it.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress, therapy_animationDrawable);


        //initialzation for the session dialog
        relative_session_dialog = (RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);

        //initialization for the menu show and hide animation.
        animShow = AnimationUtils.loadAnimation( activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation( activity, R.anim.animation_hide);

        //get total therapy details from the api.
        getTherapyView();

        clickEvents();

        return view;
    }
    /**
     * Returns true when the back press was handled here. A visible edit fragment gets the first
     * chance, and if it declines it is removed with the show/hide animations. Otherwise the parent
     * is told to refresh and false is returned, so the caller handles back itself.
     */
    public boolean backPressed(){
        if(fragmentOwnerNETherapy!=null && fragmentOwnerNETherapy.isVisible()){
            if(fragmentOwnerNETherapy.backPressed()){
                return true;
            }else{
                // Looks up the edit fragment by the tag it was added under in the edit button's
                // handler.
                Fragment ft = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapy");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(ft).commit();
                return true;
            }
        }else{
            if(onOwnerTherapyUiUpdate!=null){
                onOwnerTherapyUiUpdate.onTherapyListUIupdate("update");
            }
            return false;
        }
    }
    /**
     * Backing list for the pricing table, shared with the adapter and refilled by getTherapyView.
     */
    private ArrayList<OwnerTherapyPricingDetailsModel.Data> ownerTherapyPricingDetailsModel;
    /**
     * Fetches the therapy asynchronously. A reply must pass three checks in order before the views
     * are filled: HTTP success, a session flag of "true", then a status flag of "true". Each
     * failed check shows the session dialog with its own title and text, and a failed session
     * check also sets sessionExpire.
     */
    public void getTherapyView(){
        OwnerTherapyApi ownerTherapyApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class);
        Call<OwnerTherapyPricingDetailsModel> call = ownerTherapyApi.getTherapyView(spa_id,therapy_id);
        call.enqueue(new Callback<OwnerTherapyPricingDetailsModel>() {
            @Override
            public void onResponse(Call<OwnerTherapyPricingDetailsModel> call, Response<OwnerTherapyPricingDetailsModel> response) {
                if(response.isSuccessful()){
                    // The flags arrive as strings and are compared with "true", so any other
                    // value, including "false", counts as a failed check.
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try {
                                //set therapy details
                                if(!response.body().getW_therapy_status().equals("null")){
                                    if(response.body().getW_therapy_status().equals("ACTIVE")){
                                        acdeTherapy = "1";
                                        //set the therapy action text
                                        thin_acde_text.setText("DEACTIVE");
                                        thin_therapy_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor_blue));
                                    }else if(response.body().getW_therapy_status().equals("DEACTIVE")){
                                        acdeTherapy = "2";
                                        thin_acde_text.setText("ACTIVE");
                                        thin_therapy_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor));
                                    }
                                    thin_therapy_status.setText(response.body().getW_therapy_status());
                                }
                                if(!response.body().getW_spa_name().equals("null")){
                                    thin_therapy_of.setText(response.body().getW_spa_name());
                                }
                                if(!response.body().getW_therapy_name().equals("null")){
                                    thin_therapy_name.setText(response.body().getW_therapy_name());
                                }
                                // The reply's rows replace the old contents of the shared list, so
                                // a repeat fetch after an edit leaves no earlier rows behind.
                                ownerTherapyPricingDetailsModel.clear();
                                ownerTherapyPricingDetailsAdapter.notifyDataSetChanged();
                                ownerTherapyPricingDetailsModel.addAll(response.body().data);
                                //hide progress bar
                                progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress, therapy_animationDrawable);
                            }catch (NullPointerException e){
                                // Any exception while filling the screen, such as one from a null
                                // body or field, is logged and the remaining steps are skipped.
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }
                        }else{
                            //status is false
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                                        thin_session_dialog_message,response.body().getMessage_W());
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }
                        }
                    }else{
                        try {
                            //user session time expire
                            sessionExpire = true;
                            // Marks the session as expired before showing the dialog, so the OK
                            // button takes the logout path.
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",
                                    thin_session_dialog_message,"Current Session Expire, Log out.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }
                    }
                }else{
                    try {
                        // A non-success HTTP reply shows the generic error text. Neither flag
                        // changes, so OK simply closes this screen.
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                                thin_session_dialog_message,"Somethings went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerTherapyPricingDetailsModel> call, Throwable t) {
                try {
                    // A network or conversion failure shows the same generic dialog as a
                    // non-success HTTP reply.
                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                            thin_session_dialog_message,"Somethings went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }
            }
        });
    }
    /**
     * Sends a status-change request with code acde. The click handlers use "1" to activate, "2" to
     * deactivate and "3" to delete. The reply goes through the same HTTP, session and status
     * checks as getTherapyView. On success, checkUserDelete is set so that OK closes this screen
     * and asks the parent to refresh.
     */
    public void acdeTherapy(String acde){
        OwnerTherapyApi ownerTherapyApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class);
        Call<StatusSessionModel> call = ownerTherapyApi.acdeTherapy(spa_id,therapy_id,acde);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_w().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            //status is true show success message
                            try {
                                //set check user delete to true for the ui update
                                checkUserDelete = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Success.",
                                        thin_session_dialog_message,response.body().getMessage_W());
                                // Keeps the spinner shown under the success dialog, since pressing
                                // OK then removes this fragment.
                                progress_delete.setVisibility(View.VISIBLE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }
                        }else{
                            //throw status false message
                            try {
                                // When the status is false, the server's own message is shown.
                                // checkUserDelete stays false, so OK closes the screen without
                                // asking the parent to refresh.
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                                        thin_session_dialog_message,response.body().getMessage_W());
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                            }
                        }
                    }else{
                        try {
                            //user session time expire
                            sessionExpire = true;
                            // Same session handling as in getTherapyView: the flag is set first,
                            // so OK logs out.
                            CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Session Expire",
                                    thin_session_dialog_message,"Current Session Expire, Log out.");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                        }
                    }
                }else{
                    //throw something went wrong
                    try {
                        // A non-success HTTP reply leaves both flags unchanged, so OK only closes
                        // the screen.
                        CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                                thin_session_dialog_message,"Somethings went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                //throw something went wrong
                try {
                    // A network or conversion failure shows the same generic dialog as a
                    // non-success HTTP reply.
                    CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Opps...!",
                            thin_session_dialog_message,"Somethings went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                }
            }
        });
    }
    //progress status visible
    public void progressStateVisible(LinearLayout linearProgress, ImageView imageProgress, AnimationDrawable animationDrawable){
        // Shows both the container and the image before starting the frame animation; the views
        // come in as parameters rather than being read from fields.
        linearProgress.setVisibility(View.VISIBLE);
        imageProgress.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }
    //progress status gone
    public void progressStateVisibleGone(LinearLayout linearProgress, ImageView imageProgress, AnimationDrawable animationDrawable){
        // Hides both views and stops the animation. Calling it again while they are already hidden
        // just repeats the same settings.
        linearProgress.setVisibility(View.GONE);
        imageProgress.setVisibility(View.GONE);
        animationDrawable.stop();
    }
    /**
     * Wires every button on the screen. It runs once from onCreateView after all the views are
     * found, since each handler reads fields assigned there.
     */
    public void clickEvents(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the parent to refresh, then removes this fragment by the tag
                // fragmentTherapyDetails, which must match the tag it was added under.
                if(onOwnerTherapyUiUpdate!=null){
                    onOwnerTherapyUiUpdate.onTherapyListUIupdate("update");
                }
                Fragment ft = getFragmentManager().findFragmentByTag("fragmentTherapyDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(ft).commit();
            }
        });
        linear_delete_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the action menu only when it is not already showing, so repeated taps do
                // not restart the show animation.
                if(linear_pop_therapy_action.getVisibility()!=View.VISIBLE){
                    linear_pop_therapy_action.setVisibility(View.VISIBLE);
                    linear_pop_therapy_action.startAnimation(animShow);
                }
            }
        });
        linear_select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the menu and swaps the delete icon for the spinner before sending code
                // "3"; the spinner stays up until a reply arrives.
                linear_pop_therapy_action.setVisibility(View.GONE);
                //show progressbar and hide delete icon.
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);
                //delete therapy (3)
                acdeTherapy("3");
            }
        });
        linear_select_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_pop_therapy_action.setVisibility(View.GONE);
                //show progressbar and hide delete icon.
                image_delete.setVisibility(View.GONE);
                progress_delete.setVisibility(View.VISIBLE);
                // Sends the opposite of the loaded status: "1" (active) sends "2" and "2"
                // (deactive) sends "1". When acdeTherapy is null, neither branch runs and no
                // request is made.
                if("1".equals(acdeTherapy)){
                    //deactivate therapy (2) when it is active
                    acdeTherapy("2");
                }else if("2".equals(acdeTherapy)){
                    //activate therapy (1) when it is deactive
                    acdeTherapy("1");
                }
            }
        });
        linear_edit_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the edit fragment the same two ids, then places it in
                // frame_therapy_details under the tag that backPressed looks up.
                Bundle bundle = new Bundle();
                bundle.putString("therapy_id",therapy_id);
                bundle.putString("spa_id",spa_id);
                fragmentOwnerNETherapy.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).replace(R.id.frame_therapy_details, fragmentOwnerNETherapy,
                        "fragmentOwnerNETherapy").commit();
            }
        });
        // A tap on the menu area outside its two choices hides the menu without taking any action.
        linear_pop_therapy_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linear_pop_therapy_action.getVisibility()==View.VISIBLE){
                    linear_pop_therapy_action.setVisibility(View.GONE);
                }
            }
        });
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the session has not expired, OK closes this fragment in both branches;
                // after a successful action the parent is first told to refresh. The dialog is
                // hidden afterwards.
                if(sessionExpire == false){
                    //if current user session is not expire hide session dialog box
                    if(checkUserDelete){
                        if(onOwnerTherapyUiUpdate!=null){
                            onOwnerTherapyUiUpdate.onTherapyListUIupdate("update");
                        }
                        Fragment ft = getFragmentManager().findFragmentByTag("fragmentTherapyDetails");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(ft).commit();
                    }else{
                        Fragment ft = getFragmentManager().findFragmentByTag("fragmentTherapyDetails");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(ft).commit();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }
                }else if(sessionExpire == true){
                    //if user session is finished logout to current user
                    try {
                        // Logs out only when the stored login flag says a user is signed in. The
                        // dialog is hidden either way, while this fragment stays in place.
                        if(preferencesFile.getLogin()){
                            //if there is loged in user then logout that user.
                            LogoutWithService.LogoutFromService(activity,preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentTherapyDetails");
                    }
                }
            }
        });
    }
    //update ui from the fragment edit therapy
    @Override
    public void DetailsTherapyUpdateUi(String UpdateUiStatus) {
        // Called by the edit fragment after it changes the therapy. The argument is ignored; the
        // refetch refills the header and the pricing rows.
        getTherapyView();
    }
    //initialize the interface method
    @Override
    public void onAttach(Context mContext) {
        // Finds the parent list fragment by the tag fragmentOwnerTherapy. When no fragment has
        // that tag, casting null gives null. When it has another type, the ClassCastException is
        // logged and the assignment is skipped.
        super.onAttach(mContext);
        final Fragment parentFragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapy");
        try {
            onOwnerTherapyUiUpdate = (onOwnerTherapyUiUpdate) parentFragment;
        } catch (ClassCastException e) {
            Log.d("Exception", "FROM FragmentTherapyDetails");
        }
    }
}
