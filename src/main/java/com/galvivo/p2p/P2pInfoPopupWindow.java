/*
 * A centred popup that shows the current url plus the P2P provider's info text. show starts a
 * one-second loop on a main-looper handler, and the refresh runnable re-posts itself on each tick.
 * The loop stops only when stopTimer removes the runnable, which dismissing the popup does through
 * the dismiss listener.
 */
package com.galvivo.p2p;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;

/**
 * Shows the P2P plug-in's statistics for the playing source, refreshed every second until it is
 * dismissed.
 */
public class P2pInfoPopupWindow extends PopupWindow {
    private final View anchor;
    private final TextView infoText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The provider is looked up on every tick, so a plug-in registered after the popup
            // opened is picked up. With none registered, only the url shows.
            IP2pProvider provider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
            infoText.setText(url + "\n" + (provider == null ? "" : provider.getInfo()));
            handler.postDelayed(this, 1000);
        }
    };

    public P2pInfoPopupWindow(Activity activity, View anchor) {
        super(activity);
        this.anchor = anchor;
        infoText = new TextView(activity);
        infoText.setTextColor(Color.WHITE);
        infoText.setPadding(24, 24, 24, 24);
        setContentView(infoText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xB3000000));
        // Without this, the self-posting runnable would keep running after the popup is closed.
        setOnDismissListener(this::stopTimer);
    }

    public void show(String url) {
        this.url = url;
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Removing the runnable before posting keeps a repeated show call from starting a second
        // loop, which would refresh twice a second.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void stopTimer() {
        handler.removeCallbacks(refresh);
    }
}
