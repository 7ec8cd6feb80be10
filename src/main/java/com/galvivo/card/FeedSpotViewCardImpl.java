package com.galvivo.card;

import android.content.Context;

/**
 * 首页 - 影片格 of the old style (three columns): a portrait poster tile.
 */
public class FeedSpotViewCardImpl extends MovieItemCardOfPortraitImpl {

    public FeedSpotViewCardImpl(Context context) {
        super(context);
    }
}
