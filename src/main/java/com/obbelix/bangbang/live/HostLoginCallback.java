/*
 * Handles the result of a media-control login against one host in a list, trying the hosts in turn
 * on failure. A nonzero code moves to the next index, wrapping to 0 past the end. Once the
 * rotation comes back to lastIndex, every host has failed and one error is reported.
 */
package com.obbelix.bangbang.live;

import com.obbelix.live.LiveLog;

import java.util.List;

class HostLoginCallback implements LiveManager.LoginListener {

    final LiveManager liveManager;


    HostLoginCallback(LiveManager mgr,
                      final int index,
                      final List hosts,
                      final int lastIndex,
                      final String mediaIp,
                      final String token) {
        liveManager = mgr;
        this.index = index;
        this.lastIndex = lastIndex;
        this.mediaIp = mediaIp;
        this.token = token;
        this.hosts = hosts;
    }


    private final int index;
    private final String mediaIp;
    private final String token;
    private final List hosts;
    private final int lastIndex;


    @Override
    public void onLoginResult(int retCode, String desc) {
        if (retCode != 0) {
            int next = index + 1;
            if (next >= hosts.size()) next = 0;
            // With 3 hosts and lastIndex 0, failures go 0→1→2. At index 2 the next index is 3,
            // which wraps to 0 and equals lastIndex, so the error is raised instead of a fourth
            // attempt.
            if (next == lastIndex) {
                //回到第一个login失败的域名
                //所有域名都登录失败
                liveManager.notifyError(10003,
                        new LiveManager.LiveError(-114, desc));
            } else {
                //还有未登录的域名，继续
                LiveManager.connectNextHost(liveManager, hosts, next, lastIndex, mediaIp, token);
            }
        } else {
            //login success
            LiveLog.e("media control login success, right host index :" + index);
        }
    }


}
