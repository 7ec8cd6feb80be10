package com.galvivo.utils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.galvivo.utils.GlobalApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap capture, scaling, compression and saving under the app's image folder.
 */
public class BitmapUtils {

    public static String getImageDir() {
        File dir = new File(GlobalApp.getContext().getExternalFilesDir(null) == null
                ? GlobalApp.getContext().getFilesDir() : GlobalApp.getContext().getExternalFilesDir(null), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String createImageName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /** Draws the view into a bitmap and saves it; returns the file path, or null. */
    public static String captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return save(view.getContext(), bitmap);
    }

    public static String save(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, createImageName());
    }

    /** Saves under the image folder with the given name; returns the path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        String path = getImageDir() + "/" + name;
        return ImageCmpUtils.saveBitmap(path, bitmap) ? path : null;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(GlobalApp.getContext().getResources(), resId);
    }

    public static Bitmap scale(Bitmap bitmap, double width, double height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /** Re-encodes as JPEG of the given quality. */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
