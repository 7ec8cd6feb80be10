/*
 * Persists playback history rows in a DBFlow table and reads them back. saveRecord hands the write
 * to a shared thread pool through SaveRecordTask. loadRecordPage and deleteRecords run on
 * AsyncTasks whose results reach an OnLoadListener on the main thread. getRecord and getProgress
 * query on the caller's thread. Each save deletes the drama's earlier row and inserts a fresh one,
 * so a position saved for one path is dropped when another path of the same drama is saved.
 */
package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRecordService {

    public static void loadRecordPage(int pageIndex, int pageSize, OnLoadListener listener) {
        new LoadPageTask(pageIndex, pageSize, listener).execute();
    }

    /**
     * Deletion keys are primary ids of VideoRecord rows, not drama ids; the listener then receives
     * null.
     */
    public static void deleteRecords(ArrayList<Integer> deletedList, OnLoadListener listener) {
        new DeleteTask(deletedList, listener).execute();
    }

    /**
     * Returns before the row is written, so an immediate getRecord or getProgress may still see
     * the old row.
     */
    public static void saveRecord(DramaBean bean, String path, float currPosition, float bufferedPosition) {
        ThreadPools.getInstance().execute(new SaveRecordTask(bean, currPosition, bufferedPosition, path));
    }

    /**
     * Returns the first row for the drama under the updateTime ordering, or null.
     */
    public static VideoRecord getRecord(int key) {
        return SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.dramaId.eq(key))
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias()))
                .querySingle();
    }

    /**
     * Both the drama id and the path must match; -1 means no saved position, which keeps it
     * distinct from a saved position of 0.
     */
    public static int getProgress(int id, String path) {
        VideoRecord videoRecord = SQLite.select()
                .from(VideoRecord.class)
                .where(VideoRecord_Table.dramaId.eq(id))
                .and(VideoRecord_Table.path.eq(path))
                .querySingle();
        if (videoRecord == null) {
            return -1;
        }
        return videoRecord.getCurrPosition();
    }

    /**
     * Package-private so SaveRecordTask can reuse it. First exact path match wins, and null
     * is returned when none matches.
     */
    static DramaVideosBean findVideoByPath(List<DramaVideosBean> videosBeans, String path) {
        for (int i = 0; i < videosBeans.size(); i++) {
            if (videosBeans.get(i).getPath().equals(path)) {
                return videosBeans.get(i);
            }
        }
        return null;
    }

    static final class LoadPageTask extends AsyncTask<Void, Void, List<VideoRecord>> {
       final int pageIndex;
       final int pageSize;
       final OnLoadListener listener;

       LoadPageTask(int pageIndex, int pageSize, OnLoadListener listener) {
          this.pageIndex = pageIndex;
          this.pageSize = pageSize;
          this.listener = listener;
       }

       @Override
       protected List<VideoRecord> doInBackground(Void... voids) {
          // Paging is zero-based: with pageSize 20, pageIndex 0 reads rows 1 to 20 and pageIndex 1
          // reads rows 21 to 40.
          List<VideoRecord> videoRecords = SQLite.select().from(VideoRecord.class).offset(this.pageIndex * this.pageSize).limit(this.pageSize).orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).queryList();
          return videoRecords;
       }

       @Override
       protected void onPostExecute(List<VideoRecord> videoRecords) {
          super.onPostExecute(videoRecords);
          // Delivered on the main thread; the listener is called without a null check.
          this.listener.onSuccess(videoRecords);
       }
    }

    static final class DeleteTask extends AsyncTask<Void, Void, Void> {
       final ArrayList deletedList;
       final OnLoadListener listener;

       DeleteTask(ArrayList deletedList, OnLoadListener listener) {
          this.deletedList = deletedList;
          this.listener = listener;
       }

       @Override
       protected Void doInBackground(Void... voids) {
          for(int i = 0; i < this.deletedList.size(); ++i) {
             // Each id costs one select and one delete; ids with no row are skipped.
             VideoRecord videoRecord = SQLite.select().from(VideoRecord.class).where((Operator<Integer>) ((Property) VideoRecord_Table.id).eq(this.deletedList.get(i))).querySingle();
             if (videoRecord != null) {
                videoRecord.delete();
             }
          }

          return null;
       }

       @Override
       protected void onPostExecute(Void result) {
          super.onPostExecute(result);
          this.listener.onSuccess(null);
       }
    }

    /**
     * Copies the arguments into fields so the pool thread builds the row from the values passed at
     * call time. The bean is held by reference, so changes made to it before run() finishes show
     * up in the saved row.
     */
    static final class SaveRecordTask implements Runnable {
       final DramaBean bean;
       final float bufferedPosition;
       final float currPosition;
       final String path;

       SaveRecordTask(DramaBean bean, float currPosition, float bufferedPosition, String path) {
          this.bean = bean;
          this.currPosition = currPosition;
          this.bufferedPosition = bufferedPosition;
          this.path = path;
       }

       @Override
       public void run() {
          // Delete-then-insert keeps only the newest row for the drama; only the first matching
          // row is removed.
          VideoRecord oldRecord = SQLite.select().from(VideoRecord.class).where(VideoRecord_Table.dramaId.eq(this.bean.getId())).querySingle();
          if (oldRecord != null) {
             oldRecord.delete();
          }

          VideoRecord record = new VideoRecord();
          // Fractional positions are truncated, so 95.7 is stored as 95.
          record.setCurrPosition((int)this.currPosition);
          record.setBufferedPosition((int)this.bufferedPosition);
          record.setUpdateTime(new Date());
          record.setBrief(this.bean.getBrief());
          record.setPath(this.path);
          record.setDramaId(this.bean.getId());
          record.setName(this.bean.getName());
          record.setType(this.bean.getType());
          if (this.bean.getCoverImage() != null) {
             record.setCoverUrl(this.bean.getCoverImage().getUrl());
          }

          DramaVideosBean sourcesBean = VideoRecordService.findVideoByPath(this.bean.getVideos(), this.path);
          if (sourcesBean != null) {
             record.setVideoPath(sourcesBean.getPath());
             record.setEpisode(sourcesBean.getEpisode());
             record.setSeason(sourcesBean.getSeason());
          }

          // Stores the whole bean as JSON, so every bean field is kept in the row, not only the
          // copied columns. Unlike follow rows, end and remark get no columns of their own here.
          record.setDramaJson(GsonHelper.getInstance().toJson(this.bean));
          record.save();
       }
    }

    public static interface OnLoadListener {
       void onSuccess(List<VideoRecord> list);
    }
}
