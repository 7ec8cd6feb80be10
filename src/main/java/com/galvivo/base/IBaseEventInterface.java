/*
 * Implementers override onCardEvent; onEvent forwards every event unchanged to it, and both do
 * nothing unless overridden.
 */
package com.galvivo.base;

import com.galvivo.adapter.core.AbsCardItemView;

/**
 * Receives the events a card raises (AbsCardItemView.dispatchEvent).
 */
public interface IBaseEventInterface {

    default void onCardEvent(int code, Object data, AbsCardItemView card) {
    }

    default void onEvent(int code, Object data, AbsCardItemView card) {
        onCardEvent(code, data, card);
    }
}
