/*
 * Activity that shows one daily sign-in card, picked at random from ConfigSignModel's card list,
 * with a title, subtitle, date and weekday, image, and a QR code. The QR code encodes an invite
 * URL: on a pool thread the URL is converted through ShareProxyUtils, then QrConvertListener
 * builds the bitmap and posts it to WorkHandler, which sets it on the UI. The share button first
 * requests storage permission. SharePermissionCallback then captures the card area to an image
 * file, adds it to the media store, broadcasts a media scan and starts an image share. When there
 * is no config or the card list is empty, the activity finishes at once.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.FormatUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 每日签到分享弹框（截图→保存→分享）
 */
public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initView from the activity's layout; every other member reads views through it.
     */
    ViewHolder holder;
    /**
     * Created in initView before the QR job is submitted, because QrConvertListener sends its
     * bitmap through it. It uses the no-argument Handler constructor, so it delivers on the looper
     * of the thread that ran initView.
     */
    WorkHandler workHandler;
    /**
     * Holds the invite URL from BirdFormatUtils.buildInviteUrl(-1), which is the text that goes
     * through conversion and into the QR code.
     */
    private String imagePath;
    private ConfigSignModel signConfig;
    /**
     * Chosen once in initView. onClick reads its jump URL, and the permission callback restores
     * the button label from it.
     */
    ConfigSignModel.CldListBean selectedCard;
    /**
     * Used as both width and height of the QR bitmap.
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
        this.holder = new ViewHolder(this);
        this.holder.cardImage.setOnClickListener(this);
        this.holder.closeButton.setOnClickListener(this);
        this.holder.actionButton.setOnClickListener(this);
        this.permissionsChecker = new PermissionsChecker(this);

        this.signConfig = ConfigSignModel.getInstance();

        // The early return skips the rest of setup, including the card choice, the handler and the
        // QR job.
        if (this.signConfig == null || CollectionUtil.isEmpty(this.signConfig.getCldList())) {
            this.finish();
            return;
        }

        // nextInt(size) returns a value from 0 to size-1. For example, with 3 cards the index is
        // 0, 1 or 2. The emptiness check above guarantees that size is at least 1.
        this.selectedCard = this.signConfig.getCldList().get(new Random().nextInt(this.signConfig.getCldList().size()));
        this.holder.titleText.setText(this.selectedCard.getTitle());
        this.holder.subtitleText.setText(this.selectedCard.getSubtitle());
        this.holder.dateText.setText(this.buildDateWeekText());
        BirdImageLoader.loadImage(this.holder.cardImage, this.selectedCard.getImageUrl());
        this.imagePath = BirdFormatUtils.buildInviteUrl(-1);
        this.workHandler = new WorkHandler(this);
        DialogDailySignShare share = this;
        // The conversion and QR work run off the calling thread; the finished bitmap comes back
        // through workHandler.
        ThreadPools.getInstance().submit(() -> share.loadShareImage());
        this.holder.hintText.setText("长按或扫描\n下载" + this.getString(R.string.app_name));
        this.holder.appText.setText("分享来自" + this.getString(R.string.app_name) + "APP");
        this.holder.actionButton.setText(this.selectedCard.getButtonText());
    }

    private void loadShareImage() {
        // The stored invite URL is what gets converted and encoded.
        this.convertToQr(this.imagePath);
    }

    private void convertToQr(String url) {
        // Uses the base context. The original URL is handed to the listener as well, but only the
        // converted result ends up in the bitmap.
        ShareProxyUtils.getInstance(this.getBaseContext()).convertUrl(url, new QrConvertListener(this, url));
    }

    @Override
    public void onClick(View v) {
        // Three registered views: the share button, the close button, and otherwise the card
        // image. The card image opens the card's jump URL only when one is set.
        if (v.getId() == R.id.tv_share) {
            this.requestStoragePermission();
        } else if (v.getId() == R.id.iv_close) {
            this.finish();
        } else if (!TextUtils.isEmpty(this.selectedCard.getJumpUrl())) {
            JumpCenter.open(this, this.selectedCard.getJumpUrl());
        }
    }

    private void requestStoragePermission() {
        // The outcome goes to SharePermissionCallback: onGranted performs the save and share,
        // onDenied only reports failure.
        this.permissionsChecker.checkPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new SharePermissionCallback(this)
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The forwarding is required; without it the checker never learns the result, so neither
        // callback would run.
        this.permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private String buildDateWeekText() {
        String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // array. For example, Wednesday is 4, which gives index 3, "星期三". The date part comes from
        // FormatUtils.formatDate applied to the current time.
        return FormatUtils.formatDate(new Date().getTime()) + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    void showQrCode(Message msg) {
        // Only messages with what == -1, as sent by QrConvertListener, carry a bitmap; any other
        // message is ignored.
        if (msg.what == -1) {
            this.holder.qrImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    public static void launch(Context context) {
        // When SPConst.featureEnabled is false, this returns without starting anything. It is
        // called from DialogDailySign's SignListener after a successful sign-in.
        if (!SPConst.featureEnabled) return;
        IntentUtils.start(context, new Intent(context, DialogDailySignShare.class));
    }

    /**
     * After the URL conversion finishes, this builds a QR bitmap of the converted url and sends it to
     * the activity's handler with what = -1.
     */
    static class QrConvertListener implements ShareProxyUtils.OnConvertListener {
        final DialogDailySignShare share;
        final String path;

        QrConvertListener(DialogDailySignShare share, String path) {
            this.share = share;
            this.path = path;
        }

        @Override
        public void onFinished(String result) {
            // Encodes the converted result, not the original path, into a square bitmap of qrSize
            // by qrSize.
            Bitmap bitmap = QRCodeHelper.createQrBitmap(result, 0, -11908534, this.share.qrSize, this.share.qrSize);
            Message msg = new Message();
            msg.what = -1;
            msg.obj = bitmap;
            // Sent from whatever thread the conversion calls back on; the handler moves it to its
            // own looper before showQrCode reads it.
            this.share.workHandler.sendMessage(msg);
        }
    }

    static class SharePermissionCallback implements PermissionsCallback {
        final DialogDailySignShare share;

        SharePermissionCallback(DialogDailySignShare share) {
            this.share = share;
        }

        @Override
        public void onDenied(List<String> permissions) {
            CommonToast.b("获取保存权限失败！");
        }

        @Override
        public void onGranted() {
            try {
                // The button is disabled and relabelled while the work runs; both exit paths below
                // re-enable it and restore the card's label.
                this.share.holder.actionButton.setEnabled(false);
                this.share.holder.actionButton.setText("正在分享中…");
                // captureView returns the path of the saved image file, and the next three steps
                // all use that path.
                String savedPath = BitmapUtils.captureView(this.share.holder.captureArea);
                // Adds the saved file to the system image store, using the app name as both title
                // and description.
                MediaStore.Images.Media.insertImage(this.share.getContentResolver(), savedPath, this.share.getString(R.string.app_name), this.share.getString(R.string.app_name));
                // Broadcasts a media scan for the same file.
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

    static class ViewHolder {
        TextDrawableView titleText;
        TextView dateText;
        ImageView cardImage;
        RoundFrameLayout shareCard;
        TextView subtitleText;
        ImageView qrImage;
        TextView hintText;
        RelativeLayout extraLayout;
        TextView appText;
        RelativeLayout captureArea;
        ImageView closeButton;
        TextView actionButton;

        /**
         * findViewById on the activity needs the layout named by getLayoutId to be set already, so
         * this runs in initView.
         */
        ViewHolder(BaseActivity activity) {
            this.titleText = (TextDrawableView) activity.findViewById(R.id.tv_title);
            this.dateText = (TextView) activity.findViewById(R.id.tv_date);
            this.cardImage = (ImageView) activity.findViewById(R.id.iv_image);
            this.shareCard = (RoundFrameLayout) activity.findViewById(R.id.rfl_card);
            this.subtitleText = (TextView) activity.findViewById(R.id.tv_subtitle);
            this.qrImage = (ImageView) activity.findViewById(R.id.iv_qrcode);
            this.hintText = (TextView) activity.findViewById(R.id.tv_download_hint);
            this.extraLayout = (RelativeLayout) activity.findViewById(R.id.rl_extra);
            this.appText = (TextView) activity.findViewById(R.id.tv_share_from);
            this.captureArea = (RelativeLayout) activity.findViewById(R.id.rl_capture);
            this.closeButton = (ImageView) activity.findViewById(R.id.iv_close);
            this.actionButton = (TextView) activity.findViewById(R.id.tv_share);
        }
    }

    /**
     * Holds the activity weakly so a pending QR message does not keep a finished activity alive;
     * once the activity is collected, messages are dropped.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<DialogDailySignShare> activityRef;

        public WorkHandler(DialogDailySignShare share) {
            this.activityRef = new WeakReference<>(share);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            ((DialogDailySignShare)this.activityRef.get()).showQrCode(msg);
        }
    }
}
