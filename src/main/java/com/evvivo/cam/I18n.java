/*
 * Builds a JSON object that maps each key in a fixed list to the string resource with the same
 * name in the app package, looked up at runtime. CamActivity sends the result to World.initialize.
 */
package com.evvivo.cam;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class I18n {
    private Context context;
    /**
     * Each entry must be the name of a string resource in the app package, and it becomes a
     * property name in the produced JSON.
     */
    private static String[] keys = new String[]{
            "button_settings",
            "button_snapshot",
            "button_list",
            "button_load",
            "button_offline_cities",
            "header_settings",
            "header_range",
            "header_distance_units",
            "offline_popup_message",
            "text_place",
            "text_places",
            "button_option_metric",
            "button_option_imperial",
            "get_closer_popup_message",
            "button_show_get_closer",
            "button_logout",
            "button_categories",
            "button_restore_pois",
    };

    public I18n(Context _context) {
        context = _context;
    }

    // retrieve an strings by keys in resources
    private String getResourceValueByKey(String key) {
        // Resolves the name to a resource id by reflection-style lookup in this package, not
        // through R constants.
        int resource_id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getResources().getString(resource_id);
    }

    public JSONObject produceI18nJson() {
        JSONObject json = new JSONObject();
        for (String key : keys) {
            try {
                // A JSONException skips only this key; the remaining keys are still added.
                json.put(key, getResourceValueByKey(key));
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }
        }
        return json;
    }
}
