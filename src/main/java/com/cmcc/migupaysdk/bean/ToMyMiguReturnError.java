package com.cmcc.migupaysdk.bean;

/**
 * @Description: 进入我的咪咕失败时交给应用的错误信息
 */
public class ToMyMiguReturnError {

    private String code;

    private String message;

    public ToMyMiguReturnError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
