/*
 * Builds one Retrofit client for the nearby-places endpoint the first time it is asked for, with
 * Gson turning JSON replies into objects, and then gives every caller that same cached
 * GoogleServiceInterface.
 */
package com.zenneto.ar.google.service;

import android.content.Context;

import com.zenneto.loop.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleClientService {

	private static GoogleServiceInterface googleServiceInterface;

	public static GoogleServiceInterface getGoogleClientService (Context ctx) {
		// The base URL comes from the Context of the first caller only; later calls get the cached
		// instance whatever Context they pass.
		if (googleServiceInterface == null) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(ctx.getString(R.string.google_places_endpoint))
					.addConverterFactory(GsonConverterFactory.create())
					.build();
			googleServiceInterface = retrofit.create(GoogleServiceInterface.class);
		}
		return googleServiceInterface;
	}

}
