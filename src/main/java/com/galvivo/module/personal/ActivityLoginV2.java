/*
 * Signs a user in with a phone number and a password. onClick dispatches taps: back closes the
 * screen, register switches to ActivityRegister, and submit validates the two trimmed fields,
 * shows progress and calls UserProvider.requestLoginByName. LoginListener then restores the
 * content view and closes the screen, and on code 200 it saves the returned token with SPTools.
 * start skips opening the screen when the user is already logged in.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityLoginV2 extends SwipeActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_v2;
    }

    @Override
    protected void initView() {
        // Built first because the listener wiring below and every callback reach the views through
        // it.
        holder = new ViewHolder(this);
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
        if (v.getId() == R.id.tv_register) {
            // Opens ActivityRegister and then finishes this screen, so going back from
            // registration does not return here.
            ActivityRegister.start(this);
            finish();
        }
    }

    private void login() {
        try {
            // Throws on the first empty field, which skips the progress state and the request and
            // shows the message instead.
            validateInput();
            holder.stateLayout.showProgress();
            // The true flag is passed unchanged to UserProvider; ActivityRegister's auto-login
            // makes the same call with the same flag.
            UserProvider.getInstance().requestLoginByName(phone, password, true, new LoginListener(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    private void validateInput() throws BaseException {
        phone = holder.phoneInput.getText().toString().trim();
        // The password is trimmed like the phone, so leading and trailing spaces are dropped
        // before sending, and a password of only spaces fails as empty.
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

    ViewHolder holder;

    public static void start(Context context) {
        // Returns without starting anything when UserProvider already reports a login, so callers
        // can invoke start without checking first.
        if (UserProvider.getInstance().isLogin()) {
            return;
        }
        context.startActivity(new Intent(context, ActivityLoginV2.class));
    }

    /**
     * Follows the same flow as ActivityLogin's listener. It restores the content view, finishes,
     * and raises a non-200 code as a BaseException with the server message. Otherwise it shows a
     * toast and stores the token if the data carries one.
     */
    static class LoginListener extends OnHttpStateListener<BaseResult<UserModel>> {
        final ActivityLoginV2 activity;

        LoginListener(ActivityLoginV2 activity, Object owner) {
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
            CommonToast.showToast("登录成功");
            if (t != null && null != t.getData() && null != t.getData().getTokenInfo()) {
                SPTools.getInstance().putString(SPConst.USER_TOKEN, t.getData().getTokenInfo().getToken());
            }
        }

        @Override
        public boolean onFailure(Throwable e) {
            // Shows the error message and leaves the progress state so the user can try again.
            CommonToast.showToast(e.getMessage());
            this.activity.holder.stateLayout.showContent();
            return true;
        }
    }

    static class ViewHolder {
        Button loginButton;
        EditText phoneInput;
        EditText passwordInput;
        TextView registerView;
        StatefulLayout stateLayout;
        TextView backView;
        TextView titleView;

        ViewHolder(Activity activity) {
            this.titleView = (TextView)activity.findViewById(R.id.tv_title);
            this.backView = (TextView)activity.findViewById(R.id.tv_back);
            this.phoneInput = (EditText)activity.findViewById(R.id.et_phone);
            this.passwordInput = (EditText)activity.findViewById(R.id.et_password);
            this.loginButton = (Button)activity.findViewById(R.id.btn_submit);
            this.registerView = (TextView)activity.findViewById(R.id.tv_register);
            this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
        }
    }
}
