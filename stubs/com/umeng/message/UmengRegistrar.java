// Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar). The push service is not
// rebuilt, so a device never gets registered and its registration id stays empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /**
     * Returns the device's push registration id, or "" while it is not registered.
     */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
