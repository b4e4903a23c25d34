package com.obbelix.bangbang.share.config;

import android.content.Context;
import android.util.SparseArray;

import com.obbelix.bangbang.share.platform.QqPlatform;
import com.obbelix.bangbang.share.platform.QzonePlatform;
import com.obbelix.bangbang.share.platform.SharePlatform;
import com.obbelix.bangbang.share.platform.SinaWeiboPlatform;
import com.obbelix.bangbang.share.platform.WechatPlatform;
import com.obbelix.bangbang.share.platform.WechatTimelinePlatform;

/**
 * 按分享渠道创建分享平台：1 QQ好友，2 QQ空间，3 微信好友，4 微信朋友圈，5 新浪微博。
 * 短信（6）和其他渠道没有平台。
 */
public class ShareTargetFactory {

    /**
     * Platforms made by create, one per channel type, kept until release.
     */
    private static final SparseArray<SharePlatform> targets = new SparseArray<SharePlatform>();

    /**
     * Returns the platform kept for the channel's type, making it on first use; null for a channel
     * without a platform.
     */
    public static synchronized SharePlatform create(Context context,
            com.obbelix.bangbang.share.model.SharePlatform channel) {
        if (channel == null) {
            return null;
        }
        SharePlatform target = targets.get(channel.type);
        if (target == null) {
            target = createPlatform(context, channel);
            if (target != null) {
                targets.put(channel.type, target);
            }
        }
        return target;
    }

    /**
     * Makes a new platform for the channel's type; null for a channel without a platform.
     */
    public static SharePlatform createPlatform(Context context,
            com.obbelix.bangbang.share.model.SharePlatform channel) {
        if (channel == null) {
            return null;
        }
        switch (channel.type) {
            case 1:
                return new QqPlatform(context);
            case 2:
                return new QzonePlatform(context);
            case 3:
                return new WechatPlatform(context);
            case 4:
                return new WechatTimelinePlatform(context);
            case 5:
                return new SinaWeiboPlatform(context);
            default:
                return null;
        }
    }

    /**
     * Drops the platforms kept by create, and with them the context they were made with.
     */
    public static synchronized void release() {
        targets.clear();
    }

    /**
     * Drops the kept platforms and the pending share requests, which hold their listeners.
     */
    public static void clear() {
        release();
        ShareConfigHolder.clear();
    }
}
