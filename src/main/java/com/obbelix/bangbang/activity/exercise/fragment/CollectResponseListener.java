/*
 * Handles the server reply to a collect request for one question. One callback only disables the
 * view. The error callback shows the error message and re-enables the view. On success, the result
 * callback marks the star, fills in aid, subject and type on the returned FeedCollect, inserts or
 * updates it by favId in FeedCollectDao, broadcasts the change and shows a toast. A failed or null
 * result only re-enables the view.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.ToastUtil;

class CollectResponseListener implements com.android.volley.n.a<BBObject> {
    final BaseExerciseFragment fragment;
    private final View view;
    private final QuestBean bean;
    /**
     * Stored as the feed's subject and sent as the broadcast extra.
     */
    private final int index;

    CollectResponseListener(BaseExerciseFragment fragment, View view, QuestBean bean, int index) {
        this.fragment = fragment;
        this.view = view;
        this.bean = bean;
        this.index = index;
    }

    @Override
    public void a() {
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                view.setEnabled(false);
                // The cast requires the reply to be parsed as a FeedCollect; any other BBObject
                // subtype throws ClassCastException here.
                FeedCollect feed = (FeedCollect) bbObject;
                fragment.exerciseId = feed.getFavId();
                StarView starView = (StarView) view
                        .findViewById(R.id.collect_status_icon);
                starView.setStarred(true);
                feed.setAid(bean.getAid());
                feed.setSubject(String.valueOf(index));
                feed.setType(3);
                // The lookup is by favId, so collecting the same favourite again updates its row
                // instead of adding a duplicate.
                if (FeedCollectDao.getInstance().findByFavId(
                        feed.getFavId()) == null) {
                    FeedCollectDao.getInstance().insert(feed);
                } else {
                    FeedCollectDao.getInstance().update(feed);
                }

                // 收藏成功，发送收藏变化的广播
                if (fragment.getActivity() != null) {
                    // The broadcast is skipped while the fragment has no activity; the saved row
                    // and the toast still happen.
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                    intent.putExtra("subject_of_new_feed", index);
                    fragment.sendLocalBroadcast(intent);
                }

                view.setEnabled(true);
                ToastUtil.showToast(fragment.getAppContext(), R.string.collect_success);
                EventLogger.logUserAction(fragment.getAppContext(), "101140", null);
            } else {
                ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
                view.setEnabled(true);
            }
        } else {
            view.setEnabled(true);
        }
    }
}
