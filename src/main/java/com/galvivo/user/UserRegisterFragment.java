package com.galvivo.user;

import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.views.widgets.CommonToast;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {
    UserRegisterFragment$ViewHolder viewHolder;
    String userName;
    String password;
    private String confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }

    @Override
    public void initView() {
        viewHolder = new UserRegisterFragment$ViewHolder(getRootView());
        viewHolder.registerButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l) {
            register();
        }
        if (v.getId() == R.id.j) {
            getActivity().finish();
        }
    }

    private void validateInput() throws BaseException {
        userName = viewHolder.userNameEdit.getText().toString();
        password = viewHolder.passwordEdit.getText().toString();
        confirmPassword = viewHolder.confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            throw new BaseException("注册名不能为空");
        }
        if (userName.length() > 16) {
            throw new BaseException("注册名不能超过16位");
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
        if (!password.equals(confirmPassword)) {
            throw new BaseException("两次密码输入不一样");
        }
    }

    private void register() {
        try {
            validateInput();
            viewHolder.statefulLayout.showProgress();
            UserProvider.getInstance().requestRegisterByName(userName, password, null, new UserRegisterFragment$1(this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }
}
