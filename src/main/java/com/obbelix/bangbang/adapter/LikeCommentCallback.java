/*
 * Handles the result of the like request from ShareCommentAdapter.likeComment. On success it
 * increments the tapped comment's like count, marks it liked, and updates the row's icon and count
 * text; otherwise it shows the server message. None of the overloads re-enables the like layout,
 * and getView enables it again only while the comment's liked state is 0.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.views.LikeView;
import com.obbelix.util.ToastUtil;

class LikeCommentCallback implements com.android.volley.n.a<BBObject> {
    final ShareCommentAdapter adapter;
    private final int position;
    private final View view;

    LikeCommentCallback(ShareCommentAdapter adapter, int position, View view) {
        this.adapter = adapter;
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
        view.setEnabled(false);
    }

    @Override
    public void a(BBObject object) {
        if (object != null) {
            if (object.isSuccess()) {
                Comment comment = adapter.comments.get(position);
                if (comment != null) {
                    int like = comment.getLikeCount();
                    // The pre-increment means the comment and the count text get the same new
                    // value: a count of 5 becomes 6 in both.
                    comment.setLikeCount(++like);
                    // Liked state 1 makes getView keep this row's like layout disabled when it is
                    // bound again.
                    comment.setLikedState(1);
                    LikeView nun = (LikeView) view
                            .findViewById(R.id.share_social_comment_item_like_icon);
                    if (nun != null) {
                        nun.setLiked(true);
                    }
                    view.setEnabled(false);
                    TextView cun = (TextView) view
                            .findViewById(R.id.share_social_comment_item_like_count_tv);
                    if (cun != null) {
                        cun.setText(String.valueOf(like));
                    }
                }
            } else {
                ToastUtil.showToast(adapter.activity, object.getMsg());
            }
            view.setEnabled(false);
        }
    }
}
