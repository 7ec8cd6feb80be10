/*
 * Task-center row that shows a task's name, reward, description and icon, plus either an action
 * button or a status icon. bindData stores the task, and the action button's click passes that
 * task's key to the TaskHelper singleton, so the button acts on the last bound task. The button's
 * label comes from TaskHelper by the same key.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.RespTask;
import com.galvivo.utils.BirdImageLoader;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    /**
     * Last bound task, whose key onClick passes to executeAction.
     */
    private RespTask task;

    public TaskCenterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        holder.actionText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_task_center_item;
    }

    @Override
    public void bindData(CardItemData data) {
        if (data.getData() == null) {
            return;
        }

        task = (RespTask) data.data;
        // Status 1 counts as done. It selects the reward text and the status icon and hides the
        // action button.
        boolean done = task.getStatus() == 1;
        holder.nameText.setText(task.getName());
        // For a reward of 50 this builds "+50" followed by the fixed suffix.
        holder.rewardText.setText("+" + task.getReward() + "金币");
        holder.rewardText.setSelected(done);
        holder.descText.setText(task.getDes());
        holder.statusIcon.setSelected(done);
        BirdImageLoader.loadImageWithPlaceholder(holder.icon, task.getIcon(), R.mipmap.ic_task_placeholder);

        String action = TaskHelper.getInstance().getActionLabel(task.getTkey());
        // A done task shows only the status icon. For an unfinished task, a non-empty label shows
        // the button with that text and hides the icon. An empty or null label hides the button
        // and shows the icon instead.
        if (done) {
            holder.actionText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(action)) {
                // The text is replaced only when there is a label, since the button is hidden
                // otherwise.
                holder.actionText.setText(action);
            }
            holder.actionText.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
            holder.statusIcon.setVisibility(TextUtils.isEmpty(action) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        TaskHelper.getInstance().executeAction(getContext(), task.getTkey());
    }

    static class ViewHolder {
        ImageView icon;
        ImageView statusIcon;
        TextView descText;
        TextView rewardText;
        TextView actionText;
        TextView nameText;

        ViewHolder(View inflate) {
            this.icon = (ImageView) inflate.findViewById(R.id.iv_icon);
            this.statusIcon = (ImageView) inflate.findViewById(R.id.iv_status);
            this.descText = (TextView) inflate.findViewById(R.id.tv_desc);
            this.rewardText = (TextView) inflate.findViewById(R.id.tv_reward);
            this.actionText = (TextView) inflate.findViewById(R.id.tv_action);
            this.nameText = (TextView) inflate.findViewById(R.id.tv_title);
        }
    }
}
