package com.galvivo.module.personal;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.widgets.CommonToast;

/**
 * Handles the password login result. Progress is cleared and the screen is closed before the code
 * check. A non-200 code is thrown as a BaseException with the server message.
 */
class ActivityLoginV2$1 extends OnHttpStateListener<BaseResult<UserModel>> {
    final ActivityLoginV2 activity;

    ActivityLoginV2$1(ActivityLoginV2 activity, Object object) {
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
        CommonToast.showToast("登录成功");
        // The token is stored only when both data and token info are non-null. A result without
        // them saves nothing.
        if (t != null && null != t.getData() && null != t.getData().getTokenInfo()) {
            SPTools.getInstance().putString(SPConst.USER_TOKEN, t.getData().getTokenInfo().getToken());
        }
    }

    @Override
    public boolean onFailure(Throwable e) {
        CommonToast.showToast(e.getMessage());
        this.activity.holder.stateLayout.showContent();
        return true;
    }
}
