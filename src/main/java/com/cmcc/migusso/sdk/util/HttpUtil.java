package com.cmcc.migusso.sdk.util;

/**
 * 认证服务安装包的下载地址。认证服务不随本应用提供，也没有可查询的下载服务器，所以没有地址
 */
public class HttpUtil {

    /**
     * @return 最新认证服务安装包的地址；没有时为null
     */
    public static String getLatestAPKUri() {
        LogUtil.info("no download address for the sso service.");
        return null;
    }
}
