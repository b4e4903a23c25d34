/*
 * Forwards one string parameter and a response callback to
 * LiveMediaControl.fun_4aa5106918a9454e826ea1d597107112 when run, doing no work of its own.
 */
package com.obbelix.live;

class FetchInfoTask implements Runnable {
   final LiveMediaControl control;
   private final String  param;
   private final LiveMediaControl.ResponseCallback callback;

   FetchInfoTask(LiveMediaControl control, String s, LiveMediaControl.ResponseCallback responseCallback) {
      this.control = control;
      param = s;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      control.fun_4aa5106918a9454e826ea1d597107112(param, callback);
   }
}
