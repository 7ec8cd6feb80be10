package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Loads one page of play records in update-time order off the main thread.
 */
final class VideoRecordService$1 extends AsyncTask<Void, Void, List<VideoRecord>> {
   final int pageIndex;
   final int pageSize;
   final VideoRecordService$OnLoadListener listener;

   VideoRecordService$1(int pageIndex, int pageSize, VideoRecordService$OnLoadListener listener) {
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
      this.listener = listener;
   }

   @Override
   protected List<VideoRecord> doInBackground(Void... voids) {
      // pageIndex is zero-based. For example, page 1 of size 10 uses offset 10, limit 10.
      List<VideoRecord> videoRecords = SQLite.select().from(VideoRecord.class).offset(this.pageIndex * this.pageSize).limit(this.pageSize).orderBy(OrderBy.fromNameAlias(VideoRecord_Table.updateTime.getNameAlias())).queryList();
      return videoRecords;
   }

   @Override
   protected void onPostExecute(List<VideoRecord> videoRecords) {
      super.onPostExecute(videoRecords);
      // Delivered on the main thread. The listener must be non-null.
      this.listener.onSuccess(videoRecords);
   }
}
