/*
 * Reuses all binding and click handling of FeedIndexActorsItemCardImpl with another layout, which
 * must contain the same view ids that its initViews looks up.
 */
package com.galvivo.card;

import android.content.Context;

import com.galvivo.bird.R;

public class FeedIndexActorsItem2CardImpl extends FeedIndexActorsItemCardImpl {
    public FeedIndexActorsItem2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_actors_item2;
    }

}
