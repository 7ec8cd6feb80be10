package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

/**
 * 相对于{@link InviteItemCardImpl}来说表明了总的个数,采用滚动的动画
 */
public class InviteTitleCardImpl extends AbsCardItemView {

    private InviteTitleCardImpl$ViewHolder viewHolder;

    public InviteTitleCardImpl(Context context) {
        super(context);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View itemView) {
        viewHolder = new InviteTitleCardImpl$ViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_invite_title;
    }

    /**
     * The payload must be a Float. A null payload throws during unboxing, because only a null data
     * object is checked.
     */
    @Override
    public void bindData(CardItemData data) {
        if (data == null) {
            return;
        }

        float reward = (Float) data.data;
        // The true flag is passed on every bind, so the total goes through RollingNumberTextView
        // each time.
        viewHolder.count.setNumber(reward, true);
    }
}
