package com.galvivo.views;

import com.galvivo.event.SignEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Server sign-in result. Only code 200 records the reward time, opens the share card, reads the
 * user again (the new coin balance) and then posts SignEvent; any other code throws instead.
 */
class DialogDailySign$1 extends OnHttpStateListener<BaseResult<String>> {
    final DialogDailySign dialog;

    DialogDailySign$1(DialogDailySign dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BaseResult<String> result) throws Throwable {
        if (result.getCode() == 200) {
            BirdVipControl.recordRewardTime();
            CommonToast.b("签到成功！");
            DialogDailySignShare.launch(this.dialog.getContext());
            UserProvider.getInstance().updateUserInfo(new OnHttpListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    EventBus.getDefault().post(new SignEvent());
                }
            });
        } else {
            throw new Exception("签到失败！");
        }
    }

    @Override
    public boolean onError(Throwable error) {
        return false;
    }
}
