/*
 * Static entry point that wraps the given Context in a new CopyCreator on every call.
 */
package com.zenneto.ar.utils.assets;

import android.content.Context;

public final class CopyAssets {

    public static CopyCreator with(Context context) {
        return new CopyCreator(context);
    }

}
