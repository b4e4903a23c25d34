package com.obbelix.bangbang.share.exception;

/**
 * QQ客户端未安装
 */
public class QQClientNotExistException extends Exception {

    private static final long serialVersionUID = 3370617626345101342L;
}
