package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.CommonToast;

/**
 * Registers by phone, password and image captcha. On success it logs in with the same phone and
 * password.
 */
public class ActivityRegister extends SwipeActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        holder = new ActivityRegister$ViewHolder(this);
        holder.submitButton.setOnClickListener(this);
        holder.captchaView.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // A captcha is loaded as soon as the views are bound, and reloaded on each tap of the
        // image.
        refreshCaptcha();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        if (v.getId() == R.id.iv_captcha) {
            refreshCaptcha();
        }
        if (v.getId() == R.id.btn_submit) {
            register();
        }
    }

    private void register() {
        try {
            validateInput();
            holder.stateLayout.showProgress();
            UserProvider.getInstance().requestRegisterByName(phone, password, verifyCode, new ActivityRegister$1(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * 注册成功 自动登录
     */
    final void autoLogin() {
        // Reuses the phone and password stored by validateInput, so it must follow a registration
        // that passed validation.
        UserProvider.getInstance().requestLoginByName(phone, password, true, new ActivityRegister$2(this, this));
    }

    private void refreshCaptcha() {
        // The captcha URL is built from the API base URL each time, so a base URL change takes
        // effect on the next tap.
        BirdImageLoader.loadUserAvatar(holder.captchaView, ApiDnsManager.getBaseUrl() + "web/user/getverify.do");
    }

    /**
     * All four fields are read and trimmed before any check. Messages come in this order: phone,
     * password, confirmation, match, captcha. Passwords are compared after trimming, so "abc "
     * matches "abc".
     */
    private void validateInput() throws BaseException {
        phone = holder.phoneInput.getText().toString().trim();
        password = holder.passwordInput.getText().toString().trim();
        confirmPassword = holder.confirmInput.getText().toString().trim();
        verifyCode = holder.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            throw new BaseException("确认密码不能为空");
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            throw new BaseException("两次密码不一致");
        }
        if (TextUtils.isEmpty(verifyCode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    private String phone;
    private String password;
    /**
     * 确认密码
     */
    private String confirmPassword;
    /**
     * 图片验证码
     */
    private String verifyCode;
    ActivityRegister$ViewHolder holder;

    /**
     * Starts without any login check.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityRegister.class));
    }
}
