/*
 * Shows a paged list of SMS report rows that it fetches with Retrofit for the spa id kept in
 * preferences, with swipe-to-refresh and load-more on scroll. onCreateView finds the views, starts
 * a preload animation, wires the list, its scroll listener and the click and refresh listeners,
 * and then calls getReport for page 1. Each asynchronous response checks the session and status
 * flags, records the server's page count, appends rows and advances the page, or else shows the
 * error panel or the session dialog. The adapter, the scroll listener, updateLay and the callbacks
 * all share smsReportModel, pageno, totalPage and isLoading, and every view field must be assigned
 * in onCreateView before any listener or callback runs.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.SmsReportAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.SmsReportModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references, paging counters and a session flag. The listeners and network callbacks
 * read these fields directly, so they rely on onCreateView having already assigned them.
 */
public class FragmentSmsReport extends Fragment {

    /**
     * The framework recreates fragments through a no-argument constructor, so any input has to
     * arrive through a Bundle or preferences rather than through this constructor.
     */
    public FragmentSmsReport() {
    }

    private PreferencesFile preferencesFile;
    /**
     * Sent with every report request; it is read only when preferences report a login, and
     * otherwise it stays null and is passed to SMSReport as null.
     */
    private String selected_spa_id;
    private String selected_spa_name;
    /**
     * Set to true once a response reports the session as no longer valid. It decides whether the
     * dialog's OK button only removes this fragment or logs out first, and nothing in this class
     * sets it back to false.
     */
    private boolean sessionExpire = false;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private RecyclerView recycler_view_report;
    /**
     * The adapter is given this same list instance, so each change here is followed by
     * notifyDataSetChanged to keep the rows in step with it.
     */
    private ArrayList<SmsReportModel.Data> smsReportModel;
    private SmsReportAdapter smsReportAdapter;
    private LinearLayout linear_progress;
    private Animation animShow, animHide;
    private ProgressBar progress_bar;
    private LinearLayout linear_membership_error;
    private ImageView image_membership_image, image_membershiplist_progress;
    private AnimationDrawable membership_animationDrawable;
    private ThineTextView thin_membership_error;
    private LinearLayout linear_membershiplist_preload;
    private FragmentManager fragmentManager;
    private String selected_group_id;
    private Handler handler;
    private Activity activity;
    private LinearLayout linear_close;
    private LinearLayoutManager layoutManager;
    /**
     * True while a page request is in flight, so the scroll listener does not queue duplicate
     * requests. getReport sets it, both callbacks clear it, and updateLay also resets it.
     */
    private boolean isLoading = false;
    /**
     * Page count parsed from the server's page field. It is zero until a response supplies one,
     * and updateLay sets it back to zero.
     */
    private int totalPage;
    /**
     * Next page to request, starting at 1. It is advanced only after a page with rows arrives, and
     * the value 1 also tells the response handler to clear the old rows first.
     */
    private int pageno = 1;
    private SwipeRefreshLayout swipe_notification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached, because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_sms_report, container, false);

        // This activity reference is used later inside the async callbacks for preferences, the
        // Retrofit adapter, Glide and resource lookups.
        activity = (Activity) getActivity();
        preferencesFile = new PreferencesFile(activity);


        if (preferencesFile.getLogin()) {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }

        linear_close = (LinearLayout) rootView.findViewById(R.id.linear_close);

        swipe_notification = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_notification);

        smsReportModel = new ArrayList<>();

        linear_progress = (LinearLayout) rootView.findViewById(R.id.linear_progress);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        linear_membership_error = (LinearLayout) rootView.findViewById(R.id.linear_membership_error);

        linear_membershiplist_preload = (LinearLayout) rootView.findViewById(R.id.linear_membershiplist_preload);

        image_membership_image = (ImageView) rootView.findViewById(R.id.image_membership_image);

        image_membershiplist_progress = (ImageView) rootView.findViewById(R.id.image_membershiplist_progress);
        // The background must be set before getBackground is called below, and the cast to
        // AnimationDrawable only works if this drawable resource is an animation list.
        image_membershiplist_progress.setBackgroundResource(R.drawable.prograss_color_animation);

        thin_membership_error = (ThineTextView) rootView.findViewById(R.id.thin_membership_error);

        membership_animationDrawable = (AnimationDrawable) image_membershiplist_progress.getBackground();

        handler = new Handler();

        // The preload animation shows until rows appear. The layout listener or an error path in
        // the callbacks hides it.
        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

        recycler_view_report = (RecyclerView) rootView.findViewById(R.id.recycler_view_report);
        smsReportAdapter = new SmsReportAdapter(activity, smsReportModel);

        layoutManager = new LinearLayoutManager(activity);
        recycler_view_report.setLayoutManager(layoutManager);
        recycler_view_report.setItemAnimator(new DefaultItemAnimator());
        recycler_view_report.setAdapter(smsReportAdapter);
        // This scroll listener is what requests pages after the first one.
        recycler_view_report.addOnScrollListener(recyclerViewOnScrollListener);

        // Runs on every layout pass. Once the list has at least one child row while the preload
        // panel is still visible (0 is View.VISIBLE), it hides the preload and error panels. After
        // that the visibility check turns later passes into no-ops.
        recycler_view_report.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (recycler_view_report.getChildCount() > 0 && linear_membershiplist_preload.getVisibility() == 0) {

                            progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

                            errorStatesVisibleGone(linear_membership_error);
                        }
                    }
                });

        // Kept so the click handlers can run their remove transactions through it.
        fragmentManager = getActivity().getSupportFragmentManager();

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the
        // activity's back stack. The pop itself runs asynchronously.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // initialize alert dialog
        relative_session_dialog = (RelativeLayout) rootView.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) rootView.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) rootView.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) rootView.findViewById(R.id.linear_session_ok);

        // These two animations are played on the bottom loading bar, linear_progress, as pages
        // start and finish loading.
        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // The listeners are wired before the first request is sent. getReport then loads page 1,
        // since pageno starts at 1.
        clickEvent();

        getReport();

        getSwipeLayout();

        return rootView;
    }

    /**
     * Both handlers look this fragment up by the tag "fragmentSmsReport" and remove it with the
     * show and hide animations. The tag has to match the one used when the fragment was added, or
     * the lookup finds nothing.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSmsReport");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the session is still valid, OK removes the fragment and hides the dialog.
                // Once it has expired, OK logs out through the service first. In both branches any
                // exception, for example from a detached fragment, is logged and swallowed.
                if (!sessionExpire) {
                    try {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSmsReport");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    }
                } else {
                    try {
                        // The logout call is skipped when preferences no longer report a login,
                        // but the dialog is still hidden.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                    }

                }
            }
        });
    }

    /**
     * Builds the SmsModul service from the shared Retrofit adapter and asks for page pageno of the
     * selected spa's report. The call is enqueued, so the method returns at once and the callbacks
     * update the list and panels later on the main thread. Any exception thrown while building the
     * call is logged.
     */
    public void getReport() {
        try {
            // Set before enqueuing so that scroll events during the request are ignored by the
            // load-more check.
            isLoading = true;
            SmsModul apiService =
                    CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class);

            Call<SmsReportModel> call = apiService.SMSReport(selected_spa_id, String.valueOf(pageno));

            call.enqueue(new Callback<SmsReportModel>() {
                @Override
                public void onResponse(Call<SmsReportModel> call, Response<SmsReportModel> response) {
                    // The checks are nested: HTTP success first, then the session flag equal to
                    // the text "true", then the status flag equal to "true". Each failed level has
                    // its own branch below.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // The page count is read only when the field is present and is not
                                // the literal text "null". Text that cannot be parsed is logged
                                // and leaves totalPage unchanged. For example, "3" sets totalPage
                                // to 3.
                                if (response.body().getPage() != null) {
                                    if (!response.body().getPage().equals("null")) {
                                        try {
                                            totalPage = Integer.parseInt(response.body().getPage());
                                        } catch (NumberFormatException e) {
                                            Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                        } catch (Exception e) {
                                            Log.d("ExceptionFrom", "NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                        }
                                    }
                                }
                                // Worked example with totalPage 3. Page 1 clears the list, appends
                                // its rows and moves pageno to 2. Pages 2 and 3 move it to 3 and
                                // then 4. After that the scroll listener's check pageno <=
                                // totalPage fails, so no further pages are requested.
                                if (response.body().data != null && response.body().data.size() > 0) {
                                    if (pageno == 1) {
                                        smsReportModel.clear();
                                    }
                                    if (pageno <= totalPage) {
                                        pageno++;
                                    }
                                    try {
                                        smsReportModel.addAll(response.body().data);

                                        smsReportAdapter.notifyDataSetChanged();

                                        // The close button is made visible only here, once a page
                                        // containing rows has arrived.
                                        linear_close.setVisibility(View.VISIBLE);

                                        // On success the error panel is hidden, the swipe spinner
                                        // is stopped, and the bottom loading bar is hidden with
                                        // its hide animation.
                                        errorStatesVisibleGone(linear_membership_error);
                                        swipe_notification.setRefreshing(false);
                                        linear_progress.setVisibility(View.GONE);
                                        linear_progress.startAnimation(animHide);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                                    }
                                } else {
                                    // Reached when the rows are null or empty, for any page
                                    // number. It empties the list, shows the no-data image and
                                    // message, and hides the preload panel.
                                    smsReportModel.clear();
                                    smsReportAdapter.notifyDataSetChanged();

                                    try {
                                        // The drawable is looked up by name at runtime through
                                        // getImageFromDrawable, and any Glide exception is only
                                        // logged.
                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                                    }

                                    thin_membership_error.setText(activity.getResources().getString(R.string.no_noti_ava));
                                    errorStatesVisible(linear_membership_error);
                                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");

                                    swipe_notification.setRefreshing(false);
                                    linear_progress.setVisibility(View.GONE);
                                    linear_progress.startAnimation(animHide);
                                }
                            } else {
                                // The session is valid but the status flag is not "true". The list
                                // is emptied and the server's own message text is shown in the
                                // error panel.
                                smsReportModel.clear();
                                smsReportAdapter.notifyDataSetChanged();
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                                }
                                thin_membership_error.setText(response.body().getMessage_W());

                                Log.d("onResponse", "STATUS ON THERAPY FRAG");

                                errorStatesVisible(linear_membership_error);
                                progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                                swipe_notification.setRefreshing(false);
                                linear_progress.setVisibility(View.GONE);
                                linear_progress.startAnimation(animHide);

                            }
                        } else {
                            // The session has expired. The flag change makes the dialog's OK
                            // button log out, and the dialog is shown with the session-expired
                            // title and text. The rows already in the list are left in place.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                            }

                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");
                            swipe_notification.setRefreshing(false);
                            linear_progress.setVisibility(View.GONE);
                            linear_progress.startAnimation(animHide);
                        }
                    } else {
                        // A non-2xx HTTP response empties the list and shows the generic error
                        // text with the no-data image.
                        smsReportModel.clear();
                        smsReportAdapter.notifyDataSetChanged();
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                        }
                        thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));

                        errorStatesVisible(linear_membership_error);
                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");
                        swipe_notification.setRefreshing(false);
                        linear_progress.setVisibility(View.GONE);
                        linear_progress.startAnimation(animHide);
                    }
                    // Cleared after whichever branch ran, so the scroll listener may request the
                    // next page.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<SmsReportModel> call, Throwable t) {
                    // Network or conversion failure. The flag is cleared first, and then the list
                    // is emptied and the error image and text replace it.
                    isLoading = false;
                    smsReportModel.clear();
                    smsReportAdapter.notifyDataSetChanged();

                    thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));

                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_membership_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                    }

                    thin_membership_error.setText("Something went wrong, We are working on this issue.");

                    errorStatesVisible(linear_membership_error);
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

                    Log.d("onResponse", "On Failure ON THERAPY FRAG");

                    swipe_notification.setRefreshing(false);
                    linear_progress.setVisibility(View.GONE);
                    linear_progress.startAnimation(animHide);

                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment Notification");
        }
    }

    /**
     * A pull-to-refresh gesture runs updateLay.
     */
    public void getSwipeLayout() {
        swipe_notification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Restarts paging from scratch: totalPage 0, pageno 1 and the flag cleared, the list emptied,
     * the bottom bar shown, and page 1 requested. Until the response arrives, totalPage 0 makes
     * the scroll check 1 <= 0 false, and getReport has already set isLoading, so no second request
     * can start.
     */
    public void updateLay() {

        // Both checks guard against a refresh before onCreateView has created the list and
        // adapter.
        if (smsReportModel != null) {
            if (smsReportAdapter != null) {

                try {
                    totalPage = 0;
                    pageno = 1;
                    isLoading = false;

                    smsReportModel.clear();
                    smsReportAdapter.notifyDataSetChanged();
                    linear_progress.setVisibility(View.VISIBLE);
                    linear_progress.startAnimation(animShow);

                    getReport();
                    // The swipe spinner and preload panel are hidden straight after the request is
                    // enqueued, so while it runs only the bottom bar signals loading.
                    swipe_notification.setRefreshing(false);
                    progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                } catch (NullPointerException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                } catch (IllegalStateException e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentSmsReport");
                }
            }
        }
    }

    /**
     * Asks for the next page when the list is scrolled to its end.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener
            = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Child count is the number of rows laid out on screen, item count is the adapter
            // size, and first position is the index of the top visible row.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

            Log.d("visibleItemCount", String.valueOf(visibleItemCount));
            Log.d("totalItemCount", String.valueOf(totalItemCount));
            Log.d("firstItemPosition", String.valueOf(firstItemPosition));

            if (!isLoading) {
                // The end is reached when visible plus first is at least total. firstItemPosition
                // >= 0 rules out NO_POSITION (-1) on an empty list, and at least 4 items are
                // required. For example, with 10 items, a top row at 6 and 4 visible rows, 10 >=
                // 10 triggers a load.
                if ((visibleItemCount + firstItemPosition) >= totalItemCount && firstItemPosition >= 0 && totalItemCount >= 4) {
                    Log.d("PAGENO", String.valueOf(pageno));
                    Log.d("TOTALPAGE", String.valueOf(totalPage));
                    // The flag is set at once so that scroll events during the 500 ms delay do not
                    // schedule extra requests. The bar is shown before the delayed call.
                    if (pageno <= totalPage) {
                        isLoading = true;
                        linear_progress.setVisibility(View.VISIBLE);
                        linear_progress.startAnimation(animShow);

                        // The handler was created on the main thread in onCreateView, so getReport
                        // runs there after the delay.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                getReport();
                            }
                        }, 500L);
                        Log.d("asd", "01");
                    }
                    Log.d("CALLTRUE", "Load More");
                }
            }
        }
    };

    /**
     * Shows the preload panel and its image and starts the frame animation.
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout linear, ImageView image, AnimationDrawable anim) {
        //view progress
        linear.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        anim.start();
    }

    public void progressStateVisibleGone(LinearLayout linear, ImageView image, AnimationDrawable anim) {
        //gone progress
        linear.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        anim.stop();
    }


    /**
     * Shows the error panel. The callbacks set its image and text before calling this.
     */
    public void errorStatesVisible(LinearLayout linear_error) {
        linear_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_error) {
        linear_error.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable by its name in the app's own package through getIdentifier. If no
     * drawable has that name, the result is 0.
     */
    public static int getImageFromDrawable(Activity activity, String imgName) {
        int id = activity.getResources().getIdentifier(imgName, "drawable", activity.getPackageName());
        return id;
    }
}
