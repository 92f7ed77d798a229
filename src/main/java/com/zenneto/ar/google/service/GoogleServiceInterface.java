/*
 * Declares the one Retrofit call to the nearby-search JSON path: each argument becomes a query
 * parameter of the same name (Retrofit leaves out null values), and the reply body is parsed into
 * ResponseGoogleResults.
 */
package com.zenneto.ar.google.service;

import com.zenneto.ar.google.model.ResponseGoogleResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleServiceInterface {

	/**
	 * Because the path starts with a slash, Retrofit resolves it against the host of the base URL
	 * and drops any path the base URL has.
	 */
	@GET("/maps/api/place/nearbysearch/json")
	Call<ResponseGoogleResults> getResults(@Query("key") String key,
										   @Query("location") String location,
										   @Query("rankby") String rankBy,
										   @Query("types") String types,
										   @Query("language") String language,
										   @Query("limit") Integer limit);

}
