/*
 * Stand-in for the Evvivo AR SDK (an AR renderer, not served by any registry): written for this app, only the members it calls.
 * The world's JavaScript sends JSON messages to the app through it.
 */
package com.evvivo.architect;

import org.json.JSONObject;

public interface ArchitectJavaScriptInterfaceListener {

    void onJSONObjectReceived(JSONObject jsonObject);
}
