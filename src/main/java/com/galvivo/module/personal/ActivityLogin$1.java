package com.galvivo.module.personal;

import android.text.TextUtils;

import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.widgets.CommonToast;

class ActivityLogin$1 implements LoginSendTextBtn.OnSendListener {
    final ActivityLogin activity;

    ActivityLogin$1(ActivityLogin activity) {
        this.activity = activity;
    }

    /**
     * Returning true blocks the send. An empty trimmed phone blocks it with a toast. Otherwise the
     * code request starts, and false lets the button go on.
     */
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
