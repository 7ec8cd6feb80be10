package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvivo.net.api.BirdApiService;

import io.reactivex.schedulers.Schedulers;

/**
 * Converts share urls through the server and hands texts to Android's share sheet.
 */
public class ShareProxyUtils {

    private static ShareProxyUtils instance;
    private final Context context;

    private ShareProxyUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareProxyUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareProxyUtils(context);
        }
        return instance;
    }

    /**
     * The listener is called on a background thread, with the original url when the server gives
     * none.
     */
    public void convertUrl(String url, OnConvertListener listener) {
        BirdApiService.getDataApi().getShareUrl(url)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> listener.onFinished(result.getCode() == 200 && result.getData() != null
                                && !TextUtils.isEmpty(result.getData().getUrl()) ? result.getData().getUrl() : url),
                        error -> listener.onFinished(url));
    }

    public static void shareTextWithContext(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Gets the url to share: the server's converted url, or the given one when the conversion fails.
     */
    public static interface OnConvertListener {
        void onFinished(String convertedUrl);
    }
}
