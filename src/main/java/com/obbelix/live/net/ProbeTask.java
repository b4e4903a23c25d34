/*
 * Runnable used by probeAll: it probes one host-to-type map entry and reports to a shared list and
 * latch.
 */
package com.obbelix.live.net;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class ProbeTask implements Runnable {
    private final Map.Entry entry;
    private final int probeCount;
    private final List results;
    private final CountDownLatch latch;

    ProbeTask(Map.Entry entry, int probeCount, List results, CountDownLatch latch) {
        this.entry = entry;
        this.probeCount = probeCount;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The key is the host and the value is the type code, unboxed to int for probeHost.
        NetworkDiagnose.ProbeResult result = NetworkDiagnose.probeHost((String) entry.getKey(),
                (Integer) entry.getValue(), probeCount);
        if (result != null) {
            // Several tasks run at once, so additions are serialised on the list itself. Failed
            // probes add nothing.
            synchronized (results) {
                results.add(result);
            }
        }
        // Counted down after the add, so when probeAll's await returns, this result is already in
        // the list.
        latch.countDown();
    }
}
