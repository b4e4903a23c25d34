// Stand-in for the Migu billing SDK entry point (com.migu.sdk.api.MiguSdk). The billing service is
// not rebuilt: this stand-in never takes or reports a payment.
package com.migu.sdk.api;

public class MiguSdk {

    /**
     * Shuts the SDK down when the app exits. The stand-in holds no session or resources, so there
     * is nothing to release.
     */
    public static void exitApp() {
    }
}
