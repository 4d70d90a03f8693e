// Stand-in for Fabric's io.fabric.sdk.android.Fabric (the SDK can't be had here): with() only
// records that Fabric was initialised, so isInitialized() is true after it.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static boolean initialized;

    public static void with(Context context, Object... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
