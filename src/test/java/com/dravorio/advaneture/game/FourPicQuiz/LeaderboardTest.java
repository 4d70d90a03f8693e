/*
 * Each test starts the app with firstStart, drives real activities, and checks the app's stored
 * preferences against the board that board() and levelOf() read straight from the server. signUp()
 * waits for the stored player id, rows() lays out a board list so every row can be read, and
 * solve() taps the answer's tiles one letter at a time. Progress values such as level_no and
 * current_level are written with SaveIntgData before a screen is built, to put the player at a
 * chosen level.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.widget.Activity_Leaderboard;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The leaderboard jobs: the board kept at first start, sign-up, the board screens and the level report. */
public class LeaderboardTest extends AppTest {

    /** The stand-in's board for this app, asked for directly, as the server holds it now. */
    private JSONArray board() {
        try {
            // The board is read with the test's own POST, not through app code, so assertions
            // compare the app against what the server holds.
            HttpURLConnection c = (HttpURLConnection) new URL("http://leaderboard.example/leaderboard/Api_leaderboard/get_leaderboard_user_list").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("package_name=" + app.getPackageName()).getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("leaderboar_info");
            }
        } catch (Exception e) {
            // Any failure, network or JSON, surfaces as an AssertionError so the calling test
            // fails there.
            throw new AssertionError(e);
        }
    }

    /** The level the server holds for that player. */
    private String levelOf(String id) {
        JSONArray board = board();
        for (int i = 0; i < board.length(); i++) {
            // Rows are matched by lb_auto_id, which sign-up stores as uniq_user_id; a player not
            // on the board gives null.
            if (board.optJSONObject(i).optString("lb_auto_id").equals(id)) {
                return board.optJSONObject(i).optString("lb_level");
            }
        }
        return null;
    }

    private String stored(String key) {
        return LoginPreferenceManager.GetStringData(app, key);
    }

    /** Signs up on the user-name screen and waits for the server's answer; returns the screen it opened. */
    private Intent signUp(String name) throws InterruptedException {
        Activity_Enter_UserName screen = Robolectric.buildActivity(Activity_Enter_UserName.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_userName)).setText(name);
        screen.findViewById(R.id.button_rate).performClick();
        // The stored player id marks that the server's answer was handled. Without it this waits
        // the full 15 s, and next may then return null.
        idleUntil(() -> stored("uniq_user_id") != null);
        return next(screen);
    }

    /** The rows of a board list as {rank, name, level} views, top first. */
    private static List<TextView[]> rows(RecyclerView list) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null);
        // An exact measure 20000 px tall lays out every row, so findViewHolderForAdapterPosition
        // finds a holder for each position below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<TextView[]> rows = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            rows.add(new TextView[] {(TextView) row.findViewById(R.id.txt_no), (TextView) row.findViewById(R.id.txt_name), (TextView) row.findViewById(R.id.txt_level)});
        }
        return rows;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps the answer's tiles in order, then lets the solved level's work run. */
    private static void solve(FourPicActivity level, String word) throws InterruptedException {
        GridView tiles = (GridView) level.findViewById(R.id.gv3);
        // Tile text is compared in upper case, so the word is upper-cased first.
        for (char c : word.toUpperCase().toCharArray()) {
            // Each click hides a tile and refreshes the grid, so its children are rebuilt before
            // every search.
            shadowOf(tiles).populateItems();
            for (int p = 0; p < tiles.getCount(); p++) {
                // A hidden tile yields an empty string, so a used tile is never matched twice; the
                // first visible match is taken.
                if (String.valueOf(c).equals(tiles.getAdapter().getItem(p))) {
                    tiles.performItemClick(tiles.getChildAt(p), p, p);
                    break;
                }
            }
        }
        // The last tap solves the level; settle gives its follow-up work, network included, a
        // second to run.
        settle();
    }

    private FourPicActivity play(String level) {
        Intent intent = new Intent(app, FourPicActivity.class).putExtra("question_level", level);
        return Robolectric.buildActivity(FourPicActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartStoresTheFetchedBoard() throws Exception {
        firstStart();
        // The board is fetched and stored in the background, so the test waits for the key.
        idleUntil(() -> stored("static_board") != null);

        JSONObject kept = new JSONObject(stored("static_board"));
        JSONArray board = board();
        assertEquals(board.length(), kept.length());
        for (int i = 0; i < board.length(); i++) {
            for (String key : new String[] {"lb_username", "lb_level", "lb_rank", "lb_auto_id"}) {
                // The kept board is a JSON object keyed "0", "1" and onward in server order, so
                // row i of the array is compared field by field with key String.valueOf(i).
                assertEquals(key + " of row " + i, board.getJSONObject(i).getString(key), kept.getJSONObject(String.valueOf(i)).getString(key));
            }
        }
    }

    @Test
    public void aNameRegistersThePlayerAndOpensTheLeaderboard() throws Exception {
        firstStart();
        LoginPreferenceManager.SaveIntgData(app, "current_level", 2); // the prompt comes at level 2

        Intent opened = signUp("tnet-signup");

        assertEquals(Activity_Leaderboard.class.getName(), opened.getComponent().getClassName());
        assertNotNull(stored("token"));
        String id = stored("uniq_user_id");
        assertNotNull(id);
        assertEquals("tnet-signup", stored("uniq_user_username"));
        // The server records current_level, 2, as the new player's level.
        assertEquals("2", levelOf(id));
    }

    @Test
    public void anEmptyNameOrNoConnectionOnlyToasts() throws Exception {
        firstStart();
        Activity_Enter_UserName screen = Robolectric.buildActivity(Activity_Enter_UserName.class).setup().get();

        screen.findViewById(R.id.button_rate).performClick();
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));

        // Without an active network the same click must stop before any request: a toast, no
        // screen started, and the screen still open.
        goOffline();
        ((EditText) screen.findViewById(R.id.et_userName)).setText("tnet-offline");
        screen.findViewById(R.id.button_rate).performClick();
        assertEquals("Connection Error! Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
        assertFalse(screen.isFinishing());
        // A second of looping would let a late reply store a token, so its absence shows nothing
        // was sent.
        settle();
        assertNull(stored("token"));
    }

    @Test
    public void leaderboardRanksThePlayersHighlightsThePlayerThenSendsTheLevel() throws Exception {
        firstStart();
        Intent opened = signUp("tnet-board"); // signed up at level 0
        String id = stored("uniq_user_id");
        LoginPreferenceManager.SaveIntgData(app, "level_no", 4); // four levels solved since

        Activity_Leaderboard screen = Robolectric.buildActivity(Activity_Leaderboard.class, opened).setup().get();
        List<TextView[]> rows = rows((RecyclerView) screen.findViewById(R.id.recyclerView));

        assertEquals(board().length(), rows.size());
        TextView[] mine = null;
        for (int p = 0; p < rows.size(); p++) {
            assertEquals(String.valueOf(p + 1), text(rows.get(p)[0]));
            if (p > 0) {
                // Levels never rise going down the list, so the board is sorted by level, highest
                // first.
                assertTrue(Integer.parseInt(text(rows.get(p - 1)[2])) >= Integer.parseInt(text(rows.get(p)[2])));
            }
            if (text(rows.get(p)[1]).equals("tnet-board")) {
                mine = rows.get(p);
            }
        }
        // The player's row shows 0, the level the server held at sign-up, not level_no 4; level 4
        // reaches the server only afterwards.
        assertEquals("0", text(mine[2]));
        // Any other row's name view serves for the size check: row 0, or row 1 when row 0 is the
        // player's.
        TextView other = rows.get(0)[1] == mine[1] ? rows.get(1)[1] : rows.get(0)[1];
        assertTrue("the player's row stands out", mine[1].getTextSize() > other.getTextSize());

        idleUntil(() -> "4".equals(levelOf(id)));
        assertEquals("4", levelOf(id));
    }

    @Test
    public void solvingAtCurrentLevelSixShowsTheStaticBoardThenTheContinueDialog() throws Exception {
        firstStart();
        // mHashmap is static, so it would otherwise carry entries from earlier tests in this JVM.
        FourPicActivity.mHashmap.clear(); // a new process starts with an empty map
        LoginPreferenceManager.SaveIntgData(app, "level_no", 3); // as after solving levels 1-3
        LoginPreferenceManager.SaveIntgData(app, "current_level", 4);
        signUp("tnet-static");
        String id = stored("uniq_user_id");

        FourPicActivity four = play("4"); // at current_level 4 the board is fetched again, now with the player
        // Waits until the stored board includes the new player's id, so the board shown later can
        // place the player.
        idleUntil(() -> stored("static_board").contains("\"lb_auto_id\":\"" + id + "\""));
        // "back" and "tap" are the seeded answers of levels 4 and 5.
        solve(four, "back");
        FourPicActivity five = play("5");
        solve(five, "tap");

        ShadowActivity.IntentForResult shown;
        do { // past the screens started earlier in this test
            shown = shadowOf(five).getNextStartedActivityForResult();
        } while (shown != null && shown.requestCode != 58);
        assertEquals(Activity_LeaderBoard_Static.class.getName(), shown.intent.getComponent().getClassName());
        Activity_LeaderBoard_Static board = Robolectric.buildActivity(Activity_LeaderBoard_Static.class, shown.intent).setup().get();
        List<TextView[]> rows = rows((RecyclerView) board.findViewById(R.id.recyclerView));
        int place = -1;
        for (int p = 0; p < rows.size(); p++) {
            if (text(rows.get(p)[1]).equals("tnet-static")) {
                place = p;
            }
        }
        assertTrue(place >= 0);
        // The player's row shows level 5, the level just solved.
        assertEquals("5", text(rows.get(place)[2]));
        for (int p = 0; p < rows.size(); p++) {
            int level = Integer.parseInt(text(rows.get(p)[2]));
            // Rows above the player are above level 5 and rows from the player down are at 5 or
            // below, so the player is placed ahead of everyone tied at 5.
            assertTrue("row " + p + " at level " + level, p < place ? level > 5 : level <= 5);
        }

        // While the board is open, the latest dialog has no continue button, so the level result
        // is not up yet.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_continue));
        board.findViewById(R.id.close).performClick();
        assertTrue(board.isFinishing());
        // Robolectric does not route results on its own, so the board's result code is handed to
        // the level screen here.
        shadowOf(five).receiveResult(shown.intent, shadowOf(board).getResultCode(), null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("LEVEL 5", ((TextView) result.findViewById(R.id.text_level)).getText().toString());
        assertNotNull(result.findViewById(R.id.button_continue));
    }

    @Test
    public void solvingBeforeTheSignUpWentThroughStillShowsTheStaticBoard() throws Exception {
        firstStart();
        idleUntil(() -> stored("static_board") != null);
        FourPicActivity.mHashmap.clear();
        LoginPreferenceManager.SaveIntgData(app, "level_no", 4); // no player id stored

        FourPicActivity four = play("4");
        solve(four, "back"); // current_level 6

        // Even with no player id, the first screen started for a result is the static board.
        ShadowActivity.IntentForResult shown = shadowOf(four).getNextStartedActivityForResult();
        assertEquals(Activity_LeaderBoard_Static.class.getName(), shown.intent.getComponent().getClassName());
        Activity_LeaderBoard_Static board = Robolectric.buildActivity(Activity_LeaderBoard_Static.class, shown.intent).setup().get();
        // The board shows exactly the server's rows; no extra row is added for a player who never
        // signed up.
        assertEquals(board().length(), rows((RecyclerView) board.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void staticBoardOpensWithNoEntryToShow() throws Exception {
        firstStart();
        idleUntil(() -> stored("static_board") != null);
        FourPicActivity.mHashmap.clear(); // as when the screen is restored in a new process

        Activity_LeaderBoard_Static board = Robolectric.buildActivity(Activity_LeaderBoard_Static.class).setup().get();

        // With an empty mHashmap the list is empty, but the screen still opens.
        assertEquals(0, ((RecyclerView) board.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        board.findViewById(R.id.close).performClick();
        // Closing sets result code 58 even when nothing was shown.
        assertEquals(58, shadowOf(board).getResultCode());
    }

    @Test
    public void aFailedBoardFetchHidesTheSpinnerAndSaysSo() throws Exception {
        firstStart();
        // The URL field is set on the controller's activity before setup, so onCreate already uses
        // the failing address.
        ActivityController<Activity_Leaderboard> controller = Robolectric.buildActivity(Activity_Leaderboard.class);
        controller.get().URL = "https://leaderboard.example/leaderboard/Api_leaderboard/gone"; // the server answers 404

        Activity_Leaderboard screen = controller.setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // A failed fetch must both hide the progress view and show the connection toast.
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals("Connection Error! Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelPageReportsTheLevelOnlyAtLevelThree() throws Exception {
        firstStart();
        signUp("tnet-report"); // signed up at level 0
        String id = stored("uniq_user_id");

        LoginPreferenceManager.SaveIntgData(app, "level_no", 2);
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        idleUntil(() -> levels.findViewById(R.id.txt_one) != null); // page 1 of the map is up
        // The extra second lets any level report reach the server, so the 0 below shows that none
        // was sent at level_no 2.
        settle();
        assertEquals("0", levelOf(id));

        LoginPreferenceManager.SaveIntgData(app, "level_no", 3);
        // A fresh LevelActivity at level_no 3 sends the level, which the server then holds as 3.
        Robolectric.buildActivity(LevelActivity.class).setup();
        idleUntil(() -> "3".equals(levelOf(id)));
        assertEquals("3", levelOf(id));
    }
}
