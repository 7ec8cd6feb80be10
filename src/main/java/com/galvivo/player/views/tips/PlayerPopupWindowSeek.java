/*
 * Shows a seek readout in a popup anchored to the given view, with current time, total time and a
 * direction label. The popup only appears once showSeekTotal is called, which places it 200 pixels
 * below the top. setSeekProgress then updates the time and label as the gesture moves.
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
import com.galvivo.utils.utils.StringUtils;

public class PlayerPopupWindowSeek extends PopupWindow {
    private Activity activity;
    private View anchor;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView seekDirectionText;

    public PlayerPopupWindowSeek(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchor = anchorView;
        View contentView = View.inflate(this.activity, R.layout.p, null);
        currentTimeText = (TextView) contentView.findViewById(R.id.Q);
        totalTimeText = (TextView) contentView.findViewById(R.id.R);
        seekDirectionText = (TextView) contentView.findViewById(R.id.P);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showSeekTotal(int duration) {
        this.seekDirectionText.setVisibility(View.VISIBLE);
        // Total and current times both pass through StringUtils.formatTime, so they share one
        // format.
        this.totalTimeText.setText(StringUtils.formatTime((long) duration));
        super.showAtLocation(anchor, Gravity.TOP, 0, 200);
    }

    public void setCurrentTime(int time) {
        this.currentTimeText.setText(StringUtils.formatTime((long) time));
    }

    public void setSeekProgress(int i, boolean pro) {
        this.setCurrentTime(i);
        // pro true selects the fast-forward label, false the rewind label.
        this.seekDirectionText.setText(pro ? "快进" : "快退");
    }
}
