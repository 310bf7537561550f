/*
 * Shows a scrollable list of spa entries fetched from a remote listing call, with a looping
 * progress animation until rows appear and an error panel (image plus message) for empty, rejected
 * or failed responses. onCreateView wires the views, builds the adapter over the shared postModel
 * list and starts getSpaList. The Retrofit callback appends results to that same list and notifies
 * the adapter, so the list and adapter must stay paired. Tapping a row passes that row's spa id as
 * "post_id" to one reused detail fragment placed in frame_spa_center, and BackPressed lets it
 * handle back first. Swipe-to-refresh and viewSpaupdateSpaUi both clear the list and fetch again.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.GetSpaPublicAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.GetSpaPublicModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSpaCenter extends Fragment implements FragmentViewSpaPublic.onViewSpaPublicForUpdateUI {

    private ThineTextView thin_spalist_error;
    private ImageView image_progress, image_spalist_image;
    private RecyclerView recycler_spa_list;
    private LinearLayout linear_close, linear_pre_load,linear_spalist_error;
    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so row positions stay in step with the list.
     */
    private ArrayList<GetSpaPublicModel.Data> postModel;
    private GetSpaPublicAdapter getSpaPublicAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One instance per created view, reused for every row tap and checked by BackPressed.
     */
    private FragmentViewSpaPublic fragmentViewSpaPublic;
    private SwipeRefreshLayout swipe_spa_listing;
    private FragmentManager fragmentManager;
    private AnimationDrawable animationDrawable;
    /**
     * Captured in onCreateView and used as the context for the adapter, the Retrofit adapter,
     * resource lookups and Glide.
     */
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_spa_center, container, false);

        activity = getActivity();

        linear_close = (LinearLayout) rootView.findViewById(R.id.linear_close);
        swipe_spa_listing = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_spa_listing);
        linear_pre_load = (LinearLayout) rootView.findViewById(R.id.linear_pre_load);
        image_progress = (ImageView) rootView.findViewById(R.id.image_progress);
        // The background resource is inflated as an AnimationDrawable, so the cast below relies on
        // prograss_color_animation being an animation-list; it keeps running until a response or
        // the first laid-out row stops it.
        image_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        animationDrawable = (AnimationDrawable) image_progress.getBackground();
        image_progress.setVisibility(View.VISIBLE);
        animationDrawable.start();
        linear_spalist_error = (LinearLayout) rootView.findViewById(R.id.linear_spalist_error);
        image_spalist_image = (ImageView) rootView.findViewById(R.id.image_spalist_image);
        thin_spalist_error = (ThineTextView) rootView.findViewById(R.id.thin_spalist_error);

        fragmentViewSpaPublic = new FragmentViewSpaPublic();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry of
        // the activity's manager, so this screen starts from an empty stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        postModel = new ArrayList<GetSpaPublicModel.Data>();
        recycler_spa_list = (RecyclerView) rootView.findViewById(R.id.recycler_spa_list);
        getSpaPublicAdapter = new GetSpaPublicAdapter(activity, postModel);
        linearLayoutManager = new LinearLayoutManager(activity);
        recycler_spa_list.setLayoutManager(linearLayoutManager);
        recycler_spa_list.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_list.setAdapter(getSpaPublicAdapter);
        recycler_spa_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
              // The tapped position indexes postModel directly, which is valid because the adapter
              // renders that same list.
              String post_id=postModel.get(position).getSpa_id();
                Bundle bundle_args = new Bundle();
                bundle_args.putString("post_id", post_id);
                fragmentViewSpaPublic.setArguments(bundle_args);
                // Replace is committed without addToBackStack, so going back from the detail view
                // is handled by BackPressed rather than the back stack.
                fragmentManager.beginTransaction().replace(R.id.frame_spa_center, fragmentViewSpaPublic, "fragmentViewSpaPublic").commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass of the list; once at least one row exists it hides the
        // preloader and error panel, so the panels track what is actually on screen.
        recycler_spa_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_list.getChildCount() > 0) {
                    if (linear_pre_load.getVisibility() == View.VISIBLE) {
                        linear_pre_load.setVisibility(View.GONE);
                        image_progress.setVisibility(View.GONE);
                        animationDrawable.stop();
                        linear_spalist_error.setVisibility(View.GONE);
                    }
                    if(linear_spalist_error.getVisibility() == View.VISIBLE){
                        linear_spalist_error.setVisibility(View.GONE);
                    }
                }
                // Called on each pass; setOnRefreshListener replaces the previous listener, so
                // only one refresh handler is ever active.
                getSwipeLayout();
            }
        });


        getSpaList();
        clickEvents();
        return rootView;
    }


    /**
     * Returns true when the back press was consumed, either by the visible detail fragment itself
     * or by removing it with the show/hide animations, and false when no detail view is visible so
     * the host can handle back.
     */
    public boolean BackPressed() {
        if (fragmentViewSpaPublic != null && fragmentViewSpaPublic.isVisible()) {
            if (fragmentViewSpaPublic.backPressed()) {
                return true;
            } else {
                Fragment fragmentBackStack = getFragmentManager().findFragmentByTag("fragmentViewSpaPublic");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentBackStack).commit();
                return true;
            }
        } else {
            return false;
        }

    }

    public void getSwipeLayout() {
        swipe_spa_listing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getSpaList appends with addAll, so clearing first keeps a refresh from doubling
                // the rows, for example 4 rows would become 8 without it.
                if (postModel != null && getSpaPublicAdapter != null) {
                    postModel.clear();
                    getSpaPublicAdapter.notifyDataSetChanged();
                }
                getSpaList();
                // Stops the spinner right away; the request is still in flight and its result
                // arrives later through the callback.
                swipe_spa_listing.setRefreshing(false);
            }
        });
    }

    /**
     * Looks up a drawable resource id by its name in this app's package at runtime; getIdentifier
     * returns 0 when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity activity, String image_name) {
        return activity.getResources().getIdentifier(image_name, "drawable", activity.getPackageName());
    }

    /**
     * Starts an asynchronous request and returns at once. Outcomes: a successful response with
     * status "true" and non-empty data appends rows; status "true" with empty data, any other
     * status, or a non-successful HTTP response shows the "No data" panel; onFailure shows the
     * "Something went wrong" panel.
     */
    public void getSpaList() {

        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getSpaListing().enqueue(new Callback<GetSpaPublicModel>() {
                @Override
                public void onResponse(Call<GetSpaPublicModel> call, Response<GetSpaPublicModel> response) {
                    if (response.isSuccessful()) {
                        // The status is carried as a string and compared to the literal "true".
                        if (response.body().getStatus_W().equals("true")) {
                            if (!response.body().data.isEmpty()) {
                                try {
                                    // Rows are appended, not replaced, which is why every caller
                                    // clears postModel before fetching again.
                                    postModel.addAll(response.body().data);
                                    getSpaPublicAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                    animationDrawable.stop();
                                    linear_pre_load.setVisibility(View.GONE);
                                    linear_spalist_error.setVisibility(View.GONE);
                                }catch (NullPointerException np){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaCenter");
                                }catch (IllegalStateException ise){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaCenter");
                                }catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentSpaCenter");
                                }
                            }else{
                                // Hides the preloader only if still shown, so the animation is
                                // stopped once.
                                if(linear_pre_load.getVisibility() == View.VISIBLE){
                                    linear_pre_load.setVisibility(View.GONE);
                                    image_progress.setVisibility(View.GONE);
                                    animationDrawable.stop();
                                }

                                // The panel's image and text are set only when it becomes visible;
                                // if it is already visible from an earlier outcome, its previous
                                // image and message stay as they are.
                                if(linear_spalist_error.getVisibility() != View.VISIBLE){
                                    linear_spalist_error.setVisibility(View.VISIBLE);
                                    try {
                                        // The same drawable is set as background and then loaded
                                        // by Glide into the image content, looked up by name
                                        // through getImageFromDrawable.
                                        image_spalist_image.setBackground(ContextCompat.getDrawable(activity,R.drawable.no_data_available));
                                        Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_spalist_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaCenter");
                                    }
                                    thin_spalist_error.setText("No data available for current operation.");
                                }
                                Log.d("onResponse", "STATUS ON FRAG SPA LISTING");
                            }
                        } else {

                            if(linear_pre_load.getVisibility() == View.VISIBLE){
                                linear_pre_load.setVisibility(View.GONE);
                                image_progress.setVisibility(View.GONE);
                                animationDrawable.stop();
                            }

                            if(linear_spalist_error.getVisibility() != View.VISIBLE){
                                linear_spalist_error.setVisibility(View.VISIBLE);
                                try {
                                    image_spalist_image.setBackground(ContextCompat.getDrawable(activity,R.drawable.no_data_available));
                                    Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_spalist_image);
                                }catch (Exception e){
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaCenter");
                                }
                                thin_spalist_error.setText("No data available for current operation.");
                            }
                            Log.d("onResponse", "STATUS ON FRAG SPA LISTING");
                        }
                    } else {
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");

                        if(linear_pre_load.getVisibility() == View.VISIBLE){
                            linear_pre_load.setVisibility(View.GONE);
                            image_progress.setVisibility(View.GONE);
                            animationDrawable.stop();
                        }

                        if(linear_spalist_error.getVisibility() != View.VISIBLE){
                            linear_spalist_error.setVisibility(View.VISIBLE);
                            try {
                                image_spalist_image.setBackground(ContextCompat.getDrawable(activity,R.drawable.no_data_available));
                                Glide.with((Activity) activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_spalist_image);
                            }catch (Exception e){
                                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaCenter");
                            }
                            thin_spalist_error.setText("No data available for current operation.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetSpaPublicModel> call, Throwable t) {

                    // Network or conversion failures land here rather than in onResponse and get
                    // their own image and message.
                    if(linear_pre_load.getVisibility() == View.VISIBLE){
                        linear_pre_load.setVisibility(View.GONE);
                        image_progress.setVisibility(View.GONE);
                        animationDrawable.stop();
                    }

                    if(linear_spalist_error.getVisibility() != View.VISIBLE){
                        linear_spalist_error.setVisibility(View.VISIBLE);
                        try {
                            image_spalist_image.setBackground(ContextCompat.getDrawable(activity,R.drawable.somthing_went_wrong));
                            Glide.with((Activity) activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_spalist_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentSpaCenter");
                        }
                        thin_spalist_error.setText("Something went wrong, We are working on this issue.");
                    }
                    Log.d("onResponse", "onFailure ON FRAG SPA LISTING");
                }
            });
        }catch (Exception e){
            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment SPACENTER");
        }
        // Runs immediately after enqueue, before any response arrives.
        swipe_spa_listing.setRefreshing(false);
    }

    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen by removing the fragment registered under the tag
                // "fragmentSpaCenter", using the show/hide animations.
                Fragment fragmentBackStack = getFragmentManager().findFragmentByTag("fragmentSpaCenter");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentBackStack).commit();
            }
        });
    }


    @Override
    public void viewSpaupdateSpaUi(String editSpa) {
        postModel.clear();
        getSpaPublicAdapter.notifyDataSetChanged();
        getSpaList();
    }

}
