/*
 * Forwards two strings and a response callback, in constructor order, to
 * LiveMediaControl.fun_a21d6959bc1e4837846d04fc67fae541 when run, with no work of its own.
 */
package com.obbelix.live;

class PairRequestTask implements Runnable {
   final LiveMediaControl control;
   private final String str1;
   private final String str2;
   private final LiveMediaControl.ResponseCallback callback;

   PairRequestTask(LiveMediaControl liveMediaControl, String first, String second, LiveMediaControl.ResponseCallback responseCallback) {
      control = liveMediaControl;
      str1 = first;
      str2 = second;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      control.fun_a21d6959bc1e4837846d04fc67fae541(str1, str2, callback);
   }
}
