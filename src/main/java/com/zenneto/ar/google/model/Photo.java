/*
 * One photo of a place, of which only the reference string is kept.
 */
package com.zenneto.ar.google.model;

import com.google.gson.annotations.SerializedName;

public class Photo {

	@SerializedName("photo_reference")
	private String photoReference;

	public String getPhotoReference() {
		return photoReference;
	}
}
