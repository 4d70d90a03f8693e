/*
 * Reads and writes the game's saved progress and settings (solution, level, page number, coins,
 * total levels, sound, rating flag and packages) as key-value pairs in the app's default
 * SharedPreferences. Each getter and setter opens the default preferences from the Context it is
 * given, so any Context of the app reaches the same store. Setters write with commit(), which
 * blocks until the value is saved, so a getter called right after a setter sees the new value.
 * When a key was never written, getters return a default: an empty string for text, 0 for coins,
 * true for sound and false for the rating flag.
 */
package com.dravorio.advaneture.game.FourPicQuiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * Keys shared by the getter and setter pairs below; coins is stored as an int, sound and rate
     * as booleans and the rest as strings, and SharedPreferences throws ClassCastException if a
     * key is read with a type other than the one it was written with.
     */
    public static final String PREF_SOLUTION = "pref_solution";
    public static final String PREF_LEVEL = "pref_level";
    public static final String PREF_PAGE_NUMBER = "pref_page_number";
    public static final String PREF_COINS= "pref_coins";
    public static final String PREF_TOTAL_LEVELS = "pref_levels";
    public static final String PREF_SOUND = "pref_sound";
    public static final String PREF_RATE = "pref_rate";
    public static final String PREF_PACKAGES = "pref_packages";


    public static String getSolution(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string until setSolution has run, so callers must handle that case.
        return prefs.getString(PREF_SOLUTION, "");
    }

    public static void setSolution(Context context, String solution) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() does the disk write on the calling thread and returns only when it is finished.
        prefs.edit().putString(PREF_SOLUTION, solution).commit();
    }

    public static String getLevel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Level, page number and total levels are kept as strings, so a caller that needs a number
        // must parse them and handle the empty-string default.
        return prefs.getString(PREF_LEVEL, "");
    }

    public static void setLevel(Context context, String level) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREF_LEVEL, level).commit();
    }

    public static String getPageNumber(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_PAGE_NUMBER, "");
    }

    public static void setPageNumber(Context context, String page_number) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREF_PAGE_NUMBER, page_number).commit();
    }

    public static int getCoins(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A fresh install has no coins key, so this returns 0.
        return prefs.getInt(PREF_COINS, 0);
    }

    public static void setCoins(Context context, Integer coins) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The Integer is unboxed for putInt, so passing null throws NullPointerException before
        // anything is written.
        prefs.edit().putInt(PREF_COINS, coins).commit();
    }

    public static String getTotalLevels(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_TOTAL_LEVELS, "");
    }

    public static void setTotalLevels(Context context, String level) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREF_TOTAL_LEVELS, level).commit();
    }

    public static boolean isSoundOn(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Sound counts as on until markSoundOn(context, false) has been saved.
        return prefs.getBoolean(PREF_SOUND, true);
    }

    public static void markSoundOn(Context context, boolean b) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(PREF_SOUND, b).commit();
    }

    public static boolean isRated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays false until markRated writes true.
        return prefs.getBoolean(PREF_RATE, false);
    }

    public static void markRated(Context context, boolean b) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(PREF_RATE, b).commit();
    }

    public static String getPackages(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The packages value is one plain string; its format is set by the callers that write it.
        return prefs.getString(PREF_PACKAGES, "");
    }

    public static void setPackages(Context context, String packages) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREF_PACKAGES, packages).commit();
    }

}
