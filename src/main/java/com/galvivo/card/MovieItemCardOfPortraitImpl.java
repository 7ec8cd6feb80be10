/*
 * Drama tile that returns R.layout.dv directly, without the parent's style mapping.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {
    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dv;
    }
}
