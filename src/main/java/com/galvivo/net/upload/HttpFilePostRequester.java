/*
 * Builds one multipart/form-data POST and sends it asynchronously. Plain form fields go in first,
 * then the file parts, and the call runs on a client from ApiClientCreator. OkHttp answers on its
 * own worker thread, so every listener call is posted to a main-looper Handler. A 2xx response
 * hands the body text to onSuccess; any other status, or an I/O failure, ends in onFail.
 */
package com.galvivo.net.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvivo.net.ApiClientCreator;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts files as multipart/form-data through the app's HTTP client; the listener is called on the
 * main thread.
 */
public class HttpFilePostRequester {

    /**
     * One shared instance serves every upload. The only field is the handler, so concurrent
     * uploads share no per-request state.
     */
    private static final HttpFilePostRequester INSTANCE = new HttpFilePostRequester();

    /**
     * Bound to the main looper, so the listener runs on the UI thread and not on OkHttp's worker
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpFilePostRequester getInstance() {
        return INSTANCE;
    }

    /**
     * type is the files' content type ("" for a generic stream); params go as extra form fields.
     */
    public void upload(String url, String type, Map<String, String> params, List<FormFile> files, final IUploadListener listener) {
        // Every file part gets this one content type. A null or empty type falls back to
        // application/octet-stream.
        MediaType mediaType = MediaType.parse(TextUtils.isEmpty(type) ? "application/octet-stream" : type);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params may be null and is then skipped. files is iterated without a check, so it must
        // not be null.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The part carries the form field name and the file name the server sees, which need not
        // match the file's name on disk.
        for (FormFile file : files) {
            body.addFormDataPart(file.formField, file.fileName, RequestBody.create(mediaType, file.file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue hands the call to OkHttp's dispatcher and returns at once; the result arrives
        // only through the callbacks below.
        ApiClientCreator.buildClient(0, null, null).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IOException.getMessage() can be null, so onFail may receive null.
                handler.post(() -> listener.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, before posting, because string()
                // blocks and can be read only once. A missing body becomes "".
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    handler.post(() -> listener.onSuccess(text));
                } else {
                    // For an error status the body read above is dropped and only the code reaches
                    // the listener, for example "HTTP 500".
                    handler.post(() -> listener.onFail("HTTP " + response.code()));
                }
            }
        });
    }
}
