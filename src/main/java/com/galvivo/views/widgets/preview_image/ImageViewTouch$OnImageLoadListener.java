package com.galvivo.views.widgets.preview_image;

import android.graphics.drawable.Drawable;

public interface ImageViewTouch$OnImageLoadListener {
    void onImageLoaded(Drawable drawable);
}
