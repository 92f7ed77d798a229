/*
 * Wraps an Activity to check and request the location and camera runtime permissions through the
 * support library compat helpers. Request results do not come back here: Android delivers them to
 * the Activity's onRequestPermissionsResult with the request code passed in.
 */
package com.zenneto.ar.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHandler {
    private Activity context;

    public PermissionHandler(Activity context) {
        this.context = context;
    }

    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationPermissionGranted() {
        // Location counts as granted only when both coarse and fine are granted; either one
        // missing yields false.
        return isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isCameraPermissionGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public void requestLocationPermission(int requestCode) {
        // Asks for coarse and fine together, the same pair that isLocationPermissionGranted
        // checks.
        requestPermissions(requestCode,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestCameraPermission(int requestCode) {
        requestPermissions(requestCode, Manifest.permission.CAMERA);
    }

    public void requestPermissions(int requestCode, String... permissions) {
        // The request code lets the Activity match the asynchronous result to this request.
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }
}
