/*
 * Static helpers that query Android system services for the connection state and the Wi-Fi IP
 * address.
 */
package com.zenneto.ar.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.crashlytics.android.Crashlytics;

public class NetworkUtils {
    /**
     * Network state
     *
     * @param context context used to reach the connectivity service
     * @return true if there is an active, connected network
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network counts as offline; the null check comes first so isConnected is
        // never called on null.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getIP(Context context) {
        // Starts empty so that if any step below throws, the exception is logged to Crashlytics
        // and an empty string is returned.
        String ipAddress = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Formatter.formatIpAddress turns the int address from WifiInfo into dotted-decimal
            // text and handles IPv4 only.
            ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return ipAddress;
    }
}
