/*
 * Shows a centred brightness readout while a drag gesture changes the brightness of the host
 * activity's window. showPopup must run first because it captures the starting level. Each
 * adjustBrightness call then offsets that level by the drag distance and writes the result to both
 * the window attributes and the label.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.system.CommonUtils;

public class PlayerPopupWindowBrightness extends PopupWindow  {
    private Activity activity;
    private View anchor;
    private final int maxLevel = 100;
    private int currentBrightness = 1;
    private ViewHolder viewHolder;

    public PlayerPopupWindowBrightness(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        View contentView = View.inflate(this.activity, R.layout.o, null);
        this.viewHolder = new ViewHolder(contentView);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color. TRANSPARENT));
    }

    public void showPopup(){
        saveOriginalBrightness();
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void adjustBrightness(int d){
        // Distance is a fraction of the screen side along the drag: width in landscape, height in
        // portrait. Example: a start level of 51 out of 255 (0.2) and d = 216 on a 1080-pixel
        // height gives 0.2 + 0.2, about 40%. The result is then clamped to 10..100.
        float byRatio = 1f * d / (CommonTools.isLandscape(activity) ? CommonUtils.getScreenWidth() : CommonUtils.getScreenHeight());
        int currentDestination = currentBrightness;
        int adjustLevel = (int) (100 * (1f * currentBrightness / 255 + byRatio));
        if (adjustLevel > 100) {
            adjustLevel = 100;
        }
        if (adjustLevel < 10) {
            adjustLevel = 10;
        }
        viewHolder.percentText.setText("亮度" + adjustLevel + "%");
        applyBrightness(adjustLevel);
    }

    private void applyBrightness(int percent) {
        if (percent == 0) {
            percent = 10;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Only this window's brightness changes; screenBrightness takes 0..1, so 40% becomes 0.4.
        attributes.screenBrightness = 1f * percent / 100;
        activity.getWindow().setAttributes(attributes);
    }

    private void saveOriginalBrightness(){
        // A negative window value means the window follows the system setting. The product is then
        // negative, so the system brightness on its 0..255 scale is used instead, read as 0 if the
        // setting is missing.
        currentBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * 255);
        if (currentBrightness < 0) {
            currentBrightness = readSystemBrightness(activity);
        }
    }

    private int readSystemBrightness(Activity activity){
        int systemLevel = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            systemLevel = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemLevel;
    }

    static class ViewHolder {
        TextView percentText;
        LinearLayout container;

        ViewHolder(View contentView) {
            percentText = contentView.findViewById(R.id.c);
            container = contentView.findViewById(R.id.b);
        }
    }
}
