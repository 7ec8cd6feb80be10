/*
 * Decodes camera preview frames on a thread of its own that runs a Looper. The constructor builds
 * the decode hints, and run() builds a MultiFormatReader from them, creates the handler and then
 * releases the latch that getHandler() waits on. Frames posted to that handler are decoded one at
 * a time on this thread, and the outcome goes to the handler that the listener returns at that
 * moment. start() must be called before getHandler(), otherwise the caller waits forever.
 */
package com.galvivo.third.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.galvivo.third.qrcode.IQRInteface;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames (message 1002: obj = frame data, arg1/arg2 = size) and
 * quits on 1008. A decoded code goes to the screen's handler as 1004 with the code's bitmap;
 * a frame without one asks for the next frame (1003).
 */
final class DecodeThread extends Thread {

    private final IQRInteface listener;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * A null or empty format list falls back to QR codes only. The character set is added only
     * when given, and pointCallback must not be null, because Hashtable rejects null values.
     */
    DecodeThread(IQRInteface listener, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback pointCallback) {
        this.listener = listener;
        Vector<BarcodeFormat> formats = decodeFormats;
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
    }

    /**
     * Blocks until run() has created the handler. If the thread is interrupted the wait ends
     * early, and the result may then still be null.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Created after Looper.prepare(), so it is bound to this thread's looper and messages sent
        // to it run here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1002) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == 1008) {
                    // Ends Looper.loop(), so run() returns and the thread ends.
                    Looper.myLooper().quit();
                }
            }
        };
        // Released only after the handler field is set, so a getHandler() caller never sees it
        // unset.
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // The crop rectangle is the whole frame (0, 0, width, height), not the scan frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs whether or not a code was found, so no state carries over from one frame to the
            // next.
            reader.reset();
        }
        // If the screen has no handler any more, the result is dropped and no new frame is
        // requested.
        Handler screen = listener.getHandler();
        if (screen == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(screen, 1004, result);
            Bundle bundle = new Bundle();
            // The thumbnail is rendered from the luminance data, so the bitmap is greyscale.
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(screen, 1003).sendToTarget();
        }
    }
}
