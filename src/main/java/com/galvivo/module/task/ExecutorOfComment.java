/*
 * Comment task that is reported on the first counted comment of each day.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfComment extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // todayCount already includes this call, so a count of 1 submits, while 2 or more only
        // logs.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfComment", "该任务已完成");
            return;
        }
        submitTask();
    }
}
