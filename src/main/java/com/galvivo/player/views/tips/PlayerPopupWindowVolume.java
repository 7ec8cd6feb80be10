/*
 * Shows a centred volume readout while a drag gesture changes the volume through PlayTools.
 * showPopup saves the volume at gesture start. adjustVolume then sets that initial volume plus a
 * share of the maximum proportional to the drag distance, and updates the percentage label.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.device.PlayTools;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.CommonUtils;

public class PlayerPopupWindowVolume extends PopupWindow {
    private Activity activity;
    private View anchor;
    private ViewHolder viewHolder;
    private int initialVolume = 0;

    public PlayerPopupWindowVolume(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        View contentView = View.inflate(this.activity, R.layout.q, null);
        this.viewHolder = new ViewHolder(contentView);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopup() {
        saveInitialVolume();
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void adjustVolume(int i) {
        // Example: maximum 10, initial 5 and a drag of 270 on a 1080-pixel height give scroll
        // 0.25, change (int) 2.5 = 2 and volume 7. The label uses the unrounded scroll and reads
        // 75%, clamped to 0..100.
        float scroll = 1f * i / (CommonTools.isLandscape(activity) ? CommonUtils.getScreenWidth() : CommonUtils.getScreenHeight());
        int volumeChange = (int) (PlayTools.getMaxVolume(activity) * scroll);
        int adjustedVolume = initialVolume + volumeChange;
        // The volume is written only when it differs from the current one, so repeated move events
        // at the same step skip the call.
        if (PlayTools.getVolume(activity) != adjustedVolume) {
            PlayTools.setVolume(activity, adjustedVolume);
        }
        int volumePercent = (int) (100f * (1f * initialVolume / PlayTools.getMaxVolume(activity) + scroll));
        if (volumePercent > 100) {
            volumePercent = 100;
        }
        if (volumePercent < 0) {
            volumePercent = 0;
        }
        viewHolder.volumeText.setText("音量" + volumePercent + "%");
    }

    private void saveInitialVolume() {
        initialVolume = PlayTools.getVolume(activity);
    }

    static class ViewHolder {
        TextView volumeText;

        ViewHolder(View contentView) {
            volumeText = contentView.findViewById(R.id.d);
        }
    }
}
