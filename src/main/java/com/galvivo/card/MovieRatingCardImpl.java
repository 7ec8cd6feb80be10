/*
 * Shows a drama's average star rating, the number of ratings and the user's own score, and opens a
 * scoring dialog. bindData sets the rating bar from the drama's stars, then refreshScore reads the
 * user's score from the key-value cache under DialogScoreRating.scoreRecordKeyPrefix plus the
 * drama id. The dialog gets this card as its callback, and onEvent takes the returned drama and
 * refreshes the button and count. Scoring needs a logged-in user; otherwise a login request
 * starts.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogScoreRating;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.TextDrawableView;

public class MovieRatingCardImpl extends AbsCardItemView implements View.OnClickListener, CommomListener.Callback {
    private ViewHolder viewHolder;
    private DramaBean drama;

    public MovieRatingCardImpl(Context context) {
        super(context);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.scoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dk) {
            if (!UserProvider.getInstance().isLogin()) {
                // Starts a login with the device code, then shows a toast meaning "please log in
                // and try again".
                UserProvider.getInstance().requestLoginByUncode(CommonUtils.getUncode(), false, null);
                CommonToast.show("请登录后再试！");
            } else {
                // The dialog needs an Activity context; inside any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    DialogScoreRating.show((Activity) getContext(), drama, this);
                }
            }
        }
    }

    @Override
    public void onEvent(int code, Object data) {
        // The result code is ignored and the data must be a DramaBean; the score shown afterwards
        // comes from the cache.
        drama = (DramaBean) data;
        refreshScore();
    }

    private boolean refreshScore() {
        try {
            String score = KeyValueCacheService.get(DialogScoreRating.scoreRecordKeyPrefix + drama.getId());
            // An empty cache shows "我要去评分" (rate it); a cached "4" shows "我的评分 4.0分".
            viewHolder.scoreButton.setText(TextUtils.isEmpty(score) ? "我要去评分" : String.format("我的评分 %.1f分", Float.parseFloat(score)));
            // With 120 server ratings and a local score, the count is formatted from 121.
            viewHolder.countText.setText(String.format("%s人已评", StringUtils.formatCount(drama.getStarsCount() +
                    (TextUtils.isEmpty(score) ? 0 : 1)))); // 本地已有评分时数量多1个
            // Returns whether a local score exists; the callers here ignore the value.
            return !TextUtils.isEmpty(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cx;
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        drama = (DramaBean) cardItemData.data;
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.scoreText, drama.getStars());
        refreshScore();
    }

    static class ViewHolder {
        TextView countText;
        TextView scoreText;
        RatingBar ratingBar;
        TextDrawableView scoreButton;
        LinearLayout buttonContainer;

        ViewHolder(View view) {
            countText = (TextView) view.findViewById(R.id.dl);
            scoreText = (TextView) view.findViewById(R.id.eX);
            scoreButton = (TextDrawableView) view.findViewById(R.id.dk);
            ratingBar = (RatingBar) view.findViewById(R.id.dm);
            buttonContainer = (LinearLayout) view.findViewById(R.id.ck);
        }

    }
}
