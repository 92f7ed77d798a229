package com.zenneto.ar.analytics;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.zenneto.ar.model.Customer;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvivo.cam.Application;

import java.util.Map;

/**
 * Process-wide wrapper around the Analytics Tracker. It holds the application context of the
 * activity most recently passed to getInstance.
 */
public class AnalyticsManager {

    private static AnalyticsManager INSTANCE = null;
    private Context                 mContext;
    private Tracker                 mTracker;

    private AnalyticsManager(Activity context) {

        mContext = context.getApplicationContext();

        mTracker = Application.getInstance().getDefaultTracker(context);

        // Runs on first creation, so a user already in the cache is attached to the tracker.
        loadUserProperties();
    }

    public static AnalyticsManager getInstance(Activity context) {
        if (INSTANCE == null || INSTANCE.mTracker == null) { // double-checked locking
            synchronized (AnalyticsManager.class) {
                if (INSTANCE == null) INSTANCE = new AnalyticsManager(context);
            }
        }

        // Each call replaces the stored context. loadUserProperties() then reads preferences
        // through the latest caller's application context, so no activity outlives its screen.
        INSTANCE.mContext = context.getApplicationContext();

        return INSTANCE;
    }

    /**
     * Register screen name
     * @param screenName Name for screen
     */
    public void trackScreen(String screenName) {
        // The screen name is kept on the tracker, so later event hits also carry it.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Register a event
     * @param category event category
     * @param action   event action
     * @param label    event label
     */
    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    /**
     * Register a event
     * @param category event category
     * @param action   event action
     * @param label    event label
     * @param metadata metada for the event
     */
    public void trackEvent(String category, String action, String label, Map<String,String> metadata) {
        // Any null label, action or category is passed straight to the builder.
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setLabel(label).setAction(action).setCategory(category);
        if(metadata != null) {
            // Metadata entries are added after the standard fields, so they can overwrite them.
            event.setAll(metadata);
        }
        mTracker.send(event.build());
    }

    /**
     * Load the userId in the Tracker if it's not null.
     */
    public void loadUserProperties(){

        UserDataStorage userDT = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(mContext));
        // With no cached user, the tracker's client id is left as it was.
        if(userDT != null && userDT.isUerInCache()){
            Customer user = userDT.getUserProfileFromCache();
            if(user != null) {
                // A user with a null id gets an empty client id.
                mTracker.setClientId(user.getId() != null ? String.valueOf(user.getId()) : "");
            }
         }
    }

    public void clearUser() {}
}
