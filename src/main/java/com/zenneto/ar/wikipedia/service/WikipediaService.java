/*
 * Declares the api.php GET using the older retrofit package; WikipediaClientService instead builds
 * WikipediaServiceInterface, its retrofit2 counterpart.
 */
package com.zenneto.ar.wikipedia.service;

import com.zenneto.ar.wikipedia.model.WikipediaResponse;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface WikipediaService {
    @GET("/w/api.php")
    Call<WikipediaResponse> getResults(@QueryMap(encoded = true) Map<String, String> queryParameters);
}
