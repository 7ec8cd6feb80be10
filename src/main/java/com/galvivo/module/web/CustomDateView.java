/*
 * Screen-lock date item that reuses ScreenLockItemDateView but inflates its own layout. It
 * rebuilds the inherited view holder from the inflated content, fills in the text, and runs with
 * no attribute model. Progress updates have no effect on it.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;

public class CustomDateView extends ScreenLockItemDateView {
    public CustomDateView(Context context) {
        super(context);
    }

    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View root) {
        // The holder is rebuilt from this view after inflation. attrsModel is set to null,
        // matching getAttrsModel, which returns no attribute model.
        viewHolder = new ScreenLockItemDateView.ViewHolder(this);
        // updateText runs after the holder is rebuilt, so the text lands in the views from
        // custom_date_view.
        updateText();
        attrsModel = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_date_view;
    }

    @Override
    protected ScreenLockBaseItemView.AttrsModel getAttrsModel() {
        return null;
    }

    /**
     * Left empty, so progress changes passed down from the screen-lock code do not alter this
     * view.
     */
    @Override
    public void applyProgress(float progress) {

    }
}
