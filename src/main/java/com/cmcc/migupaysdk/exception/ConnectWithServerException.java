package com.cmcc.migupaysdk.exception;

/**
 * @Description: 与服务器通信或校验应答失败
 */
public class ConnectWithServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConnectWithServerException(String message) {
        super(message);
    }
}
