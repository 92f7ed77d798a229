/*
 * Stand-in for the Evvivo AR SDK (an AR renderer, not served by any registry): written for this app, only the members it calls.
 */
package com.evvivo.common.camera;

public class CameraSettings {

    public enum CameraPosition {
        DEFAULT
    }
}
