/*
 * Callback pair that NetworkStateReceiver calls when the device is found online or offline.
 */
package com.zenneto.ar.utils.network;

public interface NetworkListener {
    void onNetworkConnected();
    void onNetworkDisconnected();
}
