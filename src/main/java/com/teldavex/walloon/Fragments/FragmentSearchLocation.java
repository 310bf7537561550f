/*
 * Lets the user pick a map position and hands it back as latitude and longitude strings. On
 * creation it starts a location service if that service is not already running and, when
 * permissions are granted, loads the map asynchronously and connects a Google API client. While
 * the fragment is resumed, a broadcast receiver reads latitude and longitude extras into shared
 * fields, redraws a draggable marker and enables saving, or shows the GPS-disabled panel. Dragging
 * the marker overwrites the same fields. The save button passes them to the listener found in
 * onAttach and then removes this fragment by its tag.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldavex.walloon.Helper.CurrentLocationService;
import com.teldavex.walloon.Helper.PermissionHelper;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FragmentSearchLocation extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private View view;
    private Activity activity;
    private LinearLayout linear_close, linear_save_button, linear_GPS_anable;
    private FragmentEditSpa fragmentEditSpa;
    private FragmentManager fragmentManager;
    private GoogleMap gMap;
    private ProgressBar progress_bar;
    private ThineTextView text_save;
    private PermissionHelper permissionHelper;
    private GoogleApiClient googleApiClient;
    /**
     * Both start at 0.0, and moveMap treats the pair (0.0, 0.0) as no fix yet and draws nothing;
     * saving before any fix arrives sends "0.0" and "0.0".
     */
    double latitude = 0.0, longitude = 0.0;
    private boolean sessionExpire = false;
    private RelativeLayout relative_gpsdisabl_dialog;

    private CurrentLocationService currentLocationService;
    /**
     * The same intent is used for every startService and stopService call, so each stop targets
     * the service class that was started.
     */
    private Intent mServiceIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_location, container, false);
        activity = getActivity();

        permissionHelper = new PermissionHelper(getActivity());
        currentLocationService = new CurrentLocationService();
        mServiceIntent = new Intent(getContext(), currentLocationService.getClass());
        // startService is skipped when isMyServiceRunning already finds a running service with
        // this class name.
        if (!isMyServiceRunning(currentLocationService.getClass())) {
            activity.startService(mServiceIntent);
        }
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // getMap is not called on this path, so until it runs gMap stays null and moveMap skips
        // all drawing.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        } else {
            getMap();
        }

        linear_close = view.findViewById(R.id.linear_close);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        text_save = view.findViewById(R.id.text_save);
        progress_bar = view.findViewById(R.id.progress_bar);
        // This is a fresh instance, and backpressed only acts when this instance reports itself
        // visible.
        fragmentEditSpa = new FragmentEditSpa();
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every entry on the
        // activity's back stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        relative_gpsdisabl_dialog = view.findViewById(R.id.relative_gpsdisabl_dialog);
        linear_GPS_anable = view.findViewById(R.id.linear_GPS_anable);

        clickEvents();
        return view;
    }

    /**
     * Returns true when the edit fragment handles the back press itself or is removed here.
     * Returns false so the caller can handle the press when that fragment is not visible.
     */
    public boolean backpressed() {
        if (fragmentEditSpa != null && fragmentEditSpa.isVisible()) {
            if (fragmentEditSpa.backPressed()) {
                return true;
            } else {
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentEditSpa");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
                return true;
            }
        }
        return false;
    }

    /**
     * All three listeners close this fragment by removing whatever is tagged
     * "fragmentSearchLocation". Close discards the position, save reports it first, and the GPS
     * button closes only while the disabled panel is showing.
     */
    public void clickEvents() {

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment1 = getFragmentManager().findFragmentByTag("fragmentSearchLocation");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment1)
                        .commit();
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are passed as text through String.valueOf, for example 12.5 becomes
                // "12.5". With no listener, save just closes the fragment.
                if (onSearchGPSLocationListener != null) {
                    onSearchGPSLocationListener.setAndgetLatLong(String.valueOf(latitude), String.valueOf(longitude));
                }
                Fragment fragment1 = getFragmentManager().findFragmentByTag("fragmentSearchLocation");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment1)
                        .commit();
            }
        });


        // The receiver's "False" branch replaces this listener with one that opens the location
        // settings instead.
        linear_GPS_anable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relative_gpsdisabl_dialog.getVisibility() == View.VISIBLE) {
                    Fragment fragment1 = getFragmentManager().findFragmentByTag("fragmentSearchLocation");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment1)
                            .commit();
                }
            }
        });
    }

    /**
     * gMap is filled later by onMapReady, so a position that arrives before that callback updates
     * the fields but draws nothing. The client connected here is disconnected in onStop.
     */
    public void getMap() {
        SupportMapFragment myMapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map);
        myMapFragment.getMapAsync(this);
        googleApiClient.connect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
    }


    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    /**
     * Stores the dropped position. moveMap then redraws the single marker there and starts a fresh
     * address lookup.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        moveMap();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }


    /**
     * clear removes every marker before one is added, so at most one marker is ever shown. Either
     * coordinate being nonzero is enough to draw: (0.0, 5.0) still gets a marker.
     */
    public void moveMap() {
        if (gMap != null) {
            gMap.clear();
        }
        Log.d("IDEMove Map", "Printed");
        // The camera is centred first and then zoomed to level 15. Both listeners are registered
        // again on every redraw.
        if (gMap != null && (latitude != 0.0 || longitude != 0.0)) {
            LatLng latLng = new LatLng(latitude, longitude);
            gMap.addMarker(new MarkerOptions().position(latLng)
                    .draggable(true)
                    .visible(true));
            gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            gMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            gMap.setOnMarkerDragListener(this);
            gMap.setOnMapLongClickListener(this);
            //the geocoder waits on the network: look the address up off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getaddress();
                }
            }).start();
        }
    }

    /**
     * Asks for at most one result and returns early on a null or empty list. Only the first
     * address line and locality are logged. An IOException from the lookup is printed and
     * otherwise ignored.
     */
    public void getaddress() {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();
            Log.d("addresh", address + city);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the class name against each running service's component class name. The
     * Integer.MAX_VALUE limit lists every service the system returns. From Android 8 the system
     * returns only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.d("isMyServiceRunning?", "false");
        return false;
    }

    // A "False" latitude from the location service means GPS is disabled.
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String latitudeExtra = intent.getStringExtra("latitude");
            // Broadcasts without a latitude extra are ignored.
            if (latitudeExtra == null) {
                return;
            }
            // The check is an exact, case-sensitive match, so "false" would be parsed as a number
            // and fail.
            if (!latitudeExtra.equals("False")) {
                String longitudeExtra = intent.getStringExtra("longitude");
                if (longitudeExtra == null) {
                    return;
                }
                double newLatitude;
                double newLongitude;
                // Both values are parsed before either field is written. A malformed value such as
                // "abc" returns with the old position intact, never half-updated.
                try {
                    newLatitude = Double.valueOf(latitudeExtra);
                    newLongitude = Double.valueOf(longitudeExtra);
                } catch (NumberFormatException e) {
                    return;
                }
                latitude = newLatitude;
                longitude = newLongitude;
                moveMap();
                // The first valid fix hides the progress bar and makes the save button usable.
                progress_bar.setVisibility(View.GONE);
                text_save.setVisibility(View.VISIBLE);
                linear_save_button.setClickable(true);

                // Stopping the service and unregistering here means only one fix is taken. Later
                // changes come only from dragging the marker.
                activity.stopService(mServiceIntent);
                activity.unregisterReceiver(broadcastReceiver);
            } else {
                relative_gpsdisabl_dialog = view.findViewById(R.id.relative_gpsdisabl_dialog);
                linear_GPS_anable = view.findViewById(R.id.linear_GPS_anable);
                if (relative_gpsdisabl_dialog.getVisibility() != View.VISIBLE) {
                    relative_gpsdisabl_dialog.setVisibility(View.VISIBLE);
                }

                // Opening the settings needs FLAG_ACTIVITY_NEW_TASK because the intent is built
                // inside a broadcast callback. The panel is hidden once the settings screen is
                // launched.
                linear_GPS_anable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        relative_gpsdisabl_dialog.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Like onDestroy and onPause, this stops the service and unregisters the receiver only when
     * the service is still listed as running. The receiver itself already does both after a valid
     * fix.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isMyServiceRunning(currentLocationService.getClass())) {
            activity.stopService(mServiceIntent);
            activity.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isMyServiceRunning(currentLocationService.getClass())) {
            activity.stopService(mServiceIntent);
            activity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Starts the service again on every resume and registers the receiver for the app's
     * display-event action. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.startService(mServiceIntent);
        ContextCompat.registerReceiver(activity, broadcastReceiver, new IntentFilter("com.teldavex.walloon.displayevent"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isMyServiceRunning(currentLocationService.getClass())) {
            activity.stopService(mServiceIntent);
            activity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Set in onAttach. It stays null when no suitable fragment is found, and then save only closes
     * the fragment.
     */
    public onSearchGPSLocationListener onSearchGPSLocationListener;

    /**
     * The receiving fragment gets both coordinates as decimal strings.
     */
    public interface onSearchGPSLocationListener {
        void setAndgetLatLong(String latitude, String longitute);
    }

    /**
     * Looks up the fragment tagged "fragmentEditSpa". If none exists, the cast of null gives a
     * null listener. A fragment of another type throws ClassCastException, which is only logged,
     * so the listener keeps its earlier value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getFragmentManager().findFragmentByTag("fragmentEditSpa");
        try {
            onSearchGPSLocationListener = (onSearchGPSLocationListener) fragment;
        } catch (ClassCastException ex) {
            Log.d("Exception", "From FragmentSearchLocation");
        }

    }
}
