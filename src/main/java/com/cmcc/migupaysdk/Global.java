package com.cmcc.migupaysdk;

/**
 * @Description: 支付过程中共用的服务器地址和最近一次的结果码、结果信息
 */
public class Global {

    /**
     * 支付服务器域名
     */
    public static String URL_PAY_ROOT;

    /**
     * 最近一次的结果码
     */
    public static String code;

    /**
     * 最近一次的结果信息
     */
    public static String message;
}
