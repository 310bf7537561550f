/*
 * Shows one page at a time of the guest list for the spa stored in preferences. Guests are fetched
 * with Retrofit and the list is paged with left and right arrows. Swipe-to-refresh and the
 * guestListUpdate callback both reset to page 1 and fetch again. Tapping a row opens
 * FragmentGuestDetails in the frame_guest_detail container. The fields pageno and totalPage hold
 * the paging state. Each response updates them and then calls checkPageArrow, which decides which
 * arrows accept clicks. guestListModel is the list the adapter shows, so it is cleared or refilled
 * in place and then followed by notifyDataSetChanged.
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
import android.view.inputmethod.InputMethodManager;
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
import com.teldavex.walloon.Adapter.GuestListAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.GuestListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the add-or-select-guest callback so that another fragment can make this list reload
 * through guestListUpdate.
 */
public class FragmentViewGuest extends Fragment implements FragmentAddOrSelectGuest.onAddorSelectGuestForViewGuest{

    /**
     * Created in onCreateView with no Looper argument, so it is bound to the main thread and its
     * delayed runnables can touch views.
     */
    private android.os.Handler handler;
    private Activity activity;
    private TextView text_date_to,text_start_date,text_end_date,text_page_out_of;
    private ImageView image_page_left,image_page_right,image_therapy_image,image_therapylist_progress;
    private LinearLayout linear_close,linear_page_left,linear_page_right,linear_therapy_error,linear_therapylist_preload;
    private SwipeRefreshLayout swipe_owner_therapy;
    private ThineTextView thin_therapy_error;
    private FragmentManager fragmentManager;
    private PreferencesFile preferencesFile;
    private AnimationDrawable therapy_animationDrawable;
    private boolean isLoading = false;
    private String selected_spa_id,selected_spa_name;
    private RecyclerView recycler_therapy_table;
    private GuestListAdapter guestListAdapter;
    /**
     * Backing list shared with guestListAdapter. It is only mutated in place and never reassigned
     * after onCreateView, so the adapter keeps seeing the same instance.
     */
    private ArrayList<GuestListModel.Data> guestListModel;
    /**
     * pageno is the 1-based page sent to the server. totalPage is the page count taken from the
     * last non-empty response. Both start at 1, so checkPageArrow disables both arrows until real
     * data arrives.
     */
    private int pageno = 1,totalPage = 1;
    private String arrowClicked = "RIGHT";
    /**
     * A single details fragment instance, reused for every row tap; only its arguments change
     * between taps.
     */
    private FragmentGuestDetails fragmentGuestDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_guest, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // The spa id and name are only read when the preferences report a login. Otherwise they
        // stay null, and the null id is still passed to getGuestList.
        if(preferencesFile.getLogin() == true){
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }
        linear_close = (LinearLayout)view.findViewById(R.id.linear_close);
        swipe_owner_therapy = (SwipeRefreshLayout)view.findViewById(R.id.swipe_owner_therapy);
        text_start_date = (TextView)view.findViewById(R.id.text_start_date);
        text_date_to = (TextView)view.findViewById(R.id.text_date_to);
        text_end_date = (TextView)view.findViewById(R.id.text_end_date);
        text_page_out_of = (TextView)view.findViewById(R.id.text_page_out_of);
        linear_page_left = (LinearLayout)view.findViewById(R.id.linear_page_left);
        linear_page_right = (LinearLayout)view.findViewById(R.id.linear_page_right);
        image_page_left = (ImageView)view.findViewById(R.id.image_page_left);
        image_page_right = (ImageView)view.findViewById(R.id.image_page_right);
        linear_therapy_error = (LinearLayout)view.findViewById(R.id.linear_therapy_error);
        linear_therapylist_preload = (LinearLayout)view.findViewById(R.id.linear_therapylist_preload);
        image_therapy_image = (ImageView)view.findViewById(R.id.image_therapy_image);
        image_therapylist_progress = (ImageView)view.findViewById(R.id.image_therapylist_progress);
        // The progress image's background is set to the animation resource first, so that the
        // getBackground cast below yields an AnimationDrawable that can be started and stopped.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_therapy_error = (ThineTextView)view.findViewById(R.id.thin_therapy_error);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        handler = new android.os.Handler();
        // The preload spinner is shown at once; it stays up until rows are laid out or a failure
        // branch in getGuestList hides it.
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
        guestListModel = new ArrayList<GuestListModel.Data>();
        recycler_therapy_table = (RecyclerView)view.findViewById(R.id.recycler_therapy_table);
        // The adapter wraps the same list object the fragment later clears and refills, so no new
        // adapter is ever needed.
        guestListAdapter = new GuestListAdapter(activity,guestListModel);
        RecyclerView.LayoutManager guestlistMan = new LinearLayoutManager(activity);
        recycler_therapy_table.setLayoutManager(guestlistMan);
        recycler_therapy_table.setItemAnimator(new DefaultItemAnimator());
        recycler_therapy_table.setAdapter(guestListAdapter);
        recycler_therapy_table.setNestedScrollingEnabled(false);
        // Row taps pass the tapped guest's w_guest_id to the details fragment as an argument. The
        // details fragment then replaces the contents of frame_guest_detail, with custom show and
        // hide animations.
        recycler_therapy_table.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_therapy_table, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("w_guest_id",guestListModel.get(position).getW_guest_id());
                fragmentGuestDetails.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).replace(R.id.frame_guest_detail,fragmentGuestDetails,"fragmentGuestDetails").commit();
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The successful-data branch of getGuestList never hides the spinner itself. This listener
        // does it instead, on the first layout pass after rows exist. It also hides the error
        // panel.
        recycler_therapy_table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visibility check stops the hide from repeating on every later layout pass.
                // Once the spinner is gone the condition is false until the spinner is shown
                // again.
                if(recycler_therapy_table.getChildCount()>0 && linear_therapylist_preload.getVisibility() == View.VISIBLE){

                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                    errorStatesVisibleGone(linear_therapy_error);
                }
            }
        });
        // Created before any row can be tapped; the tap handler and backPressed both rely on this
        // reference being non-null.
        fragmentGuestDetails = new FragmentGuestDetails();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Clears the activity's entire back stack, including the first entry, each time this view
        // is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Wires the close button and the paging arrows. It must run after all views above are
        // looked up, because the listeners reference them.
        clickEvent();
        // The first fetch is delayed by 500 ms and posted on the main-thread handler, so the
        // request starts after onCreateView has returned the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGuestList();
            }
        },500);
        getSwipeLayout();
        return view;
    }
    /**
     * Hides the soft keyboard for the window that holds the given view. Any failure, such as a
     * null activity, is caught, and it is only logged when the activity exists.
     */
    public void closeKeyboard(View view){
        try{
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }catch (Exception e){
            if(activity != null){
                Log.d("EXCEPTION","EXCEPTION FOR KEYBOARD HIDE"+activity);
            }
        }
    }
    /**
     * Returns true after removing the visible details panel, consuming the back press. Returns
     * false when no details panel is showing.
     */
    public boolean backPressed(){
        if(fragmentGuestDetails != null && fragmentGuestDetails.isVisible()){
            // Looks the panel up by the tag used when it was added in the row tap handler.
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentGuestDetails");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
            return true;
        }
        return false;
    }
    /**
     * Shows the loading container and its image and starts the frame animation.
     * progressStateVisibleGone reverses all three steps.
     */
    public void progressStateVisible(LinearLayout viewLayout,ImageView imageView,AnimationDrawable animationDrawable){
        viewLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }
    public void progressStateVisibleGone(LinearLayout viewLayout,ImageView imageView,AnimationDrawable animationDrawable){
        viewLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }
    /**
     * Only toggles the container's visibility. Callers set the message text and image before
     * calling it.
     */
    public void errorStatesVisible(LinearLayout viewLayout){
        viewLayout.setVisibility(View.VISIBLE);
    }
    public void errorStatesVisibleGone(LinearLayout viewLayout){
        viewLayout.setVisibility(View.GONE);
    }
    /**
     * Resolves a drawable resource id from its name at runtime. Android's getIdentifier returns 0
     * when no drawable has that name.
     */
    public static int getImageFromDrawable(Activity context, String drawableName)
    {
        final int resourceId = context.getResources().getIdentifier(drawableName, "drawable",context.getPackageName());
        return resourceId;
    }
    /**
     * Pulling the list down calls updateLay, which restarts paging from page 1.
     */
    public void getSwipeLayout() {
        // Swipe Refresh layout
        swipe_owner_therapy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLay();
            }
        });
    }
    /**
     * Shared by swipe-to-refresh and guestListUpdate. Nothing happens unless the list and adapter
     * were both created in onCreateView.
     */
    public void updateLay() {
        progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
        if (guestListModel != null && guestListAdapter != null) {
            try {
                // Resets to page 1 with a total of 1. After the response, checkPageArrow
                // recomputes the arrows from the new total. For example, a total of 3 leaves left
                // disabled and right enabled.
                totalPage = 1;
                pageno = 1;
                isLoading = false;
                arrowClicked = "RIGHT";
                progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                getGuestList();
                // The swipe indicator is cleared as soon as the request is enqueued, not when it
                // completes. The preload spinner shown above signals the loading in its place.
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
     * Requests page pageno for selected_spa_id. The response path is a nested check: HTTP success,
     * then the session flag, then the status flag, then a non-empty data list. Only when all four
     * pass is the list filled. Every other outcome clears the list, shows the error panel with a
     * message, hides the spinner and recomputes the arrows.
     */
    public void getGuestList(){
        try{
            isLoading = true;
            // Builds the Retrofit service for each request through the project's adapter helper,
            // passing the activity.
            ManagerExpenseApi managerExpenseApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(ManagerExpenseApi.class);
            // The page number travels as a string. Whatever pageno holds at enqueue time is what
            // the server receives.
            Call<GuestListModel> call = managerExpenseApi.getGuestList(selected_spa_id,String.valueOf(pageno));
            // enqueue runs the call asynchronously. On Android, Retrofit delivers onResponse and
            // onFailure on the main thread, so the callbacks update views directly.
            call.enqueue(new Callback<GuestListModel>() {
                @Override
                public void onResponse(Call<GuestListModel> call, Response<GuestListModel> response) {
                    if(response.isSuccessful()){
                        // The session and status flags are compared as the text "true", not parsed
                        // as booleans. Any other value, including a different case, takes the
                        // error branch.
                        if(response.body().getSession_W().equals("true")){
                            if(response.body().getStatus_W().equals("true")){
                                // Only a non-empty data list updates totalPage. Empty results keep
                                // the previous total.
                                if(!response.body().data.isEmpty()){
                                    try{
                                        // If the page field is not a valid integer, the exception
                                        // is logged and totalPage keeps its earlier value.
                                        totalPage = Integer.parseInt(response.body().getPage());
                                    }catch (NumberFormatException e){
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }catch (Exception e){
                                        Log.d("Exception","COMES FROM FIND SPA ACTIVITY");
                                    }

                                    try{
                                        // Page text reads "current - total". For example, page 2
                                        // of 5 shows "2 - 5".
                                        text_page_out_of.setText(String.valueOf(pageno)+" - "+String.valueOf(totalPage));
                                        // Both arrows are disabled before checkPageArrow, which
                                        // then re-enables only those that can move. On page 1 of
                                        // 1, both stay disabled.
                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();

                                        // Replaced in place, so the adapter shows exactly this
                                        // page's rows. Laying out these rows triggers the global
                                        // layout listener that hides the spinner.
                                        guestListModel.clear();
                                        guestListModel.addAll(response.body().data);
                                        guestListAdapter.notifyDataSetChanged();
                                        errorStatesVisibleGone(linear_therapy_error);
                                        Log.d("onResponse","DATA ON THERAPY FRAG");
                                        swipe_owner_therapy.setRefreshing(false);
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }

                                }else {
                                    // Reached when the server accepts the session and status but
                                    // returns no rows. The server's message is shown along with
                                    // the no-data image.
                                    try{
                                        Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewGuest");
                                    }
                                    try{
                                        guestListModel.clear();
                                        guestListAdapter.notifyDataSetChanged();
                                        // The message comes from the response body, so the wording
                                        // is the server's.
                                        thin_therapy_error.setText(response.body().getMessage_W());
                                        errorStatesVisible(linear_therapy_error);
                                        Log.d("onResponse","IS EMPTY ON THERAPY FRAG");
                                        swipe_owner_therapy.setRefreshing(false);

                                        linear_page_left.setClickable(false);
                                        linear_page_right.setClickable(false);
                                        checkPageArrow();
                                        // Hidden here explicitly because, with no rows, the layout
                                        // listener's child-count condition would never become
                                        // true.
                                        if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                            progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                                        }
                                    }catch (NullPointerException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }catch (IllegalStateException e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }catch (Exception e){
                                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                    }
                                }
                            }else {
                                // Reached when the status flag is not "true". It uses the same
                                // empty-state handling as the no-rows case, with the server's
                                // message.
                                try{
                                    Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                                }catch (Exception e){
                                    Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewGuest");
                                }
                                try{
                                    guestListModel.clear();
                                    guestListAdapter.notifyDataSetChanged();

                                    Log.d("onResponse","STATUS ON THERAPY FRAG");
                                    thin_therapy_error.setText(response.body().getMessage_W());
                                    errorStatesVisible(linear_therapy_error);
                                    swipe_owner_therapy.setRefreshing(false);

                                    linear_page_left.setClickable(false);
                                    linear_page_right.setClickable(false);
                                    checkPageArrow();
                                    if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                                    }
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                }catch (Exception e){
                                    Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                                }

                            }
                        }else {
                            // Reached when the session flag is not "true". Unlike the other error
                            // branches, this one loads no error image, so the previous image
                            // stays.
                            Log.d("onResponse","SESSION ON THERAPY FRAG");
                            try{
                                guestListModel.clear();
                                guestListAdapter.notifyDataSetChanged();
                                thin_therapy_error.setText(response.body().getMessage_W());
                                errorStatesVisible(linear_therapy_error);
                                swipe_owner_therapy.setRefreshing(false);

                                linear_page_left.setClickable(false);
                                linear_page_right.setClickable(false);
                                checkPageArrow();
                                if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                                }
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                            }
                        }
                    }else {
                        // Reached for a non-2xx HTTP response. A fixed message is shown because
                        // the body is not parsed on this path.
                        try{
                            Glide.with(activity).load(getImageFromDrawable(activity,"no_data_available")).into(image_therapy_image);
                        }catch (Exception e){
                            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewGuest");
                        }
                        try{
                            guestListModel.clear();
                            guestListAdapter.notifyDataSetChanged();
                            Log.d("onResponse","NOT SUCCESS ON THERAPY FRAG");
                            thin_therapy_error.setText("No data available for selected spa or selected date.");
                            errorStatesVisible(linear_therapy_error);
                            swipe_owner_therapy.setRefreshing(false);

                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            checkPageArrow();
                            if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                                progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                            }
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                        }
                    }
                    // Cleared after every onResponse branch. onFailure does not reset this flag.
                    isLoading = false;
                }
                @Override
                public void onFailure(Call<GuestListModel> call, Throwable t) {
                    // Runs outside any try block, before the image and text updates.
                    guestListModel.clear();
                    guestListAdapter.notifyDataSetChanged();
                    try{
                        Glide.with(activity).load(getImageFromDrawable(activity,"somthing_went_wrong")).into(image_therapy_image);
                    }catch (Exception e){
                        Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragmentViewGuest");
                    }
                    try{
                        thin_therapy_error.setText("Something went wrong, We are working on this issue.");
                        errorStatesVisible(linear_therapy_error);
                        swipe_owner_therapy.setRefreshing(false);
                        linear_page_left.setClickable(false);
                        linear_page_right.setClickable(false);
                        checkPageArrow();
                        if(linear_therapylist_preload.getVisibility() == View.VISIBLE){
                            progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                        }
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                    }catch (Exception e){
                        Log.d("EXCEPTION","COMES FROM FragmentViewGuest");
                    }
                }
            });
        }catch (Exception e){
            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM fragment ViewGuest");
        }

    }
    public void clickEvent(){
        // Removes the fragment registered under the tag "fragmentViewGuest", using the same
        // animations as the details panel.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewGuest");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(fragment).commit();
            }
        });
        linear_page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isClickable check means the click only acts while checkPageArrow has the
                // arrow enabled. That is never the case on page 1, or between a fetch starting and
                // its response.
                if(linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_left.isClickable()){
                    arrowClicked = "LEFT";
                    progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                    // Rows are cleared at once so the old page does not show while the spinner
                    // runs.
                    guestListModel.clear();
                    guestListAdapter.notifyDataSetChanged();

                    if(pageno <= totalPage){
                        // Never goes below page 1. For example, page 3 of 4 becomes 2, while page
                        // 1 stays 1.
                        if(pageno != 1){
                            pageno = pageno - 1;
                        }
                        Log.d("PAGENUMBER",String.valueOf(pageno));
                    }
                    // The request is sent 500 ms later. Both arrows are disabled inside the
                    // runnable, so further taps are ignored until the response re-enables them.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getGuestList();
                        }
                    },500);
                }
            }
        });
        // Mirrors the left arrow, but moves forward and sets arrowClicked to "RIGHT".
        linear_page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linear_therapylist_preload != null && image_therapylist_progress != null && therapy_animationDrawable != null && handler != null && linear_page_right.isClickable()){
                    arrowClicked = "RIGHT";
                    progressStateVisible(linear_therapylist_preload,image_therapylist_progress,therapy_animationDrawable);
                    guestListModel.clear();
                    guestListAdapter.notifyDataSetChanged();
                    // The increment only needs pageno not to exceed totalPage. Moving past the
                    // last page is prevented by checkPageArrow, which disables the arrow when
                    // pageno equals totalPage.
                    if(pageno <= totalPage){
                        pageno = pageno + 1;
                        Log.d("PAGENUMBER",String.valueOf(pageno));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linear_page_left.setClickable(false);
                            linear_page_right.setClickable(false);
                            getGuestList();
                        }
                    },500);
                }
            }
        });
    }

    /**
     * Callback from FragmentAddOrSelectGuest; it reloads from page 1, just like a swipe refresh.
     */
    @Override
    public void guestListUpdate() {
        updateLay();
    }

    /**
     * Enables or disables each arrow from pageno and totalPage, and swaps between dimmed black and
     * colored drawables. The two checks are independent. On page 1 of 1, both arrows end up
     * disabled.
     */
    public  void checkPageArrow(){
        // Only exact equality disables the right arrow. For example, page 4 of 4 disables it,
        // while page 3 of 4 enables it.
        if(pageno == totalPage){
            linear_page_right.setClickable(false);
            linear_page_right.setAlpha(0.5f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderforbuttonblack));
            image_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowright));
        }else {
            linear_page_right.setClickable(true);
            linear_page_right.setAlpha(1f);
            linear_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderforbuttoncolor));
            image_page_right.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowrightcolor));
        }

        // The left arrow is disabled only on page 1; any other page enables it.
        if(pageno == 1){
            linear_page_left.setClickable(false);
            linear_page_left.setAlpha(0.5f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderforbuttonblack));
            image_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowleft));
        }else {
            linear_page_left.setClickable(true);
            linear_page_left.setAlpha(1f);
            linear_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.borderforbuttoncolor));
            image_page_left.setBackground(ContextCompat.getDrawable(activity,R.drawable.arrowleftcolor));
        }
    }
}
