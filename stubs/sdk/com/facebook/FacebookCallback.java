/*
 * Stand-in for the Facebook login SDK's FacebookCallback (a sign-in service): written for this app.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
