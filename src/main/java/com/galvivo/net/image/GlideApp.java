/*
 * Static facade whose with(context) hands straight to Glide.with, so every load goes through
 * Glide's lifecycle-bound request manager.
 */
package com.galvivo.net.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's Glide entry point.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
