package com.galvivo.views;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;

public class DialogDailySign$ViewHolder {
    ImageView imageView;
    TextView titleText;
    TextView actionButton;
    StatefulLayout stateLayout;

    /**
     * Looks views up on the dialog, so setContentView must run first; the title is shown in the
     * tv_content view.
     */
    DialogDailySign$ViewHolder(Dialog dialog) {
        this.imageView = (ImageView) dialog.findViewById(R.id.iv_image);
        this.titleText = (TextView) dialog.findViewById(R.id.tv_content);
        this.actionButton = (TextView) dialog.findViewById(R.id.tv_positive);
        this.stateLayout = (StatefulLayout) dialog.findViewById(R.id.stateful_layout);
    }
}
