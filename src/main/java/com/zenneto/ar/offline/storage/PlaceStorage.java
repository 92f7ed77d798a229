/*
 * Keeps the offline place list as one JSON string under the OFFLINE_PLACES key of the shared
 * preferences set through DataStorage. Each add or remove reads and decodes the whole list,
 * changes it and writes it all back, and one static instance serves every caller.
 */
package com.zenneto.ar.offline.storage;

import android.content.SharedPreferences;

import com.zenneto.ar.offline.dto.PlaceDTO;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.storage.DataStorage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlaceStorage extends DataStorage {

    private static final String OFFLINE_PLACES = "OFFLINE_PLACES";
    private static PlaceStorage instance;

    /**
     * With nothing stored yet a new list is begun, so the first add stores a list of one place.
     */
    public void addPlace(PlaceDTO placeDTO) {
        List<PlaceDTO> placesList = getOfflinePlaces();
        if (placesList == null) {
            placesList = new ArrayList<>();
        }
        placesList.add(placeDTO);

        putString(OFFLINE_PLACES, JSONUtils.toJsonString(placesList));
    }

    /**
     * With no stored list there is nothing to remove and nothing is written; otherwise List.remove
     * drops the first equal entry and the rest is written back.
     */
    public void removePlace(PlaceDTO placeDTO) {
        List<PlaceDTO> placesList = getOfflinePlaces();
        if (placesList != null) {
            placesList.remove(placeDTO);
            putString(OFFLINE_PLACES, JSONUtils.toJsonString(placesList));
        }
    }

    public List<PlaceDTO> getOfflinePlaces() {
        String placeslistString = getOfflinePlacesString();
        // Returns null when the key was never written, so callers must handle a null list.
        return placeslistString != null ?
                JSONUtils.<List<PlaceDTO>>fromJSONString(placeslistString, new TypeToken<List<PlaceDTO>>() {}.getType()) : null;
    }

    public String getOfflinePlacesString() {
        return getString(OFFLINE_PLACES);
    }

    private PlaceStorage(SharedPreferences sharedPreferences) {
        setSharedPreferences(sharedPreferences);
    }

    /**
     * The instance is built on the first call with the preferences given then; later calls return
     * it and ignore their argument.
     */
    public static PlaceStorage getInstance(SharedPreferences sharedPreferences) {
        if (instance == null) {
            instance = new PlaceStorage(sharedPreferences);
        }
        return instance;
    }

}
