package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.FormatUtils;
import com.galvivo.utils.utils.IntentUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 每日签到分享弹框（截图→保存→分享）
 */
public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {

    DialogDailySignShare$ViewHolder holder;
    DialogDailySignShare$WorkHandler workHandler;
    private String imagePath;
    private ConfigSignModel signConfig;
    ConfigSignModel.CldListBean selectedCard;
    /**
     * Passed as both the width and the height of the generated QR bitmap.
     */
    int qrSize = 210;
    /** 权限检查器 */
    private PermissionsChecker permissionsChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_sign_share;
    }

    @Override
    protected void initView() {
        this.holder = new DialogDailySignShare$ViewHolder(this);
        this.holder.cardImage.setOnClickListener(this);
        this.holder.closeButton.setOnClickListener(this);
        this.holder.actionButton.setOnClickListener(this);
        this.permissionsChecker = new PermissionsChecker(this);

        this.signConfig = ConfigSignModel.getInstance();

        // Without any card there is nothing to show, so the activity closes; the return keeps the
        // rest of setup from running on a null config.
        if (this.signConfig == null || CollectionUtil.isEmpty(this.signConfig.getCldList())) {
            this.finish();
            return;
        }

        // The list is non-empty here, so nextInt always gets a bound of at least 1; with three
        // cards the index is 0, 1 or 2.
        this.selectedCard = this.signConfig.getCldList().get(new Random().nextInt(this.signConfig.getCldList().size()));
        this.holder.titleText.setText(this.selectedCard.getTitle());
        this.holder.subtitleText.setText(this.selectedCard.getSubtitle());
        this.holder.dateText.setText(this.buildDateWeekText());
        BirdImageLoader.loadImage(this.holder.cardImage, this.selectedCard.getImageUrl());
        this.imagePath = BirdFormatUtils.buildInviteUrl(-1);
        // Created before the background task starts, because the QR callback sends its bitmap
        // through this handler.
        this.workHandler = new DialogDailySignShare$WorkHandler(this);
        DialogDailySignShare share = this;
        // QR conversion runs on a pool thread; its result comes back through workHandler.
        ThreadPools.getInstance().submit(() -> share.loadShareImage());
        this.holder.hintText.setText("长按或扫描\n下载" + this.getString(R.string.app_name));
        this.holder.appText.setText("分享来自" + this.getString(R.string.app_name) + "APP");
        this.holder.actionButton.setText(this.selectedCard.getButtonText());
    }

    private void loadShareImage() {
        this.convertToQr(this.imagePath);
    }

    private void convertToQr(String url) {
        ShareProxyUtils.getInstance(this.getBaseContext()).convertUrl(url, new DialogDailySignShare$1(this, url));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            this.requestStoragePermission();
        } else if (v.getId() == R.id.iv_close) {
            this.finish();
        } else if (!TextUtils.isEmpty(this.selectedCard.getJumpUrl())) {
            JumpCenter.open(this, this.selectedCard.getJumpUrl());
        }
    }

    private void requestStoragePermission() {
        this.permissionsChecker.checkPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new DialogDailySignShare$2(this)
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private String buildDateWeekText() {
        String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weekNames;
        // Monday is 2 and gives "星期一".
        return FormatUtils.formatDate(new Date().getTime()) + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    Uri toShareUri(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(GlobalApp.context, "com.galvivo.xtzj.fileprovider", file)
                : Uri.fromFile(file);
    }

    void showQrCode(Message msg) {
        // Only what == -1, the code the QR callback sends, carries a bitmap.
        if (msg.what == -1) {
            this.holder.qrImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    public static void launch(Context context) {
        // Does nothing when the feature switch is off.
        if (!SPConst.featureEnabled) return;
        IntentUtils.start(context, new Intent(context, DialogDailySignShare.class));
    }
}
