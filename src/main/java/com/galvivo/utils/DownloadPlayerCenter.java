/*
 * Routes play, download, download-page and detection requests either to the Thunder dialogs and
 * fragment or to the Aria downloader and built-in player, choosing by SPConst.useThunder each time
 * it is called. It also schedules a one-off restart of unfinished tasks through the
 * IThunderProvider component.
 */
package com.galvivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.views.DialogDownloadDetector;
import com.galvivo.views.DialogThunderDetector;

import java.util.List;

/**
 * 统一入口：下载/播放/迅雷探测
 */
public class DownloadPlayerCenter {

    /**
     * 统一播放+下载入口
     * @param context 上下文
     * @param isDownload 是否为下载
     * @param url 播放/下载地址
     * @param title 标题
     */
    public static void startPlayback(Context context, boolean isDownload, String url, String title) {
        if (isDownload) {
            if (SPConst.useThunder) {
                // The URL is passed as both of the first two arguments and the title third, with
                // the last two left null.
                new DialogThunderDetector(context).showDialog().parseAndDownload(url, url, title, null, null);
            } else {
                ActivityDownloadAria.Companion.startWithUrl(context, url);
            }
        } else {
            if (SPConst.useThunder) {
                new DialogThunderDetector(context).showDialog().parseAndPlay(url);
            } else {
                ActivityHorizontalPlayer.launch(context, url, title);
            }
        }
    }

    /**
     * 统一进入下载页
     */
    public static void openDownloadPage(Context context) {
        if (SPConst.useThunder) {
            FragmentThunder.launch(context);
        } else {
            ActivityDownloadAria.Companion.start(context);
        }
    }

    /**
     * 迅雷任务刷新策略
     * 网络可用时延迟 1s 调用一次；批量刷新发给 IThunderProvider
     */
    public static void scheduleThunderRefresh() {
        // Network state is checked only once at call time; when offline nothing is scheduled and
        // there is no retry.
        if (NetworkUtils.isNetworkAvailable(GlobalApp.getContext())) {
            ThreadPools.getInstance().runDelayed(() -> resumeUnfinishedThunderTasks(), 1000);
        }
    }

    /**
     * Does nothing when no provider is registered; otherwise restarts every task whose status is
     * not 2.
     */
    private static void resumeUnfinishedThunderTasks() {
        IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (provider != null) {
            List<ThunderTaskModel> models = provider.getTaskList();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getStatus() != 2) {
                    provider.restartTask(models.get(i).getTaskId());
                }
            }
        }
    }

    /**
     * 统一下载探测入口
     */
    public static void showDownloadDetector(Context context, DramaBean drama, DramaVideosBean videosBean, String url) {
        // A null or empty URL returns before any dialog or tracking.
        if (TextUtils.isEmpty(url)) return;
        if (SPConst.useThunder) {
            new DialogThunderDetector(context).showDialog().detect(drama, videosBean, url);
        } else {
            new DialogDownloadDetector(context).detectDownloadUrl(drama, url).show();
        }
        // Tracking runs after either branch and calls getName, so drama must not be null here.
        StatisticsHelper.instance.trackDownload("电影下载", drama.getName());
    }
}
