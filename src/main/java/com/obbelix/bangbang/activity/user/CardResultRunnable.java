/*
 * Runs after a card recognition pass of TransCamActivity. It marks decoding as finished and
 * returns the card info to the caller only when the same reading has repeated.
 */
package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;

class CardResultRunnable implements Runnable {
    CardResultRunnable(TransCamActivity.ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.decoding = false;
        // 连续识别到相同的卡片信息才返回结果
        if (handler.activity.cardInfo != null && handler.activity.cardInfo
                .equals(handler.activity.lastCardInfo)
                && handler.activity.recognizedResults.size() >= 2) {
            // Reached only when the current info equals the previous one and at least two
            // recognitions are stored. Otherwise the camera screen stays open for the next pass.
            Intent data = new Intent();
            data.putExtra("cardInfo", handler.activity.cardInfo);
            handler.activity.setResult(Activity.RESULT_OK, data);
            handler.activity.finish();
        }
    }

    final TransCamActivity.ResultHandler handler;
}
