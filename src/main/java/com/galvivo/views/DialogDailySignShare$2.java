package com.galvivo.views;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.List;

/**
 * Storage permission result for the share button; a denial only shows a toast.
 */
class DialogDailySignShare$2 implements PermissionsCallback {
    final DialogDailySignShare share;

    DialogDailySignShare$2(DialogDailySignShare share) {
        this.share = share;
    }

    @Override
    public void onDenied(List<String> permissions) {
        CommonToast.b("获取保存权限失败！");
    }

    @Override
    public void onGranted() {
        try {
            // The button is disabled and relabelled while the capture is written, then restored
            // after the share starts.
            this.share.holder.actionButton.setEnabled(false);
            this.share.holder.actionButton.setText("正在分享中…");
            // Renders the capture area to a file, adds it to the gallery, asks the media scanner
            // to pick it up, then shares that file.
            String savedPath = BitmapUtils.captureView(this.share.holder.captureArea);
            MediaStore.Images.Media.insertImage(this.share.getContentResolver(), savedPath, this.share.getString(R.string.app_name), this.share.getString(R.string.app_name));
            this.share.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(savedPath))));
            CommonToast.b("保存成功！");
            ActivityShare.startShareImage(this.share.getBaseContext(), savedPath);
            this.share.holder.actionButton.setEnabled(true);
            this.share.holder.actionButton.setText(this.share.selectedCard.getButtonText());
        } catch (Throwable e) {
            e.printStackTrace();
            CommonToast.b("保存失败！");
            this.share.holder.actionButton.setEnabled(true);
            this.share.holder.actionButton.setText(this.share.selectedCard.getButtonText());
        }
    }
}
