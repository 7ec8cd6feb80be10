/*
 * Casting task that reports once per day, on the first counted cast.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfMovieCast extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.MOVIE_CAST;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // For example, two casts today give counts 1 then 2: the first submits, and the second
        // logs and returns.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfMovieCast", "该任务已完成");
            return;
        }
        submitTask();
    }
}
