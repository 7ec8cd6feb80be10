/*
 * Shows a dialog where the user drags a rating bar to score a drama and submits it to the server.
 * show() creates the dialog, calls setDrama to restore any score cached locally under the prefix
 * plus the drama id, attaches the callback and displays it. A rating change stores the score and
 * marks the submit button selected, which is what unlocks submission. On a 200 reply to the submit
 * request, the drama's stars are updated, the score is cached and the callback fires before the
 * dialog closes.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RatingBar;

public class DialogScoreRating extends Dialog implements View.OnClickListener, RatingBar.OnRatingChangeListener {
    /**
     * Cache key prefix; the full key is this prefix followed by the drama id, and a non-empty
     * value there means a score was cached for that drama earlier.
     */
    public static String scoreRecordKeyPrefix = "rating_score_record_key_";
    private View contentView;
    public ViewHolder viewHolder;
    DramaBean drama;
    /**
     * Last value reported by the rating bar; it is what gets submitted and cached.
     */
    private float score;
    /**
     * Five labels ordered from worst to best, indexed by the rounded-up score.
     */
    private String[] scoreLabels = {"极差", "较差", "一般", "很棒", "完美"};
    private CommomListener.Callback callback;

    public DialogScoreRating(@NonNull Context context) {
        this(context, R.style.b);
    }

    public DialogScoreRating(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ah, null);
        setContentView(contentView);
        viewHolder = new ViewHolder(contentView);
        viewHolder.ratingBar.setOnRatingChangeListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.submitButton.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(float score) {
        // The submit button's selected state is the flag that a rating was made since setDrama;
        // onClick refuses to submit without it.
        this.score = score;
        viewHolder.submitButton.setSelected(true);
        viewHolder.scoreText.setText(String.format("%.1f分  %s", score, getScoreLabel(score)));
    }

    /**
     * Returns the label for the first whole number the score does not exceed: 3.5 fails against 1,
     * 2 and 3 and passes against 4, giving index 3. A score of 0 or 1 gives the first label, and
     * anything above 5 falls through to "-".
     */
    private String getScoreLabel(float score) {
        for (int i = 0; i < scoreLabels.length; i++) {
            if (score <= (i + 1)) {
                return scoreLabels[i];
            }
        }
        return "-";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ay) {
            dismiss();
        }
        if (v.getId() == R.id.t) {
            // Unselected means no rating change since setDrama, so a restored score alone cannot
            // be resubmitted.
            if (!viewHolder.submitButton.isSelected()) {
                CommonToast.showToast("请滑动评分后再提交！");
                return;
            }
            CommonToast.showToast("正在提交");
            // drama must have been set before this point. The cached value only decides the flag
            // sent with the request: 0 for a first rating and 1 when a score was stored earlier.
            String keyValue = KeyValueCacheService.get(scoreRecordKeyPrefix + drama.getId());
            BirdApiService.getDataApi().rateDrama(drama.getId(), TextUtils.isEmpty(keyValue) ? 0 : 1, score)
                    .compose(RxTransformer.ioMainFlowable)
                    .subscribe(new OnHttpStateListener<BaseResult<Float>>() {
                        @Override
                        public void onResult(BaseResult<Float> result) throws Throwable {
                            // Only code 200 counts as success; any other code shows the server's
                            // message and leaves the dialog open.
                            if (result.getCode() == 200) {
                                drama.setStars(result.getData());
                                onSubmitSuccess();
                            } else {
                                CommonToast.showToast(result.getMessage());
                            }
                        }
                    });
        }
    }

    final void onSubmitSuccess() {
        CommonToast.showToast("您的评分已提交");
        // Stored as the float's string form, e.g. "3.5", which getSavedScore parses back.
        KeyValueCacheService.put(scoreRecordKeyPrefix + drama.getId(), score + "");
        if (callback != null) {
            // Event code 0 with the updated drama, whose stars now hold the value the server
            // returned.
            callback.onEvent(0, drama);
        }
        dismiss();
    }

    public void setCallback(CommomListener.Callback callback) {
        this.callback = callback;
    }

    public void setDrama(DramaBean drama) {
        this.drama = drama;
        // A negative value means nothing is cached. A cached score is shown in the bar and the
        // text, and the button text switches to the update wording.
        float savedScore = getSavedScore();
        if (savedScore >= 0f) {
            viewHolder.ratingBar.setRating(savedScore);
            viewHolder.scoreText.setText(String.format("%.1f分  %s", savedScore, getScoreLabel(savedScore)));
            viewHolder.submitButton.setText("更新评分");
        }
        // Done last so the button starts unselected whatever setRating above triggers, forcing a
        // new drag before submit.
        viewHolder.submitButton.setSelected(false);
    }

    private float getSavedScore() {
        String keyValue = KeyValueCacheService.get(scoreRecordKeyPrefix + drama.getId());
        // -1 marks that no record exists; a non-empty value is expected to be a float string
        // written by onSubmitSuccess.
        return TextUtils.isEmpty(keyValue) ? -1f : Float.parseFloat(keyValue);
    }

    public static void show(Activity activity, DramaBean drama, CommomListener.Callback callback) {
        // setDrama must come before show so the restored score and drama id are in place before
        // any click.
        DialogScoreRating dialog = new DialogScoreRating(activity);
        dialog.setDrama(drama);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static class ViewHolder {
        ImageView closeButton;
        TextView scoreText;
        RatingBar ratingBar;
        TextView submitButton;

        ViewHolder(View contentView) {
            closeButton = contentView.findViewById(R.id.ay);
            scoreText = contentView.findViewById(R.id.fo);
            ratingBar = contentView.findViewById(R.id.dj);
            submitButton = contentView.findViewById(R.id.t);
        }
    }
}
