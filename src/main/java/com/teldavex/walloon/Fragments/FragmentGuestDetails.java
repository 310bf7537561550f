/*
 * Shows one guest's details and a paged list of that guest's therapies, both fetched from a server
 * for the stored spa id and the guest id passed in the arguments. onCreateView binds the views,
 * starts a loading animation, wires the list to a shared backing list, and schedules the first
 * fetch of page one. getTherapyList asks for page pageno; its callback fills the header on page
 * one, replaces the list rows, shows a "page - total" label and calls checkPageArrow to enable or
 * grey out the arrows. The arrow handlers move pageno and fetch again, and swipe-to-refresh resets
 * to page one. The loader is hidden by the callback's error paths or, after a success, by a layout
 * listener once rows appear.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.GuestTherapyListAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerTherapyList;
import com.teldavex.walloon.Model.GuestTherapyListDetailsModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that expects a "w_guest_id" string argument and a login in PreferencesFile; without
 * them guest_id or spa_id stays null and is sent as is.
 */
public class FragmentGuestDetails extends Fragment {

    private LinearLayout linear_close,linear_therapy_error,linear_therapylist_preload,linear_page_left,linear_page_right;
    private SwipeRefreshLayout swipe_owner_therapy;
    private PreferencesFile preferencesFile;
    private ThineTextView thin_guest_name,thin_guest_contact,thin_total_therapy
            ,thin_last_visit,thin_guest_id,thin_member,thin_therapy_error;
    private FragmentManager fragmentManager;
    /**
     * Backing list handed to the adapter at creation; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<GuestTherapyListDetailsModel.Data> guestTherapyListDetailsModel;
    private GuestTherapyListAdapter guestTherapyListAdapter;
    private Activity activity;
    private String guest_id,spa_id;
    private RecyclerView recycler_therapy_table;
    private ImageView image_therapy_image, image_therapylist_progress,image_page_left,image_page_right;
    private AnimationDrawable therapy_animationDrawable;
    /**
     * Handler created in onCreateView; it delays the first fetch and each arrow fetch by 500 ms.
     */
    private Handler handler;
    /**
     * Set true when a request starts and false when its callback ends or enqueueing throws.
     */
    private boolean isLoading = false;
    /**
     * pageno is the 1-based page being requested; totalPage comes from the last non-empty response
     * and starts at 1, so before any data both arrows are disabled by checkPageArrow.
     */
    private int pageno = 1, totalPage = 1;
    private TextView text_page_out_of;
    /**
     * Records the direction of the last arrow tap; set by the arrow handlers and reset to "RIGHT"
     * on refresh.
     */
    private String arrowClicked = "RIGHT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, since the fragment framework adds it to the
        // container itself.
        View itemView = inflater.inflate(R.layout.fragment_guest_details, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // Arguments are optional here; when absent, guest_id stays null and the request is sent
        // with it.
        if (getArguments() != null) {
            guest_id = getArguments().getString("w_guest_id");
        }
        // spa_id is only read when the stored login flag is true.
        if (preferencesFile.getLogin()) {
            spa_id = preferencesFile.getsingle_spa_id();
        }

        linear_close = (LinearLayout)itemView.findViewById(R.id.linear_close);
        swipe_owner_therapy = (SwipeRefreshLayout) itemView.findViewById(R.id.swipe_owner_therapy);
        thin_guest_name = (ThineTextView) itemView.findViewById(R.id.thin_guest_name);
        thin_guest_contact = (ThineTextView) itemView.findViewById(R.id.thin_guest_contact);
        thin_total_therapy = (ThineTextView) itemView.findViewById(R.id.thin_total_therapy);
        thin_last_visit = (ThineTextView) itemView.findViewById(R.id.thin_last_visit);
        thin_guest_id = (ThineTextView) itemView.findViewById(R.id.thin_guest_id);
        thin_member = (ThineTextView) itemView.findViewById(R.id.thin_member);

        text_page_out_of = (TextView) itemView.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout) itemView.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout) itemView.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView) itemView.findViewById(R.id.image_page_left);
        image_page_right = (ImageView) itemView.findViewById(R.id.image_page_right);

        linear_therapy_error = (LinearLayout) itemView.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) itemView.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) itemView.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) itemView.findViewById(R.id.image_therapylist_progress);
        // The progress image gets an animation background, which is read back below as an
        // AnimationDrawable; that cast only succeeds if the resource is an animation-list
        // drawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) itemView.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // The loader is shown before the list is set up, so the screen shows progress until the
        // delayed fetch completes.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        guestTherapyListDetailsModel = new ArrayList<>();
        recycler_therapy_table = (RecyclerView) itemView.findViewById(R.id.recycler_therapy_table);
        // The adapter is given the same list instance that getTherapyList later clears and
        // refills.
        guestTherapyListAdapter = new GuestTherapyListAdapter(activity, guestTherapyListDetailsModel);
        final LinearLayoutManager xLayoutManager = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(xLayoutManager);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(guestTherapyListAdapter);
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        recycler_therapy_table.setNestedScrollingEnabled(false);
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));
        // Never removed, so it runs after every layout pass; it hides the loader and error panel
        // only when at least one row is laid out and the loader is still visible, which is how a
        // successful fetch ends the loading state.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (recycler_therapy_table.getChildCount() > 0) {
                            if (linear_therapylist_preload.getVisibility() == View.VISIBLE) 				{
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                errorStatesVisibleGone(linear_therapy_error);
                            }
                        }
                    }
                });
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry of the activity's back stack each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        clickEvent();
        // First fetch runs 500 ms after the view is built rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTherapyList();
            }
        }, 500);
        getSwipeLayout();
        return  itemView;
    }

    /**
     * Shows the loader panel and its image and starts the frame animation; the caller passes the
     * three views so the same helper works for any loader.
     */
    public void progressStateVisible(LinearLayout linear_preload, final ImageView imageBtn, AnimationDrawable img_animationDrawable) {
        linear_preload.setVisibility(View.VISIBLE);
        imageBtn.setVisibility(View.VISIBLE);
        img_animationDrawable.start();
    }

    /**
     * Reverse of progressStateVisible: hides both views and stops the animation.
     */
    public void progressStateVisibleGone(LinearLayout linear_preload, final ImageView imageBtn, AnimationDrawable img_animationDrawable) {
        linear_preload.setVisibility(View.GONE);
        imageBtn.setVisibility(View.GONE);
        img_animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linear_error) {
        linear_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_error) {
        linear_error.setVisibility(View.GONE);
    }

    /**
     * Looks up a drawable resource id by name in this app's package at run time through
     * getIdentifier, which yields 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity context, String imageName) {
        int idImage = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return idImage;
    }

    /**
     * Requests page pageno for spa_id and guest_id; the response is handled in the callback, so
     * nothing here waits for the result.
     */
    public void getTherapyList() {
        try {
            isLoading = true;

            // Each call builds a fresh Retrofit adapter and service before enqueueing; the page
            // number is sent as a string.
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerTherapyList.class).getTherapyListDetails(spa_id,guest_id,String.valueOf(pageno)).enqueue(new Callback<GuestTherapyListDetailsModel>() {
                @Override
                public void onResponse(Call<GuestTherapyListDetailsModel> call, Response<GuestTherapyListDetailsModel> response) {
                    // Branches, outermost first: HTTP success, then session flag "true", then
                    // status flag "true", then non-empty data; every other outcome shows an error
                    // message, stops the refresh indicator, recalculates the arrows and hides the
                    // loader if it is showing.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Header fields are written only for page one; on other pages they
                                // keep the text set earlier.
                                if(pageno == 1){
                                    // Server values are compared with the literal text "null", and
                                    // a field with that text is left unchanged.
                                    if (!response.body().getW_guest_name().equals("null")) {
                                        thin_guest_name.setText(response.body().getW_guest_name());
                                    }
                                    if (!response.body().getW_guest_phone().equals("null")) {
                                        thin_guest_contact.setText(response.body().getW_guest_phone());
                                    }
                                    if (!response.body().getW_invoice_duration().equals("null")) {
                                        thin_total_therapy.setText(response.body().getW_invoice_duration());
                                    }
                                    if (!response.body().getW_guest_date().equals("null")) {
                                        thin_last_visit.setText(response.body().getW_guest_date());
                                    }
                                    if (!response.body().getW_guest_id().equals("null")) {
                                        thin_guest_id.setText(response.body().getW_guest_id());
                                    }
                                    // A value of "NO" is shown as it is; any other value, say "X",
                                    // is shown as "YES (X)".
                                    if (!response.body().getW_is_member().equals("null")) {
                                        if(!response.body().getW_is_member().equals("NO"))
                                            thin_member.setText("YES ("+ response.body().getW_is_member()+")");
                                        else
                                            thin_member.setText(response.body().getW_is_member());
                                    }

                                }
                                // Data present: update paging, replace the rows and clear the
                                // error panel; the loader is left to the layout listener, which
                                // hides it once rows are drawn.
                                if (!response.body().data.isEmpty()) {
                                    try{
                                        // If the page count cannot be parsed, totalPage keeps its
                                        // previous value and only a log line records it.
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    }catch (Exception e){
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }
                                    Log.d("PAGENUMBER",String.valueOf(pageno));
                                    // Label reads like "2 - 5" for page 2 of 5.
                                    text_page_out_of.setText(String.valueOf(pageno)+" - "+String.valueOf(totalPage));
                                    // Both arrows are disabled first and checkPageArrow then
                                    // re-enables whichever one the new page allows.
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    // Clear and refill the shared list in place, then notify so
                                    // the adapter redraws with exactly this page's rows.
                                    guestTherapyListDetailsModel.clear();
                                    guestTherapyListDetailsModel.addAll(response.body().data);
                                    guestTherapyListAdapter.notifyDataSetChanged();
                                    errorStatesVisibleGone(linear_therapy_error);
                                    Log.d("onResponse", "DATA ON THERAPY FRAG");
                                    swipe_owner_therapy.setRefreshing(false);
                                    Log.d("onResponse", "DATA ON THERAPY FRAG");
                                } else {
                                    // Empty page: load the no-data image by name and show the
                                    // no-data message; the rows already in the list are not
                                    // cleared on this path.
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentGuestDetails");
                                    }
                                    thin_therapy_error.setText("No data available for selected guest.");
                                    errorStatesVisible(linear_therapy_error);
                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");
                                    swipe_owner_therapy.setRefreshing(false);
                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                }
                            } else {
                                // Status flag not "true": handled the same way as an empty page.
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentGuestDetails");
                                }
                                Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                thin_therapy_error.setText("No data available for selected guest.");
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
                            // Session flag not "true": shows a generic message and, unlike the
                            // other error paths, does not load the no-data image.
                            Log.d("onResponse", "SESSION ON THERAPY FRAG");
                            thin_therapy_error.setText("Something went wrong, We are working on this issue.");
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
                        // Non-successful HTTP response: treated like an empty page, with the
                        // no-data image and message.
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentGuestDetails");
                        }
                        thin_therapy_error.setText("No data available for selected guest.");
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_therapy.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        }
                    }
                    // Reached by every branch of onResponse, so the loading flag is cleared
                    // whatever the outcome.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<GuestTherapyListDetailsModel> call, Throwable t) {
                    // Network or conversion failure: shows the generic message with the no-data
                    // image, then resets the same state as the other error paths.
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentGuestDetails");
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
            // Catches exceptions thrown while building or enqueueing the call; only the flag and
            // refresh indicator are reset here, so the loader stays as it was.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment GUESTDETAILS");
            isLoading = false;
            swipe_owner_therapy.setRefreshing(false);
        }
    }

    /**
     * Connects the pull-to-refresh gesture to updateLay.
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
     * Restarts from page one: shows the loader, resets paging and direction, and fetches again;
     * the swipe spinner is turned off right away, so the loader animation is the only progress
     * shown.
     */
    public void updateLay() {
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        // The reset and fetch only run once the list and adapter exist.
        if (guestTherapyListDetailsModel != null && guestTherapyListAdapter != null) {
            totalPage = 1;
            pageno = 1;
            isLoading = false;
            arrowClicked = "RIGHT";
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
            // The fetch is started from a new thread; getTherapyList only enqueues the call, so
            // the response still arrives through the callback.
            new Thread() {
                @Override
                public void run() {
                    getTherapyList();
                }
            }.start();
            swipe_owner_therapy.setRefreshing(false);
        }
    }

    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the fragment by the tag "fragmentGuestDetails" and removes it with
                // animations; this depends on the fragment having been added under that tag.
                final Fragment fragment = getFragmentManager().findFragmentByTag("fragmentGuestDetails");
                fragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

            }
        });

        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler runs only after the loader views and handler have been set up.
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null) {
                    // The clickable flag doubles as a gate: checkPageArrow leaves the left arrow
                    // disabled on page one, and both arrows are disabled just before each fetch.
                    if (linear_page_left.isClickable()) {
                        arrowClicked = "LEFT";
                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        // Rows are cleared immediately, so the old page disappears while the new
                        // one loads.
                        guestTherapyListDetailsModel.clear();
                        guestTherapyListAdapter.notifyDataSetChanged();
                        // pageno goes down by one only when it is above 1 and within totalPage,
                        // e.g. page 3 of 5 becomes 2; on page one it stays 1.
                        if (pageno <= totalPage) {
                            if (pageno != 1) {
                                pageno = pageno - 1;
                            }
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }
                        // After 500 ms, both arrows are locked before fetching, so further taps
                        // are ignored until the response re-enables them through checkPageArrow.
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
            }
        });

        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null) {
                    if (linear_page_right.isClickable()) {
                        arrowClicked = "RIGHT";
                        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        guestTherapyListDetailsModel.clear();
                        guestTherapyListAdapter.notifyDataSetChanged();
                        // pageno goes up by one while it is at most totalPage, e.g. page 4 of 5
                        // becomes 5; checkPageArrow then disables the right arrow once the
                        // response arrives.
                        if (pageno <= totalPage) {
                            pageno = pageno + 1;
                            Log.d("PAGENUMBER", String.valueOf(pageno));
                        }
                        // Same delayed, locked fetch as the left arrow.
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
            }
        });
    }

    /**
     * Sets clickability, opacity and colours for both arrows from pageno and totalPage; e.g. page
     * 1 of 3 greys out the left arrow and enables the right, page 3 of 3 does the opposite, and 1
     * of 1 greys out both.
     */
    public void checkPageArrow() {
        // Compares for equality only, so a pageno above totalPage leaves the right arrow enabled.
        if (pageno == totalPage) {
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowright));
        } else {
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1.0f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowrightcolor));
        }
        // Page one has nothing before it, so the left arrow is greyed out and made non-clickable.
        if (pageno == 1) {
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleft));
        } else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1.0f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity, R.drawable.arrowleftcolor));
        }
    }
}
