package com.galvivo.user;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.CommonToast;

class UserLoginFragment$1 extends OnHttpListener<BaseResult<UserModel>> {
    final UserLoginFragment fragment;

    UserLoginFragment$1(UserLoginFragment loginFragment) {
        super();
        fragment = loginFragment;
    }

    @Override
    public void onSuccess(BaseResult<UserModel> result)
        throws Throwable
    {
        if (result.getCode() != 200)
            throw new BaseException(result.getMsg());
        fragment.viewHolder.statefulLayout.showContent();
        CommonToast.showToast("\u767B\u5F55\u6210\u529F\uFF01");
        fragment.getActivity().finish();
    }

    @Override
    public boolean onError(Throwable throwable)
    {
        CommonToast.showToast(throwable.getMessage());
        fragment.viewHolder.statefulLayout.showContent();
        return true;
    }
}
