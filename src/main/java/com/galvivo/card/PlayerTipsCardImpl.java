package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdVipControl;

/**
 * Strip over the player telling what watching this drama cost in points (status 1, hidden after
 * three seconds) or that the balance is too low (status 2, with a way to earn points).
 */
public class PlayerTipsCardImpl extends AbsCardItemView implements View.OnClickListener {
    private TextView tipText;
    private TextView actionButton;

    public PlayerTipsCardImpl(Context context) {
        super(context);
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_player_tips;
    }

    @Override
    protected void initViews(View view) {
        tipText = view.findViewById(R.id.tv_tips);
        actionButton = view.findViewById(R.id.tv_tips_action);
        actionButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void bindData(CardItemData data) {
    }

    /**
     * type is the consume type (3 VIP drama, 1 other).
     */
    public void updateTips(int status, int type, DramaBean drama) {
        int cost = BirdVipControl.getConsumeCost(type);
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        if (status == 1) {
            tipText.setText("本片消耗" + cost + "积分，剩余" + BirdVipControl.getPointBalance() + "积分");
            actionButton.setVisibility(GONE);
            postDelayed(hideRunnable, 3000);
        } else {
            tipText.setText("积分不足，观看本片需要" + cost + "积分");
            actionButton.setVisibility(VISIBLE);
        }
    }

    private final Runnable hideRunnable = () -> setVisibility(GONE);

    @Override
    public void onClick(View v) {
        FragmentTaskCenter.launch(getContext());
    }
}
