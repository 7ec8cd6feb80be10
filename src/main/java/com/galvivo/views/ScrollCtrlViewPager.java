/*
 * A ViewPager whose touch paging can be switched off by one flag. While swipeDisabled is true, it
 * neither intercepts nor handles touch events, so gestures pass on to other views.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollCtrlViewPager extends ViewPager {

    private boolean swipeDisabled = false;
    public ScrollCtrlViewPager(Context context) {
        super(context);
    }

    public ScrollCtrlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y){
        super.scrollTo(x,y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both this check and the one in onInterceptTouchEvent are needed; blocking interception
        // alone would still let a direct touch on the pager page it.
        if (swipeDisabled)
            return false;
        else
            return super.onTouchEvent(ev);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeDisabled)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
