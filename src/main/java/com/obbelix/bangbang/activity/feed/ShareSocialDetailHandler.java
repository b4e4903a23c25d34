/*
 * Dispatches work for the social detail activity by message code. Code 1 uploads the Comment in
 * obj. Code 2 hides the soft keyboard and loads the ImageArg in obj into the network image view.
 * Other codes and null objects are ignored.
 */
package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.ImageArg;

class ShareSocialDetailHandler extends Handler {
    final ShareSocialDetailActivity activity;

    ShareSocialDetailHandler(ShareSocialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1: {
                // For code 1, obj must be a Comment; any other type throws ClassCastException.
                Comment comment = (Comment) msg.obj;
                if (comment != null) {
                    activity.uploadComment(comment);
                }
                break;
            }
            case 2: {
                ImageArg arg = (ImageArg) msg.obj;
                if (arg != null) {
                    // The keyboard is hidden only when some view has focus and the input method
                    // service is available; the image loads either way.
                    View v = activity.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // 加载图片
                    activity.networkImageView.setImageURL(arg);
                }
                break;
            }

        }
    }
}
