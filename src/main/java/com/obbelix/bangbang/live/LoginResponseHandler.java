/*
 * Turns a typed login response into a LoginListener result. On success it also stores the login
 * state on LiveManager and enters the live room. Success reports code 0 with a null description.
 * Failure reports -1 with the model's error message, or null when the model itself is null.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.live.model.LoginRespModel;
import com.obbelix.live.LiveMediaControl;

class LoginResponseHandler extends LiveMediaControl.TypedResponseCallback<LoginRespModel> {

    final LiveManager liveManager;


    LoginResponseHandler(LiveManager mgr, Class clazz, LiveManager.LoginListener cb) {
        super(clazz);
        liveManager = mgr;
        callback = cb;
    }


    private final LiveManager.LoginListener callback;


    @Override
    public void onResult(LoginRespModel model) {
        String err = null;
        if (model != null && model.isSuccess()) {
            if (callback != null) {
                // The listener is called before loginModel and userId are assigned below, so
                // during this call those fields still hold their previous values.
                callback.onLoginResult(0, err);
            }
            liveManager.loginModel = model;
            liveManager.userId = model.getUserId();
            if (liveManager.userId == 0) {
                // A zero user id is replaced by the session's user id. If that id can't be parsed
                // as an int, the exception is printed and userId stays 0.
                try {
                    String userId = UserSession.getUserId();
                    liveManager.userId = Integer.parseInt(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //login成功, 进入房间
            LiveManager.enterLive(liveManager, liveManager.liveInfo);
        } else {
            err = model != null ? model.getErrorMsg() : err;
            if (callback != null) {
                callback.onLoginResult(-1, err);
            }
        }
    }


}
