/*
 * Card for one row of the invite list, showing the invited name, the time and the coin reward.
 * bindData casts the item data to RespInviteList.ListBean and writes three formatted strings into
 * views kept by the holder that initViews builds.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.BirdFormatUtils;

/**
 * 邀请好友数组列表
 */
public class InviteItemCardImpl extends AbsCardItemView {

    private ViewHolder viewHolder;

    public InviteItemCardImpl(Context context) {
        super(context);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_invite_item;
    }

    @Override
    public void bindData(CardItemData data) {
        // An item with no data returns before any view is touched, so the row keeps whatever text
        // it showed before.
        if (data.data == null) {
            return;
        }

        RespInviteList.ListBean bean= (RespInviteList.ListBean) data.data;
        // A null or empty name is replaced by the fixed label "绑定邀请码".
        viewHolder.name.setText(TextUtils.isEmpty(bean.getName())?"绑定邀请码":bean.getName());
        viewHolder.time.setText(BirdFormatUtils.formatTimestamp(bean.getTime()));
        // The reward is cast to double and formatted, then wrapped as "+", the number and "金币".
        // For example, a reward of 50 becomes "+", BirdFormatUtils' text for 50.0, then "金币".
        viewHolder.reward.setText("+" + BirdFormatUtils.formatNumber((double) bean.getReward()) + "金币");
    }

    static class ViewHolder {

        /**
         * Bound to tv_title in the layout, although it holds the invited name.
         */
        TextView name;
        TextView time, reward;

        ViewHolder(View itemView) {
            name = (TextView)itemView.findViewById(R.id.tv_title);
            time = (TextView)itemView.findViewById(R.id.tv_time);
            reward = (TextView)itemView.findViewById(R.id.tv_reward);
        }
    }
}
