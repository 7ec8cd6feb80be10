package com.galvivo.views.widgets.preview_image;

public interface ImageViewTouch$OnImageViewTouchDoubleTapListener {
    void onDoubleTapped();
}
