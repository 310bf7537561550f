/*
 * Shows a spa's member list one page at a time. It fetches each page from the server and offers
 * previous and next arrows, pull-to-refresh and a detail pane for a tapped member. onCreateView
 * binds the views and listeners, then schedules getMembersList 500 ms later. Each response or
 * failure either refills or clears the shared memberListModel list, shows or hides the error
 * panel, and calls checkPageArrow, which sets the arrow state from pageno and totalPage. The arrow
 * handlers, updateLay, onActivityResult and the network callback all read and write the same
 * paging fields. backPressed lets a caller send the back key to the detail pane first.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Activity.ManagerMemberActivity;
import com.teldavex.walloon.Adapter.MemberListAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.MemberListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists members page by page and hosts FragmentMemberDetails in the frame_member_detail container
 * when a row is tapped.
 */
public class FragmentViewMember extends Fragment {
    private LinearLayout linear_close, linear_new_member;
    private Activity activity;
    //Progress
    private Handler handler;
    private LinearLayout linear_therapylist_preload, linear_therapy_error;
    private ImageView image_therapylist_progress, image_therapy_image;
    private AnimationDrawable therapy_animationDrawable;
    private ThineTextView thin_therapy_error;

    private RecyclerView recycler_therapy_table;
    private PreferencesFile preferencesFile;
    /**
     * Set true when getMembersList enqueues a request. Reset to false at the end of onResponse and
     * in updateLay; onFailure does not reset it.
     */
    private boolean isLoading = false;
    /**
     * Assigned only when the stored login flag is true. Otherwise it stays null and is passed to
     * getMemberList as null.
     */
    private String spa_id;
    private SwipeRefreshLayout swipe_owner_therapy;
    /**
     * The same list object the adapter holds. It is always changed in place with clear and addAll,
     * so assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<MemberListModel.Data> memberListModel;
    private LinearLayout  linear_page_left, linear_page_right;
    private TextView text_page_out_of;
    /**
     * One-based page counters. pageno is sent to the server as a string, and totalPage is parsed
     * from the response's page field.
     */
    private int pageno = 1, totalPage = 1;
    private ImageView image_page_left, image_page_right;
    private MemberListAdapter memberListAdapter;
    /**
     * Records which arrow was pressed last. updateLay resets it to RIGHT.
     */
    private String arrowClicked = "RIGHT";
    /**
     * One instance, created in onCreateView and reused for every tapped row with fresh arguments.
     */
    private FragmentMemberDetails fragmentMemberDetails;
    private FragmentManager fragmentManager;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment system add the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_view_member,container,false);
        this.activity = getActivity();
        preferencesFile = new PreferencesFile(getActivity());

        // spa_id is read only for a logged-in user.
        if(preferencesFile.getLogin()){
            spa_id = preferencesFile.getsingle_spa_id();
        }
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        swipe_owner_therapy = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_therapy);

        linear_new_member = (LinearLayout) view.findViewById(R.id.linear_new_member);
        text_page_out_of = (TextView) view.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout) view.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout) view.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView) view.findViewById(R.id.image_page_left);
        image_page_right = (ImageView) view.findViewById(R.id.image_page_right);

        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // The background must be set first. The cast below only works if the
        // prograss_color_animation resource inflates to an AnimationDrawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // Shows the preloader at once, so the screen is not blank during the delayed first fetch.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);

        memberListModel = new ArrayList<>();
        recycler_therapy_table = (RecyclerView) view.findViewById(R.id.recycler_therapy_table);
        // The adapter and this fragment share memberListModel, so notifyDataSetChanged after each
        // edit is enough to redraw the rows.
        memberListAdapter = new MemberListAdapter(activity,memberListModel);
        RecyclerView.LayoutManager newEventLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(newEventLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(memberListAdapter);
        // With nested scrolling disabled, the list does not pass scroll gestures on to a scrolling
        // parent.
        recycler_therapy_table.setNestedScrollingEnabled(false);

        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity,
                recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes into memberListModel. The two ids travel to the detail fragment
                // as arguments under these keys.
                bundle.putString("membership_package_id", memberListModel.get(position).getW_member_latest_package());
                bundle.putString("member_id", memberListModel.get(position).getW_member_id());
                fragmentMemberDetails.setArguments(bundle);
                // The tag "fragmentMemberDetails" is the one backPressed uses to find and remove
                // this pane. replace swaps out whatever is already in frame_member_detail.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_member_detail, fragmentMemberDetails, "fragmentMemberDetails").commit();

            }
                    @Override
                    public void onLongClick(View view, int position) {
                        }
                }));
        // Runs on every layout pass. It acts only when rows exist and the preloader is still
        // visible, so the preloader goes away once a successful page has been laid out.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_therapy_table.getChildCount() > 0
                        && linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    errorStatesVisibleGone(linear_therapy_error);
                }
            }
        });
        fragmentMemberDetails = new FragmentMemberDetails();
        // Pane transactions go through the activity's fragment manager, not this fragment's own.
        fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        clickEvent();
        // The first fetch starts 500 ms after the view is built, with the preloader already
        // running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMembersList();
            }
        },500);
        getSwipeLayout();
        return view;
    }

    /**
     * Returns true when the detail pane is visible, whether the pane handled the key itself or was
     * removed here. Returns false when no pane is shown, so the caller can handle the key. The
     * pane is found through getFragmentManager but removed through the activity's manager.
     */
    public boolean backPressed(){
        if(fragmentMemberDetails != null && fragmentMemberDetails.isVisible()){
            boolean isBackPressEventHandled = fragmentMemberDetails.backPressed();
            if(!isBackPressEventHandled){
                Fragment fragMember = getFragmentManager()
                        .findFragmentByTag("fragmentMemberDetails");
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragMember).commit();
                return true;
            }else{
                return true;
            }
        }else
            return false;
    }
    /**
     * Shows the given container and progress image and starts the frame animation. It makes no
     * check that the animation is already running.
     */
    public void progressStateVisible(LinearLayout linearLayout, ImageView progressImage, AnimationDrawable animation)
    {
        linearLayout.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        animation.start();
    }
    /**
     * The reverse of progressStateVisible: hides both views and stops the animation.
     */
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView progressImage, AnimationDrawable animation)
    {
        linearLayout.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        animation.stop();
    }
    /**
     * Only changes visibility. The message and image in the panel are set by the caller.
     */
    public void errorStatesVisible(LinearLayout linearLayout)
    {
        linearLayout.setVisibility(View.VISIBLE);
    }
    public void errorStatesVisibleGone(LinearLayout linearLayout)
    {
        linearLayout.setVisibility(View.GONE);
    }
    /**
     * Looks up a drawable id by resource name in this package. getIdentifier returns 0 when no
     * such drawable exists.
     */
    public static int getImageFromDrawable(Activity activity, String imageName){
        int imageID = activity.getResources().
                getIdentifier(imageName, "drawable",
                        activity.getPackageName());
        return imageID;
    }public void getSwipeLayout() {
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }
    /**
     * Goes back to page 1 and fetches again. Used by swipe-to-refresh and after a member is added.
     * setRefreshing(false) runs right after the request is enqueued, so the swipe spinner stops
     * before the response arrives while the preloader covers the wait.
     */
    public void updateLay(){
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        // Refetches only once the list and adapter exist, which onCreateView sets up.
        if(memberListModel != null && memberListAdapter != null) {
                    try {
                        totalPage = 1;
                        pageno = 1;
                        isLoading = false;
                        arrowClicked = "RIGHT";
                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        getMembersList();
                        swipe_owner_therapy.setRefreshing(false);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    }
        }
    }
    /**
     * Enqueues an async request for spa_id and the current pageno. Retrofit on Android runs the
     * callback on the main thread, so it can touch views directly. All outcomes end in
     * checkPageArrow so the arrows match pageno and totalPage.
     */
    public void getMembersList(){
        try {
            isLoading = true;
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class).getMemberList(spa_id, String.valueOf(pageno)).enqueue(new Callback<MemberListModel>() {
                @Override
                public void onResponse(Call<MemberListModel> call, Response<MemberListModel> response) {
                    if(response.isSuccessful()){
                        // Checks in order: the session flag, then the status flag, then whether
                        // data is empty. Each flag is compared with the string "true", not a
                        // boolean.
                        if(response.body().getSession_W().equals("true")){
                            if(response.body().getStatus_W().equals("true")){
                                if(!response.body().data.isEmpty()){
                                    try {
                                        // If the page field does not parse, totalPage keeps its
                                        // previous value. Example: page "3" gives totalPage 3, and
                                        // on page 2 the label reads "2 - 3".
                                        totalPage =  Integer.parseInt(response.body().getPage());
                                    } catch (Exception e) {
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }

                                    try {

                                        Log.d("PAGENUMBER", String.valueOf(pageno));
                                        text_page_out_of.setText(String.valueOf(pageno)+ " - " +String.valueOf(totalPage));
                                        // Both arrows are disabled first. checkPageArrow then
                                        // re-enables only those that pageno and totalPage allow.
                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();

                                        // Replaces the rows in place with the new page.
                                        memberListModel.clear();
                                        memberListModel.addAll(response.body().data);
                                        memberListAdapter.notifyDataSetChanged();
                                        // The preloader is not hidden here. The global layout
                                        // listener hides it once the new rows are laid out.
                                        errorStatesVisibleGone(linear_therapy_error);
                                        Log.d("onResponse", "DATA ON THERAPY FRAG");
                                        swipe_owner_therapy.setRefreshing(false);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    }
                                }else{
                                    // A successful call with no rows: shows the no_data_available
                                    // image and the server's message, and clears the list.
                                    try {
                                        Glide.with(activity)
                                                .load(getImageFromDrawable(activity, "no_data_available"))
                                                .into(image_therapy_image);
                                    }catch(Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentViewMember");
                                    }
                                    try {
                                        memberListModel.clear();
                                        memberListAdapter.notifyDataSetChanged();
                                        thin_therapy_error.setText(response.body().getMessage_W());
                                        errorStatesVisible(linear_therapy_error);
                                        Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                        swipe_owner_therapy.setRefreshing(false);
                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();
                                        // With no rows to lay out, the layout listener will not
                                        // fire its branch, so the preloader is hidden here.
                                        if(linear_therapylist_preload.getVisibility() == View.VISIBLE)
                                        {
                                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                        }
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                    }

                                }
                            }else{
                                // The status flag is not "true": same clearing as the empty case,
                                // using the server's message.
                                try {
                                    Glide.with(activity)
                                            .load(getImageFromDrawable(activity, "no_data_available"))
                                            .into(image_therapy_image);
                                }catch(Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentViewMember");
                                }
                                try {
                                    memberListModel.clear();
                                    memberListAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_therapy_error);
                                    swipe_owner_therapy.setRefreshing(false);
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    if(linear_therapylist_preload.getVisibility() == View.VISIBLE)
                                    {
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                                }
                            }
                        }else{
                            // The session flag is not "true". Unlike the other error paths, no
                            // image is loaded, so image_therapy_image keeps whatever it showed
                            // before.
                            Log.d("onResponse", "SESSION ON THERAPY FRAG");
                            try {
                                memberListModel.clear();
                                memberListAdapter.notifyDataSetChanged();
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                swipe_owner_therapy.setRefreshing(false);
                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();
                                if(linear_therapylist_preload.getVisibility() == View.VISIBLE)
                                {
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                }
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentViewMember");
                            }
                        }

                    }else{
                        // A non-2xx HTTP response: shows a fixed message instead of reading the
                        // body.
                        try {
                            Glide.with(activity)
                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                    .into(image_therapy_image);
                        }catch(Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentViewMember");
                        }
                        try {
                            memberListModel.clear();
                            memberListAdapter.notifyDataSetChanged();
                            Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                            thin_therapy_error.setText("No data available for selected spa or selected date.");
                            errorStatesVisible(linear_therapy_error);
                            swipe_owner_therapy.setRefreshing(false);
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            checkPageArrow();
                            if(linear_therapylist_preload.getVisibility() == View.VISIBLE)
                            {
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                        }
                    }
                    // Reached after every onResponse branch, because each inner block catches its
                    // own exceptions.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<MemberListModel> call, Throwable t) {
                    // These two calls sit outside any try, unlike the other steps in this
                    // callback.
                    memberListModel.clear();
                    memberListAdapter.notifyDataSetChanged();
                    try {
                        // Network or parse failure: loads the somthing_went_wrong drawable by
                        // name.
                        Glide.with(activity)
                                .load(getImageFromDrawable(activity, "somthing_went_wrong"))
                                .into(image_therapy_image);
                    }catch(Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentViewMember");
                    }
                    try {
                        thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_therapy.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if(linear_therapylist_preload.getVisibility() == View.VISIBLE)
                        {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");
                    }
                }
            });
        }catch(Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment VIEWMWMBER");
        }
    }
    /**
     * Request code 5 matches the startActivityForResult call in clickEvent. With RESULT_OK the
     * list goes back to page 1 and is fetched again.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5) {
            if (resultCode == activity.RESULT_OK) {
                updateLay();
                // Logs the fragName extra from the returned intent.
                Log.d("MAROKURKURYO", data.getStringExtra("fragName"));
            }
        }
    }//onActivityResult
    /**
     * Wires the close button, the new-member button and both page arrows.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the fragment tagged "fragmentViewMember" from this fragment's manager
                // through the activity's manager.
                Fragment fragMember = getFragmentManager()
                        .findFragmentByTag("fragmentViewMember");
                fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragMember).commit();
            }
        });
        linear_new_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent(getActivity(), ManagerMemberActivity.class);
                // Launches the member screen for a result, handled in onActivityResult.
                startActivityForResult(resultIntent, 5);
            }
        });
        // Acts only while the arrow is clickable, which checkPageArrow decides after each
        // response.
        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_therapylist_preload != null && image_therapylist_progress !=null && therapy_animationDrawable != null
                        && handler != null && linear_page_left.isClickable()){
                    arrowClicked = "LEFT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                    // Clearing the rows before the fetch shows an empty list behind the preloader.
                    memberListModel.clear();
                    memberListAdapter.notifyDataSetChanged();

                    // pageno never drops below 1. Example: pageno 3, totalPage 5 gives 2. pageno 1
                    // stays 1.
                    if (pageno<=totalPage){
                        if(pageno != 1){
                            pageno = pageno - 1;
                        }
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    // Waits 500 ms, then disables both arrows and fetches the new page.
                    // checkPageArrow enables them again from the response.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getMembersList();
                        }
                    }, 500);
                }
            }
        });

        // Same flow as the left arrow, but moves forward.
        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_therapylist_preload != null && image_therapylist_progress !=null && therapy_animationDrawable != null
                        && handler != null && linear_page_right.isClickable()){
                    arrowClicked = "RIGHT";
                    progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

                    memberListModel.clear();
                    memberListAdapter.notifyDataSetChanged();

                    // Increments while pageno is not past totalPage. Example: pageno 2, totalPage
                    // 3 gives 3, and checkPageArrow then disables this arrow because pageno equals
                    // totalPage.
                    if (pageno<=totalPage){
                        pageno = pageno + 1;
                        Log.d("PAGENUMBER", String.valueOf(pageno));
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getMembersList();
                        }
                    }, 500);
                }
            }
        });
    }//click event
    /**
     * Sets each arrow from the page counters. The right arrow is dimmed and disabled when pageno
     * equals totalPage, and the left one when pageno is 1. Example: totalPage 1 on page 1 disables
     * both. On page 2 of 4, both are enabled with the colored drawables.
     */
    public void checkPageArrow(){
        if(pageno == totalPage){
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        }else{
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowrightcolor));
        }

        // This check is independent of the right-arrow check above, so both arrows can be disabled
        // together.
        if(pageno == 1){
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleft));
        }else{
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));
        }
    }
}
