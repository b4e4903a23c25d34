/*
 * Defers a request to LiveMediaControl: run forwards the URL path, sequence id, parameter string
 * and response callback to fun_e4e333615d934654bba8a0d06e579832 and does no other work.
 */
package com.obbelix.live;

class ControlRequestTask implements Runnable {
   final LiveMediaControl control;
   private final int seqId;
   private final String paramsStr;
   private final String urlPath;
   private final LiveMediaControl.ResponseCallback callback;

   /**
    * All arguments are fixed here, so the request uses the values captured when the task was
    * built.
    */
   ControlRequestTask(LiveMediaControl liveMediaControl, String url,int seqId, String s, LiveMediaControl.ResponseCallback responseCallback) {
      control = liveMediaControl;
      this.urlPath = url;
      this.seqId = seqId;
      paramsStr = s;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      control.fun_e4e333615d934654bba8a0d06e579832(urlPath, seqId, paramsStr, callback);
   }
}
