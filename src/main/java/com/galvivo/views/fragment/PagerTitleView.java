package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One tab title of a pager: inflates getLayoutId into itself, then initView; the scroller feeds it
 * the selection (onPageSelected) and the swipe progress (onScrolling, 1 = fully selected).
 */
public abstract class PagerTitleView extends FrameLayout {

    private PagerTag pagerTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /**
     * selected tells whether this title's page is now the current one; tag is the page left.
     */
    public void onPageSelected(Boolean selected, PagerTag tag) {
    }

    public void onScrolling(float progress) {
    }

    /**
     * Share of the scroller's width this title takes; 0 keeps the layout's own width.
     */
    public float getMeasureWidthPercent() {
        return 0;
    }

    /**
     * Colour between from (ratio 1) and to (ratio 0), always opaque.
     */
    public static int mixColors(int from, int to, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int red = (int) (((from >> 16) & 0xff) * r + ((to >> 16) & 0xff) * (1 - r));
        int green = (int) (((from >> 8) & 0xff) * r + ((to >> 8) & 0xff) * (1 - r));
        int blue = (int) ((from & 0xff) * r + (to & 0xff) * (1 - r));
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    /**
     * Builds a title of the type a pager host names as its T (Host<T>), through T(Context).
     */
    public static PagerTitleView newTitleView(Class<?> hostClass, Context context) {
        try {
            for (Class<?> c = hostClass; c != null; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class && PagerTitleView.class.isAssignableFrom((Class<?>) arg)) {
                        return (PagerTitleView) ((Class<?>) arg).getConstructor(Context.class).newInstance(context);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no title type on " + hostClass);
    }
}
