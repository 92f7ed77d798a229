/*
 * Keeps the points of interest the user has discarded as one Gson JSON string under
 * "discardedPois" in the "preferences" file, and uses that list to remove those points from later
 * lists. discardPOI and resetDiscardedPOIs each build or load a PoiListDTO and write the whole
 * thing back through saveDiscardedPOIs. filterDiscardedPOIs loads it through getDiscardedPOIs.
 * Nothing is cached in memory, so every call reads or rewrites the stored string.
 */
package com.zenneto.ar.manager;

import android.content.Context;

import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DiscardPoisManager {

	private static final String PREF_FILTERS_KEY = "discardedPois";
	private static final String PREFERENCES_FILE_NAME = "preferences";

	public static void saveDiscardedPOIs(Context context, PoiListDTO discardedPOIs) {
		Gson gson = new Gson();
		String json = gson.toJson(discardedPOIs);
		PreferencesUtils.setStringPrefrences(context, PREF_FILTERS_KEY, json, PREFERENCES_FILE_NAME);
	}

	/**
	 * Returns null when nothing has been saved yet or the stored string is empty, so callers must
	 * check for null.
	 */
	public static PoiListDTO getDiscardedPOIs(Context context) {
		String json = PreferencesUtils.getStringPrefrences(context, PREF_FILTERS_KEY, PREFERENCES_FILE_NAME);
		if (json != null && !json.isEmpty()) {
			return new Gson().fromJson(json, PoiListDTO.class);
		} else {
			return null;
		}
	}

	/**
	 * Loads, appends and saves back, making a new list holder if none exists. A point that is
	 * already stored is added a second time, and filtering still works because it matches by id.
	 */
	public static void discardPOI(Context context, PoiDTO poi) {
		PoiListDTO poisToDiscard = DiscardPoisManager.getDiscardedPOIs(context);
		if (poisToDiscard == null) {
			poisToDiscard = new PoiListDTO();
		}
		if (poisToDiscard.getPoiList() == null) {
			poisToDiscard.setPoiList(new ArrayList<PoiDTO>());
		}
		poisToDiscard.getPoiList().add(poi);
		DiscardPoisManager.saveDiscardedPOIs(context, poisToDiscard);
	}

	/**
	 * Saves an empty list instead of removing the key, so getDiscardedPOIs afterwards returns an
	 * empty list rather than null.
	 */
	public static void resetDiscardedPOIs(Context context) {
		PoiListDTO poisToDiscard = new PoiListDTO();
		poisToDiscard.setPoiList(new ArrayList<PoiDTO>());
		DiscardPoisManager.saveDiscardedPOIs(context, poisToDiscard);
	}

	/**
	 * Always returns a new list and leaves the caller's list untouched. Each input point is
	 * compared with every stored one by getId().equals. With no stored list, or an empty one, the
	 * input is copied unchanged. Example: input ids A, B, C with A stored gives B, C in their
	 * original order.
	 */
	public static List<PoiDTO> filterDiscardedPOIs(Context context, List<PoiDTO> pois) {
		PoiListDTO cachedDiscadedPois = DiscardPoisManager.getDiscardedPOIs(context);
		List<PoiDTO> processedPois = new ArrayList<>();
		if (cachedDiscadedPois != null && cachedDiscadedPois.getPoiList() != null && !cachedDiscadedPois.getPoiList().isEmpty()) {
			for (PoiDTO value : pois) {
				boolean discard = false;
				for (PoiDTO poiDiscard : cachedDiscadedPois.getPoiList()) {
					// Only reached when a stored list exists; an input point with a null id throws
					// NullPointerException here.
					if (value.getId().equals(poiDiscard.getId())) {
						discard = true;
						break;
					}
				}
				if (!discard) {
					processedPois.add(value);
				}
			}
		} else {
			processedPois.addAll(pois);
		}
		return processedPois;
	}

}
