package com.obbelix.bangbang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.util.StringUtils;

class CoverHandler extends Handler {
    final CoverActivity coverActivity;

    CoverHandler(CoverActivity outer) {
        coverActivity = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // enter the app once both the splash delay and the skin loading are done
            case 0:
                if (coverActivity.readyToEnter) {
                    if (coverActivity.needsMigration) {
                        coverActivity.readyToEnter = false;
                    } else {
                        if (UserSession.getCurrentProfile() != null
                                && UserSession.isSessionValid()) {
                            Intent intent = new Intent(coverActivity,
                                    ObbelixMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            coverActivity.startActivity(intent);
                            coverActivity
                                    .overridePendingTransition(R.anim.flash_fade_scale_in,
                                            R.anim.flash_fade_scale_out);
                            coverActivity.finish();
                        } else {
                            // 判断需不需要输入登录密码
                            int fix_type = StringUtils
                                    .isEmpty(UserSession
                                            .getStoredToken()) ? 1 : 0;
                            Intent intent = new Intent(coverActivity,
                                    LoginRegisterActivity.class);
                            intent.putExtra("fix_type", fix_type);
                            coverActivity.startActivity(intent);
                            coverActivity
                                    .overridePendingTransition(R.anim.flash_fade_scale_in,
                                            R.anim.flash_fade_scale_out);
                            coverActivity.finish();
                        }
                    }
                } else {
                    coverActivity.readyToEnter = true;
                }
                break;
            case 2:
                coverActivity.loadConfig(false);
                break;
            default:
                break;
        }
    }
}
