package com.galvivo.third.qrcode.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;

/**
 * The camera the scanner reads frames from (opened on the first preview): hands one preview frame
 * or one autofocus result to a handler on request, and tells where the scan frame lies on screen.
 * A frame arrives as Message.obj = data, arg1 = width, arg2 = height.
 */
public final class CameraManager {

    private static CameraManager instance;
    private Camera camera;
    private boolean previewing;
    private SurfaceTexture previewTexture;

    public static synchronized CameraManager get() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public synchronized void startPreview() {
        if (camera == null) {
            camera = Camera.open();
            if (camera != null) {
                try {
                    previewTexture = new SurfaceTexture(0);
                    camera.setPreviewTexture(previewTexture);
                } catch (IOException e) {
                    camera.release();
                    camera = null;
                }
            }
        }
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            previewTexture.release();
            previewTexture = null;
        }
        previewing = false;
    }

    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            camera.autoFocus((success, cam) -> handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500));
        }
    }

    /** A centred square of 60% of the screen's short side. */
    public Rect getFramingRect() {
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        int side = Math.min(w, h) * 3 / 5;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
