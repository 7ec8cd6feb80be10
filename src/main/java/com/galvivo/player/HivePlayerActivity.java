/*
 * Reads a URL from its launching intent and plays it at once in the HiveVideoPlayer of
 * activity_hive_player, using the default controller.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.base.BaseActivity;

public class HivePlayerActivity extends BaseActivity {

    private ViewHolder viewHolder;

    @Override
    protected void initViews() {
        viewHolder = new ViewHolder(this);
        // 0 为默认控制器
        viewHolder.videoPlayer.setPlayerType(0);

        // A missing extra yields null, which is passed on to playAndStart unchanged.
        playUrl = getIntent().getStringExtra("playUrl");
        viewHolder.videoPlayer.playAndStart(playUrl);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hive_player;
    }

    private String playUrl;

    /**
     * The URL goes under the same "playUrl" key that initViews reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HivePlayerActivity.class);
        intent.putExtra("playUrl", url);
        context.startActivity(intent);
    }

    static class ViewHolder {
        HiveVideoPlayer videoPlayer;

        ViewHolder(AppCompatActivity activity) {
            videoPlayer = activity.findViewById(R.id.hive_video_player);
        }
    }
}
