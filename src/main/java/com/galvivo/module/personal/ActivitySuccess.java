/*
 * Result screen for a request that went through, chosen by the integer type extra. Apart from
 * showing its text, its only job is to post SuccessCloseEvent when it is destroyed.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells that a request went through (1: withdrawal applied, 2: VIP order created, not yet paid).
 * Closing it posts SuccessCloseEvent, which closes the screen that opened it.
 */
public class ActivitySuccess extends BaseActivity {

    public static void startSuccess(Activity activity, int type) {
        activity.startActivity(new Intent(activity, ActivitySuccess.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initView() {
        // A missing type defaults to 1, and any value other than 2 shows the withdrawal texts.
        boolean order = getIntent().getIntExtra("type", 1) == 2;
        ((TextView) findViewById(R.id.tv_title)).setText(order ? R.string.personal_order_created : R.string.personal_withdraw_applied);
        ((TextView) findViewById(R.id.tv_content)).setText(order ? R.string.personal_order_unpaid : R.string.personal_withdraw_pending);
        findViewById(R.id.tv_positive).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting from onDestroy fires on every way out: the button, the back key, and any time
        // the system destroys the activity.
        EventBus.getDefault().post(new SuccessCloseEvent());
    }
}
