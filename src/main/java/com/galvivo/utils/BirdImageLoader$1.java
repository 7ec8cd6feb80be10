package com.galvivo.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galvivo.net.OnHttpListener;

final class BirdImageLoader$1 extends OnHttpListener<Bitmap> {
  /**
   * The view that receives the avatar once it is decoded.
   */
  final ImageView imageView;

  BirdImageLoader$1(ImageView paramImageView) {
    this.imageView = paramImageView;
  }

  @Override
  public void onSuccess(Bitmap paramBitmap) throws Throwable {
    imageView.setImageBitmap(paramBitmap);
  }
}
