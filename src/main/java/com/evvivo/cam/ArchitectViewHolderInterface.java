package com.evvivo.cam;

import android.location.LocationListener;

import com.evvivo.architect.ArchitectJavaScriptInterfaceListener;
import com.evvivo.architect.ArchitectView;

/**
 * What an activity that holds an ArchitectView supplies to it.
 */
public interface ArchitectViewHolderInterface {

    int getContentViewId();

    int getArchitectViewId();

    String getEvvivoSDKLicenseKey();

    String getARchitectWorldPath();

    ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

    ArchitectJavaScriptInterfaceListener getUrlListener();

    ILocationProvider getLocationProvider(LocationListener locationListener);

    float getInitialCullingDistanceMeters();

    /**
     * Starts and stops the location updates with the activity.
     */
    interface ILocationProvider {

        void onResume();

        void onPause();
    }
}
