package com.galvivo.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.views.StatefulLayout;

class UserRegisterFragment$ViewHolder {
    EditText userNameEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    TextView registerButton;
    TextView closeButton;
    StatefulLayout statefulLayout;

    UserRegisterFragment$ViewHolder(View view) {
        userNameEdit = view.findViewById(R.id.a);
        passwordEdit = view.findViewById(R.id.b);
        confirmPasswordEdit = view.findViewById(R.id.c);
        registerButton = view.findViewById(R.id.l);
        closeButton = view.findViewById(R.id.j);
        statefulLayout = view.findViewById(R.id.i);
    }
}
