/*
 * Stand-in for Google Play services location (its Play services back end is not on the device): written for this app, only the members it calls.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {

    private final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
