/*
 * Keeps a single cached POI query string in SharedPreferences under one fixed key, through a
 * lazily created singleton.
 */
package com.zenneto.ar.poi.storage;

import android.content.SharedPreferences;

import com.zenneto.ar.utils.storage.DataStorage;

public class PoiDataStorage extends DataStorage {

    private static final String POI_QUERY_CACHE = "POI_QUERY_CACHE";
    private static PoiDataStorage instance;

    public String getPoiDataFromCache() {
        return getString(POI_QUERY_CACHE);
    }

    public void storePoiDataInCache(String query) {
        putString(POI_QUERY_CACHE, query);
    }

    private PoiDataStorage(SharedPreferences sharedPreferences) {
        super();
        setSharedPreferences(sharedPreferences);
    }

    /**
     * Only the SharedPreferences given on the first call is used; later arguments are ignored.
     */
    public static PoiDataStorage getInstance(SharedPreferences sharedPreferences) {
        if (instance == null) {
            instance = new PoiDataStorage(sharedPreferences);
        }
        return instance;
    }
}
