/*
 * Stand-in for Google sign-in's GoogleSignIn (a sign-in service): written for this app, only the
 * members it calls. It is signed out until a run or test gives, with setProviderAccount, the
 * account Google would return; the sign-in screen's result then carries that account, or fails.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    private static GoogleSignInAccount providerAccount;

    /**
     * Stand-in only: the account the provider answers a sign-in with (null: none).
     */
    public static void setProviderAccount(GoogleSignInAccount account) {
        providerAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || providerAccount == null) {
            return new Task<>(null, new Exception("Sign-in cancelled"));
        }
        return new Task<>(providerAccount, null);
    }
}
