package com.galvivo.update;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.R;
import com.galvivo.views.widgets.ProgressView;

class UpdateDialog$ViewHolder {
    RelativeLayout progressLayout;
    RelativeLayout buttonLayout;
    TextView       cancelButton;
    TextView       confirmButton;
    LinearLayout   buttonContainer;
    ProgressView   progressView;
    TextView detailText;
    TextView percentText;
    TextView titleText;

    UpdateDialog$ViewHolder(Activity activity) {
        titleText = activity.findViewById(R.id.tv_title);
        progressView = activity.findViewById(R.id.progress_view);
        progressLayout = activity.findViewById(R.id.layout_progress);
        detailText = activity.findViewById(R.id.tv_detail);
        buttonLayout = activity.findViewById(R.id.layout_buttons);
        buttonContainer = activity.findViewById(R.id.layout_button_container);
        confirmButton = activity.findViewById(R.id.btn_confirm);
        cancelButton = activity.findViewById(R.id.btn_cancel);
        percentText = activity.findViewById(R.id.tv_percent);
    }
}
