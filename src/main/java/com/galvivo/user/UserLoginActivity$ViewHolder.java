package com.galvivo.user;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

class UserLoginActivity$ViewHolder {
    ImageView backButton;
    UserLoginFragment loginFragment;

    UserLoginActivity$ViewHolder(FragmentActivity activity) {
        backButton = activity.findViewById(R.id.f);
        loginFragment = (UserLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.d);
    }

}
