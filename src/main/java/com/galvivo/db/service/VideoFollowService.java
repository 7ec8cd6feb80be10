package com.galvivo.db.service;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Static helpers over VideoFollow rows keyed by drama id. saveFollow keeps one row per drama by
 * deleting before inserting. The other methods run on the caller's thread.
 */
public class VideoFollowService {

    /**
     * The query runs on an AsyncTask. The listener is called on the main thread with the page,
     * which may be empty.
     */
    public static void loadFollowPage(int pageIndex, int pageSize, VideoFollowService$OnLoadListener listener) {
        new VideoFollowService$1(pageIndex, pageSize, listener).execute();
    }

    /**
     * Deletes only the first row matching the drama id. Does nothing when there is no such row.
     */
    public static void deleteFollow(int did) {
        VideoFollow videoFollow = SQLite.select()
                .from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(did))
                .querySingle();
        if (videoFollow != null) {
            videoFollow.delete();
        }
    }

    /**
     * Replaces any existing row for the drama with a new one carrying the current time. Both steps
     * run on the caller's thread.
     */
    public static void saveFollow(DramaBean bean, String path, float currPosition, float bufferedPosition) {
        VideoFollow videoFollow = SQLite.select()
                .from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(bean.getId()))
                .querySingle();
        if (videoFollow != null) {
            videoFollow.delete();
        }
        VideoFollow follow = new VideoFollow();
        // The cast to int drops the fraction, so 12.9f is stored as 12.
        follow.setCurrPosition((int) currPosition);
        follow.setBufferedPosition((int) bufferedPosition);
        follow.setUpdateTime(new Date());
        follow.setBrief(bean.getBrief());
        follow.setPath(path);
        follow.setDramaId(bean.getId());
        follow.setName(bean.getName());
        follow.setType(bean.getType());
        follow.setEnd(bean.isEnd());
        follow.setRemark(bean.getRemark());
        if (bean.getCoverImage() != null) {
            follow.setCoverUrl(bean.getCoverImage().getUrl());
        }
        // Episode, season and video path stay unset when no video has this exact path. A null
        // video list throws.
        DramaVideosBean sourcesBean = findVideoByPath(bean.getVideos(), path);
        if (sourcesBean != null) {
            follow.setVideoPath(sourcesBean.getPath());
            follow.setEpisode(sourcesBean.getEpisode());
            follow.setSeason(sourcesBean.getSeason());
        }

        follow.setDramaJson(GsonHelper.getInstance().toJson(bean));
        follow.save();
    }

    /**
     * Returns the first row for the drama in update-time order, or null when there is none.
     */
    public static VideoFollow getFollow(int key) {
        return SQLite.select().from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(key))
                .orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTime.getNameAlias()))
                .querySingle();
    }

    /**
     * Linear scan by exact string equality, and the first match wins. A video with a null path
     * throws.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videosBeans, String path) {
        for (int i = 0; i < videosBeans.size(); i++) {
            if (videosBeans.get(i).getPath().equals(path)) {
                return videosBeans.get(i);
            }
        }
        return null;
    }
}
