/*
 * Stand-in for Google Play services location (its Play services back end is not on the device): written for this app, only the members it calls.
 */
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
