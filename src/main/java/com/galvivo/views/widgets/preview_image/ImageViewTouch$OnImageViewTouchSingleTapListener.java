package com.galvivo.views.widgets.preview_image;

public interface ImageViewTouch$OnImageViewTouchSingleTapListener {
    void onSingleTapped();
}
