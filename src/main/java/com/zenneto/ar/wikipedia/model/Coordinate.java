/*
 * A point's latitude and longitude, readable only through getters.
 */
package com.zenneto.ar.wikipedia.model;

public class Coordinate {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
