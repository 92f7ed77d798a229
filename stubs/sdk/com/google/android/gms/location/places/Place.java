/*
 * Stand-in for the Google Places UI (a picker backed by Google's servers): written for this app, only the members it calls.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
