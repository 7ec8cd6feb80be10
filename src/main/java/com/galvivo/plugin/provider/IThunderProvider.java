package com.galvivo.plugin.provider;

import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;

import java.util.List;

/**
 * The thunder (BT, magnet, ed2k, http) download engine plug-in, reached through
 * ComponentManager.getProvider(IThunderProvider.class). Task ids are the engine's long ids;
 * stopTask takes a task id or a task url.
 */
public interface IThunderProvider {
    void addListener(OnThunderListener listener);

    /** Adds a task for path (url or local torrent) and starts it; returns its id. */
    long addTask(String path, String netPath, String name, String imgUrl, String dramaJson);

    /** Starts (or restarts) the task for url, adding it when there is none; returns its id. */
    long startTask(String url);

    void stopTask(String taskIdOrUrl);

    void restartTask(String taskId);

    void refreshTask(String taskId);

    void stopAll();

    void deleteTasks(List<String> taskIds);

    /** -1 when no task has this url. */
    long getTaskId(String url);

    ThunderTaskModel getTaskInfo(long taskId);

    ThunderTaskModel getTaskByUrl(String url);

    /** The task whose url or local path is path. */
    ThunderTaskModel getTaskModel(String path);

    /** The url of the task whose local path is localPath. */
    String getTaskUrl(String localPath);

    List<ThunderTaskModel> getTaskList();

    List<ThunderTaskModel> getAllTasks();

    List<ThunderTaskModel> getDownloadingTasks(int taskType);

    List<ThunderTaskModel> getFinishedTasks(int taskType);

    int getTaskCount(int status);

    void loadTorrent(String path);

    TorrentInfo getTorrentInfo(String path);

    int[] getFileSelection(String torrent);

    void startTorrentTask(String torrent, int[] fileIndexes);

    boolean isVideoFile(String name);

    boolean isMediaFile(String name);

    String getPlayUrl(String torrent, int fileIndex);

    String getBtPlayUrl(String torrentPath, int index);

    String getLocalPlayUrl(String localPath);

    String resolveUrl(String link);

    String getUrlInfo(String url);

    void clearCache();
}
