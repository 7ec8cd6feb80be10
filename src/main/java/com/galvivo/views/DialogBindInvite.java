/*
 * Dialog where a logged-in user enters a friend's invite code and binds it through the data API.
 * launch checks login first and sends logged-out users to the login screen instead of showing the
 * dialog. The confirm tap trims the code, rejects empty input with a toast, and sends the request
 * on an IO thread with the result delivered on the main thread. The dialog closes only when the
 * server answers code 200; any other code or a request failure shows a message and leaves the
 * dialog open for another try.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.views.widgets.CommonToast;

/**
 * Lets a logged-in user enter the invite code of the friend who invited them.
 */
public class DialogBindInvite extends Dialog implements View.OnClickListener {

    /**
     * Found in the constructor after setContentView has inflated the layout.
     */
    private final EditText codeEdit;

    public DialogBindInvite(@NonNull Context context) {
        super(context, R.style.DialogDailySignStyle);
        // The content must be set before the findViewById calls below, which look the views up in
        // this layout.
        setContentView(R.layout.dialog_bind_invite);
        codeEdit = findViewById(R.id.et_content);
        findViewById(R.id.tv_negative).setOnClickListener(this);
        findViewById(R.id.tv_positive).setOnClickListener(this);
    }

    public static void launch(Activity activity) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.toLogin(activity);
            return;
        }
        new DialogBindInvite(activity).show();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm buttons are wired, so any other click is treated as confirm.
        if (v.getId() == R.id.tv_negative) {
            dismiss();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonToast.showToast("请输入邀请码");
            return;
        }
        BirdApiService.getDataApi().bindInviteCode(code)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // A delivered response can still be a rejection; 200 is the only code
                        // treated as bound, and the server's message is shown otherwise.
                        if (result.getCode() != 200) {
                            CommonToast.showToast(result.getMsg());
                            return;
                        }
                        CommonToast.showToast("绑定成功");
                        dismiss();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast(e.getMessage());
                        return true;
                    }
                });
    }
}
