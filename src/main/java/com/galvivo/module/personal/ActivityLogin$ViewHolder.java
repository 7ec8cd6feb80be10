package com.galvivo.module.personal;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.StatefulLayout;

/**
 * Looks up every view of activity_login once. Each cast must match the widget type in the layout,
 * or construction throws ClassCastException. An id absent from the layout leaves its field null.
 */
class ActivityLogin$ViewHolder {
    Button loginButton;
    EditText codeInput;
    EditText phoneInput;
    LoginSendTextBtn sendButton;
    StatefulLayout stateLayout;
    TextView backView;
    TextView titleView;

    ActivityLogin$ViewHolder(Activity activity) {
        this.titleView = (TextView)activity.findViewById(R.id.tv_title);
        this.backView = (TextView)activity.findViewById(R.id.tv_back);
        this.phoneInput = (EditText)activity.findViewById(R.id.et_phone);
        this.codeInput = (EditText)activity.findViewById(R.id.et_code);
        this.sendButton = (LoginSendTextBtn)activity.findViewById(R.id.btn_send_code);
        this.loginButton = (Button)activity.findViewById(R.id.btn_submit);
        this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
    }
}
