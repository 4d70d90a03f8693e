/*
 * Boots the app's launcher activity inside a Robolectric test and reports the screen it ends up
 * on. The test starts the game server first and fakes media durations, so the app's network and
 * sound calls have something to answer them. It then advances the main looper until the first
 * activity hands off to another one, opens that one, and lets it settle. Last, it lays out the
 * window at a fixed size, prints the visible texts and draws the window into a PNG.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravorio.advaneture.game.FourPicQuiz.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Start command (see README): starts the app as Android does, with Robolectric as its host. The
 * game-server stand-in runs, the launcher activity comes from the manifest, storage permission is
 * granted as a user would, and the splash screen is let to finish. Prints the activity reached and
 * the texts on its screen, and saves a PNG of that screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs the test through JUnitCore so it works as a plain program, prints each failure's trace,
     * and exits with 0 on success or 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        GameServer.start();
        // Every data source reports a 250 ms duration and zero preparation delay, so any sound the
        // app prepares becomes ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher match; if the manifest declares none, the list is empty and
        // get(0) throws, failing the run.
        String name = found.get(0).activityInfo.name;
        launch.setClassName(app, name);
        // setup() drives the activity through create, start and resume before any polling begins.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + name);

        // Let the splash's timers and the leaderboard request finish, then follow each screen it opens.
        Intent next;
        // Each pass idles 500 ms of looper time, then sleeps 20 ms of real time so background
        // threads can post replies, until an activity is started or 20 s of wall clock pass.
        long deadline = System.currentTimeMillis() + 20000;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Only the first started activity is followed; on timeout the splash itself is reported.
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Fifty idle passes with 20 ms sleeps give the new screen about one second to finish its
        // own work.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Activity reached: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // Exact 480×800 specs make layout match the bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    /**
     * Walks the tree depth first and skips each non-visible view together with all of its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
