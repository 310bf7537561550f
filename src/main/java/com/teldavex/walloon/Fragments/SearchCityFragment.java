/*
 * Lets the user pick a city in three ways: typing feeds a Places autocomplete list, a second list
 * shows earlier picks read from SharedPreferences, and a current-location button sends a city
 * worked out from GPS. Coordinates arrive by broadcast from a location service started here. The
 * receiver checks them and geocodes them on a background thread into the volatile city_name, which
 * a one-second polling Runnable watches to brighten the button. All picks end in sendCityName,
 * which passes the city to the host activity through InterfaceCityName, hides the keyboard and
 * removes the fragment tagged "searchCityFragment". The Places client is connected in onStart and
 * disconnected in onStop, and typed text is only filtered while it is connected.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Adapter.GooglePlaceAutoCompleteAdapter;
import com.teldavex.walloon.Adapter.LastSearchAdapter;
import com.teldavex.walloon.Helper.CurrentLocationService;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Interface.InterfaceCityName;
import com.teldavex.walloon.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchCityFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,InterfaceCityName {


    private View view;
    private Activity activity;
    private FragmentManager fragmentManager;

    private LinearLayout linear_close,linear_clear_search,linear_current,linear_GPS_anable;

    private EditText edit_search;

    private RecyclerView recyclerView, recycler_last_search;

    private GooglePlaceAutoCompleteAdapter googlePlaceAutoCompleteAdapter;

    private LastSearchAdapter lastSearchAdapter;

    private GoogleApiClient googleApiClient;

    /**
     * Both corners are (0,0), so these bounds cover a single point; they are passed as the bounds
     * argument of the autocomplete adapter.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
    private Intent mServiceIntent;

    private double latitude, longitude;
    private PermissionHelper permissionHelper;

    private InterfaceCityName interfaceCityName;

    public SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;

    /**
     * Backing list of LastSearchAdapter, so changing it changes what the history list shows; it is
     * filled from preferences in initViews and cleared after every pick.
     */
    private ArrayList<String> last_search_completes = new ArrayList<>();

    /**
     * Scratch set used to build the stored "last_search_set" value; it is emptied after each save,
     * so it only holds data during getCityNameFromInterface.
     */
    public Set<String> last_search_set = new HashSet<String>();
    private RelativeLayout relative_gpsdisabl_dialog;

    private CurrentLocationService currentLocationService;
    /**
     * Kept across calls of getCityNameFromInterface and only ever incremented there; while it is
     * above zero, a picked city is not added to the history.
     */
    int countCheck = 0;
    /**
     * Written by the geocoder thread and read on the main thread by the poller and the
     * current-location click, hence volatile; an empty string means no city has been resolved yet.
     */
    private volatile String city_name = "";
    private Handler handler;

    /**
     * Preferences must be opened before initViews, because the autocomplete adapter and the
     * history list both read them there.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        activity = getActivity();
        permissionHelper = new PermissionHelper(activity);
        currentLocationService = new CurrentLocationService();
        mServiceIntent = new Intent(activity, currentLocationService.getClass());

        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Places.GEO_DATA_API)
                .build();

        // Starts the location service only when no running service has the same class name, so a
        // second fragment instance does not start it again.
        if (!isMyServiceRunning(currentLocationService.getClass())) {
            activity.startService(mServiceIntent);
        }
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        }

        // Mode 0 is Context.MODE_PRIVATE; the same editor is shared with the autocomplete adapter
        // and getCityNameFromInterface.
        sharedPreferences = activity.getSharedPreferences("last_search", 0);
        editor = sharedPreferences.edit();

        initViews(view);

        return view;
    }

    private void initViews(View view) {


        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        linear_clear_search = (LinearLayout) view.findViewById(R.id.linear_clear_search);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        linear_current = (LinearLayout) view.findViewById(R.id.linear_current);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_View);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // This fragment is handed to the adapter as its InterfaceCityName, together with the
        // shared preferences and editor.
        googlePlaceAutoCompleteAdapter = new GooglePlaceAutoCompleteAdapter(activity, googleApiClient, BOUNDS_INDIA, null,
                this, sharedPreferences, editor);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(googlePlaceAutoCompleteAdapter);
        recycler_last_search = (RecyclerView) view.findViewById(R.id.recycler_last_search);
        // getStringSet returns the null default when the key is absent, hence the check; the set
        // has no defined order, so the history is not shown in the order the cities were picked.
        if(sharedPreferences.getStringSet("last_search_set",null)!=null) {
            last_search_completes.addAll(sharedPreferences.getStringSet("last_search_set", null));
            Log.d("last_search_list",String.valueOf(sharedPreferences.getStringSet("last_search_set",null)));
        }
        lastSearchAdapter = new LastSearchAdapter(activity, last_search_completes);

        recycler_last_search.setHasFixedSize(true);

        LinearLayoutManager layoutManager_recycler_last_search = new LinearLayoutManager(activity);
        recycler_last_search.setLayoutManager(layoutManager_recycler_last_search);

        recycler_last_search.setItemAnimator(new DefaultItemAnimator());
        recycler_last_search.setAdapter(lastSearchAdapter);

        // Tapping a history entry sends it straight on without saving it again, then empties both
        // working collections.
        recycler_last_search.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_last_search, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                sendCityName(last_search_completes.get(position));
                last_search_completes.clear();
                last_search_set.clear();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // If the activity does not implement InterfaceCityName, the cast fails silently and the
        // field stays null.
        try {
            interfaceCityName = (InterfaceCityName) activity;
        } catch (Exception e) {

        }
        // The Runnable reschedules itself before its check, so it fires every 1000 ms until
        // onDestroyView removes all callbacks; it only raises the alpha to 1.0 and never lowers it
        // again.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                if (!city_name.equals("")) {
                    linear_current.setAlpha(1.0f);
                }
            }
        }, 1000);

        clickEvents();

    }


    public void clickEvents() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The focused view may be null; closeKeyboard catches the resulting exception, so
                // the removal below still runs.
                closeKeyboard(activity.getCurrentFocus());
                Fragment fragment = getFragmentManager().findFragmentByTag("searchCityFragment");
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();

            }
        });
        linear_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edit_search.setText("");
                googlePlaceAutoCompleteAdapter.notifyDataSetChanged();
                linear_clear_search.setVisibility(View.GONE);
            }
        });
        linear_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0.5 is exact as a float, so any alpha other than exactly 0.5 counts as enabled,
                // for example 1.0 once the poller has seen a city.
                if (linear_current.getAlpha() != 0.5) {
                    if (!city_name.equals("")) {
                        sendCityName(city_name);
                    } else {
                        Toast.makeText(activity, "Something went Wrong. Try after some time.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change, so deletions (count
                // 0) neither show the clear button nor reattach the adapter.
                if (count > 0) {
                    linear_clear_search.setVisibility(View.VISIBLE);
                    if (googlePlaceAutoCompleteAdapter != null) {
                        recyclerView.setAdapter(googlePlaceAutoCompleteAdapter);
                    }
                }
                // Empty text is not filtered, so results from the last query stay in the list
                // until the next non-empty input.
                if (!s.toString().equals("") && googleApiClient.isConnected()) {
                    googlePlaceAutoCompleteAdapter.getFilter()
                            .filter(s.toString());
                } else if (!googleApiClient.isConnected()) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matches services by fully qualified class name; Integer.MAX_VALUE asks for all running
     * services, not just a few of them.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Runs on a background thread started by the receiver and reads the latitude and longitude
     * fields set just before. Only the locality is kept; if it is null, city_name keeps its
     * earlier value.
     */
    public void getaddress() {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // the geocoder may find nothing for this position
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();
            if (city != null) {
                city_name = city;
            }

            Log.d("addresh", address + city);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Each broadcast carries coordinates as strings; a latitude of "Settings", a missing extra
        // or a value that is not a number ends the call without changing state.
        @Override
        public void onReceive(Context context, Intent intent) {
            context.stopService(new Intent(context, FindSpaActivity.class));
            String latitudeExtra = intent.getStringExtra("latitude");
            String longitudeExtra = intent.getStringExtra("longitude");
            if (latitudeExtra != null && longitudeExtra != null && !latitudeExtra.equals("Settings")) {
                double newLatitude;
                double newLongitude;
                try {
                    newLatitude = Double.valueOf(latitudeExtra);
                    newLongitude = Double.valueOf(longitudeExtra);
                } catch (NumberFormatException e) {
                    return;
                }
                // Rejects values that parse but fall outside valid ranges; for example, a latitude
                // of "95.0" returns here and leaves the earlier fix in place.
                if (!(newLatitude >= -90 && newLatitude <= 90 && newLongitude >= -180 && newLongitude <= 180)) {
                    return;
                }
                // Both fields are assigned only after validation and before the thread starts, so
                // getaddress sees a pair from the same broadcast.
                latitude = newLatitude;
                longitude = newLongitude;
                //the geocoder waits on the network: look the city up off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getaddress();
                    }
                }).start();
            }
        }
    };

    /**
     * Stops the poller so it no longer touches linear_current after the view is torn down.
     */
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The receiver is unregistered only in the same branch that stops the running service.
     */
    public void onDestroy() {
        super.onDestroy();
        if (isMyServiceRunning(currentLocationService.getClass())) {
            activity.stopService(mServiceIntent);
            activity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The service is started and the receiver registered again on every resume, for the
     * "com.teldavex.walloon.displayevent" action.
     */
    public void onResume() {
        super.onResume();
        activity.startService(mServiceIntent);
        activity.registerReceiver(broadcastReceiver, new IntentFilter("com.teldavex.walloon.displayevent"));
    }

    /**
     * Connecting here and disconnecting in onStop means isConnected() is only true while the
     * fragment is started.
     */
    public void onStart() {
        googleApiClient.connect();
        super.onStart();
    }

    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(activity, "Something Went Wrong. Please Try again later.", Toast.LENGTH_LONG).show();
    }

    /**
     * Records a pick in history, then sends it. Example: stored {A,B} are loaded, picking C gives
     * list [A,B,C], and {A,B,C} is saved. Picking A instead finds a match, so nothing is saved.
     * With ten or more entries, the list is dropped and the saved set becomes just {C}, because
     * the set was already empty. A copy is passed to putStringSet because the set is cleared right
     * after.
     */
    @Override
    public void getCityNameFromInterface(String cityName) {
        if(last_search_completes.size()>=10){
            last_search_completes.clear();
            last_search_set.add(cityName);
            // store a copy, last_search_set is cleared below
            editor.putStringSet("last_search_set", new HashSet<String>(last_search_set));
            editor.commit();
        }else {
            for (int i = 0; i < last_search_completes.size(); i++) {
                if (last_search_completes.get(i).equals(cityName)) {
                    countCheck = countCheck + 1;
                }
            }

            if (countCheck <= 0) {
                last_search_completes.add(cityName);
                last_search_set.addAll(last_search_completes);
                editor.putStringSet("last_search_set", new HashSet<String>(last_search_set));
                editor.commit();

            }
        }
        last_search_completes.clear();
        last_search_set.clear();
        sendCityName(cityName);
    }

    /**
     * Calls the host first, then hides the keyboard, then removes the fragment by tag; the removal
     * uses a plain commit without animations, unlike the close button.
     */
    public void sendCityName(String cityName) {
        interfaceCityName.getCityNameFromInterface(cityName);

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Fragment fragment = getFragmentManager().findFragmentByTag("searchCityFragment");
        fragmentManager.beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Any exception, for example from a null view when nothing has focus, is caught and logged
     * rather than thrown.
     */
    public void closeKeyboard(View mView) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        } catch (Exception e) {
            if (activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }

        }
    }
}
