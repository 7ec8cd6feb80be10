package com.galvivo.module.personal;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

/**
 * Handles the registration result. A 200 code chains straight into autoLogin. Any other code is
 * thrown as a BaseException with the server message, and no login is attempted.
 */
class ActivityRegister$1 extends OnHttpStateListener<BaseResult<UserModel>> {
    final ActivityRegister activity;

    ActivityRegister$1(ActivityRegister activity, Object object) {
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
