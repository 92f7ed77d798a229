/*
 * Stand-in for the Facebook SDK's GraphResponse (a sign-in service): written for this app. It
 * carries the error message of a failed request, or null.
 */
package com.facebook;

public class GraphResponse {

    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
