package com.galvivo.user;

import android.content.Intent;
import android.view.View;

import com.galvivo.base.BaseActivity;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    private UserLoginActivity$ViewHolder holder;

    @Override
    protected void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.d) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.d, new UserLoginFragment()).commitNow();
        }
        holder = new UserLoginActivity$ViewHolder(this);
        holder.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        holder.loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a;
    }
}
