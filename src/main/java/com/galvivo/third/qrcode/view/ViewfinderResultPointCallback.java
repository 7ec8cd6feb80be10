/*
 * A ZXing result-point callback that does nothing but pass each candidate point to the viewfinder
 * view given at construction.
 */
package com.galvivo.third.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Shows the points the decoder finds on the viewfinder.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // Runs on whatever thread the decoder calls it from.
        viewfinderView.addPossibleResultPoint(point);
    }
}
