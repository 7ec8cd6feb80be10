/*
 * Base layout that inflates a subclass's layout resource into itself at construction and then
 * calls `onContentInflated`. A layout id of -1 skips inflation and passes null. These hooks run
 * inside the superclass constructor, so subclass fields are not yet assigned when they run.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ScreenLockBaseLayout extends RelativeLayout {
    /**
     * This holds one dp in pixels, set in `init`.
     */
    protected int unit = 1;
    private int layoutId;
    private View contentView;

    public ScreenLockBaseLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        unit = dpToPx(getContext(), 1);
        layoutId = getLayoutId();
        if (layoutId != -1) {
            // Passing this layout as the root attaches the inflated views and returns the root, so
            // `contentView` is this layout.
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }
        onContentInflated(contentView);
    }

    public static int dpToPx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, a density of 2.75 gives (int)(1*2.75 + 0.5) = 3.
        return (int)(dpValue * scale + 0.5f);
    }

    protected abstract void onContentInflated(View contentView);

    public abstract int getLayoutId();
}
