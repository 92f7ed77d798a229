package com.zenneto.ar.utils.storage;

import android.content.SharedPreferences;

/**
 * Base of the app's storages: string values kept in one SharedPreferences.
 */
public abstract class DataStorage {

    private SharedPreferences sharedPreferences;

    protected void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    protected void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    protected String getString(String key) {
        return sharedPreferences.getString(key, null);
    }
}
