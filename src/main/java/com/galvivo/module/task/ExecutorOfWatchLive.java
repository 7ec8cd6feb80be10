/*
 * Live-watching task: its action posts a tab event with the identifier "f8", and the day's first
 * counted watch is reported.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.TabHelper;
import com.galvivo.utils.debug.DLog;

public class ExecutorOfWatchLive extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_LIVE;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // The count reaches 2 only on a repeat within the same day, which just logs and returns.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfWatchLive", "该任务已完成");
            return;
        }
        submitTask();
    }

    @Override
    public void performAction(Context context) {
        TabHelper.postTabEvent("f8");
    }

    @Override
    public String getActionLabel() {
        return "去观看";
    }
}
