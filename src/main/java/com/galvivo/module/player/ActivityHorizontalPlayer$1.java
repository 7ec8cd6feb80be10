package com.galvivo.module.player;

import com.galvivo.utils.CommonVideoParser;

class ActivityHorizontalPlayer$1 extends CommonVideoParser.OnParserListener {
    final ActivityHorizontalPlayer outerPlayer;

    ActivityHorizontalPlayer$1(ActivityHorizontalPlayer outerPlayer) {
        this.outerPlayer = outerPlayer;
    }

    /**
     * Stores the URL, then after 500 ms starts it if the ad has finished, or only loads it so that
     * onFinished can start it.
     */
    @Override
    public void onParseSuccess(String url) {
        outerPlayer.parsedUrl = url;
        outerPlayer.viewHolder.videoPlayer.postDelayed(() -> {
            if (outerPlayer.parseFinished) {
                outerPlayer.viewHolder.videoPlayer.playAndStart(outerPlayer.parsedUrl);
            } else {
                outerPlayer.viewHolder.videoPlayer.playUrl(outerPlayer.parsedUrl);
            }
        }, 500);
    }
}
