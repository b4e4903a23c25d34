/*
 * Queued by LiveMediaControl.submitTextQuestion; run logs the type and aid, then calls the
 * four-argument fun_2e67d41977784e0197593a0f38cab444 overload with type, aid, the OCR flag and the
 * callback.
 */
package com.obbelix.live;

import com.obbelix.bangbang.model.OrderInfo;

class SubmitTextQuestionTask implements Runnable {
    final LiveMediaControl control;
     private final  OrderInfo orderInfo;
    private final LiveMediaControl.ResponseCallback callback;
    SubmitTextQuestionTask(LiveMediaControl control, OrderInfo orderInfo,
                                 LiveMediaControl.ResponseCallback callback) {
        this.control = control;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        LiveLog.e("LiveMediaControl \uff0d\uff0d> src:"+this.orderInfo.getType()+" , requestQuestion aid:" + this.orderInfo.getAid());
        // The aid goes into the native parameter declared as answer_id.
        control.fun_2e67d41977784e0197593a0f38cab444(this.orderInfo.getType(), this.orderInfo.getAid(),  
                                                this.orderInfo.isGeneratedByOcr(), this.callback);
            }
}
