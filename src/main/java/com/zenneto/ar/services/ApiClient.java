/*
 * Gives every caller the same Retrofit-backed ApiService, which converts bodies with a default
 * Gson and reads its base URL from a string resource. A context passed after the first call plays
 * no part.
 */
package com.zenneto.ar.services;

import android.content.Context;

import com.zenneto.loop.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Built once from the first caller's context, like the Google and Wikipedia clients.
 */
public class ApiClient {

    private static ApiService apiService;

    public static ApiService getServiceClient(Context context) {
        if (apiService == null) {
            // Retrofit requires the base URL to end with a slash, so that the relative paths in
            // ApiService resolve under it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_endpoint))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
