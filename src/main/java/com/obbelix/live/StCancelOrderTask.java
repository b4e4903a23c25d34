/*
 * Holds the order id, type, info string and callback from LiveMediaControl.stCancelOrder; run
 * forwards all four, in that order, to fun_f8e0a8a9feae4ae09e28d4997e85da31.
 */
package com.obbelix.live;

class StCancelOrderTask implements Runnable {
    final LiveMediaControl control;
  private final String orderId;
  private final int type;
  private final String info;
  private final LiveMediaControl.ResponseCallback callback;
  StCancelOrderTask(LiveMediaControl control, String orderId, int type, String info,
                         LiveMediaControl.ResponseCallback callback) {
this.control = control;
this.orderId = orderId;
this.type = type;
this.info = info;
this.callback = callback;
}

@Override
public void run() {
control.fun_f8e0a8a9feae4ae09e28d4997e85da31(this.orderId, this.type, this.info, this.callback);
}
}
