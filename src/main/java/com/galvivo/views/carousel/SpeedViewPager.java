/*
 * A ViewPager whose page changes animate over a set duration through a custom scroller, and whose
 * touch handling can be switched off. Construction sets a duration of 700 ms, and
 * setScrollDuration can change it later.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class SpeedViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public SpeedViewPager(@NonNull Context context) {
        super(context);
        initScroller();
    }

    public SpeedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        // Page changes take 700 ms unless setScrollDuration is called again.
        setScrollDuration(700);
    }

    // Replaces ViewPager's private scroller to control the scroll duration
    public void setScrollDuration(int duration) {
        try {
            Class clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            Field field = clazz.getDeclaredField("mScroller");
            // The interpolator starts fast and eases out near the target page.
            InfiniteSpeedScroller scroller = new InfiniteSpeedScroller(getContext(), new LinearOutSlowInInterpolator());
            scroller.setScrollDuration(duration);
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, touches are neither consumed nor intercepted, so swipes do nothing but
        // child views still receive their events.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
