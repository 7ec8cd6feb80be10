/*
 * Opens the invite detail screen only for a logged-in user and otherwise shows a toast asking the
 * user to log in. The screen's content comes entirely from its layout, because initView does
 * nothing.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

public class ActivityInviteDetail extends SwipeFragmentActivity {

    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.show("请登录后再试！");
            return;
        }
        context.startActivity(new Intent(context, ActivityInviteDetail.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.l;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
