/*
 * Header card for the invite list that shows the total reward in a RollingNumberTextView. bindData
 * expects the item's data to be a Float holding that total.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.widgets.RollingNumberTextView;

/**
 * 相对于{@link InviteItemCardImpl}来说表明了总的个数,采用滚动的动画
 */
public class InviteTitleCardImpl extends AbsCardItemView {

    private ViewHolder viewHolder;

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
        viewHolder = new ViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_invite_title;
    }

    @Override
    public void bindData(CardItemData data) {
        // Only a null item is skipped. A null data field would fail when it is unboxed to float
        // below.
        if (data == null) {
            return;
        }

        float reward = (Float) data.data;
        // The total goes to the rolling counter, and the title keeps the text the layout gives it.
        viewHolder.count.setNumber(reward, true);
    }

    /**
     * Holds the title view and the rolling counter, which is bound to tv_reward.
     */
    static class ViewHolder {

        TextView title;
        RollingNumberTextView count;


        ViewHolder(View itemView) {
            title = (TextView)itemView.findViewById(R.id.tv_title);
            count = (RollingNumberTextView) itemView.findViewById(R.id.tv_reward);
        }
    }
}
