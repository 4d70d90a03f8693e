/*
 * Two helpers: one creates a folder under the app's external cache directory, and the other
 * reports whether the device has a connected active network.
 */
package com.dravorio.advaneture.game.FourPicQuiz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

public class Utility {



    public static boolean CreateDirIfNotExists(Context context, String path) {
        boolean ret = true;

        // getExternalCacheDir() returns null when external storage is unavailable, and File(null,
        // path) then resolves path by itself.
        File file = new File(context.getExternalCacheDir(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d("TAG", "createDirIfNotExists: \"Problem creating Image folder\"");
                ret = false;
            }
        }
        // True when the folder already existed or mkdirs created it.
        return ret;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
