/*
 * Holds two strings, an int and a response callback, and when run forwards them to
 * LiveMediaControl.fun_a21d69594fc67fae541bc1e4837846d0.
 */
package com.obbelix.live;

class IntRequestTask implements Runnable {
   final LiveMediaControl control;
   private final String str1;
   private final int number;
   private final String str2;
   private final LiveMediaControl.ResponseCallback callback;

   IntRequestTask(LiveMediaControl liveMediaControl, String first, int i, String second, LiveMediaControl.ResponseCallback responseCallback) {
      control = liveMediaControl;
      str1 = first;
      number = i;
      str2 = second;
      callback = responseCallback;
   }

   @Override
   public void run()
   {
      // The order is str1, number, str2, matching the constructor's first, i, second.
      control.fun_a21d69594fc67fae541bc1e4837846d0(str1, number, str2, callback);
   }
}
