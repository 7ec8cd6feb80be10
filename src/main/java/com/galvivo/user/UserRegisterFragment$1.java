package com.galvivo.user;

import android.content.Intent;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.CommonToast;

class UserRegisterFragment$1 extends OnHttpListener<BaseResult<UserModel>> {
    final UserRegisterFragment fragment;

    UserRegisterFragment$1(UserRegisterFragment registerFragment) {
        super();
        fragment = registerFragment;
    }

    @Override
    public void onSuccess(BaseResult<UserModel> result)
            throws Throwable {
        if (result.getCode() != 200)
            throw new BaseException(result.getMsg());
        fragment.viewHolder.statefulLayout.showContent();
        CommonToast.showToast("注册成功！");
        Intent intent = new Intent();
        intent.putExtra("name", fragment.userName);
        intent.putExtra("pass", fragment.password);
        fragment.getActivity().setResult(1000, intent);
        fragment.getActivity().finish();
    }

    @Override
    public boolean onError(Throwable throwable) {
        fragment.viewHolder.statefulLayout.showContent();
        CommonToast.showToast(throwable.getMessage());
        return true;
    }
}
