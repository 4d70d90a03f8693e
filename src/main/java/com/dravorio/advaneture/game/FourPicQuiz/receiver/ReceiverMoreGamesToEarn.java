package com.dravorio.advaneture.game.FourPicQuiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravorio.advaneture.game.FourPicQuiz.MoreGameActivity;

/**
 * Fired once a day by MainActivity's alarm: posts notification 2, which opens MoreGameActivity
 * (the free-coins list).
 */
public class ReceiverMoreGamesToEarn extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverPlayToEarn.notify(context, 2, new Intent(context, MoreGameActivity.class), "Free coins are waiting for you!");
    }
}
