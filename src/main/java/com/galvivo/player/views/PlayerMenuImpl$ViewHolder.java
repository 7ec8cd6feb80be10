package com.galvivo.player.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galvivo.player.R;

/**
 * Looks up the menu panel's child views once. An id missing from the layout leaves its field null,
 * and the later calls in initViews then fail.
 */
public class PlayerMenuImpl$ViewHolder {
    LinearLayout ratioContainer;
    LinearLayout speedContainer;
    LinearLayout playerContainer;
    ScrollView scrollView;
    ImageView closeButton;

    PlayerMenuImpl$ViewHolder(View root) {
        ratioContainer = root.findViewById(R.id.z);
        speedContainer = root.findViewById(R.id.A);
        playerContainer = root.findViewById(R.id.y);
        scrollView = root.findViewById(R.id.U);
        closeButton = root.findViewById(R.id.p);
    }
}
