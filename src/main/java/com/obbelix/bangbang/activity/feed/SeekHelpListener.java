/*
 * Handles the result of a seek-help submission from the subject dialog. The submit button is
 * disabled in a() and re-enabled on a VolleyError or on any non-null result. On success it sets
 * hasSocial to 1 on the locally stored FeedDetail for this feed id. It also broadcasts
 * share_list_reload with share_type "0" and sets RESULT_OK.
 */
package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.util.ToastUtil;

@SuppressWarnings("WeakerAccess")
class SeekHelpListener implements n.a<BBObject> {
    final ShareSubjectDialogActivity activity;

    private final String feedId;

    SeekHelpListener(ShareSubjectDialogActivity activity, String feedId) {
        this.activity = activity;
        this.feedId = feedId;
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
        // The activity finishes after any result, including a null or failed one, but not after a
        // VolleyError, which leaves the dialog open.
        if (result != null) {
            if (result.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), R.string.seek_help_success);
                FeedDetailDao dao = FeedDetailDao.getInstance();
                FeedDetail detail = dao.findByUidAndFeedId(feedId);
                // When no local detail is stored, only the broadcast and the result are sent.
                if (detail != null) {
                    detail.setHasSocial(1);
                    dao.update(detail);
                }
                // 通知邦邦圈列表更新
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_list_reload");
                intent.putExtra("share_type", "0");
                activity.sendBroadcast(intent);

                activity.setResult(Activity.RESULT_OK);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            }
            activity.submitButton.setEnabled(true);
        }
        activity.finish();
    }
}
