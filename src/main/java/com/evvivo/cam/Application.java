/*
 * Keeps a static reference to the running app object and builds, on first request, a single
 * tracker that later callers share.
 */
package com.evvivo.cam;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.loop.R;

/**
 * The app: sets up the image loader and the default POI filters, and holds the analytics tracker.
 */
public class Application extends android.app.Application {

    private static Application instance;
    private Tracker mTracker;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs in onCreate.
        instance = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FiltersManager.initFilters(this);
    }

    /**
     * Synchronized so that two first calls cannot each build a tracker. The context matters only
     * on the first call; later calls return the cached tracker.
     */
    public synchronized Tracker getDefaultTracker(Context context) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
