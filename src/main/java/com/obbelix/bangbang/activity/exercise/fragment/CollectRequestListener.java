/*
 * Gives feedback on the favorite view during a favorite request. The no-argument callback disables
 * the view, and an error or a non-null response re-enables it. On success it toggles the star
 * icon, deletes the local record for the given favorite id and sends a local collect-changed
 * broadcast.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.ToastUtil;

class CollectRequestListener implements com.android.volley.n.a<BBObject> {
    final BaseExerciseFragment fragment;
    private final View view;
    private final String feedId;

    CollectRequestListener(BaseExerciseFragment baseExerciseFragment, View view, String feedId) {
        this.fragment = baseExerciseFragment;
        this.view = view;
        this.feedId = feedId;
    }

    public void a() {
        this.view.setEnabled(false);
    }

    public void a(VolleyError error) {
        // The error's message is shown as it is before the view is enabled again.
        ToastUtil.showToast(this.fragment.getAppContext(), error.getMessage());
        this.view.setEnabled(true);
    }

    public void a(BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                ToastUtil.showToast(this.fragment.getAppContext(), "");
                ((StarView) this.view.findViewById(R.id.collect_status_icon)).toggle();
                // The local record is removed by favorite id, not by question id, using the id
                // given at construction.
                FeedCollectDao.getInstance().deleteByFavId(this.feedId);
                // The broadcast is sent only after the local delete, so any receiver that reads
                // the database sees the change.
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                intent.putExtra("Reload_from_Db", false);
                this.fragment.sendLocalBroadcast(intent);
                this.view.setEnabled(true);
                return;
            }
            // A failed response shows the server's message. A null response skips both branches,
            // so the view stays disabled.
            ToastUtil.showToast(this.fragment.getAppContext(), response.getMsg());
            this.view.setEnabled(true);
        }
    }
}
