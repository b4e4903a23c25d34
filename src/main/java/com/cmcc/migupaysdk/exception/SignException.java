package com.cmcc.migupaysdk.exception;

/**
 * @Description: 服务器应答为失败
 */
public class SignException extends Exception {
    private static final long serialVersionUID = 1L;

    public SignException(String message) {
        super(message);
    }
}
