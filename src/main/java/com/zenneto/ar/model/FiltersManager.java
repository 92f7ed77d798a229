/*
 * Stores the category filter settings as one Gson JSON string under "filters" in the
 * "preferencesv1" file. initFilters writes a default set only when nothing is stored, so choices
 * already saved are never overwritten, and it must run before code expects getFilters to return
 * non-null. saveFilters replaces the whole stored object. getFilters builds a new Filters from the
 * JSON on every call, so changes to a returned object last only after they are passed to
 * saveFilters.
 */
package com.zenneto.ar.model;

import android.content.Context;

import com.zenneto.ar.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FiltersManager {

    private static final String PREF_FILTERS_KEY = "filters";
    private static final String PREFERENCES_FILE_NAME = "preferencesv1";

    /**
     * Seeds fourteen categories: one Wikipedia entry, the only one given true as its last
     * argument, and thirteen Google entries. Each Google entry's second argument is a Places type
     * string such as "restaurant" or "atm".
     */
    public static void initFilters(Context context) {
        Filters savedFilters = getFilters(context);
        // An empty stored string also counts as missing, because getFilters returns null for it,
        // so the defaults are written again.
        if (savedFilters == null) {
            Filters filters = new Filters();
            List<PoiCategory> categories = new ArrayList<>();
            categories.add(new PoiCategory(PoiSource.WIKIPEDIA, "wikipedia", "category_wikipedia", true));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "lodging", "category_hotels", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "restaurant", "category_restaurantes", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "car_rental", "category_rent_cars", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "shopping_mall", "category_shopping_mall", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "airport", "category_airport", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "subway_station", "category_suwbay_station", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "night_club", "category_night_club", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "museum", "category_musum", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "casino", "category_casino", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "stadium", "category_stadium", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "bar", "category_bar", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "atm", "category_atm", false));
            categories.add(new PoiCategory(PoiSource.GOOGLE, "art_gallery", "category_art_gallery", false));
            filters.setCategories(categories);
            saveFilters(context, filters);
        }
    }

    public static void saveFilters(Context context, Filters filters) {
        Gson gson = new Gson();
        String json = gson.toJson(filters);
        PreferencesUtils.setStringPrefrences(context, PREF_FILTERS_KEY, json, PREFERENCES_FILE_NAME);
    }

    public static Filters getFilters(Context context) {
        String json = PreferencesUtils.getStringPrefrences(context, PREF_FILTERS_KEY, PREFERENCES_FILE_NAME);
        // Returns null for a missing or empty string, which initFilters depends on to decide
        // whether to seed the defaults.
        if (json != null && !json.isEmpty()) {
            return new Gson().fromJson(json, Filters.class);
        } else {
            return null;
        }
    }

}
