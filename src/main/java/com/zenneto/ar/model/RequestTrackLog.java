/*
 * Builds a tracking-log request: TrackLogParameters under "Parameters", holding a new SourceData,
 * the customer id and, when a Location is given, its coordinates.
 */
package com.zenneto.ar.model;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;

public class RequestTrackLog implements Serializable {

	private static final long serialVersionUID = 3891420608743000006L;

	@SerializedName("Parameters")
	@Expose
	private TrackLogParameters parameters;

	public TrackLogParameters getParameters() {
		return parameters;
	}

	public void setParameters(TrackLogParameters parameters) {
		this.parameters = parameters;
	}

	public static RequestTrackLog generate(Context ctx, BigInteger userId, Location userLocation) {
		TrackLogParameters trackLogParameters = new TrackLogParameters();
		trackLogParameters.setSourceData(SourceData.generate(ctx));
		trackLogParameters.setIdCustomer(userId);

		// With a null location, latitude and longitude stay unset. Coordinates are sent as
		// String.valueOf text, so -34.6 becomes "-34.6" and 0.0001 becomes "1.0E-4".
		if (userLocation != null) {
			trackLogParameters.setLatitude(String.valueOf(userLocation.getLatitude()));
			trackLogParameters.setLongitude(String.valueOf(userLocation.getLongitude()));
		}

		RequestTrackLog requestTrackLog = new RequestTrackLog();
		requestTrackLog.setParameters(trackLogParameters);
		return requestTrackLog;
	}

}
