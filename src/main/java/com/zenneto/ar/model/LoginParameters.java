/*
 * The login payload, sent under the keys "Google", "Facebook" and "SourceData". Each constructor
 * fills exactly one provider and leaves the other null. Gson by default leaves null fields out, so
 * only the chosen provider's key appears unless serializeNulls is turned on.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginParameters implements Serializable {

	private static final long serialVersionUID = -5673873748354936231L;

	@SerializedName("Google")
	@Expose
	private Google google;
	@SerializedName("Facebook")
	@Expose
	private Facebook facebook;
	@SerializedName("SourceData")
	@Expose
	private SourceData sourceData;

	public LoginParameters(Facebook facebook, SourceData sourceData) {
		this.facebook = facebook;
		this.sourceData = sourceData;
	}

	public LoginParameters(Google google, SourceData sourceData) {
		this.google = google;
		this.sourceData = sourceData;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void setFacebook(Facebook facebook) {
		this.facebook = facebook;
	}

	public Google getGoogle() {
		return google;
	}

	public void setGoogle(Google google) {
		this.google = google;
	}

	public SourceData getSourceData() {
		return sourceData;
	}

	public void setSourceData(SourceData sourceData) {
		this.sourceData = sourceData;
	}

}
