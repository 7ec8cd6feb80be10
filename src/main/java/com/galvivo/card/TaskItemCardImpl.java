/*
 * Card that shows a user level's title, description and subtitle in three text views, filled on
 * each bind from a UserLevelsModel payload.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.UserLevelsModel;

public class TaskItemCardImpl extends AbsCardItemView {

    private ViewHolder holder;
    /**
     * Set from the last bind's payload; only bindData writes it.
     */
    private UserLevelsModel level;

    public TaskItemCardImpl(Context context) {
        super(context);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_task_item;
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves the previous texts in place.
        if (data.getData() == null) {
            return;
        }

        level = (UserLevelsModel) data.data;
        holder.titleText.setText(level.getTitle());
        // The level's description goes to the tv_info view and its subtitle to tv_desc, following
        // the holder's field mapping rather than the id names.
        holder.descText.setText(level.getDesc());
        holder.subText.setText(level.getSubTitle());
    }

    static class ViewHolder {
        TextView titleText;
        TextView subText;
        TextView descText;
        RelativeLayout container;

        ViewHolder(View inflate) {
            this.titleText = (TextView) inflate.findViewById(R.id.tv_title);
            this.subText = (TextView) inflate.findViewById(R.id.tv_desc);
            this.descText = (TextView) inflate.findViewById(R.id.tv_info);
            this.container = (RelativeLayout) inflate.findViewById(R.id.layout_item);
        }
    }
}
