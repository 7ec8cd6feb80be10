package com.galvivo.module.personal;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

/**
 * Handles the auto-login result after registration. Progress is cleared and the screen finished
 * whatever the code. A non-200 code is thrown with the server message.
 */
class ActivityRegister$2 extends OnHttpStateListener<BaseResult<UserModel>> {
    final ActivityRegister activity;

    ActivityRegister$2(ActivityRegister activity, Object object) {
        super(object);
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
        CommonToast.showToast(e.getMessage());
        this.activity.holder.stateLayout.showContent();
        return true;
    }
}
