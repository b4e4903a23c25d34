package com.obbelix.bangbang.share.platform;

import java.util.HashMap;

/**
 * Result of one share, reported by the platform or its share screen. action is -1 when the SDK
 * gives none.
 */
public interface ShareListener {

    void onShareCancel(SharePlatform platform, int action);

    void onShareError(SharePlatform platform, int action, Throwable throwable);

    void onShareSuccess(SharePlatform platform, int action, HashMap<String, Object> data);
}
