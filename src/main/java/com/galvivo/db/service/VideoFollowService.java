/*
 * Stores and reads per-drama follow rows in a DBFlow table. saveFollow, deleteFollow and getFollow
 * run their queries on the calling thread. loadFollowPage pages through rows on an AsyncTask and
 * hands them to an OnLoadListener on the main thread. saveFollow snapshots the drama both as
 * columns and as full JSON, and matches the played path against the drama's video list to fill in
 * episode details. The listener gets a page of rows after a load and null after a delete.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoFollowService {

    public static void loadFollowPage(int pageIndex, int pageSize, OnLoadListener listener) {
        new LoadPageTask(pageIndex, pageSize, listener).execute();
    }

    /**
     * Looks the row up by dramaId and deletes only the first match; an unknown id does nothing.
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
     * Replaces the drama's row rather than updating it: the first row with the same dramaId is
     * deleted, then a new row is built and saved, so the stored updateTime is the time of this
     * call.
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
        // Positions are truncated to int, so 12.9 is stored as 12.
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
        // Video path, episode and season are set only when an entry of bean.getVideos() has a path
        // equal to path; otherwise those fields keep their defaults.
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
     * Returns the first row for the drama id under the updateTime ordering, or null when none
     * exists.
     */
    public static VideoFollow getFollow(int key) {
        return SQLite.select().from(VideoFollow.class)
                .where(VideoFollow_Table.dramaId.eq(key))
                .orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTime.getNameAlias()))
                .querySingle();
    }

    /**
     * Linear scan that returns the first video whose path equals path exactly, or null when
     * nothing matches.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videosBeans, String path) {
        for (int i = 0; i < videosBeans.size(); i++) {
            if (videosBeans.get(i).getPath().equals(path)) {
                return videosBeans.get(i);
            }
        }
        return null;
    }

    static final class LoadPageTask extends AsyncTask<Void, Void, List<VideoFollow>> {
       final int pageIndex;
       final int pageSize;
       final OnLoadListener listener;

       LoadPageTask(int pageIndex, int pageSize, OnLoadListener listener) {
          this.pageIndex = pageIndex;
          this.pageSize = pageSize;
          this.listener = listener;
       }

       @Override
       protected List<VideoFollow> doInBackground(Void... voids) {
          // Paging is zero-based: pageIndex 2 with pageSize 10 gives offset 20 and at most 10
          // rows, ordered by updateTime.
          List<VideoFollow> videoFollows = SQLite.select().from(VideoFollow.class).offset(this.pageIndex * this.pageSize).limit(this.pageSize).orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTime.getNameAlias())).queryList();
          return videoFollows;
       }

       @Override
       protected void onPostExecute(List<VideoFollow> videoFollows) {
          super.onPostExecute(videoFollows);
          // Runs on the main thread after the query and calls the listener without a null check.
          this.listener.onLoaded(videoFollows);
       }
    }

    static final class DeleteTask extends AsyncTask<Void, Void, Void> {
       ArrayList deletedIds;
       OnLoadListener listener;

       @Override
       protected Void doInBackground(Void... voids) {
          for(int i = 0; i < this.deletedIds.size(); ++i) {
             // Matches on the primary id column, not dramaId; ids with no row are skipped.
             VideoFollow videoFollow = SQLite.select().from(VideoFollow.class).where((Operator<Integer>) ((Property) VideoFollow_Table.id).eq(this.deletedIds.get(i))).querySingle();
             if (videoFollow != null) {
                videoFollow.delete();
             }
          }

          return null;
       }

       @Override
       protected void onPostExecute(Void result) {
          super.onPostExecute(result);
          // Completion is signalled with a null list.
          this.listener.onLoaded(null);
       }
    }

    public static interface OnLoadListener {
       void onLoaded(List<VideoFollow> list);
    }
}
