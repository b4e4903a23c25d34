package com.obbelix.bangbang.share.model;

/**
 * 分享渠道：SharePlatform 在同时用到 platform.SharePlatform 的地方的名字
 */
public class ShareChannel extends SharePlatform {

    public ShareChannel(int type) {
        super(type);
    }

    public ShareChannel(int type, String name) {
        super(type, name);
    }
}
