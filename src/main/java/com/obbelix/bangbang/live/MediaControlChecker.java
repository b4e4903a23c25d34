/*
 * Probes network reachability for the live session and logs each probe result between start and
 * end markers. The hosts are the manager's mediaHost, the cached API host stripped to a bare name,
 * and one further fixed entry, each mapped to an integer, with 3 passed to probeAll. A null or
 * empty result list logs only the markers.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.live.LiveLog;
import com.obbelix.live.net.NetworkDiagnose;

import java.util.HashMap;
import java.util.List;

class MediaControlChecker implements Runnable {

    final LiveManager manager;

    MediaControlChecker(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LiveLog.e("=========== start check media control");
        HashMap<String, Integer> hosts = new HashMap<String, Integer>();
        hosts.put(manager.mediaHost, 1);
        String serverAPI = ServerUrlHelper.getCachedHost();
        if (serverAPI != null) {
            hosts.put(serverAPI.replaceFirst("http://", "").replaceFirst("https://", "").replace("/", ""), 4);
        }
        hosts.put("", 3);
        List<NetworkDiagnose.ProbeResult> results = NetworkDiagnose.probeAll(hosts, 3);
        if (results != null && results.size() > 0) {
            for (NetworkDiagnose.ProbeResult result : results) {
                LiveLog.e("check network --> " + result.toString());
            }
        }
        LiveLog.e("=========== end check media control");
    }
}
