/*
 * Stand-in for the Evvivo AR SDK (an AR renderer, not served by any registry): written for this app, only the members it calls.
 */
package com.evvivo.architect;

import com.evvivo.common.camera.CameraSettings;

public class ArchitectStartupConfiguration {

    public static class Features {
        public static final int Geo = 1;
        public static final int ImageTracking = 2;
    }

    private String licenseKey;
    private int features;
    private CameraSettings.CameraPosition cameraPosition;

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public int getFeatures() {
        return features;
    }

    public void setCameraPosition(CameraSettings.CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public CameraSettings.CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
