package com.galvivo.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;

/**
 * Views of the share card, looked up on the activity, so its layout must already be set.
 */
class DialogDailySignShare$ViewHolder {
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

    DialogDailySignShare$ViewHolder(BaseActivity activity) {
        this.titleText = (TextDrawableView) activity.findViewById(R.id.tv_title);
        this.dateText = (TextView) activity.findViewById(R.id.tv_date);
        this.cardImage = (ImageView) activity.findViewById(R.id.iv_image);
        this.shareCard = (RoundFrameLayout) activity.findViewById(R.id.rfl_card);
        this.subtitleText = (TextView) activity.findViewById(R.id.tv_subtitle);
        this.qrImage = (ImageView) activity.findViewById(R.id.iv_qrcode);
        this.hintText = (TextView) activity.findViewById(R.id.tv_download_hint);
        this.extraLayout = (RelativeLayout) activity.findViewById(R.id.rl_extra);
        this.appText = (TextView) activity.findViewById(R.id.tv_share_from);
        // This area is what gets rendered to an image when sharing.
        this.captureArea = (RelativeLayout) activity.findViewById(R.id.rl_capture);
        this.closeButton = (ImageView) activity.findViewById(R.id.iv_close);
        // tv_share starts the permission check and save, iv_close finishes the activity, and
        // clicks on iv_image open the card's jump URL.
        this.actionButton = (TextView) activity.findViewById(R.id.tv_share);
    }
}
