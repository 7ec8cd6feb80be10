package com.galvivo.card;

import android.view.View;

import com.galvivo.anim.AnimUtils;

/**
 * Cover tap listener. In edit mode it toggles selection the same way the card's onClick does;
 * otherwise it scales the pressed view and calls handlePlayClick.
 */
class ThunderUnkownCardImpl$1 implements View.OnClickListener {
    final ThunderUnkownCardImpl card;

    ThunderUnkownCardImpl$1(ThunderUnkownCardImpl card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (this.card.cardData == null) {
            return;
        }

        if (this.card.cardData.isVisible()) {
            this.card.cardData.setSelected(!this.card.cardData.isSelected());
            this.card.holder.switcher.setChecked(this.card.cardData.isSelected());
        } else {
            AnimUtils.pressScale(v);
            this.card.handlePlayClick();
        }
    }
}
