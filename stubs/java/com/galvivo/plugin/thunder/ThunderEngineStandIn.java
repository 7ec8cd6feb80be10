// Stand-in for the thunder download engine plug-in (not served): http(s) tasks really download with HttpURLConnection; BT, magnet, ed2k and thunder links fail as invalid links.
package com.galvivo.plugin.thunder;

import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.BaseConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ThunderEngineStandIn implements IThunderProvider {
    private static final String[] VIDEO = {"mp4", "mkv", "avi", "rmvb", "rm", "flv", "mov", "wmv", "ts", "m3u8", "3gp", "webm", "mpg", "mpeg", "m4v"};
    private static final String[] AUDIO = {"mp3", "aac", "flac", "wav", "m4a", "ogg", "ape", "wma"};

    private final List<ThunderTaskModel> tasks = new CopyOnWriteArrayList<>();
    private final List<OnThunderListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> running = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public void addListener(OnThunderListener listener) {
        listeners.add(listener);
    }

    @Override
    public long addTask(String path, String netPath, String name, String imgUrl, String dramaJson) {
        ThunderTaskModel task = getTaskByUrl(path);
        if (task == null) {
            task = newTask(path);
            if (name != null && !name.isEmpty()) task.title = name;
            task.videoPath = netPath;
            task.coverUrl = imgUrl;
            task.extraJson = dramaJson;
        }
        return start(task);
    }

    @Override
    public long startTask(String url) {
        ThunderTaskModel task = getTaskByUrl(url);
        return start(task != null ? task : newTask(url));
    }

    @Override
    public void stopTask(String taskIdOrUrl) {
        ThunderTaskModel task = find(taskIdOrUrl);
        if (task != null && running.remove(task.taskId)) {
            task.status = 0;
            task.speed = 0;
            changed(task);
        }
    }

    @Override
    public void restartTask(String taskId) {
        ThunderTaskModel task = find(taskId);
        if (task != null) start(task);
    }

    @Override
    public void refreshTask(String taskId) {
        ThunderTaskModel task = find(taskId);
        if (task != null) changed(task);
    }

    @Override
    public void stopAll() {
        for (ThunderTaskModel task : tasks) stopTask(task.taskId);
    }

    @Override
    public void deleteTasks(List<String> taskIds) {
        for (String id : taskIds) {
            ThunderTaskModel task = find(id);
            if (task == null) continue;
            running.remove(task.taskId);
            tasks.remove(task);
            new File(task.localPath).delete();
        }
    }

    @Override
    public long getTaskId(String url) {
        ThunderTaskModel task = getTaskByUrl(url);
        return task == null ? -1 : Long.parseLong(task.taskId);
    }

    @Override
    public ThunderTaskModel getTaskInfo(long taskId) {
        return find(String.valueOf(taskId));
    }

    @Override
    public ThunderTaskModel getTaskByUrl(String url) {
        for (ThunderTaskModel task : tasks) if (task.url.equals(url)) return task;
        return null;
    }

    @Override
    public ThunderTaskModel getTaskModel(String path) {
        for (ThunderTaskModel task : tasks) if (task.url.equals(path) || task.localPath.equals(path)) return task;
        return null;
    }

    @Override
    public String getTaskUrl(String localPath) {
        ThunderTaskModel task = getTaskModel(localPath);
        return task == null ? null : task.url;
    }

    @Override
    public List<ThunderTaskModel> getTaskList() {
        return new ArrayList<>(tasks);
    }

    @Override
    public List<ThunderTaskModel> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    @Override
    public List<ThunderTaskModel> getDownloadingTasks(int finishedStatus) {
        List<ThunderTaskModel> list = new ArrayList<>();
        for (ThunderTaskModel task : tasks) if (task.status != finishedStatus) list.add(task);
        return list;
    }

    @Override
    public List<ThunderTaskModel> getFinishedTasks(int finishedStatus) {
        List<ThunderTaskModel> list = new ArrayList<>();
        for (ThunderTaskModel task : tasks) if (task.status == finishedStatus) list.add(task);
        return list;
    }

    @Override
    public int getTaskCount(int status) {
        return getFinishedTasks(status).size();
    }

    @Override
    public void loadTorrent(String path) {
    }

    /** No torrent parser here: every torrent reads as holding no files. */
    @Override
    public TorrentInfo getTorrentInfo(String path) {
        TorrentInfo info = new TorrentInfo();
        info.files = info.subInfos = info.subFiles = new TorrentSubInfo[0];
        return info;
    }

    @Override
    public int[] getFileSelection(String torrent) {
        return new int[0];
    }

    @Override
    public void startTorrentTask(String torrent, int[] fileIndexes) {
        startTask(torrent);
    }

    @Override
    public boolean isVideoFile(String name) {
        return hasExtension(name, VIDEO);
    }

    @Override
    public boolean isMediaFile(String name) {
        return hasExtension(name, VIDEO) || hasExtension(name, AUDIO);
    }

    @Override
    public String getPlayUrl(String torrent, int fileIndex) {
        ThunderTaskModel task = getTaskModel(torrent);
        return task == null ? torrent : task.localPath;
    }

    @Override
    public String getBtPlayUrl(String torrentPath, int index) {
        return getPlayUrl(torrentPath, index);
    }

    @Override
    public String getLocalPlayUrl(String localPath) {
        return localPath;
    }

    @Override
    public String resolveUrl(String link) {
        return link;
    }

    @Override
    public String getUrlInfo(String url) {
        return fileName(url);
    }

    @Override
    public void clearCache() {
    }

    private ThunderTaskModel find(String idOrUrl) {
        for (ThunderTaskModel task : tasks) if (task.taskId.equals(idOrUrl) || task.url.equals(idOrUrl)) return task;
        return null;
    }

    private ThunderTaskModel newTask(String url) {
        ThunderTaskModel task = new ThunderTaskModel();
        task.taskId = String.valueOf(nextId.getAndIncrement());
        task.url = url;
        task.title = fileName(url);
        task.localPath = BaseConst.getDownloadDir() + "/" + task.taskId + "_" + task.title;
        task.taskType = url.contains("torrent") || url.startsWith("magnet") ? 2 : 1;
        tasks.add(task);
        return task;
    }

    private long start(final ThunderTaskModel task) {
        if (task.status != 2 && !running.contains(task.taskId)) {
            running.add(task.taskId);
            task.status = 1;
            task.errorCode = 0;
            changed(task);
            new Thread(() -> download(task), "thunder-" + task.taskId).start();
        }
        return Long.parseLong(task.taskId);
    }

    /** Downloads into localPath, going on from the bytes already there (Range). */
    private void download(ThunderTaskModel task) {
        String scheme = task.url.toLowerCase(Locale.US);
        if (!scheme.startsWith("http://") && !scheme.startsWith("https://")) {
            fail(task, 4);
            return;
        }
        File file = new File(task.localPath);
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            long have = file.length();
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                fail(task, code == 404 ? 4 : 1);
                return;
            }
            if (code == 200) have = 0;
            task.totalSize = have + conn.getContentLength();
            task.downloadedSize = have;
            long mark = System.currentTimeMillis(), markBytes = have;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (running.contains(task.taskId) && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - mark >= 500) {
                        task.speed = (task.downloadedSize - markBytes) * 1000 / (now - mark);
                        mark = now;
                        markBytes = task.downloadedSize;
                        changed(task);
                    }
                }
            }
            if (!running.remove(task.taskId)) return;
            task.speed = 0;
            task.totalSize = task.downloadedSize;
            task.status = 2;
            changed(task);
            for (OnThunderListener listener : listeners) listener.onTaskComplete(task.taskId);
        } catch (Exception e) {
            fail(task, 1);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void fail(ThunderTaskModel task, int errorCode) {
        running.remove(task.taskId);
        task.status = 3;
        task.speed = 0;
        task.errorCode = errorCode;
        changed(task);
    }

    private void changed(ThunderTaskModel task) {
        for (OnThunderListener listener : listeners) listener.onTaskChanged(task.taskId);
    }

    private static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "task" : name;
    }

    private static boolean hasExtension(String name, String[] extensions) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.US);
        for (String ext : extensions) if (lower.endsWith("." + ext)) return true;
        return false;
    }
}
