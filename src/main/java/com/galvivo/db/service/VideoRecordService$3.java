package com.galvivo.db.service;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.utils.GsonHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

/**
 * Pool task that replaces a drama's play record with a new row built from the bean. The bean is
 * read on the pool thread, not when saveRecord is called.
 */
final class VideoRecordService$3 implements Runnable {
   final DramaBean bean;
   final float bufferedPosition;
   final float currPosition;
   final String path;

   VideoRecordService$3(DramaBean bean, float currPosition, float bufferedPosition, String path) {
      this.bean = bean;
      this.currPosition = currPosition;
      this.bufferedPosition = bufferedPosition;
      this.path = path;
   }

   @Override
   public void run() {
      // Only the first row for this drama is removed, so each save deletes at most one row.
      VideoRecord oldRecord = SQLite.select().from(VideoRecord.class).where(VideoRecord_Table.dramaId.eq(this.bean.getId())).querySingle();
      if (oldRecord != null) {
         oldRecord.delete();
      }

      VideoRecord record = new VideoRecord();
      // Positions are truncated toward zero. For example, 7.8f becomes 7.
      record.setCurrPosition((int)this.currPosition);
      record.setBufferedPosition((int)this.bufferedPosition);
      record.setUpdateTime(new Date());
      record.setBrief(this.bean.getBrief());
      record.setPath(this.path);
      record.setDramaId(this.bean.getId());
      record.setName(this.bean.getName());
      record.setType(this.bean.getType());
      // The cover URL stays unset when the bean has no cover image.
      if (this.bean.getCoverImage() != null) {
         record.setCoverUrl(this.bean.getCoverImage().getUrl());
      }

      // Episode, season and video path are left unset when the path matches no video. A null video
      // list throws here, and the record is not saved.
      DramaVideosBean sourcesBean = VideoRecordService.findVideoByPath(this.bean.getVideos(), this.path);
      if (sourcesBean != null) {
         record.setVideoPath(sourcesBean.getPath());
         record.setEpisode(sourcesBean.getEpisode());
         record.setSeason(sourcesBean.getSeason());
      }

      // The full bean is stored as JSON next to the flattened columns.
      record.setDramaJson(GsonHelper.getInstance().toJson(this.bean));
      record.save();
   }
}
