/*
 * Loads a URL into an ImageView through Glide with a circle crop, bound to the view's context
 * lifecycle.
 */
package com.galvivo.chat.net;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a chat avatar as a circle.
 */
public class MessageImageLoader {
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
