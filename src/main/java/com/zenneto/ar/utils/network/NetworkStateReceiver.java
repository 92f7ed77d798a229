/*
 * Broadcast receiver that, on each broadcast, asks NetworkUtils.isOnline whether an active network
 * is connected and calls the matching method of the listener passed in at construction.
 */
package com.zenneto.ar.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Broadcast receiver to track the network status in real time.
 */

public class NetworkStateReceiver extends BroadcastReceiver {
    private NetworkListener networkListener;

    public NetworkStateReceiver(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are ignored and connectivity is re-read each time, so an unchanged
        // state can still produce a callback.
        if (NetworkUtils.isOnline(context)) {
            networkListener.onNetworkConnected();
        } else {
            networkListener.onNetworkDisconnected();
        }
    }
}
