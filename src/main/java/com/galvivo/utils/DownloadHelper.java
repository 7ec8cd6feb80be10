/*
 * Downloads APK files into a cache subdirectory, one task per local path, and hands finished files
 * to InstallHelper. start2 resolves the URL, stores the activity and URL on the shared instance,
 * and runs download on a new thread; run downloads with those stored fields. download checks the
 * notifications map under its lock to reject duplicates, installs at once if the file already
 * exists, and otherwise registers a progress notification and calls SimpleDownloader. Progress and
 * completion go as messages to a WorkHandler, whose handleWork updates the notification and, on
 * completion, installs and drops the task.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Pair;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.net.NetHelper;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.update.UpdateEvent;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper implements SimpleDownloader.OnDownloadListener, WorkHandler.IWorkHandler, Runnable {
    /**
     * Built when the class loads, so GlobalApp.context must already be set the first time
     * DownloadHelper is touched.
     */
    private static String adDownloadDir = GlobalApp.context.getCacheDir() + "/ad_download/";

    /**
     * An entry here marks a download in progress for that local path; download's duplicate check
     * and getNotification both lock on this map so that check-then-put stays atomic.
     */
    private Map<String, ProgressNotificationHelper> notifications;
    /**
     * Incremented for each new notification, so concurrent tasks get distinct ids starting at
     * 8000.
     */
    private int notificationId = 8000;
    /**
     * Last progress fraction seen per path, used by onProgress to send only whole-percent changes.
     */
    private Map<String, Float> progressMap;
    /**
     * Overwritten by every start2 call and read by run, showToast and handleWork, so the latest
     * caller's activity is used for all tasks.
     */
    private Activity activity;
    private String url;
    private WorkHandler handler;

    DownloadHelper() {
        notifications = Collections.synchronizedMap(new HashMap<String, ProgressNotificationHelper>());
        progressMap = Collections.synchronizedMap(new HashMap<String, Float>());
        handler = new WorkHandler(this);
    }

    public static DownloadHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns immediately; the thread gets the activity and resolved URL as locals, so later
     * changes to the fields do not affect it.
     */
    public void start2(final Activity activity, String url) {
        final String resolvedUrl = NetHelper.resolveUrl(url);
        this.activity = activity;
        this.url = resolvedUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(activity, resolvedUrl);
            }
        }).start();
    }

    /**
     * Uses the stored fields, so start2 must have run first or activity is null.
     */
    @Override
    public void run() {
        download(activity, url);
    }

    private void download(Activity activity, String url) {
        // The path comes from the URL's MD5, so repeated requests for one URL land on the same
        // key.
        String path = getLocalPath(url);
        try {
            synchronized (notifications) {
                if (notifications.get(path) != null) {
                    showToast("任务已存在！");
                    return;
                } else if (FileUtil.fileExists(path)) {
                    InstallHelper.install(activity, path);
                    return;
                }
                // Registering the notification inside the lock claims the path before another
                // thread can pass the duplicate check.
                getNotification(path);
            }
            showToast("开始下载");
            // Only a return value of 1 counts as success; anything else is thrown and handled by
            // the catch. Message 1 carries the path in both pair slots: first to find the
            // notification, second as the file to install.
            if (SimpleDownloader.getInstance(GlobalApp.context).download(url, path, this) == 1) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = new Pair<>(path, path);
                handler.sendMessage(message);
                return;
            } else throw new RuntimeException("下载失败");
        } catch (Exception e) {
            // On any failure the partial file and the map entry are removed, so the same URL can
            // be retried.
            handler.sendEmptyMessage(-1);
            FileUtils.deleteFile(new File(path));
            notifications.remove(path);
        }
    }

    /**
     * Posts to the UI thread because download runs on a worker thread; uses the stored activity,
     * not download's argument.
     */
    private void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonToast.show(message);
            }
        });
    }

    /**
     * Code 1 is completion (event type 5 with the file path), code 2 is progress (event type 1
     * with the fraction), and any other code, such as the -1 from download, shows a failure toast.
     */
    @Override
    public void handleWork(Message msg) {
        UpdateEvent event = new UpdateEvent();
        switch (msg.what) {
            case 1: {
                Pair<String, String> model = (Pair<String, String>) msg.obj;
                event.type = 5;
                event.payload = model.second;
                InstallHelper.install(activity, model.second);
                // getNotification creates a notification if the entry is missing, so this call
                // never gets null.
                getNotification(model.first).onUpdate(event);
                // Removing the entry ends the task and lets the same URL be downloaded again.
                notifications.remove(model.first);
                break;
            }
            case 2: {
                event.type = 1;
                Pair<String, Float> model = (Pair<String, Float>) msg.obj;
                event.payload = model.second;
                getNotification(model.first).onUpdate(event);
                break;
            }
            default: {
                CommonToast.show("下载失败");
            }
        }
    }

    /**
     * Creates, builds and registers the notification only on first request for a path; later calls
     * return the stored one.
     */
    private ProgressNotificationHelper getNotification(String localPath) {
        synchronized (notifications) {
            if (notifications.get(localPath) == null) {
                ProgressNotificationHelper notification = ProgressNotificationHelper.create(notificationId++);
                notification.setTitle("正在下载文件……");
                notification.setContent(GlobalApp.context.getString(com.galvivo.base.R.string.k) + localPath);
                notification.setDetail(GlobalApp.context.getString(com.galvivo.base.R.string.i));
                notification.setSubtitle(GlobalApp.context.getString(com.galvivo.base.R.string.j));
                notification.buildNotification();
                notifications.put(localPath, notification);
            }
            return notifications.get(localPath);
        }
    }

    @Override
    public void onProgress(String path, long current, long total) {
        // Float division, so a total of 0 yields infinity or NaN instead of throwing.
        float progress = (float) current / total;
        Pair<String, Float> model = new Pair<>(path, progress);

        // The first report seeds the map with itself, so its percentage compares equal.
        if (progressMap.get(path) == null) {
            progressMap.put(path, progress);
        }

        int p = (int) (progress * 100), op = (int) (progressMap.get(path) * 100);

        // Example: fractions 0.123 then 0.127 both give 12, so the second is not sent; 0.131 gives
        // 13 and is sent. Reports at 0 and 100 are always sent.
        if (p != op || p == 100 || p == 0) {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = model;
            handler.sendMessage(message);
        }
        // Stored after the comparison so the next call compares against this report.
        progressMap.put(path, progress);
    }

    @Override
    public boolean onFinish(String path, boolean success) {
        // A finished download is installed once, by message 1 on the handler's thread.
        return success;
    }

    /**
     * Initialized on the first getInstance call, giving one lazily created shared instance.
     */
    public static class SingletonHolder {
        public static DownloadHelper instance = new DownloadHelper();
    }

    /**
     * Example: any URL maps to adDownloadDir plus the 32-character MD5 hex of the URL plus ".apk";
     * the directory is created if absent.
     */
    public static String getLocalPath(String url) {
        if (!new File(adDownloadDir).exists()) {
            FileUtils.createDir(adDownloadDir);
        }
        return adDownloadDir + Md5Utils.md5(url) + ".apk";
    }
}
