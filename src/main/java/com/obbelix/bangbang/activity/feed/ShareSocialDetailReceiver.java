/*
 * Reacts to three broadcasts for the social detail screen, chosen by action: a cropped comment
 * image is ready, a comment upload succeeded, or a comment upload failed. A ready image path is
 * decoded to a scaled bitmap and shown in the comment image view, with the path kept as the view's
 * tag. Success reloads the comments of the shown share. Failure marks the matching local comment
 * with upload status 1 and refreshes the list.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obbelix.bangbang.common.ShareConfig;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.SettingBean;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.StringUtils;

class ShareSocialDetailReceiver extends BroadcastReceiver {
    final ShareSocialDetailActivity activity;

    ShareSocialDetailReceiver(ShareSocialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.share_comment_img")) {
            String path = intent.getStringExtra("crop_completed_img_path");
            if (StringUtils.isNotEmpty(path)) {
                // If decoding fails or the path is empty, the current comment image and hint stay
                // as they were.
                Bitmap bitmap = BitmapUtils.decodeFileScaled(path, 100.0F, 100.0F);
                if (bitmap != null) {
                    activity.commentImage.setTag(path);
                    activity.commentImage.setImageBitmap(bitmap);
                    activity.commentImage.setVisibility(View.VISIBLE);
                    activity.commentImageHint.setVisibility(View.GONE);
                }
            }
            // The setting stored under shareCommentPicKey is emptied whether or not a path arrived
            // or decoded.
            SettingDao dao = SettingDao.getInstance();
            SettingBean sb = dao.getSetting(ShareConfig.shareCommentPicKey);
            if (sb != null) {
                sb.setValue("");
                dao.updateSetting(sb);
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.share_comment_upload_success")) {
            String socialId = intent.getStringExtra("");
            // If no share is loaded yet, there is nothing to compare or reload.
            if (activity.shareDetail == null)
                return;
            if (socialId != null && socialId.equals(activity.shareDetail.getId())) {
                activity.reloadComments(activity.shareDetail.getId(), null);
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.share_comment_upload_faile")) {
            String socialId = intent.getStringExtra("");
            String commentId = intent.getStringExtra("");
            if (socialId != null && socialId.equals(activity.sourceId) && commentId != null) {
                // Only the first comment with a matching aid is marked, and the adapter is
                // refreshed once.
                for (Comment c : activity.comments) {
                    if (c != null && commentId.equals(c.getAid())) {
                        c.setUploadStatus(1);
                        activity.commentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
