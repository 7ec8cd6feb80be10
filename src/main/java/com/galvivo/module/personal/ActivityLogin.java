package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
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
        // Views are bound once here. Every handler below reads them through holder, so nothing may
        // use holder before initView runs.
        holder = new ActivityLogin$ViewHolder(this);
        holder.loginButton.setOnClickListener(this);
        holder.backView.setOnClickListener(this);
        // The send button consults this listener before each send. The listener reads the phone
        // field and starts the code request.
        holder.sendButton.setSendListener(new ActivityLogin$1(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            login();
        }
    }

    /**
     * Validation fills phone and verifyCode. Any BaseException stops here with its message as a
     * toast, before progress is shown or a request is made.
     */
    private void login() {
        try {
            validateInput();
            holder.stateLayout.showProgress();
            UserProvider.getInstance().requestLoginByPhone(phone, verifyCode, "1", new ActivityLogin$2(this, this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode() {
        // Sends the phone last stored in the field. The send listener sets it just before calling
        // this method.
        BirdApiService.getDataApi()
                .requestVerifyCode(phone, "Validate")
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new ActivityLogin$3(this, this));
    }

    /**
     * Both values are trimmed, so whitespace-only input counts as empty. Phone is checked first,
     * so only one message shows per attempt.
     */
    private void validateInput() throws BaseException {
        phone = holder.phoneInput.getText().toString().trim();
        verifyCode = holder.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(verifyCode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    String phone;
    private String verifyCode;
    ActivityLogin$ViewHolder holder;

}
