/*
 * Section-header row in the task center that shows a plain string as its title.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

public class TaskCenterTitleItemCardImpl extends AbsCardItemView {

    private ViewHolder holder;

    public TaskCenterTitleItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_task_center_title;
    }

    @Override
    public void bindData(CardItemData data) {
        // The item payload is expected to be the header text itself; any other type fails this
        // cast.
        String name = (String) data.getData();
        holder.titleText.setText(name);
    }

    static class ViewHolder {
        TextView titleText;

        ViewHolder(View inflate) {
            this.titleText = (TextView) inflate.findViewById(R.id.tv_section_title);
        }
    }
}
