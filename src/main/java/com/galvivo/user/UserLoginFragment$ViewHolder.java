package com.galvivo.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.SwitchImageView;

class UserLoginFragment$ViewHolder {
    EditText userNameEdit;
    EditText passwordEdit;
    SwitchImageView passwordSwitch;
    LinearLayout switchLayout;
    TextView loginButton;
    TextView registerButton;
    StatefulLayout statefulLayout;

    UserLoginFragment$ViewHolder(View view) {
        userNameEdit = view.findViewById(R.id.a);
        passwordEdit = view.findViewById(R.id.b);
        passwordSwitch = view.findViewById(R.id.g);
        switchLayout = view.findViewById(R.id.h);
        loginButton = view.findViewById(R.id.k);
        registerButton = view.findViewById(R.id.l);
        statefulLayout = view.findViewById(R.id.i);
    }

}
