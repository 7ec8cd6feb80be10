package com.galvivo.module.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

class BirdParseView$ViewHolder {

    TextView downloadButton;
    TextView playButton;
    TextView titleText;
    LinearLayout parseLayout;
    RelativeLayout tipLayout;

    /**
     * Casts must match the view types in the inflated layout, or they throw ClassCastException.
     */
    BirdParseView$ViewHolder(View rootView) {
        parseLayout = (LinearLayout) rootView.findViewById(R.id.parse_layout);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        playButton = (TextView) rootView.findViewById(R.id.play_button);
        downloadButton = (TextView) rootView.findViewById(R.id.download_button);
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.tip_layout);
    }
}
