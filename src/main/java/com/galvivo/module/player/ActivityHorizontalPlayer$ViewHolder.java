package com.galvivo.module.player;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.player.HiveVideoPlayer;

/**
 * Looks up the player, the extra view and the container by id. Each is null if the activity's
 * content lacks that id, so this must be built after the content view is set.
 */
class ActivityHorizontalPlayer$ViewHolder {
    HiveVideoPlayer videoPlayer;
    PlayerExtraView extraView;
    FrameLayout container;

    ActivityHorizontalPlayer$ViewHolder(@NonNull BaseFragmentActivity activity){
        videoPlayer = activity.findViewById(R.id.video_player);
        extraView = activity.findViewById(R.id.player_extra_view);
        container = activity.findViewById(R.id.layout_container);
    }
}
