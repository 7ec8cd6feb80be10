/*
 * Relays Aria download-task callbacks to an AriaDownloadHandler. Aria passes the handler in
 * through setListener, and each on* override then forwards the task to the handler method of the
 * same name.
 */
package com.galvivo.download.aria;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class AriaDownloadHandler$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
   private AriaDownloadHandler obj;

   @Override
   public void onTaskStop(DownloadTask task) {
      this.obj.onTaskStop(task);
   }

   @Override
   public void onTaskCancel(DownloadTask task) {
      this.obj.onTaskCancel(task);
   }

   @Override
   public void onTaskFail(DownloadTask task, Exception e) {
      // The exception is dropped, so the handler sees only the task.
      this.obj.onTaskFail(task);
   }

   @Override
   public void onTaskStart(DownloadTask task) {
      this.obj.onTaskStart(task);
   }

   @Override
   public void onWait(DownloadTask task) {
      this.obj.onWait(task);
   }

   @Override
   public void onTaskResume(DownloadTask task) {
      this.obj.onTaskResume(task);
   }

   @Override
   public void onPre(DownloadTask task) {
      this.obj.onPre(task);
   }

   @Override
   public void onTaskComplete(DownloadTask task) {
      this.obj.onTaskComplete(task);
   }

   @Override
   public void onTaskRunning(DownloadTask task) {
      this.obj.onTaskRunning(task);
   }

   @Override
   public void setListener(Object listener) {
      // Must run before any callback, since the forwarders use obj without a null check.
      this.obj = (AriaDownloadHandler)listener;
   }
}
