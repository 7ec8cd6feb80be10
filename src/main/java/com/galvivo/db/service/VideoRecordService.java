package com.galvivo.db.service;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as VideoFollowService. Saves run on the ThreadPools pool, while page loads and
 * deletes run on AsyncTask.
 */
public class VideoRecordService {

    public static void loadRecordPage(int pageIndex, int pageSize, VideoRecordService$OnLoadListener listener) {
        new VideoRecordService$1(pageIndex, pageSize, listener).execute();
    }

    public static void deleteRecords(ArrayList<Integer> deletedList, VideoRecordService$OnLoadListener listener) {
        new VideoRecordService$2(deletedList, listener).execute();
    }

    /**
     * Returns before the row is written, so a getRecord call right after may still see the old row
     * or none.
     */
    public static void saveRecord(DramaBean bean, String path, float currPosition, float bufferedPosition) {
        ThreadPools.getInstance().execute(new VideoRecordService$3(bean, currPosition, bufferedPosition, path));
    }

    public static VideoRecord getRecord(int key) {
        return SQLite.select().from(VideoRecord.class)
                .where(VideoRecord_Table.dramaId.eq(key))
                .orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias()))
                .querySingle();
    }

    /**
     * Returns -1 when no record matches both drama id and path. This keeps "never played" apart
     * from a stored position of 0.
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
     * Package-private so VideoRecordService$3 can reuse it. First exact path match wins, and null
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

}
