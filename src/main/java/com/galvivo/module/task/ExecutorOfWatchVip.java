/*
 * Member-content task: its action opens the membership screen. Completion is reported until one
 * submission succeeds.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityMember;

public class ExecutorOfWatchVip extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIP;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // The saved hasDown flag gates this, not the day count, so every completeTask call submits
        // until the first success.
        if (!configData.hasDown) {
            submitTask();
        }
    }

    @Override
    public void performAction(Context context) {
        ActivityMember.start(context);
    }

    @Override
    public String getActionLabel() {
        return "去查看";
    }
}
