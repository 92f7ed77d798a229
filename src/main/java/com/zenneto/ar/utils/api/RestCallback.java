package com.zenneto.ar.utils.api;

/**
 * Contract to communicate the success or error when doing an API call.
 */

public interface RestCallback<T> {

    /**
     * Receives the successful result; failures arrive as a message string instead.
     */
    void onResponse(T result);

    void onFailure(String errorMessage);

}
