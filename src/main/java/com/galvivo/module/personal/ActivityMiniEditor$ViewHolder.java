package com.galvivo.module.personal;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * Binds the activity_mini_editor views. nicknameInput is the single text field for every edit
 * type. stateLayout is used only to show content again after the request.
 */
class ActivityMiniEditor$ViewHolder {
    EditText nicknameInput;
    Button submitButton;
    StatefulLayout stateLayout;
    ImageView backView;
    TextView titleView;

    ActivityMiniEditor$ViewHolder(BaseActivity activity) {
        this.backView = (ImageView)activity.findViewById(R.id.iv_back);
        this.titleView = (TextView)activity.findViewById(R.id.tv_title);
        this.nicknameInput = (EditText)activity.findViewById(R.id.et_nickname);
        this.submitButton = (Button)activity.findViewById(R.id.btn_submit);
        this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
    }
}
