/*
 * Same drama card as FeedIndexDynamicItemViewCard0, inflated from layout aB; binding and click
 * handling are inherited unchanged.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class FeedIndexDynamicItemViewCard1 extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCard1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aB;
    }
}
