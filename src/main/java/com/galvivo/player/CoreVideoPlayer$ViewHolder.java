package com.galvivo.player;

import android.view.View;
import android.widget.TableLayout;

import tv.danmaku.ijk.views.IjkVideoView;

/**
 * Finds the video view and its HUD table inside layout_core_video_player.
 */
class CoreVideoPlayer$ViewHolder {
    IjkVideoView videoView;
    TableLayout hudView;

    CoreVideoPlayer$ViewHolder(View view) {
        videoView = view.findViewById(R.id.video_view);
        hudView = view.findViewById(R.id.hud_view);
    }
}
