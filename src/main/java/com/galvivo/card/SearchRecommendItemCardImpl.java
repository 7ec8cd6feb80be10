package com.galvivo.card;

import android.content.Context;

/**
 * A recommended drama in the search screen's strip: a poster tile whose width its strip sets.
 */
public class SearchRecommendItemCardImpl extends MovieItemCardImpl {

    public SearchRecommendItemCardImpl(Context context) {
        super(context);
    }
}
