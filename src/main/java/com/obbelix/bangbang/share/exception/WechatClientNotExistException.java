package com.obbelix.bangbang.share.exception;

/**
 * 微信客户端未安装
 */
public class WechatClientNotExistException extends Exception {

    private static final long serialVersionUID = -2519366154623301848L;
}
