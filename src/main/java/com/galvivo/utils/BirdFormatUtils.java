/*
 * Static helpers that turn drama, download and account data into display text and view state, and
 * that build share and invite links. Share text goes from buildShareText or buildInviteUrl through
 * fillShareTemplate. fillShareTemplate fills placeholders with the invite code that syncInviteCode
 * fetches and InviteCodeListener saves in SPTools. groupEpisodes sorts episodes into blocks of 20,
 * ordered by the numeric comparators at the end of the class. Many methods read remote settings
 * from GlobalConfig and strings from GlobalApp.context, so both must be ready before these methods
 * are called.
 */
package com.galvivo.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaCoverImageBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.FormatUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.RatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String format
 */
public class BirdFormatUtils {

    public static String formatNumber(double d){
        return FormatUtils.formatNumber(d);
    }

    /**
     * The string is parsed as epoch milliseconds, and a null or non-numeric value throws
     * NumberFormatException. A new SimpleDateFormat is built on each call, using the device's
     * default time zone and locale.
     */
    public static String formatTimestamp(String timestamp){
        Long longTime = Long.parseLong(timestamp);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format1.format(longTime);
    }

    /**
     * Builds "year/category/area". For example, year 2020, no category name, type 2 and area "X"
     * give "2020/电视剧/X".
     */
    public static String buildDramaInfo(DramaBean dramaBean){
        StringBuilder info = new StringBuilder();
        // The year is skipped when it is not positive, but the slash after it is still appended.
        if (dramaBean.getYear() > 0)
            info.append("" + dramaBean.getYear());
        info.append("/");
        // A name from CategoryHelper for cateType2 wins. Only when that name is empty does the
        // type code pick a fallback label: 1 and 2 have their own labels, and any other value gets
        // the generic one.
        String cateName = CategoryHelper.getInstance().getCategoryName(dramaBean.getCateType2());
        if (TextUtils.isEmpty(cateName)){
            if (dramaBean.getType() == 1)
                info.append("电影");
            else if (dramaBean.getType() == 2)
                info.append("电视剧");
            else
                info.append("视频");
        } else {
            info.append(cateName);
        }
        if (!TextUtils.isEmpty(dramaBean.getArea())) {
            info.append("/");
            info.append(dramaBean.getArea());
        }
        // Removes the leading slash left by a missing year. For example, year 0, type 1 and no
        // area give "电影" rather than "/电影".
        if (info.toString().length() > 1 && info.toString().startsWith("/")) {
            return info.toString().substring(1);
        }
        return info.toString();
    }

    /**
     * 收藏转 Drama
     */
    public static DramaBean toDramaBean(RespFavorites.DataBean favoriteDrama) {
        if (favoriteDrama == null)
            return null;
        DramaBean drama = new DramaBean();
        drama.setId(favoriteDrama.getId());
        drama.setType(favoriteDrama.getMovieType());
        // The favorite carries only a cover URL, so a new cover bean is wrapped around it.
        DramaCoverImageBean coverImageBean = new DramaCoverImageBean();
        coverImageBean.setUrl(favoriteDrama.getCoverUrl());
        drama.setCoverImage(coverImageBean);
        drama.setKeyword(favoriteDrama.getKeyword());
        drama.setName(favoriteDrama.getName());
        drama.setIntro(favoriteDrama.getIntro());
        drama.setActor(favoriteDrama.getActor());
        // Favorite type 2 becomes drama type 1, and any other value is copied unchanged. This is
        // the type the returned drama keeps.
        drama.setType(favoriteDrama.getType() == 2 ? 1 : favoriteDrama.getType());
        drama.setStarsCount(favoriteDrama.getStarsCount());
        drama.setStars(favoriteDrama.getStars());
        return drama;
    }

    /**
     * 设置 Rating
     */
    public static void setRating(RatingBar ratingBar, TextView tvRating, float rating) {
        ratingBar.setStarCount(5);// 总星星数
        // Clamps the rating to 0..5 before display. For example, 7.3 shows five stars and "5.0分",
        // and -1 shows "0.0分".
        if (rating > 5) {
            rating = 5;
        }
        if (rating < 0) {
            rating = 0;
        }
        ratingBar.setRating(rating);// 当前星星数
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        tvRating.setText(String.format("%.1f", rating) + "分");
    }

    /**
     * 高亮文本
     */
    public static void highlightText(TextView textView, String keyword) {
        // Returns without changes for a null view, empty text or an empty keyword.
        if (textView == null ||TextUtils.isEmpty(textView.getText().toString()) || TextUtils.isEmpty(keyword))
            return;
        String text = textView.getText().toString();
        Spannable spannable = new SpannableString(text);
        // Pattern.quote makes the keyword literal, so "." or "(" match only themselves. Matching
        // ignores case, so "ab" highlights both parts of "AB-ab".
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannable);
        // Each non-overlapping match gets its own opaque red foreground span.
        while (matcher.find()){
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(0xffff0000), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Setting the spannable back on the view is what makes the spans visible.
        textView.setText(spannable);
    }

    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> groupEpisodes(List<DramaVideosBean>
                                                                                              videosBeanList) {
        // Returns null rather than an empty map for null or empty input, so callers must check for
        // null.
        if (videosBeanList == null || videosBeanList.isEmpty())
            return null;
        // Keys are numeric strings, so BlockKeyComparator puts "20" before "100", which plain
        // string order would not.
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> episodes = new TreeMap(new BlockKeyComparator());
        for (int i = 0; i < videosBeanList.size(); i++) {
            // The block key is the upper end of a 20-wide bucket, using integer division. Episode
            // 7 gives (0+1)*20 = "20", episode 20 gives (1+1)*20 = "40", and episode 45 gives
            // "60".
            String index = "" + ((videosBeanList.get(i).getEpisode() / 20 +1) * 20);
            if(episodes.get(index) == null) {
                episodes.put(index, new TreeMap<String, List<DramaVideosBean>>(new EpisodeKeyComparator()));
            }
            TreeMap<String, List<DramaVideosBean>> mp = episodes.get(index);
            // Inside a block, each episode number keys one list, so several entries with the same
            // episode number collect under one key.
            if(mp.get("" + videosBeanList.get(i).getEpisode()) == null){
                mp.put("" + videosBeanList.get(i).getEpisode(), new ArrayList<DramaVideosBean>());
            }
            mp.get("" + videosBeanList.get(i).getEpisode()).add(videosBeanList.get(i));
        }
        return episodes;
    }

    public static Map<String, String> buildCacheHeaders() {
        Map<String, String> headers = new HashMap<>();
        int cacheTime = GlobalConfig.getInstance().getInt("config.api.cache.time", GCDefaultConst.API_CACHE_TIME);
        // The max-age value comes from the "config.api.cache.time" setting, falling back to
        // GCDefaultConst.API_CACHE_TIME.
        headers.put("Cache-Control", "max-age=" + cacheTime);
        return headers;
    }

    public static void syncInviteCode() {
        // Does nothing when logged out. The invite code is stored later by InviteCodeListener, and
        // errors are dropped.
        if (!UserProvider.getInstance().isLogin())
            return;
        UserResp.UserBean user = UserProvider.getInstance().read().getUser();
        // The request runs asynchronously, so the saved invite code can still be the old one when
        // this method returns.
        BirdApiService.getDataApi().getInviteCode(user.getUsername())
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new InviteCodeListener());
    }

    public static String buildShareUrl(String domain) {
        // Passing an empty shareUrl turns {shareUrl} and {movieId} into empty text, leaving only
        // {inviteCode} filled with real data.
        return fillShareTemplate(domain, "");
    }

    /**
     * Replaces {inviteCode} with the saved code (empty if none is saved), then replaces both
     * {shareUrl} and {movieId} with shareUrl. For example, "a?c={inviteCode}&m={movieId}" with
     * saved code "X1" and shareUrl "9" gives "a?c=X1&m=9".
     */
    public static String fillShareTemplate(String template, String shareUrl){
        if (template.contains("{inviteCode}"))
            template = template.replace("{inviteCode}", SPTools.getInstance().getString(SPConst.INVITE_CODE, ""));
        if (template.contains("{shareUrl}"))
            template = template.replace("{shareUrl}", shareUrl);
        if (template.contains("{movieId}"))
            template = template.replace("{movieId}", shareUrl);
        return template;
    }

    public static String buildShareText(String shareUrl, String name) {
        // An empty name means a general invite: a non-empty configured shareText template wins
        // over the resource text, and both go through fillShareTemplate.
        if (TextUtils.isEmpty(name)) {
            String text = GlobalApp.context.getString(R.string.share_invite_text) + GlobalApp.context.getString(R.string.app_name);
            ConfigShareSetting templateSetting = (ConfigShareSetting) GlobalConfig.getInstance()
                    .getObject("config.share.setting", ConfigShareSetting.class, null);
            if (templateSetting != null && !TextUtils.isEmpty(templateSetting.getShareText())) {
                return fillShareTemplate(templateSetting.getShareText(), shareUrl);
            }
            return fillShareTemplate(text, shareUrl);
        } else {
            String text = String.format(GlobalApp.context.getString(R.string.share_movie_text), GlobalApp.context.getString(R.string.app_name), name, shareUrl);
            ConfigShareSetting templateSetting = (ConfigShareSetting) GlobalConfig.getInstance()
                    .getObject("config.share.setting", ConfigShareSetting.class, null);
            // For a named movie, the configured movieShareText gets only {movieName} and
            // {shareUrl} replaced. Without that setting, share_movie_text is formatted with the
            // app name, the movie name and the URL.
            if (templateSetting != null && !TextUtils.isEmpty(templateSetting.getMovieShareText())) {
                return templateSetting.getMovieShareText().replace("{movieName}", name)
                        .replace("{shareUrl}", shareUrl);
            }
            return text;
        }
    }

    public static String buildInviteUrl(int vid) {
        List<String> domains = GlobalConfig.getInstance().getList("config.domain.share.pools", String.class,
                GCDefaultConst.getDefaultKeywords());
        // Picks a random domain from the configured pool, which defaults to
        // GCDefaultConst.getDefaultKeywords(). An empty list makes nextInt(0) throw
        // IllegalArgumentException.
        int randomIndex = new Random().nextInt(domains.size());
        String domain = domains.get(randomIndex) + "/static/index.html?code={inviteCode}";
        // A negative vid leaves out the movie parameter. For example, domain "d" and vid 5 give
        // "d/static/index.html?code=<saved code>&movieId=5" after the invite code is filled in.
        return buildShareUrl(vid >= 0 ? domain + "&movieId=" + vid : domain);
    }

    /**
     * Maps the download entity's state code to a label. Only the downloading case adds a progress
     * and size part.
     */
    public static String getDownloadStatusText(DownloadEntity entity) {
        switch (entity.getState()) {
            case -1:
                return GlobalApp.context.getString(R.string.download_state_other);
            case 0:
                return GlobalApp.context.getString(R.string.download_failed);
            case 1:
                return GlobalApp.context.getString(R.string.download_complete);
            case 4:
                // Progress is formatted by StringUtils.formatSize and followed by the upper-cased
                // total size, or by the unknown-size label when the total is empty.
                String status = StringUtils.formatSize(entity.getCurrentProgress());
                if (!TextUtils.isEmpty(entity.getConvertFileSize())) {
                    status += ("/" + entity.getConvertFileSize().toUpperCase());
                } else {
                    status += "/未知大小";
                }
                return GlobalApp.context.getString(R.string.downloading) + "  " + status;
            case 2:
                return GlobalApp.context.getString(R.string.download_stopped);
            case 3:
                return GlobalApp.context.getString(R.string.download_waiting);
            case 5:
                return GlobalApp.context.getString(R.string.download_preparing);
            case 6:
                return GlobalApp.context.getString(R.string.download_prepared);
            case 7:
                return GlobalApp.context.getString(R.string.download_cancelled);
            default:
                return "未知状态";
        }
    }

    public static String getThunderStatusText(ThunderTaskModel taskModel) {
        // State 0 shows the waiting label until any bytes have been downloaded, then the paused
        // label with the total size. State 1 shows the total size and the speed. State 3 uses the
        // invalid-link label when the error code is 4, and the failed label otherwise.
        switch (taskModel.getState()) {
            case 0:
                String size = StringUtils.formatSize(taskModel.getFileSize());
                if (taskModel.getDownloadedSize() == 0) {
                    return GlobalApp.context.getString(R.string.download_waiting);
                } else {
                    return GlobalApp.context.getString(R.string.download_paused) + " " + size;
                }
            case 1:
                String speed = StringUtils.formatSpeed(taskModel.getSpeed(), 1000L);
                size = StringUtils.formatSize(taskModel.getFileSize());
                return size + "  " + speed;
            case 2:
                return GlobalApp.context.getString(R.string.download_complete);
            case 3:
                return GlobalApp.context.getString(taskModel.getErrorCode() == 4 ? R.string.download_invalid_link : R.string.download_failed);
            default:
                return "未知状态";
        }
    }

    /**
     * Returns the first download whose path equals videoPath. It returns null when the drama or
     * its downloads list is null, or when no path matches.
     */
    public static DramaVideosBean findVideoByPath(DramaBean dramaBean, String videoPath) {
        if (dramaBean == null || dramaBean.getDownloads() == null)
            return null;
        for (int i = 0; i < dramaBean.getDownloads().size(); i++) {
            if (dramaBean.getDownloads().get(i).getPath().equals(videoPath)) {
                return dramaBean.getDownloads().get(i);
            }
        }
        return null;
    }

    /**
     * Debug builds accept any path. Otherwise only an empty path is rejected, and every non-empty
     * path returns true.
     */
    public static boolean isPlayable(String videoPath) {
        if (DLog.isDebug())
            return true;
        if (TextUtils.isEmpty(videoPath))
            return false;
        if (videoPath.toLowerCase().endsWith("m3u8"))
            return true;
        return true;
    }

    /**
     * Case-insensitive prefix check: ftp, ed2k and thunder links count as not downloadable, and
     * anything else does, magnet links included. The url must not be null, because toLowerCase is
     * called on it.
     */
    public static boolean isDownloadable(String url){
        if (url.toLowerCase().startsWith("ftp")) {
            return false;
        }
        if (url.toLowerCase().startsWith("ed2k")) {
            return false;
        }
        if (url.toLowerCase().startsWith("thunder")) {
            return false;
        }
        return true;
    }

    public static boolean isTorrentFile(String url){
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        if (!url.startsWith("http") && !url.startsWith("https")  && !url.startsWith("ftp")
                 && !url.startsWith("thunder")
                 && !url.startsWith("ed2k")
                 && url.endsWith("torrent") )
        {
            return  true;
        }else {
            return false;
        }
    }

    public static boolean isTorrentFileUrl(String url){
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        // The remote counterpart of isTorrentFile: it needs an http prefix and a "torrent" ending.
        if ((url.startsWith("http") || url.startsWith("https"))
                 && url.endsWith("torrent") )
        {
            return  true;
        }else {
            return false;
        }
    }

    public static String validateUrl(String url){
        if (TextUtils.isEmpty(url))
        {
            return GlobalApp.context.getString(R.string.download_url_empty);
        }
        if (url.startsWith("http") ||url.startsWith("https")
                ||url.startsWith("ed2k") ||url.startsWith("ftp")
                ||  url.startsWith("thunder")
                || url.startsWith("magnet")||url.endsWith("torrent"))
        {
            return  null;
        }else {
            return "链接格式不合法";
        }

    }
    /**
     * Looks for a path in this order: a downloaded file for the same episode that passes
     * isPlayable; then an online video for that episode whose CommonVideoParser type is 7 or 6;
     * then the given video's own path. Both the downloads and the videos lists must be non-null.
     */
    public static String findPlayPath(DramaBean dramaBean, DramaVideosBean videoBean) {
        for (int i =0; i < dramaBean.getDownloads().size(); i++) {
            if (videoBean.getEpisode() == dramaBean.getDownloads().get(i).getEpisode() &&
                    isPlayable(dramaBean.getDownloads().get(i).getPath())) {
                return dramaBean.getDownloads().get(i).getPath();
            }
        }
        for (int i =0; i < dramaBean.getVideos().size(); i++) {
            if (videoBean.getEpisode() == dramaBean.getVideos().get(i).getEpisode()) {
                String path = dramaBean.getVideos().get(i).getPath();
                int type = CommonVideoParser.getUrlType(path);
                if (type == 7 || type == 6) {
                    return path;
                }
            }
        }
        return videoBean.getPath();
    }
    /**
     * 按账户比例换算
     */
    public static float divideByAccountRatio(float input){
        // A zero or negative ratio returns 0 instead of dividing. For example, with ratio 10, an
        // input of 50 gives 5.
        if (ConfigAccountSetting.getInstance().getRatio() > 0) {
            return input / ConfigAccountSetting.getInstance().getRatio();
        }
        return 0;
    }
    /**
     * 按账户比例换算
     */
    public static float multiplyByAccountRatio(float input){
        // Uses the same guard as divideByAccountRatio. With ratio 10, an input of 5 gives 50.
        if (ConfigAccountSetting.getInstance().getRatio() > 0) {
            return input * ConfigAccountSetting.getInstance().getRatio();
        }
        return 0;
    }

    /**
     * Orders numeric strings by value, puts non-numbers after numbers, and compares two
     * non-numbers as strings. For example, "100", "abc" and "20" sort as 20, 100, abc.
     */
    static final class BlockKeyComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareNumeric((String)o, (String)t1);
        }

        /**
         * 让数字排序变得正常的比较方法
         */
        public  int compareNumeric(String o, String t1){
            int b1 = 0;
            int b2 = 0;
            try{
                b1 = Integer.parseInt(o);
            }catch(Exception e){
                try{
                    Integer.parseInt(t1);
                }catch(Exception e2){
                    return String.valueOf(o).compareTo(String.valueOf(t1));
                }
                return  1;
            }
            try{
                b2 = Integer.parseInt(t1);
            }catch(Exception e){
                return  -1;
            }
            return b1 - b2;
        }
    }

    /**
     * Applies the same numeric-first ordering to the episode keys inside each block.
     */
    static final class EpisodeKeyComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareNumeric((String)o, (String)t1);
        }

        /**
         * 让数字排序变得正常的比较方法
         */
        public  int compareNumeric(String o, String t1){
            int b1 = 0;
            int b2 = 0;
            try{
                b1 = Integer.parseInt(o);
            }catch(Exception e){
                try{
                    Integer.parseInt(t1);
                }catch(Exception e2){
                    return String.valueOf(o).compareTo(String.valueOf(t1));
                }
                return  1;
            }
            try{
                b2 = Integer.parseInt(t1);
            }catch(Exception e){
                return  -1;
            }
            return b1 - b2;
        }
    }

    static final class InviteCodeListener extends OnHttpStateListener<String> {

        @Override
        public void onSuccess(String res) throws Throwable {
            // Saves the fetched code under SPConst.INVITE_CODE, where fillShareTemplate reads it
            // for {inviteCode}.
            SPTools.getInstance().putString(SPConst.INVITE_CODE, res);
        }

        @Override
        public boolean onError(Throwable e) {
            return true;
        }
    }
}
