/*
 * Offers a daily sign-in dialog whose image, title and button text come from the ConfigSignModel
 * singleton, with a fixed button label as fallback. Clicking the image opens the configured jump
 * URL. Clicking the button signs a logged-in user in on the server, with SignListener handling the
 * response; a guest is granted local daily points instead. showDailySign creates the dialog only
 * when BirdVipControl says no reward was taken today. It returns whether the dialog was shown.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.event.SignEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;
import org.greenrobot.eventbus.EventBus;

public class DialogDailySign extends Dialog implements View.OnClickListener {

    /**
     * Public, and filled in initView from the dialog's own view tree.
     */
    public ViewHolder holder;

    /**
     * Can be null, so every read in this class checks it first.
     */
    private ConfigSignModel signConfig;

    public DialogDailySign(@NonNull Context context) {
        this(context, R.style.DialogDailySignStyle);
    }

    public DialogDailySign(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.initView();
    }

    protected void initView() {
        this.setContentView(R.layout.dialog_daily_sign);
        this.holder = new ViewHolder(this);
        this.holder.imageView.setOnClickListener(this);
        this.holder.actionButton.setOnClickListener(this);
        this.signConfig = ConfigSignModel.getInstance();

        // When the image URL is empty, the image view keeps whatever the layout provides.
        if (this.signConfig != null && !TextUtils.isEmpty(this.signConfig.getImageUrl())) {
            BirdImageLoader.loadImage(this.holder.imageView, this.signConfig.getImageUrl());
        }

        // An empty config title leaves the layout's text in place.
        if (this.signConfig != null && !TextUtils.isEmpty(this.signConfig.getTitle())) {
            this.holder.titleText.setText(this.signConfig.getTitle());
        }

        // Unlike the title, the button always gets a label: the configured text, or the fixed
        // default.
        if (this.signConfig != null && !TextUtils.isEmpty(this.signConfig.getButtonText())) {
            this.holder.actionButton.setText(this.signConfig.getButtonText());
        } else {
            this.holder.actionButton.setText("签到领金币");
        }
    }

    /**
     * The image branch and the button branch test different ids, so one click triggers at most one
     * of them.
     */
    public void onClick(View view) {
        // 点击图片：跳转运营链接
        if (view.getId() == R.id.iv_image && this.signConfig != null && !TextUtils.isEmpty(this.signConfig.getJumpUrl())) {
            JumpCenter.open(this.getContext(), this.signConfig.getJumpUrl());
        }

        // 点击"签到领金币"按钮
        if (view.getId() == R.id.tv_positive) {
            // Logged-in users sign in through the server, and the reward is handled in
            // SignListener; guests get local daily points at once.
            if (UserProvider.getInstance().isLogin()) {
                // 已登录：调后端签到
                this.holder.stateLayout.showLoading();
                // The dialog is dismissed before the request is made; SignListener keeps the
                // dialog only to take its Context when it launches the share page.
                this.dismiss();
                // The response, success or failure, is delivered to SignListener rather than to
                // this dialog.
                BirdApiService.getDataApi().dailySign().compose(RxTransformer.ioMainFlowable).subscribe(new SignListener(this));
            } else {
                // 未登录：本地每日奖励
                BirdVipControl.grantDailyPoints();
                CommonToast.b("签到成功！");
                // The guest path never contacts the server and never opens the share page.
                this.dismiss();
            }
        }
    }

    /**
     * 显示每日签到弹窗，今日已签到则不显示
     */
    public static boolean showDailySign(Context context) {
        // When today's reward is already taken, no dialog is created and the caller gets false.
        if (BirdVipControl.isRewardedToday()) return false;
        new DialogDailySign(context).show();
        return true;
    }

    /**
     * Server sign-in result. Only code 200 records the reward time, opens the share card, reads the
     * user again (the new coin balance) and then posts SignEvent; any other code throws instead.
     */
    static class SignListener extends OnHttpStateListener<BaseResult<String>> {
        /**
         * A strong reference, held for as long as the request listener is alive.
         */
        final DialogDailySign dialog;

        SignListener(DialogDailySign dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(BaseResult<String> result) throws Throwable {
            // Only code 200 is treated as success; every other code reaches the throw below.
            if (result.getCode() == 200) {
                BirdVipControl.recordRewardTime();
                CommonToast.b("签到成功！");
                DialogDailySignShare.launch(this.dialog.getContext());
                // SignEvent is posted only from the success callback of the user-info refresh, so
                // listeners see it after the new user data has arrived.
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
            // Returns false for every error, without inspecting it.
            return false;
        }
    }

    public static class ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView actionButton;
        StatefulLayout stateLayout;

        /**
         * The lookups go through dialog.findViewById, so this must run after setContentView in
         * initView.
         */
        ViewHolder(Dialog dialog) {
            this.imageView = (ImageView) dialog.findViewById(R.id.iv_image);
            this.titleText = (TextView) dialog.findViewById(R.id.tv_content);
            this.actionButton = (TextView) dialog.findViewById(R.id.tv_positive);
            this.stateLayout = (StatefulLayout) dialog.findViewById(R.id.stateful_layout);
        }
    }
}
