/*
 * Exercises the level map fragments, the RecyclerView level list, the three-page pager activity
 * and the main menu. It drives them with clicks and simulated touches and checks which activity or
 * service each would start. Progress is seeded in shared preferences before a screen is built,
 * because the screens read it when they are created. That progress is a JSON star map under the
 * level key, the stored pager page, or PrefUtils' level list. Pager pages are found by the tag
 * FragmentPagerAdapter gives its fragments. Backgrounds are compared by the drawable resource they
 * were created from.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Frist_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Second_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.Level_Fragment.Third_Fragment;
import com.dravorio.advaneture.game.FourPicQuiz.ui.fourpic.FourPicActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.BackgroundApiService;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.RecyclerLevelAdapter;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.widget.Activity_Leaderboard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The level map, the level list, the three-page pager and the main menu. */
public class LevelScreensTest extends AppTest {

    /**
     * The thirteen level views of the first map page in level order, so index i is level i + 1;
     * the locked-level loop depends on this order.
     */
    private static final int[] PAGE_ONE = {R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four, R.id.txt_five,
            R.id.txt_six, R.id.txt_seven, R.id.txt_eight, R.id.txt_nine, R.id.txt_ten, R.id.txt_eleven, R.id.txt_twel, R.id.txt_thirten};

    /** Opens the level screen as the main menu's Play button does. */
    private LevelActivity openLevels() throws Exception {
        // MainActivity is built from the intent that firstStart returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, firstStart()).setup().get();
        main.findViewById(R.id.button_play).performClick();
        // The Play click only records an intent, so the level screen is built from it by hand.
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, next(main)).setup().get();
        // Idling runs the pending fragment transactions so the pager's pages exist before tests
        // look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return levels;
    }

    private void setStars(String key, int value) {
        // Reads the stored star map, changes one key and writes the whole map back. Callers run
        // firstStart first, so there is a map to change.
        Map<String, Integer> map = new Gson().fromJson(LoginPreferenceManager.GetStringData(app, "level"),
                new TypeToken<HashMap<String, Integer>>() { }.getType());
        map.put(key, value);
        LoginPreferenceManager.SaveStringData(app, "level", new Gson().toJson(map));
    }

    private static Fragment page(AppCompatActivity activity, int position) {
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>.
        // That lets a page be fetched by position, though only pages already created are found.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static TextView level(Fragment page, int id) {
        return (TextView) page.getView().findViewById(id);
    }

    private static int background(View view) {
        // Compares the source resource id, because two drawables made from the same resource are
        // separate objects.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A user's tap: touch down and up, then the posted click runs. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point inside the view, 50 ms apart, which counts as a click on
        // an enabled view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click is posted on release, so the main looper must run before it happens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpens(String level, Intent intent) {
        assertEquals(FourPicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(level, intent.getStringExtra("question_level"));
    }

    @Test
    public void levelMapAfterFirstStartOpensOnlyLevelOne() throws Exception {
        LevelActivity levels = openLevels();
        Fragment first = page(levels, 0);

        TextView one = level(first, R.id.txt_one);
        assertEquals("1", one.getText().toString());
        assertTrue(one.isEnabled());
        assertEquals(R.drawable.circle, background(one));
        // Indices 1 to 12 are levels 2 to 13, all expected disabled with the lock background.
        for (int i = 1; i < 13; i++) {
            TextView locked = level(first, PAGE_ONE[i]);
            assertFalse("level " + (i + 1) + " enabled", locked.isEnabled());
            assertEquals("level " + (i + 1), R.drawable.lock, background(locked));
        }
        tap(level(first, R.id.txt_two));
        assertNull("a locked level opened", next(levels));

        one.performClick();
        assertOpens("1", next(levels));
        // Opening level 1 also starts the download service; the next test shows level 2 does not.
        assertEquals(BackgroundApiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Back must start the main menu and finish the level screen.
        levels.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(levels).getComponent().getClassName());
        assertTrue(levels.isFinishing());
    }

    @Test
    public void levelMapShowsProgressAndOpensAtTheStoredPage() throws Exception {
        firstStart();
        setStars("level1", 3);
        setStars("level2", -1);
        setStars("level14", 2);
        // The pager is expected to open at this stored position, checked on the next assertion.
        LoginPreferenceManager.SaveIntgData(app, "page_value", 1);
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((ViewPager) levels.findViewById(R.id.viewpager)).getCurrentItem());
        Fragment first = page(levels, 0);
        TextView two = level(first, R.id.txt_two);
        assertEquals("2", two.getText().toString());
        assertTrue(two.isEnabled());
        // Level 1's three stored stars appear in the star_two view as fill_three.
        assertEquals(R.drawable.fill_three, background(level(first, R.id.star_two)));
        TextView three = level(first, R.id.txt_three);
        assertEquals("3", three.getText().toString());
        assertTrue(three.isEnabled());
        // Level 3 has no stored entry, yet it shows as open with the plain circle, while level 4
        // stays locked.
        assertEquals(R.drawable.circle, background(three));
        assertFalse(level(first, R.id.txt_four).isEnabled());
        // txt_onee on page 1 holds level 14, enabled by its stored entry even though levels 4-13
        // are locked.
        TextView fourteen = level(page(levels, 1), R.id.txt_onee);
        assertEquals("14", fourteen.getText().toString());
        assertTrue(fourteen.isEnabled());
        assertEquals(R.drawable.fill_two, background(level(page(levels, 1), R.id.star_one)));

        two.performClick();
        assertOpens("2", next(levels));
        // Unlike level 1, level 2 starts no service.
        assertNull("level 2 started the service", shadowOf(app).getNextStartedService());
        fourteen.performClick();
        assertOpens("14", next(levels));
    }

    @Test
    public void levelOneNeedsAConnection() throws Exception {
        LevelActivity levels = openLevels();
        // The screens are built while online; only the click happens offline.
        goOffline();

        level(page(levels, 0), R.id.txt_one).performClick();

        assertNull(next(levels));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Connection Error! Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelListShowsSolvedCurrentAndLockedRows() throws Exception {
        firstStart();
        // With three ids stored, rows 0-2 are open; rows 0 and 1 show as solved and row 2 is the
        // current level.
        PrefUtils.setLevel(app, "[\"1\",\"2\",\"3\"]");
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) levels.findViewById(R.id.recyclerview_levels);
        // A tall layout binds view holders for all 11 positions at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            RecyclerLevelAdapter.ViewHolder row = (RecyclerLevelAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals("LEVEL " + (i + 1), row.text_level1.getText().toString());
            // Each open row shows its number and hides the lock, and each locked row does the
            // reverse.
            boolean open = i < 3;
            assertEquals("row " + i, open, row.relative_level_item.isEnabled());
            assertEquals("row " + i, open ? View.VISIBLE : View.GONE, row.text_level.getVisibility());
            assertEquals("row " + i, open ? View.GONE : View.VISIBLE, row.image_lock.getVisibility());
            assertEquals("row " + i, i < 2 ? View.VISIBLE : View.GONE, row.text_solved.getVisibility());
        }
        RecyclerLevelAdapter.ViewHolder current = (RecyclerLevelAdapter.ViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("3", current.text_level.getText().toString());
        // Position 10 is the footer, which has its own holder type.
        Button loadMore = ((RecyclerLevelAdapter.FooterViewHolder) list.findViewHolderForAdapterPosition(10)).button_load_more;
        assertEquals("Load more", loadMore.getText().toString());

        // Row 5 is level 6, which is locked; a real tap is used so that its disabled state counts.
        tap(list.findViewHolderForAdapterPosition(5).itemView);
        assertNull("a locked row opened", next(levels));
        current.relative_level_item.performClick();
        assertOpens("3", next(levels));
    }

    @Test
    public void threePagePagerShowsTheFirstThreeLevelPages() throws Exception {
        firstStart();
        setStars("level14", -1);
        setStars("level27", -1);
        Activity_Fragment pager = Robolectric.buildActivity(Activity_Fragment.class).setup().get();
        ViewPager vp = (ViewPager) pager.findViewById(R.id.viewpager);
        // Moving to the last page makes the pager create page 2's fragment, and the idle runs that
        // transaction.
        vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(page(pager, 0) instanceof Frist_Fragment);
        assertTrue(page(pager, 1) instanceof Second_Fragment);
        assertTrue(page(pager, 2) instanceof Third_Fragment);
        assertEquals("1", level(page(pager, 0), R.id.txt_one).getText().toString());
        assertEquals("14", level(page(pager, 1), R.id.txt_onee).getText().toString());
        // The pages start at levels 1, 14 and 27, which is 13 levels per page.
        assertEquals("27", level(page(pager, 2), R.id.txt_onee).getText().toString());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, firstStart()).setup().get();

        // Each click only records an intent, and next(main) takes the newest one, so each check
        // follows its own click.
        main.findViewById(R.id.button_play).performClick();
        assertEquals(LevelActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.button_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.leaderboard).performClick();
        assertEquals(Activity_Leaderboard.class.getName(), next(main).getComponent().getClassName());
    }
}
