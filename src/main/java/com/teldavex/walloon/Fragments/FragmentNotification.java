/*
 * Shows a server-fed, paged list of notifications. Tapping a row opens a detail overlay, and a
 * session-expired response raises a dialog. getNoti requests page pageno through Retrofit and, on
 * success, appends the rows and advances pageno; the scroll listener calls getNoti again when the
 * end of the list comes into view. The isLoading and totalPage fields keep those page requests
 * from overlapping or running past the last page. A preloader animation covers the list until the
 * first rows are laid out, and an error panel takes its place for empty, failed or rejected
 * responses. Closing removes the fragment by its tag "fragmentNotification" through the activity's
 * support fragment manager.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.NotificationApplicationAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.NotificationApplicationModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNotification extends Fragment {
    private Activity activity;
    private PreferencesFile preferencesFile;
    private FragmentManager fragmentManager;
    private LinearLayout linear_close,linear_progress, linear_session_ok;
//membership_fragment
    private LinearLayout linear_membership_error,linear_membershiplist_preload;
    private ImageView image_membership_image,image_membershiplist_progress;
    /**
     * Frame animation taken from the background of image_membershiplist_progress;
     * progressStateVisible starts it and progressStateVisibleGone stops it.
     */
    private AnimationDrawable membership_animationDrawable;
    /**
     * Created in onCreateView on the thread that builds the view, and used only to delay load-more
     * requests by 500 ms.
     */
    private Handler handler;

    /**
     * Backing rows for the adapter. It is changed in place and each change is followed by
     * notifyDataSetChanged, and row clicks read from it by adapter position.
     */
    private ArrayList<NotificationApplicationModel.Data> notificationApplicationModel;
    private NotificationApplicationAdapter notificationApplicationAdapter;
    private RecyclerView recycler_view_for_noti;
    private LinearLayoutManager layoutManager;

    private Animation animHide, animShow;

    private RelativeLayout relative_view_notification,relative_session_dialog;
    private TextView text_name,text_session_dialog_title;
    private ThineTextView thin_membership_error,thin_title,thin_des,thin_session_dialog_message;


    /**
     * Set true only when the server reports an invalid session; it decides whether the dialog's OK
     * button closes the fragment or logs the user out.
     */
    private boolean sessionExpire = false;
    /**
     * True while a page request is pending, so the scroll listener does not queue a second request
     * for the same page.
     */
    private boolean isLoading = false;
    /**
     * totalPage starts at 0 and pageno at 1. More pages are fetched only while pageno <=
     * totalPage, so if total_page never parses, loading stops after the first page.
     */
    private int totalPage,pageno = 1;


    public FragmentNotification() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        this.activity = getActivity();
        this.preferencesFile = new PreferencesFile(activity);

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        linear_progress = (LinearLayout) view.findViewById(R.id.linear_progress);

        notificationApplicationModel = new ArrayList<>();

        linear_membership_error = (LinearLayout) view.findViewById(R.id.linear_membership_error);
        linear_membershiplist_preload = (LinearLayout) view.findViewById(R.id.linear_membershiplist_preload);

        image_membership_image = (ImageView) view.findViewById(R.id.image_membership_image);
        image_membershiplist_progress = (ImageView) view.findViewById(R.id.image_membershiplist_progress);
        image_membershiplist_progress.setBackgroundResource(R.drawable.prograss_color_animation);

        thin_membership_error = (ThineTextView) view.findViewById(R.id.thin_membership_error);

        membership_animationDrawable = (AnimationDrawable) image_membershiplist_progress.getBackground();
        handler = new Handler();

        // The preloader shows from the start and is hidden by the global layout listener below
        // once rows exist.
        progressStateVisible(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

        recycler_view_for_noti = (RecyclerView) view.findViewById(R.id.recycler_view_for_noti);
        notificationApplicationAdapter = new NotificationApplicationAdapter(activity, notificationApplicationModel);
        layoutManager = new LinearLayoutManager(activity);

        recycler_view_for_noti.setLayoutManager(layoutManager);
        recycler_view_for_noti.setItemAnimator(new DefaultItemAnimator());
        recycler_view_for_noti.setAdapter(notificationApplicationAdapter);
        // The listener is a field initialized at declaration, so it already exists when
        // onCreateView runs.
        recycler_view_for_noti.addOnScrollListener(recyclerViewOnScrollListener);

        // Called on every layout pass and never removed. The visibility check makes it act once:
        // on the first layout with at least one row it hides the preloader and the error panel,
        // and later passes do nothing.
        recycler_view_for_noti.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_view_for_noti.getChildCount() > 0){
                    if(linear_membershiplist_preload.getVisibility() == View.VISIBLE){
                        progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);
                        errorStatesVisibleGone(linear_membership_error);

                    }
                }
            }
        });

        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry of the activity's back stack, so history is cleared each time this view
        // is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);



        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        relative_view_notification = (RelativeLayout) view.findViewById(R.id.relative_view_notification);
        text_name = (TextView) view.findViewById(R.id.text_name);
        thin_title = (ThineTextView) view.findViewById(R.id.thin_title);
        thin_des = (ThineTextView) view.findViewById(R.id.thin_des);

        // A tap copies the tapped row's spa name, title and info into the overlay and slides it in
        // with animShow. The position indexes the same list the adapter shows.
        recycler_view_for_noti.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_view_for_noti, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                text_name.setText(notificationApplicationModel.get(position).getW_n_spa_name());
                thin_title.setText(notificationApplicationModel.get(position).getW_n_title());
                thin_des.setText(notificationApplicationModel.get(position).getW_n_info());
                relative_view_notification.setVisibility(View.VISIBLE);
                relative_view_notification.startAnimation(animShow);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        // Must run after relative_view_notification and linear_session_ok are looked up, because
        // the listeners are attached to those views.
        clickEvent();

        // Starts the first request; pageno is 1 here, so the response replaces any existing rows.
        getNoti();

        return view;
    }

    /**
     * Wires the close button, the overlay dismissal and the session dialog's OK button.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentNotification");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });

        relative_view_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the overlay hides it at once, without the hide animation.
                relative_view_notification.setVisibility(View.GONE);
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a normal dialog, OK removes the fragment and hides the dialog. After an
                // expired session it calls the logout service, but only if the preferences still
                // show a login, and then hides the dialog. Exceptions in either path are only
                // logged.
                if (!sessionExpire) {
                    try {
                        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentNotification");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    }
                } else {
                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentNotification");
                    }

                }
            }
        });
    }

    /**
     * Requests page pageno and handles the result asynchronously. An HTTP failure gives a generic
     * error; session_W other than "true" raises the session dialog; status_W other than "true"
     * shows the server's message; otherwise the rows are appended, or the empty state is shown.
     * Every branch hides the bottom progress bar.
     */
    public void getNoti() {
        try {
            // Set before the call is enqueued, so a scroll event that arrives while the request is
            // pending cannot start another.
            isLoading = true;
            UserNameCheckLiveApi mFollowSuggestionCheckLiveApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);
            Call<NotificationApplicationModel> call = mFollowSuggestionCheckLiveApi.getNotification(String.valueOf(pageno));
            call.enqueue(new Callback<NotificationApplicationModel>() {
                @Override
                public void onResponse(Call<NotificationApplicationModel> call, Response<NotificationApplicationModel> response) {
                    if (response.isSuccessful()) {
                        // Session and status come back as strings and are compared to the literal
                        // "true".
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // total_page may be absent or the text "null"; in both cases
                                // parsing is skipped and the previous totalPage is kept.
                                if(response.body().getTotal_page() != null && !(response.body().getTotal_page().equals("null"))){
                                    try{
                                        // A non-numeric value throws and is only logged, so
                                        // totalPage keeps its old value.
                                        totalPage = Integer.parseInt(response.body().getTotal_page());
                                    }catch (NumberFormatException e){
                                        Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");
                                    }catch (Exception e){

                                        Log.d("ExceptionFrom","NUMBER EXCEPTION FROM NOTIFICATIONFRAGMENT");

                                    }
                                }
                                if(response.body().data != null && response.body().data.size()>0) {
                                    // Clearing on page 1 lets a first load or a reload from
                                    // updateLay replace the old rows instead of duplicating them.
                                    if(pageno == 1){
                                        notificationApplicationModel.clear();
                                    }
                                    // With totalPage 3, pageno goes 1→2→3→4 across three
                                    // responses. Then 4 <= 3 is false, so the scroll listener
                                    // stops requesting.
                                    if (pageno <= totalPage) {
                                        pageno ++;
                                    }
                                    notificationApplicationModel.addAll(response.body().data);
                                    notificationApplicationAdapter.notifyDataSetChanged();

                                    // The close control is made visible once rows have arrived.
                                    linear_close.setVisibility(View.VISIBLE);
                                    errorStatesVisibleGone(linear_membership_error);
                                    linear_progress.setVisibility(View.GONE);

                                }
                                else {
                                    // A missing or empty data list clears every row, including
                                    // rows from earlier pages, and shows the no-notifications
                                    // panel.
                                    notificationApplicationModel.clear();
                                    notificationApplicationAdapter.notifyDataSetChanged();

                                    try {
                                        // The image is resolved by drawable name at runtime. Any
                                        // exception Glide throws is logged so the error text still
                                        // shows.
                                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                                    }
                                    thin_membership_error.setText(activity.getResources().getString(R.string.no_noti_ava));
                                    errorStatesVisible(linear_membership_error);
                                    Log.d("onResponse", "IS EMPTY ON THERAPY FRAG");

                                    linear_progress.setVisibility(View.GONE);

                                }
                            } else {
                                // status_W is not "true": the list is kept, and the server's
                                // message_W is shown in the error panel.
                                notificationApplicationAdapter.notifyDataSetChanged();
                                try {
                                    Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                                }
                                thin_membership_error.setText(response.body().getMessage_W());
                                Log.d("onResponse", "STATUS ON THERAPY FRAG");
                                errorStatesVisible(linear_membership_error);

                                linear_progress.setVisibility(View.GONE);

                            }
                        } else {
                            // Switches the session dialog's OK button to the logout path in
                            // clickEvent.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, getResources().getString(R.string.session_expire), thin_session_dialog_message, getResources().getString(R.string.session_expire_text));

                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                            }
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");

                            linear_progress.setVisibility(View.GONE);


                        }
                    } else {
                        // Non-2xx HTTP response: the rows are kept and the generic
                        // something-went-wrong text is shown.
                        notificationApplicationAdapter.notifyDataSetChanged();
                        try {
                            Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_membership_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                        }
                        thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));
                        errorStatesVisible(linear_membership_error);
                        Log.d("onResponse", "NOT SUCCESS ON THERAPY FRAG");

                        linear_progress.setVisibility(View.GONE);

                    }

                    // Cleared after every branch of a delivered response, so scrolling can fetch
                    // the next page again.
                    isLoading = false;

                }

                @Override
                public void onFailure(Call<NotificationApplicationModel> call, Throwable t) {
                    // Network or conversion failure: loading is released first, and the error
                    // panel then shows the failure image.
                    isLoading = false;

                    notificationApplicationAdapter.notifyDataSetChanged();
                    thin_membership_error.setText(activity.getResources().getString(R.string.something_went_wron));
                    try {
                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_membership_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentNotification");
                    }
                    thin_membership_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_membership_error);
                    Log.d("onResponse", "On Failure ON THERAPY FRAG");

                    linear_progress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only logged, and
            // isLoading stays true.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment Notification");
        }
    }

    /**
     * Resets paging to page 1 and reloads. The list and adapter are created only in onCreateView,
     * so a call before the view exists does nothing. It hides the full-screen preloader rather
     * than showing it.
     */
    public void updateLay(){
        if (notificationApplicationModel != null && notificationApplicationAdapter != null) {
            totalPage = 0;
            pageno = 1;
            isLoading = false;
            notificationApplicationModel.clear();
            notificationApplicationAdapter.notifyDataSetChanged();
            getNoti();
            progressStateVisibleGone(linear_membershiplist_preload, image_membershiplist_progress, membership_animationDrawable);

        }
    }

    /**
     * Infinite-scroll trigger; onScrollStateChanged adds nothing beyond the default.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // The child count is the number of rows currently laid out, which is roughly the
            // number on screen.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();

            Log.d("visibleItemCount", String.valueOf(visibleItemCount));
            Log.d("totalItemCount", String.valueOf(totalItemCount));
            Log.d("firstItemPosition", String.valueOf(firstItemPosition));


            // Only downward scrolls (dy > 0) can load more.
            if (dy > 0) {
                /*
                check for scroll down
                 */
                if (!isLoading) {
                    // True when the last loaded row is on screen. For example, with 10 rows
                    // loaded, 4 visible and the first visible at position 6, 4 + 6 >= 10 triggers
                    // a load.
                    if ((visibleItemCount + firstItemPosition) >= totalItemCount) {
                        Log.d("PAGENO", String.valueOf(pageno));
                        Log.d("TOTALPAGE", String.valueOf(totalPage));
                        if (pageno <= totalPage) {
                            // Set here rather than waiting for getNoti, so scroll events during
                            // the 500 ms delay cannot queue extra requests.
                            isLoading = true;
                            linear_progress.setVisibility(View.VISIBLE);
                            linear_progress.startAnimation(animShow);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getNoti();
                                }
                            }, 500);
                            Log.d("asd","01");
                        }
                        Log.d("CALLTRUE", "Load More");
                    }
                }
            }
        }
    };

    /**
     * Shows the preloader container and its image, and starts the frame animation;
     * progressStateVisibleGone below reverses all three.
     */
    public void progressStateVisible(LinearLayout preLoader, ImageView progressImageView, AnimationDrawable MyAnimationDrawable) {
        preLoader.setVisibility(View.VISIBLE);
        progressImageView.setVisibility(View.VISIBLE);
        MyAnimationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout preLoader, ImageView progressImageView, AnimationDrawable MyAnimationDrawable) {
        preLoader.setVisibility(View.GONE);
        progressImageView.setVisibility(View.GONE);
        MyAnimationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout view) {
        view.setVisibility(View.GONE);
    }

    /**
     * If the detail overlay is open it is closed first; otherwise the fragment is removed the same
     * way as with the close control.
     */
    public void backButtonPressed() {

        Log.d("FrafmentViewGet", "TRUE");
        if (relative_view_notification != null && relative_view_notification.getVisibility() == View.VISIBLE) {
            relative_view_notification.setVisibility(View.GONE);
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentNotification");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Looks up a drawable in the app package by resource name; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String imageName) {
        int resID = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
        return resID;
    }

}
