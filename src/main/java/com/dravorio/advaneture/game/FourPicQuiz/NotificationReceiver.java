package com.dravorio.advaneture.game.FourPicQuiz;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Push handler handed to OneSignal in App.onCreate; it logs what a received notification carries.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d("NotificationReceiver", "title: " + notification.title + ", body: " + notification.body
                + ", data: " + notification.additionalData);
    }
}
