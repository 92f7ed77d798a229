/*
 * Stand-in for Google Play services location (its Play services back end is not on the device): written for this app, only the members it calls.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
