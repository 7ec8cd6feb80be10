package com.galvivo.user;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

class UserRegisterActivity$ViewHolder {
    ImageView backButton;
    UserRegisterFragment registerFragment;

    UserRegisterActivity$ViewHolder(FragmentActivity activity) {
        backButton = activity.findViewById(R.id.f);
        registerFragment = (UserRegisterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.e);
    }
}
