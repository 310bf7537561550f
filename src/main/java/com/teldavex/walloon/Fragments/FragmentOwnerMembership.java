/*
 * Shows the owner's memberships in a swipe-to-refresh RecyclerView loaded by a Retrofit call, and
 * switches between a preload animation, the list, an error panel and a session-expired dialog.
 * onCreateView finds the views, attaches the adapter and click handlers, then schedules the first
 * load 500 ms later. Swipes and the two child-fragment callbacks all go through updateLay, which
 * clears the list and calls getMembershipList again. The single list object is handed to the
 * adapter once, and each change to it is followed by notifyDataSetChanged. Tapping a row or the
 * new-membership button replaces the frame_owner_membership container with a child fragment, and
 * BackPressed lets the visible child handle back before removing it.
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
import com.teldavex.walloon.Adapter.OwnerMembershipListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerMembershipApi;
import com.teldavex.walloon.Model.OwnerMembershipListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the update callbacks of the membership detail and new-membership fragments; both
 * callback methods end in updateLay, so either child can force a fresh reload of this list.
 */
public class FragmentOwnerMembership extends Fragment implements FragmentMembershipDetails.onOwnerMembershipUiUpdate, FragmentOwnerNEMembership.onMembershipListUpdateFromMembership{

    //preferences class;
    private PreferencesFile preferencesFile;

    //layouts
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipe_owner_therapy;
    /**
     * linear_therapy_error holds the error image and message, and linear_therapylist_preload holds
     * the animated loader; at most one of them is meant to show over the list at a time.
     */
    private LinearLayout linear_close, linear_new_membership, linear_therapy_error, linear_therapylist_preload, linear_session_ok;
    private RecyclerView recycler_membership_list;

    //fragments
    private FragmentMembershipDetails fragmentMembershipDetails;
    /**
     * Replaced with a new instance on every new-membership click, so BackPressed always checks the
     * most recently shown form.
     */
    private FragmentOwnerNEMembership fragmentOwnerNEMembership;

    //adapter
    private OwnerMembershipListAdapter ownerMembershipListAdapter;

    //arrayList
    private ArrayList<OwnerMembershipListModel.Data> ownerMembershipListModel;

    //Activity
    private Activity activity;
    /**
     * The activity's support manager, not this fragment's child manager, so the transactions below
     * act on the activity-level frame_owner_membership container and on tags registered there.
     */
    private FragmentManager fragmentManager;
    private Handler handler;

    private ImageView image_therapy_image, image_therapylist_progress;
    /**
     * The background of image_therapylist_progress; it is started and stopped together with the
     * loader's visibility.
     */
    private AnimationDrawable therapy_animationDrawable;

    //session
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message, thin_therapy_error;
    /**
     * Set to true only when the server reports the session as not valid; the dialog's OK button
     * reads it to choose between just hiding the dialog and logging out first.
     */
    private boolean sessionExpire = false;

    public FragmentOwnerMembership() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_membership, container, false);

        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        swipe_owner_therapy = view.findViewById(R.id.swipe_owner_therapy);
        linear_close = view.findViewById(R.id.linear_close);
        linear_new_membership = view.findViewById(R.id.linear_new_membership);
        linear_therapy_error = view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = view.findViewById(R.id.linear_therapylist_preload);

        image_therapy_image = view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = view.findViewById(R.id.thin_therapy_error);

        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new Handler();

        // The loader is shown at once so the screen is not blank during the 500 ms delay before
        // the first request.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        // Created once here and never reassigned; later loads clear and refill this same object so
        // the adapter keeps seeing it.
        ownerMembershipListModel = new ArrayList<>();
        recycler_membership_list = view.findViewById(R.id.recycler_membership_list);
        ownerMembershipListAdapter = new OwnerMembershipListAdapter(activity, ownerMembershipListModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_membership_list.setLayoutManager(layoutManager);
        recycler_membership_list.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_list.setAdapter(ownerMembershipListAdapter);
        // Turns off nested scrolling so the list does not take part in nested scrolling with an
        // enclosing scroll container.
        recycler_membership_list.setNestedScrollingEnabled(false);

        // RecyclerTouchListener turns a tap into an adapter position, which onClick uses as an
        // index into the shared list.
        recycler_membership_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_membership_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("membership_id", ownerMembershipListModel.get(position).getW_membership_id());
                bundle.putString("spa_id", ownerMembershipListModel.get(position).getW_spa_id());
                // Reuses the single detail instance created in onCreateView and passes it the
                // tapped row's membership id and spa id.
                fragmentMembershipDetails.setArguments(bundle);
                // The tag "fragmentMembershipDetails" is what BackPressed looks up to remove this
                // screen; nothing is added to the back stack, so back handling goes through
                // BackPressed.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_owner_membership, fragmentMembershipDetails, "fragmentMembershipDetails").commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass and acts only when rows exist and the loader is still visible.
        // For example, after a response with 3 items the next layout has 3 children, so the loader
        // and the error panel are hidden once; later passes do nothing.
        recycler_membership_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_membership_list.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });

        // Created after the touch listener is registered; the listener reads this field only when
        // a row is tapped, by which time it is set.
        fragmentMembershipDetails = new FragmentMembershipDetails();
        fragmentOwnerNEMembership = new FragmentOwnerNEMembership();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, inclusive of the first, so this screen
        // starts with an empty back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // session dialog things
        relative_session_dialog = view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = view.findViewById(R.id.linear_session_ok);

        // Must run after the lookups above, since it attaches listeners to linear_close,
        // linear_new_membership and linear_session_ok.
        clickEvents();

        // The Handler was created on the thread running onCreateView, so the delayed load starts
        // on that same thread 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMembershipList();
            }
        }, (long) 500);

        getSwipeLayout();

        return view;
    }

    /**
     * Returns true when the back press was used here. The detail screen is checked first, then the
     * new-membership form; if the visible child's own backPressed returns false, that child is
     * removed by its tag. Returns false when neither child is visible, leaving back handling to
     * the caller.
     */
    public boolean BackPressed(){
        if(fragmentMembershipDetails != null && fragmentMembershipDetails.isVisible()){
            if(fragmentMembershipDetails.backPressed()){
                return  true;
            }else {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentMembershipDetails");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                return  true;
            }
        }else if (fragmentOwnerNEMembership != null && fragmentOwnerNEMembership.isVisible()) {
            if (fragmentOwnerNEMembership.backPressed()) {
                return true;
            } else {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNEMembership");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * Shows the loader container and its image and starts the frame animation;
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout linearlayout, ImageView imageView,
                                     AnimationDrawable animationDrawable){
        linearlayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void progressStateVisibleGone(LinearLayout linearlayout, ImageView imageView,
                                         AnimationDrawable animationDrawable){
        linearlayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linearlayout){
        linearlayout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linearlayout){
        linearlayout.setVisibility(View.GONE);
    }

    /**
     * Registers the pull-to-refresh gesture, which reloads through updateLay.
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
     * Shows the loader, empties the list, and enqueues a new request. The null guard covers calls
     * that arrive before onCreateView has built the list and adapter. setRefreshing(false) runs
     * right after the request is queued, so the swipe spinner is hidden before the response and
     * the preload animation shows progress instead. Any exception is only logged.
     */
    public void updateLay(){
        try {
            progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
            if (ownerMembershipListModel != null && ownerMembershipListAdapter != null) {
                ownerMembershipListModel.clear();
                ownerMembershipListAdapter.notifyDataSetChanged();
                progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                getMembershipList();
                swipe_owner_therapy.setRefreshing(false);
            }
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
        } catch (IllegalStateException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
        }
    }

    /**
     * Resolves a drawable by name at runtime through getIdentifier, which returns 0 when no
     * drawable of that name exists in the app package.
     */
    public static int getImageFromDrawable(Activity activity, String imageName) {
        return activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
    }

    /**
     * Builds the API from CustomRetrofitAdapter and enqueues the request. The callback then picks
     * one of five outcomes: HTTP failure, session not valid, status not true, empty data, or a
     * filled list.
     */
    public void getMembershipList(){
        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerMembershipApi.class).getMembershipList().enqueue(new Callback<OwnerMembershipListModel>() {
                @Override
                public void onResponse(Call<OwnerMembershipListModel> call, Response<OwnerMembershipListModel> response) {
                    if (response.isSuccessful()) {
                        // Both flags arrive as strings and only the exact text "true" counts as
                        // true; any other value takes the else branch.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // A null or empty data list is handled like a false status:
                                    // the server's message is shown in the error panel.
                                    if (response.body().data != null && response.body().data.size() > 0) {
                                        // Clearing before addAll makes a reload replace the rows
                                        // instead of appending to them.
                                        ownerMembershipListModel.clear();
                                        ownerMembershipListModel.addAll(response.body().data);
                                        ownerMembershipListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        // The loader stays visible here; the global layout
                                        // listener hides it once the new rows have been laid out.
                                        errorStatesVisibleGone(linear_therapy_error);
                                    } else {
                                        Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                        try {
                                            // Glide errors are caught on their own so the message
                                            // and error panel below are still shown.
                                            Glide.with((Activity) activity)
                                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                                    .into(image_therapy_image);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
                                        }
                                        ownerMembershipListModel.clear();
                                        ownerMembershipListAdapter.notifyDataSetChanged();
                                        thin_therapy_error.setText(response.body().getMessage_W());
                                        errorStatesVisible(linear_therapy_error);
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                                }
                            } else {
                                try {
                                    Glide.with((Activity) activity)
                                            .load(getImageFromDrawable(activity, "no_data_available"))
                                            .into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
                                }
                                ownerMembershipListModel.clear();
                                ownerMembershipListAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }
                        } else {
                            // The list and loader are left unchanged; the dialog is shown over
                            // them and the flag makes its OK button log out.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
                            }
                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }
                    }else{
                        try {
                            Glide.with((Activity) activity)
                                    .load(getImageFromDrawable(activity, "no_data_available"))
                                    .into(image_therapy_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
                        }
                        ownerMembershipListModel.clear();
                        ownerMembershipListAdapter.notifyDataSetChanged();
                        // Any non-2xx HTTP response shows this fixed text instead of a server
                        // message.
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<OwnerMembershipListModel> call, Throwable t) {
                    // Reached when the call fails without an HTTP response; it shows the
                    // somthing_went_wrong drawable instead of no_data_available.
                    Log.d("onResponse", "onFailure MANAGER LIST");
                    try {
                        Glide.with((Activity) activity)
                                .load(getImageFromDrawable(activity, "somthing_went_wrong"))
                                .into(image_therapy_image);
                    }catch (Exception e){
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
                    }
                    ownerMembershipListModel.clear();
                    ownerMembershipListAdapter.notifyDataSetChanged();
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                }
            });
        }catch (Exception e){
            // Only failures while building or queueing the call land here; errors inside the
            // callback are handled in onResponse and onFailure.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OwnerMembership");
        }
    }

    /**
     * Called by a child fragment; the string argument is ignored and the list is always reloaded.
     */
    @Override
    public void onMembershipListUIupdate(String ok) {
        updateLay();
    }

    /**
     * Wires the close, new-membership and session OK buttons; each listener reads fragmentManager,
     * preferencesFile and sessionExpire when it is clicked.
     */
    public void clickEvents(){
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment by the tag "fragmentOwnerMembership", so it only works if
                // this fragment was added to the activity under that exact tag.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerMembership");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        });

        linear_new_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance for each click, so the form starts empty; BackPressed then sees
                // this instance through the field.
                fragmentOwnerNEMembership = new FragmentOwnerNEMembership();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_owner_membership, fragmentOwnerNEMembership, "fragmentOwnerNEMembership").commit();
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a valid session the button only hides the dialog. After an expired session
                // it first logs out through LogoutWithService, but only if preferences still show
                // a login, and then hides the dialog.
                if(sessionExpire == false){
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    }
                }else{
                    try {
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerMembership");
                    }
                }
            }
        });
    }

    /**
     * Called by the new-membership fragment; the string argument is ignored and the list is
     * reloaded through updateLay.
     */
    @Override
    public void membershipListupdate(String update) {
        updateLay();
    }
}
