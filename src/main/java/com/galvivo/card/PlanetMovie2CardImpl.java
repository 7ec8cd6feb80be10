package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.adapter.core.CardItemData;

/**
 * 星球 - the stack card of the current planet tab: as PlanetMovieCardImpl, with the drama's
 * introduction shown.
 */
public class PlanetMovie2CardImpl extends PlanetMovieCardImpl {

    public PlanetMovie2CardImpl(Context context) {
        super(context);
    }

    @Override
    public void bindData(CardItemData data) {
        super.bindData(data);
        if (drama == null) return;
        introText.setText(TextUtils.isEmpty(drama.getIntro()) ? drama.getBrief() : drama.getIntro());
        introText.setVisibility(VISIBLE);
    }
}
