/*
 * Blurs a bitmap by box-averaging its ARGB pixels. fastBlur copies the pixels into an array and
 * runs a horizontal then a vertical pass, twice, through a second buffer, then writes the result
 * back. boxBlur keeps a running sum along each row or column, and index maps a line and position
 * to the flat array.
 */
package com.galvivo.utils.extra;

import android.graphics.Bitmap;

/**
 * A fast blur: a box blur run twice in each direction, close to a Gaussian of the radius.
 */
public class Blur {

    /** The blurred bitmap; canReuse blurs the given (mutable) bitmap in place. */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuse) {
        // copy makes a new mutable ARGB_8888 bitmap, so the source keeps its pixels.
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            // A radius below 1 returns the bitmap, possibly a copy, unblurred.
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // The horizontal pass writes pixels into buffer and the vertical pass writes it back,
            // so each pass ends with the result in pixels.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within radius along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // Seeds the window for position 0 with positions 0..radius, skipping any outside the
            // line. Radius 2 on a line of 10 gives count 3.
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, w, horizontal)];
                    // >>> takes the alpha byte without sign extension.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Edge pixels average over fewer neighbours instead of padding, and integer
                // division rounds down.
                out[index(line, i, w, horizontal)] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                // After position i is written, the window moves to i+1: position i-radius leaves
                // and i+radius+1 enters. With radius 2, after i=0 nothing leaves and 3 enters,
                // giving count 4.
                int drop = i - radius, add = i + radius + 1;
                if (drop >= 0) {
                    int p = in[index(line, drop, w, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (add < length) {
                    int p = in[index(line, add, w, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // The array is row-major. A horizontal pass walks along row `line`; a vertical pass walks
        // down column `line` with i as the row.
        return horizontal ? line * w + i : i * w + line;
    }
}
