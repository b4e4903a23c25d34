/*
 * LiveMediaControl.relogin queues this task on AsyncExecutor.execute3; run passes the stored
 * callback to fun_0fa1870a72e241cca3606c5a3d25bb87.
 */
package com.obbelix.live;

class ReloginTask implements Runnable {
	  final LiveMediaControl control;
    private final LiveMediaControl.ResponseCallback callback;
    ReloginTask(LiveMediaControl control, LiveMediaControl.ResponseCallback callback) {
      this.control = control;
      this.callback = callback;
    }

    @Override
    public void run() {
      control.fun_0fa1870a72e241cca3606c5a3d25bb87(this.callback);
    }
  }
