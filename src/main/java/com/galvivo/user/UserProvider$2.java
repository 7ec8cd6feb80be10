package com.galvivo.user;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;

import org.greenrobot.eventbus.EventBus;

class UserProvider$2 extends OnHttpListener<BaseResult<UserModel>> {

    final UserProvider provider;
    final OnHttpListener listener;

    UserProvider$2(UserProvider userProvider, OnHttpListener onHttpListener) {
        super();
        provider = userProvider;
        listener = onHttpListener;
    }

    @Override
    public void onSuccess(BaseResult<UserModel> result) throws Throwable {
        if (result.getCode() != 200) {
            throw new BaseException(result.getMsg());
        }
        provider.save(result.getData());
        provider.loadUser();
        EventBus.getDefault().post(new UserEvent(4));
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public boolean onError(Throwable throwable) {
        if (listener != null) {
            return listener.onError(throwable);
        }
        return true;
    }
}
