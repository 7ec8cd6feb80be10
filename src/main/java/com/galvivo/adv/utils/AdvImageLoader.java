/*
 * Turns an ad image name into a full URL through NetHelper, URL-decodes it, and hands it to the
 * shared ImageLoader, either into an ImageView with fixed Glide options or as a Bitmap.
 */
package com.galvivo.adv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.ImageLoader;

import java.net.URLDecoder;

/**
 * 广告图片加载封装
 */

public class AdvImageLoader {

    public static void load(ImageView imageView, String imageName) {
        String url = NetHelper.getFullUrl(imageName);
        // Clearing the bitmap on an empty URL keeps the view from showing an earlier ad's picture.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        url = URLDecoder.decode(url);
        // ARGB_8888 keeps full colour, GIF animation stays on, and DiskCacheStrategy.DATA caches
        // the downloaded source data rather than transformed results.
        ImageLoader.getInstance().load(imageView.getContext(), imageView, url, new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DISABLE_ANIMATION, false)
                .useAnimationPool(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
        );
    }

    public static Bitmap loadBitmap(Context context, String imageName) {
        String url = NetHelper.getFullUrl(imageName);
        // Callers get null instead of a Bitmap when no URL can be built.
        if (TextUtils.isEmpty(url)) return null;
        url = URLDecoder.decode(url);
        return ImageLoader.getInstance().loadBitmap(context, url);
    }
}
