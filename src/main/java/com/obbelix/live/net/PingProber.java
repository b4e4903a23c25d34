/*
 * Measures a host by running the system ping command with a fixed count and parsing its text
 * output. probe checks the address, captures stdout, and builds a ProbeResult. Non-empty output
 * goes to parsePingOutput, which fills the loss and timing fields from the summary lines and keeps
 * the whole output Base64-encoded in extMessage.
 */
package com.obbelix.live.net;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class PingProber implements Prober {

    private void parsePingOutput(NetworkDiagnose.ProbeResult result, String pingOutput) {
        // The whole raw text is kept URL-safe Base64 encoded in extMessage, whether or not the
        // patterns below match.
        String extMessage = Base64.encodeToString(pingOutput.getBytes(), Base64.URL_SAFE);
        result.extMessage = extMessage;

        // Matches the summary line: for example, "4 packets transmitted, 3 received" gives
        // timeoutCount 4 - 3 = 1. Without a match, timeoutCount stays -1.
        Pattern pTimeout = Pattern.compile("(\\d+).*?transmitted,\\s+(\\d+)\\s+received");
        Matcher m = pTimeout.matcher(pingOutput);
        if (m.find()) {
            int transmitted = Integer.valueOf(m.group(1));
            int received = Integer.valueOf(m.group(2));

            result.timeoutCount = transmitted - received;
        }

        // Matches text such as "min/avg/max/mdev = 10.123/20.456/30.789/5.000 ms" and takes its
        // first three values.
        Pattern pTime = Pattern.compile("min/avg/max/mdev\\s+=\\s+([^/]+)/([^/]+)/([^/]+)");
        m = pTime.matcher(pingOutput);
        if (m.find()) {
            float minTime = Float.valueOf(m.group(1));
            float averageTime = Float.valueOf(m.group(2));
            float maxTime = Float.valueOf(m.group(3));

            // The casts truncate, so 10.123 ms becomes 10 and 30.789 ms becomes 30.
            result.minTime = (int) minTime;
            result.averageTime = (int) averageTime;
            result.maxTime = (int) maxTime;
        }
    }

    @Override
    public NetworkDiagnose.ProbeResult probe(String address, int probeCount) {
        NetworkDiagnose.ProbeResult result = null;

        try {
            // Rejecting a leading '-' keeps the address from being read as a ping option. The
            // exception is caught below and yields null.
            if (address == null || address.startsWith("-")) {
                throw new IllegalArgumentException("invalid address: " + address);
            }
            // Arguments are passed as an array, so no shell parses them; probeCount becomes the -c
            // packet count.
            String[] command = new String[] { "ping", "-c", String.valueOf(probeCount), address };
            Process p = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(p.getInputStream());
            int ch = 0;
            StringBuilder sb = new StringBuilder();

            try {
                // Reads stdout to the end of the stream, which blocks until ping exits or closes
                // its output.
                while ((ch = reader.read()) != -1) {
                    sb.append((char) ch);
                }
            } finally {
                // Cleanup runs even if reading fails. The process is destroyed before waitFor so
                // the wait does not block.
                p.destroy();
                reader.close();
                p.waitFor();
            }

            result = new NetworkDiagnose.ProbeResult();
            result.address = address;
            result.count = probeCount;

            String pingOutput = sb.toString();
            // Empty output still returns a result with address and count set, marked "no network",
            // whereas any exception returns null.
            if ((pingOutput != null) && (pingOutput.length() != 0)) {
                parsePingOutput(result, pingOutput);
            } else {
                result.extMessage = "no network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

}
