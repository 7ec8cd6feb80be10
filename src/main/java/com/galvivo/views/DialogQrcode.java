/*
 * Dialog that draws a QR code of the invite link, for one drama when vid is non-negative, and
 * offers a share button. The link is built from vid and passed through the share proxy's url
 * conversion. The bitmap is set through post, so the image update runs on the view's thread
 * whichever thread the callback arrives on.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.ShareProxyUtils;

/**
 * Shows the invite QR code (for a drama when vid >= 0) and offers to share the link.
 */
public class DialogQrcode extends Dialog {

    private final int vid;

    public DialogQrcode(@NonNull Activity activity, int vid) {
        super(activity, R.style.DialogDailySignStyle);
        this.vid = vid;
        setContentView(R.layout.dialog_qrcode);
        ImageView qrImage = findViewById(R.id.iv_qrcode);
        // 200 dp converted to pixels: at density 3.0 that is 600 px per side.
        int size = Math.round(200 * activity.getResources().getDisplayMetrics().density);
        ShareProxyUtils.getInstance(activity).convertUrl(BirdFormatUtils.buildInviteUrl(vid), url -> {
            // Drawn in dark grey at the computed square size.
            Bitmap bitmap = QRCodeHelper.createQrBitmap(url, 0, 0xFF333333, size, size);
            qrImage.post(() -> qrImage.setImageBitmap(bitmap));
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_share).setOnClickListener(v -> share());
    }

    private void share() {
        // A non-negative vid shares that drama; a negative one falls back to the general share
        // screen.
        if (vid >= 0) {
            ActivityShare.startShareMovie(getContext(), null, vid);
        } else {
            ActivityShare.startShare(getContext());
        }
        dismiss();
    }

    /**
     * Android's share sheet offers every way, so the requested one is not singled out.
     */
    public static void launch(Activity activity, int vid, ActivityShare.ShareWay way) {
        new DialogQrcode(activity, vid).show();
    }
}
