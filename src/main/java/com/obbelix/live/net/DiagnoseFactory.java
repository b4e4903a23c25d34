package com.obbelix.live.net;

public class DiagnoseFactory {

    // Only type 1 (ping) has an implementation; other types yield null.
    public static Prober create(int probeType) {
        Prober p = null;

        switch (probeType) {
            case 1:
                p = new PingProber();
                break;
            default:
                break;
        }

        // Callers must null-check the result, since any type other than 1 yields null.
        return p;
    }
}
