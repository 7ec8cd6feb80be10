package com.galvivo.module.personal;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * Binds the activity_register views. The password field uses et_register_password, and the captcha
 * text goes in et_code. Casts must match the layout's widget types. An id absent from the layout
 * leaves its field null.
 */
class ActivityRegister$ViewHolder {
    Button submitButton;
    EditText phoneInput;
    EditText passwordInput;
    EditText confirmInput;
    EditText codeInput;
    ImageView captchaView;
    StatefulLayout stateLayout;
    TextView titleView;

    ActivityRegister$ViewHolder(Activity activity) {
        this.titleView = (TextView)activity.findViewById(R.id.tv_title);
        this.phoneInput = (EditText)activity.findViewById(R.id.et_phone);
        this.passwordInput = (EditText)activity.findViewById(R.id.et_register_password);
        this.confirmInput = (EditText)activity.findViewById(R.id.et_confirm_password);
        this.codeInput = (EditText)activity.findViewById(R.id.et_code);
        this.captchaView = (ImageView)activity.findViewById(R.id.iv_captcha);
        this.submitButton = (Button)activity.findViewById(R.id.btn_submit);
        this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
    }
}
