/*
 * Stand-in for Google sign-in's GoogleSignInClient (a sign-in service): written for this app, only
 * the member it calls. Its intent names Play services' sign-in screen, which a run or test answers.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("requestEmail", options.isEmailRequested());
    }
}
