/*
 * Captures the user id and callback given to LiveMediaControl.logout; run passes both to
 * fun_c1ef50183a584d56ab38a265240782d5 when the executor gets to it.
 */
package com.obbelix.live;

class LogoutTask implements Runnable {
	  final LiveMediaControl control;
    private final int userId;
    private final LiveMediaControl.ResponseCallback callback;
    LogoutTask(LiveMediaControl control, int userId, LiveMediaControl.ResponseCallback callback) {
      this.control = control;
      this.userId = userId;
      this.callback = callback;
    }

    @Override
    public void run() {
      control.fun_c1ef50183a584d56ab38a265240782d5(this.userId, this.callback);
    }
}
