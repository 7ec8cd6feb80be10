package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Makes the card view for a card type; the adapters call createItemView.
 */
public interface ICardItemFactory<P, V extends ICardItemView<P>> {

    default V createItemView(Context context, int type) {
        return createView(context, type);
    }

    default V createView(Context context, int type) {
        return null;
    }
}
