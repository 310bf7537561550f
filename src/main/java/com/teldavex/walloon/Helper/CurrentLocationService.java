/*
 * Runs as a started service that broadcasts the device position as latitude and longitude strings.
 * Each start checks the GPS and network providers and sends the last known fix if there is one. It
 * then registers a single listener for updates on every enabled provider, and each update is
 * rebroadcast in the same way. When both providers are off, it sends "False" for both values and
 * registers nothing.
 */
package com.teldavex.walloon.Helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

public class CurrentLocationService extends Service {

    public static final String BROADCAST_ACTION = "com.teldavex.walloon.displayevent";
    private LocationManager locationManager;
    private Intent intent;

    public CurrentLocationService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One Intent is built here and reused for every broadcast, with sendLocation overwriting
        // both extras each time. setPackage limits delivery to receivers in this app.
        intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(getPackageName());
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        super.onStartCommand(startIntent, flags, startId);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // START_NOT_STICKY means the system does not restart the service after killing it; a new
        // start command is needed.
        if (!gpsEnabled && !networkEnabled) {
            // LOCATION IS OFF
            sendLocation("False", "False");
            return START_NOT_STICKY;
        }
        try {
            Location lastLocation = null;
            // GPS is tried first, and the network fix only when GPS gave none. If neither provider
            // has a cached fix, nothing is sent until the first update arrives.
            if (gpsEnabled) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (lastLocation == null && networkEnabled) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (lastLocation != null) {
                sendLocation(String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()));
            }
            // Clearing the listener first means a repeated start command leaves only the
            // registrations made below.
            locationManager.removeUpdates(locationListener);
            if (gpsEnabled) {
                // Updates arrive at most every 5000 ms and only after a move of at least 10 m.
                // They are delivered on the main looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener, Looper.getMainLooper());
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // getLastKnownLocation and requestLocationUpdates throw SecurityException when
            // location permission is missing. The exception is logged, and the remaining steps are
            // skipped.
            Log.d("EXCEPTION", "COMES FROM CurrentLocationService, NO LOCATION PERMISSION");
        }
        return START_NOT_STICKY;
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sendLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void sendLocation(String latitude, String longitude) {
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every provider registration of the shared listener, so no update reaches
        // sendLocation after destruction.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
