/*
 * Ad-click task that is reported on the second counted click of each day.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfClickAdv extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CLICK_ADV;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        if (configData != null && configData.todayCount > 2) {
            DLog.log("ExecutorOfClickAdv", "该任务已完成");
            return;
        }
        // completeTask has already counted this click, so 2 means today's second click. The first
        // click does nothing, and the third onward returns above.
        if (configData.todayCount == 2) {
            submitTask();
        }
    }
}
