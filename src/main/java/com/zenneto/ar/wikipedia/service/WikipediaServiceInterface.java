/*
 * Retrofit2 GET to /w/api.php whose query map values are sent as already encoded, as
 * WikipediaQueryMapBuilder produces them.
 */
package com.zenneto.ar.wikipedia.service;

import com.zenneto.ar.wikipedia.model.WikipediaResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WikipediaServiceInterface {
    @GET("/w/api.php")
    Call<WikipediaResponse> getResults(@QueryMap(encoded = true) Map<String, String> queryParameters);
}
