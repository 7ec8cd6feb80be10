package com.galvivo.player;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.galvivo.player.views.PlayerMenuImpl;

/**
 * Views from layout_hive_video_player. castStub is inflated only when a cast provider exists.
 */
public class HiveVideoPlayer$ViewHolder {
    final HiveVideoPlayer owner;
    public CoreVideoPlayer videoPlayer;
    public FrameLayout controllerContainer;
    public PlayerMenuImpl menu;
    public ViewStub castStub;
    public FrameLayout danmuContainer;
    public FrameLayout sideContainer;
    public FrameLayout overlayContainer;

    HiveVideoPlayer$ViewHolder(HiveVideoPlayer owner, View view) {
        this.owner = owner;
        videoPlayer = view.findViewById(R.id.core_video_player);
        controllerContainer = view.findViewById(R.id.layout_controller);
        menu = view.findViewById(R.id.player_menu);
        castStub = view.findViewById(R.id.stub_dlna);
        // Searched within this player's view tree only, not the whole activity.
        danmuContainer = view.findViewById(R.id.layout_container);
        sideContainer = view.findViewById(R.id.layout_side);
        overlayContainer = view.findViewById(R.id.layout_overlay);
    }
}
