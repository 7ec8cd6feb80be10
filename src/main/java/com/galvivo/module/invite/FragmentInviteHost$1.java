package com.galvivo.module.invite;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.exception.BaseException;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.utils.OnHttpStateListener;

/**
 * Handles the statistics response for FragmentInviteHost.
 */
class FragmentInviteHost$1 extends OnHttpStateListener<RespStatistic> {
   final FragmentInviteHost host;

   FragmentInviteHost$1(FragmentInviteHost host) {
      this.host = host;
   }

   @Override
   public void onSuccess(RespStatistic statistic) throws Throwable {
      // A null body becomes an error instead of empty content.
      if (statistic == null) {
         throw new BaseException("获取出错！");
      } else {
         this.host.viewHolder4.statefulLayout.showContent();
         // The static field is set before the card binds, and the card gets the same value boxed
         // as Float.
         FragmentInviteHost.inviteReward = statistic.getReward();
         this.host.viewHolder4.titleCard.bindData(new CardItemData(Float.valueOf(FragmentInviteHost.inviteReward)));
         this.host.setupPagers(statistic.getFirstCount(), statistic.getSecondCount(), statistic.getThirdCount());
      }
   }

   @Override
   public boolean onFailure(Throwable e) {
      // Retry re-runs loadStatistics, which shows progress again.
      this.host.viewHolder4.statefulLayout.setLoadingListener((view) -> {
         this.host.loadStatistics();
      });
      return true;
   }
   
}
