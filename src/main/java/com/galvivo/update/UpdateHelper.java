/*
 * A singleton that checks the server for a newer app version, downloads the APK when needed,
 * verifies its MD5 and posts the outcome as UpdateEvents. checkUpdate sends the request, and
 * onSuccess stores the reply and starts run on a new thread. run compares the reply with the app's
 * version code and with the locally saved APK record. The running flag blocks a second check until
 * the current one clears it. manual lets a user-started check download without Wi-Fi. Download
 * progress arrives through onProgress, and request, download and checksum failures all end in
 * notifyError.
 */
package com.galvivo.update;

import com.galvivo.exception.UpdateException;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.system.CommonUtils;

import java.io.File;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends OnHttpListener<BaseResult<VersionInfoResp>> implements SimpleDownloader.OnDownloadListener, Runnable {

    /**
     * Set by checkUpdate; cleared by run, notifyInstall, notifyError and the no-Wi-Fi branch. It
     * is read and written both from the caller's thread and from the worker thread.
     */
    private boolean running = false;
    private boolean manual = false;
    private String logTag = "UpdateHelper";
    private VersionInfoResp latestVersion;
    private static UpdateHelper instance;


    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }


    public void checkUpdate(boolean manual) {
        // Stored even when a check is already running, so it changes that check's Wi-Fi decision
        // if handleServerVersion has not read it yet.
        this.manual = manual;
        if (running) {
            DLog.e(logTag, "update service is running…");
            return;
        }
        running = true;
        String packageName = URLEncoder.encode(CommonUtils.getPackageName(GlobalApp.context));
        String signature = BaseConfig.signature;
        // The reply comes back through RxTransformer.ioMainFlowable to this object's onSuccess or
        // onError.
        BaseApiService.getDataApi().checkVersion(packageName, signature).compose(RxTransformer.ioMainFlowable).subscribe(this);
    }

    @Override
    public void onSuccess(BaseResult<VersionInfoResp> data) {
        this.latestVersion = data.getData();
        //这里就是顺序编程啦~
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (latestVersion == null) {
            running = false;
            return;
        }
        // The server code must exceed the installed version code. Example: installed 10, saved
        // record 11, server 11 and a matching file MD5 leads straight to the install prompt
        // without downloading. A missing or older record, or a mismatched MD5, downloads again.
        if (isNewerVersion(latestVersion)) {
            if (isLocalOutdated(latestVersion)) {
                handleServerVersion(latestVersion);
            } else {
                if (isMd5Matched(latestVersion)) {
                    notifyInstall();
                } else {
                    handleServerVersion(latestVersion);
                }
            }
        }
        running = false;
    }



    private void handleServerVersion(VersionInfoResp data) {
        clearLocalApk();
        // clearLocalApk has already removed any old file. On a non-Wi-Fi network an automatic
        // check stops and asks via Confirm_download, while a manual one downloads anyway.
        if (!isWifiAvailable() && !manual) {
            running = false;
            EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.Confirm_download, latestVersion));
        } else {
            // True only means the download call did not throw; the MD5 check right after reads the
            // file at getApkPath.
            if (downloadApk(data)) {
                if (isMd5Matched(data)) {
                    // Posted before the record is saved; UpdateDialog's subscriber acts only on
                    // Progress and Error.
                    EventBus.getDefault().post(new UpdateEvent(2, latestVersion));
                    saveLocalInfo(data);
                    notifyInstall();
                } else {
                    notifyError(new UpdateException(UpdateException.Error.Md5_error));
                }
            } else {
                notifyError(new UpdateException(UpdateException.Error.Download_error));
            }
        }
    }


    private void saveLocalInfo(VersionInfoResp data) {
        DLog.e(logTag, "saveApkInfo");
        LocalVersionInfo info = LocalVersionInfo.load();
        if (info == null) info = new LocalVersionInfo();
        info.setMd5(data.getMd5());
        // verCode arrives as a string; a non-numeric value throws NumberFormatException here and
        // in the version checks.
        info.setVersionCode(Long.parseLong(data.getVerCode()));
        info.setVersionName(data.getVerName());
        info.save();
    }


    private boolean isNewerVersion(VersionInfoResp data) {
        DLog.e(logTag, "checkServerVersion");
        DLog.e(logTag, data);
        return Long.parseLong(data.getVerCode()) > BaseConfig.versionCode;
    }

    private boolean isWifiAvailable() {
        DLog.e(logTag, "isWifiEnabled");
        return NetworkUtils.isWifiConnected(GlobalApp.context);
    }


    private boolean downloadApk(VersionInfoResp data) {
        DLog.e(logTag, "downloading apk");
        try {
            String url = NetHelper.getFullUrl(data.getDownloadUrl());
            SimpleDownloader.getInstance(GlobalApp.context).download(url, LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception throwable) {
            notifyError(throwable);
        }
        return false;
    }


    private boolean isLocalOutdated(VersionInfoResp data) {
        DLog.e(logTag, "checkLocalVersion");
        LocalVersionInfo info = LocalVersionInfo.load();
        // A missing local record counts as outdated.
        return info == null || info.getVersionCode() < Long.parseLong(data.getVerCode());
    }

    private boolean isMd5Matched(VersionInfoResp data) {
        DLog.e(logTag, "checkApkMd5");
        String apkMD5 = Md5Utils.getFileMd5(LocalVersionInfo.getApkPath());
        // Exact string comparison, so the server value and Md5Utils must use the same letter case.
        return data.getMd5().equals(apkMD5);
    }


    private void clearLocalApk() {
        LocalVersionInfo info = LocalVersionInfo.load();
        // Deletes only when a saved record exists; an APK file with no record is left in place.
        if (info == null) return;
        File apkFile = new File(LocalVersionInfo.getApkPath());
        FileUtils.deleteFile(apkFile);
        LocalVersionInfo.clear();
        DLog.e(logTag, "deleteApkInfo");
    }


    private void notifyInstall() {
        DLog.e(logTag, "notifyInstall");
        running = false;
        EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.Confirm_install, latestVersion));
    }

    @Override
    public boolean onError(Throwable throwable) {
        super.onError(throwable);
        notifyError(throwable);
        return true;
    }

    public void notifyError(Throwable throwable) {
        DLog.e(logTag, throwable.getMessage());
        // Clears the APK and its record so the next check starts from a download.
        clearLocalApk();
        EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.Error, throwable));
        running = false;
    }

    @Override
    public void onProgress(String tag, long curSize, long totalSize) {
        // The log shows an integer percent, e.g. 512 of 2048 gives 25. The posted payload is the
        // fraction 0.25, which UpdateDialog scales back to a percent. Float division means a
        // totalSize of 0 gives infinity or NaN, not an exception.
        DLog.e(logTag, "download percent:" + (int) (curSize * 100f / totalSize) + "%");
        EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.Progress, curSize / (float) totalSize));
    }

    @Override
    public boolean onFinish(String eTag, boolean trackable) {
        return false;
    }
}
