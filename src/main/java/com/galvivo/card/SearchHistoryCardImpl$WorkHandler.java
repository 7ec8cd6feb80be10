package com.galvivo.card;

import android.os.Handler;
import android.os.Message;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

import java.lang.ref.WeakReference;

/**
 * Holds the card only weakly, so a pending message does not keep a detached card alive.
 */
public class SearchHistoryCardImpl$WorkHandler extends Handler {

    WeakReference<AbsCardItemView> viewRef;

    public SearchHistoryCardImpl$WorkHandler(AbsCardItemView cardItemView) {
        viewRef = new WeakReference<>(cardItemView);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message that arrives after the card is collected is dropped.
        if (viewRef == null || viewRef.get() == null)
            return;
        // -1 carries the loaded search records
        if (msg.what == -1) {
            CardItemData cardItemData = new CardItemData();
            // Wraps the raw list in a new item so bindData reads it the same way as adapter data.
            cardItemData.setData(msg.obj);
            viewRef.get().bindData(cardItemData);
        }

    }
}
