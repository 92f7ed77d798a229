/*
 * Broadcast receiver that, on each broadcast, asks LocationUtils whether location services are
 * enabled and forwards the answer to the listener given at construction.
 */
package com.zenneto.ar.utils.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to track the GPS status in realtime.
 */

public class GPSStatusReceiver extends BroadcastReceiver {

    private GPSStatusListener gpsStatusListener;

    public GPSStatusReceiver(GPSStatusListener gpsStatusListener) {
        this.gpsStatusListener = gpsStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never inspected and the state is read fresh, so repeated broadcasts can
        // repeat the same callback.
        if (LocationUtils.isLocationServicesEnabled(context)) {
            gpsStatusListener.onGPSEnabled();
        } else {
            gpsStatusListener.onGPSDisabled();
        }
    }
}
