/*
 * Has the BaseAudioLive fill a host-to-integer map through fillDefaults, then probes it with
 * NetworkDiagnose.probeAll using 3. Each result is logged between start and end markers, and a
 * null or empty list logs only the markers.
 */
package com.obbelix.bangbang.live;

import com.obbelix.live.LiveLog;
import com.obbelix.live.net.NetworkDiagnose;

import java.util.HashMap;
import java.util.List;

class MediaServerChecker implements Runnable {

    final BaseAudioLive live;

    MediaServerChecker(BaseAudioLive live) {
        this.live = live;
    }

    @Override
    public void run() {
        LiveLog.e("=========== start check media server");
        HashMap<String, Integer> hosts = new HashMap<String, Integer>();
        live.fillDefaults(hosts);
        List<NetworkDiagnose.ProbeResult> results = NetworkDiagnose.probeAll(hosts, 3);
        if (results != null && results.size() > 0) {
            for (NetworkDiagnose.ProbeResult result : results) {
                LiveLog.e("check network --> " + result.toString());
            }
        }
        LiveLog.e("=========== end check media server");
    }
}
