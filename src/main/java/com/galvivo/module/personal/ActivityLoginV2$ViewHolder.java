package com.galvivo.module.personal;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * Binds the activity_login_v2 views once. Each cast must match the layout's widget type. An id
 * absent from the layout leaves its field null. registerView is the tv_register link.
 */
class ActivityLoginV2$ViewHolder {
    Button loginButton;
    EditText phoneInput;
    EditText passwordInput;
    TextView registerView;
    StatefulLayout stateLayout;
    TextView backView;
    TextView titleView;

    ActivityLoginV2$ViewHolder(Activity activity) {
        this.titleView = (TextView)activity.findViewById(R.id.tv_title);
        this.backView = (TextView)activity.findViewById(R.id.tv_back);
        this.phoneInput = (EditText)activity.findViewById(R.id.et_phone);
        this.passwordInput = (EditText)activity.findViewById(R.id.et_password);
        this.loginButton = (Button)activity.findViewById(R.id.btn_submit);
        this.registerView = (TextView)activity.findViewById(R.id.tv_register);
        this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
    }
}
