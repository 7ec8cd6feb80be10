package com.galvivo.module.personal;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.module.task.TaskHelper.TaskType;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the edit result. Any success callback closes the screen and shows a toast, without
 * looking at the result code.
 */
class ActivityMiniEditor$1 extends OnHttpListener<BaseResult<UserModel>> {
    final ActivityMiniEditor activity;

    ActivityMiniEditor$1(ActivityMiniEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResult<UserModel> t) throws Throwable {
        this.activity.holder.stateLayout.showContent();
        this.activity.finish();
        CommonToast.showToast("\u4fee\u6539\u6210\u529f\uff01");
        // Posts a UserEvent with code 4 on the default bus. Nickname edits (type 1) also report
        // the CHANGE_NICK task.
        EventBus.getDefault().post(new UserEvent(4));
        if (this.activity.editType == 1) {
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_NICK);
        }
    }

    @Override
    public boolean onFailure(Throwable e) {
        this.activity.holder.stateLayout.showContent();
        CommonToast.showToast("\u4fee\u6539\u5931\u8d25\uff01");
        return true;
    }
}
