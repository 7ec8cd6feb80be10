/*
 * Shows the member screen, where the back layout is the only control given a listener. Setting up
 * the view also reports the WATCH_VIP task through TaskHelper.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.module.task.TaskHelper.TaskType;

public class ActivityMember extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        holder = new ViewHolder(this);
        holder.backView.setOnClickListener(this);
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_VIP);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so this is the only click
        // handled.
        if (v.getId() == R.id.layout_back) {
            finish();
        }

    }

    private ViewHolder holder;


    public static void start(Context context) {
        // Opens the screen with no login check, unlike ActivityLoginV2.start.
        context.startActivity(new Intent(context, ActivityMember.class));
    }

    static class ViewHolder {
        RelativeLayout container;
        LinearLayout backView;

        ViewHolder(BaseActivity activity) {
            this.backView = (LinearLayout)activity.findViewById(R.id.layout_back);
            this.container = (RelativeLayout)activity.findViewById(R.id.layout_container);
        }
    }
}
