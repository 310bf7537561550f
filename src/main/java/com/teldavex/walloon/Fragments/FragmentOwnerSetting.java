/*
 * Loads owner settings from the server and shows them in a RecyclerView, with a looping progress
 * animation while loading and an error panel (image plus message) when nothing can be shown.
 * onCreateView binds the views, shows the loading state, and hands the adapter the list that the
 * Retrofit callback later clears and refills. It then starts the request and wires the close
 * button. On success the progress panel is hidden by a global layout listener once rows are drawn;
 * every failure path hides it directly and shows the error panel.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.res.Resources;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OwnerSettingAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.OwnerSettingModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOwnerSetting extends Fragment {

    private Activity activity;
    private LinearLayout linear_therapylist_preload;
    private LinearLayout linear_close;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with OwnerSettingAdapter; it is cleared and refilled in place rather
     * than replaced, so the adapter always reads the current data.
     */
    private ArrayList<OwnerSettingModel.Data> ownerSettingModels;
    private OwnerSettingAdapter ownerSettingAdapter;
    private RecyclerView recycler_spa_list_setting;
    private FragmentManager fragmentManager;

    private ImageView image_therapy_image;
    private ImageView image_therapylist_progress;
    private LinearLayout linear_therapy_error;
    private ThineTextView thin_therapy_error;

    /**
     * Frame animation taken from the progress image's background; progressStateVisible starts it
     * and progressStateVisibleGone stops it.
     */
    private AnimationDrawable pre_animationDrawable;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_setting, container, false);

        activity = getActivity();

        linear_close = view.findViewById(R.id.linear_close);

        ownerSettingModels = new ArrayList<>();

        linear_therapy_error = view.findViewById(R.id.linear_therapy_error);

        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = view.findViewById(R.id.image_therapylist_progress);
        // The background has to be set before the getBackground() cast to AnimationDrawable below,
        // and that cast only succeeds if this resource is an animation list.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = view.findViewById(R.id.thin_therapy_error);

        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();

        // The loading state is shown before the request is sent, so it stays visible until either
        // the layout listener or an error branch hides it.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);

        recycler_spa_list_setting = view.findViewById(R.id.recycler_spa_list_setting);

        // The adapter receives the same list object that getSettingLoad later mutates, which is
        // why notifyDataSetChanged is enough to refresh it.
        ownerSettingAdapter = new OwnerSettingAdapter(activity, ownerSettingModels);
        layoutManager = new LinearLayoutManager(activity);
        recycler_spa_list_setting.setLayoutManager(layoutManager);
        recycler_spa_list_setting.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_list_setting.setAdapter(ownerSettingAdapter);
        recycler_spa_list_setting.setNestedScrollingEnabled(false);
        // This listener runs on every layout pass and is never removed. The two checks make it act
        // only when rows exist and the preload panel is still showing. For example, a pass with 0
        // children does nothing, and the first pass after data arrives with children > 0 hides
        // both the progress and error panels.
        recycler_spa_list_setting.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_list_setting.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });

        // Kept for the close click, which removes this fragment through this manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Clear the whole back stack
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Called after the adapter and layout listener are in place, so a response can fill the
        // list and trigger the panel switch.
        getSettingLoad();
        clickEvent();
        return view;
    }

    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is looked up by tag rather than using this, so removal depends on
                // it having been added with exactly this tag.
                Fragment fragmentOwnerSetting = getFragmentManager().findFragmentByTag("fragmentOwnerSetting");
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragmentOwnerSetting)
                        .commit();
            }
        });
    }

    /**
     * Sends ownerSettingLoad asynchronously and does nothing when the fragment has no activity.
     * Showing data requires an HTTP success, a session flag equal to the text "true", and a status
     * flag equal to "true". Any other outcome, including onFailure, runs the same error routine:
     * placeholder image, empty list, fixed message, progress hidden, error panel shown.
     */
    public void getSettingLoad() {
        if (activity != null) {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class).ownerSettingLoad().enqueue(new Callback<OwnerSettingModel>() {
                @Override
                public void onResponse(Call<OwnerSettingModel> call, Response<OwnerSettingModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Exceptions thrown while updating the list are only logged, so
                                // the view stays in whatever state it had reached.
                                try {
                                    // Clear before addAll so a reload replaces rows instead of
                                    // appending to them. The progress panel is not hidden here;
                                    // the layout listener does that once rows are laid out.
                                    ownerSettingModels.clear();
                                    ownerSettingModels.addAll(response.body().data);
                                    ownerSettingAdapter.notifyDataSetChanged();

                                    errorStatesVisibleGone(linear_therapy_error);

                                } catch (NullPointerException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerSetting");
                                } catch (IllegalStateException ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerSetting");
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerSetting");
                                }
                            } else {
                                try {
                                    // The drawable is resolved by name at runtime. A Glide failure
                                    // is caught so the remaining error-state steps still run.
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception ex) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                                }

                                // Emptying the list removes rows from any earlier load, so stale
                                // entries are not left beside the error panel.
                                ownerSettingModels.clear();
                                ownerSettingAdapter.notifyDataSetChanged();

                                thin_therapy_error.setText("No data available for selected spa or selected date.");
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                                errorStatesVisible(linear_therapy_error);
                            }
                        } else {
                            try {
                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                            } catch (Exception ex) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                            }

                            ownerSettingModels.clear();
                            ownerSettingAdapter.notifyDataSetChanged();

                            thin_therapy_error.setText("No data available for selected spa or selected date.");
                            progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                            errorStatesVisible(linear_therapy_error);
                        }
                    } else {
                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception ex) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                        }

                        ownerSettingModels.clear();
                        ownerSettingAdapter.notifyDataSetChanged();

                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                        errorStatesVisible(linear_therapy_error);
                    }

                }

                @Override
                public void onFailure(Call<OwnerSettingModel> call, Throwable t) {
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                    } catch (Exception ex) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM FragmentChangerPassword");
                    }

                    ownerSettingModels.clear();
                    ownerSettingAdapter.notifyDataSetChanged();

                    thin_therapy_error.setText("No data available for selected spa or selected date.");
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, pre_animationDrawable);
                    errorStatesVisible(linear_therapy_error);
                }
            });
        }
    }

    /**
     * Shows the preload panel and starts the frame animation. The parameters shadow the fields of
     * the same name, so callers pass the views explicitly.
     */
    public void progressStateVisible(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable pre_animationDrawable) {
        linear_therapylist_preload.setVisibility(View.VISIBLE);
        image_therapylist_progress.setVisibility(View.VISIBLE);
        pre_animationDrawable.start();
    }

    /**
     * Inverse of progressStateVisible. It hides both views and stops the animation so it does not
     * keep running while hidden.
     */
    public void progressStateVisibleGone(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable pre_animationDrawable) {
        linear_therapylist_preload.setVisibility(View.GONE);
        image_therapylist_progress.setVisibility(View.GONE);
        pre_animationDrawable.stop();
    }

    /**
     * Only toggles the container's visibility; the message and image must be set before calling
     * this.
     */
    public void errorStatesVisible(LinearLayout linear_therapy_error) {
        linear_therapy_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_therapy_error) {
        linear_therapy_error.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable resource id from its name with getIdentifier against the app's own
     * package, and returns 0 when no drawable has that name. Being static, it needs the Activity
     * passed in for its Resources and package name.
     */
    public static int getImageFromDrawable(Activity activity, String imageName) {
        Resources resources = activity.getResources();
        final int resourceId = resources.getIdentifier(imageName, "drawable",
                activity.getPackageName());
        return resourceId;
    }

}
