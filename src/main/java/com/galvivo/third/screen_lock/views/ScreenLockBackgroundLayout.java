/*
 * Fills the layout background with a blurred copy of the system wallpaper, and `dispatchDraw` can
 * add a black dim layer over the children. Each constructor starts a worker thread that runs
 * `run`. If a processed image is cached and the wallpaper hash stored in `SPTools` still matches,
 * it posts -1 to show the cache. With no cache it first posts -2 to show a placeholder. Then it
 * takes the wallpaper, scales it to a tenth, centre-crops it to the screen ratio and blurs it. It
 * saves the image and its hash and posts -1. The processing steps pass their result along through
 * the shared `background` field.
 */
package com.galvivo.third.screen_lock.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvivo.third.R;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.extra.Blur;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.ImageCmpUtils;
import com.galvivo.utils.utils.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScreenLockBackgroundLayout extends FrameLayout implements Runnable {

    private float alpha;
    /**
     * `getWallpaper` sets this on every read, and `saveWallpaperCache` stores it next to the
     * cached image.
     */
    private String wallpaperHash = "";
    private String wallpaperKey = "screen_lock_wallpaper_key";
    private WorkHandler workHandler;
    /**
     * The handler is created without a looper, so it runs on the thread that constructs the
     * layout. It holds the layout only weakly, so queued messages do not keep a detached view
     * alive.
     */
    private static class WorkHandler extends Handler {
        private WeakReference<ScreenLockBackgroundLayout> layoutRef;

        public WorkHandler(ScreenLockBackgroundLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef.get() == null) return;
            if (msg.what == -1) {
                // Message -1 applies whatever bitmap `background` holds at the moment the message
                // is handled.
                layoutRef.get().applyBackground(layoutRef.get().background);
            }
            if (msg.what == -2) {
                layoutRef.get().loadPlaceholder();
            }

        }
    }

    private boolean running = false;
    Bitmap background;
    private boolean dimEnabled = false;

    public ScreenLockBackgroundLayout(@NonNull Context context) {
        super(context);
        startWorker();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        startWorker();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startWorker();
    }

    private void startWorker() {
        workHandler = new WorkHandler(this);
        new Thread(this).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!dimEnabled) {
            return;
        }
        // Alpha is mapped to at most 100 of 255, so 0.5 gives 50. The setters do not invalidate,
        // so a change appears on the next draw.
        canvas.drawColor(Color.argb((int) (alpha * 100), 0, 0, 0));
    }

    public void setDimAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
    }

    @Override
    public void run() {
        // This flag keeps overlapping runs from processing the wallpaper at the same time.
        if (running) return;
        running = true;
        try {
            background = readCachedWallpaper();
            if (background != null) {
                // The cache is reused only when the wallpaper's hash equals the stored one.
                boolean changed = isWallpaperChanged();
                if (!changed) {
                    workHandler.sendEmptyMessage(-1);
                    return;
                }
            } else {
                // With no cache, the placeholder is shown while the new image is built.
                workHandler.sendEmptyMessage(-2);
            }

            // This call also updates `wallpaperHash`, which `saveWallpaperCache` later stores.
            background = getWallpaper();
            if (background == null) return;

            scaleDown(background);

            cropCenter(background);

            // A null here means the scaling step produced nothing, so the placeholder is shown
            // instead.
            if (background == null) {
                workHandler.sendEmptyMessage(-2);
                return;
            }

            blurBackground(background);

            saveWallpaperCache(background);
            workHandler.sendEmptyMessage(-1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        running = false;
    }

    private boolean isWallpaperChanged() {
        Bitmap bitmap = getWallpaper();
        // When no wallpaper drawable is available the wallpaper counts as unchanged, so the cache
        // is kept.
        if (bitmap == null) return false;
        String curHash = SPTools.getInstance().getString(wallpaperKey, "");
        // The stored value defaults to an empty string when no hash has been saved yet.
        return !curHash.equals(hashWallpaper(50, bitmap));
    }

    public Bitmap getWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        Drawable drawable = wallpaperManager.peekDrawable();
        if (drawable == null) {
            return null;
        }
        // The cast throws for a wallpaper that is not a BitmapDrawable. Inside `run` the catch at
        // the end takes it.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();

        wallpaperHash = hashWallpaper(50, bitmap);
        return bitmap;
    }

    // MD5 over the low bytes of the first pixels in the left column
    public String hashWallpaper(int colors, Bitmap bitmap) {
        try {
            // `getPixel` returns ARGB, so the byte cast keeps the blue channel of pixels (0,0) to
            // (0,colors-1). A bitmap shorter than `colors` throws, and the method then returns an
            // empty string.
            byte[] hashBytes = new byte[colors];
            for (int i = 0; i < colors; i++) {
                hashBytes[i] = (byte) bitmap.getPixel(0, i);
            }
            return Md5Utils.md5(hashBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    private void applyBackground(Bitmap bitmap) {
        if (bitmap == null) return;
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        setBackgroundDrawable(drawable);
    }

    final void loadPlaceholder() {
        try {
            // Glide loads the image asynchronously and sets it as the background when it is ready.
            Glide.with(getContext())
                    .load(R.mipmap.screen_lock_default_bg)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource != null) {
                                try {
                                    setBackgroundDrawable(resource);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Bitmap readCachedWallpaper() {
        try {
            // A missing or undecodable file gives null, which `run` treats as having no cache.
            return BitmapUtils.decodeFile(getCachePath());
        } catch (Throwable e) {
        }
        return null;
    }

    private void scaleDown(Bitmap bitmap) {
        // For example, a 1080x1920 wallpaper becomes 108x192.
        background = BitmapUtils.scale(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10);
    }

    private void cropCenter(Bitmap bitmap) {
        if (bitmap == null) return;
        // Example with a 1080x2340 screen (ratio 0.4615) and a 108x192 bitmap (ratio 0.5625): the
        // bitmap is wider, so the width becomes (int)(192*0.4615) = 88, with x = 10 and y = 0.
        float screenRatio = ScreenUtils.getScreenWidth() / (float) ScreenUtils.getScreenHeight();
        int targetWidth = bitmap.getWidth(), h = bitmap.getHeight(), targetHeight = h;
        float bitmapRatio = (float) targetWidth / (float) h;
        if (bitmapRatio > screenRatio) {
            targetWidth = (int) (targetHeight * screenRatio);
        } else {
            targetHeight = (int) (targetWidth / screenRatio);
        }
        int x = (bitmap.getWidth() - targetWidth) / 2;
        int y = (bitmap.getHeight() - targetHeight) / 2;
        // When the crop is out of range, `background` keeps the uncropped bitmap.
        if (x >= 0 && y >= 0 && targetWidth > 0 && targetHeight > 0)
            background = Bitmap.createBitmap(bitmap, x, y, targetWidth, targetHeight, null, false);
    }

    private void blurBackground(Bitmap bitmap) {
        if (bitmap == null) return;
        // A radius of 40 is applied to the already reduced bitmap.
        background = Blur.fastBlur(bitmap, 40, false);
    }


    private void saveWallpaperCache(Bitmap bitmap) {
        // The old file is removed before saving, and the hash is stored last so that the next run
        // finds a matching pair.
        FileUtils.deleteFile(new File(getCachePath()));
        ImageCmpUtils.saveBitmap(getCachePath(), bitmap);
        SPTools.getInstance().putString(wallpaperKey, wallpaperHash);
    }

    private String getCachePath() {
        // The directories are created on every call, so both reading and saving can use the path
        // directly.
        String path = getContext().getCacheDir().getPath() + "/cache/wallpaper/";
        FileUtils.makeDirs(path);
        return path + "wallpaper_tmp.jpg";
    }

}
