/*
 * Handles the result of a request to collect a feed item on the auto-share detail screen, using
 * the view passed in. The no-argument a() disables that view, and a VolleyError toasts its message
 * and re-enables the view. A successful result marks the collect state as starred and stores a
 * FeedCollect through FeedCollectDao. It then toasts success and broadcasts feed_collect_changed.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.util.ToastUtil;

class FeedCollectListener implements n.a<BBObject> {
    final ShareAutoDetailActivity activity;

    private final String feedId;
    private final View view;

    FeedCollectListener(ShareAutoDetailActivity activity, String feedId, View view) {
        this.activity = activity;
        this.feedId = feedId;
        this.view = view;
    }

    @Override
    public void a() {
        // 停止交互
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        // 恢复交互
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject result) {
        // A null result does nothing, so the view stays disabled.
        if (result != null) {
            if (result.isSuccess()) {
                // A successful result is cast to FeedCollectResult; any other subtype throws
                // ClassCastException.
                FeedCollectResult collectResult = (FeedCollectResult) result;
                // 设置收藏标记
                activity.collectState.setStarred(true);
                activity.collectMenu.setEnabled(true);

                // 收藏成功，构造本地收藏数据
                FeedCollect fc = new FeedCollect();
                // Fav id and create time come from the server reply; the aid is the feed id this
                // listener was built with.
                fc.setFavId(collectResult.getFavId());
                fc.setCreateTime(collectResult.getCreateTime());
                fc.setAid(feedId);

                fc.setAnswer(activity.detail.getAnswer());
                fc.setDomain(activity.detail.getDomain());
                fc.setType(activity.detail.getType());
                fc.setImg(activity.detail.getImg());
                fc.setQuestion(activity.detail.getQuestion());

                fc.setSubject(activity.detail.getSubject());
                fc.setType(activity.typeHolder.getType());

                // 插入本地数据
                FeedCollectDao.getInstance().insert(fc);

                ToastUtil.showToast(activity.getApplicationContext(), R.string.collect_success);

                // 通知收藏列表更新
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                // The broadcast carries the detail's subject under subject_of_new_feed.
                intent.putExtra("subject_of_new_feed", activity.detail.getSubject());
                activity.sendBroadcast(intent);
            } else {
                // On a failed result the server message is shown and the view can be tapped again.
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
                // 恢复交互
                view.setEnabled(true);
            }
        }
    }
}
