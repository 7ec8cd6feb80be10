/*
 * Comment-like task that reports to the server once per day, on the first counted like.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfCommentLike extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT_LIKE;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // A count of 1 means this is today's first like; every later like that day stops here.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfCommentLike", "该任务已完成");
            return;
        }
        submitTask();
    }
}
