/*
 * Drives SettingActivity and MainActivity under Robolectric. The first test checks that the sound
 * switch is stored through PrefUtils and that it decides whether App.play_click makes a player.
 * The second checks that both daily reminder receivers are scheduled to repeat daily and post
 * notifications on a registered channel. It follows the play reminder's notification into
 * MainActivity and checks that the coin reward is paid once, even across pause/resume cycles and a
 * restore from saved state. Each test starts with firstStart from AppTest, and the steps inside a
 * test depend on the order they run in, since they share the app's stored preferences and the
 * static App.mSound.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.dravorio.advaneture.game.FourPicQuiz.receiver.ReceiverMoreGamesToEarn;
import com.dravorio.advaneture.game.FourPicQuiz.receiver.ReceiverPlayToEarn;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The settings screen, the daily reminders and the push handler. */
public class SettingsAndRemindersTest extends AppTest {

    @Test
    public void soundSwitchStoresTheChoiceAndSilencesTheClick() throws Exception {
        firstStart();
        // App.mSound is static, so a player left by another test in the same JVM would make the
        // null check below meaningless.
        App.mSound = null; // a player left by an earlier test of this JVM
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat sound = (SwitchCompat) settings.findViewById(R.id.switch_sound);
        // The switch is expected to be on right after firstStart.
        assertTrue(sound.isChecked());

        sound.performClick();
        assertFalse(PrefUtils.isSoundOn(app));
        // With sound off, play_click must not create a player, so mSound stays null.
        App.play_click("click", app);
        assertNull("a sound played while off", App.mSound);
        // A fresh SettingActivity shows the switch off, so its state is read back from the stored
        // choice and not from the first screen's view.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_sound)).isChecked());

        ((SwitchCompat) again.findViewById(R.id.switch_sound)).performClick();
        assertTrue(PrefUtils.isSoundOn(app));
        App.play_click("click", app);
        // With sound on again, play_click must create a player that is actually playing.
        assertTrue(App.mSound.isPlaying());

        again.findViewById(R.id.button_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void dailyRemindersAreScheduledAndPayOnce() throws Exception {
        // Fabric.isInitialized only turns true through Fabric.with, so it shows that App.onCreate
        // ran.
        assertTrue("App.onCreate did not run", app instanceof App && Fabric.isInitialized());
        Intent start = firstStart();
        Robolectric.buildActivity(MainActivity.class, start).setup();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> receivers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every scheduled alarm must repeat once a day, within 10 ms. The saved intent of its
            // PendingIntent names the receiver that the alarm fires.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs(), 10);
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(receivers.toString(), receivers.contains(ReceiverPlayToEarn.class.getName()));
        assertTrue(receivers.toString(), receivers.contains(ReceiverMoreGamesToEarn.class.getName()));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);
        // The receiver is called directly rather than through the alarm. Its notification is
        // expected under id 1, on a channel known to the manager.
        new ReceiverPlayToEarn().onReceive(app, new Intent());
        Notification play = notifications.getNotification(1);
        assertNotNull("no notification 1", play);
        assertNotNull("no channel", nm.getNotificationChannel(play.getChannelId()));
        // Tapping the notification opens MainActivity with the boolean extra "play" set.
        Intent open = shadowOf(play.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("play", false));

        // Copied before MainActivity receives the intent, so that the restored screen gets the
        // intent as first delivered.
        Intent delivered = new Intent(open); // the system keeps it, and hands it to a restored screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        // Opening it pays the reward, taking coins from 30 to 40, and cancels notification 1.
        assertEquals(40, PrefUtils.getCoins(app));
        assertNull("notification 1 not cancelled", notifications.getNotification(1));
        // Two pause/resume cycles, then a stop and a rebuild from the saved Bundle with the same
        // intent. None of these may pay again, so coins must stay at 40.
        main.pause().resume();
        main.pause().resume();
        Bundle saved = new Bundle();
        main.pause().saveInstanceState(saved).stop();
        Robolectric.buildActivity(MainActivity.class, delivered).setup(saved); // back after the process was ended
        assertEquals("reward paid again", 40, PrefUtils.getCoins(app));

        new ReceiverMoreGamesToEarn().onReceive(app, new Intent());
        // Notification 1 is already cancelled, so the one notification left is the more-games
        // reminder. It must open MoreGameActivity.
        assertEquals(1, notifications.size());
        Notification more = notifications.getAllNotifications().get(0);
        assertNotNull("no channel", nm.getNotificationChannel(more.getChannelId()));
        assertEquals(MoreGameActivity.class.getName(),
                shadowOf(more.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
