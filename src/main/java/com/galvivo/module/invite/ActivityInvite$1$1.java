package com.galvivo.module.invite;

import android.view.View;

import com.galvivo.views.StatefulLayout;

/**
 * Retry hook installed by ActivityInvite$1 after a failed statistics load.
 */
class ActivityInvite$1$1 implements StatefulLayout.OnLoadingListener {
   final ActivityInvite$1 httpListener;

   ActivityInvite$1$1(ActivityInvite$1 httpListener) {
      this.httpListener = httpListener;
   }

   @Override
   public void onRetry(View view) {
      // Re-runs the whole load, including the login check and progress state.
      this.httpListener.activity.loadStatistics();
   }
}
