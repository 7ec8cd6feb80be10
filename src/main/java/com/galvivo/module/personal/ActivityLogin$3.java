package com.galvivo.module.personal;

import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

class ActivityLogin$3 extends OnHttpStateListener<BaseResult<Boolean>> {
    final ActivityLogin activity;

    ActivityLogin$3(ActivityLogin activity, Object object) {
        super(object);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResult<Boolean> t) throws Throwable {
        // Success needs both code 200 and a true data flag. Any other result throws a
        // BaseException with no message.
        if (t.getCode() == 200 && t.getData().booleanValue()) {
            CommonToast.showToast("\u53d1\u9001\u6210\u529f\uff01");
        } else {
            throw new BaseException();
        }
    }

    @Override
    public boolean onFailure(Throwable e) {
        // Always shows one fixed toast, whatever the error says.
        CommonToast.showToast("\u53d1\u9001\u5931\u8d25\uff01");
        return true;
    }
}
