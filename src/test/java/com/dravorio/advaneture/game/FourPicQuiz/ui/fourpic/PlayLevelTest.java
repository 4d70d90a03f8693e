/*
 * Plays levels in FourPicActivity under Robolectric by reading and tapping its two grids: gv2
 * holds the answer cells and gv3 the letter tiles. Helpers turn a grid into a string with one
 * character per cell and "_" for an empty cell. Tests use that string to find a tile by its letter
 * and to compare whole rows. They check level progress in LoginPreferenceManager ("level_no",
 * "current_level", the "level" map) and in PrefUtils (the level list and coins). They also cover
 * the reveal and remove hints and their prices, the continue dialog, the shake timer, sharing a
 * screenshot and the rate prompt. After firstStart the player has 30 coins and the answer to level
 * 1 is CRY.
 */
package com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.AppTest;
import com.dravorio.advaneture.game.FourPicQuiz.LoginPreferenceManager;
import com.dravorio.advaneture.game.FourPicQuiz.MainActivity;
import com.dravorio.advaneture.game.FourPicQuiz.MoreGameActivity;
import com.dravorio.advaneture.game.FourPicQuiz.R;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playing a level in FourPicActivity, its hints, asking for help and the rate prompt. */
public class PlayLevelTest extends AppTest {

    /** Opens a level as a level page does (Frist_Fragment's txt1 … txt13). */
    private FourPicActivity open(String level) throws InterruptedException {
        // Unlike start, this runs settle before returning. Tests use start instead when they need
        // the controller to pause, resume or destroy the activity.
        FourPicActivity a = start(level).get();
        settle();
        return a;
    }

    private ActivityController<FourPicActivity> start(String level) {
        Intent i = new Intent(app, FourPicActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The level number goes in as a string under "question_level".
        i.putExtra("question_level", level);
        return Robolectric.buildActivity(FourPicActivity.class, i).setup();
    }

    /** The grid's shown texts, "_" for an empty one. */
    private static String texts(Activity a, int grid) {
        GridView g = (GridView) a.findViewById(grid);
        // populateItems turns the adapter's items into child views, so getChildCount and
        // getChildAt can see each cell.
        shadowOf(g).populateItems();
        StringBuilder s = new StringBuilder();
        // Each child is read as a TextView. The tests rely on every cell showing at most one
        // letter, so a position in the string is the cell's grid position. For example, an answer
        // grid holding only C in its first cell reads "C__".
        for (int p = 0; p < g.getChildCount(); p++) {
            String t = ((TextView) g.getChildAt(p)).getText().toString();
            s.append(t.isEmpty() ? "_" : t);
        }
        return s.toString();
    }

    private static void tap(Activity a, int grid, int p) {
        GridView g = (GridView) a.findViewById(grid);
        shadowOf(g).populateItems();
        // Goes through the grid's item click listener as a real tap would, with position and id
        // both set to p.
        g.performItemClick(g.getChildAt(p), p, p);
    }

    /** Taps the first visible tile showing the letter and returns its position. */
    private static int tapTile(Activity a, char letter) {
        // indexOf picks the leftmost tile showing that letter. Used tiles read "_", so they are
        // never picked.
        int p = texts(a, R.id.gv3).indexOf(letter);
        assertTrue("no tile " + letter, p >= 0);
        tap(a, R.id.gv3, p);
        return p;
    }

    private static void solve(Activity a, String word) {
        for (char c : word.toCharArray()) {
            tapTile(a, c);
        }
    }

    private static String sorted(String s) {
        // Drops the empty cells and sorts the rest, so grids compare regardless of order or gaps.
        // For example, "_Y_C__R" gives "CRY".
        char[] c = s.replace("_", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private Dialog confirmHint(Activity a, int button) {
        // The hint button opens a confirmation dialog. Its button_remove_reveal confirms the hint,
        // and the dialog must then be closed.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_remove_reveal).performClick();
        assertFalse(d.isShowing());
        return d;
    }

    private Dialog continueDialog() throws InterruptedException {
        // Waits up to 3000 ms for a dialog to be showing. It then checks that the dialog has
        // button_continue, which marks it as the continue dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no continue dialog", d != null && d.isShowing());
        assertNotNull("no continue dialog", d.findViewById(R.id.button_continue));
        return d;
    }

    private Map<String, Integer> levelMap() {
        // The stored "level" string is a JSON object that maps keys such as "level0" to numbers.
        // Solving level 1 sets level0 to 3 and level1 to -1.
        return new Gson().fromJson(LoginPreferenceManager.GetStringData(app, "level"), new TypeToken<Map<String, Integer>>() {
        }.getType());
    }

    @Test
    public void play() throws Exception {
        firstStart();
        FourPicActivity a = open("1");
        // Level 1's answer has three cells, all empty at first, and 12 tiles are offered.
        assertEquals("___", texts(a, R.id.gv2));
        assertEquals("12 tiles holding the answer", 12, texts(a, R.id.gv3).length());

        // A full wrong answer changes nothing; tapping a filled cell gives its tile back.
        tapTile(a, 'C');
        // The positions of the Y and R tiles are kept, to check that those exact tiles go blank
        // when used and come back when their cells are tapped.
        int y = tapTile(a, 'Y');
        int r = tapTile(a, 'R');
        assertEquals("CYR", texts(a, R.id.gv2));
        assertEquals("_", texts(a, R.id.gv3).substring(y, y + 1));
        // With no dialog, level_no still 0 and level0 still 0 after settle, the wrong word CYR was
        // not accepted.
        settle();
        assertNull("wrong answer accepted", ShadowDialog.getLatestDialog());
        assertEquals(0, LoginPreferenceManager.GetIntData(app, "level_no"));
        assertEquals(Integer.valueOf(0), levelMap().get("level0"));
        // Tapping answer cells 1 and 2 empties them, and their letters show again at the saved
        // tile positions.
        tap(a, R.id.gv2, 1);
        tap(a, R.id.gv2, 2);
        assertEquals("C__", texts(a, R.id.gv2));
        assertEquals("Y", texts(a, R.id.gv3).substring(y, y + 1));
        assertEquals("R", texts(a, R.id.gv3).substring(r, r + 1));

        // Filling the two cells with R and then Y gives CRY, the right answer.
        tapTile(a, 'R');
        tapTile(a, 'Y');
        Dialog d = continueDialog();
        // Solving level 1 records level_no 1 and moves current_level to 2.
        assertEquals(1, LoginPreferenceManager.GetIntData(app, "level_no"));
        assertEquals(2, LoginPreferenceManager.GetIntData(app, "current_level"));
        assertEquals(Integer.valueOf(3), levelMap().get("level0"));
        assertEquals(Integer.valueOf(-1), levelMap().get("level1"));

        // Continue adds "2" to the stored level list and raises coins from 30 to 35. It opens
        // LevelActivity and finishes this screen.
        d.findViewById(R.id.button_continue).performClick();
        assertTrue(PrefUtils.getLevel(app).contains("\"2\""));
        assertEquals(35, PrefUtils.getCoins(app));
        assertEquals(LevelActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void solvingALevelAgainPaysNoBonus() throws Exception {
        firstStart();
        // Level 1 is solved twice. The list must hold "2" once and coins must stay at 35, so the
        // 5-coin bonus is paid only on the first solve.
        for (int n = 0; n < 2; n++) {
            FourPicActivity a = open("1");
            solve(a, "CRY");
            continueDialog().findViewById(R.id.button_continue).performClick();
            assertEquals(LevelActivity.class.getName(), next(a).getComponent().getClassName());
        }
        List<String> levels = new Gson().fromJson(PrefUtils.getLevel(app), new TypeToken<List<String>>() {
        }.getType());
        assertEquals(1, Collections.frequency(levels, "2"));
        assertEquals(35, PrefUtils.getCoins(app));
    }

    @Test
    public void aTapAfterTheRightAnswerEndsTheLevelOnce() throws Exception {
        firstStart();
        FourPicActivity a = open("1");
        solve(a, "CRY");
        // Strips the trailing run of "_", so the last character left is a tile still shown. A tap
        // on it after the answer is complete must not end the level again: one dialog, and
        // level_no stays 1.
        tap(a, R.id.gv3, texts(a, R.id.gv3).replaceAll("_+$", "").length() - 1); // a tile still shown
        continueDialog();
        settle();
        assertEquals(1, LoginPreferenceManager.GetIntData(app, "level_no"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void endingALevelStopsItsShakeTimer() throws Exception {
        firstStart();
        // Threads that exist before the level starts are noted, so the Timer thread found
        // afterwards belongs to this level. java.util.Timer names its threads "Timer-" followed by
        // a number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<FourPicActivity> level = start("1");
        Thread timer = null;
        // If more than one new Timer thread appears, the last one seen is kept.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                timer = t;
            }
        }
        assertNotNull(timer);
        solve(level.get(), "CRY");
        continueDialog().findViewById(R.id.button_continue).performClick();
        level.destroy();
        // After continue and destroy, the thread must end within 2000 ms.
        timer.join(2000);
        assertFalse("timer left running", timer.isAlive());
    }

    @Test
    public void solvingWithNoStoredBoardShowsTheContinueDialog() throws Exception {
        firstStart();
        // With "static_board" null and level_no set to 1, solving level 2 (MOUSE) must still show
        // the continue dialog and set current_level to 3.
        LoginPreferenceManager.SaveStringData(app, "static_board", null); // the board fetch never came
        LoginPreferenceManager.SaveIntgData(app, "level_no", 1); // as after solving level 1
        FourPicActivity a = open("2");
        solve(a, "MOUSE");
        continueDialog();
        assertEquals(3, LoginPreferenceManager.GetIntData(app, "current_level"));
    }

    @Test
    public void continueWithNoStoredLevelListStartsOne() throws Exception {
        firstStart();
        // Starts from an empty stored level list. Continue must then create ["1","2"] and still
        // pay the bonus, taking coins from 30 to 35.
        PrefUtils.setLevel(app, "");
        FourPicActivity a = open("1");
        solve(a, "CRY");
        continueDialog().findViewById(R.id.button_continue).performClick();
        assertEquals("[\"1\",\"2\"]", PrefUtils.getLevel(app));
        assertEquals(35, PrefUtils.getCoins(app));
    }

    @Test
    public void reveal() throws Exception {
        firstStart();
        FourPicActivity a = open("1");
        TextView coin = (TextView) a.findViewById(R.id.text_coin);
        // Counts the C tiles before the hint, to check that reveal uses exactly one of them.
        int cTiles = texts(a, R.id.gv3).replaceAll("[^C]", "").length();

        // Reveal fills the first cell with C and costs 15 coins, taking them from 30 to 15. The
        // coin label must match the stored value.
        confirmHint(a, R.id.image_reveal);
        assertEquals("C__", texts(a, R.id.gv2));
        assertEquals("C tile used", cTiles - 1, texts(a, R.id.gv3).replaceAll("[^C]", "").length());
        assertEquals(15, PrefUtils.getCoins(app));
        assertEquals("15", coin.getText().toString());
        // Tapping a revealed cell leaves it filled.
        tap(a, R.id.gv2, 0);
        assertEquals("a revealed letter stays", "C__", texts(a, R.id.gv2));

        // Full wrong answer: the first wrong cell is corrected and its tile shown again.
        int y = tapTile(a, 'Y');
        int r = tapTile(a, 'R');
        assertEquals("CYR", texts(a, R.id.gv2));
        // With CYR filled, reveal sets the first wrong cell to R and empties the third cell. Y's
        // tile shows again, the tile at r stays used, and coins drop from 15 to 0.
        confirmHint(a, R.id.image_reveal);
        assertEquals("CR_", texts(a, R.id.gv2));
        assertEquals("Y", texts(a, R.id.gv3).substring(y, y + 1));
        assertEquals("_", texts(a, R.id.gv3).substring(r, r + 1));
        assertEquals(0, PrefUtils.getCoins(app));
        assertEquals("0", coin.getText().toString());

        // Too few coins: the coin screen instead of the dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.image_reveal).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(MoreGameActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("CR_", texts(a, R.id.gv2));
    }

    @Test
    public void remove() throws Exception {
        firstStart();
        FourPicActivity a = open("1");
        // Remove leaves only the answer's tiles and costs 10 coins, taking them from 30 to 20. A
        // second remove, with nothing left to take away, charges nothing.
        confirmHint(a, R.id.image_remove);
        assertEquals("only the answer's tiles stay", "CRY", sorted(texts(a, R.id.gv3)));
        assertEquals(20, PrefUtils.getCoins(app));
        assertEquals("20", ((TextView) a.findViewById(R.id.text_coin)).getText().toString());

        confirmHint(a, R.id.image_remove);
        assertEquals("charged with nothing left to remove", 20, PrefUtils.getCoins(app));
    }

    /** The daily reminder's notification tapped: MainActivity pays 10 coins. */
    private void reminded() {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("play", true)).setup();
    }

    @Test
    public void coinsGainedInAnotherScreenAreKept() throws Exception {
        firstStart();
        // The level is paused while MainActivity pays 10 coins, then resumed. Hint and bonus must
        // build on those coins: 30 + 10 - 10 = 30, then + 10 + 5 = 45.
        ActivityController<FourPicActivity> level = start("1");
        FourPicActivity a = level.get();
        level.pause();
        reminded(); // +10 coins
        level.resume();
        confirmHint(a, R.id.image_remove);
        assertEquals(30, PrefUtils.getCoins(app));

        solve(a, "CRY");
        Dialog d = continueDialog();
        level.pause();
        reminded();
        level.resume();
        d.findViewById(R.id.button_continue).performClick();
        assertEquals(45, PrefUtils.getCoins(app));
    }

    @Test
    public void askForHelp() throws Exception {
        firstStart();
        FourPicActivity a = open("1");

        // The WhatsApp button sends ACTION_SEND to com.whatsapp with a screenshot file named
        // temporary_file.png, which must not be empty.
        a.findViewById(R.id.image_whatsapp).performClick();
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        File shot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("temporary_file.png", shot.getName());
        assertTrue("no screenshot", shot.length() > 0);

        // With checkActivities(true), Robolectric fails to start an intent that no activity
        // resolves. The WhatsApp intent then starts nothing and a toast is shown.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.image_whatsapp).performClick();
        assertNull(next(a));
        assertEquals("Whatsapp is not installed.", ShadowToast.getTextOfLatestToast());

        // Facebook: another app shares pictures, Facebook is not installed.
        shadowOf(app).checkActivities(false);
        // Only another app is registered for image sends. Facebook's button must then open
        // Facebook's store page and show a toast.
        sharesPictures("com.example.mail");
        a.findViewById(R.id.image_facebook).performClick();
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.facebook.katana", store.getDataString());
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());

        // Facebook installed: a chooser over the share intent for it.
        sharesPictures("com.facebook.katana");
        a.findViewById(R.id.image_facebook).performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(shot.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    private void sharesPictures(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    @Test
    public void ratePrompt() throws Exception {
        firstStart();
        // Opening level 10 shows the rate prompt. No thanks closes it without a store intent, so
        // rated stays false and coins stay at 30.
        FourPicActivity a = open("10");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.text_no_thanks).performClick();
        assertFalse(d.isShowing());
        assertNull(next(a));
        assertFalse(PrefUtils.isRated(app));
        assertEquals(30, PrefUtils.getCoins(app));

        a = open("10");
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Rate now closes the prompt, marks the app rated and pays 30 coins (30 to 60). It opens
        // the app's store page over https.
        d.findViewById(R.id.button_rate_now).performClick();
        assertFalse(d.isShowing());
        assertTrue(PrefUtils.isRated(app));
        assertEquals(60, PrefUtils.getCoins(app));
        Intent store = next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        a = open("10");
        // Once rated, opening level 10 shows no new dialog: the latest dialog is still the closed
        // one, and coins stay at 60.
        assertSame("asked again", d, ShadowDialog.getLatestDialog());
        assertEquals(60, PrefUtils.getCoins(app));
    }
}
