/*
 * Turns a video source URL into a playable address and reports through OnParserListener. parse
 * classifies the URL with getUrlType and maps it with resolveUrl. Direct cases succeed at once.
 * Magnet, http torrent and thunder links, and downloadable normal links, start a download task
 * through the IThunderProvider plugin. checkThunderTask, checkBtTask and checkNormalTask then poll
 * once a second via scheduleCheck and handleMessage until the download passes minDownloadSize or
 * the retry budget runs out. resetState clears the listener and pending messages, which ends any
 * loop; release also stops the task.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.db.service.DownloadService;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigDownloadBt;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用视频解析，返回播放地址
 */
public class CommonVideoParser extends Handler {

    // 已下载量超过该值才返回播放地址
    public static long minDownloadSize = 10 << 20;
    /**
     * Message codes for the three polling loops; scheduleCheck keeps at most one of each pending.
     */
    public final int MSG_THUNDER_CHECK = 1000;
    public final int MSG_BT_CHECK = 1001;
    public final int MSG_NORMAL_CHECK = 1002;
    /**
     * Poll budgets reloaded from the config by resetState. thunderRetries counts checkThunderTask
     * calls, and downloadRetries is shared by checkBtTask and checkNormalTask.
     */
    private int thunderRetries;
    private int downloadRetries;
    /**
     * When true, a finished torrent is downloaded and played through checkBtTask; when false, it
     * goes to the P2P provider via resolveUrl.
     */
    private boolean playDirectly = true;
    private String logTag = "CommonVideoParser";
    private IThunderProvider thunderProvider;
    private OnParserListener listener;
    /**
     * Local torrent file path taken from the thunder task; it is the input to checkBtTask.
     */
    private String localPath;
    private long taskId;
    private String sourceUrl;
    /**
     * Last address handed to a download task by checkBtTask or checkNormalTask. resetState leaves
     * it in place, so it outlives the parse.
     */
    private String playUrl;
    /**
     * Id of a task this parser started for localPath or resolvedUrl; -1 when there is none.
     */
    private long localTaskId = -1;
    private ConfigDownloadBt btConfig = ConfigDownloadBt.getInstance();
    private ConfigDownloadBt downloadConfig = ConfigDownloadBt.getInstance();
    /**
     * Output of resolveUrl for the current source; checkNormalTask downloads this address.
     */
    private String resolvedUrl;

    public static CommonVideoParser newInstance() {
        return new CommonVideoParser();
    }

    /**
     * Looks up the thunder plugin once. The no-argument Handler constructor binds to the calling
     * thread's Looper, so construct this on a thread that has one.
     */
    public CommonVideoParser() {
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    /**
     * Reloads the poll budgets and playback mode from the config, drops the listener and removes
     * pending checks, which stops any running loop. minDownloadSize is static, so this also
     * changes it for every instance. Until the first reset it is 10 << 20, which is 10485760; a
     * 2048 KB setting makes it 2097152.
     */
    private void resetState() {
        localPath = null;
        localTaskId = -1;
        playDirectly = btConfig.isPlayDirectly();
        thunderRetries = btConfig.getParseRetries();
        downloadRetries = btConfig.getDownloadRetries();
        minDownloadSize = btConfig.getMinSizeKb() * 1024;
        listener = null;
        removeMessages(MSG_BT_CHECK);
        removeMessages(MSG_THUNDER_CHECK);
        removeMessages(MSG_NORMAL_CHECK);
    }

    /**
     * With parsing off, the raw url succeeds at once and no state is touched.
     */
    public void parse(boolean playable, String url, OnParserListener parserListener) {
        // 未开启解析时直接播放
        if (!SPConst.parseEnabled) {
            parserListener.onParseSuccess(url);
            return;
        }

        // Resetting first cancels checks left from an earlier parse before the new listener is
        // stored.
        resetState();
        sourceUrl = url;
        listener = parserListener;
        int type = getUrlType(sourceUrl);
        resolvedUrl = resolveUrl(type, sourceUrl);
        // 磁力、http种子、迅雷链接先经下载任务解析
        if (type == 7 || type == 6 || type == 3) {
            // Only onParseStart sees resolvedUrl here; the thunder task itself is keyed by
            // sourceUrl.
            listener.onParseStart(resolvedUrl);
            checkThunderTask();
        } else {
            // Succeeds without downloading when the caller says playable, downloading is disabled
            // in the config, the type is 0, or the url contains m3u8; any other link is downloaded
            // first.
            if (playable || !downloadConfig.isDownloadEnabled() || type == 0 || url.contains("m3u8")) {
                listener.onParseSuccess(resolvedUrl);
            } else {
                listener.onParseStart(resolvedUrl);
                checkNormalTask();
            }
        }
    }

    /**
     * 返回播放地址
     */
    private String resolveUrl(int urlType, String url) {
        try {
            IP2pProvider p2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
            // Types 0, 2, 4 and 7 return url unchanged and type 1 asks NetHelper for a direct
            // address. Types 5 and 6 ask the P2P plugin and keep url when the plugin is absent.
            // Any exception yields an empty string.
            switch (urlType) {
                case 0:
                    break;
                case 1:
                    String direct_url = NetHelper.getDirectUrl(url);
                    return direct_url;
                case 3:
                    // Thunder links strip the scheme, Base64-decode, then drop the first two and
                    // last two characters of the decoded text. Decoded text shorter than four
                    // characters throws, and the catch returns an empty string.
                    String urlPath = url.replace("thunder://", "");

                    String originUrl = new String(Base64.decode(urlPath, 0));

                    return originUrl.substring(2, originUrl.length() - 2);

                case 5:
                case 6:
                    if (null != p2pProvider) {
                        return p2pProvider.getTorrentPlayUrl(url);
                    }
                    break;
                case 7:
                    return url;
                case 8:
                    // Decoding runs for every cvod link, so a malformed payload also lands in the
                    // catch. The http test is on the original url, not the decoded one. Without
                    // the P2P plugin the switch ends and url is returned as is.
                    String urlStr = decodeCvodUrl(url);
                    if (!url.startsWith("http")) {
                        if (p2pProvider != null) {
                            DLog.log("播放方式:BT url=" + urlStr);
                            //用BT下载播放
                            return p2pProvider.getCvodPlayUrl(urlStr);
                        }
                    } else {
                        return url;
                    }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return url;
    }

    /**
     * Maps cvod links to their decoded address and returns any url containing torrent unchanged;
     * empty or other input gives null. Unlike in resolveUrl, a decode failure is thrown to the
     * caller.
     */
    public static String toPlayableUrl(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        if (url.startsWith("cvod")) {
            String urlStr = decodeCvodUrl(url);
            return urlStr;
        } else if (url.contains("torrent")) {
            return url;
        }
        return null;
    }

    /**
     * 解码编码后的cvod
     */
    private static String decodeCvodUrl(String url) {
        String urlContent = url.replace("cvod://", "");
        String tempStr = new String(Base64.decode(urlContent, 0));
        String[] urlParts = tempStr.split("\\|\\|");
        String urlStr = tempStr;
        // The decoded text may hold fields split by ||. With a separator the second field is the
        // path, and a first field equal to 1 appends &priv=1; for example, 1||/v?id=9 becomes
        // /v?id=9&priv=1 before the configured domain is prefixed. Integer.parseInt throws on a
        // non-numeric first field.
        boolean isPriv = (urlParts.length > 1 && Integer.parseInt(urlParts[0]) == 1);
        if (urlParts.length > 1) {
            urlStr = urlParts[1] + (isPriv ? ("&priv=1") : "");
        }

        return GlobalConfig.getInstance().getStringValue("config.p2p.domain", GCDefaultConst.downloadBaseUrl) + urlStr;
    }

    // 返回值：0 BaseConst地址，1 普通，2 FTP，3 迅雷，4 电驴，5 BaseConst种子，6 http种子，7 磁力，8 CVOD
    public static int getUrlType(String url) {
        // Order matters: an http URL containing torrent is type 6 even when it also contains the
        // BaseConst.a() text, and only URLs failing every earlier test fall back to 1.
        if (url.startsWith("magnet")) {
            return 7;
        } else if (url.startsWith("cvod")) {
            return 8;
        } else if (url.startsWith("http") && url.contains("torrent")) {
            return 6;
        } else if (url.startsWith("ftp")) {
            return 2;
        } else if (url.startsWith("ed2k://")) {
            return 4;
        } else if (url.startsWith("thunder")) {
            return 3;
        } else if (url.contains(BaseConst.a()) && url.contains("torrent")) {
            return 5;
        } else if (url.contains(BaseConst.a())) {
            return 0;
        }
        return 1;
    }

    public static String getUrlTypeLabel(String url) {
        int type = getUrlType(url);
        // Types 0 and 1 use the file extension in upper case; the other types get a fixed label.
        switch (type) {
            case 0:
            case 1:
                return FileUtil.getFileExtension(url).toUpperCase();
            case 2:
                return "FTP";
            case 3:
                return "迅雷";
            case 4:
                return "电驴";
            case 5:
            case 6:
                return "BT";
            case 7:
                return "磁力";
            case 8:
                return "CVOD";
        }
        return "视频";
    }

    public void resumeDownload() {
        // Restarts the last download task, only for http torrents or when downloading is enabled;
        // nothing happens before a BT or normal check has set playUrl.
        if (!TextUtils.isEmpty(playUrl) && (getUrlType(playUrl) == 6 || downloadConfig.isDownloadEnabled())) {
            thunderProvider.startTask(playUrl);
        }
    }

    public void cancelDownload() {
        if (!TextUtils.isEmpty(playUrl)) {
            int type = getUrlType(playUrl);
            // Stops the last task unless the download service holds a record for that url, and
            // only for http torrents or with downloading enabled.
            if (DownloadService.getRecordByUrl(playUrl) == null && (type == 6 || downloadConfig.isDownloadEnabled())) {
                thunderProvider.stopTask(playUrl);
            }
        }
    }

    private void checkThunderTask() {
        // Reuses the plugin's task for sourceUrl or starts one, where -1 means none exists. With a
        // budget of 5 there are at most 5 checks about one second apart before the timeout error.
        taskId = thunderProvider.getTaskId(sourceUrl);
        if (taskId == -1) {
            taskId = thunderProvider.startTask(sourceUrl);
        }
        thunderRetries--;
        // A null listener means resetState already ran, so the loop stops here.
        if (listener == null) {
            resetState();
            return;
        }

        ThunderTaskModel taskModel = thunderProvider.getTaskInfo(taskId);
        // Keeps polling while the task is not in state 2 and its local file does not exist yet.
        if (taskModel.getState() != 2 && !FileUtil.fileExists(taskModel.getLocalPath())) {
            if (thunderRetries > 0) {
                scheduleCheck(MSG_THUNDER_CHECK);
            } else {
                listener.onParseError(sourceUrl, "解析超时啦");
                resetState();
            }
            return;
        }

        // Only torrent URLs can fail this test. When onPlayableCheck returns true the listener has
        // taken over, and the parser neither succeeds nor resets.
        if (hasPlayableFile(sourceUrl)) {
            localPath = taskModel.getLocalPath();
            if (!listener.onPlayableCheck(localPath)) {
                if (playDirectly) {
                    checkBtTask();
                } else {
                    String playableUrl = resolveUrl(5, localPath);
                    listener.onParseSuccess(playableUrl);
                    resetState();
                }
            }
        } else {
            listener.onParseError(sourceUrl, "没有可播放文件");
            resetState();
        }
    }

    public void checkBtTask() {
        // Checks run in order: released parser, missing torrent file, spent budget, no media
        // files; each error resets. The budget is tested after the decrement, so a budget of 3
        // gives two polls before the timeout error.
        downloadRetries--;
        List<TorrentSubInfo> subInfoList = getTorrentSubInfos(localPath);
        if (listener == null) {
            resetState();
            return;
        }
        if (TextUtils.isEmpty(localPath) || !FileUtil.fileExists(localPath)) {
            listener.onParseError(localPath, "检测到种子为空");
            resetState();
            return;
        }
        if (downloadRetries <= 0) {
            listener.onParseError(localPath, "下载视频超时啦");
            resetState();
            return;
        }
        if (subInfoList.isEmpty()) {
            listener.onParseError(localPath, "没有可播放文件啦");
            resetState();
            return;
        }
        // Starts a task for the torrent file only if the plugin has none for it.
        ThunderTaskModel thunderTaskModel = thunderProvider.getTaskByUrl(localPath);
        if (thunderTaskModel == null) {
            localTaskId = thunderProvider.startTask(localPath);
            thunderTaskModel = thunderProvider.getTaskInfo(localTaskId);
        }
        // Remembered so resumeDownload and cancelDownload act on the same task.
        playUrl = localPath;
        DLog.logWithTag(logTag, "downloadAndCheckBT download size=" + thunderTaskModel.getDownloadSize() + " playUrl=" + playUrl);
        // Plays once the task is in state 1 or 2 and has downloaded more than minDownloadSize; the
        // first media file in torrent order is chosen.
        if ((thunderTaskModel.getState() == 1 || thunderTaskModel.getState() == 2) && thunderTaskModel.getDownloadSize() > minDownloadSize) {
            String newPlayUrl = thunderProvider.getBtPlayUrl(localPath, subInfoList.get(0).index);
            DLog.logWithTag(logTag, "downloadAndCheckBT download size=" + thunderTaskModel.getDownloadSize() + " playUrl=" + newPlayUrl);
            listener.onParseSuccess(newPlayUrl);
            resetState();
        } else {
            scheduleCheck(MSG_BT_CHECK);
        }
    }

    public void checkNormalTask() {
        // Same polling as checkBtTask, but for resolvedUrl and without the listener or file
        // checks. The plugin turns the task's local file path into the play address.
        downloadRetries--;
        if (downloadRetries <= 0) {
            listener.onParseError(resolvedUrl, "下载视频超时啦");
            resetState();
            return;
        }
        ThunderTaskModel thunderTaskModel = thunderProvider.getTaskByUrl(resolvedUrl);
        if (thunderTaskModel == null) {
            localTaskId = thunderProvider.startTask(resolvedUrl);
            thunderTaskModel = thunderProvider.getTaskInfo(localTaskId);
        }
        DLog.logWithTag(logTag, "downloadAndCheckNormal download size=" + thunderTaskModel.getDownloadSize() + " =" + resolvedUrl);
        playUrl = resolvedUrl;
        if ((thunderTaskModel.getState() == 1 || thunderTaskModel.getState() == 2)
                && thunderTaskModel.getDownloadSize() > minDownloadSize) {
            String newPlayUrl = thunderProvider.getLocalPlayUrl(thunderTaskModel.getLocalPath());
            DLog.logWithTag(logTag, "downloadAndCheckNormal download size=" + thunderTaskModel.getDownloadSize() + " playUrl=" + newPlayUrl);
            listener.onParseSuccess(newPlayUrl);
            resetState();
        } else {
            scheduleCheck(MSG_NORMAL_CHECK);
        }
    }

    private void scheduleCheck(int what) {
        // Removing first keeps at most one pending message per kind, so overlapping calls cannot
        // double the poll rate; the next check runs after 1000 ms.
        removeMessages(what);
        sendEmptyMessageDelayed(what, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the Handler's Looper thread and routes each message to its check; other codes
        // are ignored.
        switch (msg.what) {
            case MSG_BT_CHECK:
                checkBtTask();
                break;
            case MSG_THUNDER_CHECK:
                checkThunderTask();
                break;
            case MSG_NORMAL_CHECK:
                checkNormalTask();
                break;
        }
    }

    public List<TorrentSubInfo> getTorrentSubInfos(String torrentFullPath) {
        // Returns the media entries of the torrent in their original order; an unknown torrent, or
        // one without sub files, gives an empty list.
        TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(torrentFullPath);
        List<TorrentSubInfo> subInfoList = new ArrayList<>();
        if (torrentInfo != null && torrentInfo.subFiles != null) {
            for (int i = 0; i < torrentInfo.subFiles.length; i++) {
                if (thunderProvider.isMediaFile(torrentInfo.subFiles[i].fileName)) {
                    subInfoList.add(torrentInfo.subFiles[i]);
                }
            }
        }
        return subInfoList;
    }

    public static boolean hasPlayableFile(String sourceUrl) {
        IThunderProvider thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        // Only URLs ending in torrent are inspected; others, and torrents the plugin cannot read,
        // count as playable. A torrent whose files are all non-media returns false.
        if (sourceUrl.endsWith("torrent")) {
            TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(sourceUrl);
            if (torrentInfo == null || torrentInfo.subFiles == null) {
                return true;
            }
            for (int i = 0; i < torrentInfo.subFiles.length; i++) {
                if (thunderProvider.isMediaFile(torrentInfo.subFiles[i].fileName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isVideoFile(String sea_file_name) {
        if (TextUtils.isEmpty(sea_file_name))
            return false;
        // These are substring tests on the lowercased name, not extension tests, so any name
        // containing one of these texts counts, such as rm inside a longer word.
        sea_file_name = sea_file_name.toLowerCase();
        return sea_file_name.contains("mp4") || sea_file_name.contains("rmvb")
                || sea_file_name.contains("rm") || sea_file_name.contains("avi") || sea_file_name.contains("mkv")
                || sea_file_name.contains("3gp") || sea_file_name.contains("flv") || sea_file_name.contains("wmv");
    }

    public static DramaVideosBean pickPlayable(List<DramaVideosBean> videos) {
        // Expects a non-empty list, since element 0 is read first. In play mode 0, the first item
        // whose path is magnet, http torrent, ed2k, thunder or cvod replaces it; otherwise element
        // 0 is kept.
        DramaVideosBean ret = videos.get(0);//first
        if (ConfigDownloadBt.getInstance().getPlayMode() == 0) {
            for (int i = 0; i < videos.size(); i++) {
                DramaVideosBean item = videos.get(i);
                int type = CommonVideoParser.getUrlType(item.getPath());
                if (type == 7
                        || type == 6
                        || type == 4
                        || type == 3
                        || type == 8) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }

    public void release() {
        // Stops the download task before clearing state, because resetState keeps playUrl but
        // drops the listener and pending checks.
        cancelDownload();
        resetState();
    }

    /**
     * Every callback has a logging default, so callers override only what they need.
     */
    public abstract static class OnParserListener {
        public void onParseStart(String playUrl) {
            DLog.log("开始解析：" + playUrl);
        }

        public void onParseError(String playUrl, String msg) {
            DLog.log("解析失败：" + playUrl);
        }

        /**
         * 是否处理了，false:走播放逻辑，true:其它逻辑
         */
        public boolean onPlayableCheck(String localPath) {
            DLog.log("解析成功：" + localPath);
            return false;
        }

        public void onParseSuccess(String playUrl) {
            DLog.log("解析成功：" + playUrl);
        }
    }
}
