/*
 * Reacts to the buttons of the dialog shown for a comment whose upload failed: button id 1 retries
 * the upload, id 2 discards the comment, and any other id does nothing.
 */
package com.obbelix.bangbang.adapter;

import android.app.Dialog;
import android.os.Message;

import com.obbelix.bangbang.data.CommentDao;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.views.ThreeButtonDialog;

class CommentUploadListener implements ThreeButtonDialog.OnButtonClickListener {
    private final Comment comment;
    final ShareCommentAdapter adapter;

    CommentUploadListener(ShareCommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onButtonClick(Dialog dialog, int viewId) {
        switch (viewId) {
            case 1:// 重新发送
                // Status 0 is set before notifyDataSetChanged so getView shows the uploading
                // layout instead of the failed one; the handler then receives what 1 with the
                // comment to resend.
                comment.setUploadStatus(0);
                CommentDao.getInstance().update(comment);
                adapter.notifyDataSetChanged();
                Message msg = adapter.mhandler.obtainMessage(1);
                msg.obj = comment;
                adapter.mhandler.sendMessage(msg);
                break;
            case 2:// 删除
                CommentDao.getInstance().deleteByAid(comment.getAid());
                adapter.comments.remove(comment);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
