package com.galvivo.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.utils.GsonHelper;

/**
 * Offers a drama's video url for download without the thunder engine: confirming starts an Aria
 * task that carries the drama JSON (listed as a movie card) and opens the download page.
 */
public class DialogDownloadDetector extends SampleDialog implements SampleDialog.OnDialogListener {
    private DramaBean drama;
    private String url;

    public DialogDownloadDetector(@NonNull Context context) {
        super(context);
    }

    public DialogDownloadDetector detectDownloadUrl(DramaBean drama, String url) {
        this.drama = drama;
        this.url = url;
        setTitleText("下载提示");
        setContent("确认下载“" + drama.getName() + "”?");
        setListener(this);
        return this;
    }

    @Override
    public void onItemClick(boolean confirm) {
        dismiss();
        if (confirm) {
            AriaDownloadHandler.getInstance().startDownload(url, drama.getName(), GsonHelper.getInstance().toJson(drama));
            ActivityDownloadAria.Companion.start(getContext());
        }
    }
}
