/*
 * Passes one string parameter and a response callback to
 * LiveMediaControl.fun_3a48204a04ab4c3aac6d3adddb920864 when run, adding nothing of its own.
 */
package com.obbelix.live;

class ReportTask implements Runnable {
   final LiveMediaControl control;
   private final String param;
   private final LiveMediaControl.ResponseCallback callback;

   ReportTask(LiveMediaControl liveMediaControl, String s, LiveMediaControl.ResponseCallback responseCallback) {
      control = liveMediaControl;
      this.param = s;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      control.fun_3a48204a04ab4c3aac6d3adddb920864(param, callback);
   }
}
