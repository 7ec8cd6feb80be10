package com.galvivo.module.personal;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.views.widgets.CommonToast;

/**
 * Handles the verification-code login result. Progress is cleared and the screen is finished
 * before the code is checked. A non-200 code is thrown as a BaseException carrying the server
 * message.
 */
class ActivityLogin$2 extends OnHttpStateListener<BaseResult<UserModel>> {
    final ActivityLogin activity;

    ActivityLogin$2(ActivityLogin activity, Object object) {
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
        // The token is saved only when both data and token info are present. Otherwise nothing is
        // written.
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
