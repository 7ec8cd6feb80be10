/*
 * Answers membership questions for the current user and manages points. Most checks read the saved
 * UserModel from UserProvider. They then scan the level list under "config.user.levels" in
 * GlobalConfig, falling back to GCDefaultConst.getUserLevels(), for the entry whose level equals
 * the user's point level. Guests and users without point data get the default or permissive
 * answer. A local balance and the last reward time live in SPTools. consumePoints asks the server
 * to spend points and writes the returned level and balance back into the saved user.
 */
package com.galvivo.utils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespConsumePoint;
import com.galvivo.net.data.UserConsumeModel;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp$PointResultBean;
import com.galvivo.views.widgets.CommonToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BirdVipControl {

    /**
     * Returns the fixed guest label when the user is not logged in, has no point data, or matches
     * no configured level; otherwise the first matching entry's name wins.
     */
    public static String getVipLevelName() {
        if (!UserProvider.getInstance().isLogin())
            return "普通游客";
        UserModel userModel = UserProvider.getInstance().read();
        if (userModel.getPointResult() == null) {
            return "普通游客";
        }

        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel model : models) {
            if (model.getLevel() == userModel.getPointResult().getLevel()) {
                return model.getName();
            }
        }
        return "普通游客";
    }

    /**
     * Uses the same lookup as getVipLevelName: guests, users without point data and unmatched
     * levels may all download, and only a matching entry can say no.
     */
    public static boolean isDownloadAllowed() {
        if (!UserProvider.getInstance().isLogin())
            return true;
        UserModel userModel = UserProvider.getInstance().read();
        if (userModel.getPointResult() == null) {
            return true;
        }
        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel model : models) {
            if (model.getLevel() == userModel.getPointResult().getLevel()) {
                return model.isDownloadAllowed();
            }
        }
        return true;
    }

    /**
     * Guests, users without point data and users below level 0 watch free (limited) content.
     */
    public static boolean isFreeUser() {
        if (!UserProvider.getInstance().isLogin())
            return true;
        UserModel userModel = UserProvider.getInstance().read();
        // Level -1 or lower counts as free and level 0 or above does not, whatever the configured
        // level list holds.
        return userModel.getPointResult() == null || userModel.getPointResult().getLevel() < 0;
    }

    /**
     * Free users may cast only a drama they shared.
     */
    public static boolean isCastLimited() {
        return isFreeUser();
    }

    /**
     * Guests, users without point data and unmatched levels are all treated as ad-free; only a
     * matching level entry's flag can turn ads on.
     */
    public static boolean isAdFree() {
        if (!UserProvider.getInstance().isLogin())
            return true;
        UserModel userModel = UserProvider.getInstance().read();
        if (userModel.getPointResult() == null) {
            return true;
        }
        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel model : models) {
            if (model.getLevel() == userModel.getPointResult().getLevel()) {
                return model.isAdFree();
            }
        }
        return true;
    }

    /**
     * Defaults to true like the other flag checks; only a matching level entry decides otherwise.
     */
    public static boolean isHdAllowed() {
        if (!UserProvider.getInstance().isLogin())
            return true;
        UserModel userModel = UserProvider.getInstance().read();
        if (userModel.getPointResult() == null) {
            return true;
        }
        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        for (UserLevelsModel model : models) {
            if (model.getLevel() == userModel.getPointResult().getLevel()) {
                return model.isHdAllowed();
            }
        }
        return true;
    }

    /**
     * Guests read the locally stored balance, or 0 if none is stored. Logged-in users read the
     * server point value from the saved user, cast to int. Missing point data gives 0.
     */
    public static int getPointBalance() {
        if (!UserProvider.getInstance().isLogin())
            return SPTools.getInstance().getInt(SPConst.KEY_POINT_BALANCE, 0);
        if (UserProvider.getInstance().read().getPointResult() == null)
            return 0;
        return (int) UserProvider.getInstance().read().getPointResult().getPoint();
    }

    /**
     * Stamps the reward time first so isRewardedToday turns true, then stores balance plus quota
     * under the local balance key; for example, balance 5 with quota 10 stores 15.
     */
    public static void grantDailyPoints() {
        recordRewardTime();
        SPTools.getInstance().putInt(SPConst.KEY_POINT_BALANCE, getPointBalance() + getDailyPointsQuota());
    }

    public static void recordRewardTime() {
        SPTools.getInstance().putLong(SPConst.KEY_REWARD_TIME, System.currentTimeMillis());
    }

    /**
     * Guests use the daily points of the level -1 entry and logged-in users use their own level's
     * entry; no matching entry, or no point data, yields 0.
     */
    public static int getDailyPointsQuota() {
        List<UserLevelsModel> models = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class, GCDefaultConst.getUserLevels());
        if (!UserProvider.getInstance().isLogin()) {
            for (UserLevelsModel model : models) {
                if (model.getLevel() == -1) {
                    return model.getDailyPoints();
                }
            }
            return 0;
        }
        UserModel userModel = UserProvider.getInstance().read();
        if (userModel.getPointResult() == null) {
            return 0;
        }
        for (UserLevelsModel model : models) {
            if (model.getLevel() == userModel.getPointResult().getLevel()) {
                return model.getDailyPoints();
            }
        }
        return 0;
    }

    /**
     * Compares the calendar day (yyyyMMdd in the default time zone) of the stored reward time with
     * today's. A missing value defaults to 0, the epoch, so it reads as not rewarded.
     */
    public static boolean isRewardedToday() {
        long rewardTime = SPTools.getInstance().getLong(SPConst.KEY_REWARD_TIME, 0L);
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(today);
        String rewardDate = format.format(new Date(rewardTime));
        return rewardDate.equals(todayStr);
    }

    public static int getConsumeCost(@BirdVipControl$ConsumeType$PlayerType int consumeType) {
        // Costs come from the "config.points.consume" object, falling back to
        // GCDefaultConst.getUserConsumeConfig(); types 1 to 4 each map to their own configured
        // cost.
        UserConsumeModel model = GlobalConfig.getInstance().getObject("config.points.consume", UserConsumeModel.class, GCDefaultConst.getUserConsumeConfig());
        // 按消费类型取所需积分，未知类型消耗1分
        switch (consumeType) {
            case 1:
                return model.getYm3u8Cost();
            case 2:
                return model.getEThunderCost();
            case 3:
                return model.getPThunderCost();
            case 4:
                return model.getNoneCost();
            default:
                return 1;
        }
    }

    /**
     * Subtracts from getPointBalance() and clamps at zero before writing the local balance key, so
     * balance 3 with cost 5 stores 0; no server call is made.
     */
    public static void deductPoints(int costPoint) {
        int balance = getPointBalance();
        int pointBalance = balance - costPoint;
        if (pointBalance < 0)
            pointBalance = 0;
        SPTools.getInstance().putInt(SPConst.KEY_POINT_BALANCE, pointBalance);
    }

    /**
     * Returns false for guests without calling the listener. Otherwise it returns true at once and
     * reports through the listener: synchronously when BirdCountHelper grants a free use, or later
     * after the server call.
     */
    public static boolean consumePoints(@BirdVipControl$ConsumeType$PlayerType int consumeType, BirdVipControl$OnConsumeListener listener) {
        if (!UserProvider.getInstance().isLogin()) {
            return false;
        }
        if (BirdCountHelper.hasFreeCount(consumeType)) {
            listener.onConsumed();
        } else {
            // Only when no free use is left does the server spend points for this type.
            BirdApiService.getDataApi()
                    .consumePoint(consumeType)
                    .compose(RxTransformer.ioMainFlowable)
                    .subscribe(new OnHttpStateListener<RespConsumePoint>(listener) {
                        @Override
                        public void onSuccess(RespConsumePoint data) throws Throwable {
                            // A null listener skips the result entirely, so the saved user is not
                            // updated either.
                            if (listener == null)
                                return;
                            // An empty body or a non-200 code is raised as an exception carrying
                            // the message.
                            if (data == null)
                                throw new Exception("服务器出错!");
                            if (data.getCode() != 200)
                                throw new Exception(data.getMsg());
                            UserModel userModel = UserProvider.getInstance().read();
                            UserResp$PointResultBean pointRead = userModel.getPointResult();
                            // Users who had no point data get a new bean attached so the returned
                            // level and balance can be stored. Saving persists them for later
                            // getPointBalance and level checks.
                            if (pointRead == null) {
                                pointRead = new UserResp$PointResultBean();
                                userModel.setPointResult(pointRead);
                            }
                            pointRead.setLevel(data.getData().getLevel());
                            pointRead.setPoint(data.getData().getPoint());
                            UserProvider.getInstance().save(userModel);
                            listener.onConsumed();
                        }

                        @Override
                        public boolean onError(Throwable e) {
                            // Passes the error message to the listener and shows it as a toast;
                            // returns false in every case.
                            if (listener == null)
                                return false;
                            listener.onConsumeFailed(e.getMessage());
                            CommonToast.showToast(e.getMessage());
                            return false;
                        }
                    });
        }
        return true;
    }
}
