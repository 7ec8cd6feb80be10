/*
 * Draws scrolling danmu items on a transparent TextureView from a background thread. On each pass
 * the thread locks the canvas, moves and paints every item, posts the frame, then sleeps for
 * frameDelay milliseconds. The thread starts when the surface becomes available and stops when the
 * surface is destroyed or stop clears the running flag. The presenter created in init adds and
 * clears items, and all access to the item list happens under the list's own lock, so drawing and
 * adding never interleave. Player callbacks such as updateTime, startAt and seekTo go straight to
 * that presenter.
 */
package com.galvivo.danmu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.TextureView;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.danmu.utils.DanmuUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmuView extends TextureView implements TextureView.SurfaceTextureListener
        , IDanmuView, com.galvivo.plugin.danmu.IDanmuView, Runnable {
    /**
     * Milliseconds slept after each frame; 10 caps the loop at about 100 frames per second, minus
     * the time spent drawing.
     */
    public static int frameDelay = 10;

    private TextPaint textPaint;
    private volatile List<IDanmuItemView> items = new ArrayList<>();
    private Thread drawThread;
    private boolean running = false;
    private Paint paint = new Paint();
    private Canvas canvas;
    /**
     * When set, items are still drawn but not moved, so they freeze in place.
     */
    private boolean paused = false;
    private DanmuPresenter presenter;


    public DanmuView(Context context) {
        super(context);
        init();
    }


    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public IDanmuPresenter getPresenter() {
        return presenter;
    }

    private void init() {
        presenter = new DanmuPresenter(this);
        textPaint = new TextPaint();
        paint = new Paint();
        textPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
        setSurfaceTextureListener(this);
        // A hardware layer with a non-opaque texture lets whatever lies beneath the view show
        // through the cleared areas.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setOpaque(false);
    }

    public void drawItems(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        try {
            synchronized (items) {
                // CLEAR mode wipes the previous frame to transparent; without it, text from old
                // positions would stay on screen.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Unless paused, each item's update receives the measured width before it is drawn
                // with the shared paints.
                for (int i = 0; i < items.size(); i++) {
                    if (!paused) {
                        items.get(i).update(getMeasuredWidth());
                    }
                    items.get(i).draw(paint, textPaint, canvas);
                }
                removeOutOfScreenItems();
            }

        } catch (Throwable e) {

        } finally {
            // Restores to match the save above, even when drawing throws.
            canvas.restore();
        }
    }

    private void removeOutOfScreenItems() {
        Iterator<IDanmuItemView> iterator = items.iterator();
        while (iterator.hasNext()) {
            IDanmuItemView item = iterator.next();
            // An item is dropped once position minus offset exceeds the width plus its own width;
            // for example, with width 1080 and item width 200, it goes once the difference passes
            // 1280.
            if (item.getModel().position - item.getModel().offset > getMeasuredWidth() + item.getItemWidth()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void addItem(DanmuItemModel item) {
        synchronized (items) {
            final DanmuItemView itemView = DanmuItemView.create(this, item);
            items.add(itemView);
            // Placement runs after the add and inside the lock, so it sees the new item among the
            // current ones.
            DanmuUtils.placeItem(items, itemView, getWidth());
        }
        invalidate();
    }

    @Override
    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void stop() {
        // Only ends the draw loop; the thread exits after its current pass, and nothing restarts
        // it until the surface becomes available again.
        running = false;
    }

    @Override
    public void updateTime(int position) {
        presenter.onProgress(position);
    }

    @Override
    public void startAt(int position) {
        presenter.loadDanmu(position);
    }

    @Override
    public void onSeek() {
        // Seeking clears the screen only; the presenter's cache stays until startAt or seekTo
        // reloads it.
        presenter.clearDanmu();
    }

    @Override
    public void release() {
        presenter.release();
    }

    @Override
    public void clear() {
        presenter.clearDanmu();
    }

    @Override
    public void seekTo(int position) {
        presenter.loadDanmu(position);
    }


    @Override
    public void run() {
        while (running) {
            try {
                // Locking, drawing, posting and sleeping all happen in one block synchronized on
                // the view.
                synchronized (this) {
                    canvas = lockCanvas();
                    drawItems(canvas);
                    unlockCanvasAndPost(canvas);
                    Thread.sleep(frameDelay);
                }
            } catch (Throwable e) {
                // Errors are printed and the loop checks running again. This includes the
                // interrupt sent when the surface is destroyed, and the loop ends once the flag is
                // false.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new surface starts a fresh draw thread.
        running = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        running = false;
        // The interrupt wakes the thread from its sleep, so it sees running as false without
        // waiting out frameDelay.
        drawThread.interrupt();
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
