/*
 * Reports an outcome as either onSuccess or onFailure, both without arguments.
 */
package com.zenneto.ar.utils;

public interface Callback
{
    void onFailure();
    void onSuccess();
}
