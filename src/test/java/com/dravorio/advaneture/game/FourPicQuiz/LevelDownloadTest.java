/*
 * Drives the level list's load-more footer, the background download service and one level's play
 * screen under Robolectric, then checks what they leave behind: stored preferences, the adapter's
 * row count and picture files in the external cache. Each test starts from firstStart and, where a
 * later page is wanted, sets the stored page number before building the screen. It then acts and
 * waits with idleUntil on something visible, such as a dialog closing, a toast appearing, the
 * adapter being replaced or a file existing, before asserting. The picture helper names level N's
 * k-th picture levelN_k.png under .FourPicOneWord, with k from 1 to 4.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.BackgroundApiService;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Levels past the bundled ten: load more on the level list, the background service, one level's pictures. */
public class LevelDownloadTest extends AppTest {

    /**
     * For level 11, picture 2 this is .FourPicOneWord/level11_2.png in the external cache
     * directory. It only builds the path, so callers choose between exists() and length().
     */
    private File picture(int level, int k) {
        return new File(app.getExternalCacheDir(), ".FourPicOneWord/level" + level + "_" + k + ".png");
    }

    /**
     * Both bounds are inclusive and each level needs four pictures, so (11, 20) checks 40 files.
     * length() is 0 for a missing file as well as an empty one, so either case fails.
     */
    private void assertPicturesSaved(int from, int to) {
        for (int n = from; n <= to; n++) {
            for (int k = 1; k <= 4; k++) {
                assertTrue("picture " + n + "_" + k, picture(n, k).length() > 0);
            }
        }
    }

    /** Lays the level list out tall enough for every row, footer included. */
    private static RecyclerView layout(LevelActivity activity) {
        // Without an explicit measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_levels);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static void tapLoadMore(LevelActivity activity) {
        RecyclerView list = layout(activity);
        // The footer is the adapter's last position. With 11 items, ten levels plus the footer,
        // this clicks position 10; laying out first makes sure that holder is bound even after the
        // list has grown.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    @Test
    public void loadMoreAddsTheNextPageOfLevels() throws Exception {
        firstStart();
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // Ten bundled levels plus the load-more footer make 11 items.
        assertEquals(11, layout(activity).getAdapter().getItemCount());

        tapLoadMore(activity);
        // The progress dialog must already be showing straight after the tap, before any idling;
        // the wait ends when the download finishes and closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());

        // Lay out again, because the new rows have no view holders until the next layout pass.
        RecyclerView list = layout(activity);
        // Ten more levels: 10 bundled + 10 new + footer = 21.
        assertEquals(21, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("LEVEL 11", ((TextView) row.findViewById(R.id.text_level1)).getText().toString());
        // Position 10 is level 11; after a first start the downloaded levels arrive locked.
        assertFalse("level 11 is locked", row.findViewById(R.id.relative_level_item).isEnabled());
        // The page number is stored as a string and reads 2 once page 1, levels 11-20, has loaded.
        assertEquals("2", PrefUtils.getPageNumber(app));
        // The solutions are a JSON array; the raw List type is enough because only the size and
        // one string element are read. Index 10 holds level 11's answer, placed after the ten
        // bundled answers.
        List<?> answers = new Gson().fromJson(PrefUtils.getSolution(app), List.class);
        assertEquals(20, answers.size());
        assertEquals("bridge", answers.get(10));
        assertPicturesSaved(11, 20);
    }

    @Test
    public void loadMoreLeavesNoEmptyFileForAPictureTheServerLacks() throws Exception {
        firstStart();
        PrefUtils.setPageNumber(app, "2"); // levels 21-30; the server lacks level 25's third picture
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();

        tapLoadMore(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());

        // Checked with exists() rather than length(), because the case under test is a file that
        // gets created but stays empty.
        assertFalse("empty picture file left", picture(25, 3).exists());
        // Levels 26-30 still download in full, so one missing picture does not stop the rest of
        // the page.
        assertPicturesSaved(26, 30);
    }

    @Test
    public void loadMorePastTheLastPageToastsAndOfflineAlerts() throws Exception {
        firstStart();
        PrefUtils.setPageNumber(app, "3"); // as after pages 1 and 2 (levels 11-30) were loaded
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();

        tapLoadMore(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for any toast to appear, then checks its text; the dialog captured before the wait
        // must be closed by then.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No more Levels, Try again later!", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        // A page with no levels leaves both the stored page and the list unchanged: still page 3
        // and 11 items.
        assertEquals("3", PrefUtils.getPageNumber(app));
        assertEquals(11, layout(activity).getAdapter().getItemCount());

        // Offline, the same tap raises an alert titled Connection Error! and the page number again
        // stays 3.
        goOffline();
        tapLoadMore(activity);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Connection Error!", shadowOf(alert).getTitle().toString());
        assertEquals("3", PrefUtils.getPageNumber(app));
    }

    @Test
    public void serviceSavesTheNextPageAndItsBroadcastRefreshesTheList() throws Exception {
        firstStart();
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // The map's level views sit inside a pager fragment, so the wait lets that fragment's view
        // attach before the lookup.
        idleUntil(() -> activity.findViewById(R.id.txt_one) != null);
        activity.findViewById(R.id.txt_one).performClick(); // level 1 on the map starts the service
        // Robolectric only records the start request, so the service is built by hand below from
        // this same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundApiService.class.getName(), start.getComponent().getClassName());

        // Keeps the current adapter. The broadcast must swap in a new adapter, and the wait below
        // watches for that change of identity.
        RecyclerView.Adapter before = layout(activity).getAdapter();
        Robolectric.buildService(BackgroundApiService.class, start).create();
        idleUntil(() -> layout(activity).getAdapter() != before);

        assertEquals(21, layout(activity).getAdapter().getItemCount());
        assertEquals("2", PrefUtils.getPageNumber(app));
        assertPicturesSaved(11, 20);
        // After saving, the service must also have stopped itself.
        assertEquals(BackgroundApiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void servicePastTheLastPageToasts() throws Exception {
        firstStart();
        PrefUtils.setPageNumber(app, "4"); // past the empty page 3: the reply has no level list
        // Building and creating the service is enough to trigger the fetch; no start command is
        // delivered.
        Robolectric.buildService(BackgroundApiService.class, new Intent(app, BackgroundApiService.class)).create();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No more Levels, Try again later!", ShadowToast.getTextOfLatestToast());
        // No level list in the reply means the page number is not advanced.
        assertEquals("4", PrefUtils.getPageNumber(app));
    }

    @Test
    public void levelElevenWithoutPicturesDownloadsAndShowsThem() throws Exception {
        firstStart();
        // Fills the cache with levels 11-20 first, treating level 20's fourth picture as the sign
        // that the page is finished.
        Robolectric.buildService(BackgroundApiService.class, new Intent(app, BackgroundApiService.class)).create();
        idleUntil(() -> picture(20, 4).exists());
        for (int k = 1; k <= 4; k++) {
            // delete() returning true also proves that each picture existed beforehand.
            assertTrue(picture(11, k).delete()); // the cached pictures went missing
        }

        // The level number travels as a string extra.
        Intent play = new Intent(app, FourPicActivity.class).putExtra("question_level", "11");
        FourPicActivity level = Robolectric.buildActivity(FourPicActivity.class, play).setup().get();
        int[] images = {R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        ImageView last = (ImageView) level.findViewById(R.id.image4);
        // The fourth view getting a drawable is the cue to stop waiting; the loop below still
        // checks all four views.
        idleUntil(() -> last.getDrawable() != null);

        assertPicturesSaved(11, 11);
        for (int id : images) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) level.findViewById(id)).getDrawable();
            assertNotNull(shown.getBitmap());
            // Each view must show a decoded bitmap of this width, so a drawable of any other size
            // fails.
            assertEquals(120, shown.getBitmap().getWidth());
        }
        // Any dialog shown while the pictures downloaded must be closed once they are displayed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
