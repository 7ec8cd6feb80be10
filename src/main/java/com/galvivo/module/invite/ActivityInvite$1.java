package com.galvivo.module.invite;

import com.galvivo.exception.BaseException;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.OnHttpStateListener;

/**
 * Handles the statistics response for ActivityInvite and fills the three count views.
 */
class ActivityInvite$1 extends OnHttpStateListener<RespStatistic> {
   final ActivityInvite activity;

   ActivityInvite$1(ActivityInvite activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(RespStatistic statistic) throws Throwable {
      // A null body is turned into an error instead of being shown as content.
      if (statistic == null) {
         throw new BaseException("获取出错！");
      } else {
         this.activity.viewHolder.statefulLayout.showContent();
         this.activity.viewHolder.firstCountText.setText(statistic.getFirstCount() + "");
         this.activity.viewHolder.secondCountText.setText(statistic.getSecondCount() + "");
         // The reward is widened to double before formatting.
         this.activity.viewHolder.rewardText.setText(BirdFormatUtils.formatNumber((double)statistic.getReward()));
      }
   }

   @Override
   public boolean onFailure(Throwable e) {
      // Installs a retry listener on the stateful layout so a failed load can be run again.
      this.activity.viewHolder.statefulLayout.setLoadingListener(new ActivityInvite$1$1(this));
      return true;
   }
}
