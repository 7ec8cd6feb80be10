package com.galvivo.module.live;

import android.view.LayoutInflater;
import android.view.View;

import com.galvivo.bird.R;

/**
 * The recommended page of the live tab: the room carousel and topic sections over all rooms.
 */
public class FragmentLiveHome extends FragmentLivePager {

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.live_home_header, null);
    }
}
