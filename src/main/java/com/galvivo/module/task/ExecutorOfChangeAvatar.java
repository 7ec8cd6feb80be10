/*
 * Avatar-change task: its action opens account management for a logged-in user or the login screen
 * otherwise. Completion is reported on each call until a successful submit sets hasDown.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;

public class ExecutorOfChangeAvatar extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CHANGE_AVATAR;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // Ignores todayCount, and hasDown is never reset, so no further reports follow after one
        // success.
        if (!configData.hasDown) {
            submitTask();
        }
    }

    @Override
    public void performAction(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            ActivityAccountManager.start(context);
        } else {
            JumpCenter.toLogin(context);
        }
    }

    @Override
    public String getActionLabel() {
        return "去设置";
    }
}
