package com.galvivo.player;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the player view looked up by id in activity_hive_player.
 */
class HivePlayerActivity$ViewHolder {
    HiveVideoPlayer videoPlayer;

    HivePlayerActivity$ViewHolder(AppCompatActivity activity) {
        videoPlayer = activity.findViewById(R.id.hive_video_player);
    }
}
