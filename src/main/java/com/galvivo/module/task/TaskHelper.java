/*
 * Process-wide registry of daily task executors. fetchTaskList loads the server's task list, sums
 * the rewards of open daily tasks, and then builds one executor per TaskType key. Executor
 * constructors read the list back through getTasks, so registration depends on that order. Callers
 * route by key: executeAction and getActionLabel for the task list's buttons, and executeTask when
 * the user does something that counts. Unknown keys and calls before the first fetch do nothing or
 * return null.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class TaskHelper {

    /**
     * Keyed by TaskType.key; each registration overwrites the previous executor for its key.
     */
    private Map<String, AbsTaskExecutor> executors = new HashMap<>();
    /**
     * Null before the first successful fetch; each later fetch replaces it wholesale.
     */
    List<RespTask>               tasks;
    private float rewardSum;

    private static TaskHelper instance;

    /**
     * Created on the first call and reused for the rest of the process.
     */
    public static TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    /**
     * Creates fresh executors each time, so each one re-resolves its task against the current
     * list. Executors for keys the server did not send keep a null task, and their completeTask
     * only logs.
     */
    public void registerExecutors() {
        AbsTaskExecutor executor = new ExecutorOfShare();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfComment();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfClickAdv();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfWatchVideo();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfCommentLike();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfWatchLive();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfCommentLive();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfChangeNick();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfChangeAvatar();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfFeedback();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfWatchVip();
        executors.put(executor.getTaskType().key, executor);

        executor = new ExecutorOfMovieCast();
        executors.put(executor.getTaskType().key, executor);
    }

    public void executeAction(Context context, String key) {
        if (executors.get(key) != null) {
            executors.get(key).performAction(context);
        }
    }

    public String getActionLabel(String key) {
        if (executors.get(key) != null) {
            return executors.get(key).getActionLabel();
        }
        return null;
    }

    /**
     * Does nothing for types without a registered executor, for example before the first fetch
     * completes.
     */
    public void executeTask(TaskType taskType) {
        AbsTaskExecutor executor = executors.get(taskType.key);

        if (executor != null)
            executor.completeTask();
    }

    public void fetchTaskList() {
        DebugLog.e("refreshTaskList", "更新任务列表");
        BirdApiService.getDataApi()
                .getDailyTasks()
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<List<RespTask>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<RespTask>> outBaseResult) throws Throwable {
                        // Assigned before registerExecutors, because each executor constructor
                        // reads this field through getTasks.
                        tasks = outBaseResult.getData();
                        updateRewards(tasks);
                        registerExecutors();
                    }
                });
    }

    public void updateRewards(List<RespTask> tasks) {
        // Reset first, so a null list leaves a sum of 0.
        rewardSum = 0;
        if (this.tasks == null) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            // Only type 0 with status 1 counts. For example, tasks given as (type, status, reward)
            // of (0,1,10), (0,0,20) and (1,1,5) sum to 10.
            if (tasks.get(i).getType() == 0 && tasks.get(i).getStatus() == 1) {
                rewardSum += tasks.get(i).getReward();
            }
        }
    }

    public float getRewardSum() {
        return rewardSum;
    }

    /**
     * Keys match the server's tkey values and also name each executor's preferences entry as
     * "task_" plus the key.
     */
    public enum TaskType {
        CLICK_ADV("click_adv"),
        WATCH_VIDEO("watch_video"),
        COMMENT_LIKE("comment_like"),
        COMMENT("comment"),
        MOVIE_CAST("movie_cast"),
        SHARE("share"),
        WATCH_LIVE("watch_live"),
        COMMENT_LIVE("comment_live"),
        CHANGE_NICK("change_nick"),
        CHANGE_AVATAR("change_avatar"),
        FEEDBACK("feedback"),
        WATCH_VIP("watch_vip");
        public String key;

        TaskType(String key) {
            this.key = key;
        }
    }

    public List<RespTask> getTasks() {
        return tasks;
    }

    /**
     * Categories 0 and 1 get their own labels; any other value, including negatives, gets a shared
     * fallback label.
     */
    public static String getCategoryName(int category) {
        switch (category) {
            case 0:
                return "每日任务";
            case 1:
                return "新手任务";
            default:
                return "其他任务";
        }
    }
}
