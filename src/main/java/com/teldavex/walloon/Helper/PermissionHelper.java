/*
 * CHECKS AND REQUESTS THE SEVEN PERMISSIONS IN PERMISSIONS FOR ONE ACTIVITY. checkPermission IS
 * TRUE ONLY WHEN EVERY ONE IS GRANTED, AND requestAllPermission ASKS FOR THE WHOLE ARRAY AT ONCE.
 * THE ANSWER ARRIVES IN THE ACTIVITY'S onRequestPermissionsResult UNDER PERMISSION_REQUEST_CODE.
 */
package com.teldavex.walloon.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    // THE CALLERS' onRequestPermissionsResult READ grantResults[0..6] FOR THIS CODE
    public static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * THE ORDER HERE IS THE ORDER OF grantResults IN THE CALLBACK, SO ADDING OR MOVING AN ENTRY
     * SHIFTS THE INDEXES THE CALLERS READ.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    // TRUE WHEN ALL PERMISSIONS ARE GRANTED
    public boolean checkPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestAllPermission() {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }
}
