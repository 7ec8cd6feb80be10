package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.JumpCenter;

import org.json.JSONObject;

/**
 * The notice the remote config may ask for at start (key "config.app.dialog": dialogOpen 1 shows
 * it; dialogType 1 makes it one that can't be closed and keeps the app from exiting).
 */
public class TipsDialog {

    private static int status;

    /** 1 while a notice that can't be closed is showing. */
    public static int getStatus() {
        return status;
    }

    public static void show(Activity activity) {
        try {
            JSONObject config = new JSONObject(GlobalConfig.getInstance().getString("config.app.dialog", GCDefaultConst.defaultDialogConfig));
            if (config.optInt("dialogOpen") != 1) {
                return;
            }
            boolean forced = config.optInt("dialogType") == 1;
            String btnUrl = config.optString("btnUrl");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(config.optString("dialogTitle"))
                    .setMessage(config.optString("dialogContent"))
                    .setCancelable(!forced)
                    .setPositiveButton(config.optString("btnText", "OK"), (d, w) -> {
                        if (!TextUtils.isEmpty(btnUrl)) {
                            JumpCenter.open(activity, btnUrl);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(d -> status = 0);
            dialog.show();
            status = forced ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
