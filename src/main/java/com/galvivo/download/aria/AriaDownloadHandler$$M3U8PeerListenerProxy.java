/*
 * Relays Aria M3U8 segment callbacks (start, complete, fail) to the AriaDownloadHandler given
 * through setListener, passing the URL, segment path and index through unchanged.
 */
package com.galvivo.download.aria;

import com.arialyy.aria.core.scheduler.AptM3U8PeerTaskListener;

public final class AriaDownloadHandler$$M3U8PeerListenerProxy extends AptM3U8PeerTaskListener {
   private AriaDownloadHandler handler;

   @Override
   public void onPeerFail(String m3u8Url, String peerPath, int peerIndex) {
      this.handler.onPeerFail(m3u8Url, peerPath, peerIndex);
   }

   @Override
   public void onPeerStart(String m3u8Url, String peerPath, int peerIndex) {
      this.handler.onPeerStart(m3u8Url, peerPath, peerIndex);
   }

   @Override
   public void onPeerComplete(String m3u8Url, String peerPath, int peerIndex) {
      this.handler.onPeerComplete(m3u8Url, peerPath, peerIndex);
   }

   @Override
   public void setListener(Object listener) {
      // The cast throws ClassCastException for any other listener type.
      this.handler = (AriaDownloadHandler)listener;
   }
}
