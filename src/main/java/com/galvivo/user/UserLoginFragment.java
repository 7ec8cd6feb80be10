package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.CommonToast;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    UserLoginFragment$ViewHolder viewHolder;
    private UserModel user;
    private String userName;

    private String password;

    private boolean rememberPassword = false;

    @Override
    public void initView() {
        viewHolder = new UserLoginFragment$ViewHolder(getRootView());
        viewHolder.passwordSwitch.setSelected(true);
        user = UserProvider.getInstance().read();
        if (user != null && user.getUser() != null) {
            viewHolder.userNameEdit.setText(user.getUser().getUsername());
            if (!TextUtils.isEmpty(user.getPassword())) {
                viewHolder.passwordEdit.setText(user.getPassword());
            }
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        viewHolder.loginButton.setOnClickListener(this);
        viewHolder.registerButton.setOnClickListener(this);
        viewHolder.switchLayout.setOnClickListener(this);
    }

    private void login() {
        try {
            validateInput();
            viewHolder.statefulLayout.showProgress();
            rememberPassword = viewHolder.passwordSwitch.isChecked();
            UserProvider.getInstance().requestLoginByName(userName, password, rememberPassword, new UserLoginFragment$1(this));

        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }

    }

    private void validateInput() throws BaseException {
        userName = viewHolder.userNameEdit.getText().toString();
        password = viewHolder.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            throw new BaseException("登录名不能为空");
        }
        if (userName.length() > 16) {
            throw new BaseException("登录名不能超过16位");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
        if (password.length() < 6) {
            throw new BaseException("密码不能小于6位");
        }
        if (password.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l) {
            UserRegisterActivity.start(getActivity());
        }
        if (v.getId() == R.id.k) {
            login();
        }
        if (v.getId() == R.id.h) {
            viewHolder.passwordSwitch.setChecked(!viewHolder.passwordSwitch.isChecked());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000 && data != null) {
            userName = data.getStringExtra("name");
            password = data.getStringExtra("pass");
            viewHolder.userNameEdit.setText(userName);
            viewHolder.passwordEdit.setText(password);
            login();
        }
    }
}
