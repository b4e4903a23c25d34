/*
 * Accumulates new-item counts for TipFetchTask. Each successful reply with any non-zero feed,
 * share, comment or like count is added into the static TipFetchTask.tipResult, which is created
 * when it is null. The reply itself, not the running total, is broadcast through
 * LocalBroadcastManager. Errors and the no-argument a() are ignored.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.TipResult;

class TipFetchCallback implements n.a<BBObject> {
    final TipFetchTask tipTask;

    TipFetchCallback(TipFetchTask tipTask) {
        this.tipTask = tipTask;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {

    }

    @Override
    public void a(BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                TipResult tipRet = (TipResult)response;
                // A reply whose four counts are all zero changes no totals and sends no broadcast.
                if( tipRet.getFeedCount()!=0 || tipRet.getShareCount()!=0 || tipRet.getCommentCount()!=0|| tipRet.getLikeCount()!=0 ) {
                    if( TipFetchTask.tipResult ==null ) {
                        TipFetchTask.tipResult = new TipResult();
                    }
                    // Trace: a stored comment count of 3 and a reply of 2 leave 5.
                    TipFetchTask.tipResult.setCommentCount(tipRet.getCommentCount()+ TipFetchTask.tipResult.getCommentCount());
                    TipFetchTask.tipResult.setLikeCount(tipRet.getLikeCount()+ TipFetchTask.tipResult.getLikeCount());
                    TipFetchTask.tipResult.setShareCount(tipRet.getShareCount() + TipFetchTask.tipResult.getShareCount());
                    TipFetchTask.tipResult.setFeedCount(tipRet.getFeedCount() + TipFetchTask.tipResult.getFeedCount());
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_new_tip");
                    intent.putExtra("feed_status_changed", tipRet);
                    // Unlike the service callbacks, this uses a local broadcast obtained from the
                    // task's application context.
                    LocalBroadcastManager.getInstance(this.tipTask.context.getApplicationContext())
                            .sendBroadcast(intent);
                }
            }
        }

    }
}
