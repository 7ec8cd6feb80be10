/*
 * Feedback task: its action opens the feedback screen with a source label. Completion is reported
 * until a submission succeeds once.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.FragmentFeedbackHost;

public class ExecutorOfFeedback extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.FEEDBACK;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        // Once submitTask has saved hasDown as true, later feedback is never reported again.
        if (!configData.hasDown) {
            submitTask();
        }
    }

    @Override
    public void performAction(Context context) {
        FragmentFeedbackHost.start(context, "任务页");
    }

    @Override
    public String getActionLabel() {
        return "去反馈";
    }
}
