/*
 * Handles the result of sharing an answer from the subject dialog. The submit button is disabled
 * in a() and re-enabled on a VolleyError or on any non-null result. On success it marks the
 * matching answer of the locally stored FeedDetail as shared and saves it. It then broadcasts
 * share_list_reload with share_type "1" and sets RESULT_OK with an empty Intent. The activity
 * finishes after any result, but not after a VolleyError.
 */
package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedAnswer;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.util.ToastUtil;

import java.util.List;

class ShareSubjectListener implements n.a<BBObject> {
    final ShareSubjectDialogActivity activity;

    private final String feedId;
    private final String answerId;
    ShareSubjectListener(ShareSubjectDialogActivity activity, String feedId, String answerId) {
        this.activity = activity;
        this.feedId = feedId;
        this.answerId = answerId;
    }

    @Override
    public void a() {
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void a(BBObject result) {
        if (result != null) {
            if (result.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), R.string.share_success);
                FeedDetailDao dao = FeedDetailDao.getInstance();
                // When the feed is not stored locally, the database update is skipped, but the
                // broadcast and result are still sent.
                FeedDetail detail = dao.findByUidAndFeedId(feedId);
                if (detail != null) {
                    List<FeedAnswer> answers = detail.getAnswers();
                    // Every answer whose id equals answerId is marked, not just the first, and
                    // null entries are skipped.
                    for (FeedAnswer answer : answers) {
                        if (answer != null && answerId.equals(answer.getId())) {
                            answer.setShared(true);
                        }
                    }
                    detail.setAnswers(answers);
                    dao.update(detail);
                }
                // 通知邦邦圈列表更新
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_list_reload");
                intent.putExtra("share_type", "1");
                activity.sendBroadcast(intent);

                Intent data = new Intent();
                activity.setResult(Activity.RESULT_OK, data);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
            // The button is re-enabled on both success and failure, right before the activity
            // finishes.
            activity.submitButton.setEnabled(true);
        }
        activity.finish();
    }
}
