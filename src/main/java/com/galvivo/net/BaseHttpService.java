/*
 * Uploads files and images to the upload endpoint under the current base URL. uploadImage hands a
 * picture Uri to compressAndUpload with fixed settings and parses the text reply into UploadResp.
 * compressAndUpload resolves the Uri to a file path, then decodes, scales and compresses the
 * bitmap on an IO thread and saves it to a temporary file. On the main thread it uploads that file
 * through uploadFile and HttpFilePostRequester. Success, upload failure and compression failure
 * reach the caller's OnHttpListener through onSuccess, handleError and onError respectively.
 */
package com.galvivo.net;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galvivo.exception.BaseException;
import com.galvivo.net.resp.UploadResp;
import com.galvivo.net.upload.FormFile;
import com.galvivo.net.upload.HttpFilePostRequester;
import com.galvivo.net.upload.IUploadListener;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上层网络请求业务类
 * 适用于：传统网络框架常用的HTTP操作
 */
public class BaseHttpService {

    // 上传文件 base
    public static void uploadFile(String type, Map<String, String> param, List<FormFile> files, IUploadListener listener) {
        // The endpoint is appended directly to ApiDnsManager's base URL, so that URL is expected
        // to end with a slash.
        String path = ApiDnsManager.getBaseUrl() + "api/upload/doUpload.do";
        HttpFilePostRequester.getInstance().upload(path, type, param, files, listener);
    }

    public static void uploadImage(Uri uri, OnHttpListener<UploadResp> listener) {
        // Fixed target width of 256 px, quality 80 and no extra form params.
        compressAndUpload(null, 256, 80, uri, new OnHttpListener<String>() {
            @Override
            public void onSuccess(String t) throws Throwable {
                // A null or empty reply is reported as an upload error instead of being parsed.
                if (TextUtils.isEmpty(t)) {
                    listener.handleError(new BaseException("上传出错"));
                    return;
                }

                // A parse failure thrown here is caught in compressAndUpload's upload success
                // handler and passed on to handleError.
                UploadResp resp = GsonHelper.getInstance().fromJson(t, UploadResp.class);
                listener.onSuccess(resp);
            }

            @Override
            public boolean handleError(Throwable e) {
                return listener.handleError(e);
            }
        });
    }


    public static void compressAndUpload(Map<String, String> param, double width, final int quality, Uri uri, final OnHttpListener<String> httpListener) {
        // 根据uri找到真实路径
        final String realPath = getRealPath(uri);
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // 压缩图片
                Bitmap bimp = BitmapFactory.decodeFile(realPath);
                // If decoding fails, decodeFile returns null and this line throws; the exception
                // ends the stream and reaches the error consumer, which calls onError.
                DLog.d("bmp before size=" + bimp.getByteCount());
                if (width > 0) {
                    // Keeps the aspect ratio: a 1024x768 image at width 256 gets height 256 * 0.75
                    // = 192; a width of 0 or less skips scaling.
                    bimp = BitmapUtils.scale(bimp, width, width * (bimp.getHeight() / (float) bimp.getWidth()));
                }
                bimp = BitmapUtils.compress(bimp, quality);
                DLog.d("bmp after size=" + bimp.getByteCount());
                File file = new File(BitmapUtils.save(GlobalApp.context, bimp));
                emitter.onNext(file);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        List<FormFile> fileList = new ArrayList<FormFile>();
                        String path = file.getPath();
                        // The upload name is a fresh id plus the saved file's extension, e.g. the
                        // id followed by ".jpg" for a path ending in ".jpg".
                        String name = CommonUtils.generateId() + path.substring(path.lastIndexOf("."), path.length());
                        final File f = new File(path);
                        fileList.add(new FormFile(name, f, "files"));
                        uploadFile("", param, fileList, new IUploadListener() {
                            @Override
                            public void onSuccess(String responseBody) {
                                // 删除上传完毕后的sd卡图片
                                try {
                                    // The temporary file is deleted before the listener is told;
                                    // if deletion throws, onSuccess is skipped and handleError
                                    // gets the error, and if onSuccess itself throws, handleError
                                    // is called as well.
                                    FileUtils.deleteFile(f);
                                    if (httpListener != null) {
                                        httpListener.onSuccess(responseBody);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                    if (httpListener != null) {
                                        httpListener.handleError(t);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String errMsg) {
                                super.onFail(errMsg);
                                if (httpListener != null) {
                                    // Upload failures arrive as a message and are wrapped in a
                                    // BaseException for handleError.
                                    httpListener.handleError(new BaseException(errMsg));
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With a null listener the compression error is dropped.
                        if (httpListener != null) {
                            httpListener.onError(throwable);
                        }
                    }
                });
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    private static String getRealPath(Uri uri) {
        String path = null;
        Cursor actualimagecursor = null;
        try {
            // Reads the path from MediaStore's DATA column for the Uri; any exception, including a
            // null cursor from the query, falls back to the Uri's own path, and the cursor is
            // closed whenever one was returned.
            String[] proj = {MediaStore.Images.Media.DATA};
            actualimagecursor = GlobalApp.context.getContentResolver().query(uri, proj, null, null, null);
            actualimagecursor.moveToFirst();
            int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
            path = actualimagecursor.getString(actual_image_column_index);
        } catch (Exception e) {
            e.printStackTrace();
            path = uri.getPath();
        } finally {
            if (actualimagecursor != null) {
                actualimagecursor.close();
            }
        }
        return path;
    }

}
