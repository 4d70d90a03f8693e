/*
 * On each broadcast, builds a MainActivity intent with the boolean extra "play" and hands it to
 * notify, which ReceiverMoreGamesToEarn also uses. notify wraps the target in a PendingIntent,
 * creates the daily_reminder channel on Android 8 and later, and posts under the given id.
 */
package com.dravorio.advaneture.game.FourPicQuiz.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dravorio.advaneture.game.FourPicQuiz.MainActivity;
import com.dravorio.advaneture.game.FourPicQuiz.R;

/**
 * Fired once a day by MainActivity's alarm: posts notification 1, which opens MainActivity with
 * "play" = true, so MainActivity.onResume cancels it and adds 10 coins.
 */
public class ReceiverPlayToEarn extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("play", true);
        notify(context, 1, mainIntent, "Play today and earn 10 free coins!");
    }

    /**
     * Posts notification id with the app icon and text; tapping it opens target.
     */
    static void notify(Context context, int id, Intent target, String text) {
        // An activity launched from outside any activity needs NEW_TASK; setFlags also drops any
        // flags the target already carried.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both receivers use request code 0, but their targets name different activities, so their
        // PendingIntents stay distinct. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, target, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.appicon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting again under the same id replaces the earlier notification, so ids 1 and 2 each
        // show at most once.
        notificationManager.notify(id, builder.build());
    }
}
