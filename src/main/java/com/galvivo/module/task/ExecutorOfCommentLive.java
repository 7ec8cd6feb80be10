/*
 * Live-room comment task that is submitted on the day's first counted comment and skipped
 * afterwards.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfCommentLive extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT_LIVE;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // Counts above 1 are repeats within the same day, because completeTask resets the count to
        // 1 after midnight.
        if (configData != null && configData.todayCount > 1) {
            DLog.log("ExecutorOfCommentLive", "该任务已完成");
            return;
        }
        submitTask();
    }

}
