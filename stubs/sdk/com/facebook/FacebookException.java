/*
 * Stand-in for the Facebook login SDK's FacebookException (a sign-in service): written for this app.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
