/*
 * Stand-in for Google Play services location (its Play services back end is not on the device): written for this app, only the members it calls.
 * The stand-in's client always connects, so no result of a failed connection is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
