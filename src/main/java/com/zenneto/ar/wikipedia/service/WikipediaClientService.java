/*
 * Lazily builds one Retrofit implementation of WikipediaServiceInterface, using the endpoint from
 * string resources and Gson for JSON bodies, and keeps it in a static field for all later calls.
 */
package com.zenneto.ar.wikipedia.service;

import android.content.Context;

import com.zenneto.loop.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles the Wikipedia API service implementation.
 */

public class WikipediaClientService {
    private static WikipediaServiceInterface wikipediaServiceInterface;

    public static WikipediaServiceInterface getWikipediaClientService(Context context) {
        // Only the first call's context supplies the base URL; later calls return the cached
        // instance whatever context they pass.
        if (wikipediaServiceInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.wikipedia_endpoint))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            wikipediaServiceInterface = retrofit.create(WikipediaServiceInterface.class);
        }
        return wikipediaServiceInterface;
    }
}
