/*
 * Shows a menu item on the lock screen that, when tapped, asks for confirmation before turning the
 * lock screen off. On confirm it disables the lock through ScreenLockHelper, posts
 * ScreenLockEvent(5) on the EventBus and shows a toast. The item's AttrsModel is built from the
 * difference of two dimensions when the content is inflated.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.anim.AnimUtils;
import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockItemMenuView extends ScreenLockBaseItemView implements View.OnClickListener {
    private float largeSize, smallSize, sizeDiff;
    private AttrsModel attrsModel;

    public ScreenLockItemMenuView(Context context) {
        super(context);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        // The whole view is the click target, not just a child icon.
        setOnClickListener(this);
        largeSize = getResources().getDimension(R.dimen.b);
        smallSize = getResources().getDimension(R.dimen.c);
        sizeDiff = largeSize - smallSize;
        attrsModel = new AttrsModel();
        // Offset is the size difference plus 10 of the inherited unit, and alpha stays at 1.
        attrsModel.translationY = sizeDiff + unit * 10;
        attrsModel.alpha = 1f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f;
    }

    @Override
    protected AttrsModel getAttrsModel() {
        return attrsModel;
    }

    @Override
    public void onClick(View v) {
        AnimUtils.pressScale(v);
        final SampleDialog dialog = new SampleDialog(getContext());
        dialog.setTitleText("关闭弹窗提示")
                .setContent("您确定要关闭锁屏？")
                .setRightText("确定")
                .setLeftText("取消")
                .setListener(new SampleDialog.OnDialogListener() {
                    @Override
                    public void onItemClick(boolean confirmed) {
                        // Both answers dismiss the dialog; only confirm disables the lock, posts
                        // the event and shows the "lock screen closed" toast.
                        if (confirmed) {
                            dialog.dismiss();
                            ScreenLockHelper.setScreenLockEnabled(false);
                            EventBus.getDefault().post(new ScreenLockEvent(5));
                            CommonToast.showToast("锁屏已关闭！");
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }
}
