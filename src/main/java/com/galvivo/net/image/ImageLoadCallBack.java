package com.galvivo.net.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives a bitmap loaded by ImageLoader; null when it could not be loaded.
 */
public class ImageLoadCallBack {

    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
    }
}
