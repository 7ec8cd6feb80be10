/*
 * Share task: its action opens the share screen, and the day's first counted share is reported to
 * the server.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityShare;
import com.galvivo.utils.debug.DLog;

public class ExecutorOfShare extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.SHARE;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // completeTask saves the incremented count first, so 1 here means the first share today;
        // any later share that day returns.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfShare", "该任务已完成");
            return;
        }
        submitTask();
    }

    @Override
    public void performAction(Context context) {
        ActivityShare.startShare(context);
    }

    @Override
    public String getActionLabel() {
        return "去分享";
    }
}
