/*
 * Shows a paged list of spas for one city, where the city comes either from the device location (a
 * location service broadcasts coordinates, which getaddress turns into a locality) or from the
 * city search fragment through getCityNameFromInterface. onCreate starts a location service and a
 * connectivity service and registers their receivers, then LoadDataWithAsync calls loadUI and
 * ClickEvents once onCreate has returned. The fields postModel, pageno, totalPage, isLoading and
 * city_Name are shared between the scroll listener, the network receiver and the Retrofit callback
 * in getSpaList, and together they drive paging. Spa details, contact, promotion and city search
 * are fragments placed into frame_find_spa, and onBackPressed closes them in a fixed priority
 * order. Firebase push broadcasts are handled only between onResume and onPause.
 */
package com.teldavex.walloon.Activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Adapter.GetSpaPublicAdapter;
import com.teldavex.walloon.Fragments.FragmentContactUs;
import com.teldavex.walloon.Fragments.FragmentPromoteCenter;
import com.teldavex.walloon.Fragments.FragmentViewSpaPublic;
import com.teldavex.walloon.Fragments.SearchCityFragment;
import com.teldavex.walloon.Helper.CurrentLocationService;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.SensorServiceForInterNet;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Interface.InterfaceCityName;
import com.teldavex.walloon.Model.GetSpaPublicModel;
import com.teldavex.walloon.R;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The GoogleApiClient callbacks have empty bodies; InterfaceCityName lets the search fragment hand
 * a chosen city back to this activity.
 */
public class FindSpaActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, InterfaceCityName {
    private LinearLayout linear_close, linear_cityname, linear_contact_us, linear_pre_load, linear_promotion_banner, linear_promotion_banner_click, linear_internet;
    private RecyclerView recycler_spa_list;
    /**
     * The same list instance is passed to the adapter in loadUI, so addAll followed by
     * notifyDataSetChanged is enough to show new rows; the list is cleared whenever the city
     * changes.
     */
    private ArrayList<GetSpaPublicModel.Data> postModel;
    private GetSpaPublicAdapter getSpaPublicAdapter;
    private SearchCityFragment searchCityFragment;
    private FragmentViewSpaPublic fragmentViewSpaPublic;
    private FragmentContactUs fragmentContactUs;
    private FragmentPromoteCenter fragmentPromoteCenter;
    private FragmentManager fragmentManager;
    private PermissionHelper permissionHelper;
    private ImageView image_progress, image_progress_internet;
    private AnimationDrawable animationDrawable, internet_animationDrawable;
    private RelativeLayout relative_gpsdisabl_dialog, relative_locationNull_dialog;
    private LinearLayout linear_GPS_anable, linear_locationNull_anable;
    private CurrentLocationService currentLocationService;
    private SensorServiceForInterNet sensorServiceForInterNet;
    private Intent mServiceIntent, mInternetIntent;
    /**
     * These are filled from the location broadcast just before getaddress reads them, and stay 0
     * until then.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * This is true while a page request is in flight, and the scroll listener asks for no page
     * while it is set; both Retrofit callbacks reset it so the next scroll can try again.
     */
    private boolean isLoading = false;
    /**
     * pageno is the next page to request and starts at 1; totalPage is the page count reported by
     * the server and stays 0 until a response carries one, so until then the check pageno <=
     * totalPage (1 <= 0) stops scrolling from requesting pages.
     */
    private int pageno = 1, totalPage;
    private LinearLayoutManager linearLayoutManager;
    private ThineTextView thin_toolbar_cityname;
    private static final String TAG = FindSpaActivity.class.getSimpleName();
    /**
     * Every page request uses this city. It is null until getaddress or the search callback sets
     * it, and the connectivity receiver checks for that before reloading.
     */
    private String city_Name;

    private GoogleApiClient googleApiClient;

    //Declare Broadcast receiver
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    // CODE WRITE FOR ONLY INITIALIZE PURPOSE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_spa);


        //GET NOTIFICATION FROM FIREBASE
        /**
         * Broadcast receiver to get notification
         * */
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    String imageUrl = intent.getStringExtra("imageUrl");
                    String timestamp = intent.getStringExtra("timestamp");

                    NotificationUtilsFirebase notificationUtilsFirebase = new NotificationUtilsFirebase(FindSpaActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtilsFirebase.showNotificationMessage(title, message, timestamp, intent);
                }
            }
        };
        displayFirebaseRegId();


        permissionHelper = new PermissionHelper(this);
        currentLocationService = new CurrentLocationService();
        sensorServiceForInterNet = new SensorServiceForInterNet();

        // The intents are built from the service instances' classes and kept so onDestroy can stop
        // the same services.
        mServiceIntent = new Intent(this, currentLocationService.getClass());
        mInternetIntent = new Intent(this, sensorServiceForInterNet.getClass());
        linear_close = (LinearLayout) findViewById(R.id.linear_close);
        linear_cityname = (LinearLayout) findViewById(R.id.linear_cityname);
        thin_toolbar_cityname = (ThineTextView) findViewById(R.id.thin_toolbar_cityname);
        linear_contact_us = (LinearLayout) findViewById(R.id.linear_contact_us);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        linear_pre_load = (LinearLayout) findViewById(R.id.linear_pre_load);
        image_progress = (ImageView) findViewById(R.id.image_progress);
        // The loading animation keeps running until the list has laid out at least one row; the
        // global layout listener in loadUI then hides it.
        image_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        animationDrawable = (AnimationDrawable) image_progress.getBackground();
        image_progress.setVisibility(View.VISIBLE);
        animationDrawable.start();
        linear_promotion_banner = (LinearLayout) findViewById(R.id.linear_promotion_banner);
        linear_promotion_banner_click = (LinearLayout) findViewById(R.id.linear_promotion_banner_click);
        searchCityFragment = new SearchCityFragment();
        fragmentViewSpaPublic = new FragmentViewSpaPublic();
        fragmentManager = getSupportFragmentManager();
        fragmentPromoteCenter = new FragmentPromoteCenter();
        fragmentContactUs = new FragmentContactUs();
        // Clears any fragment transactions left on the back stack so the screen starts with only
        // the list.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linear_internet = (LinearLayout) findViewById(R.id.linear_internet);
        image_progress_internet = (ImageView) findViewById(R.id.image_progress_internet);
        image_progress_internet.setBackgroundResource(R.drawable.prograss_color_animation);
        internet_animationDrawable = (AnimationDrawable) image_progress_internet.getBackground();
        postModel = new ArrayList<>();
        recycler_spa_list = (RecyclerView) findViewById(R.id.recycler_spa_list);
        // Paging begins from page 1 on an empty list.
        isLoading = false;
        pageno = 1;
        postModel.clear();
        // Each service is started only when it is not already running. Its receiver is registered
        // only in that branch, so onDestroy has to tolerate a receiver that was never registered.
        if (!isMyServiceRunning(currentLocationService.getClass())) {
            try {
                startService(mServiceIntent);
                registerReceiver(broadcastReceiver, new IntentFilter("com.teldavex.walloon.displayevent"));
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
            }

        }
        if (!isMyServiceRunning(sensorServiceForInterNet.getClass())) {
            try {
                startService(mInternetIntent);
                registerReceiver(broadcastReceiverFORInterNet, new IntentFilter("com.teldavex.walloon.displayInternet"));

            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
            }
        }

        // Asks for every permission the helper manages when any of them is missing.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        }

        // doInBackground does nothing, so the task only moves loadUI and ClickEvents to
        // onPostExecute on the main thread, after onCreate has finished.
        new LoadDataWithAsync().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch.getInstance();
        // When the opening link carries Spa_id, the spa's detail fragment is opened with that id
        // as post_id. The empty default from optString means there was no such link, and the list
        // is left as it is.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {

                if (error == null) {

                    String str = referringParams.optString("Spa_id", "");
                    if (!str.equals("")) {
                        try {
                            fragmentViewSpaPublic = new FragmentViewSpaPublic();
                            Bundle args = new Bundle();
                            args.putString("post_id", str); // post_id comes from branch
                            fragmentViewSpaPublic.setArguments(args);
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_find_spa, fragmentViewSpaPublic, "fragmentViewSpaPublic").commit();
                            Log.d("BRANCHSDK", str);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
                        }
                    }
                    Log.d("BRANCHSDK", referringParams.toString());
                    Log.d("BRANCHSDK", str);
                } else {
                    Log.d("BRANCHSDK", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);

        Log.d("BRANCHSDK", "error.getMessage()");

    } // end of onstart

    /**
     * Method to display the firebase reg id
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.d("FirebaseRegId", regId);
        else
            Log.d("FirebaseRegId", "not get");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that later getIntent() calls, including the one that passes
        // link data to Branch in onStart, see the new link rather than the first one.
        this.setIntent(intent);
    }

    /**
     * Binds a new adapter to postModel and attaches the paging scroll listener, the row click
     * listener and the preloader-hiding layout listener.
     */
    public void loadUI() {
        getSpaPublicAdapter = new GetSpaPublicAdapter(this, postModel);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler_spa_list.setLayoutManager(linearLayoutManager);
        recycler_spa_list.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_list.setAdapter(getSpaPublicAdapter);

        recycler_spa_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 5 visible rows, first visible position 15 and 20 items, 5 +
                // 15 >= 20 means the end is reached, and if pageno 2 <= totalPage 3 then page 2 is
                // requested.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                Log.d("visibleItemCount", String.valueOf(visibleItemCount));
                Log.d("totalItemCount", String.valueOf(totalItemCount));
                Log.d("firstItemPosition", String.valueOf(firstItemPosition));

                if (isLoading == false) {
                    // findFirstVisibleItemPosition returns -1 when no row is shown, so the second
                    // test keeps an empty list from counting as scrolled to the end.
                    if (((visibleItemCount + firstItemPosition) >= totalItemCount)
                            && (firstItemPosition >= 0)) {
                        Log.d("PAGENOAFTER", String.valueOf(pageno));
                        Log.d("TOTALPAGE", String.valueOf(totalPage));
                        if (pageno <= totalPage) {
                            getSpaList(city_Name);
                            Log.d("asd", "01");
                        }
                        Log.d("CALLTRUE", "Load More");
                    } else {

                        Log.d("PAGENOAFTERELSE", String.valueOf(pageno));

                    }
                }


            }
        });

        // A tap opens the detail fragment for the spa at that adapter position, passing its spa id
        // as post_id, the same key the Branch deep link uses.
        recycler_spa_list.addOnItemTouchListener(new RecyclerTouchListener(this, recycler_spa_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                fragmentViewSpaPublic = new FragmentViewSpaPublic();
                String str = postModel.get(position).getSpa_id();
                Bundle args = new Bundle();
                args.putString("post_id", str);
                fragmentViewSpaPublic.setArguments(args);
                fragmentManager.beginTransaction().replace(R.id.frame_find_spa, fragmentViewSpaPublic, "fragmentViewSpaPublic").commit();

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // The listener stays attached after the first layout, but the visibility test makes later
        // layouts leave the views alone.
        recycler_spa_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_list.getChildCount() > 0) {
                    if (linear_pre_load.getVisibility() == View.VISIBLE) {
                        linear_pre_load.setVisibility(View.GONE);
                        image_progress.setVisibility(View.GONE);
                        animationDrawable.stop();
                    }
                }
            }
        });
    }

    /**
     * Sets isLoading, then enqueues an asynchronous request for page pageno of the given city.
     * Retrofit delivers the result on the main thread, so the callbacks can touch the list and
     * views directly. The adapter has to exist before a response arrives, because the notify call
     * relies on it.
     */
    public void getSpaList(String city_name) {
        isLoading = true;
        GetSpaPublicApi service =
                CustomRetrofitAdapter.CustomAdapter().create(GetSpaPublicApi.class);
        retrofit2.Call<GetSpaPublicModel> call = service.getSpalist(city_name, String.valueOf(pageno));
        call.enqueue(new Callback<GetSpaPublicModel>() {
            @Override
            public void onResponse(retrofit2.Call<GetSpaPublicModel> call, retrofit2.Response<GetSpaPublicModel> response) {

                if (response.isSuccessful()) {

                    if (response.body().getStatus_W().equals("true")) {
                        // The page count may come back as null, the text "null" or empty, and any
                        // of these leaves totalPage unchanged. A value that fails to parse is only
                        // logged, and the previous total stays.
                        if (response.body().getPage() != null && !response.body().getPage().equals("null") && !response.body().getPage().equals("")) {
                            try {
                                totalPage = Integer.parseInt(response.body().getPage());
                            } catch (Exception e) {

                                Log.d("Exception", "COMES FROM FIND SPA ACTIVITY");
                            }
                        }


                        try {
                            Log.d("PAGENOBEFORE", String.valueOf(pageno));
                            // Worked example with totalPage 3: after page 3 is added pageno
                            // becomes 4, and the scroll check 4 <= 3 then stops further requests.
                            // This guard keeps pageno from growing past totalPage + 1.
                            if (pageno <= totalPage) {
                                pageno = pageno + 1;
                            }
                            postModel.addAll(response.body().data);
                            getSpaPublicAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
                        }

                    } else {
                        Log.d("myyyyyyyyData", "false");
                    }

                } else {

                    Log.d("myyyyyyyyData", "is success");
                }
                // Cleared for a successful body whatever its status, so a "false" status or an
                // HTTP error does not block later scrolls.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<GetSpaPublicModel> call, Throwable t) {
                isLoading = false;
                Log.d("myyyyyyyyData", "failure");
            }
        });
    }

    /**
     * The close button finishes the activity. The city button shows the single searchCityFragment
     * instance, while contact and promotion build a fresh fragment on every tap. Each transaction
     * uses a tag that onBackPressed later looks up.
     */
    public void ClickEvents() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linear_cityname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_find_spa, searchCityFragment, "searchCityFragment").commit();
            }
        });
        linear_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentContactUs = new FragmentContactUs();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_find_spa, fragmentContactUs, "fragmentContactUs").commit();
            }
        });
        linear_promotion_banner_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentPromoteCenter = new FragmentPromoteCenter();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_find_spa, fragmentPromoteCenter, "fragmentPromoteCenter").commit();
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private class LoadDataWithAsync extends AsyncTask<Intent, Integer, Void> {
        @Override
        protected Void doInBackground(Intent... arg0) {
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // update the UI and attach click listeners
            loadUI();
            ClickEvents();
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onCancelled(Void result) {
        }
    }

    /**
     * The location service reports through the "latitude" extra. The text "False" means no fix,
     * and then the GPS dialog is shown, whose button opens the system location settings and
     * finishes this activity. Any other value is parsed into the coordinates and geocoded. The
     * service is stopped first, so each launch takes a single fix.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.stopService(new Intent(context, CurrentLocationService.class));
            if (intent.getStringExtra("latitude").equals("False")) {
                relative_gpsdisabl_dialog = (RelativeLayout) findViewById(R.id.relative_gpsdisabl_dialog);
                linear_GPS_anable = (LinearLayout) findViewById(R.id.linear_GPS_anable);
                if (relative_gpsdisabl_dialog.getVisibility() != View.VISIBLE) {
                    relative_gpsdisabl_dialog.setVisibility(View.VISIBLE);
                }
                linear_GPS_anable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        relative_gpsdisabl_dialog.setVisibility(View.GONE);
                        finish();
                    }
                });
            } else {

                latitude = Double.valueOf(intent.getStringExtra("latitude"));
                longitude = Double.valueOf(intent.getStringExtra("longitude"));
                getaddress();
            }


            try {
                if (isMyServiceRunning(currentLocationService.getClass())) {
                    Log.d("MYSERVICE", "RUNNING");
                    context.stopService(new Intent(context, FindSpaActivity.class));
                } else {
                    Log.d("MYSERVICE", "NOT TUNNIGN");
                }
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
            }
        }
    };
    /**
     * net_status true hides the offline overlay and, when a city is known but no rows were loaded,
     * restarts paging from page 1 and rebuilds the list. False starts the overlay animation and
     * shows it.
     */
    private BroadcastReceiver broadcastReceiverFORInterNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                boolean isConnected = intent.getBooleanExtra("net_status", false);
                if (isConnected == true) {

                    if (internet_animationDrawable != null && linear_internet != null) {
                        linear_internet.setVisibility(View.GONE);
                        internet_animationDrawable.stop();
                        // The size test means a reconnect refetches only when the earlier load
                        // left nothing on screen; a list that already has rows is kept.
                        if (city_Name != null && !city_Name.equals("") && postModel.size()<=0) {
                            isLoading = false;
                            pageno = 1;
                            postModel.clear();
                            getSpaList(city_Name);
                            loadUI();
                        }
                    }
                } else if (isConnected == false && linear_internet != null) {
                    if (internet_animationDrawable != null && linear_internet != null) {
                        internet_animationDrawable.start();
                        linear_internet.setVisibility(View.VISIBLE);
                    }

                }
                Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST");

            } else {
                Log.d("EXITOKMILAN", "ondestroyyyyyyyyyyyyyyyy! SECOUND SERVICE GETDATA BORADCAST ELSE");
            }

        }
    };

    // TO CHECK THAT A SERVICE IS RUNNING OR NOT
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * The keyboard is hidden first. After that, exactly one thing is closed per press, in this
     * order: search fragment, GPS dialog, location dialog, promotion, contact, spa detail. The
     * activity finishes only when none of them is showing.
     */
    @Override
    public void onBackPressed() {
        if (linear_cityname != null) {
            closeKeyboard(linear_cityname);
        }
        // findFragmentByTag relies on the tags given when these fragments were placed with
        // replace.
        if (searchCityFragment != null && searchCityFragment.isVisible()) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("searchCityFragment");

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

        } else if ((relative_gpsdisabl_dialog != null) && (relative_gpsdisabl_dialog.getVisibility() == View.VISIBLE)) {
            relative_gpsdisabl_dialog.setVisibility(View.GONE);
        } else if ((relative_locationNull_dialog != null) && (relative_locationNull_dialog.getVisibility() == View.VISIBLE)) {
            relative_locationNull_dialog.setVisibility(View.GONE);
        } else if (fragmentPromoteCenter != null && fragmentPromoteCenter.isVisible()) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragmentPromoteCenter");

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
        } else if (fragmentContactUs != null && fragmentContactUs.isVisible()) {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragmentContactUs");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();

        } else if (fragmentViewSpaPublic != null && fragmentViewSpaPublic.isVisible()) {

            // The detail fragment gets the first chance to handle back; it is removed only when
            // backPressed returns false.
            if (!fragmentViewSpaPublic.backPressed()) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragmentViewSpaPublic");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops whichever of the two services are still running and unregisters both global
        // receivers. unregisterReceiver throws IllegalArgumentException for a receiver that
        // onCreate never registered, and here that exception is only logged.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        try {
            if (isMyServiceRunning(currentLocationService.getClass())) {

                stopService(mServiceIntent);

            }


            if (isMyServiceRunning(sensorServiceForInterNet.getClass())) {

                stopService(mInternetIntent);

            }

        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
        }
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
        }
        try {
            unregisterReceiver(broadcastReceiverFORInterNet);
        } catch (IllegalArgumentException e) {
            Log.d("EXCEPTION", "COMES FROM FindSpaActivity.");
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregister the registration broadcast receiver
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register the registration broadcast receiver
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete")
                );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // CLEAR ALL NOTIFICATIONS WHEN APP IS OPEN
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }

    /**
     * Geocoder.getFromLocation blocks the calling thread, which is the main thread when this is
     * called from the location receiver. Only the first match is used. It returns quietly when
     * there is no match or no locality; otherwise it shows the city in the toolbar, stores it and
     * requests the first page. An IOException, for example when the geocoding service cannot be
     * reached, is only printed.
     */
    public void getaddress() {
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList == null || addressList.isEmpty()) {
                return;
            }
            String str = addressList.get(0).getAddressLine(0);
            String city = addressList.get(0).getLocality();
            String state = addressList.get(0).getAdminArea();
            String country = addressList.get(0).getCountryName();
            String postalCode = addressList.get(0).getPostalCode();
            String knownName = addressList.get(0).getFeatureName();
            if (city == null) {
                return;
            }

            linear_cityname.setVisibility(View.VISIBLE);
            thin_toolbar_cityname.setText(city.toString().trim());
            city_Name = city.toString().trim();
            getSpaList(city_Name);
            Log.d("addresh", str + city);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Called by the search fragment. It resets paging, clears the rows, enqueues page 1 for the
     * new city and then rebuilds the adapter. The response arrives later on the main thread, after
     * loadUI has finished, so the notify call reaches the new adapter.
     */
    @Override
    public void getCityNameFromInterface(String city_name) {
        city_Name = city_name;
        isLoading = false;
        pageno = 1;
        postModel.clear();
        getSpaList(city_Name);
        loadUI();
        thin_toolbar_cityname.setText(city_name);
    }

    /**
     * Hides the soft keyboard using the given view's window token; any exception here is only
     * logged.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE");
        }
    }
}
