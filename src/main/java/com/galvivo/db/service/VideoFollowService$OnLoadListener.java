package com.galvivo.db.service;

import com.galvivo.db.VideoFollow;

import java.util.List;

/**
 * Callback for follow loads. The list is null after a batch delete.
 */
public interface VideoFollowService$OnLoadListener {
   void onLoaded(List<VideoFollow> list);
}
