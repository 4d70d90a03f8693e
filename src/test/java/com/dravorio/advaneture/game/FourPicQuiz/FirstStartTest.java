/*
 * Checks what SplashActivity does on the app's first start: after storage permission it leaves
 * four non-empty pictures for each of levels 1 to 10, seeds coins, unlocked levels, solutions and
 * a per-level map, and then opens MainActivity. Other tests cover the permission granted late or
 * denied, and a second start that must keep the progress the player made.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The first start through SplashActivity. */
public class FirstStartTest extends AppTest {

    /**
     * The "level" entry is JSON of a map from level key to integer; Gson turns it back into a
     * HashMap, or null when nothing is stored.
     */
    private Map<String, Integer> levelMap() {
        return new Gson().fromJson(LoginPreferenceManager.GetStringData(app, "level"),
                new TypeToken<HashMap<String, Integer>>() { }.getType());
    }

    @Test
    public void firstStartSeedsProgressAndCopiesPicturesThenOpensMainMenu() throws Exception {
        Intent main = firstStart();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        File dir = new File(app.getExternalCacheDir(), ".FourPicOneWord");
        // 10 levels times 4 pictures gives 40 files named levelN_M.png, and each must exist and be
        // non-empty.
        for (int level = 1; level <= 10; level++) {
            for (int pic = 1; pic <= 4; pic++) {
                File png = new File(dir, "level" + level + "_" + pic + ".png");
                assertTrue(png + " missing", png.isFile() && png.length() > 0);
            }
        }
        assertEquals(30, PrefUtils.getCoins(app));
        assertEquals("[\"1\"]", PrefUtils.getLevel(app));
        // Ten answers, one per level with pictures, in level order.
        assertEquals(Arrays.asList("cry", "mouse", "ace", "back", "tap", "horse", "plug", "hand", "fashion", "zip"),
                new Gson().fromJson(PrefUtils.getSolution(app), new TypeToken<List<String>>() { }.getType()));
        Map<String, Integer> map = levelMap();
        // Keys run from level0 to level208, which makes 209 entries, each seeded to 0.
        assertEquals(209, map.size());
        for (int i = 0; i <= 208; i++) {
            assertEquals("level" + i, Integer.valueOf(0), map.get("level" + i));
        }
    }

    @Test
    public void withoutStoragePermissionSplashAsksAndGoesOnOnceGranted() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Three seconds give the splash time to move on if it ignored the permission. Every screen
        // it started is then drained, and none may be MainActivity.
        idleUntil(() -> false, 3000);
        Intent started;
        while ((started = next(splash)) != null) {
            assertNotEquals("went on without the permission", new ComponentName(app, MainActivity.class), started.getComponent());
        }

        grantStorage();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not call back on its own, so the grant result is delivered by hand
        // after the shadow permission is granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Intent[] main = new Intent[1];
        idleUntil(() -> (main[0] = next(splash)) != null);
        assertNotNull("splash stayed after the grant", main[0]);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // Seeding happens only after the grant, and the coins still reach 30.
        assertEquals(30, PrefUtils.getCoins(app));
    }

    @Test
    public void splashClosesWhenStoragePermissionIsDenied() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertTrue("splash stayed after the denial", splash.isFinishing());
    }

    @Test
    public void laterStartKeepsThePlayersProgress() throws Exception {
        firstStart();
        PrefUtils.setCoins(app, 45);
        PrefUtils.setLevel(app, "[\"1\",\"2\"]");
        Map<String, Integer> map = levelMap();
        // level1 moves from its seeded 0 to 3, so a reseed on the second start would show.
        map.put("level1", 3);
        LoginPreferenceManager.SaveStringData(app, "level", new Gson().toJson(map));

        Intent main = firstStart();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(45, PrefUtils.getCoins(app));
        assertEquals("[\"1\",\"2\"]", PrefUtils.getLevel(app));
        assertEquals(Integer.valueOf(3), levelMap().get("level1"));
    }
}
