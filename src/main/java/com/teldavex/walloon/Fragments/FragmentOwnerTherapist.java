/*
 * Lists the owner's therapists fetched through OwnerTherapistApi. The user can filter them by
 * name, refresh by swiping, open a therapist's details or open the new-therapist screen, and an
 * expired session is handled with a dialog inside the layout. Two lists are shared across the
 * methods: ownerTherpistListModels holds the full server result, and ownerTherpistListModelsfilter
 * is the instance the adapter draws, so each change to it is followed by notifyDataSetChanged.
 * onCreateView shows the loading animation and schedules getTherapistList. updateLay clears both
 * lists and requests again, and it is reached from the swipe gesture and from both child-fragment
 * callbacks.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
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
import android.widget.EditText;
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
import com.teldavex.walloon.Adapter.OwnerTherapistListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerTherapistApi;
import com.teldavex.walloon.Model.OwnerTherapistListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing both child callback interfaces lets FragmentTherapistDetails and
 * FragmentOwnerNETherapist trigger a reload here; both callbacks ignore their message and call
 * updateLay.
 */
public class FragmentOwnerTherapist extends Fragment implements FragmentTherapistDetails.onOwnerTherapistUiUpdate, FragmentOwnerNETherapist.onTherapistsListUpdateFromNETHERAPIST{

    /*
     * initialize objects
     * */

    private Activity activity;
    /**
     * Read in the session-dialog OK handler to decide whether a logout request is needed.
     */
    private PreferencesFile preferencesFile;
    /**
     * Created once in onCreateView and reused for every row tap; each tap replaces its arguments
     * before it is shown.
     */
    private FragmentTherapistDetails fragmentTherapistDetails;
    /**
     * Replaced by a fresh instance on each tap of linear_new_therapist, so BackPressed checks the
     * most recently shown one.
     */
    private FragmentOwnerNETherapist fragmentOwnerNETherapist;
    private FragmentManager fragmentManager;
    private SwipeRefreshLayout swipe_owner_therapy;
    private LinearLayout linear_close, linear_new_therapist;
    private RecyclerView recycler_therapist_list;
    /**
     * Full, unfiltered result of the last successful request; the search watcher reads from it and
     * does not change it.
     */
    private ArrayList<OwnerTherapistListModel.Data> ownerTherpistListModels;
    /**
     * Passed to the adapter as its backing list, so it must be changed in place with clear and
     * addAll rather than reassigned, or the adapter would keep drawing the old list.
     */
    private ArrayList<OwnerTherapistListModel.Data> ownerTherpistListModelsfilter;
    private EditText edit_therapist_search;
    private OwnerTherapistListAdapter ownerTherapistListAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout linear_therapylist_preload;
    private ImageView  image_therapylist_progress;
    /**
     * Main-thread handler created in onCreateView, used only for the delayed first request.
     */
    private Handler handler;
    /**
     * Frame animation taken from the background of image_therapylist_progress; it is started and
     * stopped together with the preload overlay.
     */
    private AnimationDrawable therapy_animationDrawable;
    private LinearLayout linear_therapy_error;
    private ThineTextView  thin_therapy_error;
    private ImageView image_therapy_image;
    /*
    * SesstionDialogue
    * */
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set to true only when the server reports the session as not "true", and not reset afterwards
     * in this class, so once set every later OK tap takes the logout branch.
     */
    private boolean sessionExpire = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_therapist, container, false);
        // activity is captured here and used by the adapter, the Retrofit adapter, Glide and
        // resource lookups, so everything below assumes the fragment is attached.
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);

        swipe_owner_therapy = (SwipeRefreshLayout)view.findViewById(R.id.swipe_owner_therapy);
        linear_close = (LinearLayout)view.findViewById(R.id.linear_close);
        linear_new_therapist = (LinearLayout)view.findViewById(R.id.linear_new_therapist);
        edit_therapist_search =(EditText)view.findViewById(R.id.edit_therapist_search);
        linear_therapy_error = (LinearLayout)view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout)view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView)view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView)view.findViewById(R.id.image_therapylist_progress);
        // The background must be set before it is read back into therapy_animationDrawable; the
        // cast there holds only because this resource is an animation drawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView)view.findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable = (AnimationDrawable)image_therapylist_progress.getBackground();

        handler = new Handler();

        // The loader is shown before any request is made; the success path of getTherapistList
        // does not hide it directly and leaves that to the global layout listener below.
        progressStateVisible(linear_therapylist_preload
                ,image_therapylist_progress
                ,therapy_animationDrawable);

        ownerTherpistListModels = new ArrayList<>();
        ownerTherpistListModelsfilter = new ArrayList<>();
        recycler_therapist_list = (RecyclerView)view.findViewById(R.id.recycler_therapist_list);
        // The adapter receives the filter list, not the full list, so search results and row taps
        // both refer to ownerTherpistListModelsfilter.
        ownerTherapistListAdapter = new OwnerTherapistListAdapter(activity,ownerTherpistListModelsfilter);
        layoutManager = new LinearLayoutManager(activity);
        recycler_therapist_list.setLayoutManager(layoutManager);
        recycler_therapist_list.setItemAnimator(new DefaultItemAnimator());
        recycler_therapist_list.setAdapter(ownerTherapistListAdapter);
        recycler_therapist_list.setNestedScrollingEnabled(false);

        recycler_therapist_list.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_therapist_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Bundle bundle = new Bundle();
                // position indexes the displayed filtered list, so after a search narrows the list
                // to two rows, tapping the second row opens the second match rather than the
                // second therapist overall.
                bundle.putString("therapist_id",ownerTherpistListModelsfilter.get(position).getW_therapist_id());
                bundle.putString("spa_id",ownerTherpistListModelsfilter.get(position).getW_spa_id());

                // The shared details fragment gets new arguments on each tap and replaces whatever
                // is in frame_owner_therapist, under the tag that BackPressed looks up.
                fragmentTherapistDetails.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).
                        replace(R.id.frame_owner_therapist,fragmentTherapistDetails, "fragmentTherapistDetails").commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass; once the recycler has at least one child while the loader is
        // still visible, it hides both the loader and the error panel. This is the only place the
        // loader is hidden after a successful, non-empty response.
        recycler_therapist_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_therapist_list.getChildCount() > 0){
                    if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                        progressStateVisibleGone(linear_therapylist_preload
                                ,image_therapylist_progress
                                ,therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);

                    }
                }
            }
        });

        /*
        * objects of fragment
        * */
        fragmentTherapistDetails = new FragmentTherapistDetails();
        fragmentOwnerNETherapist = new FragmentOwnerNETherapist();
        // Navigation transactions and removals in this class go through the activity's support
        // manager, not a child manager of this fragment.
        fragmentManager =  getActivity().getSupportFragmentManager();

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the activity's whole back
        // stack each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

        /*
        * Session Dialog
        * */
        relative_session_dialog = (RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);

        /*
        * add edit text change listener
        * */

        edit_therapist_search.addTextChangedListener(textWatcherTherapistName);

        /*
         * call events all click events
         * */
        clickEvents();

        /*
         * load therapist list after a short delay
         * */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTherapistList();
            }
        }, 500);

        /*
         * call swipe layout
         * */
        getSwipeLayout();

        return view;
    }

    /*
     * call user interface update listener
     * used : FragmentTherapistDetails.java
     * */
    @Override
    public void onTherapistListUIupdate(String message) {
        // The message is not used; any update reported by the details screen triggers a full
        // reload.
        updateLay();
    }

    /*
     * call user interface update listener
     * used : FragmentOwnerNETherapist.java
     * */
    @Override
    public void therapistListupdate(String message) {
        // Same reload as the details callback, reached when the new-therapist screen reports a
        // change.
        updateLay();
    }


    /*
     * get back fragment
     * */
    public boolean BackPressed()
    {
        // Returns true whenever a child screen is visible, meaning back was handled here: either
        // the child consumed it, or the child is removed by its tag. Returns false only when
        // neither child is visible, so the host handles back itself.
        if(fragmentTherapistDetails != null && fragmentTherapistDetails.isVisible()){

            if (fragmentTherapistDetails.backPressed()) {
                return true;

            }else{
                // The tag matches the one given in the row-tap transaction; the new-therapist
                // branch below relies likewise on the tag used in clickEvents.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentTherapistDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }

        }else if(fragmentOwnerNETherapist != null && fragmentOwnerNETherapist.isVisible()){

            if (fragmentOwnerNETherapist.backPressed()) {
                return true;
            }else{
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapist");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
                return true;
            }

        }else{

            return false;
        }


    }

    /*TextWatcher
     * Search data using Textwacher from list
     * used A-List
     * */
    TextWatcher textWatcherTherapistName = new TextWatcher() {
        // Scratch list of matches kept between callbacks: filled in onTextChanged and copied into
        // the displayed list in afterTextChanged.
        ArrayList<OwnerTherapistListModel.Data> list = new ArrayList<>();
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The displayed list is emptied first, so afterTextChanged starts from nothing
            // whichever branch it takes.
            ownerTherpistListModelsfilter.clear();
            ownerTherapistListAdapter.notifyDataSetChanged();

            String searchString = edit_therapist_search.getText().toString();

            if (searchString.length()>0){
                // Earlier matches are dropped before each scan so results from the previous
                // keystroke do not pile up.
                list.clear();
                for(OwnerTherapistListModel.Data myClass : ownerTherpistListModels){

                    // Case-insensitive substring match: typing "AN" keeps "Anna" and "Dean" but
                    // drops "Mira".
                    if(myClass.getW_therapist_name().toLowerCase().contains(searchString.toLowerCase())) {
                        Log.d( "TherapistSearch3 : ", myClass.getW_therapist_name());
                        list.add(myClass);
                    }
                }
            }else {
                list.clear();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // A non-empty query shows only the matches; clearing the box restores the full list,
            // so erasing "an" back to "" brings every therapist back.
            if (s.length()>0){
                ownerTherpistListModelsfilter.addAll(list);
                ownerTherapistListAdapter.notifyDataSetChanged();
            }else {
                ownerTherpistListModelsfilter.clear();
                ownerTherpistListModelsfilter.addAll(ownerTherpistListModels);
                ownerTherapistListAdapter.notifyDataSetChanged();
            }
        }
    };

    
    /**
     * getTherapistList
     *  <p>
     * used A-List :  <a ref="#">FragmentOwnerTherapist.java</a>
     *  */
    public void getTherapistList(){

        // Sends the list request asynchronously and checks the reply in nested order: HTTP
        // success, then the session flag, then the status flag, then non-empty data. Each branch
        // other than the success and session-expired ones clears both lists, loads an image and
        // message into the error panel and stops the loader.
        try{
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapistApi.class).getTherapistList().enqueue(new Callback<OwnerTherapistListModel>() {
                @Override
                public void onResponse(Call<OwnerTherapistListModel> call, Response<OwnerTherapistListModel> response) {

                    if(response.isSuccessful()){

                        // Both flags are strings compared with "true"; any other value, including
                        // "false", takes the else branch.
                        if(response.body().getSession_W().equals("true")){
                            if(response.body().getStatus_W().equals("true")){

                                if(response.body().data != null && response.body().data.size() > 0){


                                    try {

                                        // Only the full list is cleared here while the displayed
                                        // list is appended to, so callers must have emptied it
                                        // first, as updateLay does and as it is at first load.
                                        ownerTherpistListModels.clear();
                                        ownerTherpistListModels.addAll(response.body().data);

                                        ownerTherpistListModelsfilter.addAll(response.body().data);
                                        ownerTherapistListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse","STATUS TRU MANAGER LIST");
                                        // The loader is left running here; the layout listener in
                                        // onCreateView stops it once rows are drawn.
                                        errorStatesVisibleGone(linear_therapy_error);

                                    }catch(NullPointerException e){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                                    }catch(IllegalStateException e){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                                    }catch(Exception e){
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                                    }

                                }else {
                                    // Reached when the status is "true" but data is null or empty;
                                    // the server's own message is shown.
                                    Log.d("onResponse","DAATA FALSE MANAGER LIST");

                                    try{
                                        // getImageFromDrawable resolves the drawable by name at
                                        // runtime; a Glide failure is only logged and the error
                                        // text is still shown.
                                        Glide.with((Activity)activity)
                                                .load(getImageFromDrawable(activity, "no_data_available"))
                                                .into(image_therapy_image);

                                    }catch(Exception e){
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapist");
                                    }

                                    ownerTherpistListModels.clear();
                                    ownerTherpistListModelsfilter.clear();
                                    ownerTherapistListAdapter.notifyDataSetChanged();

                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_therapy_error);
                                    progressStateVisibleGone(linear_therapylist_preload
                                            ,image_therapylist_progress
                                            ,therapy_animationDrawable);
                                }
                            }else{


                                // Status flag not "true": the same error display as for empty
                                // data, again with the server's message.
                                try{
                                    Glide.with((Activity)activity)
                                            .load(getImageFromDrawable(activity, "no_data_available"))
                                            .into(image_therapy_image);

                                }catch(Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapist");
                                }

                                ownerTherpistListModels.clear();
                                ownerTherpistListModelsfilter.clear();
                                ownerTherapistListAdapter.notifyDataSetChanged();
                                Log.d("onResponse","STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                progressStateVisibleGone(linear_therapylist_preload
                                        ,image_therapylist_progress
                                        ,therapy_animationDrawable);
                            }
                        }else{

                            // A session flag other than "true" leaves the lists and the loader
                            // untouched and only opens the session dialog; the OK handler in
                            // clickEvents then logs out.
                            sessionExpire = true;
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog
                                        ,text_session_dialog_title
                                        ,"Session Expire"
                                        ,thin_session_dialog_message
                                        ,"Current Session Expire, Log out.");

                            }catch(Exception e){
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapist");
                            }
                            Log.d("onResponse","SESSION FALSE MANAGER LIST");
                        }
                    }else{

                        try{
                            Glide.with((Activity)activity)
                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                    .into(image_therapy_image);

                        }catch(Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapist");
                        }
                        ownerTherpistListModels.clear();
                        ownerTherpistListModelsfilter.clear();
                        ownerTherapistListAdapter.notifyDataSetChanged();

                        // A non-2xx HTTP response uses a fixed message instead of one taken from
                        // the body.
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        progressStateVisibleGone(linear_therapylist_preload
                                ,image_therapylist_progress
                                ,therapy_animationDrawable);

                        Log.d("onResponse","NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<OwnerTherapistListModel> call, Throwable t) {
                    // Retrofit calls onFailure for network errors and for responses that cannot be
                    // converted, so both end in the generic message below.
                    Log.d("onResponse","onFailure MANAGER LIST");

                    try{
                        Glide.with((Activity)activity)
                                .load(getImageFromDrawable(activity, "somthing_went_wrong"))
                                .into(image_therapy_image);

                    }catch(Exception e){
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerTherapist");
                    }

                    ownerTherpistListModels.clear();
                    ownerTherpistListModelsfilter.clear();
                    ownerTherapistListAdapter.notifyDataSetChanged();

                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    progressStateVisibleGone(linear_therapylist_preload
                            ,image_therapylist_progress
                            ,therapy_animationDrawable);
                }
            });

        }catch (Exception e){
            // Only exceptions raised while building or enqueuing the call are caught here; errors
            // thrown inside the callbacks run later and are not caught by this block.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OWNERTHERAPIST");
        }

    }

    /*
     * Edit fields loader start
     * */
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable){
        // Overlay and image are shown together and the frame animation started;
        // progressStateVisibleGone reverses all three.
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /*
     * Edit fields loader end
     * */
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable){
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linearLayout){
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearLayout){
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * method is used for InitializeSwipeLayout
     * <p>
     * used A-List :  <a ref="#">FragmentOwnerTherapist.java</a>
     */
    public void getSwipeLayout(){


        // A pull gesture runs the same reload as the child callbacks.
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updateLay();
            }
        });

    }

    /*
     * method used for refresh data
     * updateLay
     * used : FragmentOwnerTherapist.java
     * */
    public void updateLay(){

        // The loader is shown first, so it stays visible even if the null checks below skip the
        // reload.
        progressStateVisible(linear_therapylist_preload
                ,image_therapylist_progress
                ,therapy_animationDrawable);


        // These checks guard against calls before onCreateView has built the lists and the
        // adapter.
        if(ownerTherpistListModels != null && ownerTherpistListModelsfilter != null){
            if(ownerTherapistListAdapter != null){

                try{
                    ownerTherpistListModels.clear();
                    ownerTherpistListModelsfilter.clear();
                    ownerTherapistListAdapter.notifyDataSetChanged();
                    progressStateVisible(linear_therapylist_preload
                            ,image_therapylist_progress
                            ,therapy_animationDrawable);
                    getTherapistList();
                    // The swipe spinner is stopped right after enqueueing, not when the reply
                    // arrives; from then on the preload overlay shows progress.
                    swipe_owner_therapy.setRefreshing(false);

                }catch(NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                }catch(IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                }catch(Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                }

            }
        }
    }


    /*
     * get drawable image using file name
     * */
    public static int getImageFromDrawable(Activity activity, String drawableName){
        // getIdentifier returns 0 when no drawable with that name exists in the app's package.
        return activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
    }


    /*
    * clickEvents
    * */
    public void clickEvents(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes this fragment itself, found by the tag "fragmentOwnerTherapist" that the
                // host must have used when adding it.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerTherapist");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
            }
        });

        linear_new_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new instance on each tap means the new-therapist screen starts without state
                // from a previous visit.
                fragmentOwnerNETherapist = new FragmentOwnerNETherapist();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).
                        replace(R.id.frame_owner_therapist,fragmentOwnerNETherapist, "fragmentOwnerNETherapist").commit();

            }
        });

        /*
        * Session Expire Click Event
        * */
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an expired session the button only hides the dialog; after expiry it
                // first logs out if the preferences still report a login, then hides the dialog.
                if(!sessionExpire){

                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    }catch(NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }catch(IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }catch(Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }
                }
                else{

                    try{
                        if(preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    }catch(NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }catch(IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }catch(Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerTherapist");
                    }
                }
            }
        });


    }



}
