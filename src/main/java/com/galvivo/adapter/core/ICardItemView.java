/*
 * Contract between the adapters and a card: bind an item, receive list or event callbacks, and
 * expose its View.
 */
package com.galvivo.adapter.core;

import android.view.View;

import com.galvivo.base.IBaseEventInterface;
import com.galvivo.base.IBaseListInterface;

public interface ICardItemView<P> {
    void bindData(P p);

    void setListInterface(IBaseListInterface listInterface);

    void setEventInterface(IBaseEventInterface eventInterface);

    View getView();
}
