package com.galvivo.module.invite;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * View lookups for ActivityInvite's layout.
 */
class ActivityInvite$ViewHolder {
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
    * Needs the activity's content view already set. An id missing from the layout leaves the field
    * null, and a different widget type throws ClassCastException.
    */
   ActivityInvite$ViewHolder(Activity activity) {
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
