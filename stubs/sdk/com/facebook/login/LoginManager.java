/*
 * Stand-in for the Facebook login SDK's LoginManager (a sign-in service): written for this app,
 * only the members it calls. It is signed out until a run or test gives, with
 * setProviderAccount, the account Facebook would return (a Graph "me" object: id, first_name,
 * last_name, email); a login then succeeds with that account, or is cancelled without one.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private static JSONObject providerAccount;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Stand-in only: the account the provider answers a login with (null: none).
     */
    public static void setProviderAccount(JSONObject account) {
        providerAccount = account;
    }

    public static JSONObject getProviderAccount() {
        return providerAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (providerAccount == null) {
            callback.onCancel();
            return;
        }
        String id = providerAccount.optString("id");
        AccessToken accessToken = new AccessToken("token-" + id, id);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(id, providerAccount.optString("first_name"), providerAccount.optString("last_name")));
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
