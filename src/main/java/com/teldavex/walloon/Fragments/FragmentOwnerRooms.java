/*
 * Shows an owner's rooms in a swipe-to-refresh RecyclerView, loaded through a Retrofit call, and
 * lets the owner open a new-room form, switch a room between ACTIVE and DEACTIVE, or delete it.
 * onCreateView binds the views, starts a loading animation and schedules getRoomView. Each reply
 * either refills the shared ownerRoomListModel list behind the adapter or shows an error panel.
 * Tapping a row stores its room and spa ids, which acdeRoom later sends; its result appears in an
 * in-layout dialog whose OK button either reloads the list through updateLay or logs out after a
 * session-expired reply. Back presses are resolved through BackPressed.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Adapter.OwnerRoomListAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerRoomApi;
import com.teldavex.walloon.Model.OwnerRoomListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FragmentOwnerNewRoom's update callback so the new-room screen can make this list
 * reload through membershipListupdate.
 */
public class FragmentOwnerRooms extends Fragment implements FragmentOwnerNewRoom.onRoomListUpdateFromNewRoom {

    private PreferencesFile preferencesFile;
    private Activity activity;
    private LinearLayout linear_close, linear_new_room, linear_therapylist_preload, linear_therapy_error, linear_pop_therapy_action, linear_select_delete, linear_select_active, linear_session_ok;
    private FragmentOwnerNewRoom fragmentOwnerNewRoom;
    private FragmentManager fragmentManager;
    private SwipeRefreshLayout swipe_owner_therapy;
    private RecyclerView recycler_room_list;
    private LinearLayoutManager layoutManager;

    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place, never
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<OwnerRoomListModel.Data> ownerRoomListModel;
    private OwnerRoomListAdapter ownerRoomListAdapter;
    /**
     * Created on the thread running onCreateView, so runnables posted to it run on the UI thread.
     */
    private Handler handler;

    private AnimationDrawable therapy_animationDrawable;
    private ImageView image_therapylist_progress, image_therapy_image;
    private ThineTextView thin_therapy_error, thin_session_dialog_message, thin_acde_text;

    /**
     * sessionExpire makes the dialog's OK button log out; checkUserDelete, set after a successful
     * room action, makes OK reload the list instead.
     */
    private boolean sessionExpire = false, checkUserDelete = false;
    private TextView text_session_dialog_title;
    private RelativeLayout relative_session_dialog;

    private Animation animShow, animHide;
    /**
     * room_id and spa_id come from the last tapped row and are the arguments acdeRoom sends;
     * acdeTherapy holds that row's status as "1" for ACTIVE or "2" for DEACTIVE.
     */
    private String room_id, spa_id, acdeTherapy;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentOwnerRooms() {

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_rooms, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        swipe_owner_therapy = (SwipeRefreshLayout) view.findViewById(R.id.swipe_owner_therapy);
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        linear_new_room = (LinearLayout) view.findViewById(R.id.linear_new_room);
        linear_therapy_error = (LinearLayout) view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView) view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        // The progress drawable must be set as the background before it is read back and cast to
        // AnimationDrawable below.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView) view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground(); /*ready for start*/
        handler = new Handler();
        // The loading view is visible from the start and stays until rows are laid out or an error
        // branch hides it.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
        ownerRoomListModel = new ArrayList<>();

        recycler_room_list = (RecyclerView) view.findViewById(R.id.recycler_room_list);
        // The adapter receives the same list instance that the response handlers later clear and
        // refill.
        ownerRoomListAdapter = new OwnerRoomListAdapter(activity, ownerRoomListModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_room_list.setLayoutManager(layoutManager);
        recycler_room_list.setItemAnimator(new DefaultItemAnimator());
        recycler_room_list.setAdapter(ownerRoomListAdapter);
        recycler_room_list.setNestedScrollingEnabled(false);
        recycler_room_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_room_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // position indexes straight into ownerRoomListModel, which matches the adapter's
                // rows because both use the same list.
                room_id = ownerRoomListModel.get(position).getW_room_id();
                spa_id = ownerRoomListModel.get(position).getW_spa_id();

                // linear_pop_therapy_action is looked up later in this method, but this listener
                // only runs on a tap, after onCreateView has returned.
                if (linear_pop_therapy_action.getVisibility() != View.VISIBLE) {
                    linear_pop_therapy_action.setVisibility(View.VISIBLE);
                    linear_pop_therapy_action.startAnimation(animShow);
                }

                // Status strings are compared exactly. Tapping an ACTIVE room stores "1" and
                // labels the toggle DEACTIVE. Any other status leaves acdeTherapy and the label as
                // the previous tap set them.
                if (ownerRoomListModel.get(position).getW_room_status().equals("ACTIVE")) {
                    acdeTherapy = "1";
                    thin_acde_text.setText("DEACTIVE");
                } else if (ownerRoomListModel.get(position).getW_room_status().equals("DEACTIVE")) {
                    acdeTherapy = "2";
                    thin_acde_text.setText("ACTIVE");
                }

                Toast.makeText(getContext(), ownerRoomListModel.get(position).getW_room_name(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Runs on every layout pass. It hides the loading and error views only once the list has
        // rows and the loading view is still showing. This is how a successful load hides the
        // spinner, since that response branch does not hide it.
        recycler_room_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_room_list.getChildCount() > 0) {
                    if (linear_therapylist_preload.getVisibility() == View.VISIBLE) {
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        errorStatesVisibleGone(linear_therapy_error);
                    }
                }
            }
        });
        // Created up front so the null check in BackPressed passes; isVisible stays false until a
        // transaction adds it.
        fragmentOwnerNewRoom = new FragmentOwnerNewRoom();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the activity's back stack, the first one included.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);
        linear_pop_therapy_action = (LinearLayout) view.findViewById(R.id.linear_pop_therapy_action);
        linear_select_delete = (LinearLayout) view.findViewById(R.id.linear_select_delete);
        linear_select_active = (LinearLayout) view.findViewById(R.id.linear_select_active);
        thin_acde_text = (ThineTextView) view.findViewById(R.id.thin_acde_text);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Must run after the views above are found, because it sets listeners on them directly.
        clickEvents();

        // The first request starts 500 ms after the view is built, and the loading animation runs
        // meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRoomView();
            }
        }, 500);
        getSwipeLayout();
        return view;
    }

    /**
     * Returns true when this fragment consumed the back press. An open new-room form is checked
     * first, then the action popup; false leaves the press to the caller.
     */
    public boolean BackPressed() {
        if (fragmentOwnerNewRoom != null && fragmentOwnerNewRoom.isVisible()) {
            // The child form gets the first chance. If it does not consume the press, it is
            // removed by the tag "fragmentOwnerNewRoom", the same tag used when the new-room
            // button adds it.
            if (fragmentOwnerNewRoom.backPressed() == true) {
                return true;
            } else {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerNewRoom");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
                return true;
            }
        } else if (linear_pop_therapy_action != null && linear_pop_therapy_action.getVisibility() == View.VISIBLE) {
            linear_pop_therapy_action.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The parameters shadow the fields of the same names; callers pass those fields. Pair each
     * call with progressStateVisibleGone, which hides the views and stops the animation.
     */
    public void progressStateVisible(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable therapy_animationDrawable) {
        linear_therapylist_preload.setVisibility(View.VISIBLE);
        image_therapylist_progress.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();

    }

    public void progressStateVisibleGone(LinearLayout linear_therapylist_preload, ImageView image_therapylist_progress, AnimationDrawable therapy_animationDrawable) {
        linear_therapylist_preload.setVisibility(View.GONE);
        image_therapylist_progress.setVisibility(View.GONE);
        therapy_animationDrawable.stop();
    }

    public void errorStatesVisible(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * A pull-to-refresh gesture runs updateLay.
     */
    public void getSwipeLayout() {
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                updateLay();
            }
        });
    }

    /**
     * Shows the loading view and empties the list, notifying the adapter so stale rows vanish,
     * then starts a new fetch. enqueue returns at once, so the swipe indicator is turned off
     * before the reply arrives, while the loading view stays until the response handler or the
     * layout listener hides it.
     */
    public void updateLay() {
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        // Both are null until onCreateView has run, and then nothing is done.
        if (ownerRoomListModel != null && ownerRoomListAdapter != null) {
            try {
                ownerRoomListModel.clear();
                ownerRoomListAdapter.notifyDataSetChanged();
                progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                getRoomView();
                swipe_owner_therapy.setRefreshing(false);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
            }
        }
    }

    /**
     * Looks up a drawable by resource name in the app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getImageFromDrawable(Activity context, String imgname) {
        int drawableResourceId = context.getResources().getIdentifier(imgname, "drawable", context.getPackageName());
        return drawableResourceId;
    }

    /**
     * Requests the room list, and the callback runs on the UI thread. The server's session and
     * status flags are the strings "true". There are four outcomes: rows replace the list; an
     * empty list or a false status shows the server's message with the no-data image; a false
     * session sets sessionExpire and opens the dialog; an HTTP error or network failure shows a
     * fixed message.
     */
    public void getRoomView() {
        try {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerRoomApi.class).getRoomList().enqueue(new Callback<OwnerRoomListModel>() {
                @Override
                public void onResponse(Call<OwnerRoomListModel> call, Response<OwnerRoomListModel> response) {
                    if (response.isSuccessful()) {
                        // body() is read without a null check once the HTTP status is successful.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // An empty data array is handled the same way as a missing one
                                    // and shows the error panel.
                                    if (response.body().data != null && response.body().data.size() > 0) {
                                        ownerRoomListModel.clear();
                                        ownerRoomListModel.addAll(response.body().data);
                                        ownerRoomListAdapter.notifyDataSetChanged();
                                        Log.d("onResponse", "STATUS TRU MANAGER LIST");
                                        // The loading view is not hidden here; the global layout
                                        // listener does that once the new rows are laid out.
                                        errorStatesVisibleGone(linear_therapy_error);
                                    } else {
                                        Log.d("onResponse", "DAATA FALSE MANAGER LIST");
                                        try {
                                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                        } catch (Exception e) {
                                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                                        }
                                        ownerRoomListModel.clear();
                                        ownerRoomListAdapter.notifyDataSetChanged();
                                        thin_therapy_error.setText(response.body().getMessage_W());
                                        errorStatesVisible(linear_therapy_error);
                                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                                    }
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                                }
                            } else {
                                try {
                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                                }
                                ownerRoomListModel.clear();
                                ownerRoomListAdapter.notifyDataSetChanged();
                                Log.d("onResponse", "STATUS FALSE MANAGER LIST");
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                            }
                        } else {
                            // The flag is set before the dialog opens, so pressing OK logs out.
                            // The list and the loading view are left as they are.
                            sessionExpire = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                            }
                            Log.d("onResponse", "SESSION FALSE MANAGER LIST");
                        }
                    } else {

                        try {
                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_therapy_image);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                        }
                        ownerRoomListModel.clear();
                        ownerRoomListAdapter.notifyDataSetChanged();
                        // Retrofit leaves body() null for a non-2xx reply, so this text is fixed
                        // rather than taken from the server.
                        thin_therapy_error.setText("No data available for selected spa or selected date.");
                        errorStatesVisible(linear_therapy_error);
                        progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                        Log.d("onResponse", "NOT SUCCESS MANAGER LIST");
                    }
                }

                @Override
                public void onFailure(Call<OwnerRoomListModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MANAGER LIST");
                    try {
                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_therapy_image);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                    }
                    ownerRoomListModel.clear();
                    ownerRoomListAdapter.notifyDataSetChanged();
                    thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_therapy_error);
                    progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment OWNERROOM");
        }
    }

    /**
     * Sends the stored spa_id and room_id with an action code: "3" from delete, and "1" or "2"
     * from the toggle. The list is not refreshed here; it reloads only when OK is pressed and
     * checkUserDelete is set.
     */
    public void acdeRoom(String action) {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerRoomApi.class).acdeRoom(spa_id, room_id, action).enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    // This model's session getter is getSession_w, in lowercase, unlike
                    // getSession_W on the room-list model.
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            // Marks a successful action, so dismissing the dialog reloads the list
                            // and shows the changed status.
                            checkUserDelete = true;
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success.", thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                            }
                        } else {
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                            }
                        }
                    } else {
                        // As in getRoomView, an expired session turns the dialog's OK button into
                        // a logout.
                        sessionExpire = true;
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                        }
                    }
                } else {
                    try {
                        // A non-2xx reply has no parsed body, so a fixed message is shown.
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentOwnerRoom");
                }
            }
        });
    }

    /**
     * Wires the close, new-room, delete, toggle, popup and dialog OK buttons. It needs every view
     * from onCreateView to be found already.
     */
    public void clickEvents() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment by the tag "fragmentOwnerRooms", so it works only if the
                // fragment was added under that tag.
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentOwnerRooms");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });
        linear_new_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh form replaces whatever is in frame_owner_rooms. The field is updated so
                // BackPressed checks the instance now shown.
                fragmentOwnerNewRoom = new FragmentOwnerNewRoom();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_owner_rooms, fragmentOwnerNewRoom, "fragmentOwnerNewRoom")
                        .commit();
            }
        });
        linear_select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_therapy_action.setVisibility(View.GONE);
                // The popup is hidden first, then the delete code "3" is sent with the ids of the
                // last tapped row.
                acdeRoom("3");
            }
        });
        linear_select_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_therapy_action.setVisibility(View.GONE);

                // Sends the opposite of the stored status: an ACTIVE room ("1") sends "2", and a
                // DEACTIVE room ("2") sends "1".
                if (acdeTherapy.equals("1")) {
                    acdeRoom("2");
                } else if (acdeTherapy.equals("2")) {
                    acdeRoom("1");
                }

            }
        });
        // Tapping the popup's own area closes it.
        linear_pop_therapy_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_pop_therapy_action.getVisibility() == View.VISIBLE) {
                    linear_pop_therapy_action.setVisibility(View.GONE);
                }
            }
        });
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an expired session, OK reloads after a successful action and then hides
                // the dialog. With one, it logs out when the preferences report a login, and hides
                // the dialog either way.
                if (!sessionExpire) {
                    if (checkUserDelete) {
                        updateLay();
                    }
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    }
                } else if (sessionExpire) {
                    try {
                        // Logout is skipped when the stored preferences say the user is already
                        // logged out.
                        if (preferencesFile.getLogin()) {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerRooms");
                    }
                }
            }
        });
    }

    /**
     * Called from the new-room screen. The argument is ignored, and the whole list is reloaded
     * through updateLay.
     */
    @Override
    public void membershipListupdate(String memberList) {
        updateLay();
    }
}
