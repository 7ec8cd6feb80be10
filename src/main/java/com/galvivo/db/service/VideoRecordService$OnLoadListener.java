package com.galvivo.db.service;

import com.galvivo.db.VideoRecord;

import java.util.List;

/**
 * Callback for record loads. The list is null after deleteRecords.
 */
public interface VideoRecordService$OnLoadListener {
   void onSuccess(List<VideoRecord> list);
}
