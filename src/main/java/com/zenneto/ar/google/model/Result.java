/*
 * Gson fills these fields from the JSON keys; only place_id needs an explicit name, and the others
 * match as they are.
 */
package com.zenneto.ar.google.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One place of a Nearby Search answer.
 */
public class Result {

	@SerializedName("place_id")
	private String placeId;
	private String name;
	private Geometry geometry;
	/**
	 * Null when the JSON has no photos.
	 */
	private List<Photo> photos;

	public String getPlaceId() {
		return placeId;
	}

	public String getName() {
		return name;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public List<Photo> getPhotos() {
		return photos;
	}
}
