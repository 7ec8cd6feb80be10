/*
 * Shows a video ad with a countdown, a skip control and a close control, reporting to an
 * OnPlayEventListener. showList takes the first ad group, labels and enables the close area by
 * whether the group can be skipped, and shows a random item's image. setPlayEventListener asks the
 * presenter for data, reads the countdown length from the current model, and runs a CountDownTimer
 * that updates the text each second and reports onCountdownFinished at the end. With no enabled
 * countdown it reports finished at once. The close area cancels the timer and reports onClosed;
 * the skip icon reports onSkip.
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
import com.galvivo.adv.presenter.AdvPlayPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;
import java.util.Random;

/**
 * 视频广告view
 * 1、设置广告倒计时、
 * 2、跳过按钮控制。
 * 3、广告关闭回调。跳过回调。
 */
public class AdvPlayView extends AbsAdvBaseView implements View.OnClickListener {
    ViewHolder holder;
    CountDownTimer timer;
    private AdvItemModel adItem;
    OnPlayEventListener listener;

    //广告倒计时
    private int countdownSeconds = 0;

    public AdvPlayView(Context context) {
        super(context);
    }


    public AdvPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AdvPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.adv_play_view;
    }


    @Override
    protected void bindViews() {
        holder = new ViewHolder(this);
        holder.adImage.setOnClickListener(this);
        holder.closeLayout.setOnClickListener(this);
        holder.skipIcon.setOnClickListener(this);
        // Reset so that a countdown is not reused until setPlayEventListener reads a model.
        countdownSeconds = 0;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            super.onClick(v);
            // Opens the current adItem, which showList sets, and then reports the click.
            presenter.openSchema(adItem);
            //统计广告点击量
            AdStatisticHelper.getStatistic().reportClick(adItem);
        }

        // The skip icon reports onSkip whether or not the group allows skipping; only the close
        // area's clickability follows canSkip.
        if (v.getId() == R.id.skip_icon) {   //跳过回掉
            if (listener != null) {
                listener.onSkip();
            }
        }

        if (v.getId() == R.id.close_layout) {
            //关闭按钮
            if (timer != null) {
                // Stops the countdown so onCountdownFinished does not also fire after onClosed.
                timer.cancel();
            }
            //立刻关闭
            if (listener != null) {
                listener.onClosed();
            }
        }

    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvPlayPresenter();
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
        //取第一个组
        AdvDataModel dataModel = list.get(0);
        // Skippable groups label the control "跳过"; other groups show "剩余" and make the close area
        // unclickable.
        holder.skipText.setText(dataModel.canSkip() ? "跳过" : "剩余");
        holder.closeLayout.setClickable(dataModel.canSkip());
        //取一个广告数据。
        Random random = new Random();
        // Picks an index below the item count, so the group needs at least one item.
        adItem = dataModel.getItems().get(random.nextInt(dataModel.getItems().size()));
        //显示广告
        AdvImageLoader.load(holder.adImage, adItem.getAdPic());
        setAdVisible(true);
    }


    @Override
    public void showItem(int position, AdvItemModel item) {

    }


    /**
     * 设置播放器播放监听
     */
    public void setPlayEventListener(OnPlayEventListener listener) {
        this.listener = listener;
        // Requests fresh data before reading the current model. When there is no model, the
        // seconds from the last call, or 0 after bindViews, decide the branch below.
        presenter.clearData();
        if (presenter.getCurrentModel() != null) {      //获取广告倒计时时长
            countdownSeconds = presenter.getCurrentModel().getCountdownSeconds();
        }
        //广告时长大于0 并且开启倒计时 则开始局部倒计时
        if (countdownSeconds > 0 && presenter.getCurrentModel() != null && presenter.getCurrentModel().isCountdownEnabled()) {
            holder.countdownText.setText(countdownSeconds + "S");
            //局部倒计时控制
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time: with 4998 ms left the text
                    // shows "4S", right after the initial "5S" set above.
                    holder.countdownText.setText((millisUntilFinished / 1000) + "S");
                }


                @Override
                public void onFinish() {
                    // The listener is read when the timer ends, so one set or cleared after the
                    // start still takes effect.
                    timer.cancel();
                    if (listener != null) {
                        listener.onCountdownFinished();
                    }
                }
            };
            timer.start();
        } else {
            this.listener.onCountdownFinished();
        }
    }

    /**
     * 播放监听者
     */
    public interface OnPlayEventListener {
        void onSkip();


        void onCountdownFinished();


        void onClosed();
    }


    /**
     * Caches the view lookups once in bindViews; the ids must exist in adv_play_view.
     */
    static class ViewHolder {
        TextView countdownText, skipText;
        LinearLayout closeLayout;
        ImageView skipIcon, adImage;


        ViewHolder(View view) {
            adImage = view.findViewById(R.id.ad_image);
            countdownText = view.findViewById(R.id.countdown_text);
            closeLayout = view.findViewById(R.id.close_layout);
            skipText = view.findViewById(R.id.skip_text);
            skipIcon = view.findViewById(R.id.skip_icon);
        }


    }

}
