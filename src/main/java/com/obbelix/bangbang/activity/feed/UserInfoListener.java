/*
 * Callbacks for a user info request. On success the returned avatar and nickname are copied into
 * the given profile, which then becomes the session's current profile. The activity then
 * broadcasts the cancel-share-tip action and starts HeartBeatService with task type task_type_tip.
 * Errors and unsuccessful responses only show a toast.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserInfo;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.util.ToastUtil;

class UserInfoListener implements n.a<BBObject> {
    final FeedSearchActivity activity;
    private final UserProfile profile;

    UserInfoListener(FeedSearchActivity activity, UserProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a(BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                UserInfo userinfo = (UserInfo) response;
                if (userinfo != null) {
                    // A null profile skips the session update, but the broadcast and the service
                    // start still run.
                    if (profile != null) {
                        profile.setAvatar(userinfo.getAvatar());
                        profile.setNickName(userinfo.getNickName());
                        UserSession.setCurrentProfile(profile);
                    }
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.cancel_share_tip");
                    activity.sendBroadcast(intent);
                    // The service intent is built on the application context, and the task_type
                    // extra selects the task_type_tip task.
                    Intent service = new Intent(activity.getApplicationContext(), HeartBeatService.class);
                    service.putExtra("task_type", "task_type_tip");
                    activity.startService(service);
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }
}
