package com.galvivo.module.invite;

import android.view.View;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.GCDefaultConst;

/**
 * Invite screen: shows the signed-in user's invite counts and reward, and opens
 * ActivityInviteDetail from the invite button.
 */
public class ActivityInvite extends SwipeActivity implements View.OnClickListener {

    ActivityInvite$ViewHolder viewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.k;
    }

    @Override
    protected void initView() {
        viewHolder = new ActivityInvite$ViewHolder(this);
        viewHolder.backLayout.setOnClickListener(this);
        viewHolder.inviteButton.setOnClickListener(this);
        String introduce = GlobalConfig.getInstance().getStringValue(
                "config.invite.introduce",
                GCDefaultConst.emptyString);
        viewHolder.introduceText.setText(introduce);
        // Runs last so the click listeners and introduce text are set even when loadStatistics
        // returns early.
        loadStatistics();
    }

    final void loadStatistics() {
        // Signed out, no request is made and no progress is shown, so the count views keep their
        // layout values.
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        viewHolder.statefulLayout.showProgress();
        BirdApiService
                .getDataApi()
                .getInviteStatistic()
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new ActivityInvite$1(this));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bs) {
            finish();
        }
        // Plain ifs, not else-if, so each id is checked on its own.
        if (v.getId() == R.id.j) {
            ActivityInviteDetail.start(this);
        }
    }
}
