package com.galvivo.player.list_video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.IHiveVideoPlayer;
import com.galvivo.utils.debug.DLog;

public class HiveSampleVideoPlayer extends HiveVideoPlayer implements IHiveVideoPlayer {

    @Override
    public void initDanmu() {
        super.initDanmu();
    }

    public HiveSampleVideoPlayer(Activity context) {
        super(context);
    }

    public HiveSampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiveSampleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty path is only logged. Anything else goes to adapter.play.
     */
    @Override
    public void playAndStart(String path) {
        if (TextUtils.isEmpty(path)) {
            DLog.debug("play url is null!!!!!");
            return;
        }
        adapter.play(path);
    }

    public View bindMenu() {
        // Null until a view holder exists. The overlay holds the cover until the video plays.
        return viewHolder == null ? null : viewHolder.overlayContainer;
    }
}
