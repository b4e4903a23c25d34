/*
 * Captures livePageName, codertpPort, psRtmpUrl, psRtmpKey, the video bitrate and size, the two
 * camera strings, audioNum, neCloudKey and a response callback, and on run passes them unchanged
 * to LiveMediaControl.fun_01520ef1909c44018a707d82cd618eba.
 */
package com.obbelix.live;

class ExtendedRequestTask implements Runnable {
   final LiveMediaControl control;
   private final String livePageName;
   private final int codertpPort;
   private final String psRtmpUrl;
   private final String psRtmpKey;
   private final int videoBitrate;
   private final String videoSize;
   private final String backCamera;
   private final int audioNum;
   private final String frontCamera;
   private final String neCloudKey;
   private final LiveMediaControl.ResponseCallback callback;

   ExtendedRequestTask(LiveMediaControl liveMediaControl, String livePaegeName, int codertpPort,
                       String psRtmpUrl, String psRtmpKey, int videoBitrate, String videoSize, String backCamera, int audioNum,
                       String frontCamera, String neCloudKey, LiveMediaControl.ResponseCallback responseCallback) {
      control = liveMediaControl;
      // The constructor parameter livePaegeName is stored as livePageName.
      livePageName = livePaegeName;
      this.codertpPort = codertpPort;
      this.psRtmpUrl = psRtmpUrl;
      this.psRtmpKey = psRtmpKey;
      this.videoBitrate = videoBitrate;
      this.videoSize = videoSize;
      this.backCamera = backCamera;
      this.audioNum = audioNum;
      this.frontCamera = frontCamera;
      this.neCloudKey = neCloudKey;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      // The argument order must match the target's signature: ints sit between strings
      // (codertpPort after the page name, audioNum between the two camera strings), so swapping
      // two same-typed arguments would still compile but send the wrong values.
      control.fun_01520ef1909c44018a707d82cd618eba(livePageName, codertpPort, psRtmpUrl, psRtmpKey,
              videoBitrate, videoSize, backCamera, audioNum, frontCamera, neCloudKey, callback);
   }
}
