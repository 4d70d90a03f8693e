/*
 * Provides a listener that can be attached wherever a Google Mobile Ads AdListener is expected,
 * keeping the Context it was built with, so load, failure, open, close and leave events change
 * nothing in the app.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

// AdListener whose callbacks do nothing.
public class ToastAdListener extends AdListener {
    private Context mContext;

    /**
     * Creates a new ToastAdListener.
     */
    public ToastAdListener(final Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdOpened() {

    }


    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

}
