/*
 * Contract for probing an address a given number of times and returning a summary.
 */
package com.obbelix.live.net;

public interface Prober {

    NetworkDiagnose.ProbeResult probe(String address, int count);
}
