/*
 * Callers pass a type and the drama to updateTips; the card is hidden from creation until type 1
 * arrives, and the share button set up in initViews shares whichever drama was passed last.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;

/**
 * Cover over the player when the free preview ended (type 1): sharing the drama unlocks the rest.
 * Type 2 (unlocked) hides it.
 */
public class PlayerTipsFreeCardImpl extends AbsCardItemView implements View.OnClickListener {
    private TextView tipText;
    private DramaBean drama;

    public PlayerTipsFreeCardImpl(Context context) {
        super(context);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_player_tips_free;
    }

    @Override
    protected void initViews(View view) {
        tipText = view.findViewById(R.id.tv_free_tips);
        view.findViewById(R.id.tv_free_share).setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void bindData(CardItemData data) {
    }

    public void updateTips(int type, DramaBean drama) {
        // Stored whatever the type, so the share button uses the latest drama passed in.
        this.drama = drama;
        if (type == 1) {
            tipText.setText("试看结束，分享后可继续观看完整内容");
            setVisibility(VISIBLE);
        } else {
            // Any type other than 1, not only 2, hides the cover.
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (drama != null) {
            // Nothing happens on a tap while no drama has been passed; otherwise the name and id
            // go to the share screen.
            ActivityShare.startShareMovie(getContext(), drama.getName(), drama.getId());
        }
    }
}
