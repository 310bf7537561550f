/*
 * Shows the owner's list of managers fetched from the server, with a preloader, an error panel,
 * pull-to-refresh and a session-expired dialog. onCreateView wires the views and schedules
 * getManagerList after 500 ms. The response refills the list that backs the adapter, or shows the
 * error panel with an image and message. Tapping a row opens FragmentManagerDetails in
 * frame_owner_manager with the manager and spa ids, and the new-manager button opens
 * FragmentOwnerNEManager there. Both callback methods reload through updateLay, and BackPressed
 * lets the host hand the back key first to whichever of those two is visible.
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
 * Implements the callback interfaces declared by FragmentManagerDetails and
 * FragmentOwnerNEManager; each callback ignores its argument and reloads the whole list.
 */
public class FragmentOwnerManager extends Fragment implements FragmentManagerDetails.onOwnerManagerUiUpdate, FragmentOwnerNEManager.onManagersListUpdateFromNEMANAGER {


    private Handler handler;
    private LinearLayout linear_close, linear_new_manager, linear_therapy_error;
    private RecyclerView recycler_manager_list;
    private SwipeRefreshLayout swipe_owner_therapy;
    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress, image_therapy_image;
    private AnimationDrawable therapy_animationDrawable;
    private ThineTextView thin_therapy_error;
    private OwnerManagerListAdapter ownerManagerListAdapter;
    /**
     * Backs the adapter directly: it is cleared and refilled in place and never reassigned after
     * onCreateView, so the adapter sees every change once notifyDataSetChanged is called.
     */
    private ArrayList<OwnerManagerListingModel.Data> ownerManagerListingModel;
    private LinearLayoutManager layoutManager;
    /**
     * The details fragment is created once and reused for every row tap with new arguments, while
     * the new-manager fragment is recreated on each button click.
     */
    private FragmentManagerDetails fragmentManagerDetails;
    private FragmentOwnerNEManager fragmentOwnerNEManager;
    private Activity activity;
    private FragmentManager fragmentManager;
    private PreferencesFile preferencesFile;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Set when the server reports the session as not valid; it decides whether the dialog's OK
     * button logs out. Nothing here sets it back to false, so once true it stays true for this
     * instance.
     */
    private boolean sessionExpire = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_manager, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        swipe_owner_therapy = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_therapy);
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        linear_new_manager = (LinearLayout) view.findViewById(R.id.linear_new_manager);
        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();
        // The preloader is shown at once, so progress is visible during the 500 ms delay and the
        // request that follows.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


        ownerManagerListingModel = new ArrayList<>();
        recycler_manager_list = (RecyclerView) view.findViewById(R.id.recycler_manager_list);
        ownerManagerListAdapter = new OwnerManagerListAdapter(activity, ownerManagerListingModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_manager_list.setLayoutManager(layoutManager);
        recycler_manager_list.setItemAnimator(new DefaultItemAnimator());
        recycler_manager_list.setAdapter(ownerManagerListAdapter);
        recycler_manager_list.setNestedScrollingEnabled(false);
        // Row taps index into ownerManagerListingModel by adapter position, so the list must hold
        // the same rows the adapter is showing.
        recycler_manager_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_manager_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("manager_id",ownerManagerListingModel.get(position).getW_manager_id());
                bundle.putString("spa_id",ownerManagerListingModel.get(position).getW_spa_id());
                // The same details instance is reused, so each tap overwrites its arguments with
                // the tapped row's manager_id and spa_id.
                fragmentManagerDetails.setArguments(bundle);
                // The tag given here is the one BackPressed looks up to remove the details view.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_owner_manager, fragmentManagerDetails, "fragmentManagerDetails").commit();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // hide the preloader once the list has laid out its first items
        recycler_manager_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; the preloader is hidden only once the
                // list has at least one row and only while it is still visible, so later passes do
                // nothing.
                if (recycler_manager_list.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });

        fragmentManagerDetails = new FragmentManagerDetails();
        fragmentOwnerNEManager = new FragmentOwnerNEManager();
        // Transactions in this class use the activity's support fragment manager, not a child
        // manager, so the fragments they add live at activity level.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
        // back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);


        clickEvents();


        // The first fetch runs 500 ms after the view is created, on the handler created in this
        // method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getManagerList();
            }
        }, 500);


        getSwipeLayout();
        return view;
    }


    /**
     * Returns true when the back press was handled here. A visible child first gets the press
     * through its own backPressed; if that returns false, the child is removed by tag. If neither
     * child is visible, it returns false so the caller can handle the press.
     */
    public boolean BackPressed() {
        if (fragmentManagerDetails != null && fragmentManagerDetails.isVisible()) {
            if(fragmentManagerDetails.backPressed()){
                return true;
            }else {
                Fragment f = getFragmentManager().findFragmentByTag("fragmentManagerDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(f).commit();
                return true;
            }
        }else if (fragmentOwnerNEManager != null && fragmentOwnerNEManager.isVisible()) {
            if(fragmentOwnerNEManager.backPressed()){
                return true;
            }else {
                Fragment f = getFragmentManager().findFragmentByTag("fragmentOwnerNEManager");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(f).commit();
                return true;
            }
        }else {
            return false;
        }
    }


    /**
     * Paired with progressStateVisibleGone: both toggle the layout and the image together and
     * start or stop the frame animation, so the animation runs only while the preloader is
     * visible.
     */
    public void progressStateVisible(LinearLayout linearlayout, ImageView image, AnimationDrawable animation) {
        linearlayout.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        animation.start();

    }

    public void progressStateVisibleGone(LinearLayout linearlayout, ImageView image, AnimationDrawable animation) {
        linearlayout.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        animation.stop();
    }

    public void errorStatesVisible(LinearLayout linearlayout) {
        linearlayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearlayout) {
        linearlayout.setVisibility(View.GONE);
    }

    public void getSwipeLayout() {
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });

    }

    /**
     * Reload path for pull-to-refresh and for both child callbacks. It empties the list and
     * adapter, shows the preloader and refetches, but only when the list and adapter exist.
     */
    public void updateLay() {

        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        if (ownerManagerListingModel != null && ownerManagerListAdapter != null) {
            ownerManagerListingModel.clear();
            ownerManagerListAdapter.notifyDataSetChanged();
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
            getManagerList();
            // The swipe spinner is stopped right after the request is queued, not when it answers;
            // the preloader stands in as the progress indicator until the response arrives.
            swipe_owner_therapy.setRefreshing(false);
        }

    }

    // get id of the drawable
    public static int getImageFromDrawable(Activity activity, String imageName) {
        // Looks up a drawable resource by name in the app's package; getIdentifier returns 0 when
        // no drawable has that name.
        int id = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
        return id;
    }


    /**
     * Queues an asynchronous Retrofit call whose callback decides the screen state. A successful
     * response leads to one of three results: session not valid shows the dialog, status false or
     * no rows shows the server's message, and rows refill the list. A non-successful HTTP response
     * or a network failure shows fixed messages instead.
     */
    public void getManagerList() {
        try {

            OwnerDashboardApi apiManager = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
            Call<OwnerManagerListingModel> call = apiManager.getManagerList();
            call.enqueue(new Callback<OwnerManagerListingModel>() {
                @Override
                public void onResponse(Call<OwnerManagerListingModel> call, Response<OwnerManagerListingModel> response) {
                    if (response.isSuccessful()) {
                        OwnerManagerListingModel responseBody = response.body();
                        // The session and status flags arrive as strings, and only the exact text
                        // "true" counts as true.
                        if (responseBody.getSession_W().equals("true")) {
                            if (responseBody.getStatus_W().equals("true")) {
                                // A null or empty data list is handled like status false: error
                                // panel, server message and an emptied list.
                                if (responseBody.data != null && responseBody.data.size() > 0) {
                                    try {
                                        ownerManagerListingModel.clear();
                                        ownerManagerListingModel.addAll(responseBody.data);
                                        // This branch does not hide the preloader itself; the
                                        // global layout listener does that once the refreshed list
                                        // has laid out its first row.
                                        ownerManagerListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        errorStatesVisibleGone(linear_therapy_error);
                                    } catch (NullPointerException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                                    } catch (IllegalStateException e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                                    }
                                } else {
                                    Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                    try {
                                        // The placeholder image is found by name at runtime
                                        // through getImageFromDrawable, and a Glide error only
                                        // logs, so the message and panel below still appear.
                                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                                    }

                                    ownerManagerListingModel.clear();
                                    ownerManagerListAdapter.notifyDataSetChanged();
                                    thin_therapy_error.setText(responseBody.getMessage_W());
                                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    errorStatesVisible(linear_therapy_error);
                                }
                            } else {
                                try {
                                    Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                                }

                                ownerManagerListingModel.clear();
                                ownerManagerListAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(responseBody.getMessage_W());
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                errorStatesVisible(linear_therapy_error);
                            }
                        } else {
                            // Only the dialog is shown here; the list, preloader and error panel
                            // are left as they were.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                            }

                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }
                    } else {
                        try {
                            Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                        }

                        ownerManagerListingModel.clear();
                        ownerManagerListAdapter.notifyDataSetChanged();
                        // Non-2xx HTTP responses use this fixed text rather than a server message,
                        // because no parsed body is read on this path.
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisible(linear_therapy_error);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerListingModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MANAGER LIST");
                    try {
                        // Network or parsing failures load a different image name than the no-data
                        // cases, so the user can tell a failure from an empty result.
                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
                    }

                    ownerManagerListingModel.clear();
                    ownerManagerListAdapter.notifyDataSetChanged();
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                    errorStatesVisible(linear_therapy_error);

                }
            });
        } catch (Exception e) {
            // Covers only building the API and queuing the call; the callbacks run later and rely
            // on their own inner catches.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerManager");
        }
    }

    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment by the tag "fragmentOwnerManager", which must match the
                // tag used when this fragment was added.
                Fragment f = getFragmentManager().findFragmentByTag("fragmentOwnerManager");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(f).commit();
            }
        });

        linear_new_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh instance each click means the field BackPressed checks always refers to
                // the form currently shown.
                fragmentOwnerNEManager = new FragmentOwnerNEManager();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_owner_manager, fragmentOwnerNEManager, "fragmentOwnerNEManager").commit();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the session has not expired, OK only hides the dialog. After expiry it
                // first logs out through the service, but only if the stored login flag is set,
                // and then hides the dialog.
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    }
                } else {

                    try {
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);

                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerManager");
                    }


                }
            }
        });
    }


    /**
     * Called through the interface declared by FragmentManagerDetails; the update string is not
     * used, and the full list is reloaded.
     */
    @Override
    public void onManagerListUIupdate(String update) {
        updateLay();
    }

    /**
     * Called through the interface declared by FragmentOwnerNEManager; the new manager's id is not
     * used, as the list is fetched again in full.
     */
    @Override
    public void managerListupdate(String addedManagerId) {
        updateLay();
    }
}
