package com.cmcc.migupaysdk.exception;

/**
 * @Description: 发起网络请求失败
 */
public class OkhttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public OkhttpException(String message) {
        super(message);
    }
}
