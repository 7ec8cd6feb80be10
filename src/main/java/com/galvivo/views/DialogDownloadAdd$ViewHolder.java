package com.galvivo.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

public class DialogDownloadAdd$ViewHolder {
    public TextView titleText;
    public EditText urlInput;
    public TextView downloadButton;
    public View buttonRow;
    public TextView playButton;
    public LinearLayout extraLayout;
    public ImageView closeButton;

    /**
     * downloadButton is tv_negative and playButton is tv_positive, matching the ids onClick
     * checks. buttonRow is the divider view that setDownloadVisible and setPlayVisible hide.
     */
    DialogDownloadAdd$ViewHolder(View root) {
        this.titleText = (TextView) root.findViewById(R.id.tv_title);
        this.urlInput = (EditText) root.findViewById(R.id.et_url);
        this.downloadButton = (TextView) root.findViewById(R.id.tv_negative);
        this.buttonRow = root.findViewById(R.id.view_divider);
        this.playButton = (TextView) root.findViewById(R.id.tv_positive);
        this.extraLayout = (LinearLayout) root.findViewById(R.id.ll_buttons);
        this.closeButton = (ImageView) root.findViewById(R.id.iv_close);
    }
}
