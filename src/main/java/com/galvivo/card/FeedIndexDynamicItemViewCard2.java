/*
 * Same drama card as FeedIndexDynamicItemViewCard0, inflated from layout aC; binding and click
 * handling are inherited unchanged.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * 动态模板
 */
public class FeedIndexDynamicItemViewCard2 extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aC;
    }
}
