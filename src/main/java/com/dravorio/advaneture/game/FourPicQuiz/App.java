/*
 * Application subclass that starts crash reporting and push notifications when the process starts.
 * It also offers static helpers shared by every screen: GET and POST wrappers over one shared
 * AsyncHttpClient, and three sound players that each cache one MediaPlayer, plus stop() to pause
 * all three.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;
import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    static MediaPlayer mSound;
    static MediaPlayer mSound1;
    static MediaPlayer mSound2;
    private static App mInstance;


    private static final String BASE_URL = "http://games.example/studio/onewordfourpic/index.php/api_onewordfourpic";
    /**
     * Static, so a single client is created per process and shared by get and post.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The url argument is appended straight after the fixed prefix, so it must carry any
        // separator it needs.
        client.get("http://developer.example/lwp//index.php/c_psdata/get_psdata_new" + url , params, responseHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        mInstance = this;

        // The first chain turns off in-app display of notifications while the app is in focus; the
        // second installs NotificationReceiver for incoming notifications.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();
        OneSignal.startInit(this).setNotificationReceivedHandler(new NotificationReceiver()).init();
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }


    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * The raw resource is looked up by name, but mSound is created only on the first call, so the
     * first soundName passed decides the clip for every later call. Calling during playback pauses
     * and then resumes at the same position rather than restarting.
     */
    public static void play_click(String soundName, Context context) {
        if(PrefUtils.isSoundOn(context) && context != null) {

            int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());

            if (mSound != null) {
                mSound.pause();
            }

            if (mSound == null) {
                mSound = MediaPlayer.create(context, resId);
            }
            mSound.start();
        } else {
            Log.d("TT", "CONTEXT ERROR");
        }
    }


    /**
     * Same caching pattern as play_click but with its own player, mSound1, so it can overlap the
     * click sound.
     */
    public static void play_no(String soundName, Context context) {
        if(PrefUtils.isSoundOn(context) && context != null) {
            int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());

            if (mSound1 != null) {
                mSound1.pause();
            }

            if (mSound1 == null) {
                mSound1 = MediaPlayer.create(context, resId);
            }
            mSound1.start();

        } else {
            Log.d("TT", "CONTEXT ERROR");
        }
    }

    /**
     * Same pattern again with a third player, mSound2.
     */
    public static void play_applause(String soundName, Context context) {
        if(PrefUtils.isSoundOn(context) && context != null) {
            int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());

            if (mSound2 != null) {
                mSound2.pause();
            }

            if (mSound2 == null) {
                mSound2 = MediaPlayer.create(context, resId);
            }
            mSound2.start();
        } else {
            Log.d("TT", "CONTEXT ERROR");
        }
    }


    /**
     * Pauses only the players that are playing; they stay allocated, so the next play_* call
     * resumes the same clip.
     */
    public static void stop() {
        if (mSound != null) {
            if (mSound.isPlaying()) {
                mSound.pause();
            }
        }
        if (mSound1 != null) {
            if (mSound1.isPlaying()) {
                mSound1.pause();
            }
        }
        if (mSound2 != null) {
            if (mSound2.isPlaying()) {
                mSound2.pause();
            }
        }
    }
}
