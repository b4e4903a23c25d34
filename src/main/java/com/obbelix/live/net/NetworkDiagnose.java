/*
 * Runs reachability probes against sets of hosts and logs connectivity and signal details.
 * probeAll starts one ProbeTask per map entry on the async executor and blocks on a shared latch.
 * Each task calls probeHost, which gets a prober from DiagnoseFactory, runs it, and writes the
 * caller's type code onto the result before adding it to a shared list. ProbeResult turns itself
 * into JSON for logging. The two logging helpers read platform state, partly through reflection,
 * and the signal logger keeps the last logged level in static state.
 */
package com.obbelix.live.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SignalStrength;

import com.obbelix.live.LiveLog;
import com.obbelix.util.AsyncExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDiagnose {

    /**
     * Summary of one probe run. Every numeric field starts at -1 and keeps that value when the
     * prober cannot fill it.
     */
    public static class ProbeResult {
        public String address;
        public int type;
        public int count = -1;
        public int minTime = -1;
        public int maxTime = -1;
        public int timeoutCount = -1;
        public int averageTime = -1;
        protected String extMessage;

        @Override
        public String toString() {
            JSONObject o = new JSONObject();

            try {
                // The type is written as its readable label, and extMessage appears only when set.
                // A JSON error leaves the object partly filled.
                o.put("type", getTypeName(type));
                o.put("address", address);
                o.put("count", count);
                o.put("minTime", minTime);
                o.put("maxTime", maxTime);
                o.put("averageTime", averageTime);
                o.put("timeoutCount", timeoutCount);
                if (extMessage != null) {
                    o.put("extMessage", extMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return o.toString();
        }
    }

    public static ProbeResult probeHost(String host, int probeType, int probeCount) {
        // probeType does not choose the prober; it is only stamped onto the result afterwards so
        // getTypeName can label it. A null result, meaning the probe failed, is returned
        // unchanged.
        ProbeResult result = null;

        // Try the ping prober first, then fall back to prober type 2.
        Prober p = DiagnoseFactory.create(1);
        if (p != null) {
            result = p.probe(host, probeCount);
        } else {
            p = DiagnoseFactory.create(2);
            if (p != null) {
                result = p.probe(host, probeCount);
            }
        }

        if (result != null) {
            result.type = probeType;
        }

        return result;
    }

    /**
     * Maps the caller's type codes 1 to 4 to labels; any other code keeps the default label.
     */
    public static String getTypeName(int probeType) {
        String name = "unknow";

        switch (probeType) {
            case 1:
                name = "MediaControl";
                break;
            case 2:
                name = "MediaTransfer";
                break;
            case 3:
                name = "CommWeb";
                break;
            case 4:
                name = "Business";
                break;
        }

        return name;
    }

    /**
     * Returns null for an empty map. Otherwise it blocks until every task has counted down, so the
     * list holds one result per successful probe, in completion order, and can be shorter than the
     * map.
     */
    public static List<ProbeResult> probeAll(HashMap<String, Integer> targetAddrs, int probeCount) {
        List<ProbeResult> results = null;

        if (targetAddrs.size() != 0) {
            Set<Map.Entry<String, Integer>> s = targetAddrs.entrySet();
            // The latch starts at the entry count, and each ProbeTask counts it down once whether
            // or not its probe produced a result.
            final CountDownLatch latch = new CountDownLatch(targetAddrs.size());
            results = new ArrayList<ProbeResult>();

            for (Map.Entry<String, Integer> entry : s) {
                Runnable r = new ProbeTask(entry, probeCount, results, latch);
                AsyncExecutor.execute3(r);
            }

            try {
                latch.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        return results;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void logConnectivity(Context context, Intent intent) {
        // -1 marks an intent with no network type extra, which skips both the type-name lookup and
        // the Wi-Fi lookup.
        int action = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
        String networkName = null;
        Bundle extrabundle = intent.getExtras();
        JSONObject o = new JSONObject();

        try {
            if (extrabundle != null) {
                o.put("IntentExtra", intent.getExtras().toString());
            }

            if (action != -1) {
                Method m;
                try {
                    // Hidden API, accessed through reflection
                    m = ConnectivityManager.class.getDeclaredMethod("getNetworkTypeName", int.class);
                    // The method is invoked statically with the type code. Any reflection failure
                    // leaves networkName null, so NetType is omitted.
                    networkName = (String) m.invoke(null, action);
                } catch (Exception e) {
                    networkName = null;
                }
                if (networkName != null) {
                    o.put("NetType", networkName);
                }
            }

            if (action == ConnectivityManager.TYPE_WIFI) {
                int level = -1;
                WifiManager mWifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = mWifiMgr.getConnectionInfo();
                if (info != null) {
                    // RSSI is bucketed into 10 levels, numbered 0 to 9.
                    level = WifiManager.calculateSignalLevel(info.getRssi(), 10);
                    o.put("WifiSinal", level);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logged at error level even when no fields were added, so an empty object can appear.
        LiveLog.e("NetworkDiagnose", "Connectivity: " + o.toString());
    }

    /**
     * Last mobile signal level that was logged, shared by all calls; it stays -1 until the first
     * level is read.
     */
    private static int lastSignalLevel = -1;

    public static void logSignalLevel(SignalStrength ss) {
        if (ss != null) {
            int slevel = -1;

            try {
                Method m = SignalStrength.class.getDeclaredMethod("getLevel");
                slevel = (Integer) m.invoke(ss);
            } catch (Exception e) {
                // Level unavailable; keep -1 so nothing is logged.
            }

            // Logs only on change, so a run of identical readings produces one line.
            // lastSignalLevel is updated only when a line is written.
            if ((slevel != -1) && (lastSignalLevel != slevel)) {
                LiveLog.e("NetworkDiagnose", "MobileSinal: " + slevel);
                lastSignalLevel = slevel;
            }
        }
    }

}
