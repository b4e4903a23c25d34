/*
 * Handles the result of the collect request from ShareCommentAdapter.collectComment. On success it
 * builds a FeedCollect from the returned fav id and time, the adapter's current Share and the
 * tapped comment. It stores that record through FeedCollectDao, stars the row, broadcasts the
 * subject of the new favorite and shows a toast; otherwise it shows the server message. The
 * no-argument a() disables the tapped layout, and every result path except a null result
 * re-enables it.
 */
package com.obbelix.bangbang.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.ToastUtil;

class CollectCommentCallback implements com.android.volley.n.a<BBObject> {
    private final int position;
    private final View view;
    private final String feedId;
    private final String commentId;
    final ShareCommentAdapter adapter;

    CollectCommentCallback(ShareCommentAdapter adapter, String feedId, String commentId,
        int position,
        View view) {
        this.adapter = adapter;
        this.feedId = feedId;
        this.commentId = commentId;
        this.position = position;
        this.view = view;
    }

    @Override
    public void a() {
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(adapter.activity, error.getMessage());
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject object) {
        if (object != null) {
            if (object.isSuccess()) {
                // The cast relies on collectComment passing FeedCollectResult.class as the
                // request's result type.
                FeedCollectResult comment = (FeedCollectResult) object;
                FeedCollect co = new FeedCollect();
                co.setFavId(comment.getFavId());
                co.setCreateTime(comment.getCreateTime());
                co.setSid(feedId);
                co.setAid(commentId);
                co.setFid(adapter.share.getFid());
                co.setImg(adapter.share.getImg());
                co.setSubject(adapter.share.getSubject());
                // Share type 2 is stored as 4, and any other type is copied as is, so 3 stays 3.
                co.setType(adapter.share.getType() == 2 ? 4
                        : adapter.share.getType());
                // position is the index tagged on the row at click time, so this reads whatever
                // comment sits at that index when the result arrives; a null entry leaves the
                // comment image and text unset.
                Comment comm = adapter.comments.get(position);
                if (comm != null) {
                    co.setCommentImg(comm.getImage());
                    co.setCommentText(comm.getMessage());
                }
                // getView and isCollected read this local row through findByAid, so after this
                // insert the row shows as collected on its next bind.
                FeedCollectDao.getInstance().insert(co);
                StarView nun = (StarView) view
                        .findViewById(R.id.share_social_comment_item_collect_icon);
                if (nun != null) {
                    nun.setStarred(true);
                }
                view.setEnabled(true);
                if(adapter.activity != null) {
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                    intent.putExtra("subject_of_new_feed", adapter.share.getSubject());
                    LocalBroadcastManager.getInstance(adapter.activity.getApplicationContext())
                            .sendBroadcast(intent);
                }
                ToastUtil.showToast(adapter.activity, R.string.collect_success);
            } else {
                ToastUtil.showToast(adapter.activity, object.getMsg());
                view.setEnabled(true);
            }
        }
    }
}
