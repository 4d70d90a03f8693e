package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the app's own "login_pref" SharedPreferences, kept apart from PrefUtils'
 * default preferences; every setter writes synchronously with commit().
 */
public class LoginPreferenceManager {

    public static final String PREF_NAME = "login_pref";

    /**
     * Returns null when nothing was saved under the key.
     */
    public static String GetStringData(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static void SaveStringData(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Returns 0 when nothing was saved under the key.
     */
    public static int GetIntData(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void SaveIntgData(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Same store as SaveIntgData; both names are called.
     */
    public static void SaveIntgerData(Context context, String key, int value) {
        SaveIntgData(context, key, value);
    }
}
