/*
 * Saves a bitmap as a JPEG file, creating missing folders first.
 */
package com.galvivo.utils.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap to a file as JPEG.
 */
public class ImageCmpUtils {

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // A path with no parent folder skips the folder creation.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is fixed at 80; the stream closes on every path, and any exception, such as
            // a file that cannot be opened, gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return false;
        }
    }
}
