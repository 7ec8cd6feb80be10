package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

/**
 * Logs in by phone and password, and links to registration.
 */
public class ActivityLoginV2 extends SwipeActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_v2;
    }

    @Override
    protected void initView() {
        holder = new ActivityLoginV2$ViewHolder(this);
        holder.loginButton.setOnClickListener(this);
        holder.backView.setOnClickListener(this);
        holder.registerView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            login();
        }
        // Registration replaces this screen: the register page is started and this one is closed.
        if (v.getId() == R.id.tv_register) {
            ActivityRegister.start(this);
            finish();
        }
    }

    private void login() {
        try {
            validateInput();
            holder.stateLayout.showProgress();
            // The phone text is sent as the login name.
            UserProvider.getInstance().requestLoginByName(phone, password, true, new ActivityLoginV2$1(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * Both values are trimmed, so blank input is rejected. Phone is checked before password, so
     * only the first problem is reported.
     */
    private void validateInput() throws BaseException {
        phone = holder.phoneInput.getText().toString().trim();
        password = holder.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
    }

    private String phone;
    private String password;

    ActivityLoginV2$ViewHolder holder;

    /**
     * Returns without starting anything when a user is already logged in. A second tap while
     * logged out opens another instance.
     */
    public static void start(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            return;
        }
        context.startActivity(new Intent(context, ActivityLoginV2.class));
    }
}
