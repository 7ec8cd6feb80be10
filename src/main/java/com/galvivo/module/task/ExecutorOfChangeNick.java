/*
 * Nickname-change task with the same shape as the avatar one: its action leads to account
 * management or login. Completion is reported until the server has accepted it once.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;

public class ExecutorOfChangeNick extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CHANGE_NICK;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // Only the persisted hasDown flag stops further submissions; the day count plays no part.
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
