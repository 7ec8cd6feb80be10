package com.galvivo.utils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Today's free plays (records) and free downloads: the user level's daily limit ("limit" of
 * config.user.levels; guests use level -1) less what was used today. -1 means no limit.
 */
public class BirdCountHelper {

    private static int downloadCount;
    private static int recordCount;

    /** Recounts after a login or logout. */
    public static void updateCount() {
        refresh();
    }

    public static void refresh() {
        int limit = getDailyLimit();
        downloadCount = limit < 0 ? -1 : Math.max(0, limit - used("download"));
        recordCount = limit < 0 ? -1 : Math.max(0, limit - used("record"));
    }

    public static int getDownloadCount() {
        return downloadCount;
    }

    public static int getRecordCount() {
        return recordCount;
    }

    /**
     * Takes one of today's free uses for the consume type (2 and 4 download, the others play)
     * when one is left.
     */
    public static boolean hasFreeCount(int consumeType) {
        refresh();
        String kind = consumeType == 2 || consumeType == 4 ? "download" : "record";
        int left = "download".equals(kind) ? downloadCount : recordCount;
        if (left == 0) {
            return false;
        }
        if (left > 0) {
            SPTools.getInstance().putInt(key(kind), used(kind) + 1);
            refresh();
        }
        return true;
    }

    private static int getDailyLimit() {
        int level = -1;
        if (UserProvider.getInstance().isLogin()) {
            UserModel user = UserProvider.getInstance().read();
            if (user != null && user.getPointResult() != null) {
                level = user.getPointResult().getLevel();
            }
        }
        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel model : models) {
            if (model.getLevel() == level) {
                return model.getLimit();
            }
        }
        return 0;
    }

    private static int used(String kind) {
        return SPTools.getInstance().getInt(key(kind), 0);
    }

    private static String key(String kind) {
        return "free_" + kind + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
