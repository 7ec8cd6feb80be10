package com.galvivo.adv.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.net.NetHelper;
import com.galvivo.utils.system.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告跳转统一中心
 */
public class AdvSchemaCenter {

    private static OnAdvSchemeJumpListener jumpListener;

    /**
     * The listener is only notified. The jump still happens afterwards.
     */
    public static void jump(Context context, AdvItemModel item) {
        if (jumpListener != null) {
            jumpListener.onSchemeJump(item);
        }
        // adType 0 opens the ad URL. Any type other than 0 or 1 does nothing beyond notifying the
        // listener.
        if (item.getAdType() == 0) CommonUtils.openUrl(context, item.getAdUrl());
        if (item.getAdType() == 1) {
            // From an Activity a DownloadEvent is posted with the full URL. Any other context
            // opens the source page and passes the encoded ad URL as downloadUrl.
            if (context instanceof Activity) {
                EventBus.getDefault().post(new DownloadEvent(NetHelper.getFullUrl(item.getAdUrl())));
            } else {
                CommonUtils.openUrl(context, AdvManager.getInstance().getSource() + "?downloadUrl=" + Uri.encode(item.getAdUrl()));
            }
        }
    }

    public static void setJumpListener(OnAdvSchemeJumpListener jumpListener) {
        AdvSchemaCenter.jumpListener = jumpListener;
    }

    public interface OnAdvSchemeJumpListener {

        void onSchemeJump(AdvItemModel item);
    }
}
