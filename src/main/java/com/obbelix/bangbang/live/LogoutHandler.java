/*
 * Receives the logout response and tells LiveManager through onLoggedOut, whatever the response
 * contains, including null.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.BaseModel;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;

class LogoutHandler extends LiveMediaControl.TypedResponseCallback<BaseModel> {

    final LiveManager liveManager;


    LogoutHandler(LiveManager mgr, Class clazz) {
        super(clazz);
        liveManager = mgr;
    }


    @Override
    public void onResult(BaseModel data) {
        LiveLog.e("mLiveMediaControl 登出了");
        liveManager.onLoggedOut();
    }


}
