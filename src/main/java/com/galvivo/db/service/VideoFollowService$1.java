package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Loads one page of follows in update-time order off the main thread.
 */
final class VideoFollowService$1 extends AsyncTask<Void, Void, List<VideoFollow>> {
   final int pageIndex;
   final int pageSize;
   final VideoFollowService$OnLoadListener listener;

   VideoFollowService$1(int pageIndex, int pageSize, VideoFollowService$OnLoadListener listener) {
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
      this.listener = listener;
   }

   @Override
   protected List<VideoFollow> doInBackground(Void... voids) {
      // pageIndex is zero-based and the offset is pageIndex * pageSize. For example, page 2 of
      // size 20 skips 40 rows.
      List<VideoFollow> videoFollows = SQLite.select().from(VideoFollow.class).offset(this.pageIndex * this.pageSize).limit(this.pageSize).orderBy(OrderBy.fromNameAlias(VideoFollow_Table.updateTime.getNameAlias())).queryList();
      return videoFollows;
   }

   @Override
   protected void onPostExecute(List<VideoFollow> videoFollows) {
      super.onPostExecute(videoFollows);
      // Runs on the main thread. The listener must be non-null.
      this.listener.onLoaded(videoFollows);
   }
}
