/*
 * Drama tile that returns R.layout.du directly instead of the style-mapped layout.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {
    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.du;
    }
}
