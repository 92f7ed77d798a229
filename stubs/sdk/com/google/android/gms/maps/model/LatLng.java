/*
 * Stand-in for the Google Places UI (a picker backed by Google's servers): written for this app, only the members it calls.
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
