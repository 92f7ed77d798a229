/*
 * Body part of one location track log, made up of the source data, the customer's id and a single
 * position, all sent under the keys in @SerializedName.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;

public class TrackLogParameters implements Serializable {

	private static final long serialVersionUID = -7736142203859412205L;

	@SerializedName("SourceData")
	@Expose
	private SourceData sourceData;
	/**
	 * Gson writes a BigInteger as a plain JSON number, so ids beyond the long range keep all their
	 * digits.
	 */
	@SerializedName("IdCustomer")
	@Expose
	private BigInteger idCustomer;
	/**
	 * Latitude and longitude are strings, not numbers, so the text the caller sets is sent exactly
	 * as it is.
	 */
	@SerializedName("Latitude")
	@Expose
	private String latitude;
	@SerializedName("Longitude")
	@Expose
	private String longitude;

	public void setSourceData(SourceData sourceData) {
		this.sourceData = sourceData;
	}

	public void setIdCustomer(BigInteger idCustomer) {
		this.idCustomer = idCustomer;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
