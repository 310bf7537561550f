/*
 * Shows one therapist's therapy records as a paged list, fetched from the dashboard endpoint with
 * spa, therapist, date range and date-type values taken from the fragment's arguments.
 * onCreateView reads those arguments, wires the RecyclerView to a list shared with its adapter,
 * starts a frame-animation preloader and calls getList for page one. The scroll listener calls
 * getList again when the user scrolls to the bottom, and the shared fields isLoading, pageno and
 * totalPage decide whether another page may be requested. Each response appends rows, advances
 * pageno and switches the preloader, the bottom progress strip and the error panel. The close
 * control resets paging and removes the fragment by its tag.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.TherapistDashboardTherapyAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.TherapistApi;
import com.teldavex.walloon.Model.TherapistDashboardModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentViewTherapistTherapys extends Fragment {
    private SharedPreferences sharedPreferencesSTOREDATE, sharedPreferencesNotification;
    private SharedPreferences.Editor editor;

    private RecyclerView recycler_for_therapyList;
    private FragmentManager fragmentManager;

    private LinearLayout linear_progress, linear_close_detils, linear_membership_error,
            linear_membershiplist_preload;
    private ImageView image_membership_image, image_membershiplist_progress;
    private AnimationDrawable membership_animationDrawable;
    private Handler handler;
    private ThineTextView thin_membership_error;
    private Activity activity;
    /**
     * The adapter reads this same list instance, so every change to it must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<TherapistDashboardModel.Data> therapistDashboardModel;
    private TherapistDashboardTherapyAdapter therapistDashboardTherapyAdapter;
    private Animation animShow, animHide;
    /**
     * These defaults are overwritten in onCreateView by whatever the arguments hold, including
     * null for a missing key.
     */
    private String startDate, endDate, therapist_id = "", spa_id = "", selectDateType = "TODAY", openedTab = "TherapistActivity";
    private Calendar calendar;
    /**
     * totalPage stays 0 until a response carries a numeric page value, and it keeps its last
     * parsed value when a later value fails to parse.
     */
    private int myDay, myMonth, myYear, totalPage;
    /**
     * True while a request is queued, delayed or in flight, so the scroll listener does not start
     * overlapping page loads.
     */
    private boolean isLoading = false;
    private LinearLayoutManager therapiListlayoutManager;
    /**
     * One-based number of the next page to request; getList sends it, and a non-empty response
     * moves it forward.
     */
    private int pageno = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_therapist_therapys, container, false);
        activity = getActivity();
        // The editor is committed with no pending changes, so nothing is written to these
        // preferences here.
        sharedPreferencesSTOREDATE = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        editor = sharedPreferencesSTOREDATE.edit();
        editor.commit();
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);

        // getArguments() must be non-null because all five values are read from it without a
        // check.
        startDate = getArguments().getString("startDate");
        endDate = getArguments().getString("endDate");
        selectDateType = getArguments().getString("selectDateType");
        spa_id = getArguments().getString("spa_id");

        therapist_id = getArguments().getString("therapist_id");

        Log.d("therapist_idfromnew", therapist_id);
        linear_progress = view.findViewById(R.id.linear_progress);
        linear_close_detils = view.findViewById(R.id.linear_close_detils);

        linear_membership_error = view.findViewById(R.id.linear_membership_error);
        linear_membershiplist_preload = view.findViewById(R.id.linear_membershiplist_preload);
        image_membership_image = view.findViewById(R.id.image_membership_image);

        image_membershiplist_progress = view.findViewById(R.id.image_membershiplist_progress);
        image_membershiplist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_membership_error = view.findViewById(R.id.thin_membership_error);

        membership_animationDrawable = (AnimationDrawable) image_membershiplist_progress.getBackground();
        handler = new Handler();
        // The full-screen preloader is shown before the first request and is hidden either by the
        // layout listener below or by the getList callback.
        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress,
                membership_animationDrawable);

        therapistDashboardModel = new ArrayList<>();
        recycler_for_therapyList = view.findViewById(R.id.recycler_for_therapyList);
        // The adapter and this fragment share therapistDashboardModel, so rows added or cleared in
        // getList are what the list displays.
        therapistDashboardTherapyAdapter = new TherapistDashboardTherapyAdapter(activity, therapistDashboardModel);
        therapiListlayoutManager = new LinearLayoutManager(activity);
        recycler_for_therapyList.setLayoutManager(therapiListlayoutManager);

        recycler_for_therapyList.setItemAnimator(new DefaultItemAnimator());
        recycler_for_therapyList.setAdapter(therapistDashboardTherapyAdapter);
        recycler_for_therapyList.setNestedScrollingEnabled(false);
        recycler_for_therapyList.addOnScrollListener(recyclerViewOnScrollListener);

        recycler_for_therapyList.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_therapyList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // This listener stays registered and runs on every layout pass, so once the list has any
        // child it keeps hiding the preloader, even after later reloads.
        recycler_for_therapyList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_for_therapyList.getChildCount() > 0) {
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                            membership_animationDrawable);
                }
            }
        });
        fragmentManager = getActivity().getSupportFragmentManager();
        // Passing null with the inclusive flag pops every entry on the activity's fragment back
        // stack, not just this fragment's.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);


        // The close listener is attached before the first page request is queued.
        clickEvent();
        getList();
        return view;
    }

    /**
     * Requests the next page when a downward scroll reaches the end of the loaded rows, provided
     * no load is running and pages remain.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = therapiListlayoutManager.getChildCount();
            int totalItemCount = therapiListlayoutManager.getItemCount();
            int firstItemPosition = therapiListlayoutManager.findFirstVisibleItemPosition();
            Log.d("visibleItemCount", String.valueOf(visibleItemCount));
            Log.d("totalItemCount", String.valueOf(totalItemCount));
            Log.d("firstItemPosition", String.valueOf(firstItemPosition));
            // Only downward scrolls (positive dy) can trigger a load, so scrolling up never
            // requests a page.
            if (dy > 0) {
                if (!isLoading) {
                    // Example: 5 visible rows starting at position 15 out of 20 loaded gives 5 +
                    // 15 = 20 >= 20, so the end has been reached.
                    if ((visibleItemCount + firstItemPosition) >= totalItemCount) {

                        Log.d("PAGENO", String.valueOf(pageno));
                        Log.d("TOTALPAGE", String.valueOf(totalPage));
                        // Trace with totalPage 3: page 1 moves pageno to 2, page 2 moves it to 3,
                        // page 3 moves it to 4, and from then on 4 <= 3 is false, so no more
                        // requests are made.
                        if (pageno <= totalPage) {
                            // isLoading is set here rather than only inside getList so that
                            // further scroll events during the 500 ms delay cannot queue a second
                            // load.
                            isLoading = true;
                            linear_progress.setVisibility(View.VISIBLE);
                            linear_progress.startAnimation(animShow);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getList();
                                }
                            }, 500);
                            Log.d("asd", "01");
                        }
                        Log.d("CALLTRUE", "Load More");
                    }
                }
            }
        }
    };

    /**
     * Queues an asynchronous request for page pageno and updates the list and the loading, empty
     * and error views in the callback; isLoading is set at the start and cleared on every callback
     * path.
     */
    public void getList() {
        isLoading = true;
        TherapistApi service = CustomRetrofitAdapter.CustomRestAdapter(activity).create(TherapistApi.class);
        // Date, type and page values go to the service as strings, with pageno converted from int.
        Call<TherapistDashboardModel> call = service.getDashData(spa_id, therapist_id, startDate, endDate, selectDateType, String.valueOf(pageno));
        call.enqueue(new Callback<TherapistDashboardModel>() {

            @Override
            public void onResponse(Call<TherapistDashboardModel> call, Response<TherapistDashboardModel> response) {

                if (response.isSuccessful()) {

                    // Session and status flags are compared as the text "true", so any other
                    // value, including "True", counts as false.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().data != null && (response.body().data.size() > 0)) {

                                // Both a null page field and the literal text "null" are skipped,
                                // which leaves totalPage at its previous value.
                                if (response.body().getPage() != null && !response.body().getPage().equals("null")) {
                                    try {
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    } catch (NumberFormatException e) {
                                        Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                    } catch (Exception e) {
                                        Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                    }
                                }

                                // Page one replaces the current rows instead of appending to them,
                                // so a reload that starts again from page 1 does not duplicate
                                // entries.
                                if (pageno == 1) {
                                    therapistDashboardModel.clear();
                                }

                                // pageno only advances while it is at or below totalPage; on the
                                // last page it moves one past totalPage, and that stops the scroll
                                // listener.
                                if (pageno <= totalPage) {
                                    pageno = pageno + 1;

                                }

                                therapistDashboardModel.addAll(response.body().data);
                                therapistDashboardTherapyAdapter.notifyDataSetChanged();
                                errorStatesVisibleGone(linear_membership_error);
                                Log.d("myloggggggggggg", "" + pageno);
                                isLoading = false;
                            } else {

                                // The empty-state panel appears only when no rows are loaded yet,
                                // so an empty later page leaves the existing rows on screen and
                                // pageno unchanged.
                                if (therapistDashboardModel != null && (therapistDashboardModel.size() == 0)) {
                                    therapistDashboardModel.clear();
                                    therapistDashboardTherapyAdapter.notifyDataSetChanged();
                                    try {
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM TherraoustActivity");
                                    }
                                    thin_membership_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_membership_error);
                                }

                                Log.d("myloggggggggggg", "inside data2");
                                isLoading = false;
                            }
                            // The progress views are hidden on both the data and no-data paths
                            // once the status check passes.
                            progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                                    membership_animationDrawable);

                            linear_progress.setVisibility(View.GONE);
                            isLoading = false;
                        } else {

                            try {
                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM TherraoustActivity");
                            }
                            thin_membership_error.setText(response.body().getMessage_W());
                            errorStatesVisible(linear_membership_error);
                            progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                                    membership_animationDrawable);

                            Log.d("myloggggggggggg", "inside data false");
                            linear_progress.setVisibility(View.GONE);
                            isLoading = false;
                        }
                    } else {

                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                                membership_animationDrawable);

                        linear_progress.setVisibility(View.GONE);
                        isLoading = false;
                    }
                } else {
                    therapistDashboardModel.clear();
                    therapistDashboardTherapyAdapter.notifyDataSetChanged();
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM TherapistActivity");
                    }
                    thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));
                    errorStatesVisible(linear_membership_error);
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                            membership_animationDrawable);
                    linear_progress.setVisibility(View.GONE);
                    isLoading = false;
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call<TherapistDashboardModel> call, Throwable t) {
                isLoading = false;

                therapistDashboardModel.clear();
                therapistDashboardTherapyAdapter.notifyDataSetChanged();
                try {
                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM TherapistActivity");
                }
                thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));
                errorStatesVisible(linear_membership_error);
                progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress,
                        membership_animationDrawable);
                linear_progress.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The close handler resets totalPage, pageno and isLoading and clears the rows, so the same
     * fragment instance would start again from page one.
     */
    public void clickEvent() {

        linear_close_detils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalPage = 0;
                pageno = 1;
                isLoading = false;
                therapistDashboardModel.clear();
                therapistDashboardTherapyAdapter.notifyDataSetChanged();
                // The lookup depends on this fragment having been added under this exact tag,
                // because the removal uses whatever the lookup returns.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewTherapistTherapys");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });
    }

    /**
     * Shows the given preloader container and image and starts the frame animation; it pairs with
     * progressStateVisibleGone.
     */
    public void progressStateVisible(LinearLayout linearProgress, ImageView imageMembershiplistProgress,
                                     AnimationDrawable animationDrawable) {
        linearProgress.setVisibility(View.VISIBLE);
        imageMembershiplistProgress.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Hides the container and image and stops the animation so the frames stop running while the
     * preloader is hidden.
     */
    public void progressStateVisibleGone(LinearLayout linearProgress, ImageView imageMembershiplistProgress,
                                         AnimationDrawable animationDrawable) {
        linearProgress.setVisibility(View.GONE);
        imageMembershiplistProgress.setVisibility(View.GONE);
        animationDrawable.stop();

    }

    /**
     * Shows the error panel; its image and message are set by the caller beforehand.
     */
    public void errorStatesVisible(LinearLayout linearMembershipError) {
        linearMembershipError.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearMembershipError) {
        linearMembershipError.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable resource ID from its name at runtime through Resources.getIdentifier,
     * which returns 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String imagename) {
        int imageid = activity.getResources().getIdentifier(imagename, "drawable", activity.getPackageName());
        return imageid;
    }

    /**
     * Turns a zero-based Calendar month into a two-digit string, for example 0 gives "01" and 8
     * gives "09"; any value outside 0 to 11 falls through to the initial "12".
     */
    public String getMonthNumber(int mnth) {
        String month = "12";
        if (mnth == 0) {
            month = "01";
        } else if (mnth == 1) {
            month = "02";
        } else if (mnth == 2) {
            month = "03";
        } else if (mnth == 3) {
            month = "04";
        } else if (mnth == 4) {
            month = "05";
        } else if (mnth == 5) {
            month = "06";
        } else if (mnth == 6) {
            month = "07";
        } else if (mnth == 7) {
            month = "08";
        } else if (mnth == 8) {
            month = "09";
        } else if (mnth == 9) {
            month = "10";
        } else if (mnth == 10) {
            month = "11";
        } else if (mnth == 11) {
            month = "12";
        }
        return month;
    }

}
