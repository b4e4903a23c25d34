package com.obbelix.bangbang.utils;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.util.StringUtils;

/**
 * 图片地址：服务器返回的图片key放到图片服务器上。已是地址（http）或本地路径（/）的原样返回。
 */
public class ImageUrls {

    private static String buildUrl(String key) {
        if (StringUtils.isEmpty(key) || key.startsWith("http") || key.startsWith("/")) {
            return key;
        }
        return ServerUrlHelper.getImageServerUrl(key, -1);
    }

    /**
     * 题目、分享的图片
     */
    public static String getImageUrl(String key) {
        return buildUrl(key);
    }

    /**
     * 头像
     */
    public static String getAvatarUrl(String key) {
        return buildUrl(key);
    }

    /**
     * 评论里的图片
     */
    public static String getCommentImageUrl(String key) {
        return buildUrl(key);
    }
}
