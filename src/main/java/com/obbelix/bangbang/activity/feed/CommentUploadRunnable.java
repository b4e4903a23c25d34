/*
 * Walks the given comments and asks the detail activity to upload each one whose upload status is
 * 0 and whose aid UploadService does not report as uploading.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.service.UploadService;

import java.util.List;

class CommentUploadRunnable implements Runnable {
    final ShareSocialDetailActivity activity;

    private final List comments;

    CommentUploadRunnable(ShareSocialDetailActivity activity, List comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void run() {
        for (Object t : comments) {
            // Each element is cast to Comment, so an element of any other type throws
            // ClassCastException.
            Comment comment = (Comment) t;
            if (comment.getUploadStatus() == 0 && !UploadService.isUploading(comment.getAid())) {
                activity.uploadComment(comment);
            }
        }
    }
}
