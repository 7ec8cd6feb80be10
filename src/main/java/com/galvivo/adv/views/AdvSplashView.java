/*
 * Shows a splash-screen ad image with a countdown that ends the splash or can be skipped.
 * bindViews asks the presenter for data, reads the countdown length from the current model and
 * starts the timer at once. The timer updates the text each second and reports onCountdownFinished
 * to the listener when it ends. showList loads a random item from the first ad group. A tap on the
 * image reports a click and opens the item; the close area cancels the timer and reports onSkip.
 * Detaching the view also cancels the timer.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvSplashPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;
import java.util.Random;

/**
 * 广告闪屏广告
 *
 * 点击，开启跳转。
 *
 */
public class AdvSplashView extends AbsAdvBaseView implements View.OnClickListener {

    private AdvItemModel adItem;
    ViewHolder holder;
    private CountDownTimer timer;

    //广告倒计时
    private int countdownSeconds = 0;

    /**
     * May be set after bindViews has started the timer; the timer reads this field only when it
     * finishes.
     */
    OnSplashEventListener listener;

    public AdvSplashView(Context context) {
        super(context);
    }


    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AdvSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.adv_splash_view;
    }


    @Override
    protected void bindViews() {
        holder = new ViewHolder(this);

        // 加载广告数据
        presenter.clearData();

        holder.adImage.setOnClickListener(this);
        holder.closeLayout.setOnClickListener(this);
        // Default of one second when the presenter has no current model after clearData.
        countdownSeconds = 1;
        if (presenter.getCurrentModel() != null) {
            countdownSeconds = presenter.getCurrentModel().getCountdownSeconds();
        }

        holder.countdownText.setText(countdownSeconds + "S");
        //局部倒计时
        timer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows "2S".
                holder.countdownText.setText((millisUntilFinished / 1000) + "S");
            }


            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        };
        timer.start();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            super.onClick(v);
            //统计广告点击量
            AdStatisticHelper.getStatistic().reportClick(adItem);
            // Opens the item chosen in showList after reporting the click.
            presenter.openSchema(adItem);
        }

        if (v.getId() == R.id.close_layout) {      //跳过
            // Cancelling first stops a later onCountdownFinished from following onSkip.
            timer.cancel();
            if (listener != null) {
                listener.onSkip();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no tick or finish callback runs for a detached view.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvSplashPresenter();
    }


    @Override
    public void setAdVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showList(List<AdvDataModel> list) {
        if (list.isEmpty()) {
            return;
        }
        AdvDataModel current = list.get(0);
        //取一个广告数据。
        Random random = new Random();
        // The index is below the item count, so the first group needs at least one item.
        adItem = current.getItems().get(random.nextInt(current.getItems().size()));
        //显示广告
        AdvImageLoader.load(holder.adImage, adItem.getAdPic());
    }

    @Override
    public void showItem(int position, AdvItemModel item) {
    }


    /**
     * 设置闪屏倒计时监听器
     */
    public void setSplashListener(OnSplashEventListener listener) {
        this.listener = listener;
    }

    /**
     * 闪屏监听者
     */
    public interface OnSplashEventListener {
        //跳过
        void onSkip();


        //倒计时完成
        void onCountdownFinished();
    }


    static class ViewHolder {
        ImageView adImage;
        TextView countdownText;
        LinearLayout closeLayout;


        /**
         * Looks up the three child views once; the ids must exist in adv_splash_view.
         */
        ViewHolder(View view) {
            adImage = view.findViewById(R.id.ad_image);
            countdownText = view.findViewById(R.id.countdown_text);
            closeLayout = view.findViewById(R.id.close_layout);
        }

    }

}
