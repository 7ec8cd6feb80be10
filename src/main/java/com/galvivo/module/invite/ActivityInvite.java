/*
 * Shows the logged-in user's invite statistics and links to the invite detail screen. On view
 * setup, the introduction text comes from global config and loadStatistics requests the invite
 * statistic through the data API. StatisticsListener writes the first count, the second count and
 * the formatted reward into views found by ViewHolder. On failure, it installs a
 * StatisticsRetryListener on the stateful layout, and that listener calls loadStatistics again.
 * ViewHolder must exist before loadStatistics runs, because both listeners reach every view
 * through it.
 */
package com.galvivo.module.invite;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;

public class ActivityInvite extends SwipeActivity implements View.OnClickListener {

    /**
     * Assigned in initView and read by the nested listeners, so it is null until the view has been
     * set up.
     */
    ViewHolder viewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.k;
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(this);
        viewHolder.backLayout.setOnClickListener(this);
        viewHolder.inviteButton.setOnClickListener(this);
        // When the config key is absent, the default constant is shown instead.
        String introduce = GlobalConfig.getInstance().getStringValue(
                "config.invite.introduce",
                GCDefaultConst.emptyString);
        viewHolder.introduceText.setText(introduce);
        loadStatistics();
    }

    /**
     * Without a logged-in user this returns before showing progress or making a request, so the
     * stateful layout keeps its initial state. StatisticsRetryListener also calls this method.
     */
    final void loadStatistics() {
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        // Progress is shown before subscribing, so a retry also switches the layout back from its
        // error state.
        viewHolder.statefulLayout.showProgress();
        BirdApiService
                .getDataApi()
                .getInviteStatistic()
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new StatisticsListener(this));

    }

    @Override
    public void onClick(View v) {
        // Each id is checked with its own if, and the two ids differ, so each click runs at most
        // one branch.
        if (v.getId() == R.id.bs) {
            finish();
        }
        if (v.getId() == R.id.j) {
            ActivityInviteDetail.start(this);
        }
    }

    /**
     * The activity is held in a field, so the success and failure callbacks, and the retry
     * listener through this object, can reach its ViewHolder.
     */
    static class StatisticsListener extends OnHttpStateListener<RespStatistic> {
        final ActivityInvite activity;

        StatisticsListener(ActivityInvite activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(RespStatistic statistic) throws Throwable {
            // A null body is thrown as a BaseException instead of showing empty counts.
            if (statistic == null) {
                throw new BaseException("获取出错！");
            } else {
                this.activity.viewHolder.statefulLayout.showContent();
                // Counts become text by string concatenation, so 12 is shown as "12".
                this.activity.viewHolder.firstCountText.setText(statistic.getFirstCount() + "");
                this.activity.viewHolder.secondCountText.setText(statistic.getSecondCount() + "");
                // The reward is widened to double before the shared number formatter is applied.
                this.activity.viewHolder.rewardText.setText(BirdFormatUtils.formatNumber((double)statistic.getReward()));
            }
        }

        @Override
        public boolean onFailure(Throwable e) {
            // Each failure installs a new retry listener on the stateful layout, replacing any
            // earlier one.
            this.activity.viewHolder.statefulLayout.setLoadingListener(new StatisticsRetryListener(this));
            return true;
        }
    }

    /**
     * Retry hook installed by StatisticsListener after a failed statistics load.
     */
    static class StatisticsRetryListener implements StatefulLayout.OnLoadingListener {
        final StatisticsListener httpListener;

        StatisticsRetryListener(StatisticsListener httpListener) {
            this.httpListener = httpListener;
        }

        @Override
        public void onRetry(View view) {
            // The activity is reached through the failed listener, so a retry reloads the same
            // screen.
            this.httpListener.activity.loadStatistics();
        }
    }

    static class ViewHolder {
        LinearLayout backLayout;
        TextView secondCountText;
        LinearLayout secondLayout;
        TextView firstCountText;
        LinearLayout thirdLayout;
        TextView rewardText;
        LinearLayout fourthLayout;
        TextView introduceText;
        StatefulLayout statefulLayout;
        Button inviteButton;

        /**
         * Each cast must match the view type declared for that id in the activity's layout, or
         * construction fails with a ClassCastException.
         */
        ViewHolder(Activity activity) {
            this.backLayout = (LinearLayout)activity.findViewById(R.id.bs);
            this.secondCountText = (TextView)activity.findViewById(R.id.eF);
            this.secondLayout = (LinearLayout)activity.findViewById(R.id.cF);
            this.firstCountText = (TextView)activity.findViewById(R.id.fs);
            this.thirdLayout = (LinearLayout)activity.findViewById(R.id.cG);
            this.rewardText = (TextView)activity.findViewById(R.id.dJ);
            this.fourthLayout = (LinearLayout)activity.findViewById(R.id.cH);
            this.introduceText = (TextView)activity.findViewById(R.id.fy);
            this.statefulLayout = (StatefulLayout)activity.findViewById(R.id.cB);
            this.inviteButton = (Button)activity.findViewById(R.id.j);
        }
    }
}
