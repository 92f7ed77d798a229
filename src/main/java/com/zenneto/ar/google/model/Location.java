/*
 * Latitude and longitude of a place, filled in by Gson.
 */
package com.zenneto.ar.google.model;

public class Location {

	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
