package com.dravorio.advaneture.game.FourPicQuiz.model;

import android.graphics.Bitmap;

/**
 * One level picture; the bitmap may be null when its download failed.
 */
public class RowItem {

    private Bitmap bitmapImage;

    public RowItem(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }
}
