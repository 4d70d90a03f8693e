/*
 * Checks that the more-games screen lists only those games from the server's reply that are not
 * installed. Every game's package id, installed or not, must be stored as a JSON array through
 * PrefUtils, and tapping a row must open a market link. Installed games are faked by registering
 * package info with Robolectric's package manager. Offline, the screen is expected to show a
 * connection alert and to leave both the list's adapter and the stored packages empty.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** MoreGameActivity: the server's games list, less the games on the device. */
public class MoreGamesTest extends AppTest {

    /**
     * A minimal package carrying only its name, set on both the package and its application info.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsTheGamesNotInstalledAndRecordsEveryId() throws Exception {
        firstStart();
        // the first two games of the list, one after the other
        install("com.example.wordgame");
        install("com.example.crossword");

        MoreGameActivity activity = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_more_games);
        // The adapter appears only once the server's reply has been handled, so its presence marks
        // the list as loaded.
        idleUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        List<String> names = new ArrayList<>();
        // The laid-out children are the rows actually shown, here the two games not installed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_game_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Picture Quiz", "Spell Bee"), names);
        // The stored ids keep the server's order and include the installed games.
        assertEquals(Arrays.asList("com.example.wordgame", "com.example.crossword", "com.example.picturequiz", "com.example.spellbee"),
                new Gson().fromJson(PrefUtils.getPackages(app), List.class));

        // Child 1 is Spell Bee, so the store intent must name its package.
        list.getChildAt(1).performClick();
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.spellbee", store.getDataString());
    }

    @Test
    public void offlineShowsTheConnectionAlert() throws Exception {
        firstStart();
        goOffline();
        MoreGameActivity activity = Robolectric.buildActivity(MoreGameActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Connection Error!", shadowOf(alert).getTitle().toString());
        // After pending work has run, the list must still have no adapter and no packages may be
        // stored.
        settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview_more_games)).getAdapter());
        assertEquals("", PrefUtils.getPackages(app));
    }
}
