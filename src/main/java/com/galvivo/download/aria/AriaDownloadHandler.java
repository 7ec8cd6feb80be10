/*
 * Wraps an Aria DownloadReceiver in a lazily created singleton that starts, pauses, resumes,
 * retries and cancels downloads, and fans Aria's task callbacks out to registered
 * OnTaskChangedListeners. Each control method classifies a task by its URL through getTaskType and
 * sends the command through an FTP, M3U8 or plain loader; M3U8 tasks also get the shared merge
 * option. Aria delivers events to the annotated on* methods, which tag the task with an
 * AriaTaskStatus and pass it to every listener in registration order. getInstance runs init, which
 * must happen before any other call.
 */
package com.galvivo.download.aria;

import com.arialyy.annotations.Download;
import com.arialyy.annotations.M3U8;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.util.ALog;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AriaDownloadHandler {

    private static AriaDownloadHandler instance;

    public static AriaDownloadHandler getInstance(){
        if (instance == null){
            instance = new AriaDownloadHandler();
        }
        // init runs on every call, not only the first, so each getInstance re-registers the
        // receiver and replaces m3u8Option with a fresh object.
        instance.init();

        return instance;
    }

    private String tag = "AriaDownloadHandler";
    private DownloadReceiver receiver;
    private M3U8VodOption m3u8Option;
    /**
     * Holds the URL of the most recent startDownload call.
     */
    private String url;

    /**
     * Aria.download(this) binds the receiver to this object, so Aria routes task events to the
     * annotated methods once register() is called. The M3U8 option merges downloaded segments into
     * one file and uses the default conversion.
     */
    public void init() {
        //注册ARIA
        receiver = Aria.download(this);
        receiver.register();
        m3u8Option = new M3U8VodOption();
        m3u8Option.merge(true);
        m3u8Option.setUseDefConvert(true);
    }



    /**
     * 开始下载
     *
     * @param url      下载地址
     * @param fileName 文件名
     */
    public void startDownload(String url, String fileName, String offlineName) {
        this.url = url;
        try {
            // Aria keys tasks by URL: a completed task is left alone, a known unfinished task is
            // resumed, and only an unknown URL creates a new task.
            DownloadEntity entity = receiver.getFirstDownloadEntity(url);
            if (entity != null && entity.isComplete()) {
                return;
            }
            // An entity whose id is -1 counts as having no task yet, so it falls through to
            // creation.
            if (entity != null && entity.getId() != -1) {
                resume2(entity.getId());
            } else {
                // This prefix check lowercases the URL, as getTaskType does.
                if (url.toLowerCase().startsWith("ftp")) {
                    // FTP files land flat in the download dir. For example, fileName ep1 with an
                    // mp4 URL gives dir/ep1_(md5 of url).mp4, so two URLs with the same fileName
                    // get different names.
                    long taskId = receiver.loadFtp(url)
                            .setFilePath(BaseConst.getDownloadDir() + "/" + fileName + "_" +
                                    Md5Utils.md5(url) + "." + FileUtils.getExtension(url))
                            .resetState()
                            .ignoreCheckPermissions()
                            .setExtendField(offlineName)
                            .create();
                    // create() already starts the task; it is then saved.
                    receiver.load(taskId).ignoreCheckPermissions().save();
                } else {
                    // The match ignores case, so a URL ending in .M3U8 takes this branch. A URL
                    // with a query after m3u8, such as a.m3u8?x=1, does not end with m3u8 and goes
                    // to the plain branch.
                    if (url.toLowerCase().endsWith("m3u8")) {
                        // Each fileName gets its own folder, and the merged output inside it is
                        // named after the md5 of the URL with a .ts extension.
                        FileUtils.createDir(BaseConst.getDownloadDir() + "/" + fileName + "/");
                        long taskId = receiver.load(url)
                                .m3u8VodOption(m3u8Option)
                                .setFilePath(BaseConst.getDownloadDir() + "/" + fileName + "/" + Md5Utils.md5(url) + ".ts")
                                .setExtendField(offlineName)
                                .ignoreCheckPermissions()
                                .create();
                    } else {
                        // Plain downloads use the same flat naming as FTP, with the extension
                        // taken from the URL.
                        long taskId = receiver.load(url)
                                .setFilePath(BaseConst.getDownloadDir() + "/" + fileName + "_" + Md5Utils.md5(url) + "." + FileUtils.getExtension(url))
                                .resetState()
                                .setExtendField(offlineName)
                                .ignoreCheckPermissions()
                                .create();
                        receiver.load(taskId).ignoreCheckPermissions().save();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that no task was created.
            e.printStackTrace();
        }

    }

    public DownloadEntity findEntity(String url) {
        return receiver.getFirstDownloadEntity(url);
    }

    /**
     * Counts completed tasks; a null list from Aria counts as 0.
     */
    public int getCompleteCount() {
        List<DownloadEntity> notCompleteTask = receiver.getAllCompleteTask();
        return notCompleteTask == null ? 0 : notCompleteTask.size();
    }

    /**
     * 暂停/恢复下载
     */
    public void resume2(long id) {
        // Dispatches by type so FTP tasks go through loadFtp and M3U8 tasks keep the merge option;
        // retry, stop2 and cancel2 follow the same three-way pattern.
        switch (getTaskType(id)) {
            case 1:
                receiver.load(id)
                        .m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions()
                        .resume(true);
                break;
            case 2:
                receiver.loadFtp(id)
                        .ignoreCheckPermissions()
                        .resume(true);
                break;
            default:
                receiver.load(id)
                        .ignoreCheckPermissions()
                        .resume(true);
                break;
        }
    }

    /**
     * Re-attempts the task through the loader that matches its URL type.
     */
    public void retry(long id) {
        switch (getTaskType(id)) {
            case 1:
                receiver.load(id)
                        .m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions()
                        .reTry();
                break;
            case 2:
                receiver.loadFtp(id)
                        .ignoreCheckPermissions()
                        .reTry();
                break;
            default:
                receiver.load(id)
                        .ignoreCheckPermissions()
                        .reTry();
                break;
        }
    }

    /**
     * Stops the task through the loader for its type; resume2 can continue it later by the same
     * id.
     */
    public void stop2(long id) {
        switch (getTaskType(id)) {
            case 1:
                receiver.load(id)
                        .m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions()
                        .stop();
                break;
            case 2:
                receiver.loadFtp(id)
                        .ignoreCheckPermissions()
                        .stop();
                break;
            default:
                receiver.load(id)
                        .ignoreCheckPermissions()
                        .stop();
                break;
        }
    }

    /**
     * Cancels the task through the loader that matches its URL type.
     */
    public void cancel2(long id) {
        switch (getTaskType(id)) {
            case 1:
                receiver.load(id)
                        .m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions()
                        .cancel();
                break;
            case 2:
                receiver.loadFtp(id)
                        .ignoreCheckPermissions()
                        .cancel();
                break;
            default:
                receiver.load(id)
                        .ignoreCheckPermissions()
                        .cancel();
                break;
        }
    }

    public void resumeAll() {
        receiver.resumeAllTask();
    }

    // 2: ftp, 1: m3u8, 0: other (http)
    private int getTaskType(long id) {
        DownloadEntity entity = receiver.load(id).getEntity();
        if (entity.getUrl().toLowerCase().startsWith("ftp")) {
            return 2;
        } else if (entity.getUrl().toLowerCase().endsWith("m3u8")) {
            return 1;
        }
        return 0;
    }

    /**
     * Page arguments are passed straight to Aria's paged query.
     */
    public List<DownloadEntity> getCompleteTasksPaged(int page, int size) {
        return receiver.getAllCompleteTask(page, size);
    }

    public List<DownloadEntity> getAllCompleteTasks() {
        return receiver.getAllCompleteTask();
    }

    public List<DownloadEntity> getNotCompleteTasksPaged(int page, int size) {
        return receiver.getAllNotCompleteTask(page, size);
    }

    public List<DownloadEntity> getNotCompleteTasks() {
        return receiver.getAllNotCompleteTask();
    }

    /**
     * Returns the tasks Aria currently reports as running.
     */
    public List<DownloadEntity> getRunningTasks() {
        return receiver.getDRunningTask();
    }

    /**
     * Listeners are notified in the order they were added; duplicates are allowed, and each entry
     * is called once.
     */
    private List<OnTaskChangedListener> listeners = new ArrayList<>();

    /**
     * Each dispatch helper fixes one AriaTaskStatus, and the matching annotated method applies it
     * to every listener through forEachListener.
     */
    private static void dispatchWait(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onWait, task);
    }

    /**
     * The download listener proxy calls these methods by name, so renaming or removing one breaks
     * that forwarding.
     */
    @Download.onWait
    void onWait(DownloadTask task) {
        forEachListener(l -> dispatchWait(task, l));
    }

    private static void dispatchPre(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onPre, task);
    }

    @Download.onPre
    protected void onPre(DownloadTask task) {
        forEachListener(l -> dispatchPre(task, l));
    }

    private static void dispatchTaskStart(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskStart, task);
    }

    @Download.onTaskStart
    void onTaskStart(DownloadTask task) {
        forEachListener(l -> dispatchTaskStart(task, l));
    }

    private static void dispatchTaskRunning(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskRunning, task);
    }

    @Download.onTaskRunning
    protected void onTaskRunning(DownloadTask task) {
        forEachListener(l -> dispatchTaskRunning(task, l));
    }

    private static void dispatchTaskResume(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskResume, task);
    }

    @Download.onTaskResume
    void onTaskResume(DownloadTask task) {
        forEachListener(l -> dispatchTaskResume(task, l));
    }

    private static void dispatchTaskStop(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskStop, task);
    }

    @Download.onTaskStop
    void onTaskStop(DownloadTask task) {
        forEachListener(l -> dispatchTaskStop(task, l));
    }

    private static void dispatchTaskCancel(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskCancel, task);
    }

    @Download.onTaskCancel
    void onTaskCancel(DownloadTask task) {
        forEachListener(l -> dispatchTaskCancel(task, l));
    }

    private static void dispatchTaskFail(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskFail, task);
    }

    @Download.onTaskFail
    void onTaskFail(DownloadTask task) {
        forEachListener(l -> dispatchTaskFail(task, l));
    }

    private static void dispatchTaskComplete(DownloadTask task, OnTaskChangedListener listener) {
        listener.onTaskChanged(AriaTaskStatus.onTaskComplete, task);
    }

    @Download.onTaskComplete
    void onTaskComplete(DownloadTask task) {
        forEachListener(l -> dispatchTaskComplete(task, l));
    }

    @M3U8.onPeerComplete
    void onPeerComplete(String m3u8Url, String peerName, int peerIndex) {

    }

    @M3U8.onPeerStart
    void onPeerStart(String m3u8Url, String peerName, int peerIndex) {
        // Segment start and fail are only logged; listeners are not told about individual
        // segments.
        ALog.d(tag, "peer start, path: " + peerName + ", index: " + peerIndex);
    }

    @M3U8.onPeerFail
    void onPeerFail(String m3u8Url, String peerName, int peerIndex) {
        ALog.d(tag, "peer fail, path: " + peerName + ", index: " + peerIndex);
    }

    /**
     * Iterates by index and reads the size on each step, so a listener added during dispatch is
     * called in the same pass.
     */
    private void forEachListener(Consumer consumer) {
        for (int i = 0; i < listeners.size(); i++) {
            consumer.accept(listeners.get(i));
        }
    }

    /**
     * Stops Aria delivering events to this object; a later getInstance registers again through
     * init.
     */
    public void unregister(){
        receiver.unRegister();
    }

    public void addListener(OnTaskChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the first matching entry only, so a listener added twice stays registered once.
     */
    public void removeListener(OnTaskChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Has one value per Aria task callback, so listeners can tell which event fired.
     */
    public static enum AriaTaskStatus {
        onWait,
        onPre,
        onTaskStart,
        onTaskRunning,
        onTaskResume,
        onTaskStop,
        onTaskCancel,
        onTaskFail,
        onTaskComplete
    }

    /**
     * Callback that forEachListener uses to apply one dispatch to each listener.
     */
    public static interface Consumer {
        void accept(OnTaskChangedListener listener);
    }

    /**
     * Receives every task event together with its status.
     */
    public static interface OnTaskChangedListener {
        void onTaskChanged(AriaTaskStatus status, DownloadTask task);
    }
}
