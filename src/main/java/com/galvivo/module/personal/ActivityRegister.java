/*
 * Creates an account from a phone number, a password entered twice and an image captcha, then logs
 * straight in. The captcha image is loaded from the API base URL when the screen opens and again
 * each time it is tapped. Submit runs validateInput, which fills the phone, password and
 * verifyCode fields, then calls requestRegisterByName. On code 200 RegisterListener calls
 * autoLogin, which reuses those same fields for requestLoginByName and lets AutoLoginListener
 * report the result.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityRegister extends SwipeActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        holder = new ViewHolder(this);
        holder.submitButton.setOnClickListener(this);
        holder.captchaView.setOnClickListener(this);
        // The back view is not kept in the holder, so it is looked up and wired directly here.
        findViewById(R.id.tv_back).setOnClickListener(this);
        // Loads a captcha as soon as the screen is set up so the user has a code to type.
        refreshCaptcha();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        if (v.getId() == R.id.iv_captcha) {
            // Tapping the captcha image loads it again from the same URL.
            refreshCaptcha();
        }
        if (v.getId() == R.id.btn_submit) {
            register();
        }
    }

    private void register() {
        try {
            // Fills phone and password before the request; autoLogin later relies on these fields
            // still holding the validated values.
            validateInput();
            holder.stateLayout.showProgress();
            UserProvider.getInstance().requestRegisterByName(phone, password, verifyCode, new RegisterListener(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * 注册成功 自动登录
     */
    final void autoLogin() {
        // Called only from RegisterListener after a 200 reply, so phone and password hold the
        // values that were just registered.
        UserProvider.getInstance().requestLoginByName(phone, password, true, new AutoLoginListener(this, this));
    }

    private void refreshCaptcha() {
        // Uses the avatar loader to put the captcha endpoint's image into the ImageView; the URL
        // is the ApiDnsManager base followed by a fixed path.
        BirdImageLoader.loadUserAvatar(holder.captchaView, ApiDnsManager.getBaseUrl() + "web/user/getverify.do");
    }

    private void validateInput() throws BaseException {
        phone = holder.phoneInput.getText().toString().trim();
        password = holder.passwordInput.getText().toString().trim();
        confirmPassword = holder.confirmInput.getText().toString().trim();
        verifyCode = holder.codeInput.getText().toString().trim();
        // Checks run in order and stop at the first failure, so one attempt shows only one
        // message.
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            throw new BaseException("确认密码不能为空");
        }
        // The passwords are compared after trimming, so "abc " and "abc" match. "abc" and "abd"
        // fail here before the captcha field is even checked.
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
    /**
     * Assigned in initView; every callback reaches the views through it.
     */
    ViewHolder holder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityRegister.class));
    }

    /**
     * Handles the registration reply: it restores the content view, closes the screen, and raises
     * a non-200 code as a BaseException with the server message. Otherwise it shows a toast and
     * starts the automatic login.
     */
    static class RegisterListener extends OnHttpStateListener<BaseResult<UserModel>> {
        final ActivityRegister activity;

        RegisterListener(ActivityRegister activity, Object owner) {
            super(owner);
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> t) throws Throwable {
            this.activity.holder.stateLayout.showContent();
            this.activity.finish();
            if (t.getCode() != 200) {
                throw new BaseException(t.getMessage());
            }
            CommonToast.showToast("\u6ce8\u518c\u6210\u529f\uff0c\u81ea\u52a8\u767b\u5f55\u4e2d");
            this.activity.autoLogin();
        }

        @Override
        public boolean onFailure(Throwable e) {
            CommonToast.showToast(e.getMessage());
            this.activity.holder.stateLayout.showContent();
            return true;
        }
    }

    /**
     * Handles the automatic login reply in the same way: it restores the content view, closes the
     * screen, raises a non-200 code with the server message, and otherwise shows a toast.
     */
    static class AutoLoginListener extends OnHttpStateListener<BaseResult<UserModel>> {
        final ActivityRegister activity;

        AutoLoginListener(ActivityRegister activity, Object owner) {
            super(owner);
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> t) throws Throwable {
            this.activity.holder.stateLayout.showContent();
            this.activity.finish();
            if (t.getCode() != 200) {
                throw new BaseException(t.getMessage());
            }
            CommonToast.showToast("\u767b\u5f55\u6210\u529f");
            this.activity.finish();
        }

        @Override
        public boolean onFailure(Throwable e) {
            // Shows the error message and leaves the progress state.
            CommonToast.showToast(e.getMessage());
            this.activity.holder.stateLayout.showContent();
            return true;
        }
    }

    /**
     * Looks up the form views once; tv_back is left out because initView wires it directly.
     */
    static class ViewHolder {
        Button submitButton;
        EditText phoneInput;
        EditText passwordInput;
        EditText confirmInput;
        EditText codeInput;
        ImageView captchaView;
        StatefulLayout stateLayout;
        TextView titleView;

        ViewHolder(Activity activity) {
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
}
