/*
 * Home screen that schedules two repeating daily broadcast alarms and wires the play, settings and
 * leaderboard buttons. It may show an interstitial ad about one time in three. In onResume it
 * grants 10 coins once when launched with a true "play" extra and cancels notification 1. Sounds
 * are paused when the activity is destroyed.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dravorio.advaneture.game.FourPicQuiz.receiver.ReceiverMoreGamesToEarn;
import com.dravorio.advaneture.game.FourPicQuiz.receiver.ReceiverPlayToEarn;
import com.dravorio.advaneture.game.FourPicQuiz.ui.levels.LevelActivity;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;
import com.dravorio.advaneture.game.FourPicQuiz.widget.Activity_Leaderboard;

import io.fabric.sdk.android.Fabric;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd interstitialAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored screen is handed its first intent again, whose reward was paid already.
        if (savedInstanceState != null) {
            getIntent().removeExtra("play");
        }

        Intent myIntent = new Intent(MainActivity.this, ReceiverPlayToEarn.class);
        // setRepeating with an equal PendingIntent cancels the earlier alarm first, so each
        // onCreate reschedules it rather than stacking copies; the two alarms target different
        // receiver classes, so they do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // INTERVAL_DAY is 86,400,000 ms, so the first trigger and the period are 86,399,996 ms;
        // the second alarm uses 86,399,998 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 4, AlarmManager.INTERVAL_DAY - 4, pendingIntent);

        Intent myIntent2 = new Intent(MainActivity.this, ReceiverMoreGamesToEarn.class);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(MainActivity.this, 0, myIntent2, 0);
        AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 2, AlarmManager.INTERVAL_DAY - 2, pendingIntent2);

        Button button_play = (Button) findViewById(R.id.button_play);
        button_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                App.play_click("click", getApplicationContext());
                startActivity(new Intent(getApplicationContext(), LevelActivity.class));

            }
        });

        ImageView button_setting = (ImageView) findViewById(R.id.button_setting);
        button_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            }
        });

        ImageView leaderboard = (ImageView) findViewById(R.id.leaderboard);
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.play_click("click", getApplicationContext());
                startActivity(new Intent(getApplicationContext(), Activity_Leaderboard.class));

            }
        });

        clickads();
        // The event is logged only once Fabric is running, which App.onCreate starts.
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("1. Main Activity"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are static and shared, so this pauses any sound still playing from any
        // screen.
        App.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getBoolean returns false when the extra is absent, so normal launches pay nothing.
            if (getIntent().getExtras().getBoolean("play")) {
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
                nMgr.cancel(1);

                int coin = PrefUtils.getCoins(getApplicationContext());
                // For example, 25 stored coins become 35.
                coin = coin + 10;
                PrefUtils.setCoins(getApplicationContext(), coin);
                // Removing the extra stops later onResume calls on the same intent from paying the
                // reward again.
                getIntent().removeExtra("play");

            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void clickads() {
        // nextInt(3) returns 0, 1 or 2, and only 1 creates the ad, so about one creation in three.
        int randomnumber = new Random().nextInt(3);
        Log.e("call_hystory_main", "" + randomnumber);

        if (randomnumber == 1) {
            interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
            interstitialAds.loadAd(new AdRequest.Builder().build());
            interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown from the load callback as soon as it is ready; isLoaded
                    // guards against showing an ad that is not ready.
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });

        }

    }


}
