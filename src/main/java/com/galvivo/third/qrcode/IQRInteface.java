package com.galvivo.third.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.galvivo.third.qrcode.view.ViewfinderView;

/**
 * A scan screen as the decoding pieces see it: its viewfinder, its capture handler (which the
 * decoder reports to) and what to do with a decoded code.
 */
public interface IQRInteface {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    void handleDecodeResult(Result result, Bitmap barcode);

    void restartPreview();
}
