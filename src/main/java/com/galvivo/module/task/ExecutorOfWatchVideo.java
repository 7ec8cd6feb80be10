/*
 * Video-watching task driven by the player's stored watch time for today instead of the day
 * counter. Its action posts a tab event with the identifier "f0".
 */
package com.galvivo.module.task;

import android.content.Context;
import android.text.format.DateUtils;

import com.galvivo.TabHelper;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.utils.SPTools;

public class ExecutorOfWatchVideo extends AbsTaskExecutor {

    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIDEO;
    }

    @Override
    void checkProgress() {
        configData = loadConfig();
        long watchDuration = SPTools.getInstance().getLong(PlayerAdapter.playTodayTimeKey, 0L);
        long lastRewardTime = SPTools.getInstance().getLong("watch_video_task_time_mark", 0L);
        // Reports when today's stored duration exceeds 600 in the player's unit and no reward mark
        // falls on today. For example, a mark from yesterday with a duration of 601 submits.
        if (!DateUtils.isToday(lastRewardTime) && watchDuration > 10 * 60) {
            submitTask();
            // Written as soon as the request starts, not in its reply, so this check passes at
            // most once per calendar day.
            SPTools.getInstance().putLong("watch_video_task_time_mark", System.currentTimeMillis());
        }
    }

    @Override
    public void performAction(Context context) {
        TabHelper.postTabEvent("f0");
    }

    @Override
    public String getActionLabel() {
        return "去观看";
    }
}
