/*
 * Provides view-tree helpers for the list overlay through a lazily created singleton. Its upward
 * searches visit at most 10 views, starting with the given one. isOverlapping reuses two shared
 * Rect fields, so each call overwrites the previous result.
 */
package com.galvivo.player.list_video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListFloatViewHelper {

    private static ListFloatViewHelper instance;

    private Rect targetRect = new Rect();
    private Rect parentRect = new Rect();

    /**
     * Double-checked creation; the instance field is not volatile.
     */
    public static ListFloatViewHelper getInstance() {
        if (instance == null) {
            synchronized (ListFloatViewHelper.class) {
                if(instance == null) {
                    instance = new ListFloatViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Treats the target's translation as its position inside the parent and compares it against
     * the parent's own bounds. Returns false when the overlap on any side is less than 1% of the
     * parent. Example: for a 1080x1920 parent the vertical margin is 19.2, so a target with
     * translationY -300 and height 310 has bottom 10, and 10 - 0 < 19.2 returns false.
     */
    public boolean isOverlapping(View parent, View target) {
        this.parentRect.top = 0;
        this.parentRect.left = 0;
        this.parentRect.right = parent.getWidth();
        this.parentRect.bottom = parent.getHeight();
        this.targetRect.top = (int)target.getTranslationY();
        this.targetRect.left = (int)target.getTranslationX();
        this.targetRect.bottom = (int)target.getTranslationY() + target.getHeight();
        this.targetRect.right = (int)target.getTranslationX() + target.getWidth();
        float margin = 0;
        margin = (float)parentRect.width() / 100;
        float marginVertical = (float)parentRect.height() / 100;
        if(targetRect.bottom - parentRect.top < marginVertical
                || parentRect.bottom - targetRect.top < marginVertical
                || parentRect.right - targetRect.left < margin
                || targetRect.right - parentRect.left < margin) {
            return false;
        }
        return true;
    }

    /**
     * deep counts visited views; a start value of 0 checks the view itself plus up to 9 ancestors.
     */
    public IListFloatItemInterface findItemInterface(View view,int deep){
        if (view == null){
            return null;
        }
        deep++;
        if (deep > 10){
            return null;
        }
        if (view instanceof IListFloatItemInterface){
            return (IListFloatItemInterface) view;
        }
        return view.getParent() instanceof View ? findItemInterface((View) view.getParent(),deep) : null;
    }


    /**
     * Returns the ancestor, or the view itself, whose parent is a RecyclerView, which is the row.
     */
    public View findListItemView(View view,int deep){
        if (view == null){
            return null;
        }
        deep++;
        if (deep > 10){
            return null;
        }
        if (view.getParent() instanceof RecyclerView){
            return view;
        }
        return view.getParent() instanceof View ? findListItemView((View) view.getParent(),deep) : null;
    }

    /**
     * Same walk as findListItemView, but returns that RecyclerView.
     */
    public View findRecyclerView(View view,int deep){
        if (view == null){
            return null;
        }
        deep++;
        if (deep > 10){
            return null;
        }
        if (view.getParent() instanceof RecyclerView){
            return (RecyclerView) view.getParent();
        }
        return view.getParent() instanceof View ? findRecyclerView((View) view.getParent(),deep) : null;
    }

    /**
     * Compares by identity against the currently attached children only.
     */
    public boolean containsChild(RecyclerView rootView, View targetView) {
        boolean result = false;
        for(int i = 0; i < rootView.getChildCount(); i++) {
            if(rootView.getChildAt(i) == targetView) {
                result = true;
                break;
            }
        }
        return result;
    }
}
