/*
 * Callback pair that GPSStatusReceiver calls when location services are found enabled or disabled.
 */
package com.zenneto.ar.utils.location;

public interface  GPSStatusListener {
    void onGPSEnabled();
    void onGPSDisabled();
}
