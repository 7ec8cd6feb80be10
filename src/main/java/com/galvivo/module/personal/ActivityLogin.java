/*
 * Lets a user sign in with a phone number and a verification code. The send button's listener
 * reads the phone field and starts the code request through BirdApiService. The submit button
 * validates both fields, shows the progress state and passes them to
 * UserProvider.requestLoginByPhone. Replies come back through nested static listener classes that
 * hold a reference to the activity. They reset the stateful layout and report through toasts, and
 * a successful login also stores the returned token through SPTools under SPConst.USER_TOKEN.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

/**
 * 通过验证码登陆的Activity
 */
public class ActivityLogin extends SwipeActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The holder must exist before any listener is attached, since every following line and
        // every callback reaches the views through it.
        holder = new ViewHolder(this);
        holder.loginButton.setOnClickListener(this);
        holder.backView.setOnClickListener(this);
        // Sending is gated by SendButtonListener, which also fills the phone field that
        // sendVerifyCode reads.
        holder.sendButton.setSendListener(new SendButtonListener(this));
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but the view ids differ, so one click runs at most one
        // branch.
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            login();
        }
    }

    private void login() {
        try {
            // validateInput must run first because it copies the trimmed inputs into phone and
            // verifyCode and throws on the first empty one. A failed check skips the progress
            // state and the request and ends in the toast below.
            validateInput();
            holder.stateLayout.showProgress();
            // The activity is passed twice: once as the target for UI updates, once as the owner
            // argument handed to OnHttpStateListener.
            UserProvider.getInstance().requestLoginByPhone(phone, verifyCode, "1", new LoginListener(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode() {
        // Reads the phone field, so callers must set it first, as shouldInterceptSend does. The
        // Flowable does nothing until subscribe attaches SendCodeListener.
        BirdApiService.getDataApi()
                .requestVerifyCode(phone, "Validate")
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new SendCodeListener(this, this));
    }

    private void validateInput() throws BaseException {
        // Trimming makes input of only spaces count as empty. For example, "  " becomes "" and
        // fails the phone check even if the code is also empty, because the phone is checked
        // first.
        phone = holder.phoneInput.getText().toString().trim();
        verifyCode = holder.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(verifyCode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    /**
     * Package-private so the nested SendButtonListener can write it and sendVerifyCode can read
     * it.
     */
    String phone;
    private String verifyCode;
    /**
     * Assigned in initView and null before that, so no listener may run earlier.
     */
    ViewHolder holder;

    /**
     * Decides whether a tap on the send button goes ahead. It refreshes the activity's phone from
     * the input and returns true after a toast when the phone is empty. Otherwise it starts the
     * code request and returns false, and LoginSendTextBtn acts on the returned value.
     */
    static class SendButtonListener implements LoginSendTextBtn.OnSendListener {
        final ActivityLogin activity;

        SendButtonListener(ActivityLogin activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldInterceptSend() {
            this.activity.phone = this.activity.holder.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.activity.phone)) {
                CommonToast.showToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return true;
            }
            this.activity.sendVerifyCode();
            return false;
        }
    }

    /**
     * Handles the phone login reply: it restores the content view and closes the screen for any
     * reply. A code other than 200 is raised as a BaseException carrying the server message.
     * Otherwise the token, when the data holds one, is saved through SPTools.
     */
    static class LoginListener extends OnHttpStateListener<BaseResult<UserModel>> {
        final ActivityLogin activity;

        LoginListener(ActivityLogin activity, Object owner) {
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
            if (t != null && null != t.getData() && null != t.getData().getTokenInfo()) {
                SPTools.getInstance().putString(SPConst.USER_TOKEN, t.getData().getTokenInfo().getToken());
            }
        }

        /**
         * Shows the error's message and returns to the content view so the form can be used again.
         */
        @Override
        public boolean onFailure(Throwable e) {
            CommonToast.showToast(e.getMessage());
            this.activity.holder.stateLayout.showContent();
            return true;
        }
    }

    /**
     * Treats the code request as sent only when the code is 200 and the data is true; any other
     * reply is thrown as a BaseException with no message.
     */
    static class SendCodeListener extends OnHttpStateListener<BaseResult<Boolean>> {
        final ActivityLogin activity;

        SendCodeListener(ActivityLogin activity, Object owner) {
            super(owner);
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResult<Boolean> t) throws Throwable {
            if (t.getCode() == 200 && t.getData().booleanValue()) {
                CommonToast.showToast("\u53d1\u9001\u6210\u529f\uff01");
            } else {
                throw new BaseException();
            }
        }

        @Override
        public boolean onFailure(Throwable e) {
            // Shows one fixed toast whatever the error is.
            CommonToast.showToast("\u53d1\u9001\u5931\u8d25\uff01");
            return true;
        }
    }

    /**
     * Looks up each view once by id; a view missing from activity_login leaves its field null.
     */
    static class ViewHolder {
        Button loginButton;
        EditText codeInput;
        EditText phoneInput;
        LoginSendTextBtn sendButton;
        StatefulLayout stateLayout;
        TextView backView;
        TextView titleView;

        ViewHolder(Activity activity) {
            this.titleView = (TextView)activity.findViewById(R.id.tv_title);
            this.backView = (TextView)activity.findViewById(R.id.tv_back);
            this.phoneInput = (EditText)activity.findViewById(R.id.et_phone);
            this.codeInput = (EditText)activity.findViewById(R.id.et_code);
            this.sendButton = (LoginSendTextBtn)activity.findViewById(R.id.btn_send_code);
            this.loginButton = (Button)activity.findViewById(R.id.btn_submit);
            this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
        }
    }
}
