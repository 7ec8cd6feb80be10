package com.galvivo.cast;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.views.widgets.TextDrawableView;
import com.wilbur.clingdemo.R;

/**
 * View lookups for the cast screen. Both layouts chosen by getLayoutId must provide all these ids.
 */
class CastActivity$ViewHolder {
    ImageView refreshButton;
    ImageView closeButton;
    TextView statusText;
    TextView wifiText;
    TextDrawableView playIcon;
    LinearLayout deviceContainer;
    RelativeLayout rootLayout;

    CastActivity$ViewHolder(BaseActivity activity) {
        // Layouts a and b also hold other screens' views (some with the same ids): look up in this screen's part.
        View section = ScreenLockHelper.showSection(activity.findViewById(android.R.id.content), R.id.cast_section);
        refreshButton = section.findViewById(R.id.c);
        closeButton = section.findViewById(R.id.b);
        statusText = section.findViewById(R.id.i);
        wifiText = section.findViewById(R.id.j);
        playIcon = section.findViewById(R.id.f);
        deviceContainer = section.findViewById(R.id.d);
        rootLayout = section.findViewById(R.id.e);
    }
}
