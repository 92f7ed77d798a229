/*
 * Feeds the given listener with fixes from the GPS and network providers while its owner is
 * resumed. onResume asks each provider that is switched on for updates, and onPause removes the
 * listener from all of them.
 */
package com.evvivo.cam;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.crashlytics.android.Crashlytics;

/**
 * Location updates from the GPS and network providers that are on, while resumed.
 */
public class LocationProvider implements ArchitectViewHolderInterface.ILocationProvider {

    /**
     * At most one fix per second from each provider; a minimum distance of 0 lets a fix through
     * even when the device has not moved.
     */
    private static final long MIN_TIME_MILLIS = 1000;
    private static final float MIN_DISTANCE_METERS = 0;

    private final LocationManager locationManager;
    private final LocationListener locationListener;

    public LocationProvider(Context context, LocationListener locationListener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationListener = locationListener;
    }

    @Override
    public void onResume() {
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onPause() {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * A provider that is off is skipped, and a missing location permission is only logged, so
     * onResume can run before the grant without crashing.
     */
    private void requestUpdates(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, locationListener);
            }
        } catch (SecurityException e) {
            Crashlytics.logException(e);
        }
    }
}
