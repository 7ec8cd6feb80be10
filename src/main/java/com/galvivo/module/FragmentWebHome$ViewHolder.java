package com.galvivo.module;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.bird.R;
import com.galvivo.module.web.WebHomeLayout;

/**
 * Looks up the history icon and home layout once by id.
 */
class FragmentWebHome$ViewHolder {
    ImageView historyView;
    WebHomeLayout homeLayout;
    FragmentWebHome$ViewHolder(View view){
        historyView = (ImageView) view.findViewById(R.id.iv_history);
        homeLayout = (WebHomeLayout) view.findViewById(R.id.web_home_layout);
    }
}
