package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.common.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs, off the main thread, that the user chose to upload a blurred photo anyway.
 */
class SaveBitmapClickThread extends Thread {
    final SaveBitmapClickListener listener;

    SaveBitmapClickThread(SaveBitmapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("v1", "upload");
        EventLogger.logUserAction(listener.activity.getApplicationContext(), "101110", params);
    }
}
