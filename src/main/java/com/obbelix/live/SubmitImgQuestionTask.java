/*
 * Queued by LiveMediaControl.submitImgQuestion; run logs the fid and image URL, then calls the
 * five-argument fun_2e67d41977784e0197593a0f38cab444 with the order's type, image URL, fid and OCR
 * flag plus the callback.
 */
package com.obbelix.live;

import com.obbelix.bangbang.model.OrderInfo;

class SubmitImgQuestionTask implements Runnable {
    final LiveMediaControl control;
     private final  OrderInfo orderInfo;
    private final LiveMediaControl.ResponseCallback callback;
    SubmitImgQuestionTask(LiveMediaControl control, OrderInfo orderInfo,
                                 LiveMediaControl.ResponseCallback callback) {
        this.control = control;
    	this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // orderInfo is read only here, when the task runs; submitImgQuestion has already rejected
        // null.
        LiveLog.e("LiveMediaControl \uff0d\uff0d> requestQuestion fid:" + this.orderInfo.getFid() + " ,imgUrl:" + this.orderInfo.getImgUrl());
            control.fun_2e67d41977784e0197593a0f38cab444(this.orderInfo.getType(), this.orderInfo.getImgUrl(),
            		this.orderInfo.getFid(), this.orderInfo.isGeneratedByOcr(), this.callback);
        }
    }
