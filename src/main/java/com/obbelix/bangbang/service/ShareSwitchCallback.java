/*
 * Applies a share-switch reply for HeartBeatService. A successful reply replaces the static
 * HeartBeatService.shareSwitch, and its qq and wx values are compared with those saved in
 * common_prefs. Changed values are saved. If either value changed to 1, the thirdparty_share
 * preference is set true and the switch object is broadcast. Errors and the no-argument a() do
 * nothing.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareSwitch;

/**
 * 分享开关功能开关回调
 */
class ShareSwitchCallback implements n.a<BBObject> {
    final HeartBeatService heartBeatService;

    ShareSwitchCallback(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {

    }

    @Override
    public void a(BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                HeartBeatService.shareSwitch = (ShareSwitch)response;
                int shareQqOnline = SharedPrefs.getInt2("common_prefs", "thirdparty_share_apply_qq_online", 0);
                // This flag is set only when a value changes to 1. For example, saved qq 0 and
                // reply qq 1 sets it, while saved 1 and reply 0 only saves the 0.
                boolean need_update_paltform = false;
                if (HeartBeatService.shareSwitch.getQqOnline() != shareQqOnline) {
                    SharedPrefs.putInt("common_prefs", "thirdparty_share_apply_qq_online", HeartBeatService.shareSwitch.getQqOnline());
                    if (HeartBeatService.shareSwitch.getQqOnline() == 1) {
                        need_update_paltform = true;
                    }
                }
                // The wx comparison runs whatever the qq result was, so both saved values follow
                // the reply.
                int shareWxOnline = SharedPrefs.getInt2("common_prefs", "thirdparty_share_apply_wx_online", 0);
                if (HeartBeatService.shareSwitch.getWxOnline() != shareWxOnline) {
                    SharedPrefs.putInt("common_prefs", "thirdparty_share_apply_wx_online", HeartBeatService.shareSwitch.getWxOnline());
                    if (HeartBeatService.shareSwitch.getWxOnline() == 1) {
                        need_update_paltform = true;
                    }
                }
                if (need_update_paltform) {
                    SharedPrefs.putBoolean("common_prefs", "thirdparty_share", true);
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.thirdparty_share_switch");
                    // The ShareSwitch is put on the Intent as an extra, so it must be a type that
                    // Intent extras can carry.
                    intent.putExtra("thirtyparty_share_switch", HeartBeatService.shareSwitch);
                    heartBeatService.sendBroadcast(intent);
                }
            }
        }
    }
}
