/*
 * Gson target for a place's geometry, holding only its coordinates.
 */
package com.zenneto.ar.google.model;

public class Geometry {

	private Location location;

	public Location getLocation() {
		return location;
	}
}
