/*
 * Base for daily reward tasks: each subclass binds to one server task by key, counts local
 * completions per day in a preferences record, and decides in checkProgress when to report the
 * task to the server. At construction the matching task is taken from TaskHelper's fetched list,
 * so executors must be built after that list arrives. completeTask updates the day counter and
 * saves it before checkProgress runs. Once the server accepts a submission, submitTask marks the
 * record done, refreshes the user and posts a TaskEvent.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.galvivo.event.TaskEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public abstract class AbsTaskExecutor {

    /**
     * The list TaskHelper held when this executor was built; it is only read in the constructor.
     */
    private final List<RespTask> tasks;
    /**
     * Stays null when no fetched task has this executor's key; if several match, the last one in
     * the list wins.
     */
    protected RespTask           task;

    public AbsTaskExecutor() {
        TaskHelper.TaskType taskType = getTaskType();
        tasks = TaskHelper.getInstance().getTasks();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                if (TextUtils.equals(tasks.get(i).getTkey(), taskType.key)) {
                    task = tasks.get(i);
                }
            }
        }
    }

    protected abstract TaskHelper.TaskType getTaskType();

    public void performAction(Context context) {
    }

    public void completeTask() {
        if (task == null) {
            DebugLog.e("AbsTaskExecutor", "未加载到任务列表");
            return;
        }
        TaskConfigData taskData = loadConfig();
        // Increments only while the stored stamp falls on today. For example, a fresh record from
        // loadConfig has count 0 and a stamp of now, so the day's first call yields 1, and the
        // first call after midnight resets to 1 instead of adding.
        if (DateUtils.isToday(taskData.timeStamp)) {
            // 可以累加
            taskData.todayCount++;
        } else {
            // 跨天了
            taskData.todayCount = 1;
        }
        // Refreshed on every call, so the next day's first call sees a past date and resets.
        taskData.timeStamp = System.currentTimeMillis();

        saveConfig(taskData);

        // Runs after saveConfig, so the subclass's own loadConfig reads the updated count.
        checkProgress();
    }

    abstract void checkProgress();

    protected void saveConfig(TaskConfigData config) {
        // One preferences entry per task key, stored under "task_" plus that key.
        PreferencesUtils.putObject(GlobalApp.appContext, "task_" + task.getTkey(), config, null);
    }

    protected TaskConfigData loadConfig() {
        TaskConfigData taskData = PreferencesUtils.getObject(GlobalApp.appContext, "task_" + task.getTkey(), TaskConfigData.class, null);
        // A missing entry is created with count 0 and saved at once, so later loads see the same
        // record; task must be non-null here.
        if (taskData == null) {
            // 初始化一份
            taskData = new TaskConfigData();
            taskData.taskId = task.getId();
            taskData.taskKey = task.getTkey();
            taskData.timeStamp = System.currentTimeMillis();
            taskData.todayCount = 0;
            saveConfig(taskData);
        }
        return taskData;
    }

    public class TaskConfigData implements Serializable {
        @SerializedName("taskId")
        public int     taskId;
        @SerializedName("taskKey")
        public String  taskKey;
        @SerializedName("timeStamp")
        public long    timeStamp;
        @SerializedName("todayCount")
        public int     todayCount;
        /**
         * Set only by a successful submitTask; completeTask never clears it, so it stays true
         * across days.
         */
        @SerializedName("hasDown")
        public boolean hasDown;
    }

    public String getActionLabel() {
        return null;
    }

    /**
     * Uses task.getId(), so task must be non-null; when called through checkProgress,
     * completeTask's guard has already ensured this.
     */
    public void submitTask() {
        BirdApiService.getDataApi()
                .submitTaskRecord(task.getId())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> outBaseResult) {
                        CommonToast.showToast("完成任务：" + task.getName() + "，+" + task.getReward() + "金币");
                        // Reloads instead of reusing an earlier record, so counts saved while the
                        // request was in flight are kept.
                        TaskConfigData taskData = loadConfig();
                        taskData.hasDown = true;
                        saveConfig(taskData);
                        // The reward is on the server: the user (coin balance) is read again first.
                        UserProvider.getInstance().updateUserInfo(new OnHttpListener<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                EventBus.getDefault().post(new TaskEvent());
                            }
                        });
                    }
                });
    }
}
