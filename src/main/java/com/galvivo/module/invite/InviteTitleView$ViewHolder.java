package com.galvivo.module.invite;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * View lookups for the InviteTitleView layout.
 */
class InviteTitleView$ViewHolder {
   TextView countText;
   TextView titleText;

   InviteTitleView$ViewHolder(View view) {
      this.countText = (TextView)view.findViewById(R.id.eC);
      this.titleText = (TextView)view.findViewById(R.id.fd);
   }
}
