/*
 * Wraps Glide loads behind one shared instance. Each ImageView load, preload and the callback
 * bitmap load first checks the context with GlideImageLoader.isValidContext and silently does
 * nothing when the check fails. Otherwise the request is built through GlideApp. Bitmaps can be
 * fetched blocking, which returns null on any error, or asynchronously through an
 * ImageLoadCallBack, while display and preload only warm Glide's caches without showing anything.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading through Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ImageView imageView, String url) {
        if (GlideImageLoader.isValidContext(context)) {
            GlideApp.with(context).load(url).into(imageView);
        }
    }

    public void load(Context context, ImageView imageView, String url, int placeholderRes) {
        if (GlideImageLoader.isValidContext(context)) {
            // The same resource is shown as the placeholder while loading and as the image when
            // the load fails.
            GlideApp.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
        }
    }

    public void load(Context context, ImageView imageView, int resId) {
        if (GlideImageLoader.isValidContext(context)) {
            GlideApp.with(context).load(resId).into(imageView);
        }
    }

    public void load(Context context, ImageView imageView, String url, RequestOptions options) {
        if (GlideImageLoader.isValidContext(context)) {
            GlideApp.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Loads on the calling thread (not the main thread); null when it fails.
     */
    public Bitmap loadBitmap(Context context, String url) {
        // submit().get() blocks until the load ends. Any failure, including an interruption, is
        // caught and turned into null. Unlike the other methods, this one skips the context check.
        try {
            return GlideApp.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public void loadBitmap(Context context, String url, final ImageLoadCallBack callBack) {
        if (!GlideImageLoader.isValidContext(context)) {
            return;
        }
        GlideApp.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread, so the callback may touch views.
                callBack.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure reaches the same callback as null, so callers tell the two cases apart
                // with a null check.
                callBack.onBitmapLoaded(null);
            }

            // Nothing is cleared here because the bitmap has already been handed to the callback
            // and this target keeps no reference.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Fetches the image into Glide's caches so a later show is immediate.
     */
    public void display(Context context, String url) {
        preload(context, url);
    }

    public void preload(Context context, String url) {
        if (GlideImageLoader.isValidContext(context)) {
            GlideApp.with(context).load(url).preload();
        }
    }
}
