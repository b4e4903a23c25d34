/*
 * Holds the arguments of LiveMediaControl.addQuestionImg so that, when the executor runs it, run
 * forwards image URL, order id and callback unchanged to fun_007d24acbc4a4a13a37df0d3e79245b2.
 */
package com.obbelix.live;

class AddQuestionImgTask implements Runnable {
    final LiveMediaControl control;
  private final String imageUrl;
  private final String orderId;
  private final LiveMediaControl.ResponseCallback callback;
  AddQuestionImgTask(LiveMediaControl control, String imageUrl, String orderId,
                         LiveMediaControl.ResponseCallback callback) {
this.control = control;
this.imageUrl = imageUrl;
this.orderId = orderId;
this.callback = callback;
}

@Override
public void run() {
control.fun_007d24acbc4a4a13a37df0d3e79245b2(this.imageUrl, this.orderId, this.callback);
}
}
