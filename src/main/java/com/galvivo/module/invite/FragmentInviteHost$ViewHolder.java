package com.galvivo.module.invite;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.views.StatefulLayout;

/**
 * View lookups inside the host fragment's content view.
 */
class FragmentInviteHost$ViewHolder {
   LinearLayout backLayout;
   TextView titleText;
   InviteTitleCardImpl titleCard;
   HorizontalScrollView tabScroller;
   ViewPager viewPager;
   StatefulLayout statefulLayout;

   /**
    * A missing id leaves the field null. A different widget type throws ClassCastException.
    */
   FragmentInviteHost$ViewHolder(View view) {
      this.backLayout = (LinearLayout)view.findViewById(R.id.bs);
      this.titleText = (TextView)view.findViewById(R.id.fS);
      this.titleCard = (InviteTitleCardImpl)view.findViewById(R.id.at);
      this.tabScroller = (HorizontalScrollView)view.findViewById(R.id.dE);
      this.viewPager = (ViewPager)view.findViewById(R.id.gl);
      this.statefulLayout = (StatefulLayout)view.findViewById(R.id.cB);
   }
}
