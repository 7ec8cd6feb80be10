package com.galvivo.cast;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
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
        refreshButton = activity.findViewById(R.id.c);
        closeButton = activity.findViewById(R.id.b);
        statusText = activity.findViewById(R.id.i);
        wifiText = activity.findViewById(R.id.j);
        playIcon = activity.findViewById(R.id.f);
        deviceContainer = activity.findViewById(R.id.d);
        rootLayout = activity.findViewById(R.id.e);
    }
}
