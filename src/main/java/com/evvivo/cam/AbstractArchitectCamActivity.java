/*
 * Builds and drives the AR camera screen for a subclass, which supplies the layout, world path,
 * features and listeners through ArchitectViewHolderInterface and the abstract hooks. onCreate
 * sets up the view, the JavaScript listener and a location provider whose listener forwards each
 * fix, then asks for permissions. onPostCreate loads the world, and onResume and onPause start and
 * stop the view, the sensor listener, the provider and the receivers in matching pairs. The three
 * fields are set in onCreate and are read by every later lifecycle method.
 */
package com.evvivo.cam;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvivo.architect.ArchitectStartupConfiguration;
import com.evvivo.architect.ArchitectView;
import com.evvivo.common.camera.CameraSettings;
import com.zenneto.ar.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the AR camera screen. It creates the ArchitectView with the subclass's settings, drives
 * it through the activity's lifecycle, and hands each location update to the view and to
 * updatePoiData. Receivers are registered on resume and unregistered on pause. Missing location and
 * camera permissions are asked for in one request; a location grant starts the location provider.
 */
public abstract class AbstractArchitectCamActivity extends BaseActivity implements ArchitectViewHolderInterface {

    /**
     * Request code shared by the permission request and its result check; answers with any other
     * code are ignored here.
     */
    private static final int REQUEST_PERMISSIONS = 1600;

    /**
     * Looked up from the layout in onCreate; each lifecycle method after that forwards to it.
     */
    protected ArchitectView architectView;
    /**
     * Built by the subclass in onCreate; resumed in onResume and again after a location grant,
     * paused in onPause.
     */
    protected ArchitectViewHolderInterface.ILocationProvider locationProvider;
    /**
     * Kept in a field so that the instance registered in onResume is the one unregistered in
     * onPause.
     */
    protected ArchitectView.SensorAccuracyChangeListener sensorAccuracyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup of the architect view finds
        // nothing.
        setContentView(getContentViewId());

        architectView = (ArchitectView) findViewById(getArchitectViewId());
        ArchitectStartupConfiguration config = new ArchitectStartupConfiguration();
        config.setLicenseKey(getEvvivoSDKLicenseKey());
        // Features are bit flags OR-ed together: with only hasGeo() true the value is Geo | 0 =
        // Geo, and with both true it is the two flags combined.
        config.setFeatures((hasGeo() ? ArchitectStartupConfiguration.Features.Geo : 0)
                | (hasIR() ? ArchitectStartupConfiguration.Features.ImageTracking : 0));
        config.setCameraPosition(getCameraPosition());
        architectView.onCreate(config);

        architectView.addArchitectJavaScriptInterfaceListener(getUrlListener());
        sensorAccuracyListener = getSensorAccuracyListener();

        locationProvider = getLocationProvider(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A null fix is dropped, so neither the view nor updatePoiData ever sees it.
                if (location != null) {
                    // The view gets the position before the subclass hook runs, so it already
                    // holds the new fix when updatePoiData is called.
                    architectView.setLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy());
                    updatePoiData(location);
                }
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
        });
        // Runs last, after locationProvider exists, because a granted location result resumes the
        // provider.
        requestMissingPermissions();
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request; both
     * location permissions are added together, and nothing is requested when all are already held.
     */
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        if (!permissionHandler.isLocationPermissionGranted()) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissionHandler.isCameraPermissionGranted()) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (!missing.isEmpty()) {
            permissionHandler.requestPermissions(REQUEST_PERMISSIONS, missing.toArray(new String[0]));
        }
    }

    /**
     * Only this screen's request code is handled; the provider is started whenever location is now
     * granted, whatever happened to the camera permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && permissionHandler.isLocationPermissionGranted()) {
            locationProvider.onResume();
        }
    }

    /**
     * The world is loaded only here, after onCreate has created the view from its config, and the
     * culling distance is set right after the load call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        architectView.onPostCreate();
        architectView.load(getARchitectWorldPath());
        architectView.setCullingDistance(getInitialCullingDistanceMeters());
    }

    /**
     * Mirrors onPause step for step, so each thing started here is stopped there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        architectView.onResume();
        architectView.registerSensorAccuracyChangeListener(sensorAccuracyListener);
        locationProvider.onResume();
        registerReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        architectView.onPause();
        architectView.unregisterSensorAccuracyChangeListener(sensorAccuracyListener);
        locationProvider.onPause();
        unregisterReceivers();
    }

    /**
     * Only the view is released here; the provider and the receivers were already stopped in
     * onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        architectView.onDestroy();
    }

    /**
     * Calls the world's JavaScript function with the given arguments, each a JavaScript
     * expression (JSON, true/false, or null).
     */
    protected void callJavaScript(String methodName, String[] arguments) {
        // Joins the arguments with commas into one call: name f with arguments {"1", "null"} gives
        // f(1,null). Arguments go in as they are, so a string argument must already carry its
        // quotes.
        architectView.callJavascript(methodName + "(" + TextUtils.join(",", arguments) + ")");
    }

    /**
     * When true, onCreate adds the Geo feature flag.
     */
    protected abstract boolean hasGeo();

    /**
     * When true, onCreate adds the ImageTracking feature flag.
     */
    protected abstract boolean hasIR();

    /**
     * Camera handed to the view's startup config.
     */
    protected abstract CameraSettings.CameraPosition getCameraPosition();

    /**
     * Called for each non-null fix, after the view has received the position.
     */
    protected abstract void updatePoiData(Location location);

    /**
     * Called at the end of each onResume, while unregisterReceivers ends each onPause, so the two
     * must undo each other.
     */
    protected abstract void registerReceivers();

    protected abstract void unregisterReceivers();
}
