/*
 * Stand-in for the Evvivo AR SDK (an AR renderer, not served by any registry): written for this app, only the members it calls.
 * A plain view that renders nothing: it keeps what it is given (the configuration, with the
 * licence key unjudged; the world URL; each JavaScript call; the location; the culling distance)
 * and lets a run play the world's part: deliver a JSON message to the app's listeners
 * (receiveFromWorld) and report the compass accuracy (reportCompassAccuracy).
 */
package com.evvivo.architect;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArchitectView extends View {

    public interface SensorAccuracyChangeListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    private final List<ArchitectJavaScriptInterfaceListener> jsListeners = new ArrayList<>();
    private final List<SensorAccuracyChangeListener> accuracyListeners = new ArrayList<>();
    private final List<String> javaScriptCalls = Collections.synchronizedList(new ArrayList<String>());
    private ArchitectStartupConfiguration configuration;
    private String worldUrl;
    private Location location;
    private float cullingDistance;
    private boolean resumed;

    public ArchitectView(Context context) {
        super(context);
    }

    public ArchitectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(ArchitectStartupConfiguration configuration) {
        this.configuration = configuration;
    }

    public void onPostCreate() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        jsListeners.clear();
        accuracyListeners.clear();
    }

    public void load(String url) {
        worldUrl = url;
    }

    public void callJavascript(String js) {
        javaScriptCalls.add(js);
    }

    public void setLocation(double latitude, double longitude, double altitude, float accuracy) {
        location = new Location("architect");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
    }

    public void setCullingDistance(float cullingDistance) {
        this.cullingDistance = cullingDistance;
    }

    public void addArchitectJavaScriptInterfaceListener(ArchitectJavaScriptInterfaceListener listener) {
        jsListeners.add(listener);
    }

    public void registerSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
        if (!accuracyListeners.contains(listener)) {
            accuracyListeners.add(listener);
        }
    }

    public void unregisterSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
        accuracyListeners.remove(listener);
    }

    /** Stand-in only: the world sends this message to the app. */
    public void receiveFromWorld(JSONObject message) {
        for (ArchitectJavaScriptInterfaceListener listener : new ArrayList<>(jsListeners)) {
            listener.onJSONObjectReceived(message);
        }
    }

    /** Stand-in only: the device reports this compass accuracy. */
    public void reportCompassAccuracy(int accuracy) {
        for (SensorAccuracyChangeListener listener : new ArrayList<>(accuracyListeners)) {
            listener.onCompassAccuracyChanged(accuracy);
        }
    }

    public ArchitectStartupConfiguration getConfiguration() {
        return configuration;
    }

    public String getWorldUrl() {
        return worldUrl;
    }

    public List<String> getJavaScriptCalls() {
        return javaScriptCalls;
    }

    public Location getLocation() {
        return location;
    }

    public float getCullingDistance() {
        return cullingDistance;
    }

    public boolean isResumed() {
        return resumed;
    }
}
